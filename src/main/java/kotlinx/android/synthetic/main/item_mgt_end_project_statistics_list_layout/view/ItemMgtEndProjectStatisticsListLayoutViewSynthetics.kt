// Stands in for the retired kotlin-android-extensions plugin: the views of layout item_mgt_end_project_statistics_list_layout
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.item_mgt_end_project_statistics_list_layout.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R

val View.llItem: LinearLayout get() = findViewById(R.id.llItem)
val View.tvCompletedNumber: TextView get() = findViewById(R.id.tvCompletedNumber)
val View.tvTargetNumber: TextView get() = findViewById(R.id.tvTargetNumber)
val View.tvTitle: TextView get() = findViewById(R.id.tvTitle)
