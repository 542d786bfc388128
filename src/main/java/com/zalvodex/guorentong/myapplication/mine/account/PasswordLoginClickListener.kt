/*
 * Throttled click handler on the WeChat bind screen. It opens password login with bindAccountFlag
 * set to true. The host's thirdPartyType and unionId are read at the moment of the click, so they
 * carry whatever initView loaded from the intent. The timing check and the analytics call work the
 * same way as in the package's other click listeners.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class PasswordLoginClickListener(private val clickedView: View,
                                 private val throttleMillis: Long,
                                 private val hostActivity: WechatBindAccountActivity) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val nowTimeMillis = System.currentTimeMillis()
        // Checkable views always react; others ignore clicks within throttleMillis of the last one
        if (nowTimeMillis - clickedView.getLastClickTime() > throttleMillis || clickedView is Checkable) {
            clickedView.setLastClickTime(nowTimeMillis)
            // A tap within throttleMillis of the last accepted one never reaches this launch.
            PasswordLoginActivity.startLoginActivity(hostActivity, bindAccountFlag = true, thirdParty = hostActivity.thirdPartyType, unionid = hostActivity.unionId)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
