/*
 * Debounces clicks and forwards each accepted one to the activity's onViewClicked, passing the
 * start time TextView looked up by id rather than the clicked view.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.widget.Checkable
import android.widget.TextView

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class StartTimeClickListener(private val view: View, private val delay: Long, private val act: EditTrainExperienceActivity) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val current = System.currentTimeMillis()
        // The comparison is strict, so a click exactly delay ms after the last accepted one is
        // dropped; Checkable views skip the check.
        if (current - view.getLastClickTime() > delay || view is Checkable) {
            view.setLastClickTime(current)
            act.onViewClicked(act.findViewById<TextView>(R.id.tvStartTimeValue))
        }
        // Tracking runs even for dropped clicks.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
