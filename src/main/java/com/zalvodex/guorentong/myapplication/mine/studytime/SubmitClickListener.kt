/*
 * Handles the OK button on StudyRecordFilterActivity. It copies the four picker fields into the
 * activity's fields and turns non-empty values into milliseconds. It rejects a year range or date
 * range whose end comes before its start. Otherwise it posts a StudyRecordFilterBean with event
 * code 55 and closes the screen. Repeat taps within delay milliseconds are dropped, as in the
 * picker listeners.
 */
package com.zalvodex.guorentong.myapplication.mine.studytime

import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.StudyRecordFilterBean
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import app.util.CommonUtils
import app.util.EventBusUtils
import app.util.text.parseDateToMillis
import app.util.text.parseYearToMillis

class SubmitClickListener : View.OnClickListener {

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

        // With delay 800 and the last accepted tap at 1000, a tap at 1500 is dropped, while a tap
        // at 1900 passes.
        if ((now - target.getLastClickTime() > delay) || target is Checkable) {
            target.setLastClickTime(now)
            // This only asserts the type: a target that is not a Button throws here.
            target as Button
            activity.apply {
                customStartTime = findViewById<TextView>(R.id.tvCustomStartTimeValue).text.toString()
                customEndTime = findViewById<TextView>(R.id.tvCustomEndTimeValue).text.toString()

                // -1 marks an empty field. It is never compared, because each check below needs
                // both fields to be non-empty.
                var customStartTimeMillis = -1L
                if (customStartTime.isNotEmpty()) customStartTimeMillis = customStartTime.parseYearToMillis()
                var customEndTimeMillis = -1L
                if (customEndTime.isNotEmpty()) customEndTimeMillis = customEndTime.parseYearToMillis()

                // 校验自定义时间
                if (customStartTime.isNotEmpty() && customEndTime.isNotEmpty() && customEndTimeMillis < customStartTimeMillis) {
                    // Example: a custom start year later than the end year gives an end value
                    // below the start value, so this toast is shown and nothing is posted.
                    CommonUtils.showToast(activity, "开始年度不得大于结束年度")
                    // This leaves only the apply block, so finish is skipped but the analytics
                    // call below still runs.
                    return@apply
                }

                // Dates are read only after the year range passes, so a rejected year range leaves
                // startDate and endDate unchanged.
                startDate = findViewById<TextView>(R.id.tvStartTimeValue).text.toString()
                endDate = findViewById<TextView>(R.id.tvEndTimeValue).text.toString()

                var startDateMillis = -1L
                if (startDate.isNotEmpty()) startDateMillis = startDate.parseDateToMillis()
                var endDateMillis = -1L
                if (endDate.isNotEmpty()) endDateMillis = endDate.parseDateToMillis()

                // 校验开始结束时间
                if (startDate.isNotEmpty() && endDate.isNotEmpty() && endDateMillis < startDateMillis) {
                    CommonUtils.showToast(activity, "开始时间不得大于结束时间")
                    return@apply
                }

                // Receivers must match code 55. trainYear is "" when the custom option was chosen.
                EventBusUtils.postEvent(EventMessage(55, StudyRecordFilterBean(customStartTime, customEndTime, startDate, endDate, trainYear)))
                // This goes through the activity's finish override, which plays the slide-out
                // animation.
                finish()
            }
        }
        // Runs for dropped taps and rejected input too.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
