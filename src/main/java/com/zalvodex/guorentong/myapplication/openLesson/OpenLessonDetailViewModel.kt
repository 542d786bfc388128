/*
 * Loads a training-lesson detail for a URL and publishes either the response or an error message
 * through LiveData. loadLessonDetail starts a new request on every call and cancels none of the
 * earlier ones. With overlapping calls, each answer is posted as it arrives, so the last one to
 * arrive wins.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class OpenLessonDetailViewModel : BaseNetViewModel() {
    /**
     * This field is public and mutable, so outside code can also write it; namedLessonDetailResult
     * exposes the same object read-only.
     */
    val lessonDetailResult = MutableLiveData<TrainLessonDetailResponseBean>()
    val errorMessage = MutableLiveData<String?>()

    val namedErrorMessage: LiveData<String?>
        get() = errorMessage

    val namedLessonDetailResult: LiveData<TrainLessonDetailResponseBean>
        get() = lessonDetailResult

    fun loadLessonDetail(url: String) {
        addDisposable(ApiRequests.requestTrainLessonDetail(url, object : BaseObserver<TrainLessonDetailResponseBean>(this.commonState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.DIALOG) {
            @Throws(GrtException::class)
            override fun handleResult(trainLessonDetailResponseBean: TrainLessonDetailResponseBean) {
                super.handleResult(trainLessonDetailResponseBean)
                lessonDetailResult.value = trainLessonDetailResponseBean
            }

            override fun notifyFailure(trainLessonDetailResponseBean: TrainLessonDetailResponseBean?, th: Throwable?) {
                super.notifyFailure(trainLessonDetailResponseBean, th)
                // The bean's failMessage() comes first, then the message of any Throwable (not
                // only GrtException), else "". A null message from either source is posted as
                // null.
                val failMessage: String? = if (trainLessonDetailResponseBean != null) {
                    trainLessonDetailResponseBean.failMessage()
                } else if (th != null) {
                    th.message
                } else {
                    ""
                }
                errorMessage.value = failMessage
            }
        }))
    }
}
