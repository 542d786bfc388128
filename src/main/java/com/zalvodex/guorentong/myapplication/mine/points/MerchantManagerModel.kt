/*
 * Loads merchant redemption management data from the given URL and exposes the outcome through two
 * read-only LiveData streams. One holds the result body and the other holds a failure message. The
 * request's disposable is registered with the base view model.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.api.ApiRequests

import com.zalvodex.guorentong.myapplication.bean.MerchantManagerBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

/**
 * 获取商家核销管理信息
 */
class MerchantManagerModel:BaseNetViewModel() {
    private val messageLiveData: MutableLiveData<String> = MutableLiveData()
    private val merchantLiveData: MutableLiveData<MerchantManagerBean> = MutableLiveData()
    val message: LiveData<String> get() = messageLiveData
    val merchant: LiveData<MerchantManagerBean> get() = merchantLiveData

    fun requestMerchantManager(url:String) {

        // Uses toast errors and no loading style. The callbacks assign LiveData.value directly, so
        // they must run on the main thread.
        val dis=ApiRequests.requestMerchantManager(url, object :
            BaseObserver<MerchantManagerBean>(this.commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.NONE) {
            override fun notifyFailure(data: MerchantManagerBean?, exception: Throwable?) {
                super.notifyFailure(data, exception)
                // The body's message wins when a body came back; a GrtException gives its own
                // message; any other failure posts "".
                val msg = when {
                    data != null -> data.message
                    exception != null && exception is GrtException -> exception.message
                    else -> ""
                }
                messageLiveData.value = msg
            }

            override fun handleResult(result: MerchantManagerBean) {
                super.handleResult(result)
                merchantLiveData.value=result
            }
        })
        this.addDisposable(dis)
    }
}
