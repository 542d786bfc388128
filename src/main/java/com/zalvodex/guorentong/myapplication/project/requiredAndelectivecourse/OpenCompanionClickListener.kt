/*
 * Opens the learning-companion tab sized to the content area. A throttled click reads the current
 * video id and flContent's measured width and height. It creates a CourseAiCompanionFragment with
 * them and shows it under the yi_le_xue_ban title through pdfViewPager.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

/** 打开易乐学伴，按内容区尺寸创建 Fragment */
class OpenCompanionClickListener(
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
            val tvCompanion = targetView as TextView
            val videoId = ProjectCourseStudyOptimizeActivity.currentLesson().videoId
            // Measured sizes are in pixels and are 0 if flContent has not yet been through a
            // measure pass, so the fragment would then receive zero dimensions.
            val vvWidth = activity.findViewById<FrameLayout>(R.id.flContent).measuredWidth
            // topRl holds flContent's measured height, read through a second findViewById lookup.
            val topRl = activity.findViewById<FrameLayout>(R.id.flContent).measuredHeight
            val fragment = CourseAiCompanionFragment.newInstance(videoId, vvWidth, topRl)
            val tabName = activity.getString(R.string.yi_le_xue_ban)
            activity.pdfViewPager(fragment, tabName)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
