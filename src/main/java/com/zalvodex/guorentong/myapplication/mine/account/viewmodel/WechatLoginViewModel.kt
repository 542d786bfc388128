/*
 * Runs a WeChat login in two stages and publishes each outcome as LiveData. wechatThirdLogin
 * starts WeChat authorization, and its three callbacks each post a state to callbackResult on the
 * UI thread. A completed authorization that carries an openId goes on to requestWechatLogin. That
 * method builds a signed request with an encrypted payload and the registration-source fields. It
 * then posts the server's reply to loginResult on success, or to thirdParams with the third-party
 * identity on failure.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.ErrorMessageUtils
import app.util.ApiUrls
import app.util.LogUtils2
import cn.jiguang.share.android.model.BaseResponseInfo
import cn.jiguang.share.android.model.UserInfo
import com.zalvodex.guorentong.myapplication.bean.RegistrationSourceBean
import com.zalvodex.guorentong.myapplication.bean.ThirdParams
import com.zalvodex.guorentong.myapplication.bean.WeChatLoginResponseBean
import com.zalvodex.guorentong.myapplication.bean.WechatCallbackResultStateBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.mine.account.checkProtocolAgreed
import com.zalvodex.guorentong.myapplication.mine.account.getRegistrationSource
import com.zalvodex.guorentong.myapplication.mine.account.saveRegistrationSourceFromApp
import com.zalvodex.guorentong.myapplication.mine.account.wechatAuthorize
import crypto.AesUtil
import crypto.Md5

class WechatLoginViewModel : BaseNetViewModel() {
    /**
     * Re-read on every requestWechatLogin call. It may still be null after the fallback, in which
     * case each source field is sent as null through the safe calls.
     */
    var registrationSource: RegistrationSourceBean? = null

    companion object {
        const val TYPE_WECHAT: Int = 1

        /**
         * Values carried by WechatCallbackResultStateBean. SUCCESS is posted only when
         * authorization completes with a non-empty openId.
         */
        const val STATE_SUCCESS: Int = 2
        const val STATE_CANCEL: Int = 3
        const val STATE_ERROR: Int = 4
    }

    /**
     * 登录结果
     */
    private val _loginResult: MutableLiveData<WeChatLoginResponseBean> = MutableLiveData<WeChatLoginResponseBean>()
    /**
     * Set only from handleResult, so observers see only responses the base observer accepted.
     */
    val loginResult: LiveData<WeChatLoginResponseBean>
        get() = _loginResult

    fun requestWechatLogin(
        context: Activity, action: Int, unionid: String, name: String, headerUrl: String,
        url: String
    ) {
        // If no stored source is found, one is first saved from the app and then read again.
        registrationSource = getRegistrationSource()
        if (null == registrationSource) {
            saveRegistrationSourceFromApp(context)
            registrationSource = getRegistrationSource()
        }

        // The same timestamp string is sent as a parameter and folded into the signature. For
        // timestamp "123", the signature is the MD5 of the salt constant followed by "123".
        val timeStamp = System.currentTimeMillis().toString()
        val md5Value = "YOUR_SIGN_SALT" + timeStamp
        val md5_32 = Md5.md5(md5Value)

        // Only unionid is encrypted into the payload. The name and header URL are not sent here
        // and are kept for the failure branch.
        val dataAes = "{\"unionid\":\"$unionid\"}"
        val encryptData = AesUtil.encrypt(dataAes, "YOUR_AES_KEY")

        val disposable = ApiRequests.requestWeChatLogin(
            action,
            timeStamp,
            md5_32,
            encryptData,
            "YOUR_APP_ID",
            url,
            registrationSource?.appType,
            registrationSource?.sourceId,
            registrationSource?.accessUrl,
            registrationSource?.registType,
            registrationSource?.systemType,
            registrationSource?.resourcesId,

            object : BaseObserver<WeChatLoginResponseBean>(
                commonState,
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.DIALOG,
                0L
            ) {
                // Two failure kinds are told apart. A non-null bean means the server replied, so
                // its message and code are copied. A throwable alone gets a message from
                // ErrorMessageUtils. If both are null, nothing is posted.
                override fun notifyFailure(bean: WeChatLoginResponseBean?, throwable: Throwable?) {
                    super.notifyFailure(bean, throwable)
                    if (bean != null) {
                        _thirdParams.value = ThirdParams(
                            thirdparty = action,
                            unionid = unionid,
                            thirdName = name,
                            thirdHeadimgurl = headerUrl,
                            msg = bean.failMessage(),
                            code = bean.code()
                        )

                    } else if (throwable != null) {
                        _thirdParams.value = ThirdParams(
                            thirdparty = action,
                            unionid = unionid,
                            thirdName = name,
                            thirdHeadimgurl = headerUrl,
                            msg = ErrorMessageUtils.getErrorMessage(throwable)
                        )
                    }
                }

                // super.handleResult runs before publishing, so a GrtException it throws stops the
                // result from reaching loginResult.
                @Throws(GrtException::class)
                override fun handleResult(result: WeChatLoginResponseBean) {
                    super.handleResult(result)
                    _loginResult.value = result


                }
            }
        )
        // Hands the subscription to addDisposable so it is tied to this view model.
        disposable.let { addDisposable(disposable) }
    }

    /*三方登录的参数*/
    private val _thirdParams = MutableLiveData<ThirdParams>()
    /**
     * Carries the WeChat identity, along with the failure message and optional code, whenever
     * requestWechatLogin fails.
     */
    val thirdParams: LiveData<ThirdParams>
        get() = _thirdParams

    fun wechatThirdLogin(context: Activity, isRelationship: Boolean) {
        // When checkProtocolAgreed returns true, no authorization is started and no state is
        // posted.
        if (checkProtocolAgreed(context, isRelationship)) {
            return
        }
        wechatAuthorize(
            context,
            { platform, action, data: BaseResponseInfo?, openId ->
                LogUtils2.e("MobileLoginActivity", "onComplete:$platform,action:$action,data:$data")
                // The SDK callbacks may arrive off the main thread. Setting LiveData.value must
                // happen on the main thread, so every post is wrapped in runOnUiThread.
                context.runOnUiThread {
                    // A completion with a null or empty openId is reported as STATE_ERROR, and no
                    // login request is made.
                    if (openId.isNullOrEmpty()) {
                        _callbackResult.value = WechatCallbackResultStateBean(
                            STATE_ERROR,
                            platform, action, data = data
                        )
                    } else {
                        _callbackResult.value = WechatCallbackResultStateBean(
                            STATE_SUCCESS,
                            platform, action, data = data
                        )
                        // Assumes that a completion with an openId delivers UserInfo. Its name and
                        // image URL are forwarded for the failure case.
                        val userInfo = data as UserInfo
                        val name = userInfo.name
                        val imageUrl = userInfo.imageUrl

                        val thirdLoginUrl = ApiUrls.getInstance().relationLoginUrl(context)
                        // The openId is passed as the unionid that gets encrypted into the
                        // request, and TYPE_WECHAT is passed as the action.
                        requestWechatLogin(context, TYPE_WECHAT, openId, name, imageUrl, thirdLoginUrl)
                    }
                }

            },
            { platform, action ->
                LogUtils2.e("MobileLoginActivity", "onCancel:$platform,action:$action")
                // A cancellation carries only the platform and the action.
                context.runOnUiThread {
                    _callbackResult.value = WechatCallbackResultStateBean(
                        STATE_CANCEL,
                        platform, action
                    )
                }
            },
            { platform, action, errorCode, error ->
                LogUtils2.e(
                    "MobileLoginActivity",
                    "onError:$platform,action:$action,errorCode:$errorCode,error:$error"
                )
                // Errors keep the SDK's error code and error, so observers can tell them apart
                // from an empty-openId failure.
                context.runOnUiThread {
                    _callbackResult.value = WechatCallbackResultStateBean(
                        STATE_ERROR,
                        platform, action, errorCode, error = error
                    )
                }
            }
        )
    }

    /*微信登录状态*/
    private val _callbackResult = MutableLiveData<WechatCallbackResultStateBean>()
    /**
     * Receives one state per authorization attempt, posted before any server login result.
     */
    val callbackResult: LiveData<WechatCallbackResultStateBean>
        get() = _callbackResult
}
