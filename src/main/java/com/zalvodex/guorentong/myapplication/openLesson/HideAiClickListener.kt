/*
 * Debounces taps on a RelativeLayout target, and the cast below requires that type. When a tap is
 * accepted, it posts event 63 on the app's event bus and starts the slow slide-down animation on
 * the AI panel. AiSlideAnimationListener then hides the panel when the animation ends, so the
 * panel stays visible while it moves.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import app.util.EventBusUtils

class HideAiClickListener(private val targetView: View, private val interval: Long, private val activity: OpenCourseStudyActivity) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - targetView.getLastClickTime() > interval || targetView is Checkable) {
            targetView.setLastClickTime(currentTimeMillis)
            (targetView as RelativeLayout).apply {
                // Posted before the animation starts, so subscribers are notified while the panel
                // is still visible.
                EventBusUtils.postEvent(EventMessage<Any>(63))
                val animation: Animation = AnimationUtils.loadAnimation(activity, R.anim.slide_slow_down)
                animation.setAnimationListener(AiSlideAnimationListener(activity))
                // The listener must be set before startAnimation, or the end callback that hides
                // the panel would not be attached for this run.
                activity.findViewById<LinearLayout>(R.id.llAi).startAnimation(animation)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
