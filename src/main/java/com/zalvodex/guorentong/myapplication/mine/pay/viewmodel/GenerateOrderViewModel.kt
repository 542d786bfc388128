/*
 * Requests order generation for a tenant and a set of item ids, and counts a completed call as
 * success only when the payload's msg code is 0. The caller's dataIds and position are copied onto
 * the response data first. Any nonzero or missing code is then sent into the same notifyFailure
 * path as network errors, which turns it into display text for messageLiveData.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.GenerateOrderResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class GenerateOrderViewModel : BaseNetViewModel() {
    private val result = MutableLiveData<GenerateOrderResponseBean>()
    val resultLiveData: LiveData<GenerateOrderResponseBean>
        get() {
            return result
        }

    private val message = MutableLiveData<String>()
    val messageLiveData: LiveData<String>
        get() {
            return message
        }

    /**
     * position defaults to -1 and is only echoed back on the response data.
     */
    fun requestGenerateOrder(url: String, tenantId: String, dataIds: String, position: Int = -1) {
        addDisposable(
            ApiRequests.requestGenerateOrder(
                url, tenantId, dataIds,
                object : BaseObserver<GenerateOrderResponseBean>(
                    commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG
                ) {
                    override fun notifyFailure(t: GenerateOrderResponseBean?, e: Throwable?) {
                        super.notifyFailure(t, e)
                        val entry = if (t != null) {
                            val failMessage = t.failMessage()
                            // A null or blank failure message falls through to the code table: 15
                            // maps to a some-items-invalid text, 16 to an all-items-invalid text,
                            // 17 to a not-same-merchant text, and anything else, including a null
                            // code, to a data-error text.
                            if (failMessage.isNullOrBlank()) {
                                when (t.data?.msg) {
                                    15 -> {
                                        "部分商品已失效"
                                    }
                                    16 -> {
                                        "全部商品已失效"
                                    }
                                    17 -> {
                                        "商品非同一商家"
                                    }
                                    else -> {
                                        "数据异常"
                                    }
                                }
                            } else {
                                failMessage
                            }
                        } else {
                            e?.message ?: ""
                        }
                        message.value = entry
                    }

                    override fun handleResult(t: GenerateOrderResponseBean) {
                        super.handleResult(t)
                        // These are set before the code check, so a response sent on to
                        // notifyFailure still carries dataIds and position.
                        t.data?.dataIds = dataIds
                        t.data?.position = position
                        // A null data or null msg becomes -1 and goes to notifyFailure(t, null).
                        // For example, with data null and a blank failMessage, t.data?.msg is null
                        // there and the else branch supplies the data-error text.
                        val msg = t.data?.msg ?: -1
                        if (msg == 0) {
                            result.value = t
                        } else {
                            notifyFailure(t, null)
                        }
                    }

                }
            ))
    }

}
