/*
 * Hides the AI panel once its slide animation ends, so it disappears only after it has finished
 * moving. It is made INVISIBLE rather than GONE, so it keeps its space in the layout.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.view.View
import android.view.animation.Animation
import android.widget.LinearLayout
import com.zalvodex.guorentong.myapplication.R

class AiSlideAnimationListener(private val activity: OpenCourseStudyActivity) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}
    override fun onAnimationEnd(animation: Animation?) {
        activity.findViewById<LinearLayout>(R.id.llAi).visibility = View.INVISIBLE
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
