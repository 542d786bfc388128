// Stands in for the retired kotlin-android-extensions plugin: the views of layout activity_open_course_study
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.activity_open_course_study

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.jzvd.custom.AGVideo
import com.flyco.tablayout.SlidingTabLayout
import com.zalvodex.guorentong.myapplication.R

/**
 * Gives Activity read-only extension properties for the views of layout activity_open_course_study
 * that the code reads. Every getter repeats findViewById on each access with no caching, so code
 * that reads one view many times in a row searches the view tree each time. Results depend only on
 * the activity's current content view, which must hold these ids. There is no shared state and no
 * call order beyond having set that content view.
 */
val Activity.ivDescBack: ImageView get() = findViewById(R.id.ivDescBack)
/**
 * ivDescBack, tvShare, videoView, ivIntroduce, tvTitle, tvSecondLine and slTab also exist in
 * package activity_open_course_desc; since R.id values are app-wide, both packages look up the
 * same integer, and whichever one is imported returns that id from the current layout.
 */
val Activity.tvShare: TextView get() = findViewById(R.id.tvShare)
val Activity.videoView: AGVideo get() = findViewById(R.id.videoView)
val Activity.rlTopIntroduce: RelativeLayout get() = findViewById(R.id.rlTopIntroduce)
val Activity.ivIntroduce: ImageView get() = findViewById(R.id.ivIntroduce)
/**
 * Cast to ProgressBar when read, so this id must name a ProgressBar or a subclass in this layout.
 */
val Activity.pb_bar: ProgressBar get() = findViewById(R.id.pb_bar)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.tvSecondLine: TextView get() = findViewById(R.id.tvSecondLine)
val Activity.tvThirdLine: TextView get() = findViewById(R.id.tvThirdLine)
val Activity.tvFourthLine: TextView get() = findViewById(R.id.tvFourthLine)
/**
 * Typed only as View, so no narrower cast is made and any widget under this id passes.
 */
val Activity.viewLine: View get() = findViewById(R.id.viewLine)
val Activity.llLikeStudy: LinearLayout get() = findViewById(R.id.llLikeStudy)
val Activity.imgLikeStudy: ImageView get() = findViewById(R.id.imgLikeStudy)
val Activity.tvLikeStudy: TextView get() = findViewById(R.id.tvLikeStudy)
val Activity.slTab: SlidingTabLayout get() = findViewById(R.id.slTab)
val Activity.vp: ViewPager get() = findViewById(R.id.vp)
val Activity.remote_pdf_root: FrameLayout get() = findViewById(R.id.remote_pdf_root)
val Activity.ll_lesson_article: LinearLayout get() = findViewById(R.id.ll_lesson_article)
val Activity.rl_guanbi: RelativeLayout get() = findViewById(R.id.rl_guanbi)
val Activity.tv_content_title: TextView get() = findViewById(R.id.tv_content_title)
val Activity.tv_content_time: TextView get() = findViewById(R.id.tv_content_time)
val Activity.tv_content_befrom: TextView get() = findViewById(R.id.tv_content_befrom)
val Activity.tv_content_name: TextView get() = findViewById(R.id.tv_content_name)
/**
 * Unlike the web views of other layouts here, this one is a plain android.webkit.WebView.
 */
val Activity.wb_content: WebView get() = findViewById(R.id.wb_content)
val Activity.llAi: LinearLayout get() = findViewById(R.id.llAi)
val Activity.tvAiTitle: TextView get() = findViewById(R.id.tvAiTitle)
val Activity.rlAiClose: RelativeLayout get() = findViewById(R.id.rlAiClose)
val Activity.tvCourseNotes: TextView get() = findViewById(R.id.tvCourseNotes)
val Activity.tvEeasyLearn: TextView get() = findViewById(R.id.tvEeasyLearn)
val Activity.tvAskDoubt: TextView get() = findViewById(R.id.tvAskDoubt)
