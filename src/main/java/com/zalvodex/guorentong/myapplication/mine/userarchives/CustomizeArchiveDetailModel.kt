/*
 * Loads one custom archive detail by item id and archive relation id and publishes the outcome
 * through LiveData. The request goes through ApiRequests with a BaseObserver that shows a loading
 * dialog and toasts errors, and its subscription is registered with addDisposable. A parsed
 * CustomizeArchiveDetailBean is set on detailLiveData. Any failure puts a non-null message on
 * messageLiveData for the screen to observe.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.CustomizeArchiveDetailBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

import app.api.ApiRequests

class CustomizeArchiveDetailModel : BaseNetViewModel() {
    private val detailLiveData = MutableLiveData<CustomizeArchiveDetailBean>()
    private val messageLiveData = MutableLiveData<String>()

    fun getMessageLiveData(): LiveData<String> = messageLiveData

    fun getDetailLiveData(): LiveData<CustomizeArchiveDetailBean> = detailLiveData

    fun requestCustomizeArchive(url: String, itemId: String, archiveRelationId: String) {
        addDisposable(
            ApiRequests.requestArchiveDetail(url, itemId, archiveRelationId,
                object : BaseObserver<CustomizeArchiveDetailBean>(
                    commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG
                ) {
                    override fun notifyFailure(
                        response: CustomizeArchiveDetailBean?,
                        throwable: Throwable?
                    ) {
                        super.notifyFailure(response, throwable)
                        // When the server returned a body, its failMessage wins over the
                        // throwable's message; with neither, the message is an empty string.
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
                        messageLiveData.value = message ?: ""
                    }

                    override fun handleResult(result: CustomizeArchiveDetailBean) {
                        super.handleResult(result)
                        // super.handleResult runs before the bean is published, so the base
                        // handling finishes first.
                        detailLiveData.value = result
                    }
                })
        )
    }
}
