/*
 * Closes the lesson article panel. An accepted tap sets ll_lesson_article to GONE, so the panel
 * also gives up its layout space.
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

class LessonArticleHideListener(private val target: View, private val maxDelay:Long, private val activity:ProjectCourseStudyActivity) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        val currentTime = System.currentTimeMillis()
        // Throttled like the other listeners: a tap within maxDelay ms of the last accepted one is
        // skipped unless the target is Checkable.
        if (currentTime - target.getLastClickTime()>maxDelay || target is Checkable) {
            target.setLastClickTime(currentTime)
            // The target must be a RelativeLayout, or this cast throws ClassCastException.
            val imageView=target as RelativeLayout
            activity.findViewById<LinearLayout>(R.id.ll_lesson_article).visibility = View.GONE
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
