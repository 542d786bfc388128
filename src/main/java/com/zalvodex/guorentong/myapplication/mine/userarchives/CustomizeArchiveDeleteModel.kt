/*
 * Wraps the form delete call. requestFormDelete passes url, id, collectionName and tenantId to
 * ApiRequests and hands the subscription to addDisposable. The observer shows a loading dialog and
 * toasts errors through commonState. On success the ApiResponse goes to resultLiveData; on failure
 * a message goes to messageLiveData. Callers observe both through the read-only getters.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

import app.api.ApiRequests
import app.api.ApiResponse

class CustomizeArchiveDeleteModel : BaseNetViewModel() {
    private val resultLiveData = MutableLiveData<ApiResponse>()
    private val messageLiveData = MutableLiveData<String>()

    fun getMessageLiveData(): LiveData<String> = messageLiveData

    fun getResultLiveData(): LiveData<ApiResponse> = resultLiveData

    fun requestFormDelete(url: String, id: String, collectionName: String, tenantId: String) {
        addDisposable(
            ApiRequests.requestFormDelete(url, id, collectionName, tenantId,
                object : BaseObserver<ApiResponse>(
                    commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG
                ) {
                    override fun notifyFailure(
                        response: ApiResponse?,
                        throwable: Throwable?
                    ) {
                        super.notifyFailure(response, throwable)
                        // The message comes from the response's failMessage first, then from the
                        // throwable's message, and is otherwise empty; a response wins even when a
                        // throwable is also present.
                        val message = when {
                            response != null -> {
                                response.failMessage()
                            }

                            throwable != null -> {
                                throwable.message ?: ""
                            }

                            else -> {
                                ""
                            }
                        }
                        // The elvis covers failMessage returning null, so observers never receive
                        // null.
                        messageLiveData.value = message ?: ""
                    }

                    override fun handleResult(result: ApiResponse) {
                        super.handleResult(result)
                        resultLiveData.value = result
                    }
                })
        )
    }
}
