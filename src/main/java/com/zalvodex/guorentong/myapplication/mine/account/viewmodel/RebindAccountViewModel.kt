/*
 * Submits a mobile number, a verification code and an integer type through
 * ApiRequests.requestEnrollSelection, then exposes either the raw ApiResponse or failure text.
 * requestRebindAccount registers the call with addDisposable. The BaseObserver shares commonState,
 * publishes successes to result and publishes failures to message. No error code is exposed.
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

class RebindAccountViewModel : BaseNetViewModel() {
    private val _result = MutableLiveData<ApiResponse>()
    val result: LiveData<ApiResponse> get() = _result

    private val _message = MutableLiveData<String>()
    val message: LiveData<String> get() = _message

    fun requestRebindAccount(
        mobile: String,
        verifyCode: String,
        type: Int,
        url: String
    ) {
        addDisposable(
            ApiRequests.requestEnrollSelection(
                mobile, verifyCode, type, url, object : BaseObserver<ApiResponse>(
                    commonState,
                    BaseObserver.ERROR_MODEL.NONE,
                    BaseObserver.LOADING_STYLE.CUSTOMIZE,
                ) {
                    override fun notifyFailure(bean: ApiResponse?, throwable: Throwable?) {
                        super.notifyFailure(bean, throwable)
                        val message = if (bean != null) {
                            // Only resultCode and the bean's own message reach getSmsErrorMessage;
                            // no currentItem is passed here.
                            getSmsErrorMessage(bean.resultCode, bean.message)
                        } else if (throwable != null) {
                            // Every throwable, GrtException included, goes through
                            // ErrorMessageUtils; there is no network check and no fixed text for
                            // code 1107.
                            ErrorMessageUtils.getErrorMessage(throwable)
                        } else {
                            ""
                        }
                        _message.value = message
                    }

                    override fun handleResult(t: ApiResponse) {
                        super.handleResult(t)
                        // Success leaves message unchanged, so a screen watching both streams may
                        // still hold older failure text.
                        _result.value = t
                    }
                })
        )
    }

}
