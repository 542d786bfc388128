/*
 * Builds a questionnaire answer-state URL, sends the request through ApiRequests, and republishes
 * the outcome on two observable fields: the whole ApiResponse on success, or a message string on
 * failure. Both fields are public and of the mutable type, so screens observe them directly.
 */
package com.zalvodex.guorentong.myapplication.study

import app.api.ApiRequests
import app.api.ApiResponse
import com.zalvodex.guorentong.myapplication.common.livedata.ProtectedUnPeekMutableLiveData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class AnswerQuestionnaireStateViewModel : BaseNetViewModel() {
    /**
     * Receives the full ApiResponse passed to handleResult.
     */
    val answerResult = ProtectedUnPeekMutableLiveData<ApiResponse>()
    val errorMessage = ProtectedUnPeekMutableLiveData<String>()
    /**
     * 请求问卷作答状态
     */
    fun requestAnswerQuestionnaire(url: String, wjId: String, userId: String) {
        // With url "base" and wjId "42" this gives "base/42?version=latest"; userId is passed to
        // the request separately.
        val requestUrl = "$url/$wjId?version=latest"
        val d = ApiRequests.requestAnswerState(
            requestUrl,   userId,
            object : BaseObserver<ApiResponse>(
                commonState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.NONE
            ) {
                override fun notifyFailure(response: ApiResponse?, e: Throwable?) {
                    super.notifyFailure(response, e)
                    // Prefers the response message, then the message of any Throwable, and falls
                    // back to an empty string when both are null.
                    errorMessage.value = if (response != null) {
                        response.message
                    } else if (e != null) {
                        e.message
                    } else {
                        ""
                    }

                }

                @Throws(GrtException::class)
                override fun handleResult(t: ApiResponse) {
                    super.handleResult(t)
                    answerResult.value = t
                }
            }
        )
        addDisposable(d)
    }
}
