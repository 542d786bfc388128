/*
 * Submits a course id, nickname and password to enter a live session and publishes the reply to
 * observers. requestPasswordIntoLive passes all four arguments unchanged to ApiRequests with an
 * anonymous BaseObserver. Success posts the response bean to dataLive, and failure posts text to
 * messageLive. Each call starts a separate request whose disposable is added to the base class.
 */
package com.zalvodex.guorentong.myapplication.util.live

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.PasswordIntoLiveResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import app.api.ApiRequests

class PasswordIntoLiveViewModel : BaseNetViewModel() {
    private val passwordIntoLiveData: MutableLiveData<PasswordIntoLiveResponseBean> = MutableLiveData()
    private val passwordIntoLiveMessage: MutableLiveData<String> = MutableLiveData()

    val messageLive: LiveData<String> get() = passwordIntoLiveMessage
    val dataLive: LiveData<PasswordIntoLiveResponseBean> get() = passwordIntoLiveData



    //请求密码进入直播
    fun requestPasswordIntoLive(url: String, courseId: String, nickname: String, password: String) {
        val disposable = ApiRequests.requestPasswordIntoLive(
            url,
            courseId,
            nickname,
            password,
            object :
                BaseObserver<PasswordIntoLiveResponseBean>(
                    commonState,
                    BaseObserver.ERROR_MODEL.TOAST,
                    BaseObserver.LOADING_STYLE.CUSTOMIZE
                ) {
                override fun notifyFailure(bean: PasswordIntoLiveResponseBean?, throwable: Throwable?) {
                    super.notifyFailure(bean, throwable)
                    // The fallback order is the bean's failure text, then the throwable's message,
                    // then an empty string, and it is set only after the base failure handling has
                    // run.
                    passwordIntoLiveMessage.value = bean?.failMessage() ?: throwable?.message ?: ""
                }

                @Throws(GrtException::class)
                override fun handleResult(bean: PasswordIntoLiveResponseBean) {
                    super.handleResult(bean)
                    // If super.handleResult throws, this line is never reached, so such a bean is
                    // never posted to dataLive.
                    passwordIntoLiveData.value = bean
                }
            }
        )
        addDisposable(disposable)
    }
}
