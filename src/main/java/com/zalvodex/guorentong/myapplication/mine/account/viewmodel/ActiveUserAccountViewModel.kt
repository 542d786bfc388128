/*
 * Submits an account activation (verification code, new password, mobile, type and temporary
 * token) to the given URL and exposes the ActiveAccountResponseBean or a failure text as LiveData.
 * The observer uses the TOAST error model with the customised loading style. Each callback runs
 * its base implementation before publishing.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.ActiveAccountResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

import app.api.ApiRequests

class ActiveUserAccountViewModel : BaseNetViewModel() {
    val result = MutableLiveData<ActiveAccountResponseBean>()
    val message = MutableLiveData<String>()

    fun requestActiveAccount(
        verificationCode: String,
        newPassword: String,
        mobile: String,
        type: Int,
        tempToken: String,
        url: String
    ) {
        val disposable =
            ApiRequests.requestActiveAccount(
                verificationCode,
                newPassword,
                mobile,
                type,
                tempToken,
                url,
                object : BaseObserver<ActiveAccountResponseBean>(
                    commonState,
                    BaseObserver.ERROR_MODEL.TOAST,
                    BaseObserver.LOADING_STYLE.CUSTOMIZE
                ) {
                    override fun notifyFailure(
                        bean: ActiveAccountResponseBean?,
                        error: Throwable?
                    ) {
                        super.notifyFailure(bean, error)
                        // Unlike the models that go through resolveResponseMessage, this takes the
                        // text raw from the bean or the throwable; Throwable.message is nullable,
                        // so the error branch can post null.
                        message.value = when {
                            bean != null -> bean.message
                            error != null -> error.message
                            else -> ""
                        }
                    }

                    override fun handleResult(t: ActiveAccountResponseBean) {
                        // LiveData.setValue must run on the main thread, so this callback has to
                        // be delivered there.
                        super.handleResult(t)
                        result.value = t
                    }
                })
        addDisposable(disposable)
    }

}
