/*
 * Handles the order-generation response for ImmediatePaymentViewModel. A result code of 0
 * publishes the response to orderResultLiveData. Any other code, including a missing one, is sent
 * to notifyFailure, which posts a text to messageLiveData.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import com.zalvodex.guorentong.myapplication.bean.GenerateOrderResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState

class GenerateOrderObserver(
    private val dataIds: String,
    private val viewModel: ImmediatePaymentViewModel,
    state: BaseNetUIState,
    type: ERROR_MODEL,
    isNeedDialog: LOADING_STYLE,
) : BaseObserver<GenerateOrderResponseBean>(state, type, isNeedDialog) {
    override fun notifyFailure(bean: GenerateOrderResponseBean?, e: Throwable?) {
        super.notifyFailure(bean, e)
        var message: String?
        if (bean != null) {
            message = bean.failMessage()
            // 无失败信息时按返回码给出提示
            if (message == null || message.isBlank()) {
                // A missing data or msg becomes -1 and gets the generic data-error text. For
                // example, msg 16 maps to the all-items-invalid text. Only runs when the bean has
                // no usable fail message.
                when (bean.data?.msg ?: -1) {
                    15 ->
                        message = "部分商品已失效"
                    16 ->
                        message = "全部商品已失效"
                    17 ->
                        message = "商品非同一商家"
                    else ->
                        message = "数据异常"
                }
            }
        } else {
            // With no bean, the throwable's message is posted, and that message may itself be
            // null. With neither a bean nor a throwable, an empty string is posted.
            message = if (e != null) e.message else ""
        }
        viewModel.messageLiveData.value = message
    }

    override fun handleResult(t: GenerateOrderResponseBean) {
        super.handleResult(t)
        // The caller's dataIds are written into the response so that orderResult observers receive
        // them with the order. Skipped when data is null.
        t.data?.dataIds = dataIds
        val resultCode = t.data?.msg ?: -1
        if (resultCode == 0) {
            viewModel.orderResultLiveData.value = t
        } else {
            //执行失败逻辑
            notifyFailure(t, null)
        }
    }

}
