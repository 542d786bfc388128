// Stands in for the retired kotlin-android-extensions plugin: the views of layout
// activity_project_course_study that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.activity_project_course_study

import android.app.Activity
import android.view.View
import androidx.viewpager.widget.ViewPager
import cn.jzvd.custom.AGVideo
import com.flyco.tablayout.SlidingTabLayout
import com.zalvodex.guorentong.myapplication.R

val Activity.videoView: AGVideo get() = findViewById(R.id.videoView)
val Activity.vp: ViewPager get() = findViewById(R.id.vp)
val Activity.slTab: SlidingTabLayout get() = findViewById(R.id.slTab)
val Activity.viewLine: View get() = findViewById(R.id.viewLine)
val Activity.clMain: View get() = findViewById(R.id.clMain)
