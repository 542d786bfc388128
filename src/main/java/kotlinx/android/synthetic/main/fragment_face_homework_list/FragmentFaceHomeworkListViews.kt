/*
 * Stands in for the retired kotlin-android-extensions synthetic views of layout fragment_face_homework_list:
 * one plain extension property for each view that the code reads.
 */
package kotlinx.android.synthetic.main.fragment_face_homework_list

import android.app.Activity
import androidx.fragment.app.Fragment
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

val Activity.rvFaceHomework: SwipeRecyclerView get() = findViewById(R.id.rvFaceHomework)
val Fragment.rvFaceHomework: SwipeRecyclerView get() = requireView().findViewById(R.id.rvFaceHomework)
