/*
 * Requests click volume data through ApiRequests.requestPointsAck, passing page and pageSize
 * through unchanged. The ApiResponse is published on clickVolumeResult, or a failure text on
 * errorMessage. The observer is built over commonState with the TOAST and DIALOG options and runs
 * each super callback before publishing. Its disposable is registered with addDisposable.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.ApiResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class CourseClickVolumnViewModel : BaseNetViewModel() {

    private val clickVolumeResult = MutableLiveData<ApiResponse>()
    private val errorMessage = MutableLiveData<String>()


    fun getErrorMessage(): LiveData<String> = errorMessage

    fun getClickVolumeResult(): LiveData<ApiResponse> = clickVolumeResult


    fun requestCourseClickVolumn(url: String, page: Int, pageSize: Int) {
        val disposable =
            ApiRequests.requestPointsAck(url, page, pageSize, object : BaseObserver<ApiResponse>(
                commonState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun notifyFailure(bean: ApiResponse?, error: Throwable?) {
                    super.notifyFailure(bean, error)
                    // The text is failMessage() from the response when present, then the
                    // throwable's possibly null message, then an empty string.
                    errorMessage.value = if (bean != null) {
                        bean.failMessage()
                    } else if (error != null) {
                        error.message
                    } else ""
                }

                @Throws(GrtException::class)
                override fun handleResult(t: ApiResponse) {
                    super.handleResult(t)
                    clickVolumeResult.value = t
                }
            })
        addDisposable(disposable)
    }
}
