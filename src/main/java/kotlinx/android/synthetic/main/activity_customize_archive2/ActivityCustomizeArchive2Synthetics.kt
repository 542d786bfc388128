// Stands in for the retired kotlin-android-extensions plugin: the views of layout activity_customize_archive2
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.activity_customize_archive2

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zalvodex.guorentong.myapplication.R

/**
 * Gives an Activity, a Fragment or a Dialog the seven views of layout activity_customize_archive2
 * that are read, with one getter per kind of host and view. Each getter searches the host's
 * current view tree by id on every read. The lookup casts the result to the declared class, so a
 * view of another class under that id fails with ClassCastException.
 */
val Activity.clTitle: ConstraintLayout get() = findViewById(R.id.clTitle)
val Fragment.clTitle: ConstraintLayout get() = requireView().findViewById(R.id.clTitle)
val Dialog.clTitle: ConstraintLayout get() = findViewById(R.id.clTitle)
val Activity.tabCustomizeArchive: TabLayout get() = findViewById(R.id.tabCustomizeArchive)
val Fragment.tabCustomizeArchive: TabLayout get() = requireView().findViewById(R.id.tabCustomizeArchive)
val Dialog.tabCustomizeArchive: TabLayout get() = findViewById(R.id.tabCustomizeArchive)
/**
 * R.id values are shared by all layouts, so this getter and the titleTv of the
 * activity_customize_archive package find the same view in whatever layout the host shows; the
 * package picks only the name, not the layout searched.
 */
val Activity.titleTv: TextView get() = findViewById(R.id.titleTv)
val Fragment.titleTv: TextView get() = requireView().findViewById(R.id.titleTv)
val Dialog.titleTv: TextView get() = findViewById(R.id.titleTv)
val Activity.tvArchiverName: TextView get() = findViewById(R.id.tvArchiverName)
val Fragment.tvArchiverName: TextView get() = requireView().findViewById(R.id.tvArchiverName)
val Dialog.tvArchiverName: TextView get() = findViewById(R.id.tvArchiverName)
val Activity.tvOrganizationName: TextView get() = findViewById(R.id.tvOrganizationName)
val Fragment.tvOrganizationName: TextView get() = requireView().findViewById(R.id.tvOrganizationName)
val Dialog.tvOrganizationName: TextView get() = findViewById(R.id.tvOrganizationName)
val Activity.tvQualification: TextView get() = findViewById(R.id.tvQualification)
val Fragment.tvQualification: TextView get() = requireView().findViewById(R.id.tvQualification)
val Dialog.tvQualification: TextView get() = findViewById(R.id.tvQualification)
/**
 * Returns the pager on its own; nothing here links it to tabCustomizeArchive, so any pairing of
 * the two is left to the caller.
 */
val Activity.vpCustomizeArchive: ViewPager get() = findViewById(R.id.vpCustomizeArchive)
val Fragment.vpCustomizeArchive: ViewPager get() = requireView().findViewById(R.id.vpCustomizeArchive)
val Dialog.vpCustomizeArchive: ViewPager get() = findViewById(R.id.vpCustomizeArchive)
