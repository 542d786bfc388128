/*
 * Requests the like status of an open lesson for a URL through requestLessonLikeStatus and
 * publishes either the response or an error message through LiveData. Each call adds an
 * independent request, and nothing cancels the earlier ones.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.OpenLessonLikeResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class OpenLessonLikeNumViewModel : BaseNetViewModel() {
    /**
     * This backing field is public and mutable; namedLikeNumResult is the read-only view of this
     * same instance.
     */
    val likeNumResult = MutableLiveData<OpenLessonLikeResponseBean>()
    val errorMessage = MutableLiveData<String?>()

    val namedErrorMessage: LiveData<String?>
        get() = errorMessage

    val namedLikeNumResult: LiveData<OpenLessonLikeResponseBean>
        get() = likeNumResult

    fun loadLikeNum(url: String) {
        // This request passes ERROR_MODEL.TOAST and LOADING_STYLE.DIALOG, whereas the
        // study-minutes and org-student requests pass NONE for both.
        addDisposable(ApiRequests.requestLessonLikeStatus(url, object : BaseObserver<OpenLessonLikeResponseBean>(this.commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
            @Throws(GrtException::class)
            override fun handleResult(openLessonLikeResponseBean: OpenLessonLikeResponseBean) {
                super.handleResult(openLessonLikeResponseBean)
                likeNumResult.value = openLessonLikeResponseBean
            }

            override fun notifyFailure(openLessonLikeResponseBean: OpenLessonLikeResponseBean?, th: Throwable?) {
                super.notifyFailure(openLessonLikeResponseBean, th)
                // The message comes from the bean's failMessage(), then from the Throwable's
                // message, then "" when both inputs are null; a null message is posted unchanged.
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
