/*
 * Handles taps on the confirm-logout text of the logout-condition screen. A tap that passes the
 * interval check opens AccountLogoutActivity. The current screen is not finished, so it stays
 * beneath the new one.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class ConfirmLogoutClickListener(
    private val targetView: View,
    private val interval: Long,
    private val activity: LogOutConditionActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - targetView.getLastClickTime() > interval || targetView is Checkable) {
            targetView.setLastClickTime(currentTime)
            val view = targetView as TextView

            // 点击确认打开账户注销页面
            AccountLogoutActivity.launch(activity)
        }
    }
}
