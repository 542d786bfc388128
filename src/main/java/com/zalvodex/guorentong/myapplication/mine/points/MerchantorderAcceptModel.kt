/*
 * Sends a merchant redemption-code acceptance for a product, main id and code to the given URL.
 * The accepted result and any failure message are published through separate read-only LiveData.
 * The disposable is tracked by the base view model.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.api.ApiRequests

import com.zalvodex.guorentong.myapplication.bean.MerchantorderAcceptBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

/**
 * 商家核销码核销
 */
class MerchantorderAcceptModel:BaseNetViewModel() {
    private val messageLiveData: MutableLiveData<String> = MutableLiveData()
    private val acceptLiveData: MutableLiveData<MerchantorderAcceptBean> = MutableLiveData()
    val message: LiveData<String> get() = messageLiveData
    val merchant: LiveData<MerchantorderAcceptBean> get() = acceptLiveData

    fun requestMerchantorderAccept(url:String,product_id:String?,main_id:String?,code:String?) {

        // The ids and code may be null and are passed to ApiRequests as they are. Errors are shown
        // as toasts with no loading style, and LiveData.value is set directly, so the callbacks
        // must run on the main thread.
        val dis=ApiRequests.requestMerchantOrderAccept(url,product_id,main_id,code, object :
            BaseObserver<MerchantorderAcceptBean>(this.commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.NONE) {
            override fun notifyFailure(data: MerchantorderAcceptBean?, exception: Throwable?) {
                super.notifyFailure(data, exception)
                // For example, a network error that is not a GrtException and has no body posts
                // "", while a returned body posts its own message.
                val msg = when {
                    data != null -> data.message
                    exception != null && exception is GrtException -> exception.message
                    else -> ""
                }
                messageLiveData.value = msg
            }

            override fun handleResult(result: MerchantorderAcceptBean) {
                super.handleResult(result)
                acceptLiveData.value=result
            }
        })
        this.addDisposable(dis)
    }
}
