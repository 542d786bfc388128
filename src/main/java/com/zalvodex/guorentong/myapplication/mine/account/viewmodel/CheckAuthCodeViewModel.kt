/*
 * Checks a verification code for a mobile number and type against a URL and exposes the
 * CheckAuthCodeResponseBean or a failure text as LiveData. ActiveUserAccountViewModel reads its
 * bean's message raw, but this model resolves the bean's resultCode through
 * resolveResponseMessage. The bean type therefore has to carry both a code and a message.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.CheckAuthCodeResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.account.resolveResponseMessage

import app.api.ApiRequests
import app.api.ErrorMessageUtils

class CheckAuthCodeViewModel : BaseNetViewModel() {
    val result = MutableLiveData<CheckAuthCodeResponseBean>()
    val message = MutableLiveData<String>()



    /**
     * All four parameters are passed straight through; type selects nothing locally and only
     * travels with the request.
     */
    fun requestCheckAuthCode(
        url: String, mobile: String, verificationCode: String, type: Int
    ) {
        val disposable = ApiRequests.requestCheckAuthCode(
            url,
            mobile,
            verificationCode,
            type,
            object : BaseObserver<CheckAuthCodeResponseBean>(
                commonState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.CUSTOMIZE
            ) {
                override fun notifyFailure(
                    bean: CheckAuthCodeResponseBean?,
                    error: Throwable?
                ) {
                    super.notifyFailure(bean, error)
                    val resolvedMessage = when {
                        bean != null -> resolveResponseMessage(
                            resultCode = bean.resultCode,
                            fallbackMessage = bean.message
                        )

                        error != null -> ErrorMessageUtils.getErrorMessage(error)
                        else -> ""
                    }
                    // When neither a bean nor an error arrives, an empty string is posted, so
                    // observers still receive a value.
                    message.value = resolvedMessage
                }

                override fun handleResult(t: CheckAuthCodeResponseBean) {
                    super.handleResult(t)
                    result.value = t
                }
            }
        )
        addDisposable(disposable)
    }
}
