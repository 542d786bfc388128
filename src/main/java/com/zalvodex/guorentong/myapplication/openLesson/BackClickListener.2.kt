package com.zalvodex.guorentong.myapplication.openLesson

import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class BackClickListener(private val targetView: View, private val interval: Long, private val activity: OpenCourseStudyActivity) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // The timestamp is stored before onBackPressed, so a second tap within interval ms does
        // not trigger a second back press.
        if (currentTimeMillis - targetView.getLastClickTime() > interval || targetView is Checkable) {
            targetView.setLastClickTime(currentTimeMillis)
            activity.onBackPressed()
        }
        // Tracking runs for every click, including debounced ones.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
