// Stands in for the retired kotlin-android-extensions plugin: the views of layout item_study_time_list
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.item_study_time_list.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R

val View.llBottom: LinearLayout get() = findViewById(R.id.llBottom)
val View.llItem: LinearLayout get() = findViewById(R.id.llItem)
val View.tvCategory: TextView get() = findViewById(R.id.tvCategory)
val View.tvProjectTitle: TextView get() = findViewById(R.id.tvProjectTitle)
val View.tvStudyScore: TextView get() = findViewById(R.id.tvStudyScore)
val View.tvStudyTime: TextView get() = findViewById(R.id.tvStudyTime)
val View.tvTime: TextView get() = findViewById(R.id.tvTime)
val View.tvUnit: TextView get() = findViewById(R.id.tvUnit)
