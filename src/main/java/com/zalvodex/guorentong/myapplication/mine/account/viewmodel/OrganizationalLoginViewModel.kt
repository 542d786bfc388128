/*
 * Sends an organizational-account login through ApiRequests and turns the outcome into three
 * LiveData streams for the screen. requestOrganizationalLogin registers the request with
 * addDisposable and passes an anonymous BaseObserver built on the base class's commonState. A
 * success publishes the response bean to loginResult. A failure publishes a numeric code to
 * errorCode first and then display text to message. Only this class writes the backing fields;
 * callers observe the read-only views.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.ErrorMessageUtils
import app.util.CommonUtils
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.bean.OrganizationalLoginResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage

class OrganizationalLoginViewModel : BaseNetViewModel() {
    private val _loginResult = MutableLiveData<OrganizationalLoginResponseBean>()
    val loginResult: LiveData<OrganizationalLoginResponseBean> get() = _loginResult

    private val _message = MutableLiveData<String>()
    val message: LiveData<String> get() = _message

    /**
     * Carries the failing bean's resultCode (0 when that is null), a GrtException's code, or a
     * throwable's hashCode, depending on how the request failed.
     */
    private val _errorCode = MutableLiveData<Int>()
    val errorCode: LiveData<Int> get() = _errorCode

    fun requestOrganizationalLogin(
        idenCode: String,
        idenUserName: String,
        idenUserPass: String,
        imgCode: String,
        key: String,
        platformId: String,
        url: String
    ) {
        // The subscription goes to addDisposable, the base class's hook for tracking it; the seven
        // arguments are passed through in the same order they are declared.
        addDisposable(
            ApiRequests.requestOrganizationalLogin(
                idenCode, idenUserName, idenUserPass, imgCode, key,platformId,url,
                object : BaseObserver<OrganizationalLoginResponseBean>(
                    commonState,
                    BaseObserver.ERROR_MODEL.NONE,
                    BaseObserver.LOADING_STYLE.CUSTOMIZE,
                ) {
                    override fun notifyFailure(
                        bean: OrganizationalLoginResponseBean?,
                        throwable: Throwable?
                    ) {
                        super.notifyFailure(bean, throwable)

                        // Three cases: a response bean, a thrown error, or neither, which yields
                        // empty text. For a bean, getSmsErrorMessage builds the text from
                        // resultCode, failMessage(), and the bean data's loginAfter and
                        // tryTimesLeft, with currentItem fixed at 6.
                        val message = if (bean != null) {
                            val code = bean?.resultCode ?: 0
                            bean.failMessage()
                            val message2 = getSmsErrorMessage(
                                bean.resultCode,
                                bean.failMessage(),
                                currentItem = 6,
                                readyTime = bean.data.loginAfter,
                                loginCount = bean.data.tryTimesLeft
                            )
                            // errorCode is set before message. Because setValue dispatches
                            // synchronously on the main thread, an errorCode observer sees the new
                            // code before the message arrives.
                            _errorCode.value = code
                            message2
                        } else if (throwable != null) {
                            if (throwable is GrtException) {
                                val message = ErrorMessageUtils.getErrorMessage(throwable)
                                _errorCode.value = throwable.code
                                // 1107: the image captcha has to be filled in
                                if (throwable.code==1107){
                                  "请填写图形验证码"
                                }else{
                                    message
                                }
                            } else {
                                // A throwable that is not a GrtException has no server code, so
                                // its hashCode is published; it identifies the object, not the
                                // kind of failure.
                                _errorCode.value = throwable.hashCode()
                                // A network type of 0 selects the network-unavailable text; any
                                // other value gets the generic retry-later text.
                                if (CommonUtils.getNetworkType(MyApplication.instance) == 0) {
                                     "当前网络不可用，请检查你的网络设置"
                                } else {
                                    "登录失败，请稍后重试"
                                }
                            }
                        } else {
                            ""
                        }

                        // setValue must run on the main thread, so this callback has to be
                        // delivered there.
                        _message.value = message!!

                    }

                    override fun handleResult(t: OrganizationalLoginResponseBean) {
                        super.handleResult(t)
                        // Success touches only loginResult; message and errorCode keep whatever a
                        // previous failure left in them.
                        _loginResult.value = t
                    }
                })
        )
    }

}
