package com.zalvodex.guorentong.myapplication.mine.account

import android.app.Activity
import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

/**
 * Opens sign-up. From the WeChat bind screen it is always bind mode, carrying the host's
 * thirdPartyType and unionId; from the password login it is bind mode only when that screen is.
 */
class SignUpClickListener(private val clickedView: View,
                          private val throttleMillis: Long,
                          private val hostActivity: Activity) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val nowTimeMillis = System.currentTimeMillis()
        // Checkable views always react; others ignore clicks within throttleMillis of the last one
        if (nowTimeMillis - clickedView.getLastClickTime() > throttleMillis || clickedView is Checkable) {
            clickedView.setLastClickTime(nowTimeMillis)
            // Host fields are read at click time, so the values set in initView are used.
            val host = hostActivity
            if (host is WechatBindAccountActivity) {
                SignUpActivity.Launcher.start(host, bindAccount = true, thirdParty = host.thirdPartyType, unionid = host.unionId)
            } else if (host is PasswordLoginActivity && host.bindAccount) {
                SignUpActivity.Launcher.start(
                    host, host.bindAccount,
                    thirdParty = host.thirdPartyType, unionid = host.unionId
                )
            } else {
                SignUpActivity.Launcher.start(host)
            }
        }
        // Tracking runs on every click, including ones dropped by the throttle.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
