/*
 * Checks one order by id and reports the outcome through two LiveData streams: the whole response
 * on success, or a text on failure. While the request runs, a loading dialog is requested.
 * ERROR_MODEL.NONE is passed, so showing the failure text is left to whoever observes message.
 * ApiRequests returns a value for the request, and that value is handed to addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.OrderCheckResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE

import app.api.ApiRequests

class OrderCheckViewModel : BaseNetViewModel() {

    private val orderCheckLiveData: MutableLiveData<OrderCheckResponseBean> = MutableLiveData()
    val orderCheck: LiveData<OrderCheckResponseBean> get() = orderCheckLiveData
    private val messageLiveData: MutableLiveData<String> = MutableLiveData()
    val message: LiveData<String> get() = messageLiveData



    /**
     * 订单检查接口
     */
    fun queryOrderCheck(
        url: String,
        orderId: String
    ) {
        // The anonymous observer is the only place results are handled. Both overrides call super
        // first, so BaseObserver's own state handling still runs.
        ApiRequests.requestOrderCheck(
            url,
            orderId,
            object : BaseObserver<OrderCheckResponseBean>(
                commonState,
                ERROR_MODEL.NONE,
                LOADING_STYLE.DIALOG
            ) {
                override fun handleResult(t: OrderCheckResponseBean) {
                    super.handleResult(t)
                    // The response is posted unchanged, with no result-code check here.
                    orderCheckLiveData.value = t
                }

                override fun notifyFailure(bean: OrderCheckResponseBean?, e: Throwable?) {
                    super.notifyFailure(bean, e)
                    // The bean's fail message takes priority over the throwable's message. With
                    // neither present, an empty string is posted, so observers still receive an
                    // update.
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
