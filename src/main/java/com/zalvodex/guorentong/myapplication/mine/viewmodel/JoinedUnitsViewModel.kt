/*
 * Loads the joined units for a URL and publishes them through LiveData, with loading style NONE
 * and toast errors. Each call creates one anonymous BaseObserver that sends success to
 * resultLiveData and failure to messageLiveData. The request handle is passed to addState.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.JoinedUnitsResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class JoinedUnitsViewModel : BaseNetViewModel() {

    private val resultData = MutableLiveData<JoinedUnitsResponseBean>()
    private val messageData = MutableLiveData<String>()

    val resultLiveData: LiveData<JoinedUnitsResponseBean>
        get() = resultData
    val messageLiveData: LiveData<String>
        get() = messageData

    fun joinedUnits(url: String)  {
        addState(ApiRequests.requestJoinedUnits(url, object: BaseObserver<JoinedUnitsResponseBean>(commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.NONE) {
            override fun handleResult(t: JoinedUnitsResponseBean) {
                super.handleResult(t)
                // Setting value directly, rather than calling postValue, requires this callback to
                // run on the main thread.
                resultData.value = t
            }

            override fun notifyFailure(t: JoinedUnitsResponseBean?, e: Throwable?) {
                super.notifyFailure(t, e)
                // The fallback order is response message, then exception message, then an empty
                // string.
                messageData.value = if (t != null) t.message else if (e != null) e.message else ""
            }

        }))
    }
}
