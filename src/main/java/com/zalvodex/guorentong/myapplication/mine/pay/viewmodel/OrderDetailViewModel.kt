/*
 * Fetches order details from a URL the caller builds and publishes them through orderDetail, with
 * failure text on message. The observer asks BaseObserver for layout-style error and loading
 * display and passes an extra 0L argument. Its return value is registered with addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE

import app.api.ApiRequests

class OrderDetailViewModel : BaseNetViewModel() {

    private val orderDetailLiveData: MutableLiveData<OrderDetailResponseBean> = MutableLiveData()
    val orderDetail: LiveData<OrderDetailResponseBean> get() = orderDetailLiveData
    private val messageLiveData: MutableLiveData<String> = MutableLiveData()
    val message: LiveData<String> get() = messageLiveData

    /**
     * 订单详情查询接口
     */
    fun queryOrderDetail(
        url: String
    ) {
        // The whole query is carried in url; no ids are passed separately.
        ApiRequests.requestOrderDetail(
            url,
            object : BaseObserver<OrderDetailResponseBean>(
                commonState,
                ERROR_MODEL.LAYOUT,
                LOADING_STYLE.LAYOUT,
                0L
            ) {
                override fun handleResult(t: OrderDetailResponseBean) {
                    super.handleResult(t)
                    // The response is posted as received. Any check of its contents is left to the
                    // observer of orderDetail.
                    orderDetailLiveData.value = t
                }

                override fun notifyFailure(bean: OrderDetailResponseBean?, e: Throwable?) {
                    super.notifyFailure(bean, e)
                    // The same precedence as in the other pay view models applies: bean fail
                    // message, then throwable message, then an empty string.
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
