/*
 * Opens the activity's year picker on each click that passes the debounce test. The last accepted
 * time lives on targetView, and a Checkable targetView bypasses the interval entirely.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.widget.Checkable

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

// 选择器点击监听器（防抖）
class PickerClickListener(
    private val targetView: View,
    private val interval: Long,
    private val activity: EditTrainExperienceActivity
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - (targetView.getLastClickTime()) > interval || targetView is Checkable) {
            targetView.setLastClickTime(now)
            activity.openYearPicker()
        }
        // Analytics tracking runs whether or not the picker was opened.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
