/*
 * Drives a one-key login. tryOneKeyLogin runs with three callbacks, and its success callback sends
 * the returned content to the server as a login token through requestOneKeyLogin. Outcomes are
 * split over three LiveData: oneKeyResult receives an accepted server response, loginMessage
 * receives failure texts from both the login step and the server, and sdkErrorMessage receives the
 * third callback's code and message. registrationSource is filled by requestOneKeyLogin and stays
 * on the view model afterwards.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.ErrorMessageUtils
import app.util.ApiUrls
import com.zalvodex.guorentong.myapplication.bean.OneKeyLoginResponseBean
import com.zalvodex.guorentong.myapplication.bean.RegistrationSourceBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.mine.account.getRegistrationSource
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage
import com.zalvodex.guorentong.myapplication.mine.account.saveRegistrationSourceFromApp
import com.zalvodex.guorentong.myapplication.mine.account.tryOneKeyLogin

class OneKeyLoginViewModel : BaseNetViewModel() {
    val oneKeyResult = MutableLiveData<OneKeyLoginResponseBean>()

    val sdkErrorMessage = MutableLiveData<String>()

    val loginMessage = MutableLiveData<String>()

    var registrationSource: RegistrationSourceBean? = null




    fun oneKeyMobileLogin(context: Activity, from: Int) {
        tryOneKeyLogin(context, from, 81,
                { _, content, _ ->
                    val oneKeyLoginUrl = ApiUrls.getInstance().oneKeyLoginUrl(context)
                    // The second callback argument becomes the loginToken, and the source is
                    // always "teach".
                    requestOneKeyLogin(context, oneKeyLoginUrl, content, "teach")
                }, { code, content, str ->
            var tipMsg = code.toString() + ":" + content
            if (str != null && !str.isBlank()) {
                tipMsg = "$tipMsg:$str"
            }
            // For code 2016 only the content is shown, without the code.
            if (code == 2016) {
                loginMessage.value = content
            } else {
                loginMessage.value = tipMsg
            }
        }, { code, msg ->
            sdkErrorMessage.value = code.toString() + ":" + msg
        })
    }

    /**
     * 用一键登录下发的loginToken登录
     */
    fun requestOneKeyLogin(context: Activity, url: String, loginToken: String, sourse: String) {
        // The registration source is read first. When it is absent, it is saved from the app and
        // read again; if it is still null, all six fields below are passed as null.
        registrationSource = getRegistrationSource()
        if (registrationSource == null) {
            saveRegistrationSourceFromApp(context)
            registrationSource = getRegistrationSource()
        }
        val appType = registrationSource?.appType
        val sourceId = registrationSource?.sourceId
        val accessUrl = registrationSource?.accessUrl
        val registType = registrationSource?.registType
        val systemType = registrationSource?.systemType
        val resourcesId = registrationSource?.resourcesId

        addDisposable(ApiRequests.requestOneKeyLogin(url, loginToken, sourse, appType, sourceId, accessUrl,
                registType, systemType, resourcesId,
                object : BaseObserver<OneKeyLoginResponseBean>(commonState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.DIALOG, 0L) {
                    override fun notifyFailure(bean: OneKeyLoginResponseBean?, throwable: Throwable?) {
                        super.notifyFailure(bean, throwable)
                        // Failures map to text the same way as in mobile login: getSmsErrorMessage
                        // for a response, ErrorMessageUtils for a throwable, and an empty string
                        // otherwise.
                        val message = when {
                            bean != null -> getSmsErrorMessage(bean.resultCode, bean.message)
                            throwable != null -> ErrorMessageUtils.getErrorMessage(throwable)
                            else -> ""
                        }
                        loginMessage.value = message
                    }

                    @Throws(GrtException::class)
                    override fun handleResult(baseResp: OneKeyLoginResponseBean) {
                        super.handleResult(baseResp)
                        oneKeyResult.value = baseResp
                    }
                }))
    }


}
