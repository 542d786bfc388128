/*
 * Fetches refund description content for a URL and publishes either the parsed bean or a failure
 * message through read-only LiveData views over private mutable fields. The request's disposable
 * goes to addDisposable from the base class. The anonymous BaseObserver sends success to
 * resultLiveData and failure to messageLiveData, and each callback calls its super method first.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.ApplyRefundDescResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class ApplyRefundDescViewModel : BaseNetViewModel() {
    private val result = MutableLiveData<ApplyRefundDescResponseBean>()
    val resultLiveData: LiveData<ApplyRefundDescResponseBean>
        get() {
            return result
        }

    private val message = MutableLiveData<String>()
    val messageLiveData: LiveData<String>
        get() {
            return message
        }

    fun requestApplyRefundDesc(url: String) {
        addDisposable(ApiRequests.requestApplyRefundDesc(
            url,
            object : BaseObserver<ApplyRefundDescResponseBean>(
                commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.NONE
            ) {
                override fun notifyFailure(t: ApplyRefundDescResponseBean?, e: Throwable?) {
                    super.notifyFailure(t, e)
                    // The bean's own message wins over the exception text, and an empty string is
                    // posted when neither exists.
                    message.value = t?.message ?: e?.message ?: ""
                }

                override fun handleResult(t: ApplyRefundDescResponseBean) {
                    super.handleResult(t)
                    result.value = t
                }

            }
        ))
    }

}
