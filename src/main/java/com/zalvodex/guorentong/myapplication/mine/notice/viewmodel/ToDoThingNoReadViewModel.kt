package com.zalvodex.guorentong.myapplication.mine.notice.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests.requestTodoUnread
import com.zalvodex.guorentong.myapplication.bean.ToDoThingNoReadResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class ToDoThingNoReadViewModel:BaseNetViewModel(){
    private val _noReadResult=MutableLiveData<ToDoThingNoReadResponseBean>()
    private val _errorMessage=MutableLiveData<String>()
    val errorMessage: LiveData<String> get() = _errorMessage
    val noReadResult: LiveData<ToDoThingNoReadResponseBean> get() = _noReadResult

    fun requestToDoThingNoRead(url:String){
        addDisposable(requestTodoUnread(url,object :BaseObserver<ToDoThingNoReadResponseBean>(
            commonState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE){
            @Throws(GrtException::class)
            override fun handleResult(t: ToDoThingNoReadResponseBean) {
                super.handleResult(t)
                // The bean is posted as received, with no field checks made here.
                _noReadResult.value=t
            }
            override fun notifyFailure(t: ToDoThingNoReadResponseBean?, e: Throwable?) {
                super.notifyFailure(t, e)
                // Failure text order is the body's failMessage, then the throwable's message, then
                // an empty string.
                _errorMessage.value=if(t!=null) t.failMessage() else if(e!=null) e.message else ""
            }
        }))
    }
}
