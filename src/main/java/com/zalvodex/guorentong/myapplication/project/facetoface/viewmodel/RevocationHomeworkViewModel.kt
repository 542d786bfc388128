/*
 * Cancels one homework by ID and reports either the server's response or a failure message through
 * two LiveData.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.ApiResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

/**
 * 撤销作业
 */

class RevocationHomeworkViewModel  : BaseNetViewModel() {

    private val revocationResult = MutableLiveData<ApiResponse>()
    private val revocationError = MutableLiveData<String>()

    /**
     * Results are returned as read-only LiveData, so only this class can post them.
     */
    fun getRevocationResult(): LiveData<ApiResponse> {
        return revocationResult
    }

    fun getRevocationError(): LiveData<String> {
        return revocationError
    }

    /**
     * url and id are forwarded as given and nothing is checked here, so an empty id reaches the
     * request unchanged.
     */
    fun requestHomeworkCancel(url:String,id:String){
        addDisposable(ApiRequests.requestCancelHomework(url,id,object : BaseObserver<ApiResponse>(commonState,
            BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE){
            override fun notifyFailure(t1: ApiResponse?, t2: Throwable?) {
                super.notifyFailure(t1, t2)
                val msg = if (t1 != null) {
                    t1.message
                } else if(t2 != null){
                    t2.message
                } else {
                    ""
                }
                revocationError.value = msg
            }

            override fun handleResult(t: ApiResponse) {
                super.handleResult(t)
                revocationResult.value = t
            }

        }))
    }

}
