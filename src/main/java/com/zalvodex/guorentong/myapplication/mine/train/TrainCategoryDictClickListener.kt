/*
 * Debounces clicks on the training-category dictionary field. An accepted click with a non-empty
 * id goes one of two ways: a missing map entry sends a children request through the activity's
 * dictionary view model with an ApiUrls-built URL, while an existing entry sends the id to
 * showMessage. Only the click time changes when the id is null or empty.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.widget.Checkable

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

import app.util.ApiUrls

// 培训类别字典点击监听器（防抖）
class TrainCategoryDictClickListener(
    private val targetView: View,
    private val interval: Long,
    private val activity: EditTrainExperienceActivity
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - (targetView.getLastClickTime()) > interval || targetView is Checkable) {
            targetView.setLastClickTime(now)
            // A null or empty id makes the accepted click do nothing beyond recording its time.
            val childId = activity.projectTrainCategoryDictid
            if (!childId.isNullOrEmpty()) {
                if (activity.getDicsBeanMap()[childId] == null) {
                    activity.getDicsViewModel().requestDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(activity, activity.projectTrainCategoryDictid), activity.projectTrainCategoryDictid ?: "", true)
                } else {
                    // The assertion holds because of the emptiness check on the same id above.
                    activity.showMessage(activity.projectTrainCategoryDictid!!)
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
