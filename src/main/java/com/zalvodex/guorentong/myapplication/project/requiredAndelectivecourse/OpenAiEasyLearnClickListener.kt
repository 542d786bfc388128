/*
 * Opens the AI easy-learn tab for the current lesson. A throttled click builds a
 * CourseAiEasyLearnFragment from the lesson's name and video id. It hands that fragment, with the
 * localized ai_easy_learn title, to the activity's pdfViewPager. The same throttle as the other
 * listeners here applies, and click tracking runs even for dropped clicks.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

/** 打开 AI 易学 */
class OpenAiEasyLearnClickListener(
    private val targetView: View,
    private val throttleMillis: Long,
    private val activity: ProjectCourseStudyOptimizeActivity,
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        val last = targetView.getLastClickTime()
        // Clicks within throttleMillis of the last accepted one are ignored unless the view is
        // Checkable.
        if (now - last > throttleMillis || targetView is Checkable) {
            targetView.setLastClickTime(now)
            val tvAiEasyLearn = targetView as TextView
            // currentLesson() is called separately for the name and for the video id.
            val courseName = ProjectCourseStudyOptimizeActivity.currentLesson().name
            val videoId = ProjectCourseStudyOptimizeActivity.currentLesson().videoId
            val fragment = CourseAiEasyLearnFragment.newInstance(courseName, videoId)
            val tabName = activity.getString(R.string.ai_easy_learn)
            activity.pdfViewPager(fragment, tabName)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
