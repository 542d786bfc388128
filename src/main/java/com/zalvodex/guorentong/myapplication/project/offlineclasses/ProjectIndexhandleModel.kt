/*
 * Checks the entrance state of a study project for a given project id and day and exposes the
 * result as LiveData. The observer is created with ERROR_MODEL.TOAST and dialog loading, unlike
 * the layout-based error mode of the neighbouring view models. Success stores the response
 * unchanged in entranceState. Failure runs the base handling and then publishes a message through
 * errorMessage.
 */
package com.zalvodex.guorentong.myapplication.project.offlineclasses

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.CheckStudyProjectEntranceStateResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class ProjectIndexhandleModel : BaseNetViewModel() {
    private val entranceState = MutableLiveData<CheckStudyProjectEntranceStateResponse>()
    private val errorMessage = MutableLiveData<String>()
    fun getErrorMessage(): LiveData<String> = errorMessage
    fun getEntranceState(): LiveData<CheckStudyProjectEntranceStateResponse> = entranceState

    fun requestStudyProjectEntranceState(url: String, projectId: String?, day: String?) {
        addDisposable(ApiRequests.requestProjectEntranceState(
            url,
            projectId,
            day,
            object : BaseObserver<CheckStudyProjectEntranceStateResponse>(
                commonState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun notifyFailure(
                    response: CheckStudyProjectEntranceStateResponse?,
                    throwable: Throwable?
                ) {
                    super.notifyFailure(response, throwable)
                    // The response message is used if a response arrived, otherwise a
                    // GrtException's message, otherwise an empty string.
                    val message = when {
                        response != null -> response.message
                        throwable is GrtException -> throwable.message
                        else -> ""
                    }
                    // A null message from either branch is replaced by an empty string, so
                    // observers never receive null here.
                    errorMessage.value = message ?: ""
                }

                override fun handleResult(t: CheckStudyProjectEntranceStateResponse) {
                    super.handleResult(t)
                    entranceState.value = t
                }
            }))
    }
}
