/*
 * Sends a delete-join-unit request for a URL and exposes the outcome through two read-only
 * LiveData streams. ApiRequests builds the request around an anonymous BaseObserver that asks for
 * a dialog loading style and toast error mode, and the returned handle is passed to addState.
 * Success publishes the response bean, and failure publishes a message string.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.DeleteJoinUnitResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class DeleteJoinUnitViewModel : BaseNetViewModel() {

    private val resultData = MutableLiveData<DeleteJoinUnitResponseBean>()
    private val messageData = MutableLiveData<String>()

    val resultLiveData: LiveData<DeleteJoinUnitResponseBean>
        get() = resultData
    val messageLiveData: LiveData<String>
        get() = messageData

    fun deleteJoinUnit(url: String)  {
        addState(ApiRequests.requestDeleteJoinUnit(url, object: BaseObserver<DeleteJoinUnitResponseBean>(commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
            override fun handleResult(t: DeleteJoinUnitResponseBean) {
                super.handleResult(t)
                resultData.value = t
            }

            override fun notifyFailure(t: DeleteJoinUnitResponseBean?, e: Throwable?) {
                super.notifyFailure(t, e)
                // The server's message is used first, then the exception's message, and an empty
                // string when neither object is present.
                messageData.value = if (t != null) t.message else if (e != null) e.message else ""
            }

        }))

    }
}
