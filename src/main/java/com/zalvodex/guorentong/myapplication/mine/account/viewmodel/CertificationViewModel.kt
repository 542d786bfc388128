/*
 * Submits a certification request with a name and ID number to a URL and exposes either the
 * ApiResponse or a resolved failure text as LiveData. The observer uses ERROR_MODEL.NONE rather
 * than TOAST and builds the failure text itself. Each callback calls its base implementation
 * before publishing.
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

class CertificationViewModel : BaseNetViewModel() {
    val result = MutableLiveData<ApiResponse>()
    val message = MutableLiveData<String>()



    /**
     *  name	真实姓名
     *  idNum	证件号码
     */
    fun requestCertification(name: String, idNum: String, url: String) {
        val disposable = ApiRequests.requestCertification(
            name,
            idNum,
            url,
            object : BaseObserver<ApiResponse>(
                commonState,
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.CUSTOMIZE
            ) {
                override fun notifyFailure(response: ApiResponse?, error: Throwable?) {
                    super.notifyFailure(response, error)
                    // A response goes through resolveResponseMessage, with the server's own
                    // message as the fallback; a bare throwable goes through ErrorMessageUtils;
                    // with neither, an empty string is posted.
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
