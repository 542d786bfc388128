/*
 * Sends a validation request for one project id and publishes the raw ApiResponse through
 * LiveData. The BaseObserver uses the LAYOUT error and loading modes. A success fills
 * validateResult and a failure fills errorMessage.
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
 *   Desc   :  用户验证指定项目的viewModel
 */
class ProjectValidateModel : BaseNetViewModel() {

    private val validateResult = MutableLiveData<ApiResponse>();

    private val errorMessage = MutableLiveData<String>();

    public fun getErrorMessage(): LiveData<String> = errorMessage

    public fun getValidateResult(): LiveData<ApiResponse> = validateResult

    /**
     * projectId may be null and is forwarded unchanged to ApiRequests.requestAckV.
     */
    public fun requestProjectValidate(url: String, projectId: String?) {
        addDisposable(ApiRequests.requestAckV(url, projectId, object : BaseObserver<ApiResponse>
            (
                commonState,
                BaseObserver.ERROR_MODEL.LAYOUT,
                BaseObserver.LOADING_STYLE.LAYOUT

        ) {
            override fun notifyFailure(e1: ApiResponse?, e2: Throwable?) {
                super.notifyFailure(e1, e2)
                // A non-null response's message comes first. After that, only a GrtException gives
                // its message; any other throwable, such as an IOException, yields an empty
                // string.
                errorMessage.setValue(if (e1 != null) e1.message else if (e2 is GrtException) e2.message else "")
            }

            @Throws(GrtException::class)
            override fun handleResult(t: ApiResponse) {
                super.handleResult(t)
                // Skipped if super.handleResult throws GrtException.
                validateResult.setValue(t)
            }

        })
        )
    }
}
