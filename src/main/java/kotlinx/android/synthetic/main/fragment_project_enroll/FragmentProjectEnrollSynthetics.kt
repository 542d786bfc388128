// Stands in for the retired kotlin-android-extensions plugin: the views of layout fragment_project_enroll
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.fragment_project_enroll

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalvodex.guorentong.myapplication.R

val Activity.refreshLayout: SwipeRefreshLayout get() = findViewById(R.id.refreshLayout)
val Fragment.refreshLayout: SwipeRefreshLayout get() = requireView().findViewById(R.id.refreshLayout)
val Dialog.refreshLayout: SwipeRefreshLayout get() = findViewById(R.id.refreshLayout)
val Activity.rv: RecyclerView get() = findViewById(R.id.rv)
val Fragment.rv: RecyclerView get() = requireView().findViewById(R.id.rv)
val Dialog.rv: RecyclerView get() = findViewById(R.id.rv)
