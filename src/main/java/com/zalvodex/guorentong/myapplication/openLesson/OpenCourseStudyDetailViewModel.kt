/*
 * Requests open-course study detail from a URL and publishes the response bean or a failure
 * message through LiveData. The error toast and loading dialog are driven by BaseObserver with the
 * shared common state. The subscription returned by the request is passed to addDisposable.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.OpenCourseStudyResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class OpenCourseStudyDetailViewModel : BaseNetViewModel() {

    private val messageLiveData = MutableLiveData<String>()

    private val responseLiveData = MutableLiveData<OpenCourseStudyResponseBean>()
    val responseData: LiveData<OpenCourseStudyResponseBean>
        get() = responseLiveData

    fun getMessageLiveData(): LiveData<String> {
        return messageLiveData
    }

    fun requestOpenCourseStudyDetail(url: String) {
        ApiRequests.requestOpenCourseStudy(url, object : BaseObserver<OpenCourseStudyResponseBean>(this.commonState, ERROR_MODEL.TOAST,
                LOADING_STYLE.DIALOG) {

            override fun notifyFailure(bean: OpenCourseStudyResponseBean?, throwable: Throwable?) {
                super.notifyFailure(bean, throwable)
                // Unlike the description model, this uses the bean's failMessage() and any
                // throwable's message, so the value can be null when that message is null; an
                // empty string appears only when both bean and throwable are null.
                messageLiveData.value = if (bean != null) bean.failMessage() else if (throwable != null) throwable.message else ""
            }

            @Throws(GrtException::class)
            override fun handleResult(t: OpenCourseStudyResponseBean) {
                super.handleResult(t)
                responseLiveData.value = t
            }
        }).apply {
            addDisposable(this)
        }
    }
}
