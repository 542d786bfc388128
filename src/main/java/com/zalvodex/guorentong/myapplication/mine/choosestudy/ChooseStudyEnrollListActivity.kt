/*
 * Shows a paged, pull-to-refresh list of enrollment entries whose data comes from
 * ChooseStudyEnrollListViewModel. The activity asks the view model to refresh, load more or reload
 * the first page. Results come back through resultLiveData and failures through messageLiveData.
 * The name and year filters kept in searchName and searchYear are passed to every full refresh;
 * they are set from a returned result and cleared when an item is opened. A refresh runs each time
 * the activity starts, and the view model's disposables are cleared in onStop.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ChooseStudyEnrollResponseBean
import com.zalvodex.guorentong.myapplication.bean.ChooseStudyEnrollResponseData
import com.zalvodex.guorentong.myapplication.mine.adapter.ChooseStudyEnrollAdapter
import com.zalvodex.guorentong.myapplication.mine.viewmodel.ChooseStudyEnrollListViewModel
import com.zalvodex.guorentong.myapplication.widget.recyclerview.LinearItemDecoration
import kotlinx.android.synthetic.main.activity_choose_study_enroll.*

import app.util.ApiUrls

class ChooseStudyEnrollListActivity : CommonBaseActivity() {

    /**
     * Created on first access; NewInstanceFactory builds the view model through its no-argument
     * constructor, and the provider keeps one instance in this activity's ViewModelStore.
     */
    private val viewModel: ChooseStudyEnrollListViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )[ChooseStudyEnrollListViewModel::class.java]
    }

    /**
     * lateinit: initView must assign it before initListeners or onLoadError touch it, otherwise an
     * UninitializedPropertyAccessException is thrown.
     */
    private lateinit var mAdapter:ChooseStudyEnrollAdapter

    private var searchName: String? = null

    /**
     * Null means no year filter; see the -1 mapping in onActivityResult.
     */
    private var searchYear: Int? = null


    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ChooseStudyEnrollListActivity::class.java)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_study_enroll)
    }

    override fun initData() {
        viewModel.commonState.bind(this, this)
        viewModel.resultLiveData.observe(this) {
            onEnrollLoaded(it)
        }
        viewModel.messageLiveData.observe(this) {
            onLoadError(it)
        }
    }

    /**
     * 加载成功
     */
    private fun onEnrollLoaded(responseBean:ChooseStudyEnrollResponseBean?){
        // A null result is ignored, so the refresh spinner keeps its current state.
        if (responseBean == null){
            return
        }
        srv.setRefreshing(false)
        viewModel.showPageData(srv, responseBean)
    }


    /**
     * 加载失败
     */
    private fun onLoadError(message: String?) {
        srv.setRefreshing(false)
        mAdapter.setFooterState(3)
    }


    override fun initView() {
        val title = resources.getString(R.string.apply_choose_study_enroll)
        val customViewSearch = LayoutInflater.from(this).inflate(R.layout.filter_click_view, null)
        showTitleLayout(title,
            rightView = customViewSearch) {
            ChooseFilterActivity.start(this,searchName,searchYear)
        }
        mAdapter = ChooseStudyEnrollAdapter(this, mutableListOf())
        srv.setAdapter(mAdapter)
        val itemDecoration = LinearItemDecoration(this)
            .setColor(resources.getColor(R.color.color_eeeeee))
            .setDividerHeight(resources.getDimensionPixelSize(R.dimen.dp_1))
        itemDecoration.setMargins(resources.getDimensionPixelSize(R.dimen.dp_15), resources.getDimensionPixelSize(R.dimen.dp_15))
        itemDecoration.setShowLastDivider(true)
        srv.addItemDecoration(itemDecoration)
        //下拉刷新接口
        srv.setOnSwipeRefreshListener { this.refreshList() }
    }

    override fun initListeners() {
        mAdapter.setOnItemClickListener(object :ChooseStudyEnrollAdapter.ChooseStudyEnrollItemClickListener{
            override fun onItemClick(
                v: View?,
                data: ChooseStudyEnrollResponseData?,
                position: Int
            ) {
                // Items without data or without a projectId do nothing.
                data ?: return
                val projectId = data.projectId
                if (projectId != null) {
                    // Filters are cleared before leaving, so the refresh in onStart on return
                    // loads the list without them.
                    searchName = null
                    searchYear = null
                    ChooseProjectDescActivity.start(this@ChooseStudyEnrollListActivity,projectId)
                }
            }
        })
        // onLoadMore drops the page and size reported by the list and calls loadMore with no
        // arguments.
        srv.setOnLoadMoreListener { page, size2 ->  this.onLoadMore(page,size2) }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including returns from other screens, with whatever filters are set
        // at that moment.
        viewModel.refresh(ApiUrls.getInstance().chooseStudyEnrollListUrl(this),searchName,searchYear)
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the refresh in onStart, so each visible period begins with a refresh and ends
        // by clearing the view model's disposables.
        viewModel.clearDisposables()
    }

    override fun onRetry() {
        super.onRetry()
        // Retry reloads using the current filters.
        viewModel.refresh(ApiUrls.getInstance().chooseStudyEnrollListUrl(this),searchName,searchYear)
    }

    private fun onLoadMore(page: Int, size2: Int){
        viewModel.loadMore()
    }

    private fun refreshList(){
        // Unlike refresh, no URL or filters are passed here.
        viewModel.reloadFirstPage()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Branches on resultCode only; requestCode is not checked, so any screen returning 9 or 11
        // triggers these reloads.
        when(resultCode){
            9 ->{
                // If data is null nothing is reloaded and the filters keep their old values.
                data?.let {
                    searchName = it.getStringExtra("searchName")
                    // -1 is the default when the extra is absent and is mapped back to null.
                    // Example: no searchYear extra gives -1, so searchYear becomes null; an extra
                    // of 5 stays 5.
                    val searchYearNormal = it.getIntExtra("searchYear",-1)
                    searchYear = if(searchYearNormal == -1) null else searchYearNormal
                    viewModel.refresh(ApiUrls.getInstance().chooseStudyEnrollListUrl(this),searchName,searchYear)
                }
            }
            11 -> {
                // Reloads without passing the filters, though searchName and searchYear keep their
                // values for the next refresh in onStart.
                viewModel.refresh(ApiUrls.getInstance().chooseStudyEnrollListUrl(this))
            }
        }
    }
}
