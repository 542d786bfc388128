/*
 * Shares the open course from its detail screen. A throttled click builds the H5 share URL for the
 * activity's open class id. When the activity has course data, it passes the course logo, name,
 * organisation name and that URL to ShareManager.loadImageForShare. The click is tracked in every
 * case.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.util.ApiUrls
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import sns.ShareManager

/**
 * 功能描述：分享
 */
internal class ShareCourseClickListener(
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
            val view = target as TextView
            val apiUrls = ApiUrls.getInstance()
            // The URL is built before the null check, so it is made even when no share follows.
            val shareUrl = apiUrls.openDetailShareH5Url(activity, activity.getOpenClassId())
            val course2 = activity.getCourse2()
            // With no course data yet, the click does nothing beyond updating the throttle time.
            if (course2 != null) {
                ShareManager.getInstance().loadImageForShare(
                    activity,
                    activity,
                    course2.logoPath,
                    1,
                    shareUrl,
                    course2.name,
                    course2.orgName
                )
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
