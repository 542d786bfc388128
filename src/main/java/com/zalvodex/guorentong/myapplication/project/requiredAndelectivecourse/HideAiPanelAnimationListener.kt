/*
 * Finishes closing the AI side panel: when the slide animation that SlideAiPanelClickListener
 * attaches ends, llAi is made invisible. Start and repeat events are ignored.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import android.view.View
import android.view.animation.Animation
import android.widget.LinearLayout
import com.zalvodex.guorentong.myapplication.R

/** [SlideAiPanelClickListener] 中关闭动画结束回调。 */
class HideAiPanelAnimationListener(
    private val activity: ProjectCourseStudyOptimizeActivity,
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {
    }

    /**
     * INVISIBLE rather than GONE keeps llAi's space in the layout, so neighbouring views do not
     * shift.
     */
    override fun onAnimationEnd(animation: Animation?) {
        activity.findViewById<LinearLayout>(R.id.llAi).visibility = View.INVISIBLE
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
