/*
 * Asks the server about one unit's selection state and reports the answer through LiveData. The
 * observer captures the caller's clickFlag and writes it onto the response before publishing it,
 * so each result carries the flag of the call that started it. The loading style is NONE and
 * errors use toast mode.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.ExistInSelResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class ExistInUnitViewModel : BaseNetViewModel() {
    private val resultData = MutableLiveData<ExistInSelResponseBean>()
    private val messageData = MutableLiveData<String>()

    val resultLiveData: LiveData<ExistInSelResponseBean>
        get() = resultData
    val messageLiveData: LiveData<String>
        get() = messageData

    fun existInUnit(url: String, unitId: String, clickFlag: Int)  {
        addState(ApiRequests.requestExistInSelection(url, unitId, object : BaseObserver<ExistInSelResponseBean>(commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.NONE) {

            override fun handleResult(t: ExistInSelResponseBean) {
                super.handleResult(t)
                // Several calls can be in flight at once, and each anonymous observer keeps its
                // own clickFlag.
                t.clickFlag = clickFlag
                resultData.value = t
            }

            override fun notifyFailure(t: ExistInSelResponseBean?, e: Throwable?) {
                super.notifyFailure(t, e)
                // The message falls back in order: response message, then exception message, then
                // an empty string.
                messageData.value = if (t != null) t.message else if (e != null) e.message else ""
            }

        }))

    }
}
