/*
 * Runs WeChat authorization through the share SDK, reports how it ended on wechatCallbackState,
 * and on success sends the returned token as unionid to the third-party login endpoint.
 * startWechatLogin drives the flow, and each of its three callbacks switches to the UI thread
 * before setting a value. loginThirdParty signs and encrypts the request. A successful reply goes
 * to loginResult. A failure reply or exception goes to thirdParams along with the user's id, name
 * and avatar. The request subscription is registered with the base view model.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import android.app.Activity
import android.arch.lifecycle.LiveData
import api.ErrorMessageUtils
import api.Subscribe
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.model.BaseResponseInfo
import cn.jiguang.share.android.model.UserInfo
import com.zalvodex.guorentong.myapplication.bean.ThirdLoginResponseBean
import com.zalvodex.guorentong.myapplication.bean.ThirdParams
import com.zalvodex.guorentong.myapplication.bean.WechatCallbackResultStateBean
import com.zalvodex.guorentong.myapplication.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.network.BaseObserver
import crypto.CryptoUtils
import crypto.HashUtils
import livedata.SettableLiveData
import share.authorize
import share.isActivityDestroyed
import tools.LogUtils
import tools.URLAddressTool

class ThirdLoginViewModel : BaseNetViewModel() {

    companion object {
        /**
         * TYPE_WECHAT is the login type sent to the server; the STATE values mark each
         * wechatCallbackState event with how authorization ended.
         */
        const val TYPE_WECHAT = 1 // 微信
        const val STATE_SUCCESS = 2 // 成功
        const val STATE_CANCEL = 3 // 取消
        const val STATE_ERROR = 4 // 失败
    }

    /**
     * Receives only successful server replies from loginThirdParty.
     */
    private val _loginResult = SettableLiveData<ThirdLoginResponseBean>()

    private val _wechatCallbackState = SettableLiveData<WechatCallbackResultStateBean>()

    // 第三方登录参数
    private val _thirdParams = SettableLiveData<ThirdParams>()
    /**
     * Set only when login fails, so the caller still has the SDK identity plus the error message
     * and, for server replies, the code.
     */
    val thirdParams: LiveData<ThirdParams>
        get() = _thirdParams

    val loginResult: LiveData<ThirdLoginResponseBean>
        get() = _loginResult

    val wechatCallbackState:LiveData<WechatCallbackResultStateBean>
        get() = _wechatCallbackState

    /**
     * The token is the MD5 of the salt with the timestamp string appended; for example, timestamp
     * "1000" hashes the salt followed by "1000". The same timestamp is sent alongside it.
     */
    fun loginThirdParty(type: Int, unionid: String, name: String, headerUrl: String, url: String) {
        val timestamp = System.currentTimeMillis().toString()
        val token = HashUtils.md5("YOUR_TOKEN_SALT$timestamp")
        // The unionid goes as-is into a one-field JSON object, which is then encrypted.
        val thirdCode = "{\"unionid\":\"$unionid\"}"
        val encryptData = CryptoUtils.encrypt(thirdCode, "YOUR_AES_KEY")

        var clientId="YOUR_CLIENT_ID"

        // The observer reports progress through the shared commonState and uses the dialog loading
        // style while the request runs.
        val disposable = Subscribe.thirdLogin(type, timestamp, token, encryptData, clientId, url, object : BaseObserver<ThirdLoginResponseBean>(
            commonState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.DIALOG, 0L
        ) {
            // super runs first. A server reply yields its fail message and code, while an
            // exception alone yields a message from ErrorMessageUtils and no code. If both are
            // null, nothing is posted.
            override fun notifyError(bean: ThirdLoginResponseBean?, e: Throwable?) {
                super.notifyError(bean, e)

                if (bean != null) {
                    _thirdParams.value =
                        ThirdParams(type, unionid, name, headerUrl, bean.failMessage(),bean.code())
                } else if (e != null) {
                    _thirdParams.value =
                        ThirdParams(type, unionid, name, headerUrl, ErrorMessageUtils.getMessage(e))
                }
            }

            override fun onDataReceived(t: ThirdLoginResponseBean) {
                super.onDataReceived(t)

                _loginResult.value = t
            }
        })

        // addDisposable hands the subscription to the base view model.
        addDisposable(disposable)
    }

    /**
     * If the activity is already destroyed, the method returns without posting any state.
     */
    fun startWechatLogin(context: Activity) {
        if (context.isActivityDestroyed()) {
            return
        }
        authorize(context, { platForm: Platform?, action: Int, data: BaseResponseInfo?, token: String? ->
            LogUtils.d("MobileLoginActivity", "onComplete:$platForm,action:$action,data:$data")
            // LiveData values must be set on the main thread, so every callback posts through
            // runOnUiThread.
            context.runOnUiThread {
                // A null or empty token counts as an error even though the completion callback
                // fired. On success, the state is posted before the login request starts.
                if (!token.isNullOrEmpty()) {
                    _wechatCallbackState.value = WechatCallbackResultStateBean(STATE_SUCCESS,platForm,action,null,data)
                    // The completion data is treated as UserInfo to take the nickname and avatar
                    // URL for the request.
                    val userInfo = data as UserInfo
                    val nickName = userInfo.getName()
                    val headUrl = userInfo.imageUrl
                    val url = URLAddressTool.getInstance().getThirdLoginUrl(context)
                    // token 即为unionid
                    loginThirdParty(TYPE_WECHAT, token, nickName, headUrl, url)
                } else {
                    _wechatCallbackState.value = WechatCallbackResultStateBean(STATE_ERROR,platForm,action,null,data)
                }

            }
        }, { platForm: Platform?, action: Int ->
            LogUtils.d("MobileLoginActivity", "onCancel:$platForm,action:$action")
            context.runOnUiThread {
                // A cancel event carries only the platform and action, with no code or data.
                _wechatCallbackState.value = WechatCallbackResultStateBean(STATE_CANCEL,platForm,action)
            }
        }, { platForm: Platform?, action: Int, errorCode: Int, error: Throwable? ->
            LogUtils.d("MobileLoginActivity", "onError:$platForm,action:$action,errorCode:$errorCode,error:$error")
            context.runOnUiThread {
                // An error event keeps the SDK error code and throwable for the observer.
                _wechatCallbackState.value = WechatCallbackResultStateBean(STATE_ERROR,platForm,action, errorCode,error = error)
            }
        })
    }
}
