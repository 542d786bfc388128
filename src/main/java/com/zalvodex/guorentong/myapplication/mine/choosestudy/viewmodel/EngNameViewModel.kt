/*
 * Sends an English name and a selection root id to the server and publishes the answer through
 * LiveData. The loading style of the BaseObserver depends on clickFlag. On success the response is
 * tagged with the request's inputs before it reaches engNameResult, and a failure posts a message
 * to errorMessage.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.EngNameResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

/**
 *   Desc   :  获取英文名viewModel
 */
class EngNameViewModel : BaseNetViewModel() {

    private val engNameResult = MutableLiveData<EngNameResponseBean>();

    private val errorMessage = MutableLiveData<String>();

    public fun getErrorMessage(): LiveData<String> = errorMessage

    public fun getEngNameResult(): LiveData<EngNameResponseBean> = engNameResult

    /**
     * clickFlag defaults to false, which selects LOADING_STYLE.NONE; passing true selects
     * LOADING_STYLE.DIALOG.
     */
    public fun requestEngName(url: String, engName: String, rootSelId: String, clickFlag: Boolean = false) {
        addDisposable(ApiRequests.requestEngName(url, engName, rootSelId, object : BaseObserver<EngNameResponseBean>(
                commonState,
                BaseObserver.ERROR_MODEL.TOAST,
                if (clickFlag) BaseObserver.LOADING_STYLE.DIALOG else BaseObserver.LOADING_STYLE.NONE) {
            override fun notifyFailure(e1: EngNameResponseBean?, e2: Throwable?) {
                super.notifyFailure(e1, e2)
                errorMessage.setValue(if (e1 != null) e1.message else if (e2 != null) e2.message else "")
            }

            @Throws(GrtException::class)
            override fun handleResult(t: EngNameResponseBean) {
                super.handleResult(t)
                // Copying the inputs onto the response lets an observer tell which call a result
                // answers. For example, requestEngName(url, "Tom", id) delivers a result with
                // engName "Tom" and clickFlag false.
                t.engName = engName
                t.clickFlag = clickFlag
                engNameResult.setValue(t)
            }

        }
        ))
    }
}
