/*
 * Filters rapid repeat clicks and passes the certificate-time TextView to the activity's
 * onViewClicked for each accepted click. The accepted time is stored on targetView, not on the
 * clicked view v.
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

// 证书获取时间点击监听器（防抖）
class CertificationTimeClickListener(
    private val targetView: View,
    private val interval: Long,
    private val activity: EditTrainExperienceActivity
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // The gap must be strictly greater than interval. With interval 500 and a last accepted
        // click at 1000, a click at 1400 is dropped and one at 1600 passes. A Checkable targetView
        // always passes.
        if (now - (targetView.getLastClickTime()) > interval || targetView is Checkable) {
            targetView.setLastClickTime(now)
            activity.onViewClicked(activity.findViewById<TextView>(R.id.tvCertificationTimeValue))
        }
        // This also runs for dropped clicks.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
