/*
 * Opens PersonInfoActivity from the fragment's activity on a tap that passes the throttle window
 * or comes from a Checkable target. The accepted time is stored through target before the activity
 * check, and every tap, accepted or not, is sent to the analytics tracker.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class PersonInfoClickListener(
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

            // Does nothing while the fragment is detached.
            fragment.activity?.let { PersonInfoActivity.start(it) }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
