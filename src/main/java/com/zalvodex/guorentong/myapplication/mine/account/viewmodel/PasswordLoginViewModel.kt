/*
 * Runs a mobile-and-password login through ApiRequests and reports the result through loginResult,
 * message and errorCode. requestPasswordLogin forwards its six arguments in declared order,
 * together with a BaseObserver tied to commonState, and registers the subscription with
 * addDisposable. On failure, the observer chooses display text from either the response bean or
 * the throwable, and it sets errorCode before message. On success, it only publishes the bean.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.ErrorMessageUtils
import app.util.CommonUtils
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.bean.PasswordLoginResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage

class PasswordLoginViewModel : BaseNetViewModel() {
    private val _loginResult = MutableLiveData<PasswordLoginResponseBean>()
    val loginResult: LiveData<PasswordLoginResponseBean> get() = _loginResult

    private val _message = MutableLiveData<String>()
    val message: LiveData<String> get() = _message

    private val _errorCode = MutableLiveData<Int>()
    /**
     * Holds the bean's resultCode (0 if null), GrtException.code, or another throwable's hashCode,
     * depending on the failure path.
     */
    val errorCode: LiveData<Int> get() = _errorCode

    fun requestPasswordLogin(
        platformId: String,
        mobile: String,
        passwprd: String,
        imgCode: String,
        key: String,
        url: String
    ) {
        addDisposable(
            ApiRequests.requestPasswordLogin(
                platformId, mobile, passwprd, imgCode, key,url,
                object : BaseObserver<PasswordLoginResponseBean>(
                    commonState,
                    BaseObserver.ERROR_MODEL.NONE,
                    BaseObserver.LOADING_STYLE.CUSTOMIZE,
                ) {
                    override fun notifyFailure(
                        bean: PasswordLoginResponseBean?,
                        throwable: Throwable?
                    ) {
                        super.notifyFailure(bean, throwable)

                        // For a failed response bean, getSmsErrorMessage receives resultCode and
                        // failMessage() along with the bean data's loginAfter as readyTime and
                        // tryTimesLeft as loginCount; currentItem is 6, the same value the
                        // organizational login passes.
                        val message = if (bean != null) {
                            val code = bean?.resultCode ?: 0
                            bean.failMessage()
                            val message2 = getSmsErrorMessage(
                                bean.resultCode,
                                bean.failMessage(),
                                currentItem = 6,
                                readyTime = bean.data.loginAfter,
                                loginCount = bean.data.tryTimesLeft
                            )
                            // The code is published before message so that observers of errorCode
                            // have it when the message update fires.
                            _errorCode.value = code
                            message2

                        } else if (throwable != null) {
                            // API errors get their text from ErrorMessageUtils and their code from
                            // the exception. Code 1107 overrides that text with a fixed prompt.
                            if (throwable is GrtException) {
                                val message = ErrorMessageUtils.getErrorMessage(throwable)
                                _errorCode.value = throwable.code
                                // 1107: the image captcha has to be filled in
                                if (throwable.code==1107){
                                    "请填写图形验证码"
                                }else{
                                    message
                                }

                            } else {
                                // With no server code available, the throwable's hashCode is used
                                // as the error code.
                                _errorCode.value = throwable.hashCode()
                                // A network type of 0 yields the network-unavailable text;
                                // otherwise the generic login-failed text is used.
                                if (CommonUtils.getNetworkType(MyApplication.instance) == 0) {
                                     "当前网络不可用，请检查你的网络设置"
                                } else {
                                    "登录失败，请稍后重试"
                                }
                            }
                        } else {
                            ""
                        }

                        // The value is a String in every branch, and setValue requires the main
                        // thread.
                        _message.value = message!!

                    }

                    override fun handleResult(t: PasswordLoginResponseBean) {
                        super.handleResult(t)
                        // loginResult is the only stream updated on success.
                        _loginResult.value = t
                    }
                })
        )
    }

}
