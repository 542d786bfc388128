/*
 * Loads to-do items over the network and exposes the result and any failure text as LiveData.
 * requestTodoThing first drops earlier subscriptions, then subscribes a BaseObserver that sets the
 * bean on getResponse() or a message on getMessage12(). The returned Disposable is stored, so the
 * next request or clearDisposables can cancel it.
 */
package com.zalvodex.guorentong.myapplication.study

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.TodoThingResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

/**
 * 待办事项的viewModel
 */
class TodoThingViewModel : BaseNetViewModel() {

    private val responseData = MutableLiveData<TodoThingResponseBean>()
    private val messageData = MutableLiveData<String>()

    fun getResponse(): LiveData<TodoThingResponseBean> {
        return this.responseData
    }

    fun getMessage12(): LiveData<String> {
        return this.messageData
    }

    /**
     * 请求待办事项
     */
    fun requestTodoThing(url: String) {
        // 清除之前的操作
        this.clearDisposables()

        // No error model and no loading style are used, and commonState is passed to the base
        // observer.
        val subscriber = object : BaseObserver<TodoThingResponseBean>(
            commonState,
            BaseObserver.ERROR_MODEL.NONE,
            BaseObserver.LOADING_STYLE.NONE
        ) {
            override fun notifyFailure(
                data: TodoThingResponseBean?,
                e: Throwable?
            ) {
                super.notifyFailure(data, e)

                // The response's own message wins when a body exists. Otherwise only a
                // GrtException supplies text, and a null or any other throwable gives "". For
                // example, a network exception with no body posts "".
                val message = if (data != null) data.message else when (e) {
                    null -> ""
                    is GrtException -> e.message
                    else -> ""
                }

                // Setting value rather than posting it means this callback must run on the main
                // thread.
                messageData.value = message
            }

            @Throws(GrtException::class)
            override fun handleResult(responseBean: TodoThingResponseBean) {
                super.handleResult(responseBean)

                // The bean is set only after the base handleResult returns without throwing.
                responseData.value = responseBean
            }
        }

        val disposable = ApiRequests.requestTodoThing(
            url,
            subscriber
        )

        this.addDisposable(disposable)
    }
}
