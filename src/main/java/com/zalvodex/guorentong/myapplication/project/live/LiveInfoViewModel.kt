/*
 * Fetches live-stream info through ApiRequests and publishes the outcome on two LiveData streams:
 * the full response on liveInfo on success, a text on errorMessage on failure. Neither stream is
 * written anywhere except these observer callbacks.
 */
package com.zalvodex.guorentong.myapplication.project.live

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.LiveInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import app.api.ApiRequests

class LiveInfoViewModel : BaseNetViewModel() {
    private val liveInfoLiveData = MutableLiveData<LiveInfoResponseBean>()
    private val errorMessageLiveData = MutableLiveData<String>()

    val errorMessage: LiveData<String>
        get() = errorMessageLiveData
    val liveInfo: LiveData<LiveInfoResponseBean>
        get() = liveInfoLiveData

    /**
     * 获取直播信息
     */
    fun requestLiveInfoUrl(url: String, sourceType: String, extra: String?, sourceId: String) {
        val disposable = ApiRequests.requestLiveInfo(url, sourceType, extra, sourceId, object :
            BaseObserver<LiveInfoResponseBean>(commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {

            override fun notifyFailure(t: LiveInfoResponseBean?, error: Throwable?) {
                super.notifyFailure(t, error)
                // A parsed response supplies its own message; a thrown error supplies text only if
                // it is a GrtException, and any other error yields an empty string.
                val errorMsg = if (t != null) {
                    t.message
                } else if (error is GrtException) {
                    error.message
                } else {
                    ""
                }
                errorMessageLiveData.value = errorMsg
            }

            override fun handleResult(t: LiveInfoResponseBean) {
                super.handleResult(t)
                val data = t.data
                liveInfoLiveData.value = t
            }
        })
        // Each call registers a new subscription with the base view model, so overlapping calls
        // can both publish and the last one to finish wins.
        addDisposable(disposable)
    }

}
