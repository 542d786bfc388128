/*
 * Requests management info for a tenant and publishes the outcome through two LiveData streams:
 * the full response on success and a text message on failure. Callers observe getInfoData and
 * getErrorData, which hand out read-only views of the private mutable fields.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.ApiResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class ManagementInfoModel : BaseNetViewModel() {

    private val infoLiveData: MutableLiveData<ApiResponse> = MutableLiveData<ApiResponse>()
    private val errorLiveData: MutableLiveData<String> = MutableLiveData<String>()

    fun getInfoData(): LiveData<ApiResponse> {
        return infoLiveData
    }

    fun getErrorData(): LiveData<String> {
        return errorLiveData
    }

    fun requestManagementInfo(url: String, tenantId: String) {
        val disposable = ApiRequests.requestModuleAck(url, tenantId,
                object : BaseObserver<ApiResponse>(commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {

                    // The base handling runs first, and then the response is published to
                    // observers.
                    override fun handleResult(apiResponse: ApiResponse) {
                        super.handleResult(apiResponse)
                        infoLiveData.value = apiResponse
                    }

                    override fun notifyFailure(apiResponse: ApiResponse?, error: Throwable?) {
                        super.notifyFailure(apiResponse, error)

                        // When a response exists, its failMessage is used. Otherwise the
                        // throwable's message is used, or an empty string when both the response
                        // and the throwable are null.
                        val message =
                            if (apiResponse != null) apiResponse.failMessage() else error?.message
                                ?: ""
                        errorLiveData.value = message
                    }
                })
        addDisposable(disposable)
    }
}
