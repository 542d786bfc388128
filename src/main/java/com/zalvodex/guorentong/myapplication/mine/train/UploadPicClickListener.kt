/*
 * Debounces the picture button. Each accepted click marks save type 2, hides the keyboard using
 * the root layout, and shows a photo-selection popup at the bottom, anchored to tvUpdatePic.
 * Unlike the attachment listener, no count limit is checked before opening.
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

// 上传图片的点击监听器（防抖）
class UploadPicClickListener(
    private val targetView: View,
    private val interval: Long,
    private val activity: EditTrainExperienceActivity
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - (targetView.getLastClickTime()) > interval || targetView is Checkable) {
            targetView.setLastClickTime(now)
            // Save type 2 distinguishes this path from the attachment listener's 1, and is set
            // before the popup opens.
            activity.setSaveType(2)
            CommonUtils.hideKeyboard(activity.findViewById<ConstraintLayout>(R.id.clRoot), activity)
            // Each accepted click replaces the activity's popup field with the instance returned
            // by getInstance before showing it.
            activity.selectPicPopupWindow = SelectPicPopupWindow.getInstance(activity)
            activity.selectPicPopupWindow.showAtBottom(activity.findViewById<TextView>(R.id.tvUpdatePic), Gravity.BOTTOM)
        }
        // Tracking runs even when the debounce drops the click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
