/*
 * Closes the AI side panel. A throttled click first shows or hides the fast-forward tips according
 * to the activity's fast-forward flag. It then posts EventMessage 63 on the event bus and plays
 * slide_slow_down on llAi. The panel is only made invisible when that animation ends, in
 * HideAiPanelAnimationListener, so it stays visible while sliding out.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.util.EventBusUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

/** 关闭 AI 侧滑面板（含快进提示与事件）。 */
class SlideAiPanelClickListener(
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
            val rlSlidePanel = targetView as RelativeLayout
            // Only a flag of exactly 1 shows llForwardTips; 0 or any other value hides it with
            // GONE.
            if (ProjectCourseStudyOptimizeActivity.getFastForwardFlag(activity) == 1) {
                activity.findViewById<LinearLayout>(R.id.llForwardTips).visibility =
                    View.VISIBLE
            } else {
                activity.findViewById<LinearLayout>(R.id.llForwardTips).visibility =
                    View.GONE
            }
            // Sent on each accepted click, before the closing animation begins.
            EventBusUtils.postEvent(
                EventMessage(63),
            )
            val slowDownAnimation: Animation =
                AnimationUtils.loadAnimation(activity, R.anim.slide_slow_down)
            // Attaching this listener ties hiding llAi to the end of the animation; without it,
            // llAi's visibility would never change here.
            slowDownAnimation.setAnimationListener(HideAiPanelAnimationListener(activity))
            val llAi = activity.findViewById<LinearLayout>(R.id.llAi)
            llAi.startAnimation(slowDownAnimation)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
