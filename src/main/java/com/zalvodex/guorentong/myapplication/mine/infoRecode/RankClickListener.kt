/*
 * Handles clicks on the rank row behind the same time-based click guard. When rankList already has
 * options, the picker opens directly. Otherwise the list is requested again through
 * engNameViewModel with rankKey and true as the last argument. showRankPicker then runs from
 * handleEngNameResponse once a response with clickFlag true arrives.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import app.util.ApiUrls

class RankClickListener(
    private val clickView: View,
    private val interval: Long,
    private val activity: BaseInfoActivity
) : View.OnClickListener {

    override fun onClick(view: View?) {

        val now = System.currentTimeMillis()

        val last = clickView.getLastClickTime()
        if (now - last > interval || clickView is Checkable) {
            clickView.setLastClickTime(now)

            if (!activity.rankList.isNullOrEmpty()) {
                activity.showRankPicker()
            } else {
                activity.engNameViewModel.requestEngName(
                    ApiUrls.getInstance().engNameUrl(activity), activity.rankKey,
                    User.getInstance().getRootSelId(activity), true
                )
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
