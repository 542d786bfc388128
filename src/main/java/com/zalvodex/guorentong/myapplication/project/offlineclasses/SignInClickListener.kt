/*
 * Handles taps on the sign button: inside the sign-in circle it defers to onSignClick, otherwise
 * it shows an out-of-range toast.
 */
package com.zalvodex.guorentong.myapplication.project.offlineclasses

import android.view.View
import android.widget.Checkable
import app.util.CommonUtils
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

//签到点击
class SignInClickListener(
    private val target: View,
    private val minDoubleClickSpace: Long,
    private val activity: OfflineCourseDescActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - getLastClickTime(target) > minDoubleClickSpace || target is Checkable) {
            setLastClickTime(target, currentTimeMillis)
            // inCircle reflects the most recent location fix.
            if (activity.inCircle) {
                activity.onSignClick()
            } else {
                // signState 1 means sign-in is still pending. Otherwise the sign-out message
                // appears only when signoutFlag and signoutState are both 1, the same case in
                // which onSignClick could sign out.
                if (activity.signState == 1) {
                    CommonUtils.toast(activity, "您不在签到范围")
                } else {
                    if (activity.signoutFlag == 1 && activity.signoutState == 1) {
                        CommonUtils.toast(activity, "您不在签退范围")
                    }
                }
            }
        }
    }
}
