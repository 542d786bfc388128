/*
 * Looks up unit information by unitCode and publishes it through LiveData. The observer uses error
 * mode NONE with CUSTOMIZE loading. Failure text is filtered so that only messages from a response
 * or from a GrtException reach observers.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.UnitInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class UnitInfoViewModel : BaseNetViewModel() {

    private val resultData = MutableLiveData<UnitInfoResponseBean>()
    private val messageData = MutableLiveData<String>()

    val resultLiveData: LiveData<UnitInfoResponseBean>
        get() = resultData
    val messageLiveData: LiveData<String>
        get() = messageData

    fun unitInfo(url: String, unitCode: String)  {
        addState(ApiRequests.requestUnitInfo(url, unitCode, object: BaseObserver<UnitInfoResponseBean>(commonState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.CUSTOMIZE) {
            override fun handleResult(t: UnitInfoResponseBean) {
                super.handleResult(t)
                resultData.value = t
            }

            override fun notifyFailure(t: UnitInfoResponseBean?, e: Throwable?) {
                super.notifyFailure(t, e)
                // For example, a response object gives its own message and a GrtException gives
                // its message. Any other exception, such as a socket timeout, gives an empty
                // string.
                messageData.value = if (t != null) t.message else if (e != null && e is GrtException) e.message else ""
            }

        }))
    }
}
