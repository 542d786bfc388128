/*
 * Shows the statistics of one project within one organisation. newInstance stores orgId and
 * projectId in the arguments; initViews reads them back and subscribes to the ViewModel; initData
 * builds the list and starts the request. When a result arrives, applyStatistics shows or hides
 * the budget list and the credit views from the response's isShow flags. It then writes the four
 * summary figures, using "0" for any that are missing. The ViewModel's commonState drives the
 * loading and error display through observeStates.
 */
package com.zalvodex.guorentong.myapplication.mine.managementend

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.MgtEndProjectStatisticsListBean
import com.zalvodex.guorentong.myapplication.bean.MgtEndProjectStatisticslist
import app.util.ApiUrls
import kotlinx.android.synthetic.main.fragment_mgt_end_project_statistics.*

class MgtEndProjectStatisticsFragment : CommonBaseFragment() {
    // Created lazily on first use and scoped to this fragment through ViewModelProvider.
    private val viewModel: MgtEndProjectStatisticsViewMode by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            MgtEndProjectStatisticsViewMode::class.java
        )
    }
    var orgId: String = ""
    var projectId: String = ""
    var adapter: MgtEndProjectStatisticsAdapter? = null

    override fun getContentLayoutId(): Int = R.layout.fragment_mgt_end_project_statistics

    override fun initViews() {
        // Missing arguments become empty strings rather than nulls before they reach the request.
        requireArguments().run {
            orgId = getString("orgId") ?: ""
            projectId = getString("projectId") ?: ""
        }
        viewModel.commonState.observeStates(this, this)
        viewModel.statistics.observe(this, ::applyStatistics)
        viewModel.message.observe(this, ::onMessage)
    }

    override fun initData() {
        // Starts with an empty list, and rows arrive later through resetDatas. Without an activity
        // the adapter stays null, and later adapter calls do nothing.
        adapter = activity?.let { MgtEndProjectStatisticsAdapter(it, listOf<MgtEndProjectStatisticslist>().toList()) }
        rvMeps.layoutManager = LinearLayoutManager(activity)
        rvMeps.adapter = adapter
        viewModel.loadStatistics(ApiUrls.getInstance().mgtEndProjectStatisticsUrl(activity), projectId, orgId)
    }

    override fun initListeners() {
    }

    private fun applyStatistics(bean: MgtEndProjectStatisticsListBean?) {
        if (bean == null) {
            return
        }
        bean.data?.let {
            it.isShow?.let { isShow ->
                val budgetFlag = isShow.budgetFlag
                val creditState = isShow.creditState

                // A budgetFlag of 1 shows the budget list, and any other value, including null,
                // hides it. When entity is null, the list keeps its old rows and its visibility.
                if (budgetFlag == 1) {
                    it.entity?.toMutableList()?.let {
                        adapter?.resetDatas(it)
                        adapter?.notifyDataSetChanged()
                        tvrvMeps.visibility = View.VISIBLE
                    }
                } else {
                    tvrvMeps.visibility = View.GONE
                }
                // The credit label and its value are shown only when creditState is 1.
                if (creditState == 1) {
                    tvAC.visibility = View.VISIBLE
                    tvAverageCredits.visibility = View.VISIBLE
                } else {
                    tvAC.visibility = View.GONE
                    tvAverageCredits.visibility = View.GONE
                }
            }

            it.statistics?.let {
                //数据校验防空值
                var trainingManTime = "0"
                if (it.trainingManTime != null) {
                    trainingManTime = it.trainingManTime!!
                }
                var avgScore = "0"
                if (it.avgScore != null) {
                    avgScore = it.avgScore!!
                }
                var avgCycle = "0"
                if (it.avgCycle != null) {
                    avgCycle = it.avgCycle!!
                }
                var avgCredit = "0"
                if (it.avgCredit != null) {
                    avgCredit = it.avgCredit!!
                }
                tvTraineesNumber.text = trainingManTime
                tvAverageScore.text = avgScore
                tvAverageHours.text = avgCycle
                tvAverageCredits.text = avgCredit
            }
        }
    }

    private fun onMessage(text: String) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Create the fragment with this method, because initViews calls requireArguments, which throws
    // when no arguments were set.
    companion object Factory {
        fun newInstance(orgId: String, projectId: String): MgtEndProjectStatisticsFragment = MgtEndProjectStatisticsFragment().apply {
            val bundle = Bundle().apply {
                putString("orgId", orgId)
                putString("projectId", projectId)
            }
            arguments = bundle
        }
    }
}
