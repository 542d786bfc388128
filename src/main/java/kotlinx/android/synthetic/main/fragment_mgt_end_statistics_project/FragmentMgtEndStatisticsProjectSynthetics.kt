// Stands in for the retired kotlin-android-extensions plugin: the views of layout fragment_mgt_end_statistics_project
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.fragment_mgt_end_statistics_project

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

/**
 * emptyView1 is typed as plain View, so any view class under that id passes. Callers get only View
 * members, such as visibility, unless they cast.
 */
val Activity.emptyView1: View get() = findViewById(R.id.emptyView1)
val Fragment.emptyView1: View get() = requireView().findViewById(R.id.emptyView1)
val Dialog.emptyView1: View get() = findViewById(R.id.emptyView1)
/**
 * The SwipeRecyclerView type is checked when the getter returns, so a view of another class under
 * srvStatisticsProject throws ClassCastException. A missing id throws NullPointerException, in
 * each of the three receiver forms.
 */
val Activity.srvStatisticsProject: SwipeRecyclerView get() = findViewById(R.id.srvStatisticsProject)
val Fragment.srvStatisticsProject: SwipeRecyclerView get() = requireView().findViewById(R.id.srvStatisticsProject)
val Dialog.srvStatisticsProject: SwipeRecyclerView get() = findViewById(R.id.srvStatisticsProject)
val Activity.tvYear: TextView get() = findViewById(R.id.tvYear)
val Fragment.tvYear: TextView get() = requireView().findViewById(R.id.tvYear)
val Dialog.tvYear: TextView get() = findViewById(R.id.tvYear)
val Activity.tv_empty: TextView get() = findViewById(R.id.tv_empty)
val Fragment.tv_empty: TextView get() = requireView().findViewById(R.id.tv_empty)
val Dialog.tv_empty: TextView get() = findViewById(R.id.tv_empty)
