/*
 * Sends one form acknowledgement request carrying an object id and an integer type. The outcome is
 * reported through a success ApiResponse LiveData and an error-message LiveData, which only the
 * observer callbacks write.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import app.api.ApiRequests
import app.api.ApiResponse

class AccountSignViewModel : BaseNetViewModel() {

    private val signResult = MutableLiveData<ApiResponse>()
    private val signError = MutableLiveData<String>()

    fun getSignError(): LiveData<String> { return signError}
    fun getSignResult(): LiveData<ApiResponse> { return signResult}

    fun requestAccountSignIn(url: String, objectid: String?, type: Int) {
        addDisposable(
            ApiRequests.requestFormAck(url, objectid, type,
            object : BaseObserver<ApiResponse>(commonState,
                BaseObserver.ERROR_MODEL.LAYOUT,
                BaseObserver.LOADING_STYLE.DIALOG) {
                override fun notifyFailure(bean: ApiResponse?, e: Throwable?) {
                    super.notifyFailure(bean, e)
                    // Uses the bean message first, then a GrtException message, else an empty
                    // string. Throwable.message is nullable and there is no elvis here, so a
                    // GrtException without a message posts null.
                    val msg = if(bean != null) {
                        bean.message
                    } else if(e != null && e is GrtException) {
                        e.message
                    } else {
                        ""
                    }
                    signError.value = msg
                }
                override fun handleResult(t: ApiResponse) {
                    super.handleResult(t)
                    // setValue must run on the main thread, so this callback has to be delivered
                    // there.
                    signResult.setValue(t)
                }

            })
        )
    }

}
