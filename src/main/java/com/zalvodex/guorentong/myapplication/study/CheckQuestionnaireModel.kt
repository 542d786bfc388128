/*
 * Checks a questionnaire's status at a caller-given URL and exposes the result as read-only
 * LiveData, with a separate error-message stream for failures. The private MutableLiveData fields
 * are written only from the observer callbacks, so consumers cannot push values themselves. The
 * observer is built with ERROR_MODEL.NONE and LOADING_STYLE.NONE.
 */
package com.zalvodex.guorentong.myapplication.study

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.CheckQuestionnaireBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class CheckQuestionnaireModel : BaseNetViewModel() {
    private val _checkResult = MutableLiveData<CheckQuestionnaireBean>()
    val checkResult: LiveData<CheckQuestionnaireBean> get() = _checkResult
    private val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> get() = _errorMessage
    /**
     * 检查问卷状态
     */
    fun requestCheckQuestionnaire(url: String) {
        val d = ApiRequests.requestQuestionnaireCheck(
            url,
            (object : BaseObserver<CheckQuestionnaireBean>(
                commonState,
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.NONE
            ) {
                override fun notifyFailure(bean: CheckQuestionnaireBean?, e: Throwable?) {
                    super.notifyFailure(bean, e)
                    // Uses the bean's message when a bean came back. An exception's message is
                    // used only if it is a GrtException, and any other Throwable yields an empty
                    // string.
                    val msg = if (bean != null) {
                        bean.message
                    } else if (e != null && e is GrtException) {
                        e.message
                    } else {
                        ""
                    }
                    _errorMessage.value = msg
                }

                @Throws(GrtException::class)
                override fun handleResult(t: CheckQuestionnaireBean) {
                    super.handleResult(t)
                    // Assigning value rather than posting requires this callback to run on the
                    // main thread.
                    _checkResult.value = t
                }
            })
        )
        // The returned handle goes to the base class's addDisposable instead of being dropped.
        addDisposable(d)
    }
}
