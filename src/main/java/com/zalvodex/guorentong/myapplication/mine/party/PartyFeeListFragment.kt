/*
 * Shows one tab of party-fee records for a chosen state and year, and turns a tapped record into a
 * shopping-cart purchase. Three fragment-scoped view models are chained. The list model fills the
 * swipe-refresh view, and a tapped record's id goes to the check model. A positive check sends the
 * returned id to the cart model, and a cart response opens the shopping cart screen. Every list
 * request sends the shared feeState and searchYear, whether it starts from initData,
 * pull-to-refresh, retry or a year-change event.
 */
package com.zalvodex.guorentong.myapplication.mine.party

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.api.ApiResponse
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.PartyFeeCheckResponseBean
import com.zalvodex.guorentong.myapplication.bean.PartyFeeListResponseBean
import com.zalvodex.guorentong.myapplication.bean.PartyFeeListResponseData
import com.zalvodex.guorentong.myapplication.mine.party.viewmodel.PartyFeeCheckViewModel
import com.zalvodex.guorentong.myapplication.mine.party.viewmodel.PartyFeeListViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.ShoppingCartActivity
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.CartAddCommodityViewModel
import com.zalvodex.guorentong.myapplication.widget.recyclerview.LinearItemDecoration
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_party_fee_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.ApiUrls

@BindEventBus
class PartyFeeListFragment : CommonBaseFragment() {

    /**
     * Each view model is created on first access and scoped to this fragment; NewInstanceFactory
     * builds it through its no-argument constructor.
     */
    private val mPartyFeeListViewModel: PartyFeeListViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[PartyFeeListViewModel::class.java]
    }

    private val mPartyFeeCheckViewModel: PartyFeeCheckViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[PartyFeeCheckViewModel::class.java]
    }

    private val mCartAddCommodityViewModel: CartAddCommodityViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[CartAddCommodityViewModel::class.java]
    }

    private var adapter: PartyFeeListAdapter? = null
    /**
     * feeState holds one of the STATE_ constants and goes with every list request; initData
     * overwrites both fields from the arguments.
     */
    private var feeState: Int = STATE_ALL
    private var searchYear: Int = Calendar.getInstance().get(Calendar.YEAR)

    companion object {
        const val STATE_UNPAID = 1
        const val STATE_PAID = 2
        const val STATE_ALL = 3

        // Stores state and year in the arguments bundle under the same keys initData reads back.
        fun newInstance(state: Int, year: Int): PartyFeeListFragment {
            return PartyFeeListFragment().apply {
                arguments = Bundle().apply {
                    putInt("partyFeeState", state)
                    putInt("searchYear", year)
                }
            }
        }
    }

    override fun getContentLayoutId(): Int = R.layout.fragment_party_fee_list

    override fun initViews() {
        mPartyFeeListViewModel.commonState.observeState(this, this)
        // List success and list failure both end the refresh spinner in their handlers.
        mPartyFeeListViewModel.resultData.observe(this) {
            onListLoaded(it)
        }
        mPartyFeeListViewModel.errorData.observe(this) {
            onListLoadFailed(it)
        }

        mPartyFeeCheckViewModel.commonState.observeState(this, this)
        mPartyFeeCheckViewModel.resultData.observe(this) {
            onCheckResult(it)
        }
        mPartyFeeCheckViewModel.errorData.observe(this) {
            onPaySubmitted(it)
        }

        mCartAddCommodityViewModel.commonState.observeState(this, this)
        mCartAddCommodityViewModel.resultLiveData.observe(this) {
            onCartClicked(it)
        }
    }

    // Event type 11 carries the newly selected year; reload the list for it
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<Int>) {
        if (msg.eventType == 11) {
            searchYear = msg.data
            // The event can arrive while the fragment is not attached; the request is skipped
            // then, but searchYear is already updated, so the next load uses the new year.
            if (isAdded) {
                mPartyFeeListViewModel.refreshList(ApiUrls.getInstance().payPartyFeeListUrl(activity), searchYear.toString(), feeState)
            }
        }
    }

    override fun initListeners() {
        // The listener is attached only if initData has already built the adapter; on a null
        // adapter this call does nothing.
        adapter?.setOnItemFixListener(object : PartyFeeListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: PartyFeeListResponseData?) {
                // Records without an id are ignored; otherwise the id starts the check whose
                // result arrives in onCheckResult.
                data?.id?.let {
                    mPartyFeeCheckViewModel.requestPartyFeeCheck(it, ApiUrls.getInstance().payPartyFeeCheckUrl(activity))
                }
            }
        })

        srv.setOnSwipeRefreshListener {
            mPartyFeeListViewModel.refreshList(ApiUrls.getInstance().payPartyFeeListUrl(activity), searchYear.toString(), feeState)
        }
    }

    override fun initData() {
        // The fallbacks apply only when arguments is null; a bundle lacking a key gives 0 from
        // getInt, not STATE_ALL or the current year.
        feeState = arguments?.getInt("partyFeeState") ?: STATE_ALL
        searchYear = arguments?.getInt("searchYear") ?: Calendar.getInstance().get(Calendar.YEAR)

        // With no attached activity the adapter stays null and the list is given null.
        adapter = activity?.let {
            PartyFeeListAdapter(it, mutableListOf())
        }
        srv.setAdapter(adapter)

        // Dividers are 10dp bars in the same colour as the list background, drawn above the first
        // item but not after the last.
        val decoration = LinearItemDecoration(activity)
            .setColor(resources.getColor(R.color.color_fff5f5f5))
            .setDividerHeight(resources.getDimensionPixelSize(R.dimen.dp_10))
        decoration.setShowFirstLine(true)
        decoration.setShowLastDivider(false)
        srv.addItemDecoration(decoration)
        activity?.resources?.getColor(R.color.color_fff5f5f5)?.let {
            srv.setBackgroundColor(it)
        }

        mPartyFeeListViewModel.refreshList(ApiUrls.getInstance().payPartyFeeListUrl(activity), searchYear.toString(), feeState)
    }

    override fun onRetry() {
        super.onRetry()
        mPartyFeeListViewModel.refreshList(ApiUrls.getInstance().payPartyFeeListUrl(activity), searchYear.toString(), feeState)
    }

    private fun onListLoaded(bean: PartyFeeListResponseBean?) {
        bean ?: return
        srv.setRefreshing(false)
        // The list model's fillRecyclerView puts the response into srv.
        mPartyFeeListViewModel.fillRecyclerView(srv, bean)
    }

    private fun onListLoadFailed(error: String?) {
        srv.setRefreshing(false)
        adapter?.setFooterState(3)
    }

    private fun onCheckResult(bean: PartyFeeCheckResponseBean?) {
        bean ?: return
        // Only a data value of exactly true continues; false or null ends the flow, and a null
        // dataId also stops it before the cart request.
        if (bean.data == true) {
            val commId = bean.dataId
            commId?.let {
                mCartAddCommodityViewModel.requestCartAddCommodity(ApiUrls.getInstance().shoppingCartUrl(activity), it)
            }
        }
    }

    private fun onPaySubmitted(result: String?) {
    }

    private fun onCartClicked(result: ApiResponse?) {
        // The response content is not inspected; any delivered cart result opens the shopping cart
        // screen.
        activity?.let { ShoppingCartActivity.start(it) }
    }
}
