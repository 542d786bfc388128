/*
 * Sends a login made of a mobile number and a verification code, and reports the result: an
 * accepted response goes to loginResult, and any failure becomes a text in loginMessage. The
 * request is registered with addDisposable and shows the custom loading style while it runs.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.ErrorMessageUtils
import com.zalvodex.guorentong.myapplication.bean.MobileLoginResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage

class MobileLoginViewModel : BaseNetViewModel() {

    val loginResult = MutableLiveData<MobileLoginResponseBean>()

    val loginMessage = MutableLiveData<String>()






    fun requestMobileLogin(mobile: String, verifyCode: String, loginType: Int, platformId: String, url: String) {
        addDisposable(ApiRequests.requestMobileLogin(mobile, verifyCode, loginType, platformId, url,
            object : BaseObserver<MobileLoginResponseBean>(commonState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.CUSTOMIZE) {
                override fun notifyFailure(bean: MobileLoginResponseBean?, throwable: Throwable?) {
                    super.notifyFailure(bean, throwable)
                    // A response's code and message go through getSmsErrorMessage. A throwable
                    // without a response goes through ErrorMessageUtils. When neither is present,
                    // the message is an empty string.
                    val message = when {
                        bean != null -> getSmsErrorMessage(bean.resultCode, bean.message)
                        throwable != null -> ErrorMessageUtils.getErrorMessage(throwable)
                        else -> ""
                    }
                    loginMessage.value = message!!
                }

                @Throws(GrtException::class)
                override fun handleResult(baseResp: MobileLoginResponseBean) {
                    // loginResult is set only after super.handleResult returns; if it throws
                    // GrtException, nothing is posted here.
                    super.handleResult(baseResp)
                    loginResult.value = baseResp
                }
            }))
    }

}
