/*
 * Sends an account rebind request and reports the outcome through two LiveData fields: the
 * response object on success, a display message on failure. The anonymous BaseObserver calls its
 * base handler first and then writes one of the fields. The resulting subscription is registered
 * with the base view model.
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

class ActiveRebindAccountViewModel : BaseNetViewModel() {
    /**
     * Written only from handleResult. Repeated calls to requestActiveRebind do not cancel earlier
     * ones, so overlapping requests write here in the order they complete.
     */
    val result = MutableLiveData<ApiResponse>()
    val message = MutableLiveData<String>()



    fun requestActiveRebind(
        mobile: String,
        verifyCode: String,
        type: Int,
        tempUToken: String,
        url: String
    ) {
        val disposable = ApiRequests.requestActiveRebindAccount(
            mobile,
            verifyCode,
            type,
            tempUToken,
            url,
            object : BaseObserver<ApiResponse>(
                commonState,
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.CUSTOMIZE
            ) {
                override fun notifyFailure(response: ApiResponse?, error: Throwable?) {
                    super.notifyFailure(response, error)
                    // A server response is preferred over the throwable; when neither is present,
                    // an empty string is still posted so observers get an update.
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
}
