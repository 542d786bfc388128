/*
 * Requests the study-period figure for a mandatory notice and exposes two streams. rawStudyPeriod
 * carries the successful response, while studyPeriodResult, backed by the field named
 * errorMessageLiveData, carries failures as ApiResponse objects rather than text. Failures
 * therefore keep a result code and a success flag that observers can branch on.
 */
package com.zalvodex.guorentong.myapplication.project.mandatoryNotice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.StudyPeriodResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import app.api.ApiRequests
import app.api.ApiResponse

/**
 * 学时数 ViewModel
 */
class StudyPeriodViewModel : BaseNetViewModel() {
    private val rawStudyPeriodLiveData = MutableLiveData<StudyPeriodResponseBean>()
    /**
     * Holds only failure responses; nothing sets it on success.
     */
    private val errorMessageLiveData = MutableLiveData<ApiResponse>()

    val studyPeriodResult: LiveData<ApiResponse>
        get() = errorMessageLiveData

    val rawStudyPeriod: LiveData<StudyPeriodResponseBean>
        get() = rawStudyPeriodLiveData

    fun requestStudyPeriod(url: String, mandatoryNoticeId: Long) {
        val disposable = ApiRequests.requestStudyPeriod(url, mandatoryNoticeId, object :
            BaseObserver<StudyPeriodResponseBean>(commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {

            override fun notifyFailure(t: StudyPeriodResponseBean?, error: Throwable?) {
                super.notifyFailure(t, error)
                // If both t and error are null, neither branch matches and nothing is published.
                when {
                    t != null -> {
                        val errorMsg = t.message
                        // Copies message, resultCode and success from the parsed response, so a
                        // server-side code reaches observers unchanged.
                        val failResponse = ApiResponse().apply {
                            message = errorMsg
                            resultCode = t.resultCode
                            success = t.success
                        }
                        errorMessageLiveData.value = failResponse
                    }
                    error != null -> {
                        val errorMsg = if (error is GrtException) error.message else ""
                        val failResponse = ApiResponse().apply {
                            message = errorMsg
                            // Every thrown error gets the same resultCode of -100 and success
                            // false; a non-GrtException error also gets an empty message.
                            resultCode = -100
                            success = false
                        }
                        errorMessageLiveData.value = failResponse
                    }
                }
            }

            override fun handleResult(t: StudyPeriodResponseBean) {
                super.handleResult(t)
                rawStudyPeriodLiveData.value = t
            }
        })
        addDisposable(disposable)
    }
}
