/*
 * Requests the playback URL of a recorded live session and exposes only that URL, or a failure
 * text, as LiveData. requestLiveRecordUrl passes its four arguments to ApiRequests with a
 * BaseObserver whose overrides run the base handling first and then publish.
 */
package com.zalvodex.guorentong.myapplication.project.live

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.LiveRecordUrlResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import app.api.ApiRequests

/**
 * 直播回放地址 ViewModel
 */
class LiveRecordUrlViewModel : BaseNetViewModel() {
    private val recordUrlLiveData = MutableLiveData<String>()
    private val errorMessageLiveData = MutableLiveData<String>()

    val errorMessage: LiveData<String>
        get() = errorMessageLiveData
    val recordUrl: LiveData<String>
        get() = recordUrlLiveData

    /**
     * 获取直播回放地址
     */
    fun requestLiveRecordUrl(url: String, sourceType: String, recordId: String, sourceId: String) {
        val disposable = ApiRequests.requestLiveRecordUrl(
            url, sourceType, recordId, sourceId,
            object : BaseObserver<LiveRecordUrlResponseBean>(commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {

                override fun notifyFailure(t: LiveRecordUrlResponseBean?, error: Throwable?) {
                    super.notifyFailure(t, error)
                    // Same precedence as the live-info request: the response's message first, then
                    // a GrtException's message, otherwise an empty string.
                    val errorMsg = when {
                        t != null -> t.message
                        error is GrtException -> error.message
                        else -> ""
                    }
                    errorMessageLiveData.value = errorMsg
                }

                override fun handleResult(t: LiveRecordUrlResponseBean) {
                    super.handleResult(t)
                    val data = t.data
                    // Only data.url is kept and the rest of the response is dropped. Setting value
                    // directly, not through postValue, requires this callback to run on the main
                    // thread.
                    recordUrlLiveData.value = data.url
                }
            }
        )
        addDisposable(disposable)
    }
}
