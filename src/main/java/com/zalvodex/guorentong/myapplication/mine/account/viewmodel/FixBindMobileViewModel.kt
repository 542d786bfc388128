/*
 * Binds a mobile number using a verification code and type, sending them to a URL through
 * ApiRequests.requestEnrollSelection. It exposes the ApiResponse or a resolved failure text as
 * LiveData. It is the only model here with reset, which calls clearDisposables on what
 * addDisposable registered.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.account.resolveResponseMessage

import app.api.ApiRequests
import app.api.ApiResponse
import app.api.ErrorMessageUtils

class FixBindMobileViewModel : BaseNetViewModel() {

    /**
     * Holds the last successful response. Nothing here clears it, so after reset a screen still
     * sees the previous value.
     */
    val result = MutableLiveData<ApiResponse>()
    val message = MutableLiveData<String>()



    /**
     * The parameter order is mobile, verifyCode, type, url, and requestEnrollSelection receives
     * them unchanged in that order.
     */
    fun requestFixBindMobile(mobile: String, verifyCode: String, type: Int, url: String) {
        val disposable = ApiRequests.requestEnrollSelection(
            mobile,
            verifyCode,
            type,
            url,
            object : BaseObserver<ApiResponse>(
                commonState,
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.CUSTOMIZE
            ) {
                override fun notifyFailure(response: ApiResponse?, error: Throwable?) {
                    super.notifyFailure(response, error)
                    val resolvedMessage = when {
                        response != null -> resolveResponseMessage(
                            resultCode = response.resultCode,
                            fallbackMessage = response.message
                        )

                        error != null -> ErrorMessageUtils.getErrorMessage(error)
                        else -> ""
                    }
                    message.value = resolvedMessage
                }

                override fun handleResult(t: ApiResponse) {
                    super.handleResult(t)
                    result.value = t
                }
            }
        )
        addDisposable(disposable)
    }

    /** Leaving the screen drops the requests still under way, so their answers do not land on return. */
    fun reset() = clearDisposables()
}
