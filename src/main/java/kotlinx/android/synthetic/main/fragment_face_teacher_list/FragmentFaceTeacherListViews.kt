/*
 * Stands in for the retired kotlin-android-extensions synthetic views of layout fragment_face_teacher_list:
 * one plain extension property for each view that the code reads.
 */
package kotlinx.android.synthetic.main.fragment_face_teacher_list

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

val Fragment.rvFaceProjectTeacher: SwipeRecyclerView get() = requireView().findViewById(R.id.rvFaceProjectTeacher)
val Fragment.tvExpandDesc: TextView get() = requireView().findViewById(R.id.tvExpandDesc)
