/*
 * Sends the read record for a notice and exposes either the raw ApiResponse or a failure text as
 * LiveData. The call goes through ApiRequests.requestCourseEnrollAck, passing the notice and org
 * ids followed by the fixed values 2 and 0.
 */
package com.zalvodex.guorentong.myapplication.project.mandatoryNotice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

import app.api.ApiRequests
import app.api.ApiResponse

class ReadRecordsViewModel : BaseNetViewModel() {
    private val readRecordResultLiveData = MutableLiveData<ApiResponse>()
    private val errorMessageLiveData = MutableLiveData<String>()

    val errorMessage: LiveData<String>
        get() = errorMessageLiveData
    val readRecordResult: LiveData<ApiResponse>
        get() = readRecordResultLiveData

    /**
     * 请求课程阅读记录
     */
    fun requestProjectReadRecords(stateUrl: String, noticeId: String, orgId: String) {
        // Callers cannot change the trailing 2L and 0L, so every read record is sent with the same
        // pair.
        val disposable = ApiRequests.requestCourseEnrollAck(
            stateUrl, noticeId, orgId, 2L, 0L,
            object : BaseObserver<ApiResponse>(commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {

                override fun notifyFailure(t: ApiResponse?, error: Throwable?) {
                    super.notifyFailure(t, error)
                    // Uses the failMessage() text from a parsed response, otherwise any error's
                    // message, otherwise an empty string.
                    val errorMsg = when {
                        t != null -> t.failMessage()
                        error != null -> error.message
                        else -> ""
                    }
                    errorMessageLiveData.value = errorMsg
                }

                override fun handleResult(t: ApiResponse) {
                    super.handleResult(t)
                    // The response is published unchanged, so observers inspect it themselves.
                    readRecordResultLiveData.value = t
                }
            }
        )
        addDisposable(disposable)
    }
}
