/*
 * Sends a like for the current course. After the usual click throttle, it builds the like URL
 * through ApiUrls from the activity and its course id, then asks the like view model to load it.
 * The view model is looked up on each click through openLessonLikeViewModelOf rather than held in
 * a field.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import util.ApiUrls
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

/** 课程点赞 */
class OpenLessonLikeClickListener(
    private val targetView: View,
    private val throttleMillis: Long,
    private val activity: ProjectCourseStudyOptimizeActivity,
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        val last = targetView.getLastClickTime()
        // The click passes when the gap since the last accepted click exceeds throttleMillis, or
        // when the view is Checkable.
        if (now - last > throttleMillis || targetView is Checkable) {
            targetView.setLastClickTime(now)
            val llCourseLike = targetView as LinearLayout
            val url = ApiUrls.getInstance().openLessonLikeUrl(activity, activity.getCourseId())
            val vm = ProjectCourseStudyOptimizeActivity.openLessonLikeViewModelOf(activity)
            vm.loadLike(url)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
