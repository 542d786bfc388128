/*
 * Requests a verification code and publishes the outcome on one of two LiveData streams:
 * successResult when the base observer accepts the response, failureResult otherwise.
 * requestVerifyCode builds an encoded token from the current time and the mobile number, passes it
 * with the other arguments to ApiRequests, and registers the subscription with addDisposable so
 * that reset can cancel it. Both observer callbacks run resolveMessage to turn a result code or a
 * throwable into the text shown to the user, and both replace the response's data with the scene.
 * requestVerifyCode2 only maps the screens' arguments onto requestVerifyCode.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.util.LogUtils2
import app.util.CommonUtils
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.bean.VerifyCodeResponse
import com.zalvodex.guorentong.myapplication.bean.VerifyCodeResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import crypto.AesUtil
import java.net.URLEncoder

class GetLoginVerifyCodeViewModel : BaseNetViewModel() {

    val successResult = MutableLiveData<VerifyCodeResponse>()

    val failureResult = MutableLiveData<VerifyCodeResponse>()

    /**
     * Hands out the same object as successResult, typed read-only; the failure accessor below does
     * the same for failureResult.
     */
    fun verifyCodeSuccessLiveData(): LiveData<VerifyCodeResponse> = successResult

    fun verifyCodeFailLiveData(): LiveData<VerifyCodeResponse> = failureResult

    /**
     * A response takes precedence over the throwable. Its code selects a fixed message, and
     * flowType changes the result only for codes 1000 and 1004. Unknown codes fall back to
     * failMessage, or to an empty string. The result is null when both arguments are null, and for
     * code 1004 in flow 7, so setMessage can receive null.
     */
    private fun resolveMessage(response: VerifyCodeResponse? = null, t: Throwable? = null, flowType: Int): String? {
        return if (response != null) {
            when (response.code()) {
                0 -> {
                    "验证码已发送，30分钟内有效"
                }
                500 -> {
                    "验证码发送失败！"
                }
                501 -> {
                    "您1分钟内已获取过验证码，请1分钟后再获取"
                }
                502, 503 -> {
                    "获取验证码超过上限，24小时后再试"
                }
                504 -> {
                    "请输入有效验证码"
                }
                1000 -> {
                    // Flow 4 gets the forgotten-password wording for an unregistered number; every
                    // other flow gets the plain wording.
                    if (flowType == 4) {
                        "该手机号未注册,无法找回密码"
                    } else {
                        "该手机号未注册"
                    }
                }
                1001 -> {
                    "当前用户不可用"
                }
                1002 -> {
                    "您的账号已被冻结，请15分钟后再登录"
                }
                1004 -> {
                    // Flow 7 gets no message for code 1004.
                    if (flowType == 7) {
                        null
                    } else {
                        "该手机号已被注册"
                    }
                }
                else -> {
                    response.failMessage() ?: ""
                }
            }
        } else {
            if (t != null) {
                // A GrtException carries the server's message. Any other throwable gets the
                // no-network text only when getNetworkType reports 0; otherwise it gets an empty
                // string.
                if (t is GrtException) {
                    //业务异常，返回mes（即msg）
                    t.message ?: ""
                } else {
                    if (CommonUtils.getNetworkType(MyApplication.instance) == 0) "当前网络不可用，请检查你的网络设置" else ""
                }
            } else null
        }
    }


    fun requestVerifyCode(scene: Int, useForLogin: Int, mobile: String, passWord: String? = "",
                          url: String, flowType: Int = 5, sendPhoneNumToSelf: Boolean, verificationToken: String? = null) {
        // The plaintext is "<millis>,2,<mobile>"; for example, time 123 and mobile 555 give
        // "123,2,555".
        val verificationString = System.currentTimeMillis().toString()+",2"+","+mobile
        LogUtils2.e("GetLoginVerifyCodeViewModel", "verificationString:$verificationString")
        val encrypt = AesUtil.encrypt(verificationString, "")
        LogUtils2.e("GetLoginVerifyCodeViewModel", "encrypt:$encrypt")
        // The encrypted text is URL-encoded and then Base64-encoded from its UTF-8 bytes; trim
        // drops the trailing newline that Base64.DEFAULT appends.
        val encode = URLEncoder.encode(encrypt, "utf-8")
        LogUtils2.e("GetLoginVerifyCodeViewModel", "encode:$encode")
        val verificationStringBase64 = Base64.encodeToString(encode.toByteArray(Charsets.UTF_8), Base64.DEFAULT).trim()
        LogUtils2.e("GetLoginVerifyCodeViewModel", "verificationStringBase64:$verificationStringBase64")
        // Only SCENE_PRIMARY uses the custom loading style; other scenes load with no indicator.
        addDisposable(ApiRequests.requestVerifyCode(scene, useForLogin, mobile, passWord, sendPhoneNumToSelf, url, verificationStringBase64, verificationToken,
            object : BaseObserver<VerifyCodeResponse>(commonState, BaseObserver.ERROR_MODEL.NONE,
                if (scene == SCENE_PRIMARY) BaseObserver.LOADING_STYLE.CUSTOMIZE else BaseObserver.LOADING_STYLE.NONE) {
            override fun notifyFailure(bean: VerifyCodeResponse?, throwable: Throwable?) {
                super.notifyFailure(bean, throwable)
                val message = resolveMessage(bean, throwable, flowType)
                // With a response, its account is kept while the scene and message are replaced.
                // With only a throwable, a response is built with resultCode -100 and success
                // false. With neither, failureResult receives null.
                val newBean = if (bean != null) {
                    bean.apply {
                        this.data = VerifyCodeResponseData(scene, this.data?.account)
                        this.setMessage(message)
                    }
                } else {
                    if (throwable != null) {
                        VerifyCodeResponse(VerifyCodeResponseData(scene)).apply {
                            this.setMessage(message)
                            //无响应时构造一个失败结果
                            this.resultCode = -100
                            this.success = false
                        }
                    } else {
                        null
                    }
                }

                failureResult.value = newBean
            }

            @Throws(GrtException::class)
            override fun handleResult(baseResp: VerifyCodeResponse) {
                super.handleResult(baseResp)
                // Any account sent by the server is dropped here, because the data keeps only the
                // scene. The message comes from the code; for example, code 0 gives the "sent,
                // valid for 30 minutes" text.
                baseResp.data = VerifyCodeResponseData(scene)
                baseResp.setMessage(resolveMessage(baseResp, flowType = flowType))
                successResult.value = baseResp
            }
        }))
    }

    /**
     * The screens' form of requestVerifyCode: codeType 0 asks for an SMS and 1 for a voice call
     * (it comes back as data.codeType), verifyType is the business the code is for, scene the
     * flow whose messages are shown (4 forgotten password). Each screen names its "send to this
     * mobile" flag and its behaviour-check token in its own way.
     */
    fun requestVerifyCode2(
        codeType: Int, verifyType: Int, mobile: String, tempToken: String? = null, url: String,
        token: String? = null, behavior: String? = null, scene: Int = 5,
        flag: Boolean? = null, isRobotServiceCall: Boolean? = null, isBind: Boolean? = null,
        showLoading: Boolean? = null, needAudio: Boolean? = null, forceBusinessType: Boolean? = null,
        isVoice: Boolean? = null, source: Int? = null
    ) {
        // The first non-null flag wins, in the order listed. When all of them are null, toSelf is
        // true only for codeType 0. source overrides scene, and token overrides behavior.
        val toSelf = flag ?: isRobotServiceCall ?: isBind ?: showLoading ?: needAudio ?: forceBusinessType
            ?: isVoice ?: (codeType == SCENE_PRIMARY)
        requestVerifyCode(codeType, verifyType, mobile, tempToken, url, source ?: scene, toSelf, token ?: behavior)
    }

    companion object {

        /**
         * Compared with scene in requestVerifyCode and with codeType in requestVerifyCode2.
         */
        const val SCENE_PRIMARY = 0

        const val SCENE_SECONDARY = 1

    }

    /** Leaving the screen drops the requests still under way, so their answers do not land on return. */
    fun reset() = clearDisposables()
}
