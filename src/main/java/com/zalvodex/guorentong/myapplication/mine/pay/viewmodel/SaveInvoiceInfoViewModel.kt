/*
 * Submits invoice details for an order item as a field map and reports the result through
 * LiveData: the plain ApiResponse acknowledgment on success, or a failure message. The map goes
 * unchanged to ApiRequests.requestMapAck, and the observer uses toast errors with a dialog loading
 * style.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.ApiResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class SaveInvoiceInfoViewModel : BaseNetViewModel() {

    private val _response = MutableLiveData<ApiResponse>()
    private val _message = MutableLiveData<String>()

    val message: LiveData<String> get() = _message
    val response: LiveData<ApiResponse> get() = _response

    /**
     * fieldMaps allows null values; nothing is added here, so the caller must build the full set
     * of invoice fields.
     */
    fun requestOrderItemInvoice(url: String, fieldMaps: Map<String, Any?>) {
        addDisposable(
            ApiRequests.requestMapAck(
                url,
                fieldMaps,
                object : BaseObserver<ApiResponse>(
                    commonState,
                    BaseObserver.ERROR_MODEL.TOAST,
                    BaseObserver.LOADING_STYLE.DIALOG
                ) {
                    override fun notifyFailure(bean: ApiResponse?, e: Throwable?) {
                        super.notifyFailure(bean, e)
                        val msg = if (bean != null) bean.failMessage() else if (e != null) e.message else ""
                        _message.value = msg
                    }

                    @Throws(GrtException::class)
                    override fun handleResult(t: ApiResponse) {
                        super.handleResult(t)
                        // Only a response that passes the base handler without a GrtException
                        // reaches observers.
                        _response.value = t
                    }
                })
        )
    }

}
