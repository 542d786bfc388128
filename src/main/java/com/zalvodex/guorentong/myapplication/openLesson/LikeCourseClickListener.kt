/*
 * Handles the like action on the open course detail screen. After a throttled click, a guest is
 * sent to login, with the registration source recorded first when a class id exists. A logged-in
 * user's like request goes through the activity's lesson-like view model. The click is tracked
 * afterwards whether or not it passed the throttle.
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

/**
 * 功能描述：点赞
 */
internal class LikeCourseClickListener(
     private val target: View, private val delayMillis: Long,
    private val activity: OpenCourseDescActivity
) :
    View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // 比较当前时间与上一次点击时间是否超过一定时间，或者控件是否是 Checkable
        val endTime = currentTimeMillis - target.getLastClickTime()
        // Only the time of an accepted click is stored, so a burst of taps keeps being measured
        // from the first one that passed.
        if (endTime > delayMillis || target is Checkable) {
            // 重新赋值时间
            target.setLastClickTime(currentTimeMillis)
            val view = target as LinearLayout
            if (!CommonUtils.isLogin(activity)) {
                // 如果需要登录才能进行下一步的操作
                val openClassId = activity.getOpenClassId()
                if (openClassId != null) {
                    activity.forwardRegistrationSource(openClassId)
                }
                CommonUtils.getInstance().toLogin(activity)
            } else {
                // 点赞请求拼接url
                val apiUrls = ApiUrls.getInstance()
                // getOpenClassId may be null here; it is passed to openLessonLikeUrl as is.
                val url = apiUrls.openLessonLikeUrl(activity, activity.getOpenClassId())
                val likeViewModel = activity.getLessonLikeViewModel()
                likeViewModel.loadLike(url)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
