/*
 * Fetches payment info for either Alipay or WeChat and reports the result through one shared pair
 * of LiveData fields. Both request methods pass the integral amount, tenant id and optional remark
 * to ApiRequests. The WeChat path uses requestPayInfoWithType and adds the WeChat app id. Both
 * observers write to the same response and message, so a caller running both at once cannot tell
 * which request a value came from; the last one to finish wins.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.PayInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class PayInfoViewModel: BaseNetViewModel() {

    private val _response = MutableLiveData<PayInfoResponseBean>()
    private val _message = MutableLiveData<String>()

    val message: LiveData<String> get() = _message
    val response: LiveData<PayInfoResponseBean> get() = _response

    fun requestPayInfoAliPay(url: String, integral: Int, tenantId: String, remark: String?=null){
        addDisposable(
            ApiRequests.requestPayInfo(url, integral, tenantId, remark,object : BaseObserver<PayInfoResponseBean>(
                commonState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ){
                override fun notifyFailure(bean: PayInfoResponseBean?, e: Throwable?) {
                    // The base failure handling runs first. The bean's failMessage is then
                    // preferred, and the throwable's message is used otherwise. An empty string is
                    // set only when both bean and throwable are null.
                    super.notifyFailure(bean, e)
                    val msg = if (bean != null) bean.failMessage() else if (e != null) e.message else ""
                    _message.value = msg
                }

                @Throws(GrtException::class)
                override fun handleResult(t: PayInfoResponseBean) {
                    // A GrtException from the base handler skips the assignment, so response keeps
                    // its previous value.
                    super.handleResult(t)
                    _response.value = t
                }
            })
        )
    }

    fun requestPayInfoWeChat(url: String, integral: Int, tenantId: String, weChatAppid: String, remark: String?=null){
        addDisposable(
            ApiRequests.requestPayInfoWithType(url, integral, tenantId, weChatAppid, remark, object : BaseObserver<PayInfoResponseBean>(
                commonState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ){
                override fun notifyFailure(bean: PayInfoResponseBean?, e: Throwable?) {
                    super.notifyFailure(bean, e)
                    val msg = if (bean != null) bean.failMessage() else if (e != null) e.message else ""
                    _message.value = msg
                }

                @Throws(GrtException::class)
                override fun handleResult(t: PayInfoResponseBean) {
                    super.handleResult(t)
                    _response.value = t
                }
            })
        )
    }

}
