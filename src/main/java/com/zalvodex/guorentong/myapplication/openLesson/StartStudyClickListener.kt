/*
 * Handles the start-study button on the course detail screen through three branches tried in
 * order: open OpenCourseStudyActivity, send a guest to login, or mark a pending order and refresh
 * the enrol status. Clicks within delayMillis of the last accepted one are dropped unless the view
 * is Checkable, and every click is tracked.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.util.CommonUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

/**
 * 功能描述：立即学习
 */
internal class StartStudyClickListener(
    private val target: View,
    private val delayMillis: Long,
    private val activity: OpenCourseDescActivity
) :
    View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // 比较当前时间与上一次点击时间是否超过一定时间，或者控件是否是 Checkable
        val endTime = currentTimeMillis - target.getLastClickTime()
        if (endTime > delayMillis || target is Checkable) {
            // 重新赋值时间
            target.setLastClickTime(currentTimeMillis)
            val view = target as TextView
            // This branch is tried before the login check: a login view state of 1 with a course
            // member value other than 1 opens the study screen without consulting isLogin.
            if (activity.getLoginViewState() == 1 && activity.getCourseMember() != 1) {
                val course2 = activity.getCourse2()
                if (course2 != null) {
                    val courseId = course2.id
                    // A missing course or course id ends the click here, with no fallback to the
                    // other branches.
                    if (courseId != null) {
                        OpenCourseStudyActivity.launch(activity, courseId)
                    }
                }
            } else if (!CommonUtils.isLogin(activity)) {
                // 如果需要登录才能进行下一步的操作
                val openClassId = activity.getOpenClassId()
                if (openClassId != null) {
                    activity.forwardRegistrationSource(openClassId)
                }
                CommonUtils.getInstance().toLogin(activity)
            } else {
                // 可点击立即报名
                activity.setContinueOrder(true)
                activity.refreshEnrollStatus()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
