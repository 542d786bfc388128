/*
 * Marks one to-do item as read through requestTodoRead with a url and a message id. It then
 * publishes the ApiResponse on readedResult, or a failure text on errorMessage. The observer uses
 * no error model and no loading style, and each call registers its subscription with
 * addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine.notice.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiResponse
import app.api.ApiRequests.requestTodoRead
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class TodoThingReadedViewModel:BaseNetViewModel(){
    private val _readedResult=MutableLiveData<ApiResponse>()
    private val _errorMessage=MutableLiveData<String>()
    val errorMessage: LiveData<String> get() = _errorMessage
    val readedResult: LiveData<ApiResponse> get() = _readedResult
    fun requestTodoThingReaded(url:String,messageId:String){
        addDisposable(requestTodoRead(url,messageId,object :BaseObserver<ApiResponse>(
                                                      commonState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE){

            @Throws(GrtException::class)
            override fun handleResult(t: ApiResponse) {
                super.handleResult(t)
                // Assigning value is the main-thread LiveData setter, so handleResult must run on
                // the main thread.
                _readedResult.value=t
            }
            override fun notifyFailure(e1: ApiResponse?, e2: Throwable?) {
                super.notifyFailure(e1, e2)
                // A body's failMessage wins over the throwable's message, and an empty string is
                // used when both are null.
                _errorMessage.value=if(e1!=null) e1.failMessage() else if(e2!=null) e2.message else ""
            }
        }))
    }
}
