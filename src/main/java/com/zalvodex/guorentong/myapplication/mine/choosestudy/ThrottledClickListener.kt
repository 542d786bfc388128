/*
 * Opens the birth date picker through the activity when the target view is clicked. Clicks within
 * throttleMillis of the last one are ignored unless the view is Checkable.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class ThrottledClickListener(
    private val targetView: View,
    private val throttleMillis: Long,
    private val activity: ChooseStudyEnrollInfoActivity
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        if (now - targetView.getLastClickTime() > throttleMillis || targetView is Checkable) {
            targetView.setLastClickTime(now)

            (targetView as TextView).run {
                activity.showBirthPicker()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
