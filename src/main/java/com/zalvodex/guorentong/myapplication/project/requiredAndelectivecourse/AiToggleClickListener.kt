/*
 * Handles a tap on the AI toggle of ProjectCourseStudyActivity, throttled like the other listeners
 * by maxDelay unless the target is Checkable. If the activity has no snack bar yet, one is shown
 * through showNotCompletedSnackBarOf; otherwise t() is called on the existing one. It then posts
 * event 63 with no data and hides ll_ai.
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
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class AiToggleClickListener(private val target: View, private val maxDelay:Long, private val activity:ProjectCourseStudyActivity) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - target.getLastClickTime()>maxDelay || target is Checkable) {
            // The time is stored before the work runs, so a second tap within maxDelay is dropped
            // even if this one throws.
            target.setLastClickTime(currentTime)
            val imageView=target as ImageView
            if (ProjectCourseStudyActivity.getSnackBar(activity)==null){
                ProjectCourseStudyActivity.showNotCompletedSnackBarOf(activity);
            }else{
                ProjectCourseStudyActivity.getSnackBar(activity)?.t();
            }
            EventBusUtils.postEvent(EventMessage<Any>(63))
            // INVISIBLE keeps the space of ll_ai in the layout, unlike GONE.
            activity.findViewById<LinearLayout>(R.id.ll_ai).visibility = View.INVISIBLE
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
