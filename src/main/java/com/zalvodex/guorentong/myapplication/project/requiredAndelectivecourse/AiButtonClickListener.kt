/*
 * Handles a tap on the AI button of ProjectCourseStudyActivity. An accepted tap calls f() on the
 * activity's snack bar if one exists, then posts event 56 with the current lesson's name and video
 * id, then shows ll_ai. Analytics records every tap, including rejected ones.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import app.util.EventBusUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.CourseAiDataBean
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class AiButtonClickListener(private val target: View, private val maxDelay:Long, private val activity:ProjectCourseStudyActivity) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        val currentTime = System.currentTimeMillis()
        // A tap is accepted when more than maxDelay ms have passed since the last accepted tap, or
        // when the target is Checkable. Example: maxDelay 500, last tap at 1000, new tap at 1300
        // gives 300, which is rejected.
        if (currentTime - target.getLastClickTime()>maxDelay || target is Checkable) {
            target.setLastClickTime(currentTime)
            // The target must be an ImageView, or this cast throws ClassCastException.
            val imageView=target as ImageView
            if (ProjectCourseStudyActivity.getSnackBar(activity) != null) {
                ProjectCourseStudyActivity.getSnackBar(activity)?.f()
            }
            // A missing lesson, name or video id becomes an empty string.
            val aiBean=CourseAiDataBean(ProjectCourseStudyActivity.getCurrentLesson()?.name?:"",ProjectCourseStudyActivity.getCurrentLesson()?.videoId?:"")
            EventBusUtils.postEvent(EventMessage(56,aiBean))
            activity.findViewById<LinearLayout>(R.id.ll_ai).visibility = View.VISIBLE
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
