/*
 * Sends a JSON string for one device, given by deviceType and deviceId, through
 * ApiRequests.requestJsonAck. It reports the ApiResponse through persistResult or a failure text
 * through errorMessage. Unlike the other two models, its BaseObserver uses ERROR_MODEL.NONE
 * together with LOADING_STYLE.NONE.
 */
package com.zalvodex.guorentong.myapplication.project

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import app.api.ApiRequests
import app.api.ApiResponse

class DaNnengShouPersistModel : BaseNetViewModel() {

    private val mutablePersistResult = MutableLiveData<ApiResponse>()
    val persistResult: LiveData<ApiResponse> = mutablePersistResult

    private val mutableErrorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> = mutableErrorMessage

    fun requestDaNnengShouPersist(url: String, deviceType: String, deviceId: String, jsonString: String) {
        addDisposable(
            ApiRequests.requestJsonAck(url, deviceType, deviceId, jsonString,
                object : BaseObserver<ApiResponse>(
                    commonState,
                    BaseObserver.ERROR_MODEL.NONE,
                    BaseObserver.LOADING_STYLE.NONE
                ) {
                    override fun notifyFailure(response: ApiResponse?, throwable: Throwable?) {
                        super.notifyFailure(response, throwable)
                        // Failure text comes from response.failMessage() rather than message. A
                        // throwable's message is used directly, with no GrtException check and no
                        // network fallback text.
                        val str = if (response != null) response.failMessage() else if (throwable != null) throwable.message else ""
                        // The elvis operator turns a null message into an empty string, so this
                        // setter never posts null.
                        mutableErrorMessage.value = str ?: ""
                    }

                    @Throws(GrtException::class)
                    override fun handleResult(t: ApiResponse) {
                        super.handleResult(t)
                        // This is published only after the base handleResult completes without
                        // throwing.
                        mutablePersistResult.value = t
                    }
                })
        )
    }
}
