/*
 * Fetches a verification-code key from the given URL and exposes it through LiveData. The observer
 * shows no loading indicator and toasts errors. A success posts the VerificationCodeGetKeyBean to
 * codeKeyResult, a failure posts a text to messageLiveData, and the subscription is registered
 * with addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.VerificationCodeGetKeyBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage
import app.api.ApiRequests
import app.api.ErrorMessageUtils

class VerificationCodeGetKeyViewModel: BaseNetViewModel() {
    /**定义其余数据信息*/
    val codeKeyResult = MutableLiveData<VerificationCodeGetKeyBean>()
    private val message = MutableLiveData<String>()

    /*定义操作*/
    val messageLiveData: LiveData<String> get() = message

    /* 向服务器发送请求——获取验证码的key*/
    fun requestVerificationCodeKey(url : String) {

        val observable = ApiRequests.requestVerificationKey(url,
            object: BaseObserver<VerificationCodeGetKeyBean>(commonState,
                model = BaseObserver.ERROR_MODEL.TOAST,
                loadingStyle = BaseObserver.LOADING_STYLE.NONE
            ) {

                override fun notifyFailure(bean: VerificationCodeGetKeyBean?, e: Throwable?) {
                    super.notifyFailure(bean, e)
                    // A failing bean is turned into text by getSmsErrorMessage from its resultCode
                    // and message, and an exception goes through ErrorMessageUtils; with neither,
                    // the posted message is empty.
                    message.value = if (bean != null) getSmsErrorMessage(bean.resultCode, bean.message)
                        else if (e != null) ErrorMessageUtils.getErrorMessage(e) else ""
                }

                //服务器成功返回信息的解析
                override fun handleResult(bean: VerificationCodeGetKeyBean) {
                    // super.handleResult runs before the bean is posted, so codeKeyResult
                    // observers see it only after the base observer's handling.
                    super.handleResult(bean)
                    codeKeyResult.value = bean
                }
            })

        addDisposable(observable)
    }

}
