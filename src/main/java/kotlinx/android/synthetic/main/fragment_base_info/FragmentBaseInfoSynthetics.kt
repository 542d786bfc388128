// Stands in for the retired kotlin-android-extensions plugin: the views of layout fragment_base_info
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.fragment_base_info

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R

val Activity.rvBaseInfo: RecyclerView get() = findViewById(R.id.rvBaseInfo)
val Fragment.rvBaseInfo: RecyclerView get() = requireView().findViewById(R.id.rvBaseInfo)
val Dialog.rvBaseInfo: RecyclerView get() = findViewById(R.id.rvBaseInfo)
