/*
 * Runs the same throttled flow as StartStudyClickListener but without its study-screen branch. A
 * guest is sent to login, with the registration source recorded when a class id exists. A
 * logged-in user has continue-order set to false before the enrol status is refreshed.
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
 * 功能描述：未登录时跳转登录，已登录时刷新报名状态
 */
internal class ToggleDescClickListener(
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
            // Only isLogin decides the branch here; no view or member state is consulted.
            if (!CommonUtils.isLogin(activity)) {
                // 如果需要登录才能进行下一步的操作
                val openClassId = activity.getOpenClassId()
                if (openClassId != null) {
                    activity.forwardRegistrationSource(openClassId)
                }
                CommonUtils.getInstance().toLogin(activity)
            } else {
                // 可点击立即报名
                activity.setContinueOrder(false)
                // The flag is set first, so refreshEnrollStatus runs with continue-order already
                // false, the opposite of the start-study button.
                activity.refreshEnrollStatus()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
