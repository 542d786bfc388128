/*
 * Stands in for the retired kotlin-android-extensions synthetic views of layout fragment_face_my_course_list:
 * one plain extension property for each view that the code reads.
 */
package kotlinx.android.synthetic.main.fragment_face_my_course_list

import android.app.Activity
import androidx.fragment.app.Fragment
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

val Fragment.rvFaceMyCourse: SwipeRecyclerView get() = requireView().findViewById(R.id.rvFaceMyCourse)
val Activity.rvFaceMyCourse: SwipeRecyclerView get() = findViewById(R.id.rvFaceMyCourse)
