/*
 * Moves the account from one mobile number to another in a single request. The old number goes
 * with its code and type, the new number with its code and type, and all of it is sent to one URL.
 * Success publishes the ApiResponse and failure publishes a resolved text, each after the base
 * observer's own handling. Errors use the TOAST model.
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

class ChangeUserMobileViewModel : BaseNetViewModel() {
    val result = MutableLiveData<ApiResponse>()
    val message = MutableLiveData<String>()



    /**
     * The url comes first here, unlike most sibling models. The arguments are forwarded in exactly
     * this order, so swapping the unbind and bind pairs would send the numbers in the wrong roles.
     */
    fun requestChangeUserMobile(
        url: String,
        unbindMobile: String,
        unbindCode: String,
        unbindType: Int,
        bindMobile: String,
        bindCode: String,
        bindType: Int
    ) {
        val disposable = ApiRequests.requestChangeUserMobile(
            url,
            unbindMobile,
            unbindCode,
            unbindType,
            bindMobile,
            bindCode,
            bindType,
            object : BaseObserver<ApiResponse>(
                commonState,
                BaseObserver.ERROR_MODEL.TOAST,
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
        // Registered with the base view model, like the other requests in this set.
        addDisposable(disposable)
    }
}
