/*
 * Requests the children of a dictionary entry and publishes them through LiveData, tagged with the
 * context of the request that produced them. requestDicsAllChildren builds a
 * DicsAllChildrenObserver that carries pid, clickFlag, level and position, and registers the call
 * with addDisposable. When a response arrives, the observer writes that context onto the bean and
 * posts it to responseLiveData. Failures post a text to messageLiveData instead.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState

class DicsAllChildrenViewModel : BaseNetViewModel() {
    private val response = MutableLiveData<DicsAllChildrenResponseBean>()
    private val message = MutableLiveData<String>()

    val messageLiveData: LiveData<String>
        get() = message
    val responseLiveData: LiveData<DicsAllChildrenResponseBean>
        get() = response

    /**
     * clickFlag decides the loading style: true shows a dialog and false shows none. position
     * defaults to -1 and may also be passed as null.
     */
    fun requestDicsAllChildren(
        url: String,
        pid: String,
        clickFlag: Boolean,
        level: Int = 1,
        position: Int? = -1
    ) {
        addDisposable(
            ApiRequests.requestDicsAllChildren(
                url, DicsAllChildrenObserver(
                    pid, clickFlag, level, position, this@DicsAllChildrenViewModel,
                    commonState, BaseObserver.ERROR_MODEL.TOAST,
                    if (clickFlag) BaseObserver.LOADING_STYLE.DIALOG else BaseObserver.LOADING_STYLE.NONE
                )
            )
        )
    }

    /**
     * 字典结果监听
     */
    class DicsAllChildrenObserver(
        private val pId: String,
        private val clickFlag: Boolean,
        private val level: Int,
        private val position: Int?,
        private val mViewModel: DicsAllChildrenViewModel,
        commonState: BaseNetUIState,
        error: ERROR_MODEL,
        loadingStyle: LOADING_STYLE
    ) : BaseObserver<DicsAllChildrenResponseBean>(
        commonState, error, loadingStyle
    ) {
        override fun handleResult(t: DicsAllChildrenResponseBean) {
            super.handleResult(t)
            // The request context is copied onto the response because one LiveData serves every
            // call, so observers need it to match a result to its call.
            t.pid = pId
            t.clickFlag = clickFlag
            t.level = level
            // A null position is stored as -1, the same value as the default.
            t.position = position ?: -1
            mViewModel.response.value = t
        }

        override fun notifyFailure(bean: DicsAllChildrenResponseBean?, e: Throwable?) {
            super.notifyFailure(bean, e)
            // Prefers the server message, then the exception message, then an empty string.
            mViewModel.message.value = bean?.message ?: e?.message ?: ""
        }
    }

}
