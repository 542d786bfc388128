/*
 * Opens the year-month-day picker for the start-date field and writes the chosen date back into
 * that field. Repeat taps within delay milliseconds of the last accepted one are dropped.
 */
package com.zalvodex.guorentong.myapplication.mine.studytime

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class StartDateClickListener : View.OnClickListener {

    private val target: View
    private val delay: Long
    private val activity: StudyRecordFilterActivity

    constructor(target: View, delay: Long, activity: StudyRecordFilterActivity) {
        this.target = target
        this.delay = delay
        this.activity = activity
    }

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val now = System.currentTimeMillis()

        // With delay 800 and the last accepted tap at 1000, a tap at 1500 differs by only 500 and
        // is dropped, while a tap at 1900 passes. A Checkable target always passes.
        if ((now - target.getLastClickTime() > delay) || target is Checkable) {
            target.setLastClickTime(now)
            // The target must be a TextView, or this cast throws.
            activity.showDatePicker(target as TextView)
        }
        // This runs for dropped taps as well, so analytics records every tap.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
