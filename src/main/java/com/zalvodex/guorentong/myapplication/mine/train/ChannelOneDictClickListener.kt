/*
 * Debounces clicks on the channel-one dictionary field and acts on each accepted click in one of
 * two ways. If the activity's dictionary map has no entry for the id, it asks the dictionary view
 * model to load that id's children from a URL built by ApiUrls. If the map already has an entry,
 * it passes the id to showMessage. A null or empty id only updates the stored click time.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.widget.Checkable

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

import app.util.ApiUrls

// 渠道一级字典点击监听器（防抖）
class ChannelOneDictClickListener(
    private val targetView: View,
    private val interval: Long,
    private val activity: EditTrainExperienceActivity
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // Dropped clicks leave the stored time unchanged, so the interval is always measured from
        // the last accepted click.
        if (now - (targetView.getLastClickTime()) > interval || targetView is Checkable) {
            targetView.setLastClickTime(now)
            val childId = activity.projectChannelOneDictid
            if (!childId.isNullOrEmpty()) {
                if (activity.getDicsBeanMap()[childId] == null) {
                    activity.getDicsViewModel().requestDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(activity, activity.projectChannelOneDictid), activity.projectChannelOneDictid ?: "", true)
                } else {
                    // The non-null assertion relies on the emptiness check above.
                    activity.showMessage(activity.projectChannelOneDictid!!)
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
