/*
 * Rebinds the account's mobile number with a verification code and reports the outcome through
 * LiveData. The loading style is CUSTOMIZE rather than DIALOG, and errors use toast mode. Success
 * exposes the raw ApiResponse. Failure exposes text built by getSmsErrorMessage from a response,
 * or by ErrorMessageUtils from an exception.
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

class RebindMobileViewModel : BaseNetViewModel() {

    private val resultData = MutableLiveData<ApiResponse>()
    private val messageData = MutableLiveData<String>()

    val resultLiveData: LiveData<ApiResponse>
        get() = resultData
    val messageLiveData: LiveData<String>
        get() = messageData

    fun rebindMobile(mobileStr: String, verifyCode: String, type: Int, url: String) {
        // The url parameter comes last in rebindMobile but first in requestRebindMobile.
        // mobileStr, verifyCode and type keep their order and are passed unchanged.
        addState(ApiRequests.requestRebindMobile(url, mobileStr, verifyCode, type, object: BaseObserver<ApiResponse>(commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.CUSTOMIZE) {
            override fun handleResult(t: ApiResponse) {
                super.handleResult(t)
                resultData.value = t
            }

            override fun notifyFailure(t: ApiResponse?, e: Throwable?) {
                super.notifyFailure(t, e)
                messageData.value = if (t != null) getSmsErrorMessage(t.resultCode, t.message) else if (e != null) ErrorMessageUtils.getErrorMessage(e) else ""
            }

        }))
    }
}
