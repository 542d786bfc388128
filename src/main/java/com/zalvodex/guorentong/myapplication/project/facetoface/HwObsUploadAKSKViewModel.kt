/*
 * Requests upload keys for object storage and publishes them as LiveData. requestUploadAKSK starts
 * the call with an UploadObserver bound to this view model and registers its disposable so the
 * base class can clear it. On success the observer copies the caller's resultCode onto the nested
 * obsTemp and then posts the bean. On failure it posts a message string.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.HwObsUploadAKSKBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState
import io.reactivex.rxjava3.disposables.Disposable

class HwObsUploadAKSKViewModel : BaseNetViewModel() {
    private val uploadResult: MutableLiveData<HwObsUploadAKSKBean> = MutableLiveData()
    fun getUploadResult(): LiveData<HwObsUploadAKSKBean> = uploadResult

    private val errorMessage: MutableLiveData<String> = MutableLiveData()
    fun getErrorMessages(): LiveData<String> = errorMessage

    /**
     * resultCode is carried unchanged into the published bean.
     */
    fun requestUploadAKSK(url: String,resultCode: Int) {
        val disposable: Disposable = ApiRequests.requestObsUploadKeys(
            url,
            UploadObserver(resultCode,this,commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG)
        )
        addDisposable(disposable)
    }

    class UploadObserver internal constructor(private val resultCode: Int,
        private val viewModel: HwObsUploadAKSKViewModel, commonState: BaseNetUIState?,
                                              model: BaseObserver.ERROR_MODEL, loadingStyle: BaseObserver.LOADING_STYLE
    ) : BaseObserver<HwObsUploadAKSKBean>(
        commonState, model, loadingStyle
    ) {

        override fun notifyFailure(result: HwObsUploadAKSKBean?, e: Throwable?) {
            super.notifyFailure(result, e)
            val resultMessage: String? =
                if (result != null) result.message else if (e != null && e is GrtException) e.message else ""
            viewModel.errorMessage.value = resultMessage ?: ""
        }

        override fun handleResult(t: HwObsUploadAKSKBean) {
            super.handleResult(t)

            // If data or obsTemp is null, no code is set, but the bean is still published.
            t.data?.obsTemp?.resultCodeInt = resultCode

            viewModel.uploadResult.value = t
        }

    }


}
