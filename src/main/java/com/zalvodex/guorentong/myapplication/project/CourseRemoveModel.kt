/*
 * Sends a course removal request through ApiRequests.requestCourseAck and exposes the outcome
 * through two read-only LiveData streams. The BaseObserver is bound to commonState and registered
 * with addDisposable. A successful ApiResponse goes to courseRemoveResult, and a failure is
 * reduced to a single text in errorMessage.
 */
package com.zalvodex.guorentong.myapplication.project

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import app.api.ApiRequests
import app.api.ApiResponse

class CourseRemoveModel : BaseNetViewModel() {

    /**
     * Only the observer below writes this backing field; callers read it through
     * courseRemoveResult.
     */
    private val mutableCourseRemoveResult = MutableLiveData<ApiResponse>()
    val courseRemoveResult: LiveData<ApiResponse> = mutableCourseRemoveResult

    private val mutableErrorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> = mutableErrorMessage

    fun requestCourseRemove(url: String, itemId: String, courseIds: String) {
        addDisposable(
            ApiRequests.requestCourseAck(url, itemId, courseIds,
                object : BaseObserver<ApiResponse>(
                    commonState,
                    BaseObserver.ERROR_MODEL.TOAST,
                    BaseObserver.LOADING_STYLE.NONE
                ) {
                    override fun notifyFailure(response: ApiResponse?, throwable: Throwable?) {
                        super.notifyFailure(response, throwable)
                        // The text is picked in order: the response's message, then a
                        // GrtException's own message, then a fixed network-unavailable text for
                        // any other throwable, and an empty string when both are null.
                        val str = if (response != null) response.message else if (throwable != null)
                            if (throwable is GrtException) throwable.message else "当前网络不可用，请检查你的网络"
                        else ""
                        mutableErrorMessage.value = str!!
                    }

                    @Throws(GrtException::class)
                    override fun handleResult(t: ApiResponse) {
                        super.handleResult(t)
                        // This runs only if the base handleResult returns without throwing.
                        mutableCourseRemoveResult.value = t
                    }
                })
        )
    }
}
