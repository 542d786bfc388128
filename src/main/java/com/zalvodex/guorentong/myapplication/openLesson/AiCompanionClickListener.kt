/*
 * Opens the AI companion fragment for the current lesson once a tap passes a time-based debounce.
 * It passes the lesson's video id and the content frame's measured size. The accepted tap time is
 * stored on the target view through shared util extensions. The analytics call runs on every tap,
 * whether accepted or not.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.CourseAiCompanionFragment
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class AiCompanionClickListener(private val targetView: View, private val interval: Long, private val activity: OpenCourseStudyActivity) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // Accepts the tap only when more than interval ms have passed; e.g. with interval 1000 and
        // a last tap at 5000, a tap at 6001 passes but one at 6000 does not, and a Checkable view
        // always passes.
        if (currentTimeMillis - targetView.getLastClickTime() > interval || targetView is Checkable) {
            targetView.setLastClickTime(currentTimeMillis)
            (targetView as TextView).apply {
                OpenCourseStudyActivity.showFragmentOf(
                        activity,
                        CourseAiCompanionFragment.newInstance(
                                OpenCourseStudyActivity.currentLesson().videoId,
                                activity.findViewById<FrameLayout>(R.id.flContent).measuredWidth,
                                activity.findViewById<FrameLayout>(R.id.flContent).measuredHeight
                        ),
                        activity.getString(R.string.yi_le_xue_ban)
                )
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
