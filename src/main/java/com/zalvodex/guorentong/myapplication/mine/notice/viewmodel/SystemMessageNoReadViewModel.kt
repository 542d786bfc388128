/*
 * Fetches system-message unread data from the given url and publishes it: noReadResult receives
 * the whole SystemMessageNoReadResponseBean on success, and errorMessage receives a failure text
 * otherwise. The observer gets no error model and no loading style. Each call starts a separate
 * request whose subscription goes to addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine.notice.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests.requestSystemMessageUnread
import com.zalvodex.guorentong.myapplication.bean.SystemMessageNoReadResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class SystemMessageNoReadViewModel:BaseNetViewModel(){

    private val _noReadResult=MutableLiveData<SystemMessageNoReadResponseBean>()
    private val _errorMessage=MutableLiveData<String>()
    val errorMessage: LiveData<String> get() = _errorMessage
    val noReadResult: LiveData<SystemMessageNoReadResponseBean> get() = _noReadResult

    fun requestSystemMessageNoRead(url:String){
        addDisposable(requestSystemMessageUnread(url,object :BaseObserver<SystemMessageNoReadResponseBean>(
            commonState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE){
            @Throws(GrtException::class)
            override fun handleResult(t: SystemMessageNoReadResponseBean) {
                super.handleResult(t)
                // Assigning value is the main-thread LiveData setter, so this callback has to
                // arrive on the main thread.
                _noReadResult.value=t
            }
            override fun notifyFailure(t: SystemMessageNoReadResponseBean?, e: Throwable?) {
                super.notifyFailure(t, e)
                // Uses the body's failMessage when a body came back, otherwise the throwable's
                // message, otherwise an empty string.
                _errorMessage.value=if(t!=null) t.failMessage() else if(e!=null) e.message else ""
            }
        }))
    }
}
