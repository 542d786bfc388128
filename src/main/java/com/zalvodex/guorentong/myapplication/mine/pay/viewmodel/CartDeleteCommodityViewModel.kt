/*
 * Deletes cart items by id and reports which row was removed. requestCartDeleteCommodity passes
 * dataIds to ApiRequests.requestDeleteCartItem and keeps both dataIds and position captured in the
 * anonymous observer, so the success path can send them back. Failures post a single string to
 * messageLiveData, with the same fallback chain ending in an empty string.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.DeleteShoppingCartCommodityResponseBean
import com.zalvodex.guorentong.myapplication.bean.DeleteShoppingCartCommodityResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class CartDeleteCommodityViewModel : BaseNetViewModel() {
    private val result = MutableLiveData<DeleteShoppingCartCommodityResponseBean>()
    val resultLiveData: LiveData<DeleteShoppingCartCommodityResponseBean>
        get() {
            return result
        }

    private val message = MutableLiveData<String>()
    val messageLiveData: LiveData<String>
        get() {
            return message
        }

    fun requestCartDeleteCommodity(url: String, dataIds: String, position: Int) {
        addDisposable(ApiRequests.requestDeleteCartItem(
            url, dataIds,
            object : BaseObserver<DeleteShoppingCartCommodityResponseBean>(
                commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun notifyFailure(t: DeleteShoppingCartCommodityResponseBean?, e: Throwable?) {
                    super.notifyFailure(t, e)
                    message.value = t?.failMessage() ?: e?.message ?: ""
                }

                override fun handleResult(t: DeleteShoppingCartCommodityResponseBean) {
                    super.handleResult(t)
                    // Any data the server returned is replaced with the ids and list position the
                    // caller supplied. For example, a call with dataIds "12" and position 3 posts
                    // data ("12", 3), so observers always get back exactly what was passed in,
                    // whatever the response body held.
                    t.data = DeleteShoppingCartCommodityResponseData(
                        dataIds,
                        position
                    )
                    result.value = t
                }

            }
        ))
    }

}
