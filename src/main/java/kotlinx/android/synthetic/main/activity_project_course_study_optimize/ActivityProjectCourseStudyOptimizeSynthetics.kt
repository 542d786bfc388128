// Stands in for the retired kotlin-android-extensions plugin: the views of layout
// activity_project_course_study_optimize that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.activity_project_course_study_optimize

import android.app.Activity
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.jzvd.custom.AGVideo
import com.zalvodex.guorentong.myapplication.R

val Activity.videoView: AGVideo get() = findViewById(R.id.videoView)
val Activity.vp: ViewPager get() = findViewById(R.id.vp)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.tvTeacherName: TextView get() = findViewById(R.id.tvTeacherName)
val Activity.tvEeasyLearn: TextView get() = findViewById(R.id.tvEeasyLearn)
val Activity.tvAskDoubt: TextView get() = findViewById(R.id.tvAskDoubt)
val Activity.pb_bar: ProgressBar get() = findViewById(R.id.pb_bar)
