/*
 * Requests the certification state for a project and class and reports the outcome on two LiveData
 * streams: state receives a successful response bean, and message receives failure text. The
 * BaseObserver is built with the shared commonState, the LAYOUT error model and the DIALOG loading
 * style. The disposable returned by ApiRequests is passed to addDisposable so the base ViewModel
 * holds it.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.ProjectCertificationStateResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class ProjectCertificationStateViewModel : BaseNetViewModel() {
    /**
     * Mutable holders stay private so only this class posts values; callers observe the read-only
     * views below.
     */
    private val stateLiveData = MutableLiveData<ProjectCertificationStateResponseBean>()
    private val messageLiveData = MutableLiveData<String>()
    val message: LiveData<String> get() = messageLiveData
    val state: LiveData<ProjectCertificationStateResponseBean>
        get() = stateLiveData

    fun requestProjectCertificationState(url: String, projectId: String, classId: String) {
        val disposable = ApiRequests.requestCertificationState(
            url,
            projectId,
            classId,
            object : BaseObserver<ProjectCertificationStateResponseBean>(
                commonState,
                BaseObserver.ERROR_MODEL.LAYOUT,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun notifyFailure(
                    responseBean: ProjectCertificationStateResponseBean?,
                    t: Throwable?
                ) {
                    super.notifyFailure(responseBean, t)
                    // Text comes from the response's message when a body exists, then from a
                    // GrtException's message; any other throwable, or none, yields an empty
                    // string.
                    val errorMessage = if (responseBean != null) {

                        responseBean.message
                    } else if (t is GrtException)
                        t.message
                    else
                        ""
                    // Uses setValue, so this callback must run on the main thread.
                    messageLiveData.value =errorMessage
                }

                override fun handleResult(t: ProjectCertificationStateResponseBean) {
                    super.handleResult(t)
                    // Every response that reaches handleResult is published unchanged;
                    // interpreting it is left to the observer.
                    stateLiveData.value = t
                }
            })
        addDisposable(disposable)
    }
}
