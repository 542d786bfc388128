/*
 * Requests UPQP payment info from the server and publishes the outcome through two LiveData
 * fields: response gets the parsed bean on success, and message gets a failure text.
 * requestPayInfoUpqp starts the call through ApiRequests and hands the returned disposable to
 * addDisposable. It uses a BaseObserver built with the shared commonState, toast errors and a
 * dialog loading style.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.PayInfoUpqpResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class PayInfoUpqpViewModel: BaseNetViewModel() {

    private val _response = MutableLiveData<PayInfoUpqpResponseBean>()
    private val _message = MutableLiveData<String>()

    val message: LiveData<String> get() = _message
    val response: LiveData<PayInfoUpqpResponseBean> get() = _response

    /**
     * remark defaults to null and is passed through unchanged; the call is asynchronous, so
     * results arrive only through the LiveData fields.
     */
    fun requestPayInfoUpqp(url: String, type: Int, useIntegralAmount: Int, tenantId: String, remark: String?=null){
        addDisposable(
            ApiRequests.requestPayInfoUpqp(url, type, useIntegralAmount, tenantId, remark,object : BaseObserver<PayInfoUpqpResponseBean>(
                commonState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ){
                override fun notifyFailure(bean: PayInfoUpqpResponseBean?, e: Throwable?) {
                    super.notifyFailure(bean, e)
                    // The bean's fail message takes priority over the throwable's message. An
                    // empty string is used when neither provides a message.
                    val msg = if (bean != null) bean.failMessage() else if (e != null) e.message else ""
                    // e.message can be null; the elvis turns any null result into an empty string,
                    // so this path never posts null to message.
                    _message.value = msg ?: ""
                }

                @Throws(GrtException::class)
                override fun handleResult(t: PayInfoUpqpResponseBean) {
                    // If the base handling throws GrtException, the next line is skipped and
                    // response keeps its previous value.
                    super.handleResult(t)
                    _response.value = t
                }
            })
        )
    }

}
