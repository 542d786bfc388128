/*
 * Sends two project requests: requestAcknowledgement with a worker id and requestOrderAck for
 * sign-in. Each success response or error text goes into a private MutableLiveData exposed as
 * read-only LiveData. Both calls pass ApiRequests a BaseObserver with TOAST errors and DIALOG
 * loading, then register the returned disposable through addDisposable. The two flows differ in
 * their parameters and in how a throwable becomes error text.
 */
package com.zalvodex.guorentong.myapplication.project.signin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.api.ApiRequests
import app.api.ApiResponse

import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class SignInViewModel : BaseNetViewModel() {
    /**
     * 人脸识别
     */
    private val faceResult = MutableLiveData<ApiResponse>()

    /**
     * 人脸错误信息
     */
    private val faceErrorMessage = MutableLiveData<String>()

    /**
     * 签到
     */
    private val signInResult = MutableLiveData<ApiResponse>()

    /**
     * 签到错误信息
     */
    private val signInErrorMessage = MutableLiveData<String>()

    /**
     * The getters expose only read-only views, so values change solely through the request
     * callbacks.
     */
    fun getFaceErrorMessage(): LiveData<String> {
        return faceErrorMessage
    }

    fun getFaceResult(): LiveData<ApiResponse> {
        return faceResult
    }

    fun getSignInErrorMessage(): LiveData<String> {
        return signInErrorMessage
    }

    fun getSignInResult(): LiveData<ApiResponse> {
        return signInResult
    }

    fun requestProjectFaceRecord(
            url: String,
            projectId: String,
            workId: String
    ) {
        ApiRequests.requestAcknowledgement(
                url,
                projectId,
                workId,
                object : BaseObserver<ApiResponse>(commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {

                    override fun notifyFailure(e1: ApiResponse?, e2: Throwable?) {
                        super.notifyFailure(e1, e2)
                        // The failed response's message comes first, then the throwable's own
                        // message, which may be null and can therefore reach the LiveData as null.
                        // An empty string is used only when both are null.
                        faceErrorMessage.value = (e1?.message ?: if (e2 != null) e2.message else "")
                    }

                    override fun handleResult(t: ApiResponse) {
                        super.handleResult(t)
                        faceResult.value = t
                    }
                }
        ).also {
            // Keeps the subscription with the view model's other disposables.
            addDisposable(it)
        }
    }

    /**
     * 请求签到
     */
    fun requestProjectSignIn(url: String, projectId: String) {
        ApiRequests.requestOrderAck(
                url,
                projectId, object : BaseObserver<ApiResponse>(commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {

            override fun notifyFailure(e1: ApiResponse?, e2: Throwable?) {
                super.notifyFailure(e1, e2)
                // A GrtException keeps its own message, and any other throwable becomes the fixed
                // network text. A GrtException with a null message falls through to an empty
                // string.
                signInErrorMessage.value = (e1?.message ?: e2?.run {
                    when (this) {
                        is GrtException -> this.message
                        else -> "当前网络不可用，请检查你的网络"
                    }
                } ?: "")
            }

            override fun handleResult(t: ApiResponse) {
                super.handleResult(t)
                signInResult.value = t
            }
        }).also {
            // Registers the sign-in subscription the same way as the acknowledgement request.
            addDisposable(it)
        }
    }
}
