/*
 * Closes the screen by calling the given activity's onBackPressed when the bound view is clicked.
 * A click is dropped if it comes within delayMillis of the last accepted one, and the accepted
 * time is kept on the view.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.app.Activity
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

/**
 * 功能描述：返回 (of OpenCourseDescActivity and OpenCourseStudyActivity)
 */
class BackClickListener(
    private val target: View,
    private val delayMillis: Long,
    private val activity: Activity
) :
    View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // 比较当前时间与上一次点击时间是否超过一定时间，或者控件是否是 Checkable
        val endTime = currentTimeMillis - target.getLastClickTime()
        // With delayMillis 500 and a last accepted click at 1000, a click at 1300 gives 300 and is
        // dropped, while one at 1600 passes; Checkable views skip this check.
        if (endTime > delayMillis || target is Checkable) {
            // 重新赋值时间
            target.setLastClickTime(currentTimeMillis)
            val view = target as ImageView
            activity.onBackPressed()
        }
        // Runs for every click, including dropped ones.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
