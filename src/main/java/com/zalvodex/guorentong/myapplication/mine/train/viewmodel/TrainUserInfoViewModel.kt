/*
 * Loads a student's information with ApiRequests.requestStudentInfo and hands the outcome to the
 * UI through LiveData: success puts the response in userInfoData, and failure puts a message in
 * messageData. The anonymous BaseObserver is built with ERROR_MODEL.NONE and LOADING_STYLE.NONE,
 * so error text leaves this class only through messageData. The disposable returned by the request
 * is registered with addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine.train.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class TrainUserInfoViewModel : BaseNetViewModel() {
    /** 响应 */
    private val userInfoData = MutableLiveData<GetStudentInfoResponse>()
    /** 消息 */
    private val messageData = MutableLiveData<String>()

    /**
     * 消息
     */
    fun getMessageData(): LiveData<String> = messageData

    /**
     *  响应
     */
    fun getUserInfoData(): LiveData<GetStudentInfoResponse> = userInfoData

    fun requestTrainUserInfo(url: String, rootSelId: String) {
        val disposable = ApiRequests.requestStudentInfo(
            url, rootSelId, object : BaseObserver<GetStudentInfoResponse>(
                commonState,
                BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE
            ) {
                override fun notifyFailure(response: GetStudentInfoResponse?, e: Throwable?) {
                    super.notifyFailure(response, e)
                    // The order is the response message, then the exception message, then an empty
                    // string; the elvis below also maps a null message to an empty string, so
                    // messageData is never set to null here.
                    val message = if(response != null)
                        response.message  // 获取错误消息
                    else if(e != null)
                        e.message
                    else
                        ""
                    messageData.value = message ?: ""
                }

                override fun handleResult(t: GetStudentInfoResponse) {
                    super.handleResult(t)
                    userInfoData.value = t
                }
            })
        addDisposable(disposable)
    }
}
