/*
 * Sends an enroll request for one openCourseId and exposes the EnrollLessonResponseBean on
 * enrollResult and any failure text on errorMessage. The BaseObserver is created over commonState
 * with the TOAST and DIALOG options. Each override calls super first and publishes only if that
 * returns normally, and the disposable goes to addDisposable.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.EnrollLessonResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class EnrollLessonViewModel : BaseNetViewModel() {
    private val enrollResult = MutableLiveData<EnrollLessonResponseBean>()
    private val errorMessage = MutableLiveData<String>()


    fun getErrorMessage(): LiveData<String> = errorMessage

    fun getEnrollResult(): LiveData<EnrollLessonResponseBean> = enrollResult


    fun requestEnrollLesson2(url: String, openCourseId: String) {
        val disposable =
            ApiRequests.requestEnrollLesson(url, openCourseId, object : BaseObserver<EnrollLessonResponseBean>(
                commonState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun notifyFailure(bean: EnrollLessonResponseBean?, error: Throwable?) {
                    super.notifyFailure(bean, error)
                    // Unlike CourseBaseModel, this uses the bean's message field, and a throwable
                    // contributes its message only when it is a GrtException. Any other throwable,
                    // such as an IllegalStateException with no body, yields an empty string.
                    errorMessage.value = if (bean != null) {
                        bean.message
                    } else if (error is GrtException) {
                        error.message
                    } else ""
                }

                @Throws(GrtException::class)
                override fun handleResult(t: EnrollLessonResponseBean) {
                    super.handleResult(t)
                    enrollResult.value = t
                }
            })
        addDisposable(disposable)
    }
}
