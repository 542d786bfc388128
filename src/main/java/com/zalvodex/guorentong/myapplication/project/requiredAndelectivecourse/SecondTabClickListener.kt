/*
 * Selects the second course tab. An accepted tap tells the activity that tab 1 is chosen and moves
 * the vp_course_ai pager to page 1.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.util.live.NoScrollViewPager

class SecondTabClickListener(
    private val target: View,
    private val maxDelay: Long,
    private val activity: ProjectCourseStudyActivity
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        val currentTime = System.currentTimeMillis()
        // Example: maxDelay 500, last accepted tap at 2000, new tap at 2600 gives 600, above 500,
        // so the tap passes. Checkable targets always pass.
        if (currentTime - target.getLastClickTime() > maxDelay || target is Checkable) {
            target.setLastClickTime(currentTime)
            // The target must be a TextView, or this cast throws.
            val imageView = target as TextView
            ProjectCourseStudyActivity.onCourseTabSelected(activity, 1)
            activity.findViewById<NoScrollViewPager>(R.id.vp_course_ai).setCurrentItem(1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
