/*
 * Debounces clicks on the project-level dictionary field. On an accepted click with a non-empty
 * id, it either requests that id's children through the activity's dictionary view model or, if
 * the dictionary map already holds the id, shows it through showMessage. The request URL comes
 * from ApiUrls, built from the activity and the same id.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.widget.Checkable

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

import app.util.ApiUrls

// 项目层级字典点击监听器（防抖）
class ProjectLevelDictClickListener(
    private val targetView: View,
    private val interval: Long,
    private val activity: EditTrainExperienceActivity
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - (targetView.getLastClickTime()) > interval || targetView is Checkable) {
            targetView.setLastClickTime(now)
            val childId = activity.projectLevelDictid
            if (!childId.isNullOrEmpty()) {
                // An id already present in the map never triggers a request from this listener.
                if (activity.getDicsBeanMap()[childId] == null) {
                    activity.getDicsViewModel().requestDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(activity, activity.projectLevelDictid), activity.projectLevelDictid ?: "", true)
                } else {
                    // This is reached only after the null-or-empty check has passed, which is what
                    // the assertion depends on.
                    activity.showMessage(activity.projectLevelDictid!!)
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
