// Stands in for the retired kotlin-android-extensions plugin: the views of layout fragment_person
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.fragment_person

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.CircleImageView

/**
 * clTitle is also declared in the fragment_project package, and ivAvatar in
 * fragment_person_center. Both copies look up the same R.id, so the result depends only on which
 * hierarchy the receiver holds, and a file that imports both names unaliased gets an ambiguous
 * reference.
 */
val Activity.clTitle: ConstraintLayout get() = findViewById(R.id.clTitle)
val Fragment.clTitle: ConstraintLayout get() = requireView().findViewById(R.id.clTitle)
val Dialog.clTitle: ConstraintLayout get() = findViewById(R.id.clTitle)
val Activity.ivAvatar: CircleImageView get() = findViewById(R.id.ivAvatar)
val Fragment.ivAvatar: CircleImageView get() = requireView().findViewById(R.id.ivAvatar)
val Dialog.ivAvatar: CircleImageView get() = findViewById(R.id.ivAvatar)
val Activity.llFinish: LinearLayout get() = findViewById(R.id.llFinish)
val Fragment.llFinish: LinearLayout get() = requireView().findViewById(R.id.llFinish)
val Dialog.llFinish: LinearLayout get() = findViewById(R.id.llFinish)
/**
 * The property name mirrors the id tvNmae exactly. Renaming the id means changing this lookup as
 * well, or the code no longer compiles.
 */
val Activity.tvNmae: TextView get() = findViewById(R.id.tvNmae)
val Fragment.tvNmae: TextView get() = requireView().findViewById(R.id.tvNmae)
val Dialog.tvNmae: TextView get() = findViewById(R.id.tvNmae)
