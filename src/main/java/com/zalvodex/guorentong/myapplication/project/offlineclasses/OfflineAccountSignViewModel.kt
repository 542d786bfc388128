/*
 * Sends the offline account sign request through ApiRequests and exposes the outcome as LiveData.
 * The observer passed to ApiRequests is built with commonState and shows loading as a dialog. On
 * success the raw ApiResponse goes to accountSign; on failure a message goes to errorMessage. Both
 * MutableLiveData fields are private, so callers can only observe them through the two getters.
 */
package com.zalvodex.guorentong.myapplication.project.offlineclasses

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.ApiResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class OfflineAccountSignViewModel : BaseNetViewModel() {
    private val accountSign = MutableLiveData<ApiResponse>()
    private val errorMessage = MutableLiveData<String>()
    fun getErrorMessage(): LiveData<String> = errorMessage
    fun getAccountSign(): LiveData<ApiResponse> = accountSign

    /**
     * 提交线下签到/签退
     * @param url 接口地址
     */
    fun requestOfflineAccountSign(
        url: String,
        tagId: String?,
        type: Int,
        comment: String,
        signOutComment: String
    ) {
        addDisposable(ApiRequests.requestOfflineAccountSign(
            url,
            tagId,
            type,
            comment,
            signOutComment,
            object : BaseObserver<ApiResponse>(
                commonState,
                BaseObserver.ERROR_MODEL.LAYOUT,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun notifyFailure(response: ApiResponse?, throwable: Throwable?) {
                    super.notifyFailure(response, throwable)
                    // The response's own message is preferred; without a response only a
                    // GrtException contributes a message, and any other throwable yields an empty
                    // string.
                    val message = when {
                        response != null -> response.message
                        throwable is GrtException -> throwable.message
                        else -> ""
                    }
                    errorMessage.value = message
                }

                override fun handleResult(t: ApiResponse) {
                    super.handleResult(t)
                    accountSign.value = t
                }
            })
        )
    }
}
