/*
 * Requests a LessonDetailStateResponseBean for a url and publishes it on lessonDetailResult, or a
 * failure text on errorMessage. It uses a BaseObserver over commonState with both NONE options,
 * calls super before publishing in each callback, and registers the disposable via addDisposable.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.LessonDetailStateResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class LessonDetailStateViewModel : BaseNetViewModel() {
    /**
     * Both MutableLiveData fields are public, so besides the read-only getters, outside code can
     * also set their values directly.
     */
    val lessonDetailResult = MutableLiveData<LessonDetailStateResponseBean>()
    val errorMessage = MutableLiveData<String>()


    fun getErrorMessage(): LiveData<String> = errorMessage

    fun getLessonDetailResult(): LiveData<LessonDetailStateResponseBean> = lessonDetailResult


    fun requestLessonDetailState(url: String) {
        val disposable =
            ApiRequests.requestLessonDetailState(url, object : BaseObserver<LessonDetailStateResponseBean>(
                commonState,
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.NONE
            ) {
                override fun notifyFailure(bean: LessonDetailStateResponseBean?, error: Throwable?) {
                    super.notifyFailure(bean, error)
                    // The bean's message is used when a body exists. Otherwise only a
                    // GrtException's message is kept, and every other case leaves an empty string.
                    errorMessage.value = if (bean != null) {
                        bean.message
                    } else if (error is GrtException) {
                        error.message
                    } else ""
                }

                @Throws(GrtException::class)
                override fun handleResult(t: LessonDetailStateResponseBean) {
                    super.handleResult(t)
                    lessonDetailResult.value = t
                }
            })
        addDisposable(disposable)
    }
}
