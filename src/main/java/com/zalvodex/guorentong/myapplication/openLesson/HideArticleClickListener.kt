/*
 * Debounces taps and sets the lesson article panel to GONE, which frees its layout space, unlike
 * the AI panel, which is only made invisible. The target view must be a RelativeLayout for the
 * cast to pass.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import android.widget.LinearLayout

class HideArticleClickListener(private val targetView: View, private val interval: Long, private val activity: OpenCourseStudyActivity) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - targetView.getLastClickTime() > interval || targetView is Checkable) {
            targetView.setLastClickTime(currentTimeMillis)
            (targetView as RelativeLayout).apply {
                activity.findViewById<LinearLayout>(R.id.ll_lesson_article).visibility = View.GONE
            }
        }
        // Tracked for every tap, including ones filtered by the debounce.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
