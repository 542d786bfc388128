/*
 * Fetches the balance for a merchant redemption code from the given URL. It publishes the result
 * body and failure messages through two read-only LiveData streams. The request's disposable is
 * handed to the base view model for tracking.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.api.ApiRequests

import com.zalvodex.guorentong.myapplication.bean.MerchantorderBalanceBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

/**
 * 获取商家核销码余额
 */
class MerchantorderBalanceModel:BaseNetViewModel() {
    private val messageLiveData: MutableLiveData<String> = MutableLiveData()
    private val balanceLiveData: MutableLiveData<MerchantorderBalanceBean> = MutableLiveData()
    val message: LiveData<String> get() = messageLiveData
    val merchant: LiveData<MerchantorderBalanceBean> get() = balanceLiveData

    fun requestMerchantorderBalance(url:String,verify_code:String?) {

        // Unlike the manager and accept models, this passes LAYOUT for both the error model and
        // the loading style. The verify code may be null. LiveData.value is set directly, so the
        // observer must call back on the main thread.
        val dis=ApiRequests.requestMerchantBalance(url,verify_code, object :
            BaseObserver<MerchantorderBalanceBean>(this.commonState, BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.LAYOUT) {
            override fun notifyFailure(data: MerchantorderBalanceBean?, exception: Throwable?) {
                super.notifyFailure(data, exception)
                // Priority order is body message, then GrtException message, then "", so a failure
                // with no body and a non-GrtException error ends up posted as "".
                val msg = when {
                    data != null -> data.message
                    exception != null && exception is GrtException -> exception.message
                    else -> ""
                }
                // A null message, for example from a body whose message is null, is posted as "".
                messageLiveData.value = msg ?: ""
            }

            override fun handleResult(result: MerchantorderBalanceBean) {
                super.handleResult(result)
                balanceLiveData.value=result
            }
        })
        this.addDisposable(dis)
    }
}
