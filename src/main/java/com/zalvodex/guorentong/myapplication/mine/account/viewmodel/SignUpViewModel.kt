/*
 * Registers a new account through ApiRequests.requestSignUpAccount and attaches
 * registration-source details to the request. signUpAccount first resolves registrationSource,
 * then logs its six fields. It then sends the form values plus those fields, with the subscription
 * tracked by addDisposable. The BaseObserver shares commonState, publishes successes to
 * signUpResult and publishes failure text to message.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.ErrorMessageUtils
import app.util.LogUtils2
import com.zalvodex.guorentong.myapplication.bean.RegistrationSourceBean
import com.zalvodex.guorentong.myapplication.bean.SignUpAccountResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.account.getRegistrationSource
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage
import com.zalvodex.guorentong.myapplication.mine.account.saveRegistrationSourceFromApp

class SignUpViewModel : BaseNetViewModel() {
    private val _signUpResult = MutableLiveData<SignUpAccountResponseBean>()
    val signUpResult: LiveData<SignUpAccountResponseBean> get() = _signUpResult

    private val _message = MutableLiveData<String>()
    val message: LiveData<String> get() = _message

    /**
     * Public and mutable; every signUpAccount call overwrites it before the request is built, so a
     * value set from outside is replaced.
     */
    var registrationSource: RegistrationSourceBean? = null

    fun signUpAccount(
        context: Context,
        mobile: String,
        verificationCode: String,
        type: Int,
        password: String,
        platformId: String,
        url: String
    ) {
        // The stored source is read first. If it is absent, saveRegistrationSourceFromApp(context)
        // is called and the lookup is repeated. Without that save, a first-time sign-up would send
        // no source data.
        registrationSource = getRegistrationSource()
        if (registrationSource==null){
            saveRegistrationSourceFromApp(context)
            // This second lookup can still return null, in which case all six source arguments
            // below are sent as null.
            registrationSource=getRegistrationSource()
        }

        // Logged under the tag LoginSelectActivity rather than this class's name, so it shows up
        // in logs under that tag.
        LogUtils2.e("LoginSelectActivity","--appType=="+registrationSource?.appType+
                "--sourceId=="+registrationSource?.sourceId+
                "--accessUrl=="+registrationSource?.accessUrl+
                "--registType=="+registrationSource?.registType+
                "--systemType=="+registrationSource?.systemType+
                "--resourcesId=="+registrationSource?.resourcesId)


        // The six optional source fields follow the six form values, in the order appType,
        // sourceId, accessUrl, registType, systemType, resourcesId.
        addDisposable(
            ApiRequests.requestSignUpAccount(
                mobile, verificationCode, type, password, platformId, url,
                registrationSource?.appType,registrationSource?.sourceId,registrationSource?.accessUrl,
                registrationSource?.registType, registrationSource?.systemType,registrationSource?.resourcesId,
                object : BaseObserver<SignUpAccountResponseBean>(
                    commonState,
                    BaseObserver.ERROR_MODEL.NONE,
                    BaseObserver.LOADING_STYLE.CUSTOMIZE,
                ) {
                    override fun notifyFailure(
                        bean: SignUpAccountResponseBean?,
                        throwable: Throwable?
                    ) {
                        super.notifyFailure(bean, throwable)
                        val message = if (bean != null) {
                            // A failed bean's resultCode and message go to getSmsErrorMessage
                            // without a currentItem.
                            getSmsErrorMessage(bean.resultCode, bean.message)
                        } else if (throwable != null) {
                            // Any throwable is turned into text by ErrorMessageUtils; no error
                            // code is kept.
                            ErrorMessageUtils.getErrorMessage(throwable)
                        } else {
                            ""
                        }
                        _message.value = message
                    }

                    override fun handleResult(t: SignUpAccountResponseBean) {
                        super.handleResult(t)
                        // Only signUpResult changes on success; registrationSource keeps the value
                        // that was sent.
                        _signUpResult.value = t
                    }
                })
        )
    }
}
