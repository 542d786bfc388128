/*
 * Handles a click by debouncing it and then, when the activity has a non-empty second project
 * channel dictionary id, either requests that dictionary's children through the activity's view
 * model or calls showMessage with the id. It requests only when the activity's dictionary map has
 * no entry for the id.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.widget.Checkable

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

import app.util.ApiUrls

class ChannelTwoClickListener(private val view: View, private val delay: Long, private val act: EditTrainExperienceActivity) :  View.OnClickListener{
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val current = System.currentTimeMillis()
        // A click passes when more than delay ms have passed since the last accepted click stored
        // on view, or at any time when view is Checkable; with delay 500 and a last click at 1000,
        // a click at 1400 is dropped.
        if (current - view.getLastClickTime() > delay || view is Checkable) {
            view.setLastClickTime(current)
            // A null or empty id makes an accepted click do nothing here beyond analytics
            // tracking.
            if (!act.getProjectChannelTwoDictid().isNullOrEmpty()) {
                // Request the dictionary children unless they are already cached
                if (act.getDicsBeanMap().get(act.getProjectChannelTwoDictid()?:"") == null) {
                    act.getDicsViewModel().requestDicsAllChildren(
                        ApiUrls.getInstance().dicsAllChildrenWithIdUrl(act, act.getProjectChannelTwoDictid()),
                       act. getProjectChannelTwoDictid() ?: "", true
                    )
                } else {
                    act.showMessage(act.getProjectChannelTwoDictid()!!)
                }
            }
        }
        // Tracking runs for every click, including ones dropped by the debounce.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
