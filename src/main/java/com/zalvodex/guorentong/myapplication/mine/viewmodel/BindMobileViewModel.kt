/*
 * Submits a mobile number together with its verification code and timestamp to bind the phone. The
 * outcome is published as either the raw ApiResponse or an error string. The inline observer uses
 * TOAST errors and CUSTOMIZE loading, and converts failures into readable text before posting
 * them.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.ApiResponse
import app.api.ErrorMessageUtils
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage

class BindMobileViewModel: BaseNetViewModel() {
    private val resultData = MutableLiveData<ApiResponse>()
    private val messageData = MutableLiveData<String?>()

    val messageLiveData: LiveData<String?>
        get() = messageData

    val resultLiveData: LiveData<ApiResponse>
        get() = resultData


    /**
     * The timestamp is passed straight through to ApiRequests.requestBindMobile along with the
     * url, mobile and code.
     */
    fun requestBindMobile(mobileStr: String, verifyCode: String,timestamp:Int, url: String) {
        val observableSubscribe = ApiRequests.requestBindMobile(url, mobileStr, verifyCode,timestamp,object : BaseObserver<ApiResponse>(
                commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.CUSTOMIZE) {
            override fun notifyFailure(res: ApiResponse?, t: Throwable?) {
                super.notifyFailure(res, t)
                val msg = when {
                    // Server failures are turned into text by getSmsErrorMessage from the result
                    // code and message. Transport failures go through
                    // ErrorMessageUtils.getErrorMessage, and an empty string is posted when
                    // neither is present.
                    res != null -> getSmsErrorMessage(res.resultCode,res.message)
                    t != null -> ErrorMessageUtils.getErrorMessage(t)
                    else -> ""
                }
                messageData.value = msg
            }

            @Throws(GrtException::class)
            override fun handleResult(t: ApiResponse) {
                super.handleResult(t)
                // Only reached on success; the full ApiResponse is posted for the screen to
                // inspect.
                resultData.value = t
            }
        })
        addDisposable(observableSubscribe)
    }


}
