/*
 * Adds the items named by dataIds to the cart and reports the result through LiveData. On success
 * the observer posts the raw ApiResponse. On failure it posts the response's failMessage(), or
 * else the exception message, or else an empty string.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.ApiResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class CartAddCommodityViewModel : BaseNetViewModel() {
    private val result = MutableLiveData<ApiResponse>()
    val resultLiveData: LiveData<ApiResponse>
        get() {
            return result
        }

    private val message = MutableLiveData<String>()
    val messageLiveData: LiveData<String>
        get() {
            return message
        }

    fun requestCartAddCommodity(url: String, dataIds: String) {
        addDisposable(ApiRequests.requestCartAddCommodity(
            url, dataIds,
            object : BaseObserver<ApiResponse>(
                commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun notifyFailure(t: ApiResponse?, e: Throwable?) {
                    super.notifyFailure(t, e)
                    message.value = t?.failMessage() ?: e?.message ?: ""
                }

                // No extra processing happens here: observers receive the same response object
                // that reached handleResult, after the base class has handled it.
                override fun handleResult(t: ApiResponse) {
                    super.handleResult(t)
                    result.value = t
                }

            }
        ))
    }

}
