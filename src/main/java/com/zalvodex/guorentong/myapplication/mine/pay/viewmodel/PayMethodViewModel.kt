/*
 * Loads the payment methods a tenant supports and turns the server flags into a single payMethod
 * code before publishing. requestPayMethod sends url and tenantId. handleResult rewrites the bean
 * in place and then posts it to response, while failures post text to message. The possible codes
 * are the companion constants.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.PayMethodData
import com.zalvodex.guorentong.myapplication.bean.PayMethodResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class PayMethodViewModel : BaseNetViewModel() {

    private val _response = MutableLiveData<PayMethodResponseBean>()
    private val _message = MutableLiveData<String>()

    val message: LiveData<String> get() = _message
    val response: LiveData<PayMethodResponseBean> get() = _response

    fun requestPayMethod(url: String, tenantId: String) {
        addDisposable(
            ApiRequests.requestPayMethod(url, tenantId, object : BaseObserver<PayMethodResponseBean>(
                commonState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun notifyFailure(bean: PayMethodResponseBean?, e: Throwable?) {
                    super.notifyFailure(bean, e)
                    val msg = if (bean != null) bean.failMessage() else if (e != null) e.message else ""
                    _message.value = msg
                }

                @Throws(GrtException::class)
                override fun handleResult(t: PayMethodResponseBean) {
                    super.handleResult(t)
                    //在这里判断需要显示的支付方式，然后将结果存储进实体类
                    val data = t.data
                    val payMethodData = data?.data
                    // When the inner data is missing, a default PayMethodData with only payforType
                    // 1 is attached. If t.data itself is null, the safe call does nothing and the
                    // bean is posted with no data.
                    if (payMethodData == null) {
                        t.data?.data = PayMethodData(
                            payforType = 1
                        )
                    } else {
                        // Null flags count as 0. A payforType of 1 wins over the WeChat and Alipay
                        // flags; otherwise the pair decides. Example: payforType null, payforWx 1
                        // and payforZfb 0 become 0, 1, 0 and give PAY_METHOD_WECHAT_ONLY (2). Any
                        // value other than 0 or 1, such as payforWx 2 with payforZfb 0, falls
                        // through to PAY_METHOD_NONE.
                        val payforType = payMethodData.payforType ?: 0
                        val payforWx = payMethodData.payforWx ?: 0
                        val payforZfb = payMethodData.payforZfb ?: 0
                        if(payforType == 1) {
                            payMethodData.payMethod = PAY_METHOD_PAYFOR_TYPE
                        } else if(payforWx == 1 && payforZfb == 1) {
                            payMethodData.payMethod = PAY_METHOD_BOTH
                        } else if(payforWx == 1 && payforZfb == 0) {
                            payMethodData.payMethod = PAY_METHOD_WECHAT_ONLY
                        } else if(payforWx == 0 && payforZfb == 1) {
                            payMethodData.payMethod = PAY_METHOD_ALIPAY_ONLY
                        } else {
                            payMethodData.payMethod = PAY_METHOD_NONE
                        }
                    }
                    _response.value = t
                }
            })
        )
    }

    /**
     * handleResult writes these codes to payMethod; PAY_METHOD_PAYFOR_TYPE is chosen only when
     * payforType equals 1.
     */
    companion object {
        const val PAY_METHOD_PAYFOR_TYPE = 1
        const val PAY_METHOD_WECHAT_ONLY = 2 //仅微信
        const val PAY_METHOD_ALIPAY_ONLY = 3 //仅支付宝
        const val PAY_METHOD_BOTH = 4 //全支持
        const val PAY_METHOD_NONE = 5 //都不支持
    }

}
