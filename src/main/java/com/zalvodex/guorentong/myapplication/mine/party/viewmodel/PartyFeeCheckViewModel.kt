/*
 * Requests a check of one record by id and token, and publishes the outcome on two LiveData
 * streams: resultData gets the response bean tagged with that id, and errorData gets a failure
 * message. The request callbacks write to the private mutable holders, while observers only see
 * read-only views.
 */
package com.zalvodex.guorentong.myapplication.mine.party.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.PartyFeeCheckResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class PartyFeeCheckViewModel : BaseNetViewModel() {

    /**
     * Set with setValue from the callbacks, which LiveData allows only on the main thread.
     */
    private val _resultData = MutableLiveData<PartyFeeCheckResponseBean>()
    val resultData: LiveData<PartyFeeCheckResponseBean> get() = _resultData
    private val _errorData = MutableLiveData<String>()
    val errorData: LiveData<String> get() = _errorData

    // 申请查看的URL地址
    private var checkUrl : String? = null

    /* 申请查看 */
    fun requestPartyFeeCheck(id : String,token : String?) {
        val uiState = this.commonState
        // 执行网络请求
        val subscribe = ApiRequests.requestPartyFeeCheck(token, id, object : BaseObserver<PartyFeeCheckResponseBean>(uiState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {

            /**
             * 响应失败处理
             */
            override fun notifyFailure(failData: PartyFeeCheckResponseBean?, e: Throwable?) {
                super.notifyFailure(failData, e)
                // Uses the response's own failure message first, then the exception's message
                // (which can itself be null), and falls back to an empty string when both are
                // null.
                val failMsg = if (failData != null) failData.failMessage() else if (e != null) e.message else ""
                _errorData.value = failMsg
            }

            /**
             * 响应处理
             * @param t 初始化数据
             */
            @Throws(GrtException::class)
            override fun handleResult(t: PartyFeeCheckResponseBean) {
                super.handleResult(t)
                // Stamps the requested id onto the bean so observers can tell which record the
                // result is for.
                t.dataId = id
                _resultData.value = t
            }
        })
        this.addDisposable(subscribe)
    }

}
