/*
 * Debounces taps, then builds the H5 share URL for the activity's course id. It asks ShareManager
 * to load the course logo for sharing, along with the course name and organization name. If the
 * activity has no train course, nothing is shared, but the tap timestamp is still updated.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.view.View
import android.widget.Checkable
import app.util.ApiUrls
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import sns.ShareManager

class ShareClickListener(private val targetView: View, private val interval: Long, private val activity: OpenCourseStudyActivity) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - targetView.getLastClickTime() > interval || targetView is Checkable) {
            targetView.setLastClickTime(currentTimeMillis)
            val url = ApiUrls.getInstance().openDetailShareH5Url(activity, OpenCourseStudyActivity.getCourseIdOf(activity))
            // Inside apply, logoPath, name and orgName are read from the train course object.
            OpenCourseStudyActivity.getTrainCourseOf(activity)?.apply {
                ShareManager.getInstance().loadImageForShare(activity, activity, logoPath, 1, url, name, orgName)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
