/*
 * Debounces taps, then shows the AI easy-learn fragment built from the current lesson's name and
 * video id, titled from a string resource. The time check and stamp on the target view work as in
 * the other click listeners here. The analytics call sits after the branch, so filtered taps are
 * still tracked.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.CourseAiEasyLearnFragment
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class AiEasyLearnClickListener(private val targetView: View, private val interval: Long, private val activity: OpenCourseStudyActivity) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // A Checkable target skips the time check, so every toggle is handled.
        if (currentTimeMillis - targetView.getLastClickTime() > interval || targetView is Checkable) {
            targetView.setLastClickTime(currentTimeMillis)
            (targetView as TextView).apply {
                OpenCourseStudyActivity.showFragmentOf(
                        activity,
                        CourseAiEasyLearnFragment.newInstance(
                                OpenCourseStudyActivity.currentLesson().name,
                                OpenCourseStudyActivity.currentLesson().videoId),
                        activity.getString(R.string.ai_easy_learn)
                )
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
