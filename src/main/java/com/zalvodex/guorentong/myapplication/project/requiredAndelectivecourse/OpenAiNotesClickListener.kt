/*
 * Opens the AI course-notes tab. On a throttled click it gathers the current lesson's name and
 * video id plus the activity's course id. It builds a CourseAiNoteLearnFragment from them and
 * passes it to pdfViewPager under the ai_course_notes title.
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

/** 打开 AI 课程笔记 */
class OpenAiNotesClickListener(
    private val targetView: View,
    private val throttleMillis: Long,
    private val activity: ProjectCourseStudyOptimizeActivity,
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        val last = targetView.getLastClickTime()
        if (now - last > throttleMillis || targetView is Checkable) {
            targetView.setLastClickTime(now)
            val tvAiNotes = targetView as TextView
            val courseName = ProjectCourseStudyOptimizeActivity.currentLesson().name
            val videoId = ProjectCourseStudyOptimizeActivity.currentLesson().videoId
            // Unlike the easy-learn tab, the notes fragment also needs the course id, which is
            // taken from the activity rather than from the lesson.
            val courseId = activity.getCourseId()
            val fragment = CourseAiNoteLearnFragment.newInstance(courseName, courseId, videoId)
            val tabName = activity.getString(R.string.ai_course_notes)
            activity.pdfViewPager(fragment, tabName)
        }
        // Tracking is recorded for every click, including clicks the throttle dropped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
