/*
 * Fetches the live login token from a URL the caller supplies and publishes the outcome on two
 * LiveData: the parsed AppAuthTokenResponseBean on success, or a message string on failure. The
 * ViewModel keeps no other state, so each call to requestHwMeetingLogin overwrites the last value
 * observers saw.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.AppAuthTokenResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

/**
 * 获取视频直播的登录信息
 */

class HwMeetingLoginInfoViewModel : BaseNetViewModel() {

    private val loginInfo = MutableLiveData<AppAuthTokenResponseBean>()
    private val loginError = MutableLiveData<String>()

    fun getLoginError(): LiveData<String> {
        return loginError
    }

    fun getLoginInfo(): LiveData<AppAuthTokenResponseBean> {
        return loginInfo
    }

    //获取直播登录信息
    fun requestHwMeetingLogin(url:String){
        addDisposable(ApiRequests.requestAppAuthToken(url,object : BaseObserver<AppAuthTokenResponseBean>(commonState, BaseObserver.ERROR_MODEL.NONE
            , BaseObserver.LOADING_STYLE.NONE){
            override fun notifyFailure(t1: AppAuthTokenResponseBean?, t2: Throwable?) {
                super.notifyFailure(t1, t2)
                // The message in the response body comes first, and a GrtException supplies its
                // own message. Any other throwable, or no cause at all, gives an empty string.
                val msg = if (t1 != null) {
                    t1.message
                } else if(t2 is GrtException){
                    t2.message
                } else {
                    ""
                }
                loginError.value = msg
            }

            override fun handleResult(t: AppAuthTokenResponseBean) {
                super.handleResult(t)
                loginInfo.value = t
            }

        }))
    }


}
