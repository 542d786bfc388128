/*
 * Debounces clicks on the training-function dictionary field. An accepted click reads the
 * activity's function dictionary id and, if it is non-empty, either requests its child entries
 * through the dictionary view model when the map has no entry yet, or calls showMessage with the
 * id when one exists. The request URL is built by ApiUrls from the activity and the id.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.widget.Checkable

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

import app.util.ApiUrls

// 培训功能字典点击监听器（防抖）
// 功能：触发培训功能字典层级加载
class TrainFunctionDictClickListener(
    private val targetView: View,
    private val interval: Long,
    private val activity: EditTrainExperienceActivity
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - (targetView.getLastClickTime()) > interval || targetView is Checkable) {
            targetView.setLastClickTime(now)
            val childId = activity.projectTrainFunctionDictid
            // With a null or empty id, neither the request nor showMessage happens.
            if (!childId.isNullOrEmpty()) {
                if (activity.getDicsBeanMap()[childId] == null) {
                    activity.getDicsViewModel().requestDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(activity, activity.projectTrainFunctionDictid), activity.projectTrainFunctionDictid ?: "", true)
                } else {
                    // This branch is taken only when the map already holds the id.
                    activity.showMessage(activity.projectTrainFunctionDictid!!)
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
