/*
 * Sends an add-apply-refund request and shows its outcome to observers through two LiveData
 * streams: the full response on success and one error string on failure. requestAddApplyRefund
 * passes all eight arguments to ApiRequests and hands the returned disposable to addDisposable
 * from the base view model. Its observer callback then writes one of the two private
 * MutableLiveData fields.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.ApiResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class AddApplyRefundViewModel : BaseNetViewModel() {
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

    fun requestAddApplyRefund(
        url: String,
        userId: String,
        orderNo: String,
        orderId: String,
        type: Int,
        productName: String,
        salePrice: String,
        refundReason: String
    ) {
        addDisposable(ApiRequests.requestAddApplyRefund(
            url, userId, orderNo, orderId, type, productName, salePrice, refundReason,
            object : BaseObserver<ApiResponse>(
                commonState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE
            ) {
                override fun handleResult(t: ApiResponse) {
                    super.handleResult(t)
                    result.value = t
                }

                // Uses the response's message first, then the throwable's message, then an empty
                // string when both are null, so messageLiveData never receives null from here.
                override fun notifyFailure(t: ApiResponse?, e: Throwable?) {
                    super.notifyFailure(t, e)
                    message.value = t?.message ?: e?.message ?: ""
                }

            }
        ))

    }
}
