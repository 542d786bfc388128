/*
 * Binds a third-party account to the logged-in user. thirdBind2 builds a millisecond timestamp, an
 * MD5 token from a fixed prefix plus that timestamp, and an AES-encrypted JSON body holding the
 * unionid. It sends these to ApiRequests.requestThirdBind with the session token taken from data.
 * On success the reply is merged with data into a ThirdPlatformBindBean posted to bindResult; on
 * failure a message text goes to messageLiveData. The subscription is tracked through
 * addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.MobileLoginResponseData
import com.zalvodex.guorentong.myapplication.bean.ThirdPlatformBindBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import crypto.AesUtil
import crypto.Md5
import app.api.ApiRequests
import app.api.ApiResponse

class ThirdBindViewModel: BaseNetViewModel() {

    /**定义其余数据信息*/
    val bindResult = MutableLiveData<ThirdPlatformBindBean>()
    private val message = MutableLiveData<String>()

    /*定义操作*/
    val messageLiveData: LiveData<String> get() = message

    /* 向服务器发送请求——第三方登录的绑定*/
    fun thirdBind2(data : MobileLoginResponseData?, type : Int, unionid : String, url : String) {

        //定义需要的参数
        val time: String = System.currentTimeMillis().toString()
        // The same time string is both sent as a parameter and hashed into token, so the two match
        // within one request.
        val token: String = Md5.md5("TOKEN_SALT$time")
        var requestStr = "{\"unionid\":\"$unionid\"}"
        var requestStr2 = AesUtil.encrypt(requestStr, "REPLACE_WITH_KEY")
        //获取token的信息
        val tokenStr: String? = data?.token

        val observable = ApiRequests.requestThirdBind(tokenStr, type, time, token, requestStr2, url,
            object: BaseObserver<ApiResponse>(commonState,
                model = BaseObserver.ERROR_MODEL.TOAST,
                loadingStyle = BaseObserver.LOADING_STYLE.DIALOG){

                override fun notifyFailure(bean: ApiResponse?, e: Throwable?) {
                    super.notifyFailure(bean, e)
                    message.value = if (bean != null) bean.message else if (e != null) e.message else ""
                }

                //服务器成功返回信息的解析
                override fun handleResult(bean: ApiResponse) {
                    super.handleResult(bean)
                    // When data is null, thirdBindBean is null and bindResult is posted null, so
                    // observers must handle a null value even after a successful reply.
                    val thirdBindBean = data?.let {
                        ThirdPlatformBindBean(bean.success, bean.resultCode, bean.message, it)
                    }

                    bindResult.value = thirdBindBean
                }
            })

        addDisposable(observable)
    }

}
