/*
 * Sends an unbind-mobile request carrying a phone number, a verification code and a type, and
 * exposes the outcome through LiveData. The observer toasts errors and uses the CUSTOMIZE loading
 * style rather than a dialog. A success posts the raw ApiResponse to unbindResult, and a failure
 * posts a readable text to messageLiveData. The subscription is kept with addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage
import app.api.ApiRequests
import app.api.ApiResponse
import app.api.ErrorMessageUtils

class UnbindMobileViewModel: BaseNetViewModel()  {
    /**定义其余数据信息*/
    val unbindResult = MutableLiveData<ApiResponse>()
    private val message = MutableLiveData<String>()



    /*定义操作*/
    val messageLiveData: LiveData<String> get() = message



    /* 向服务器发送请求*/
    fun requestUnbindMobile2(mobileStr : String, verifyCode : String, type : Int, url : String) {
        // Here url is the first argument, ahead of the mobile number, verification code and type.
        val observable = ApiRequests.requestUnbindMobile(
            url, mobileStr, verifyCode, type,
            object: BaseObserver<ApiResponse>(commonState,
                model = BaseObserver.ERROR_MODEL.TOAST,
                loadingStyle = BaseObserver.LOADING_STYLE.CUSTOMIZE) {

                override fun notifyFailure(bean: ApiResponse?, e: Throwable?) {
                    super.notifyFailure(bean, e)
                    // Server failures are mapped through getSmsErrorMessage using resultCode and
                    // message, and transport errors go through ErrorMessageUtils; with neither, an
                    // empty string is posted.
                    message.value = if (bean != null) getSmsErrorMessage(bean.resultCode, bean.message)
                        else if (e != null) ErrorMessageUtils.getErrorMessage(e) else ""

                }

                //服务器成功返回信息的解析
                override fun handleResult(bean: ApiResponse) {
                    super.handleResult(bean)
                    unbindResult.value = bean
                }
            })

        addDisposable(observable)
    }

}
