/*
 * Debounces taps on a LinearLayout target and sends logged-out users to login. For logged-in
 * users, it builds the like URL for the activity's course id and hands it to the activity's like
 * model to load. This listener only starts the load and never reads its result.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import app.util.ApiUrls
import app.util.CommonUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class LikeClickListener(private val targetView: View, private val interval: Long, private val activity: OpenCourseStudyActivity) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - targetView.getLastClickTime() > interval || targetView is Checkable) {
            // Stamped before the login check, so a redirect to login also counts as the accepted
            // tap.
            targetView.setLastClickTime(currentTimeMillis)
            (targetView as LinearLayout).apply {
                if (!CommonUtils.isLoggedIn(activity)) {
                    CommonUtils.getInstance().toLogin(activity)
                    // Leaves only the apply block, so the analytics call below still runs.
                    return@apply
                }
                ApiUrls.getInstance().openLessonLikeUrl(activity, OpenCourseStudyActivity.getCourseIdOf(activity)).let {
                    OpenCourseStudyActivity.getLessonLikeModelOf(activity).loadLike(it)
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
