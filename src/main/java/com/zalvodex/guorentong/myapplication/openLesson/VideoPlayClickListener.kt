/*
 * Plays the trial video of the selected lesson on the course detail screen after a throttled
 * click. A guest is sent to login when the course needs it, with the registration source recorded
 * if a class id exists. Otherwise the first URL of the activity's lesson menu entry plays in the
 * AGVideo view. The steps run in order: post the selection event, append the token, register the
 * player as a lifecycle observer once, set the source with tracking parameters, then start.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.CommonUtils
import app.util.EventBusUtils
import cn.jzvd.custom.AGVideo
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

/**
 * 功能描述：播放试看视频
 */
internal class VideoPlayClickListener(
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
            // Login is required only when getNeedLoginState is 1; any other value lets a guest
            // play.
            if (activity.getNeedLoginState() == 1 && !CommonUtils.isLogin(
                    activity
                )
            ) {
                // 如果需要登录才能进行下一步的操作
                val openClassId = activity.getOpenClassId()
                if (openClassId != null) {
                    activity.forwardRegistrationSource(openClassId)
                }
                CommonUtils.getInstance().toLogin(activity)
            } else {
                val activityLessonMenuList = activity.getLessonMenuList()
                if (activityLessonMenuList != null) {
                    // The player is made visible before the URL is checked, so it stays shown even
                    // when no playable URL follows.
                    activity.findViewById<AGVideo>(R.id.videoView).visibility = View.VISIBLE
                    // 播放试看课程
                    val urls = activityLessonMenuList.urls
                    // Only the first URL is used; a null or empty list, or a null first URL, gives
                    // null and nothing is played.
                    var trialUrl = urls?.getOrNull(0)?.url
                    if (!trialUrl.isNullOrBlank()) {
                        // 先更改选中课程，再播放
                        EventBusUtils.postEvent(
                            EventMessage(
                                21,
                                activity.getPosition()
                            )
                        )
                        // 拼接 token
                        val isContainsSeparator = trialUrl.contains("?")
                        if (!activityLessonMenuList.token.isNullOrBlank()) {
                            // The separator is chosen from the URL as it was before the token is
                            // added: a.mp4 becomes a.mp4?token=T, while a.mp4?x=1 becomes
                            // a.mp4?x=1&token=T.
                            trialUrl += if (isContainsSeparator) {
                                "&token=" + activityLessonMenuList.token
                            } else {
                                "?token=" + activityLessonMenuList.token
                            }
                        }
                        activity.findViewById<AGVideo>(R.id.videoView).setTinyEnable(false)
                        // The flag keeps the player from being added as an observer again on later
                        // clicks.
                        if (!activity.getVideoPlaying()) {
                            activity.lifecycle.addObserver(activity.findViewById<AGVideo>(R.id.videoView))
                            activity.setVideoPlaying(true)
                        }
                        val extraParams: LinkedHashMap<String, String> = LinkedHashMap()
                        // courseId and segId both carry the open class id, each falling back to an
                        // empty string when it is null.
                        extraParams["courseId"] = activity.getOpenClassId() ?: ""
                        extraParams["segId"] = activity.getOpenClassId() ?: ""
                        extraParams["videoId"] = activityLessonMenuList.videoId ?: ""
                        extraParams["projectId"] = "-1"
                        // The free time is multiplied by 1000, so 60 becomes 60000 and a missing
                        // value becomes 0; a videoType of 0 passes 1, and any other value passes
                        // 0.
                        activity.findViewById<AGVideo>(R.id.videoView).setExperienceSource(
                            trialUrl,
                            activityLessonMenuList.name,
                            (activityLessonMenuList.opencourseFreetime
                                ?: 0) * 1000L,
                            if (activityLessonMenuList.videoType == 0) 1 else 0, extraParams
                        )
                        activity.findViewById<AGVideo>(R.id.videoView).showDots(false)
                        activity.findViewById<AGVideo>(R.id.videoView).startVideo()
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
