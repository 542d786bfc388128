/*
 * Requests the entrance state for an item, project and segment and publishes the reply or the
 * failure text. itemId, projectId and segId go into the request. courseId, source and itemExamId
 * are captured by the observer and stamped onto the response before it is posted, so a consumer
 * gets the state together with the context it asked about.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.api.ApiRequests

import com.zalvodex.guorentong.myapplication.bean.CourseEntranceStateResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class CourseEntranceStateViewModel : BaseNetViewModel() {

    /**
     * Holds the latest successful reply only; a failure leaves the previous value in place.
     */
    private val entranceStateLiveData = MutableLiveData<CourseEntranceStateResponseBean?>()
    fun getEntranceStateLiveData(): LiveData<CourseEntranceStateResponseBean?> =
        entranceStateLiveData

    private val messageLiveData = MutableLiveData<String?>()
    fun getMessageLiveData(): LiveData<String?> = messageLiveData

    fun requestCourseEntranceState(
        url: String,
        itemId: String,
        projectId: String,
        segId: String,
        courseId: String,
        source: Int,
        itemExamId: String
    ) {
        val disposable = ApiRequests.requestCourseEntranceState(
            url,
            itemId,
            projectId,
            segId,
            object : BaseObserver<CourseEntranceStateResponseBean>(
                this.commonState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun notifyFailure(bean: CourseEntranceStateResponseBean?, e: Throwable?) {
                    super.notifyFailure(bean, e)
                    // Server message wins over the exception's; an empty string is posted only
                    // when neither is present, though e.message itself may be null.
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
                override fun handleResult(t: CourseEntranceStateResponseBean) {
                    super.handleResult(t)
                    // Context from the call, not the server; any value the response carried in
                    // these fields is replaced.
                    t.courseId = courseId
                    t.source = source
                    t.itemExamId = itemExamId
                    entranceStateLiveData.value = t
                }
            })
        addDisposable(disposable)
    }
}
