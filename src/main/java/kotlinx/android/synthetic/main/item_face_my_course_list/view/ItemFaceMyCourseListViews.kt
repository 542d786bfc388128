/*
 * Stands in for the retired kotlin-android-extensions synthetic views of layout item_face_my_course_list:
 * one plain extension property for each view that the code reads.
 */
package kotlinx.android.synthetic.main.item_face_my_course_list.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R

/**
 * constraint_layout, llCourseType and lcCreditHours are typed as plain View. Any view class under
 * those ids is accepted, and only View members such as visibility are available without a cast.
 */
val View.constraint_layout: View get() = findViewById(R.id.constraint_layout)
val View.tvItemTitle: TextView get() = findViewById(R.id.tvItemTitle)
val View.tvItemState: TextView get() = findViewById(R.id.tvItemState)
val View.tvItemTime: TextView get() = findViewById(R.id.tvItemTime)
val View.tvItemStudy: TextView get() = findViewById(R.id.tvItemStudy)
val View.tvItemHomework: TextView get() = findViewById(R.id.tvItemHomework)
val View.llCourseType: View get() = findViewById(R.id.llCourseType)
val View.ivCourseType: ImageView get() = findViewById(R.id.ivCourseType)
val View.tvCourseType: TextView get() = findViewById(R.id.tvCourseType)
val View.lcCreditHours: View get() = findViewById(R.id.lcCreditHours)
val View.tvCreditHours: TextView get() = findViewById(R.id.tvCreditHours)
val View.tvCreditHoursPrompt: TextView get() = findViewById(R.id.tvCreditHoursPrompt)
val View.tvLearned: TextView get() = findViewById(R.id.tvLearned)
/**
 * Each getter searches downward from its receiver, so it must be called on the row's root view.
 * Called on an inner child, it misses views outside that child, and the non-null getter throws
 * NullPointerException.
 */
val View.tvRemark: TextView get() = findViewById(R.id.tvRemark)
