/*
 * Forwards taps on a row's small operator button to the adapter's onItemClickListener, with
 * throttling per view by throttleMillis. The adapter shows this button with "原因" for returned
 * items. The analytics call runs for every tap, including dropped ones.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.TeamProjectHomeworkListResponseData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class SmallOperatorClickListener(
    val clickedView: View,
    val throttleMillis: Long,
    val adapter: FaceHomeworkListAdapter,
    val itemView: View,
    val data: TeamProjectHomeworkListResponseData?,
    val position: Int
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // Ignore repeated clicks within throttleMillis; checkable views always pass
        if (now - clickedView.getLastClickTime() > throttleMillis || clickedView is Checkable) {
            // A tap is accepted only when the gap is strictly greater than throttleMillis. With
            // 800 and a last tap at 1000 ms, a tap at 1800 ms is dropped, while one at 1801 ms
            // passes and becomes the new reference time.
            clickedView.setLastClickTime(now)
            adapter.onItemClickListener.onItemClick(
                itemView.findViewById<TextView>(R.id.tvSmallOperator),
                data,
                position
            )
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
