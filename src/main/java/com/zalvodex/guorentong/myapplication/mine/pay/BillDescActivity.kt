/*
 * Shows the details of one invoice, chosen by an id passed in the launching intent, along with its
 * list of orders. initData reads the id and subscribes to the view model's state, result and
 * message streams. initView sets up the list and asks the view model to load the bill from a URL
 * built from that id, and onRetry repeats the same request. Each result goes to showBillDetail in
 * the companion, which fills the text views through the activity's cached lookups and passes the
 * orders to the adapter. The URL uses invoiceId, so the id must be read before initView builds it.
 */
package com.zalvodex.guorentong.myapplication.mine.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ApiUrls
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.BillDescResponseBean
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.BillDescViewModel

class BillDescActivity : CommonBaseActivity() {
    /**
     * Created lazily with NewInstanceFactory, which builds BillDescViewModel through its
     * no-argument constructor. The provider keeps the same instance for this activity across
     * configuration changes.
     */
    private val mBillDescViewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(BillDescViewModel::class.java) }
    /**
     * Holds views found by findCachedView. Only lookups that found a view are stored.
     */
    private val viewCache = mutableMapOf<Int, View>()
    private lateinit var billOrderAdapter: BillOrderAdapter
    /**
     * Set in initView and reused by onRetry, so onRetry needs initView to have run first.
     */
    private lateinit var url: String
    private lateinit var invoiceId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill_desc)
    }

    override fun initData() {
        val emptyStr = getString(R.string.empty_str)
        // A missing extra becomes an empty string, which is still used to build the bill URL.
        invoiceId = intent.getStringExtra(PARAMS_KEY_INVOICE_ID) ?: ""
        mBillDescViewModel.commonState.observeState(this, this)
        // Every result from the view model is rendered here. The placeholder string is read once
        // and reused for every blank field.
        mBillDescViewModel.resultLiveData.observe(this) { bean: BillDescResponseBean? ->
            showBillDetail(this, emptyStr, bean)
        }
        mBillDescViewModel.messageLiveData.observe(this) { message: String? -> handleError(message) }
    }

    override fun initView() {
        showTitleLayout(resources.getString(R.string.bill_info), showBack = true)
        // The adapter starts with an empty list and is filled by showBillDetail when a result
        // arrives.
        billOrderAdapter= BillOrderAdapter(this, ArrayList())
        (findCachedView(R.id.rv) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (findCachedView(R.id.rv) as RecyclerView).setAdapter(billOrderAdapter)
        url = ApiUrls.getInstance().billDescUrl(this, invoiceId)
        // The response comes back through resultLiveData, which initData observes.
        mBillDescViewModel.requestBillDesc(url)
    }

    override fun initListeners() {
    }
    override fun onRetry() {
        super.onRetry()
        // Repeats the request with the URL built in initView.
        mBillDescViewModel.requestBillDesc(url)
    }
    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Finds the view once and caches it. A missing id returns null and is not cached, so later
     * calls search again.
     */
    override fun findCachedView(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = findViewById(id)
            if (cached != null) {
                viewCache[id] = cached
            } else {
                return null
            }
        }
        return cached
    }
    companion object {
        private const val PARAMS_KEY_INVOICE_ID = "invoiceId"

        /**
         * invoiceId defaults to null. In that case the extra is stored as null, and initData reads
         * it back as an empty string.
         */
        fun start(context: Activity, invoiceId: String? = null) {
            val intent = Intent(context, BillDescActivity::class.java)
            intent.putExtra(PARAMS_KEY_INVOICE_ID, invoiceId)
            context.startActivity(intent)
        }

        /**
         * Renders one response into the activity. If the bean or its invoiceDetailsVo is null,
         * nothing changes, including the order list.
         */
        private fun showBillDetail(activity: BillDescActivity, emptyStr: String, bean: BillDescResponseBean?) {
            bean ?: return
            val invoiceDetailsVo = bean.data?.invoiceDetailsVo
            if (invoiceDetailsVo != null) {
                // A non-blank amount is shown after a yuan sign. A blank amount shows the
                // placeholder.
                if (!invoiceDetailsVo.amount.isNullOrBlank()) {
                    (activity.findCachedView(R.id.tvBillPriceValue) as TextView).text = "￥" + invoiceDetailsVo.amount
                } else {
                    (activity.findCachedView(R.id.tvBillPriceValue) as TextView).text = emptyStr
                }
                // Only invoiceType 1 counts as an organisation. That case shows the unit group and
                // fills in tax number, address, bank, account and phone, each falling back to the
                // placeholder when blank. Any other value, or null, shows the individual label and
                // hides the group.
                if (invoiceDetailsVo.invoiceType == null || invoiceDetailsVo.invoiceType != 1) {
                    (activity.findCachedView(R.id.tvCategoryValue) as TextView).text = "个人或事业单位"
                    (activity.findCachedView(R.id.groupUnit) as Group).visibility = View.GONE
                } else {
                    (activity.findCachedView(R.id.tvCategoryValue) as TextView).text = "单位"
                    (activity.findCachedView(R.id.groupUnit) as Group).visibility = View.VISIBLE
                    (activity.findCachedView(R.id.tvTaxNumValue) as TextView).text = if (invoiceDetailsVo.orgCode.isNullOrBlank()) {
                        emptyStr
                    } else {
                        invoiceDetailsVo.orgCode
                    }
                    (activity.findCachedView(R.id.tvAddressValue) as TextView).text = if (invoiceDetailsVo.orgAddress.isNullOrBlank()) {
                        emptyStr
                    } else {
                        invoiceDetailsVo.orgAddress
                    }
                    (activity.findCachedView(R.id.tvBankValue) as TextView).text = if (invoiceDetailsVo.bankName.isNullOrBlank()) {
                        emptyStr
                    } else {
                        invoiceDetailsVo.bankName
                    }
                    (activity.findCachedView(R.id.tvAccountValue) as TextView).text = if (invoiceDetailsVo.bankCard.isNullOrBlank()) {
                        emptyStr
                    } else {
                        invoiceDetailsVo.bankCard
                    }
                    (activity.findCachedView(R.id.tvPhoneValue) as TextView).text = if (invoiceDetailsVo.orgPhone.isNullOrBlank()) {
                        emptyStr
                    } else {
                        invoiceDetailsVo.orgPhone
                    }
                }
                (activity.findCachedView(R.id.tvEmailValue) as TextView).text = if (invoiceDetailsVo.email.isNullOrBlank()) {
                    emptyStr
                } else {
                    invoiceDetailsVo.email
                }
                // Status 1 shows the pending text in color_ff8c00 and shows clBaseInfo. Status 2
                // shows the issued text in color_08cc15 and shows clBaseInfo. Status 3 shows the
                // same issued text but hides clBaseInfo. Any other value, or null, shows the
                // failure text in color_ff3200 and leaves clBaseInfo's visibility as it was.
                if (invoiceDetailsVo.invoiceStatus == null || invoiceDetailsVo.invoiceStatus != 1) {
                    if (invoiceDetailsVo.invoiceStatus == null || invoiceDetailsVo.invoiceStatus != 2) {
                        if (invoiceDetailsVo.invoiceStatus == null || invoiceDetailsVo.invoiceStatus != 3) {
                            (activity.findCachedView(R.id.tvBillStateValue) as TextView).text = "开票失败"
                            (activity.findCachedView(R.id.tvBillStateValue) as TextView).setTextColor(activity.resources.getColor(R.color.color_ff3200))
                        } else {
                            (activity.findCachedView(R.id.tvBillStateValue) as TextView).text = "已开票"
                            (activity.findCachedView(R.id.tvBillStateValue) as TextView).setTextColor(activity.resources.getColor(R.color.color_08cc15))
                            (activity.findCachedView(R.id.clBaseInfo) as ConstraintLayout).visibility = View.GONE
                        }
                    } else {
                        (activity.findCachedView(R.id.tvBillStateValue) as TextView).text = "已开票"
                        (activity.findCachedView(R.id.tvBillStateValue) as TextView).setTextColor(activity.resources.getColor(R.color.color_08cc15))
                        (activity.findCachedView(R.id.clBaseInfo) as ConstraintLayout).visibility = View.VISIBLE
                    }
                } else {
                    (activity.findCachedView(R.id.tvBillStateValue) as TextView).text = "申请中"
                    (activity.findCachedView(R.id.tvBillStateValue) as TextView).setTextColor(activity.resources.getColor(R.color.color_ff8c00))
                    (activity.findCachedView(R.id.clBaseInfo) as ConstraintLayout).visibility = View.VISIBLE
                }
                (activity.findCachedView(R.id.tvBillTitleValue) as TextView).text = invoiceDetailsVo.invoiceTitle
                // A missing order list becomes an empty list, so resetDatas always receives a
                // non-null mutable list.
                activity.billOrderAdapter.resetDatas(bean.data?.billDescOrdersDetailList?.toMutableList() ?: mutableListOf())
            }
        }

        private fun handleError(message: String?) {

        }
    }
}
