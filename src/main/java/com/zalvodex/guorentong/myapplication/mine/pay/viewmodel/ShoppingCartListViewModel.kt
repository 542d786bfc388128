/*
 * Loads one page of the shopping cart from the inherited url and sorts each cart group's products
 * by productState before passing the response on. The result is delivered on the main thread
 * through LiveData. On success, the response's page size, total count and non-null groups are
 * wrapped in a PageResult for getCartList. On failure, currentPage is stepped back when a later
 * page failed, and a message is posted to getErrorMessage. The subscription is added to the
 * inherited disposables collection as soon as it starts.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.ShoppingCartListResponseBean
import com.zalvodex.guorentong.myapplication.bean.ShoppingCartListResponseData
import com.zalvodex.guorentong.myapplication.bean.ShoppingCartListResponseProduct
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

import app.api.ApiRequests
import app.api.PageInfo2
import app.api.PageResult

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.Disposable

class ShoppingCartListViewModel : BaseListViewModel<ShoppingCartListResponseData>() {

    /**
     * Holds the latest page set by handleResult; callers only see it read-only through
     * getCartList.
     */
    private val cartListData = MutableLiveData<PageResult<ShoppingCartListResponseData>>()
    /**
     * Holds the message from the last failed load; an empty string means neither the response nor
     * the throwable gave one.
     */
    private val errorMessage = MutableLiveData<String?>()

    /**
     * 获取错误提示信息
     */
    fun getErrorMessage(): LiveData<String?> {
        return errorMessage
    }

    /**
     * 返回数据
     */
    fun getCartList(): LiveData<PageResult<ShoppingCartListResponseData>> {
        return cartListData
    }

    /**
     * Reads url, currentPage and firstPage from BaseListViewModel; commonState, errorModel and
     * loadingStyle are passed through so the base observer drives the shared loading and error
     * display.
     */
    override fun fetchData() {
        ApiRequests.observeShoppingCart(url)
            .flatMap { bean: ShoppingCartListResponseBean ->
                //对集合数据排序
                if (bean.data != null) {
                    for (data: ShoppingCartListResponseData? in bean.data!!) {
                        val products: MutableList<ShoppingCartListResponseProduct>? = data!!.products
                        // Lists with zero or one product are skipped since they are already
                        // ordered; the sort is in place, so bean still carries the sorted lists
                        // when it is emitted.
                        if (products != null && products.size > 1) {
                            // compareValues puts a null productState first, then orders ascending,
                            // e.g. states 2, null, 1 become null, 1, 2; equal states keep their
                            // server order.
                            products.sortWith(Comparator { t1: ShoppingCartListResponseProduct, t2: ShoppingCartListResponseProduct ->
                                compareValues(
                                    t1.productState,
                                    t2.productState
                                )
                            })
                        }
                    }
                }

                // Wraps the sorted bean in a one-item Observable that completes at once, so
                // flatMap passes on exactly one value per response.
                Observable.create { emitter: ObservableEmitter<ShoppingCartListResponseBean> ->
                    emitter.onNext(
                        bean
                    )
                    emitter.onComplete()
                }
            }.doOnSubscribe { disposable: Disposable? ->
                disposables.add(
                    disposable!!
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ShoppingCartListResponseBean>(
                commonState,
                errorModel,
                loadingStyle
            ) {
                override fun notifyFailure(data: ShoppingCartListResponseBean?, t: Throwable?) {
                    super.notifyFailure(data, t)
                    // E.g. with firstPage 1, a failed load of page 3 sets currentPage to 2; a
                    // failed first page leaves it unchanged.
                    if (currentPage > firstPage) {
                        //如果是加载更多失败时需要减一页
                        currentPage--
                    }
                    // The response's failMessage wins over the throwable's message; with neither,
                    // an empty string is posted.
                    val error =
                        if (data != null) data.failMessage() else if (t != null) t.message else ""
                    errorMessage.value =
                        error
                }

                override fun handleResult(t: ShoppingCartListResponseBean) {
                    super.handleResult(t)
                    // pageSize and totalCount are each null when page is absent; a null data list
                    // gives a null list in PageResult, and null groups are dropped.
                    val pageInfo2 = PageInfo2(t.page?.pageSize, t.page?.totalCount)
                    val helperData =
                        PageResult(pageInfo2, t.data?.filterNotNull())
                    // setValue must run on the main thread, which the observeOn above ensures.
                    cartListData.value = helperData
                }
            })
    }

}
