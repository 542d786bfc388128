/*
 * Shows the cart as a paged, pull-to-refresh list. The cart is loaded on every resume. Deleting
 * and settling each go through their own view model, and their results feed back into the screen:
 * a finished delete reloads the cart, and a generated order opens the order page. The adapter is
 * created in initView and used by the observers in initData and by initListeners, so initView must
 * run before either of them uses it.
 */
package com.zalvodex.guorentong.myapplication.mine.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.util.ApiUrls
import app.util.CommonUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.GenerateOrderResponseBean
import com.zalvodex.guorentong.myapplication.bean.ShoppingCartListResponseData
import com.zalvodex.guorentong.myapplication.bean.ShoppingCartListResponseProduct
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.CartDeleteCommodityViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.GenerateOrderViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.ShoppingCartListViewModel
import kotlinx.android.synthetic.main.activity_shopping_cart.*

/**
 * 购物车: the products in the cart, one group per seller. A group's selected products are settled
 * into one order, which opens on the order page; its products can be deleted.
 */
class ShoppingCartActivity : CommonBaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ShoppingCartActivity::class.java))
        }

        /**
         * Another name for start; it opens the same screen.
         */
        fun open(context: Context) = start(context)
    }

    // The three view models are created lazily and scoped to this activity, so they outlive
    // configuration changes.
    private val cartListViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ShoppingCartListViewModel::class.java)
    }
    private val deleteViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(CartDeleteCommodityViewModel::class.java)
    }
    private val generateOrderViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(GenerateOrderViewModel::class.java)
    }

    private lateinit var adapter: ShoppingCartListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shopping_cart)
    }

    override fun initView() {
        showTitleLayout(getString(R.string.shopping_cart), showLine = true)
        adapter = ShoppingCartListAdapter(this, mutableListOf())
        // Pages are numbered from 1, ten products per page. The cart view model's bindListResult
        // feeds its results into srv.
        srv.setFirstPageNo(1)
        srv.setPageSize(10)
        srv.setAdapter(adapter)
    }

    override fun initData() {
        cartListViewModel.commonState.observeStates(this, this)
        cartListViewModel.getCartList().observe(this, Observer {
            // A null result is ignored, so the refresh indicator is not cleared for it.
            if (it == null) {
                return@Observer
            }
            srv.setRefreshing(false)
            cartListViewModel.bindListResult(srv, it)
        })
        cartListViewModel.getErrorMessage().observe(this, Observer {
            srv.setRefreshing(false)
            adapter.setFooterState(3)
        })
        deleteViewModel.commonState.observeStates(this, this)
        // The cart is read again after a delete, so totals and groups follow the server.
        deleteViewModel.resultLiveData.observe(this, Observer { loadCart() })
        generateOrderViewModel.commonState.observeStates(this, this)
        generateOrderViewModel.resultLiveData.observe(this, Observer { onOrderGenerated(it) })
        generateOrderViewModel.messageLiveData.observe(this, Observer { CommonUtils.showToast(this, it) })
    }

    // The first load also happens here, not in initData, so coming back from another screen (such
    // as the order page) always shows the current cart.
    override fun onResume() {
        super.onResume()
        loadCart()
    }

    private fun loadCart() {
        cartListViewModel.loadUrl(ApiUrls.getInstance().shoppingCartUrl(this))
    }

    override fun initListeners() {
        srv.setOnSwipeRefreshListener { cartListViewModel.refreshPage() }
        srv.setOnLoadMoreListener { _, _ -> cartListViewModel.loadNextPage() }
        adapter.setOnItemFixListener(object : ShoppingCartListAdapter.OnItemClickListener {
            override fun onProductClick(view: View?, data: ShoppingCartListResponseProduct?, index: Int, subIndex: Int) {
                // Of a product's own controls, only its delete button is handled. It deletes just
                // that product, and only if the product has a dataId.
                if (view?.id == R.id.tvCommodityDelete) {
                    data?.dataId?.let { deleteProducts(listOf(data), index) }
                }
            }

            override fun onOrgClick(view: View?, data: ShoppingCartListResponseData?, index: Int) {
                // A null group or null product list ends the click with nothing done. Null entries
                // in the list are dropped.
                val products = data?.products?.filterNotNull() ?: return
                when (view?.id) {
                    // Selected products that can still be bought.
                    R.id.tvBatchDelete -> deleteProducts(products.filter { it.selectFlag && it.productState == 0 }, index)
                    // Products that can no longer be bought.
                    R.id.tvClearInvalid -> deleteProducts(products.filter { it.productState != 0 }, index)
                    // Settling takes the same products as batch delete. For example, with A
                    // selected and state 0, B selected and state 1, and C unselected and state 0,
                    // only A is settled, and tvClearInvalid would delete only B.
                    R.id.tvSettle -> settle(data.tenantId, products.filter { it.selectFlag && it.productState == 0 })
                }
            }
        })
    }

    // The ids are joined with commas, for example "12,15". Products without a dataId are left out.
    // If nothing is left, only a toast is shown and no request is sent.
    private fun deleteProducts(products: List<ShoppingCartListResponseProduct>, index: Int) {
        val dataIds = products.mapNotNull { it.dataId }.joinToString(",")
        if (dataIds.isEmpty()) {
            CommonUtils.showToast(this, getString(R.string.please_select_commodity))
            return
        }
        deleteViewModel.requestCartDeleteCommodity(ApiUrls.getInstance().shoppingCartUrl(this), dataIds, index)
    }

    private fun settle(tenantId: String?, products: List<ShoppingCartListResponseProduct>) {
        val dataIds = products.mapNotNull { it.dataId }.joinToString(",")
        if (dataIds.isEmpty()) {
            CommonUtils.showToast(this, getString(R.string.please_select_commodity))
            return
        }
        // A null tenantId is sent as an empty string.
        generateOrderViewModel.requestGenerateOrder(
            ApiUrls.getInstance().productContinueOrderUrl(this), tenantId ?: "", dataIds
        )
    }

    private fun onOrderGenerated(bean: GenerateOrderResponseBean?) {
        // The order page opens only when data.msg is 0 and orderId is non-empty. Any other
        // response does nothing here; messages arrive through messageLiveData as toasts.
        val orderId = bean?.data?.orderId ?: return
        if (bean.data?.msg == 0 && orderId.isNotEmpty()) {
            CommonUtils.openOrderPage(this, orderId, false)
        }
    }
}
