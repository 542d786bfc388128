/*
 * Opens the mobile-fix screen from the bind-info screen, with per-view throttling. Each accepted
 * click stamps its time on clickedView, and the next click must come more than throttleMillis
 * later. The analytics call runs on every click, accepted or not.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class FixMobileClickListener(private val clickedView: View,
                             private val throttleMillis: Long,
                             private val hostActivity: MobileBindInfoActivity) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val nowTimeMillis = System.currentTimeMillis()
        // Checkable views always react; others ignore clicks within throttleMillis of the last one
        if (nowTimeMillis - clickedView.getLastClickTime() > throttleMillis || clickedView is Checkable) {
            // The stamp is written before launching. With throttleMillis 800, a second tap 500 ms
            // later gives 500 > 800, which is false, so it is dropped; a tap exactly 800 ms later
            // is dropped too.
            clickedView.setLastClickTime(nowTimeMillis)
            FixMobileActivity.start(hostActivity)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
