/*
 * Handles a throttled click on the position row. When the activity has no position options yet, it
 * asks engNameViewModel to fetch them using dutiesKey and rootSelId and stops there. Otherwise it
 * opens the position picker through the activity.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import app.util.ApiUrls

class EngNameSubmitClickListener(
    private val targetView: View,
    private val throttleMillis: Long,
    private val activity: ChooseStudyEnrollInfoActivity
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // The LinearLayout cast below throws if targetView is any other type.
        if (now - targetView.getLastClickTime() > throttleMillis || targetView is Checkable) {
            targetView.setLastClickTime(now)

            (targetView as LinearLayout).run {
                // No options loaded yet: request them instead of opening the picker
                if (activity.positionList.isNullOrEmpty()) {
                    activity.engNameViewModel.requestEngName(
                        ApiUrls.getInstance().engNameUrl(activity),
                        activity.dutiesKey,
                        activity.rootSelId,
                        true
                    )
                    // This leaves only the run block, so the tracking call below still runs.
                    return@run
                }
                activity.showPositionPicker()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
