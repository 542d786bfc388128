/*
 * Debounces taps, then sends the user to login or, when logged in, opens the AI course-notes
 * fragment. That fragment is built from the lesson name, the activity's course id and the lesson's
 * video id. The timestamp is stamped before the login check, so a tap that only leads to login
 * still starts a new debounce window.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.view.View
import android.widget.Checkable
import app.util.CommonUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.CourseAiNoteLearnFragment
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class AiNoteClickListener(private val targetView: View, private val interval: Long, private val activity: OpenCourseStudyActivity) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - targetView.getLastClickTime() > interval || targetView is Checkable) {
            targetView.setLastClickTime(currentTimeMillis)
            // A logged-out user gets only the login screen, and the notes fragment is not shown on
            // this tap.
            if (!CommonUtils.isLoggedIn(activity)) {
                CommonUtils.getInstance().toLogin(activity)
            } else {
                OpenCourseStudyActivity.showFragmentOf(
                        activity,
                        CourseAiNoteLearnFragment.newInstance(
                                OpenCourseStudyActivity.currentLesson().name,
                                OpenCourseStudyActivity.getCourseIdOf(activity),
                                OpenCourseStudyActivity.currentLesson().videoId),
                        activity.getString(R.string.ai_course_notes)
                )
            }
        }
        // Runs for every tap, including debounced ones and login redirects.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
