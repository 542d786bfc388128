/*
 * Fetches member information and publishes it through LiveData, without requesting a loading
 * indicator. The caller chooses the BaseObserver error mode on each call, so one screen can pass
 * TOAST and another NONE for the same fetch.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class PersonInfoViewModel : BaseNetViewModel() {

    private val resultData = MutableLiveData<MemInfoResponseBean>()
    private val messageData = MutableLiveData<String>()

    val resultLiveData: LiveData<MemInfoResponseBean>
        get() = resultData
    val messageLiveData: LiveData<String>
        get() = messageData

    fun personInfo(url: String, errorModel: BaseObserver.ERROR_MODEL)  {
        addState(ApiRequests.requestMemInfo(url, object: BaseObserver<MemInfoResponseBean>(commonState, errorModel, BaseObserver.LOADING_STYLE.NONE) {
            override fun handleResult(t: MemInfoResponseBean) {
                super.handleResult(t)
                resultData.value = t
            }

            override fun notifyFailure(t: MemInfoResponseBean?, e: Throwable?) {
                super.notifyFailure(t, e)
                // The message is published whatever errorModel was chosen, so observers receive it
                // even when the mode is not TOAST.
                messageData.value = if (t != null) t.message else if (e != null) e.message else ""
            }

        }))
    }
}
