/*
 * Handles the result of the check dialog opened from the get-code button. A passed check yields a
 * token, and that token drives an SMS code request on the unbind page. A failed check is ignored.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.text.method.LinkMovementMethod
import android.view.View
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog
import kotlinx.android.synthetic.main.activity_unbind_mobile.*

/**
 * 短信验证的验证结果监听
 */
class SmsVerifyListener(private val activity: UnbindMobileActivity) :
    VerifyDialog.VerifyResultListener {
    override fun onSuccess(resultBean: BehaviorVerifyResultResponseBean?) {
        resultBean ?: return
        val data = resultBean.data
        data ?: return
        // The token is stored on the activity before it is used. A null result, null data or null
        // token ends the method here, and no request is sent.
        activity.verifyToken = data.token
        activity.verifyToken?.let {
            // Uses phone type 0, where the voice listener uses 1, with the robot-service flag on
            // and the activity's own mobile.
            activity.requestVerifyCode(activity.mobile, 0, true, it)
            activity.tvPhoneVoice.visibility = View.VISIBLE
            activity.tvPhoneVoice.text = activity.verifyCodeSpannableString
            activity.tvPhoneVoice.movementMethod =
                LinkMovementMethod.getInstance()
        }
    }

    override fun onFailed(code: String?) {
    }
}
