/*
 * Debounces clicks on the training-mode dictionary field. For an accepted click with a usable id,
 * it requests the id's children via the dictionary view model when the activity's map lacks the
 * id, and otherwise hands the id to showMessage. A null or empty id ends the accepted click after
 * the timestamp update.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.widget.Checkable

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

import app.util.ApiUrls

// 培训模式字典点击监听器（防抖）
class ProjectModeDictClickListener(
    private val targetView: View,
    private val interval: Long,
    private val activity: EditTrainExperienceActivity
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // The timestamp is written only inside this branch, so a burst of clicks measures each gap
        // from the last one accepted.
        if (now - (targetView.getLastClickTime()) > interval || targetView is Checkable) {
            targetView.setLastClickTime(now)
            val childId = activity.projectModeDictid
            if (!childId.isNullOrEmpty()) {
                if (activity.getDicsBeanMap()[childId] == null) {
                    activity.getDicsViewModel().requestDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(activity, activity.projectModeDictid), activity.projectModeDictid ?: "", true)
                } else {
                    activity.showMessage(activity.projectModeDictid!!)
                }
            }
        }
        // Reported for every click, including ones filtered out above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
