/*
 * Stands in for the retired kotlin-android-extensions synthetic views of layout item_face_homework_class:
 * one plain extension property for each view that the code reads.
 */
package kotlinx.android.synthetic.main.item_face_homework_class.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R

val View.llHomeworkClass: LinearLayout get() = findViewById(R.id.llHomeworkClass)
val View.tvHomework: TextView get() = findViewById(R.id.tvHomework)
