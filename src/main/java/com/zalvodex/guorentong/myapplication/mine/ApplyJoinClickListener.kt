/*
 * Opens ApplyJoinUnitListActivity from the fragment's activity when a tap passes the throttle. A
 * tap passes if more than throttleMillis have gone by since the last accepted tap, or if target is
 * Checkable.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class ApplyJoinClickListener(
    private val target: View,
    private val throttleMillis: Long,
    private val fragment: PersonCenterFragment
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        val lastClickTime = target.getLastClickTime()
        // Debounce repeated clicks; checkable views always pass
        if (currentClickTime - lastClickTime > throttleMillis || target is Checkable) {
            target.setLastClickTime(currentClickTime)

            // A detached fragment has no activity, so nothing opens, though the tap time is
            // already recorded.
            fragment.activity?.let { ApplyJoinUnitListActivity.start(it) }
        }
        // This sits outside the throttle check, so dropped taps are tracked too.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
