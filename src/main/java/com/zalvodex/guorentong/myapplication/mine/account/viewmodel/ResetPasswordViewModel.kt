/*
 * Sends a password reset (mobile, verification code, type, new password, platform id) through
 * ApiRequests.requestResetPassword. requestResetPassword registers the subscription with
 * addDisposable and passes a BaseObserver that shares commonState. A successful ApiResponse is
 * published to result, and failure text is published to message. No error code is published.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.ApiResponse
import app.api.ErrorMessageUtils
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage

class ResetPasswordViewModel : BaseNetViewModel() {
    private val _result = MutableLiveData<ApiResponse>()
    val result: LiveData<ApiResponse> get() = _result

    private val _message = MutableLiveData<String>()
    val message: LiveData<String> get() = _message

    fun requestResetPassword(
        mobile: String,
        verificationCode: String,
        type: Int,
        password: String,
        platformId: String,
        url: String
    ) {
        addDisposable(
            ApiRequests.requestResetPassword(
                mobile, verificationCode, type, password, platformId, url, object : BaseObserver<ApiResponse>(
                    commonState,
                    BaseObserver.ERROR_MODEL.NONE,
                    BaseObserver.LOADING_STYLE.CUSTOMIZE,
                ) {
                    override fun notifyFailure(bean: ApiResponse?, throwable: Throwable?) {
                        super.notifyFailure(bean, throwable)
                        val message = if (bean != null) {
                            // currentItem = 4 is passed for a failed bean, unlike the login
                            // screens' 6 and the sign-up and rebind calls, which pass none;
                            // resultCode and message are forwarded unchanged.
                            getSmsErrorMessage(bean.resultCode, bean.message, currentItem = 4)
                        } else if (throwable != null) {
                            // Throwables of any type are mapped by ErrorMessageUtils alone.
                            ErrorMessageUtils.getErrorMessage(throwable)
                        } else {
                            ""
                        }
                        // Failure text replaces any earlier message; result is left untouched.
                        _message.value = message
                    }

                    override fun handleResult(t: ApiResponse) {
                        super.handleResult(t)
                        // The whole ApiResponse is exposed, so the caller must inspect it itself.
                        _result.value = t
                    }
                })
        )
    }
}
