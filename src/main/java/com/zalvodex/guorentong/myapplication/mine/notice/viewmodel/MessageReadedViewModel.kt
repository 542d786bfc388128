/*
 * Sends a read-marking request through requestSelUserEnroll and publishes the outcome as LiveData:
 * readedResult gets the ApiResponse on success, and message gets a failure text otherwise. Each
 * call builds its own observer with no error model and no loading style, and hands the
 * subscription to addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine.notice.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiResponse
import app.api.ApiRequests.requestSelUserEnroll
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

/**
 * 已阅
 */
class MessageReadedViewModel: BaseNetViewModel(){
    private val _readedResult=MutableLiveData<ApiResponse>()
    private val _message=MutableLiveData<String>()
    val message: LiveData<String> get() = _message
    val readedResult: LiveData<ApiResponse> get() = _readedResult

    /**
     * @param messageId 消息id
     */
    fun requestMessageReaded(url:String,userId:String,messageId:String,readType:Int=0){
        addDisposable(requestSelUserEnroll(url,userId,messageId, readType,object :BaseObserver<ApiResponse>(
            commonState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE){
            @Throws(GrtException::class)
            override fun handleResult(t: ApiResponse) {
                super.handleResult(t)
                _readedResult.value=t
            }
            override fun notifyFailure(e1: ApiResponse?, e2: Throwable?) {
                super.notifyFailure(e1, e2)
                // Prefers the returned body's failMessage, then the throwable's message, else an
                // empty string. A throwable whose message is null posts null.
                _message.value=if(e1!=null) e1.failMessage() else if(e2!=null) e2.message else ""
            }
        }))
    }


}
