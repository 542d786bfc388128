/*
 * Handles the result of the check dialog opened by tapping the voice-code hint. A passed check
 * yields a token, and that token drives a voice code request for the given phone. A failed check
 * is ignored.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog
import kotlinx.android.synthetic.main.activity_unbind_mobile.*

/**
 * 语音验证的验证结果监听
 */
class VoiceVerifyListener(private val activity: UnbindMobileActivity, private val phone: String) :
    VerifyDialog.VerifyResultListener {
    override fun onSuccess(resultBean: BehaviorVerifyResultResponseBean?) {
        resultBean ?: return
        val data = resultBean.data
        data ?: return
        activity.verifyToken = data.token
        activity.verifyToken?.let {
            // Uses type 1 with the robot-service flag off. The hint switches to the plain coloured
            // text until updateButtonStates or a code result restores the tappable one.
            activity.requestVerifyCode(phone, 1, false, it)
            activity.tvPhoneVoice.visibility = View.VISIBLE
            activity.tvPhoneVoice.text = activity.verifyCodeNoClickSpannableString
        }
    }

    override fun onFailed(code: String?) {
    }
}
