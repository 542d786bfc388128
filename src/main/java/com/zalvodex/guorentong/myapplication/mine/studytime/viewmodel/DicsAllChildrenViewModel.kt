/*
 * Loads the child entries under a parent id through ApiRequests and publishes the outcome on two
 * LiveData streams: the response on beanLiveData and a failure text on messageLiveData. Each
 * requestAllChildren call builds a new anonymous BaseObserver bound to the base view model's
 * commonState, and only its callbacks write the private MutableLiveData fields.
 */
package com.zalvodex.guorentong.myapplication.mine.studytime.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class DicsAllChildrenViewModel : BaseNetViewModel() {
    /**
     * Written only from the observer callbacks below; callers get the read-only LiveData views
     * instead.
     */
    private val beanData = MutableLiveData<DicsAllChildrenResponseBean>()
    private val messageData = MutableLiveData<String>()

    val messageLiveData: LiveData<String>
        get() = messageData

    val beanLiveData: LiveData<DicsAllChildrenResponseBean>
        get() = beanData

    fun requestAllChildren(parentId: String?) {
        val disposable = ApiRequests.requestDicsAllChildren(parentId,
                object : BaseObserver<DicsAllChildrenResponseBean>(commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.NONE) {
                    override fun notifyFailure(bean: DicsAllChildrenResponseBean?, e: Throwable?) {
                        super.notifyFailure(bean, e)
                        // Fallback order: the bean's message when a response came back, then a
                        // GrtException's own message, then a fixed network-unavailable text for
                        // any other throwable, and an empty string when both are null or the
                        // chosen message is null.
                        val msg = when {
                            bean != null -> bean.message
                            e != null -> if (e is GrtException) e.message else "当前网络不可用，请检查你的网络"
                            else -> ""
                        } ?: ""
                        // This is setValue, so LiveData requires the callback to be delivered on
                        // the main thread.
                        messageData.value = msg
                    }

                    @Throws(GrtException::class)
                    override fun handleResult(t: DicsAllChildrenResponseBean) {
                        super.handleResult(t)
                        beanData.value = t
                    }

                })
        addDisposable(disposable)
    }
}
