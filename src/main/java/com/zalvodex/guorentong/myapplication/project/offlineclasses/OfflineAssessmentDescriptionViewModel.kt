/*
 * Loads an offline assessment description for a paper id and exposes it through read-only LiveData
 * getters. ApiRequests.requestOfflineAssessment receives an observer configured with commonState,
 * layout error display and dialog loading, and addDisposable takes the returned subscription. A
 * successful result is stored unchanged in assessmentDescription. A failure first runs the base
 * notifyFailure and then publishes a message.
 */
package com.zalvodex.guorentong.myapplication.project.offlineclasses

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.OfflineAssessmentDescriptionBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class OfflineAssessmentDescriptionViewModel : BaseNetViewModel() {
    private val assessmentDescription = MutableLiveData<OfflineAssessmentDescriptionBean>()
    private val errorMessage = MutableLiveData<String>()
    fun getErrorMessage(): LiveData<String> = errorMessage
    fun getAssessmentDescription(): LiveData<OfflineAssessmentDescriptionBean> =
        assessmentDescription

    /**
     * 获取离线测评描述
     * @param url 接口地址
     */
    fun requestOfflineAssessmentDescription(url: String, paperId: String?) {
        addDisposable(ApiRequests.requestOfflineAssessment(
            url,
            paperId,
            object : BaseObserver<OfflineAssessmentDescriptionBean>(
                commonState,
                BaseObserver.ERROR_MODEL.LAYOUT,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun notifyFailure(
                    response: OfflineAssessmentDescriptionBean?,
                    throwable: Throwable?
                ) {
                    super.notifyFailure(response, throwable)
                    // Message priority is the response's message, then a GrtException's message,
                    // else an empty string.
                    val message = when {
                        response != null -> response.message
                        throwable is GrtException -> throwable.message
                        else -> ""
                    }
                    // The elvis fallback means a null message from either source is published as
                    // an empty string rather than null.
                    errorMessage.value = message ?: ""
                }

                override fun handleResult(t: OfflineAssessmentDescriptionBean) {
                    super.handleResult(t)
                    assessmentDescription.value = t
                }
            }
        ))
    }
}
