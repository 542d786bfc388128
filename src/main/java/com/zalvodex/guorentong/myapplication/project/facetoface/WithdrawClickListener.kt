/*
 * Forwards taps on a row's withdraw button to the adapter's onItemClickListener. The adapter shows
 * this button only for submitted items with reviewStatus 0 or 3. Taps that follow the last
 * accepted one on the same view by throttleMillis or less are ignored.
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

class WithdrawClickListener(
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
            clickedView.setLastClickTime(now)
            // The callback receives the tvWithdraw found inside itemView, so a receiver can tell
            // this action from the other two by view id. It throws if onItemClickListener was
            // never set.
            adapter.onItemClickListener.onItemClick(itemView.findViewById<TextView>(R.id.tvWithdraw), data, position)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
