/*
 * Sends a changed name to the server through requestFixNickName and publishes the outcome through
 * LiveData. The nickName argument is passed to the request unchanged. BaseObserver is given a
 * dialog loading style and toast error mode. Success exposes the raw ApiResponse, and failure
 * exposes text derived from the response's result code when a response exists.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.ApiResponse
import app.api.ErrorMessageUtils
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage

class FixRealNameViewModel : BaseNetViewModel() {

    private val resultData = MutableLiveData<ApiResponse>()
    private val messageData = MutableLiveData<String>()

    val resultLiveData: LiveData<ApiResponse>
        get() = resultData
    val messageLiveData: LiveData<String>
        get() = messageData

    fun fixRealName(url: String, nickName: String)  {
        addState(ApiRequests.requestFixNickName(url, nickName, object: BaseObserver<ApiResponse>(commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
            override fun handleResult(t: ApiResponse) {
                super.handleResult(t)
                resultData.value = t
            }

            override fun notifyFailure(t: ApiResponse?, e: Throwable?) {
                super.notifyFailure(t, e)
                // When a response object is present, getSmsErrorMessage combines its resultCode
                // and message. Otherwise ErrorMessageUtils formats the exception, and an empty
                // string covers both being null.
                messageData.value = if (t != null) getSmsErrorMessage(t.resultCode, t.message) else if (e != null) ErrorMessageUtils.getErrorMessage(e) else ""
            }

        }))
    }
}
