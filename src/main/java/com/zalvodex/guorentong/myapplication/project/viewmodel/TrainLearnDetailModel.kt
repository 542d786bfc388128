/*
 * Fetches one training detail from a given URL and exposes it through getDetail, with failure text
 * exposed through getMessage11. requestTrainLearnDetail passes an anonymous BaseObserver that uses
 * layout-style errors and loading, and registers the returned disposable with the view model.
 */
package com.zalvodex.guorentong.myapplication.project.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.TrainLearnDetaiBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import app.api.ApiRequests

class TrainLearnDetailModel : BaseNetViewModel() {
    private val detailData = MutableLiveData<TrainLearnDetaiBean>()
    private val messageData = MutableLiveData<String>()

    fun getMessage11(): LiveData<String> {
        return messageData
    }

    fun getDetail(): LiveData<TrainLearnDetaiBean> {
        return detailData
    }

    fun requestTrainLearnDetail(url: String) {
        val d = ApiRequests.requestTrainLearnDetail(url, object : BaseObserver<TrainLearnDetaiBean>(
                        commonState, BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.LAYOUT) {
                override fun notifyFailure(t: TrainLearnDetaiBean?, e: Throwable?) {
                    super.notifyFailure(t, e)
                    // When a response body exists, its message is used. A throwable's message is
                    // used only for GrtException; any other throwable yields an empty string.
                    val message = if (t != null) t.message else if (e != null && e is GrtException) e.message else ""
                    messageData.setValue(message)
                }

                override fun handleResult(t: TrainLearnDetaiBean) {
                    super.handleResult(t)
                    // The response bean is published as-is, with no conversion.
                    detailData.setValue(t)
                }
            })
        addDisposable(d)
    }
}
