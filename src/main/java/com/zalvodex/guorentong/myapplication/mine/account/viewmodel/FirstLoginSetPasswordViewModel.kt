/*
 * Sends password and newPassword for a first-login password change to a URL and exposes the
 * ApiResponse or a resolved failure text as LiveData. The observer uses ERROR_MODEL.NONE with the
 * customised loading style. Both callbacks run the base handling before publishing.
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

class FirstLoginSetPasswordViewModel : BaseNetViewModel() {
    val result = MutableLiveData<ApiResponse>()
    val message = MutableLiveData<String>()



    fun requestFirstLoginSetPassword(
        url: String,
        password: String,
        newPassword: String
    ) {
        val disposable = ApiRequests.requestFirstLoginSetPassword(
            url,
            password,
            newPassword,
            object : BaseObserver<ApiResponse>(
                commonState,
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.CUSTOMIZE
            ) {
                override fun notifyFailure(response: ApiResponse?, error: Throwable?) {
                    super.notifyFailure(response, error)
                    val resolvedMessage = when {
                        // This is the only model here that passes type = 4 to
                        // resolveResponseMessage; the others leave type out, so this call alone
                        // selects that variant of the lookup.
                        response != null -> resolveResponseMessage(
                            resultCode = response.resultCode,
                            fallbackMessage = response.message,
                            type = 4
                        )

                        error != null -> ErrorMessageUtils.getErrorMessage(error)
                        else -> ""
                    }
                    message.value = resolvedMessage
                }

                override fun handleResult(t: ApiResponse) {
                    super.handleResult(t)
                    // setValue needs the main thread, so this relies on BaseObserver delivering
                    // handleResult there.
                    result.value = t
                }
            }
        )
        addDisposable(disposable)
    }
}
