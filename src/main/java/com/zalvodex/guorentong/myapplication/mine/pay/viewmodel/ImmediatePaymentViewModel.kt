/*
 * Runs a two-step chain: first it fetches the organisation's tenant id, then it generates an order
 * with that id. Results reach the UI through orderResult and message. Both MutableLiveData fields
 * are public because GenerateOrderObserver writes to them directly. Errors are shown as a toast,
 * with no loading indicator. The subscription is added to disposables as soon as it is made.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.GenerateOrderResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import app.util.LogUtils2

import app.api.ApiRequests

class ImmediatePaymentViewModel : BaseNetViewModel() {

    val orderResultLiveData: MutableLiveData<GenerateOrderResponseBean> = MutableLiveData()
    val orderResult: LiveData<GenerateOrderResponseBean> get() = orderResultLiveData
    val messageLiveData: MutableLiveData<String> = MutableLiveData()
    val message: LiveData<String> get() = messageLiveData

    private val tag = "ImmediatePaymentViewModel"
    /**
     * 获取租户id后生成订单
     */
    fun generateOrder(
        orgTenantIdUrl: String,
        generateOrderUrl: String,
        orgId: String,
        dataIds: String,
    ) {
        //获取租户id
        ApiRequests.observeOrgTenantId(
            orgTenantIdUrl,
            orgId
        )
            .flatMap { responseBean ->
                //生成订单
                LogUtils2.e(
                    tag,
                    "tokencheckthread:" + Thread.currentThread().name
                )
                // Only a resultCode of exactly 0 continues to order generation. A null code counts
                // as failure and is reported as -1 in the exception.
                val resultCode = responseBean.resultCode
                if (resultCode != null && resultCode == 0) {
                    // tenantId is passed on as-is and may be null when the tenant response carried
                    // no data.
                    ApiRequests.observeGenerateOrder(
                        generateOrderUrl,
                        dataIds,
                        responseBean.data?.tenantId
                    )
                } else {
                    // Throwing inside flatMap ends the chain with an error, so the order request
                    // is never issued. The error goes to GenerateOrderObserver instead of a
                    // result.
                    throw GrtException(resultCode ?: -1, responseBean.message)
                }
            }
            .doOnSubscribe { disposable -> disposables.add(disposable) }
            .subscribe(
                GenerateOrderObserver(
                    dataIds,
                    this,
                    commonState,
                    ERROR_MODEL.TOAST,
                    LOADING_STYLE.NONE,
                )
            )
    }

}
