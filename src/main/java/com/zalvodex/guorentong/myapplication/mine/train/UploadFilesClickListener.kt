/*
 * Debounces the attachment button. Unless five or more certificate paths are already held, it
 * marks save type 1, hides the keyboard using the root layout, and shows a photo-selection popup
 * at the bottom, anchored to tvUpdatePic. The new popup instance is stored in the activity's
 * selectPicPopupWindow field before it is shown.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.view.Gravity
import android.view.View
import android.widget.Checkable
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

import app.photo.SelectPicPopupWindow

import app.util.CommonUtils

// 上传附件的点击监听器（防抖）
class UploadFilesClickListener(
    private val targetView: View,
    private val interval: Long,
    private val activity: EditTrainExperienceActivity
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - (targetView.getLastClickTime()) > interval || targetView is Checkable) {
            targetView.setLastClickTime(now)
            // With 4 paths the popup opens. With 5 or more, only a toast saying at most 5 files
            // appears, and the save type is left as it was.
            if (activity.getCertificatePaths().size >= 5) {
                CommonUtils.showToast(activity, "文件最多5个")
            } else {
                // This is set before the popup appears. UploadPicClickListener sets 2 for the same
                // popup.
                activity.setSaveType(1)
                CommonUtils.hideKeyboard(activity.findViewById<ConstraintLayout>(R.id.clRoot), activity)
                activity.selectPicPopupWindow = SelectPicPopupWindow.getInstance(activity)
                // Both upload listeners anchor the popup to the same tvUpdatePic view.
                activity.selectPicPopupWindow.showAtBottom(activity.findViewById<TextView>(R.id.tvUpdatePic), Gravity.BOTTOM)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
