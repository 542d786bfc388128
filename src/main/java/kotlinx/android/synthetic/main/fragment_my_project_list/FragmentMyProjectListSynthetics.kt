// Stands in for the retired kotlin-android-extensions plugin: the views of layout
// fragment_my_project_list that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.fragment_my_project_list

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalvodex.guorentong.myapplication.R

val Fragment.rlFilter: RelativeLayout get() = requireView().findViewById(R.id.rlFilter)
val Fragment.tvCategory: TextView get() = requireView().findViewById(R.id.tvCategory)
val Fragment.tvTeam: TextView get() = requireView().findViewById(R.id.tvTeam)
val Fragment.refreshLayout: SwipeRefreshLayout get() = requireView().findViewById(R.id.refreshLayout)
val Fragment.rv: RecyclerView get() = requireView().findViewById(R.id.rv)
