/*
 * Fetches a behaviour-verification picture and submits a verification result, publishing each
 * outcome through its own success and error LiveData. Each request wraps an ApiRequests call in a
 * BaseObserver built with commonState, toast errors and a dialog loading style, and registers it
 * through addDisposable. Failure handlers run the base handling first, then publish a message.
 */
package com.zalvodex.guorentong.myapplication.widget.verify

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyPicResponseBean
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class BehaviorVerifyViewModel : BaseNetViewModel() {
    /**
     * Each backing holder is written only inside this class. Outside code reads it through the
     * LiveData getter of the same name without the underscore.
     */
    private val _picResponse = MutableLiveData<BehaviorVerifyPicResponseBean>()
    private val _picError = MutableLiveData<String>()
    private val _resultResponse = MutableLiveData<BehaviorVerifyResultResponseBean>()
    private val _resultError = MutableLiveData<String>()

    val picError: LiveData<String>
        get() = _picError

    val picResponse: LiveData<BehaviorVerifyPicResponseBean>
        get() = _picResponse

    val resultError: LiveData<String>
        get() = _resultError

    val resultResponse: LiveData<BehaviorVerifyResultResponseBean>
        get() = _resultResponse

    /**
     * 请求行为验证码
     */
    fun requestBehaviorVerify(
        url: String, scope: Int, step: Int, captchaId: String
    ) {
        // The observer's constructor arguments choose toast error reporting and a dialog loading
        // style, both tied to commonState.
        addDisposable(ApiRequests.requestBehaviorVerifyPic(
            url, scope, step, captchaId,
            object : BaseObserver<BehaviorVerifyPicResponseBean>(
                commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun notifyFailure(
                    failBean: BehaviorVerifyPicResponseBean?, throwable: Throwable?
                ) {
                    super.notifyFailure(failBean, throwable)
                    // The server's failMessage takes precedence over the exception. If both are
                    // null, an empty string is posted. The posted value can still be null when the
                    // throwable carries no message.
                    _picError.value = if (failBean != null) failBean.failMessage()
                    else if (throwable != null) throwable.message else ""
                }

                @Throws(GrtException::class)
                override fun handleResult(t: BehaviorVerifyPicResponseBean) {
                    super.handleResult(t)
                    // If super.handleResult throws GrtException, this line is skipped, so no
                    // picture response is published.
                    _picResponse.value = t
                }
            })
        )
    }

    /**
     * 请求验证结果
     */
    fun requestVerify(
        url: String, scope: Int, code: String, trail: String
    ) {
        // Follows requestBehaviorVerify but sends code and trail instead of step and captchaId. It
        // writes only the result pair, so the two flows never overwrite each other.
        addDisposable(ApiRequests.requestBehaviorVerifyResult(
            url, scope, code, trail,
            object : BaseObserver<BehaviorVerifyResultResponseBean>(
                commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun notifyFailure(
                    failBean: BehaviorVerifyResultResponseBean?, throwable: Throwable?
                ) {
                    super.notifyFailure(failBean, throwable)
                    // Uses the same fallback order as the picture error: failMessage, then
                    // throwable message, then an empty string.
                    _resultError.value = if (failBean != null) failBean.failMessage()
                    else if (throwable != null) throwable.message else ""
                }

                @Throws(GrtException::class)
                override fun handleResult(t: BehaviorVerifyResultResponseBean) {
                    super.handleResult(t)
                    // This is reached only when the base handling returns without throwing.
                    _resultResponse.value = t
                }
            })
        )
    }
}
