/*
 * Sends a merchant password change through ApiRequests and republishes the outcome on two LiveData
 * streams: successful responses go to getResult and failure text goes to getErrorMessage. The
 * observer is built with commonState, toast error handling and no loading indicator, and its
 * subscription is passed to addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.ApiResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class UpdatePasswordMerchantModel : BaseNetViewModel() {

    private val errorLiveData = MutableLiveData<String>()
    private val resultLiveData = MutableLiveData<ApiResponse>()

    fun getErrorMessage(): LiveData<String> = errorLiveData

    fun getResult(): LiveData<ApiResponse> = resultLiveData

    fun requestUpdatePassword(url: String, merchantId: String, oldPassword: String, newPassword: String, confirmPassword: String) {
        val disposable = ApiRequests.updateMerchantPassword(url,merchantId,oldPassword,newPassword,confirmPassword,object :
            BaseObserver<ApiResponse>(commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.NONE) {
            override fun notifyFailure(response: ApiResponse?, error: Throwable?) {
                super.notifyFailure(response, error)
                // Prefers the response's message, then a GrtException's message, then an empty
                // string; the trailing !! throws if the chosen message is null.
                errorLiveData.value = (if (response != null) {
                    response.message
                } else {
                    if (error != null && error is GrtException) {
                        error.message
                    } else {
                        ""
                    }
                })!!
            }

            @Throws(GrtException::class)
            override fun handleResult(t: ApiResponse) {
                // The base handling runs before the value is published; assigning value rather
                // than posting requires this callback to run on the main thread.
                super.handleResult(t)
                resultLiveData.value = t
            }
        })
        addDisposable(disposable)
    }
}
