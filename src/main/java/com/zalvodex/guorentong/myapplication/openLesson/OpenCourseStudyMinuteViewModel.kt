/*
 * Fetches open-course study minutes for a URL and publishes either the response or an error
 * message through read-only LiveData. Each loadMinutes call removes the previously stored request
 * from the disposables before starting a new one, so only one minutes request is tracked at a
 * time. Failures become a message taken from the response bean or from a GrtException.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.OpenCourseStudyMinutesResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import io.reactivex.rxjava3.disposables.Disposable

class OpenCourseStudyMinuteViewModel : BaseNetViewModel() {
    /**
     * Private backing store for namedMinutesResult, so only handleResult writes it.
     */
    private val minutesResult = MutableLiveData<OpenCourseStudyMinutesResponseBean>()
    private val errorMessage = MutableLiveData<String?>()

    val namedErrorMessage: LiveData<String?>
        get() = errorMessage

    val namedMinutesResult: LiveData<OpenCourseStudyMinutesResponseBean>
        get() = minutesResult

    /** The newest minutes request: only its answer may set the minutes. */
    private var minutesRequest: Disposable? = null

    fun loadMinutes(url: String) {
        // An earlier request (the public minutes, asked before membership is known) is dropped, so
        // its late answer can't replace the newer one's.
        minutesRequest?.let { disposables.remove(it) }
        addDisposable(ApiRequests.requestOpenCourseStudyMinutes(url, object : BaseObserver<OpenCourseStudyMinutesResponseBean>(this.commonState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE) {
            @Throws(GrtException::class)
            override fun handleResult(openCourseStudyMinutesResponseBean: OpenCourseStudyMinutesResponseBean) {
                super.handleResult(openCourseStudyMinutesResponseBean)
                // This runs only after super.handleResult returns; if that call throws
                // GrtException, the value is left unchanged.
                minutesResult.value = openCourseStudyMinutesResponseBean
            }

            override fun notifyFailure(openCourseStudyMinutesResponseBean: OpenCourseStudyMinutesResponseBean?, th: Throwable?) {
                super.notifyFailure(openCourseStudyMinutesResponseBean, th)
                // Only GrtException messages are shown; other errors yield an empty message
                val failMessage: String? = if (openCourseStudyMinutesResponseBean != null) {
                    openCourseStudyMinutesResponseBean.message
                } else if (th != null && th is GrtException) {
                    th.message
                } else {
                    ""
                }
                errorMessage.value = failMessage
            }
        }).also { minutesRequest = it })
    }
}
