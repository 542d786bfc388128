/*
 * Loads the invoice attached to one sub-order and converts it into
 * InvoiceDescResponseBean.DataBean.InvoiceBean before publishing it through invoice. Failures post
 * a text to message, and errors are shown as a toast with a loading dialog. The conversion copies
 * each field one by one. The only conversion rule is for invoiceType, which arrives as text and is
 * parsed to an Int.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.InvoiceDescResponseBean
import com.zalvodex.guorentong.myapplication.bean.OrderItemInvoiceInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE

import app.api.ApiRequests

class OrderItemInvoiceInfoViewModel : BaseNetViewModel() {

    private val invoiceLiveData: MutableLiveData<InvoiceDescResponseBean.DataBean.InvoiceBean> = MutableLiveData()
    val invoice: LiveData<InvoiceDescResponseBean.DataBean.InvoiceBean> get() = invoiceLiveData
    private val messageLiveData: MutableLiveData<String> = MutableLiveData()
    val message: LiveData<String> get() = messageLiveData

    /**
     * 子订单发票信息查询接口
     */
    fun queryOrderItemInvoiceInfo(
        url: String,
        orderItemId: String
    ) {
        ApiRequests.requestOrderItemInvoice(
            url,
            orderItemId,
            object : BaseObserver<OrderItemInvoiceInfoResponseBean>(
                commonState,
                ERROR_MODEL.TOAST,
                LOADING_STYLE.DIALOG
            ) {
                override fun handleResult(t: OrderItemInvoiceInfoResponseBean) {
                    super.handleResult(t)
                    // If either data level is missing, the method returns without posting, so
                    // invoice observers see no update for an empty result.
                    val invoiceBean = t.data?.data ?: return
                    val bean = InvoiceDescResponseBean.DataBean.InvoiceBean()
                    // Fields other than invoiceType are copied as-is, with nulls carried over.
                    bean.invoiceTitle = invoiceBean.invoiceTitle
                    // A null invoiceType defaults to "1", giving 1. A value that is not a decimal
                    // integer makes toInt throw inside handleResult.
                    bean.invoiceType = (invoiceBean.invoiceType ?: "1").toInt()
                    bean.id = invoiceBean.id
                    bean.bankCard = invoiceBean.bankCard
                    bean.bankName = invoiceBean.bankName
                    bean.email = invoiceBean.email
                    bean.orgPhone = invoiceBean.orgPhone
                    bean.orgAddress = invoiceBean.orgAddress
                    bean.orgCode = invoiceBean.orgCode
                    invoiceLiveData.value = bean
                }

                override fun notifyFailure(
                    bean: OrderItemInvoiceInfoResponseBean?,
                    e: Throwable?
                ) {
                    super.notifyFailure(bean, e)
                    // Posts the bean's fail message if there is a bean, otherwise the throwable's
                    // message, otherwise an empty string.
                    messageLiveData.value = when {
                        bean != null -> {
                            bean.failMessage()
                        }
                        e != null -> {
                            e.message
                        }
                        else -> {
                            ""
                        }
                    }
                }
            }).let { addDisposable(it) }
    }
}
