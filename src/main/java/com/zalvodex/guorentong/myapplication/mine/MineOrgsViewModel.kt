/*
 * Runs the org request and turns its outcome into LiveData for a screen. requestOrgs starts the
 * call, and its observer puts a successful response into orgsData or a failure message into
 * messageData. The mutable holders stay private and are exposed only as read-only LiveData. Each
 * request's disposable is passed to addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.MineOrgsResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class MineOrgsViewModel : BaseNetViewModel(){

    private val orgsLiveData = MutableLiveData<MineOrgsResponseBean>()

    private val messageLiveData = MutableLiveData<String>()

    val messageData: LiveData<String>
        get() = messageLiveData

    val orgsData: LiveData<MineOrgsResponseBean>
        get() = orgsLiveData


    fun requestOrgs(url: String) {

        // Errors show as a toast and progress as a dialog, both driven through commonState.
        val request = ApiRequests.requestMineOrgs(url, object : BaseObserver<MineOrgsResponseBean>(commonState,
            BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG
        ) {
            override fun handleResult(t: MineOrgsResponseBean) {
                super.handleResult(t)
                // The value is set directly, which LiveData allows only on the main thread.
                orgsLiveData.value = t
            }

            override fun notifyFailure(t: MineOrgsResponseBean?, e: Throwable?) {
                super.notifyFailure(t, e)
                // Prefers the response's message, then the exception's message, and falls back to
                // an empty string when both are null.
                messageLiveData.value = if (t != null) t.message else if (e != null) e.message else ""
            }
        })

        addDisposable(request)
    }

}
