/*
 * Sends a like for an open lesson through requestOpenLessonLike and publishes either the response
 * or a failure message through LiveData. The code matches the like-count view model except for the
 * API call and the field names. Calls are not deduplicated: two calls issue two requests, and both
 * answers are posted in the order they arrive.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.OpenLessonLikeResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class OpenLessonLikeViewModel : BaseNetViewModel() {
    /**
     * This field is public and mutable; namedLikeResult exposes it read-only.
     */
    val likeResult = MutableLiveData<OpenLessonLikeResponseBean>()
    val errorMessage = MutableLiveData<String?>()

    val namedErrorMessage: LiveData<String?>
        get() = errorMessage

    val namedLikeResult: LiveData<OpenLessonLikeResponseBean>
        get() = likeResult

    fun loadLike(url: String) {
        addDisposable(ApiRequests.requestOpenLessonLike(url, object : BaseObserver<OpenLessonLikeResponseBean>(this.commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
            @Throws(GrtException::class)
            override fun handleResult(openLessonLikeResponseBean: OpenLessonLikeResponseBean) {
                super.handleResult(openLessonLikeResponseBean)
                // This is posted only after super.handleResult returns without throwing
                // GrtException.
                likeResult.value = openLessonLikeResponseBean
            }

            override fun notifyFailure(openLessonLikeResponseBean: OpenLessonLikeResponseBean?, th: Throwable?) {
                super.notifyFailure(openLessonLikeResponseBean, th)
                // The bean's failMessage() wins over the Throwable; when both are null, "" is
                // posted.
                val failMessage: String? = if (openLessonLikeResponseBean != null) {
                    openLessonLikeResponseBean.failMessage()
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
