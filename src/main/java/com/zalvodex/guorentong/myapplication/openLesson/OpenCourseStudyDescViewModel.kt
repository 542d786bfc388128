/*
 * Requests the open-course description from a URL and exposes the outcome as two LiveData streams:
 * the response bean on success and a failure message otherwise. BaseObserver is given the shared
 * common state, toast errors and a dialog loading style. The subscription returned by the request
 * is registered with addDisposable.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.OpenCourseStudyDescResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class OpenCourseStudyDescViewModel : BaseNetViewModel() {

    private val messageLiveData = MutableLiveData<String>()

    private val responseLiveData = MutableLiveData<OpenCourseStudyDescResponseBean>()
    val responseData: LiveData<OpenCourseStudyDescResponseBean>
        get() = responseLiveData

    fun getMessageLiveData(): LiveData<String> {
        return messageLiveData
    }

    fun requestOpenCourseStudyDesc(url: String) {
        ApiRequests.requestOpenCourseStudyDesc(url,
        object : BaseObserver<OpenCourseStudyDescResponseBean>(this.commonState, ERROR_MODEL.TOAST,
            LOADING_STYLE.DIALOG) {

            override fun notifyFailure(bean: OpenCourseStudyDescResponseBean?, throwable: Throwable?) {
                super.notifyFailure(bean, throwable)
                // Uses the bean's message first, then a GrtException's message, else an empty
                // string; any other throwable type also yields an empty string.
                messageLiveData.value = if (bean != null) bean.message else if (throwable is GrtException) throwable.message else ""
            }

            @Throws(GrtException::class)
            override fun handleResult(t: OpenCourseStudyDescResponseBean) {
                super.handleResult(t)
                // Set only after the base handling returns without throwing.
                responseLiveData.value = t
            }
        }).apply {
            addDisposable(this)
        }
    }

}
