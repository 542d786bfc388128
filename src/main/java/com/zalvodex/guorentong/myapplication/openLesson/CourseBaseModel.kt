/*
 * Fetches course base data for a url and exposes the response on baseResult and any failure text
 * on errorMessage. requestCourseBase2 builds a BaseObserver over the shared commonState with both
 * NONE options. Each callback runs the base observer's handling first and then publishes. The
 * returned disposable is registered with addDisposable.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.CourseBaseResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class CourseBaseModel : BaseNetViewModel() {
    private val baseResult = MutableLiveData<CourseBaseResponseBean>()
    private val errorMessage = MutableLiveData<String>()


    fun getErrorMessage(): LiveData<String> = errorMessage


    fun getBaseResult(): LiveData<CourseBaseResponseBean> = baseResult


    fun requestCourseBase2(url: String) {
        val disposable = ApiRequests.requestCourseBase(url, object : BaseObserver<CourseBaseResponseBean>(
            commonState,
            BaseObserver.ERROR_MODEL.NONE,
            BaseObserver.LOADING_STYLE.NONE
        ) {
            override fun notifyFailure(bean: CourseBaseResponseBean?, error: Throwable?) {
                super.notifyFailure(bean, error)
                // The text is bean.failMessage() when a response body exists, otherwise
                // error.message, which may be null, otherwise an empty string.
                errorMessage.value = if (bean != null) {
                    bean.failMessage()
                } else if (error != null) {
                    error.message
                } else ""
            }

            @Throws(GrtException::class)
            override fun handleResult(t: CourseBaseResponseBean) {
                // If super.handleResult throws its declared GrtException, baseResult keeps its
                // previous value.
                super.handleResult(t)
                baseResult.value = t
            }
        })
        addDisposable(disposable)
    }
}
