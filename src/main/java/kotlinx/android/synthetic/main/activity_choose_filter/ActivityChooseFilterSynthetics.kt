// Stands in for the retired kotlin-android-extensions plugin: the views of layout activity_choose_filter
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.activity_choose_filter

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R

/**
 * Any Button subclass in the layout passes this getter's cast.
 */
val Activity.btnFilter: Button get() = findViewById(R.id.btnFilter)
val Fragment.btnFilter: Button get() = requireView().findViewById(R.id.btnFilter)
val Dialog.btnFilter: Button get() = findViewById(R.id.btnFilter)
/**
 * A text watcher that reads etProjectName on each keystroke repeats the lookup; the EditText it
 * was added to is the same view.
 */
val Activity.etProjectName: EditText get() = findViewById(R.id.etProjectName)
val Fragment.etProjectName: EditText get() = requireView().findViewById(R.id.etProjectName)
val Dialog.etProjectName: EditText get() = findViewById(R.id.etProjectName)
val Activity.ivProjectClear: ImageView get() = findViewById(R.id.ivProjectClear)
/**
 * In a Fragment this resolves against the fragment's own view, not the hosting activity's window.
 */
val Fragment.ivProjectClear: ImageView get() = requireView().findViewById(R.id.ivProjectClear)
val Dialog.ivProjectClear: ImageView get() = findViewById(R.id.ivProjectClear)
val Activity.rvYear: RecyclerView get() = findViewById(R.id.rvYear)
val Fragment.rvYear: RecyclerView get() = requireView().findViewById(R.id.rvYear)
/**
 * Before the dialog's content exists, findViewById comes back null and this read throws.
 */
val Dialog.rvYear: RecyclerView get() = findViewById(R.id.rvYear)
