/*
 * Fetches a tenant's payment configuration and publishes the bean on success, or a failure text on
 * error, through LiveData. Like the jump URL request, its observer uses LAYOUT for both the error
 * and loading modes and passes an extra 0L argument.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class PaymentConfigViewModel : BaseNetViewModel() {

    private val _response = MutableLiveData<PaymentConfigResponseBean>()
    private val _message = MutableLiveData<String>()

    val message: LiveData<String> get() = _message
    val response: LiveData<PaymentConfigResponseBean> get() = _response

    fun requestPaymentConfig(url: String, tenantId: String) {
        addDisposable(
            ApiRequests.requestPaymentConfig(
                url,
                tenantId,
                object : BaseObserver<PaymentConfigResponseBean>(
                    commonState,
                    BaseObserver.ERROR_MODEL.LAYOUT,
                    BaseObserver.LOADING_STYLE.LAYOUT,
                    0L
                ) {
                    override fun notifyFailure(bean: PaymentConfigResponseBean?, e: Throwable?) {
                        super.notifyFailure(bean, e)
                        // The value is set directly, with no temporary: the bean's failMessage
                        // comes first, then the throwable's message, which may be null. An empty
                        // string is used only when both bean and throwable are null.
                        _message.value = if (bean != null) bean.failMessage() else if (e != null) e.message else ""
                    }

                    @Throws(GrtException::class)
                    override fun handleResult(t: PaymentConfigResponseBean) {
                        // Base handling runs first, and a thrown GrtException leaves response
                        // unchanged.
                        super.handleResult(t)
                        _response.value = t
                    }
                })
        )
    }

}
