/*
 * Requests party function data for a category id with a token. It publishes the whole response
 * bean on resultData, or a failure message on errorData. The observer is built with the TOAST
 * error model and the DIALOG loading style, and the subscription is registered with the base view
 * model.
 */
package com.zalvodex.guorentong.myapplication.mine.party.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.PartyFunctionResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class PartyFunctionViewModel : BaseNetViewModel() {

    private val _resultData = MutableLiveData<PartyFunctionResponseBean>()
    val resultData: LiveData<PartyFunctionResponseBean> get() = _resultData
    private val _errorData = MutableLiveData<String>()
    val errorData: LiveData<String> get() = _errorData

    fun requestPartyFunction(token: String?,categoryId : String) {
        val uiState = this.commonState
        // 执行网络请求
        val subscribe = ApiRequests.requestPartyFunction(token,categoryId,object : BaseObserver<PartyFunctionResponseBean>(uiState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
            /**
             * 响应失败处理
             */
            override fun notifyFailure(failData: PartyFunctionResponseBean?, e: Throwable?) {
                super.notifyFailure(failData, e)
                // Uses the response's failure message first, then the exception's message, and
                // falls back to an empty string.
                val failMsg = if (failData != null) failData.failMessage() else if (e != null) e.message else ""
                _errorData.value = failMsg
            }

            /**
             * 响应处理
             * @param t 初始化数据
             */
            @Throws(GrtException::class)
            override fun handleResult(t: PartyFunctionResponseBean) {
                super.handleResult(t)
                // Publishes the bean unchanged, after the base handler has run.
                _resultData.value = t
            }
        })
        this.addDisposable(subscribe)
    }

}
