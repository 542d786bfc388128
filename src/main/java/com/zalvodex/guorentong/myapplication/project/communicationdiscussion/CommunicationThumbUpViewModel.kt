/*
 * Sends a request through ApiRequests.requestAckX with the given url and ids. A successful
 * ApiResponse is published to getResult, and the failure text is published to getMessage. The
 * observer reports through the base class's commonState, with its own error handling set to
 * ERROR_MODEL.NONE. The subscription is passed to addDisposable.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.ApiResponse
import app.api.ErrorMessageUtils
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage

class CommunicationThumbUpViewModel : BaseNetViewModel(){
    private val resultLiveData = MutableLiveData<ApiResponse>()
    private val messageLiveData = MutableLiveData<String>()
    /**
     * All five arguments are passed through unchanged, and each call starts a separate request.
     */
    fun requestThumbUp(url:String,projectBbsId:String,projectBbsReplyId:String,projectBbsReplyLevel:String,type:String) {
        val disposable = ApiRequests.requestAckX(url,projectBbsId,projectBbsReplyId,projectBbsReplyLevel,type, object :
                BaseObserver<ApiResponse>(commonState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.CUSTOMIZE) {
            override fun handleResult(t: ApiResponse) {
                super.handleResult(t)
                resultLiveData.value = t
            }

            override fun notifyFailure(e1: ApiResponse?, e2: Throwable?) {
                super.notifyFailure(e1, e2)
                // A server error response takes priority and is mapped from its result code and
                // message. Otherwise the throwable is mapped, and if both are null the message is
                // an empty string.
                val message = if (e1 != null) {
                    getSmsErrorMessage(e1.resultCode, e1.message)
                } else if (e2 != null) {
                    ErrorMessageUtils.getErrorMessage(e2)
                } else {
                    ""
                }
                messageLiveData.value = message!!
            }

        })

        addDisposable(disposable)
    }
    /**
     * The result is exposed as read-only LiveData, so only this view model can set it.
     */
    fun getResult(): LiveData<ApiResponse> {
        return resultLiveData
    }

    fun getMessage(): LiveData<String> {
        return messageLiveData
    }


}
