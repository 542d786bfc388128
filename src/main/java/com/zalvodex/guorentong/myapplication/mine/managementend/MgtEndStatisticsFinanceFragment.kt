/*
 * Shows finance statistics for one organisation and year. The orgId comes from the arguments that
 * newInstance builds. initData sets up the indicator and annual lists and sends the first request
 * for the current calendar year. Every response published on the view model's financeData is
 * written into the summary text views and the two adapters. Picking a year in the year dialog
 * updates trainingYear and the year label, then requests again with the stored url and orgId, so
 * the year, url and lists persist as state between requests.
 */
package com.zalvodex.guorentong.myapplication.mine.managementend

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.MgtEndStatisticsFinanceBean
import com.zalvodex.guorentong.myapplication.bean.StatisticsFinanceAnnual
import com.zalvodex.guorentong.myapplication.bean.StatisticsFinanceIndicator
import com.zalvodex.guorentong.myapplication.util.YearPickerDialog2
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import java.util.Calendar
import app.util.ApiUrls

class MgtEndStatisticsFinanceFragment : CommonBaseFragment(), YearPickerDialog2.YearSelectedListener {

    /**
     * Starts as the current calendar year, held as a decimal string because requestFinance takes
     * strings; it keeps its last value when a selection reports 0.
     */
    private var trainingYear = Calendar.getInstance().get(Calendar.YEAR).toString()
    private lateinit var orgId: String
    private var indicatorsAdapter: StatisticsFinanceIndicatorsAdapter? = null
    private var annualAdapter: StatisticsFinanceAnnualAdapter? = null
    private var annualList: List<StatisticsFinanceAnnual> = mutableListOf()
    private var indicatorList: List<StatisticsFinanceIndicator> = mutableListOf()
    /**
     * Assigned only in initData, yet onYearSelected reads it, so a year selection delivered before
     * initData would throw UninitializedPropertyAccessException.
     */
    private lateinit var url: String

    /**
     * Created on first use with NewInstanceFactory and scoped to this fragment's ViewModelStore,
     * so every requestFinance call and observer here share one instance.
     */
    private val viewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[MgtEndStatisticsFinanceViewMode::class.java] }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_mgt_end_statistics_finance
    }

    override fun initViews() {
        // A missing orgId argument becomes an empty string, which is still sent with each request.
        orgId = arguments?.getString("orgId") ?: ""
        viewModel.commonState.bind(this, this)
        viewModel.financeData.observe(this){ bindFinanceData(it) }
        viewModel.financeData.observe(this){ onFinanceLoaded(it) }
    }


    override fun initListeners() {
        val tvYear = requireView().findViewById<TextView>(R.id.tvYear)
        // Ignores clicks that follow the previous one within 800 ms
        tvYear.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Example: a click 500 ms after the last accepted one is ignored, one 900 ms after is
            // accepted; a Checkable view skips this check entirely.
            if (currentTimeMillis - tvYear.getLastClickTime() > 800L || tvYear is Checkable) {
                tvYear.setLastClickTime(currentTimeMillis)
                openYearPicker()
            }
        }
    }

    private fun openYearPicker() {
        activity?.let {
            YearPickerDialog2(it,this,resources.getColor(R.color.color_5D6C8F)).also {
                it.show()
            }
        }


    }

    override fun onYearSelected(year: Int) {
        // A year of 0 leaves trainingYear unchanged, but the label is still rewritten and the
        // request is still repeated.
        if (year != 0) {
            trainingYear = year.toString()
        }
        requireView().findViewById<TextView>(R.id.tvYear).text = "${trainingYear}年"
        viewModel.requestFinance(url, trainingYear, orgId)
    }

    override fun initData() {
        // Both adapters start empty; if activity is null the adapter stays null and every later
        // adapter call is skipped through the safe calls.
        indicatorsAdapter = activity?.let { StatisticsFinanceIndicatorsAdapter(it, emptyList<StatisticsFinanceIndicator>().toMutableList()) }
        requireView().findViewById<RecyclerView>(R.id.rvIndicators).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rvIndicators).adapter = indicatorsAdapter
        annualAdapter = activity?.let { StatisticsFinanceAnnualAdapter(it, emptyList<StatisticsFinanceAnnual>().toMutableList()) }
        requireView().findViewById<RecyclerView>(R.id.rvAnnual).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rvAnnual).adapter = annualAdapter
        url = ApiUrls.getInstance().mgtEndStatisticsFinanceUrl(activity)
        // First load for the default year and the orgId from the arguments.
        viewModel.requestFinance(url, trainingYear, orgId)
    }




    private fun bindFinanceData(bean: MgtEndStatisticsFinanceBean?) {
        // A null bean, or a bean with null data, leaves everything on screen as it was.
        bean ?: return
        val data = bean.data
        data?.let {
            val financial = it.financial
            // When isShow is 0 only the empty view is shown; the summary texts and both lists keep
            // whatever the previous response put there.
            if (it.isShow == 0) {
                requireView().findViewById<TextView>(R.id.tv_empty).text = "暂无数据"
                requireView().findViewById<View>(R.id.emptyView2).visibility = View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.emptyView2).visibility = View.GONE
                annualList = it.annual.toMutableList()
                indicatorList = it.indicators.toMutableList()
                // Null amounts are shown as "0"; non-null values are displayed exactly as the
                // server text, without formatting.
                val budget = financial.budget ?: "0"
                val settlement = financial.settlement ?: "0"
                val overBudget = financial.overValue ?: "0"
                val isBudget = financial.state
                requireView().findViewById<TextView>(R.id.tvBudget).text = budget
                requireView().findViewById<TextView>(R.id.tvSettlement).text = settlement
                requireView().findViewById<TextView>(R.id.tvOverBudget).text = overBudget
                // Only state 0 selects the over-budget labels and background; any other value,
                // including an unknown code, selects the other pair.
                if (isBudget == 0) {
                    requireView().findViewById<TextView>(R.id.tvOB).text = "超预算"
                    requireView().findViewById<TextView>(R.id.tvIsBudget).text = "超预算"
                    requireView().findViewById<TextView>(R.id.tvIsBudget).setBackgroundResource(R.drawable.bg_rect_round_solid_4_d4217)
                } else {
                    requireView().findViewById<TextView>(R.id.tvOB).text = "结余"
                    requireView().findViewById<TextView>(R.id.tvIsBudget).text = "未超预算"
                    requireView().findViewById<TextView>(R.id.tvIsBudget).setBackgroundResource(R.drawable.bg_rect_round_solid_4_05b46a)
                }
                // Each adapter gets its own fresh mutable copy, so it never shares a list with the
                // fragment, and notifyDataSetChanged redraws every row.
                indicatorsAdapter?.resetDatas(indicatorList.toMutableList())
                indicatorsAdapter?.notifyDataSetChanged()
                annualAdapter?.resetDatas(annualList.toMutableList())
                annualAdapter?.notifyDataSetChanged()

            }

        }
    }

    private fun onFinanceLoaded(bean: MgtEndStatisticsFinanceBean?) {}


    companion object {
        /**
         * Puts orgId in the arguments Bundle so initViews can read it back when the fragment is
         * created or recreated.
         */
        fun newInstance( orgId: String): MgtEndStatisticsFinanceFragment {
            val bundle = Bundle()
            bundle.putString("orgId", orgId)
            val fragment = MgtEndStatisticsFinanceFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
