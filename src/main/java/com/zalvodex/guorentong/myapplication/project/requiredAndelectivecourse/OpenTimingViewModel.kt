/*
 * Sends an open timing request for a course and index, and exposes the result through two
 * read-only LiveData values. A successful response is published to timing, and a failure message
 * is published to message. The observer uses the shared common state, shows errors as a toast and
 * shows no loading style. The request is registered with addDisposable, so the base view model
 * tracks it.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.ApiResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class OpenTimingViewModel : BaseNetViewModel() {
    private val timingData = MutableLiveData<ApiResponse?>()
    private val messageData = MutableLiveData<String?>()

    val timing: LiveData<ApiResponse?>
        get() = this.timingData

    val message: LiveData<String?>
        get() = this.messageData

    fun requestOpenTiming(url: String, courseId: String, index: Int) {
        addDisposable(ApiRequests.openTiming(url , courseId , index ,
            object :BaseObserver<ApiResponse>(getCommonState(), BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.NONE){
                override fun notifyFailure(data: ApiResponse?, t: Throwable?) {
                    super.notifyFailure(data, t)
                    // The message comes from the first source found. The response message is used
                    // first, then a GrtException's message; any other throwable gives a fixed
                    // network error text, and no source gives an empty string.
                    val errorMsg: String? = if (data != null) {
                        data.message
                    } else if (t != null) {
                        if (t is GrtException) {
                            t.message
                        } else {
                            "当前网络不可用，请检查你的网络"
                        }
                    } else {
                        ""
                    }

                    // A null chosen message is published as an empty string.
                    this@OpenTimingViewModel.messageData.value = errorMsg ?: ""
                }
                override fun handleResult(t: ApiResponse) {
                    super.handleResult(t)
                    // Only successful responses reach timing; failures leave its last value
                    // unchanged.
                    this@OpenTimingViewModel.timingData.value=t
                }
        }))

    }
}
