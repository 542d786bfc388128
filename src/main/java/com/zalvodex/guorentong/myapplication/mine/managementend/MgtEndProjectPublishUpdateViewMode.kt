/*
 * Sends a publish-state change for one project and reports the outcome. publishProject posts the
 * state to the given URL; a handled response goes unchanged to publishResult, and a failure
 * message goes to errorMessage. The fragment observes publishResult and decides from its success
 * flag whether to refresh the list.
 */
package com.zalvodex.guorentong.myapplication.mine.managementend

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.ApiResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class MgtEndProjectPublishUpdateViewMode : BaseNetViewModel() {
    private val publishResult = MutableLiveData<ApiResponse>()
    fun getPublishResult(): LiveData<ApiResponse> = publishResult

    private val errorMessage = MutableLiveData<String>()
    fun getErrorMessage(): LiveData<String> = errorMessage

    fun publishProject(url:String, publishState:String){

        val disposable = ApiRequests.requestUpdatePublishState(url,
            publishState,
            object : BaseObserver<ApiResponse>(
                commonState,
                BaseObserver.ERROR_MODEL.TOAST,BaseObserver.LOADING_STYLE.DIALOG){
                override fun notifyFailure(t1: ApiResponse?, t2: Throwable?) {
                    super.notifyFailure(t1, t2)
                    // The response's message is preferred, then the throwable's message, and
                    // otherwise an empty string; a null message is stored as empty.
                    val message = if (t1 != null) {
                        t1.message
                    } else if (t2 != null) {
                        t2.message
                    } else {
                        ""
                    }
                    errorMessage.value = message ?: ""
                }

                @Throws(GrtException::class)
                override fun handleResult(response: ApiResponse) {
                    super.handleResult(response)
                    // The whole response is posted, and the caller reads its success flag itself.
                    publishResult.value = response

                }
            })

        addDisposable(disposable)
    }
}
