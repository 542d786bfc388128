// Stands in for the retired kotlin-android-extensions plugin: the views of layout item_choose_study_enroll
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.item_choose_study_enroll.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R

val View.ivPic: ImageView get() = findViewById(R.id.ivPic)
val View.tvTime: TextView get() = findViewById(R.id.tvTime)
val View.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val View.tvYear: TextView get() = findViewById(R.id.tvYear)
