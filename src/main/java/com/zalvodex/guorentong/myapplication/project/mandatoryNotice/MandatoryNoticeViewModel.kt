/*
 * Loads the mandatory notice of a course and exposes either the whole response or a failure text
 * as LiveData. The request runs with a BaseObserver whose overrides call the base handling before
 * publishing.
 */
package com.zalvodex.guorentong.myapplication.project.mandatoryNotice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.ProjectMandatoryNoticeResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

import app.api.ApiRequests

/**
 * 课程通知 ViewModel
 */
class MandatoryNoticeViewModel : BaseNetViewModel() {
    private val noticeResultLiveData = MutableLiveData<ProjectMandatoryNoticeResponseBean>()
    private val errorMessageLiveData = MutableLiveData<String>()

    val errorMessage: LiveData<String>
        get() = errorMessageLiveData

    val noticeResult: LiveData<ProjectMandatoryNoticeResponseBean>
        get() = noticeResultLiveData

    fun requestProjectMandatoryNotice(stateUrl: String, courseId: Long) {
        val disposable = ApiRequests.requestProjectMandatoryNotice(stateUrl, courseId, object :
            BaseObserver<ProjectMandatoryNoticeResponseBean>(commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {

            override fun notifyFailure(t: ProjectMandatoryNoticeResponseBean?, error: Throwable?) {
                super.notifyFailure(t, error)
                // Unlike the live view models, a parsed response is turned into text by
                // failMessage(), and any non-null error contributes its message, not just a
                // GrtException; a null error message is published as null.
                val errorMsg = if (t != null) {
                    t.failMessage()
                } else if (error != null) {
                    error.message
                } else {
                    ""
                }
                errorMessageLiveData.value = errorMsg
            }

            override fun handleResult(t: ProjectMandatoryNoticeResponseBean) {
                super.handleResult(t)
                // Observers receive the full response object.
                noticeResultLiveData.value = t
            }
        })
        // Registers the subscription with the base view model; each repeated call adds another
        // one.
        addDisposable(disposable)
    }
}
