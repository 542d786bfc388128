/*
 * Loads bill details and turns the nested order groups into one flat row list before publishing
 * the bean. requestBillDesc hands an observer to ApiRequests. On success, handleResult builds the
 * list, stores it back on the response data and posts the whole bean to resultLiveData. On
 * failure, it posts a string to messageLiveData built from failMessage() rather than the raw
 * message field.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.BillDescOrdersDetail
import com.zalvodex.guorentong.myapplication.bean.BillDescResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class BillDescViewModel : BaseNetViewModel() {
    private val result = MutableLiveData<BillDescResponseBean>()
    val resultLiveData: LiveData<BillDescResponseBean>
        get() {
            return result
        }

    private val message = MutableLiveData<String>()
    val messageLiveData: LiveData<String>
        get() {
            return message
        }

    fun requestBillDesc(url: String) {
        addDisposable(ApiRequests.requestBillDesc(
            url,
            object : BaseObserver<BillDescResponseBean>(
                commonState, BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun notifyFailure(t: BillDescResponseBean?, e: Throwable?) {
                    super.notifyFailure(t, e)
                    message.value = t?.failMessage() ?: e?.message ?: ""
                }

                override fun handleResult(t: BillDescResponseBean) {
                    super.handleResult(t)
                    // Flatten each group into a header row (type 0) followed by its order rows (type 1)
                    val billDescOrdersDetailList = ArrayList<BillDescOrdersDetail>()
                    // Example: group A with two orders and group B with none give the rows [0 A,
                    // 1, 1, 0 B], four entries in all, and a group whose orderList is null still
                    // gets its header row.
                    t.data?.invoiceDetailsVo?.ordersDetailVos?.let {
                        for (ordersDetailVo in it) {
                            billDescOrdersDetailList.add(BillDescOrdersDetail(0, ordersDetailVo, null))
                            ordersDetailVo.orderList?.forEach { orderList ->
                                billDescOrdersDetailList.add(
                                    BillDescOrdersDetail(
                                        1, null, orderList
                                    )
                                )
                            }
                        }
                    }
                    // A null ordersDetailVos still yields an empty list here, but when data itself
                    // is null the assignment is skipped and observers get the bean without rows.
                    t.data?.billDescOrdersDetailList = billDescOrdersDetailList
                    result.value = t
                }

            }
        ))
    }

}
