/*
 * Opens SelectUnitActivity for the activity's projectId, guarded by a debounce. A click counts
 * only if more than delayMillis has passed since the last counted click on target, or if target is
 * Checkable. Only counted clicks update the stored time. Every click, counted or not, is reported
 * to SensorsDataAutoTrackHelper.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.Checkable

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

/**
 * 报名单位选择
 */
class ProjectUnitClickListener(private val target: View, private val delayMillis: Long,private val activity: ChooseStudyEnrollInfoActivity) :
    View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        if (currentClickTime - target.getLastClickTime() > delayMillis || target is Checkable) {
            target.setLastClickTime(currentClickTime)
            SelectUnitActivity.start(activity, activity.projectId)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
