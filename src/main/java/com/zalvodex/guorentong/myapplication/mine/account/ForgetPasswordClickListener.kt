/*
 * Starts ForgetPasswordActivity from the password login screen when the forgot-password text is
 * tapped. Taps that arrive within intervalMs of the last handled one are ignored.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import android.widget.Checkable
import android.widget.TextView

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class ForgetPasswordClickListener(
    private val view: View,
    private val intervalMs: Long,
    private val activity: PasswordLoginActivity
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val current = System.currentTimeMillis()
        val last = view.getLastClickTime()
        // Taps at 0, 300, 600 and 900 ms with an 800 ms interval: only the taps at 0 and 900 are
        // handled, because dropped taps do not update the stored time.
        if (current - last > intervalMs || view is Checkable) {
            view.setLastClickTime(current)
            val temp = view as TextView
            ForgetPasswordActivity.start(activity)
        }
        // Reports the click to the analytics helper whether or not it was handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
