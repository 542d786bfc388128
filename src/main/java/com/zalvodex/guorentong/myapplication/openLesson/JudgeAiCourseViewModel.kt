/*
 * Requests a JudgeAiCourseResponseBean for a url and publishes it on judgeAiResult, or a failure
 * text on errorMessage. The observer uses commonState with both NONE options and calls super
 * before publishing in each callback. The request's disposable is handed to addDisposable.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.JudgeAiCourseResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class JudgeAiCourseViewModel : BaseNetViewModel() {
    private val judgeAiResult = MutableLiveData<JudgeAiCourseResponseBean>()
    private val errorMessage = MutableLiveData<String>()


    fun getErrorMessage(): LiveData<String> = errorMessage

    fun getJudgeAiResult(): LiveData<JudgeAiCourseResponseBean> = judgeAiResult


    fun requestJudgeAiCourse(url: String) {
        val disposable =
            ApiRequests.requestJudgeAiCourse(url, object :
                BaseObserver<JudgeAiCourseResponseBean>(
                commonState,
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.NONE
            ) {
                override fun notifyFailure(bean: JudgeAiCourseResponseBean?, error: Throwable?) {
                    super.notifyFailure(bean, error)
                    // A response body's message takes precedence. A GrtException supplies its
                    // message only when no body came back, and any other throwable, or neither,
                    // gives an empty string.
                    errorMessage.value = if (bean != null) {
                        bean.message
                    } else if (error is GrtException) {
                        error.message
                    } else ""
                }

                @Throws(GrtException::class)
                override fun handleResult(t: JudgeAiCourseResponseBean) {
                    super.handleResult(t)
                    // Reached only when super.handleResult returns without throwing GrtException.
                    judgeAiResult.value = t
                }
            })
        addDisposable(disposable)
    }
}
