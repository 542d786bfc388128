/*
 * Requests a JudgeOpenCourseReenrollResponseBean for a url and exposes it on judgeReenrollResult,
 * with any failure text on errorMessage. The BaseObserver is built over commonState with the TOAST
 * and DIALOG options. Each override defers to super first, and addDisposable takes the resulting
 * disposable.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.JudgeOpenCourseReenrollResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class JudgeOpenCourseReenrollViewModel : BaseNetViewModel() {
    private val judgeReenrollResult = MutableLiveData<JudgeOpenCourseReenrollResponseBean>()
    private val errorMessage = MutableLiveData<String>()


    fun getErrorMessage(): LiveData<String> = errorMessage

    fun getJudgeReenrollResult(): LiveData<JudgeOpenCourseReenrollResponseBean> = judgeReenrollResult


    fun requestJudgeOpenCourseReenroll(url: String) {
        val disposable =
            ApiRequests.requestJudgeReenroll(url, object : BaseObserver<JudgeOpenCourseReenrollResponseBean>(
                commonState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun notifyFailure(bean: JudgeOpenCourseReenrollResponseBean?, error: Throwable?) {
                    super.notifyFailure(bean, error)
                    // The text is the bean's message when a body exists, then a GrtException's
                    // message, otherwise an empty string. For example, a non-GrtException
                    // throwable with no body yields an empty string.
                    errorMessage.value = if (bean != null) {
                        bean.message
                    } else if (error is GrtException) {
                        error.message
                    } else ""
                }

                @Throws(GrtException::class)
                override fun handleResult(t: JudgeOpenCourseReenrollResponseBean) {
                    super.handleResult(t)
                    // Set only after super.handleResult completes normally.
                    judgeReenrollResult.value = t
                }
            })
        addDisposable(disposable)
    }
}
