/*
 * Fetches existing invoice information for several sub-orders in one request and publishes it as a
 * single InvoiceDescResponseBean.DataBean.InvoiceBean. The bean is tagged with the caller's
 * dataIds and orderIds. Failures post a text to message, shown as a toast, and a loading dialog is
 * requested. Only hasInvoiceDataIds is sent to the server. The other two id strings are captured
 * by the observer and attached when the result is converted.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.InvoiceDescResponseBean
import com.zalvodex.guorentong.myapplication.bean.OrderInvoiceInfoByDataIdsResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE

import app.api.ApiRequests

class OrderProjectInvoiceInfoViewModel : BaseNetViewModel() {

    private val invoiceLiveData: MutableLiveData<InvoiceDescResponseBean.DataBean.InvoiceBean> = MutableLiveData()
    val invoice: LiveData<InvoiceDescResponseBean.DataBean.InvoiceBean> get() = invoiceLiveData
    private val messageLiveData: MutableLiveData<String> = MutableLiveData()
    val message: LiveData<String> get() = messageLiveData

    /**
     * 已经有发票信息时，一次查询所有子订单的发票信息.接口
     */
    fun queryOrderProjectInvoiceInfo(
        url: String,
        dataIds:String,
        orderIds:String,
        hasInvoiceDataIds: String
    ) {
        // dataIds and orderIds are not part of the request. They live in the anonymous observer's
        // closure until handleResult runs.
        ApiRequests.requestInvoiceInfoByIds(
            url,
            hasInvoiceDataIds,
            object : BaseObserver<OrderInvoiceInfoByDataIdsResponseBean>(
                commonState,
                ERROR_MODEL.TOAST,
                LOADING_STYLE.DIALOG
            ) {
                override fun handleResult(t: OrderInvoiceInfoByDataIdsResponseBean) {
                    super.handleResult(t)
                    // A missing payload does not stop publishing. Each copied field falls back to
                    // an empty string or 0, so a successful call always posts a bean.
                    val invoiceBean = t.data?.data
                    val bean = InvoiceDescResponseBean.DataBean.InvoiceBean()
                    bean.invoiceTitle = invoiceBean?.invoiceTitle ?: ""
                    // invoiceType already arrives as an Int here, and 0 is used when it is absent.
                    bean.invoiceType = invoiceBean?.invoiceType ?: 0
                    bean.id = invoiceBean?.id ?: ""
                    bean.bankCard = invoiceBean?.bankCard ?: ""
                    bean.bankName = invoiceBean?.bankName ?: ""
                    bean.email = invoiceBean?.email ?: ""
                    bean.orgPhone = invoiceBean?.orgPhone ?: ""
                    bean.orgAddress = invoiceBean?.orgAddress ?: ""
                    bean.orgCode = invoiceBean?.orgCode ?: ""
                    // The caller's id strings are attached whether or not the server returned
                    // invoice data.
                    bean.orderIds = orderIds
                    bean.dataIds = dataIds
                    invoiceLiveData.value = bean
                }

                override fun notifyFailure(
                    bean: OrderInvoiceInfoByDataIdsResponseBean?,
                    e: Throwable?
                ) {
                    super.notifyFailure(bean, e)
                    // Posts the bean's fail message when there is a bean. Otherwise it posts the
                    // throwable's message, or an empty string if neither exists.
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
