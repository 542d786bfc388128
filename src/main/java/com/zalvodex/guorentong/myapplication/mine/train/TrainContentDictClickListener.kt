/*
 * Debounces clicks on the training-content dictionary field. On each accepted click, a non-empty
 * id that is absent from the activity's dictionary map causes a request for its children via the
 * dictionary view model. A present id goes to showMessage instead. Stored click time is kept per
 * targetView.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.widget.Checkable

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

import app.util.ApiUrls

// 培训内容字典点击监听器（防抖）
class TrainContentDictClickListener(
    private val targetView: View,
    private val interval: Long,
    private val activity: EditTrainExperienceActivity
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // Checkable views skip the interval comparison, so every click on them is accepted.
        if (now - (targetView.getLastClickTime()) > interval || targetView is Checkable) {
            targetView.setLastClickTime(now)
            val childId = activity.projectTrainContentDictid
            if (!childId.isNullOrEmpty()) {
                // The elvis fallback only matters if the id becomes null after the check.
                if (activity.getDicsBeanMap()[childId] == null) {
                    activity.getDicsViewModel().requestDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(activity, activity.projectTrainContentDictid), activity.projectTrainContentDictid ?: "", true)
                } else {
                    activity.showMessage(activity.projectTrainContentDictid!!)
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
