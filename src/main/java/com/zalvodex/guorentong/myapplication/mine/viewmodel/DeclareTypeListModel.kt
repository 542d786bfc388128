/*
 * Fetches the list of declaration types under a given root selection id and exposes either the
 * bean or a failure message through LiveData. The inline observer shows errors as TOAST and
 * loading as DIALOG. It calls the base hooks before posting to the private MutableLiveData.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.DeclareTypeListBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

/**
 * 申报类别列表
 *
 */
class DeclareTypeListModel : BaseNetViewModel() {
    private val resultData = MutableLiveData<DeclareTypeListBean>()
    private val messageData = MutableLiveData<String>()

    val messageLiveData: LiveData<String>
        get() = messageData

    val resultLiveData: LiveData<DeclareTypeListBean>
        get() = resultData

    /**
     * rootSelId is forwarded with the url to ApiRequests.requestDeclareTypes; each call starts an
     * independent request.
     */
    fun requestDeclareTypeList(url: String, rootSelId: String) {
        val observableSubscribe = ApiRequests.requestDeclareTypes(url, rootSelId, object : BaseObserver<DeclareTypeListBean>(
                commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
            override fun notifyFailure(res: DeclareTypeListBean?, t: Throwable?) {
                super.notifyFailure(res, t)
                // The bean's message is used first, then the throwable's message, then an empty
                // string.
                val msg = when {
                    res != null -> res.message
                    t != null -> t.message
                    else -> ""
                }
                messageData.value = msg
            }

            @Throws(GrtException::class)
            override fun handleResult(t: DeclareTypeListBean) {
                super.handleResult(t)
                // Only successful responses reach resultData; failures only update messageData.
                resultData.value = t
            }
        })
        addDisposable(observableSubscribe)
    }
}
