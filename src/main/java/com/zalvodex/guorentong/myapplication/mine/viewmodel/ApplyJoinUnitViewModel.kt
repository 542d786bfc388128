/*
 * Sends one request to join a unit and reports the outcome through two LiveData streams: the
 * response bean on success, or a text message on failure. A single anonymous BaseObserver, built
 * with ERROR_MODEL.NONE and LOADING_STYLE.CUSTOMIZE, overrides the success and failure hooks. It
 * calls the base implementation first and then posts to the private MutableLiveData behind each
 * public read-only getter.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.ApplyJoinUnitResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class ApplyJoinUnitViewModel : BaseNetViewModel() {
    /**
     * Written only from handleResult, so it changes only on the success path.
     */
    private val joinResult = MutableLiveData<ApplyJoinUnitResponseBean>()
    private val messageData = MutableLiveData<String?>()

    val messageLiveData: LiveData<String?>
        get() = messageData

    val joinResultLiveData: LiveData<ApplyJoinUnitResponseBean>
        get() = joinResult


    fun requestApplyJoinUnit(url: String, unitCode: String) {
        val observableSubscribe = ApiRequests.requestApplyJoinUnit(url, unitCode, object : BaseObserver<ApplyJoinUnitResponseBean>(commonState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.CUSTOMIZE) {
            override fun notifyFailure(res: ApplyJoinUnitResponseBean?, t: Throwable?) {
                super.notifyFailure(res, t)
                // The response body's message takes priority over the throwable's message, and an
                // empty string is posted when both are null.
                val msg = when {
                    res != null -> res.message
                    t != null -> t.message
                    else -> ""
                }
                messageData.value = msg
            }

            @Throws(GrtException::class)
            override fun handleResult(t: ApplyJoinUnitResponseBean) {
                super.handleResult(t)
                joinResult.value = t
            }
        })
        // The subscription is passed to addDisposable so the base view model holds it alongside
        // its other requests.
        addDisposable(observableSubscribe)
    }
}
