// Stands in for the retired kotlin-android-extensions plugin: the views of layout activity_customize_archive
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.activity_customize_archive

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

/**
 * Gives an Activity, a Fragment or a Dialog typed access to nine views of layout
 * activity_customize_archive. Each view has three getters, one per kind of host, and all three
 * look up the same R.id. Nothing is cached, so every read runs a fresh findViewById over the
 * host's view tree. The layout must already be the host's content, and a missing id makes the read
 * throw, because the declared type is non-null.
 */
val Activity.btCustomizeArchive: Button get() = findViewById(R.id.btCustomizeArchive)
/**
 * requireView() throws IllegalStateException while the fragment has no view, that is before
 * onCreateView returns or after onDestroyView, so read the Fragment getters only within that span.
 */
val Fragment.btCustomizeArchive: Button get() = requireView().findViewById(R.id.btCustomizeArchive)
val Dialog.btCustomizeArchive: Button get() = findViewById(R.id.btCustomizeArchive)
/**
 * clTitle, titleTv, tvArchiverName, tvOrganizationName and tvQualification also exist with the
 * same receivers in the activity_customize_archive2 package, so a file that imports both packages
 * cannot use these names unqualified.
 */
val Activity.clTitle: ConstraintLayout get() = findViewById(R.id.clTitle)
val Fragment.clTitle: ConstraintLayout get() = requireView().findViewById(R.id.clTitle)
val Dialog.clTitle: ConstraintLayout get() = findViewById(R.id.clTitle)
val Activity.srvCustomizeArchive: SwipeRecyclerView get() = findViewById(R.id.srvCustomizeArchive)
val Fragment.srvCustomizeArchive: SwipeRecyclerView get() = requireView().findViewById(R.id.srvCustomizeArchive)
val Dialog.srvCustomizeArchive: SwipeRecyclerView get() = findViewById(R.id.srvCustomizeArchive)
val Activity.titleTv: TextView get() = findViewById(R.id.titleTv)
val Fragment.titleTv: TextView get() = requireView().findViewById(R.id.titleTv)
val Dialog.titleTv: TextView get() = findViewById(R.id.titleTv)
val Activity.tvArchiveHeader: TextView get() = findViewById(R.id.tvArchiveHeader)
val Fragment.tvArchiveHeader: TextView get() = requireView().findViewById(R.id.tvArchiveHeader)
val Dialog.tvArchiveHeader: TextView get() = findViewById(R.id.tvArchiveHeader)
val Activity.tvArchiverName: TextView get() = findViewById(R.id.tvArchiverName)
val Fragment.tvArchiverName: TextView get() = requireView().findViewById(R.id.tvArchiverName)
val Dialog.tvArchiverName: TextView get() = findViewById(R.id.tvArchiverName)
val Activity.tvOrganizationName: TextView get() = findViewById(R.id.tvOrganizationName)
val Fragment.tvOrganizationName: TextView get() = requireView().findViewById(R.id.tvOrganizationName)
val Dialog.tvOrganizationName: TextView get() = findViewById(R.id.tvOrganizationName)
val Activity.tvQualification: TextView get() = findViewById(R.id.tvQualification)
val Fragment.tvQualification: TextView get() = requireView().findViewById(R.id.tvQualification)
val Dialog.tvQualification: TextView get() = findViewById(R.id.tvQualification)
val Activity.tv_empty: TextView get() = findViewById(R.id.tv_empty)
val Fragment.tv_empty: TextView get() = requireView().findViewById(R.id.tv_empty)
val Dialog.tv_empty: TextView get() = findViewById(R.id.tv_empty)
