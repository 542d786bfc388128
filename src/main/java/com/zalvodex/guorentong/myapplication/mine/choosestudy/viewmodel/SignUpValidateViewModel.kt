/*
 * Sends a project id and sub id through ApiRequests.requestSelUserAck2 and publishes the
 * ApiResponse through LiveData. The caller may choose the error mode and loading style passed to
 * BaseObserver. A success fills validateResult and a failure fills errorMessage.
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
 *   desc   :  用户验证指定项目的viewModel
 */
class SignUpValidateViewModel : BaseNetViewModel() {

    private val validateResult = MutableLiveData<ApiResponse>();

    private val errorMessage = MutableLiveData<String>();

    public fun getErrorMessage(): LiveData<String> = errorMessage

    public fun getValidateResult(): LiveData<ApiResponse> = validateResult

    /**
     * errorMode and loadingStyle default to TOAST and DIALOG, so requestSignUpValidate(url, p, s)
     * uses the same modes that SignUpCancelViewModel fixes. A caller can pass NONE for either mode
     * instead.
     */
    public fun requestSignUpValidate(url: String, projectId: String, subid: String, errorMode: BaseObserver.ERROR_MODEL = BaseObserver.ERROR_MODEL.TOAST, loadingStyle: BaseObserver.LOADING_STYLE =
            BaseObserver.LOADING_STYLE.DIALOG) {
        addDisposable(ApiRequests.requestSelUserAck2(url, projectId, subid, object : BaseObserver<ApiResponse>
            (
                commonState,
                errorMode,
                loadingStyle
        ) {
            override fun notifyFailure(e1: ApiResponse?, e2: Throwable?) {
                super.notifyFailure(e1, e2)
                // The response's message is used first, then the throwable's; with neither, "" is
                // posted.
                errorMessage.setValue(if (e1 != null) e1.message else if (e2 != null) e2.message else "")
            }

            @Throws(GrtException::class)
            override fun handleResult(t: ApiResponse) {
                super.handleResult(t)
                // Reached only if super.handleResult does not throw GrtException.
                validateResult.setValue(t)
            }

        })
        )
    }
}
