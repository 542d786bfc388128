// Stands in for the retired kotlin-android-extensions plugin: the views of layout activity_open_course_desc
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.activity_open_course_desc

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import cn.jzvd.custom.AGVideo
import com.flyco.tablayout.SlidingTabLayout
import com.zalvodex.guorentong.myapplication.R

/**
 * Exposes the views of layout activity_open_course_desc that the code reads as read-only extension
 * properties on Activity, so callers write tvPrice rather than a lookup. Each getter runs
 * findViewById again on every read and keeps nothing, so the properties share no state. The one
 * order they need is that the activity has already set a content view holding these ids, because
 * before setContentView no view is found.
 */
val Activity.ivDescBack: ImageView get() = findViewById(R.id.ivDescBack)
val Activity.tvShare: TextView get() = findViewById(R.id.tvShare)
/**
 * The declared type fixes the type argument of findViewById, so the returned view is cast to
 * AGVideo on each read, and a different widget class under this id throws ClassCastException here.
 */
val Activity.videoView: AGVideo get() = findViewById(R.id.videoView)
val Activity.ivIntroduce: ImageView get() = findViewById(R.id.ivIntroduce)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.tvSecondLine: TextView get() = findViewById(R.id.tvSecondLine)
val Activity.tvThreeLine: TextView get() = findViewById(R.id.tvThreeLine)
val Activity.tvPrice: TextView get() = findViewById(R.id.tvPrice)
val Activity.tvFourLineLeft: TextView get() = findViewById(R.id.tvFourLineLeft)
val Activity.tvFourLineRight: TextView get() = findViewById(R.id.tvFourLineRight)
val Activity.rlEnrollInfo: RelativeLayout get() = findViewById(R.id.rlEnrollInfo)
/**
 * rlEnrollInfo and llEnrollInfo are separate ids of different layout classes, so each must be cast
 * to its own type.
 */
val Activity.llEnrollInfo: LinearLayout get() = findViewById(R.id.llEnrollInfo)
val Activity.tvEnrollTime: TextView get() = findViewById(R.id.tvEnrollTime)
val Activity.llLike: LinearLayout get() = findViewById(R.id.llLike)
val Activity.imgLike: ImageView get() = findViewById(R.id.imgLike)
val Activity.tvLike: TextView get() = findViewById(R.id.tvLike)
val Activity.slTab: SlidingTabLayout get() = findViewById(R.id.slTab)
val Activity.mainVp: ViewPager get() = findViewById(R.id.mainVp)
val Activity.rl_no_item: RelativeLayout get() = findViewById(R.id.rl_no_item)
val Activity.clAudition: ConstraintLayout get() = findViewById(R.id.clAudition)
val Activity.clAuditionEnroll: ConstraintLayout get() = findViewById(R.id.clAuditionEnroll)
val Activity.clState: ConstraintLayout get() = findViewById(R.id.clState)
val Activity.ivState: ImageView get() = findViewById(R.id.ivState)
val Activity.tvState: TextView get() = findViewById(R.id.tvState)
val Activity.tvAddCart: TextView get() = findViewById(R.id.tvAddCart)
val Activity.tvEnroll: TextView get() = findViewById(R.id.tvEnroll)
