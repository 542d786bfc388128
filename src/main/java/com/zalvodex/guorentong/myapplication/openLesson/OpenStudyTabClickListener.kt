/*
 * Takes the user from the course detail screen to the study tab after a throttled click. A guest
 * is sent to login, with the registration source recorded when a class id exists. A logged-in user
 * gets a sticky event, StudyFragment.studyType is set and MainActivity opens on tab 1. The click
 * is tracked in every case.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.CommonUtils
import app.util.EventBusUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.MainActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.study.StudyFragment
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

/**
 * 功能描述：跳转到学习页面
 */
internal class OpenStudyTabClickListener(
    private val target: View, private val delayMillis: Long,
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
            val view = target as ConstraintLayout
            // Login state is checked on every accepted click, so logging in elsewhere changes the
            // branch on the next tap.
            if (!CommonUtils.isLogin(activity)) {
                // 如果需要登录才能进行下一步的操作
                val openClassId = activity.getOpenClassId()
                if (openClassId != null) {
                    activity.forwardRegistrationSource(openClassId)
                }
                CommonUtils.getInstance().toLogin(activity)
            } else {
                // 进入学习页面
                EventBusUtils.postStickyEvent(
                    EventMessage(
                        19,
                        4
                    )
                )
                // The sticky event and this class-level studyType are both set before
                // MainActivity.startWithTab, so they are already in place when the new screen is
                // launched.
                StudyFragment.studyType = 59
                MainActivity.startWithTab(
                    activity,
                    1
                )
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
