/*
 * Handles the server's reply to a one-key login request; openOneKeyLogin subscribes it after the
 * SDK returns a login token. On failure it closes the loading dialog and shows a toast with a
 * message taken from the response or from the exception. On success, a user with a positive
 * previous-login time goes through saveLoginInfoAndEnter. Any other user has their ID, account and
 * token stored on the User singleton, is sent to FirstLoginSetPasswordActivity, and the SDK auth
 * page is then dismissed.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import app.api.ErrorMessageUtils
import app.util.CommonUtils
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.bean.OneKeyLoginResponseBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class OneKeyLoginObserver(
    private val context: Context,
    errorModel: BaseObserver.ERROR_MODEL,
    loadingStyle: BaseObserver.LOADING_STYLE
) : BaseObserver<OneKeyLoginResponseBean>(null, errorModel, loadingStyle) {
    override fun notifyFailure(bean: OneKeyLoginResponseBean?, e1: Throwable?) {
        super.notifyFailure(bean, e1)
        CommonUtils.dismissLoadingDialog()
        // A response body takes precedence over the exception; with neither, the toast gets an
        // empty string.
        val errorMessage = if (bean != null) {
            resolveResponseMessage(bean.resultCode, bean.message)
        } else if (e1 != null) {
            ErrorMessageUtils.getErrorMessage(e1)
        } else {
            ""
        }
        CommonUtils.showToast(context, errorMessage)
    }

    override fun handleResult(t: OneKeyLoginResponseBean) {
        super.handleResult(t)
        val data = t.data
        val lastLoginTime = data.preLoginTime
        if (lastLoginTime != null && lastLoginTime > 0L) {
            val activity = MyApplication.getCurrentActivity()
            saveLoginInfoAndEnter(activity, data.userId, data.account, data.token, 2)
        } else {
            CommonUtils.dismissLoadingDialog()
            val user = User.getInstance()
            // A missing userId is stored as "-1", and a missing password is passed on as an empty
            // string.
            user.storeID(context, (data.userId ?: -1L).toString())
            user.storeAccount(context, data.account)
            user.setToken(data.token)
            user.storeUserToken(context, data.token)
            FirstLoginSetPasswordActivity.launch(context, data.password ?: "")
            JVerificationInterface.dismissLoginAuthActivity()
        }
    }
}
