/*
 * Sends a project id and sub id through ApiRequests.requestSelUserAck and publishes the
 * ApiResponse through LiveData. The BaseObserver uses fixed TOAST and DIALOG modes. A success goes
 * to cancelResult and a failure message to errorMessage.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.ApiResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

/**
 *   desc   :  取消报名ViewModel
 */
class SignUpCancelViewModel : BaseNetViewModel() {

    private val cancelResult = MutableLiveData<ApiResponse>();

    private val errorMessage = MutableLiveData<String>();

    public fun getErrorMessage(): LiveData<String> = errorMessage

    public fun getCancelResult(): LiveData<ApiResponse> = cancelResult

    public fun requestSignUpCancel(url: String, projectId: String, subid: String) {
        // Both modes are fixed here. SignUpValidateViewModel passes the same three arguments to
        // requestSelUserAck2 but lets its callers choose the modes.
        addDisposable(ApiRequests.requestSelUserAck(url, projectId, subid, object : BaseObserver<ApiResponse>
            (
                commonState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG

        ) {
            override fun notifyFailure(e1: ApiResponse?, e2: Throwable?) {
                super.notifyFailure(e1, e2)
                // The response's message is preferred, then the throwable's, then "".
                errorMessage.setValue(if (e1 != null) e1.message else if (e2 != null) e2.message else "")
            }

            @Throws(GrtException::class)
            override fun handleResult(t: ApiResponse) {
                super.handleResult(t)
                // super.handleResult runs first, so cancelResult is updated only if it returns
                // normally.
                cancelResult.setValue(t)
            }

        })
        )
    }
}
