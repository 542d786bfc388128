/*
 * Loads a course's basic info by segment id and publishes it, with failure text going to a
 * separate message stream. Only url and segId are sent. courseId, source and itemExamId stay in
 * the observer's closure and are written onto the response in handleResult, so observers see them
 * next to the server fields.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.api.ApiRequests

import com.zalvodex.guorentong.myapplication.bean.CourseBasicInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class CourseBasicInfoViewModel : BaseNetViewModel() {

    private val basicInfoLiveData = MutableLiveData<CourseBasicInfoResponseBean?>()
    fun getBasicInfoLiveData(): LiveData<CourseBasicInfoResponseBean?> = basicInfoLiveData

    private val messageLiveData = MutableLiveData<String?>()
    fun getMessageLiveData(): LiveData<String?> = messageLiveData

    fun requestCourseBasicInfo(
        url: String,
        segId: String,
        courseId: String,
        source: Int,
        itemExamId: String
    ) {
        val disposable = ApiRequests.requestCourseBasicInfo(
            url,
            segId,
            object : BaseObserver<CourseBasicInfoResponseBean>(
                this.commonState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun notifyFailure(bean: CourseBasicInfoResponseBean?, e: Throwable?) {
                    super.notifyFailure(bean, e)
                    val message = if (bean != null) {
                        bean.message
                    } else if (e != null) {
                        e.message
                    } else {
                        ""
                    }
                    messageLiveData.value = message
                }

                @Throws(GrtException::class)
                override fun handleResult(t: CourseBasicInfoResponseBean) {
                    super.handleResult(t)
                    // Caller values overwrite whatever the parsed bean held here; e.g. passing
                    // source 2 means observers read 2, whatever the reply said.
                    t.courseId = courseId
                    t.source = source
                    t.itemExamId = itemExamId
                    // Assigned with setValue, which LiveData allows only on the main thread.
                    basicInfoLiveData.value = t
                }
            })
        // Hands the subscription to the base view model; nothing else here keeps a reference to
        // it.
        addDisposable(disposable)
    }
}
