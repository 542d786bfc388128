/*
 * Asks the server for a payment jump URL for a given order and publishes the returned bean or a
 * failure message through LiveData. Its observer uses LAYOUT for both the error mode and the
 * loading style and passes an extra 0L. The other pay view models here use toast errors and a
 * dialog loading style instead.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.PayJumpUrlResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class PayJumpUrlViewModel : BaseNetViewModel() {

    private val _response = MutableLiveData<PayJumpUrlResponseBean>()
    private val _message = MutableLiveData<String>()

    val message: LiveData<String> get() = _message
    val response: LiveData<PayJumpUrlResponseBean> get() = _response

    /**
     * Passes a fixed 1 as the second argument to requestPayJumpUrl, ahead of orderId and orderNo,
     * and callers cannot change it.
     */
    fun requestPayJumpUrl(url: String, orderId: String, orderNo: String) {
        addDisposable(
            ApiRequests.requestPayJumpUrl(
                url,
                1,
                orderId,
                orderNo,
                object : BaseObserver<PayJumpUrlResponseBean>(
                    commonState,
                    BaseObserver.ERROR_MODEL.LAYOUT,
                    BaseObserver.LOADING_STYLE.LAYOUT,
                    0L
                ) {
                    override fun notifyFailure(bean: PayJumpUrlResponseBean?, e: Throwable?) {
                        super.notifyFailure(bean, e)
                        val msg = if (bean != null) bean.failMessage() else if (e != null) e.message else ""
                        _message.value = msg
                    }

                    @Throws(GrtException::class)
                    override fun handleResult(t: PayJumpUrlResponseBean) {
                        // response is set only after the base handler returns without throwing.
                        super.handleResult(t)
                        _response.value = t
                    }
                })
        )
    }
}
