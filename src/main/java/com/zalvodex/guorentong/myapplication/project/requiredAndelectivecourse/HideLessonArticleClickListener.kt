/*
 * Closes the lesson courseware panel on click by hiding ll_lesson_article, subject to a per-view
 * click throttle. The throttle compares the current time with the value from targetView's
 * getLastClickTime. SensorsData tracking records the click whether or not it passed.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

/**
 * 课件面板关闭。
 */
class HideLessonArticleClickListener(
    private val targetView: View,
    private val throttleMillis: Long,
    private val activity: ProjectCourseStudyOptimizeActivity,
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        val last = targetView.getLastClickTime()
        // A click is accepted only when more than throttleMillis ms have passed. For example, with
        // a throttle of 500 and a last click at 1000, a click at 1400 is dropped and one at 1600
        // passes. Checkable views always pass.
        if (now - last > throttleMillis || targetView is Checkable) {
            targetView.setLastClickTime(now)
            val rlLessonArticle = targetView as RelativeLayout
            // GONE also removes the panel from the layout, unlike the INVISIBLE used for the AI
            // panel.
            activity.findViewById<LinearLayout>(R.id.ll_lesson_article).visibility = View.GONE
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
