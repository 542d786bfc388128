/*
 * Shows a paged, pull-to-refresh list of institutions and opens a detail screen when an item is
 * tapped. initView builds the adapter and starts the first load, initData attaches the view
 * model's result and message streams, and initListeners hooks paging, refresh and item taps.
 * Loaded pages reach the list only through the view model's LiveData, which handleListResult hands
 * to bindListResult.
 */
package com.zalvodex.guorentong.myapplication.mine.managementend

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import androidx.lifecycle.ViewModelProvider
import app.api.PageResult
import app.util.ApiUrls
import app.util.StatusBarHelper
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.MgtEndInstitutionsListData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import kotlinx.android.synthetic.main.activity_institutions_list.*

class MgtEndInstitutionsListActivity : CommonBaseActivity() {

    private lateinit var adapter: InstitutionsListAdapter
    private lateinit var url : String
    private val listType = "0"
    // Created on first use through NewInstanceFactory, so the view model needs a no-argument
    // constructor and is kept in this activity's ViewModelStore.
    private val viewModel: MgtEndInstitutionsListViewMode by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(MgtEndInstitutionsListViewMode::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_institutions_list)
    }

    override fun initData() {
        viewModel.setPageLimit(10)
        viewModel.resetFirstPage(1)
        viewModel.commonState.observeStates(this, this)
        // These observers are bound to this activity's lifecycle, so results and messages are
        // delivered only while it is at least started.
        viewModel.getResults().observe(this) { result -> handleListResult(result) }
        viewModel.getMessages().observe(this) { message -> handleLoadError(message) }
    }

    override fun initListeners() {

        srv_institutions.setOnLoadMoreListener { _, _ -> onLoadMore() }
        srv_institutions.setOnSwipeRefreshListener {
            viewModel.refreshPage()
        }

        // adapter is lateinit and assigned in initView, so initView must have run before this line
        // or it throws.
        adapter.setOnItemFixListener(object : InstitutionsListAdapter.OnItemFixListener {
            override fun onItemFix(
                view: View?,
                data: MgtEndInstitutionsListData?,
                position: Int
            ) {
                // Items without an id are ignored; otherwise the id is passed to the home screen.
                data?.id?.let {
                    ManagementendHomeMainActivity.start(this@MgtEndInstitutionsListActivity,it)
                }
            }
        })
    }

    override fun initView() {
        StatusBarHelper.fitTitleBar(this, clTitle)
        val backView = backIv
        backView.setOnClickListener {
            // ignore repeated clicks within 800 ms
            val currentTimeMillis = System.currentTimeMillis()
            // Passes when more than 800 ms have gone since the stored click time, for example 900
            // ms after the last accepted click, or for any Checkable view; only a passing click
            // updates the stored time.
            if (currentTimeMillis - backView.getLastClickTime() > 800L || backView is Checkable) {
                backView.setLastClickTime(currentTimeMillis)
                finish()
            }
        }
        srv_institutions.setBackgroundColor(Color.TRANSPARENT)
        adapter = InstitutionsListAdapter(this, mutableListOf())
        srv_institutions.setFirstPageNo(0)
        srv_institutions.setPageSize(10)
        srv_institutions.setAdapter(adapter)
        url = ApiUrls.instance.mgtEndInstitutionsListUrl(this)
        viewModel.loadUrlWithData(url,listType)
    }

    private fun onLoadMore() {
        viewModel.loadNextPage()
    }

    private fun handleListResult(result: PageResult<MgtEndInstitutionsListData>?) {
        // A null result leaves the spinner and the list untouched.
        if (result == null) return
        srv_institutions.isRefreshing = false
        viewModel.bindListResult(srv_institutions, result)
    }

    private fun handleLoadError(message: String?) {
        // The message itself is unused; only the refresh spinner and the footer state change.
        srv_institutions.isRefreshing = false
        adapter.setFooterState(3)
    }

    override fun onRetry() {
        super.onRetry()
        viewModel.refreshPage()
    }



    companion object Launcher {
        fun launch(context: Context) {
            context.startActivity(Intent(context, MgtEndInstitutionsListActivity::class.java))
        }
    }


}
