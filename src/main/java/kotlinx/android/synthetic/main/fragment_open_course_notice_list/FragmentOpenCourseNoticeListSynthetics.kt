// Stands in for the retired kotlin-android-extensions plugin: the views of layout
// fragment_open_course_notice_list that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.fragment_open_course_notice_list

import androidx.fragment.app.Fragment
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

val Fragment.srv: SwipeRecyclerView get() = requireView().findViewById(R.id.srv)
