/*
 * Fetches one user archive detail and exposes the outcome as two read-only LiveData streams:
 * detail on success and message on failure. requestUserArchiveDetail registers the request through
 * addDisposable. Its BaseObserver uses the shared commonState and a dialog loading style, and
 * hands each outcome to the matching stream.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.UserArchiveDetailBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class UserArchiveDetailModel:BaseNetViewModel() {

    private val messageLiveData = MutableLiveData<String>()
    val message: LiveData<String>
    get() = messageLiveData

    private val detailLiveData = MutableLiveData<UserArchiveDetailBean>()
    val detail: LiveData<UserArchiveDetailBean>
    get() = detailLiveData

    fun requestUserArchiveDetail(url:String,tenantId:String,formType:String){
        addDisposable(ApiRequests.requestUserArchiveDetail(url,tenantId,formType,object :BaseObserver<UserArchiveDetailBean>(commonState,BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.DIALOG){
            override fun notifyFailure(data: UserArchiveDetailBean?, throwable: Throwable?) {
                super.notifyFailure(data, throwable)
                // Prefers the bean's failMessage, then the throwable's message; when neither is
                // available or the chosen message is null, an empty string is posted.
                val msg = if (data != null) data.failMessage() else if (throwable != null) throwable.message else ""
                messageLiveData.value = msg ?: ""
            }

            override fun handleResult(data: UserArchiveDetailBean) {
                super.handleResult(data)
                detailLiveData.value = data
            }
        }))
    }
}
