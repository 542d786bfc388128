/*
 * Shows a paged, searchable list of units for one project; tapping a row posts that unit on the
 * event bus and closes the screen. initData reads projectId, builds the query string and
 * subscribes to the view model's page results and errors. initView sets up the SwipeRecyclerView
 * paging, builds the adapter, resolves the URL and starts the first load. initView needs params
 * from initData, and initListeners needs mAdapter from initView, so they must run in that order.
 * Search, retry, refresh and load-more are all passed to UnitListViewModel.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.api.PageResult
import app.util.ApiUrls
import app.util.EventBusUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.UnitListData
import com.zalvodex.guorentong.myapplication.mine.adapter.UnintListAdapter
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.UnitListViewModel
import com.zalvodex.guorentong.myapplication.widget.CustomEditText
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView
import java.net.URLEncoder

//选择单位界面
class SelectUnitActivity : CommonBaseActivity() {

	/**
	 * start stores the project id under the "projectId" extra, the same key initData reads back.
	 */
	companion object Launcher {
		fun start(
			context: Activity,
			projectId: String
		) {
			context.startActivity(Intent(context, SelectUnitActivity::class.java).apply {
				putExtra("projectId", projectId)
			})
		}
	}

	/**
	 * Created on first use and scoped to this activity. NewInstanceFactory needs UnitListViewModel
	 * to have a public no-argument constructor.
	 */
	private val viewModel: UnitListViewModel by lazy {
		ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(UnitListViewModel::class.java)
	}

	private lateinit var mAdapter: UnintListAdapter
	private lateinit var url:String
	/**
	 * Query string sent with each load. onSearchAction rebuilds it, so onRetry repeats the most
	 * recent search.
	 */
	private lateinit var params:String
	private lateinit var projectId:String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_unit)
    }

    override fun initData() {
		// A missing extra gives an empty id, so the first query becomes "projectId=&unitName=".
		projectId = intent.getStringExtra("projectId") ?: ""
		params = "projectId=${projectId}&unitName="
		// 监听通用请求状态
		viewModel.commonState.observeState(this, this)
		// Both observers are tied to this activity's lifecycle, so callbacks stop once it is
		// destroyed.
		viewModel.getPageResult().observe(this) { onDataLoaded(it) }
		viewModel.getErrorMessage().observe(this) { onLoadError(it) }
    }

    override fun initView() {

		showTitleLayout(resources.getString(R.string.select_unit), showBack = true, showLine = true)
		findViewById<SwipeRecyclerView>(R.id.srv_unit).setTextContent(getString(R.string.no_content_new))
		findViewById<SwipeRecyclerView>(R.id.srv_unit).setBackgroundColor(0)
		// url must be set here before loadUrlWithData or onRetry use it.
		url = ApiUrls.getInstance().unitInfoUrl(this)
		mAdapter = UnintListAdapter(this, mutableListOf())
		// Paging starts at page 0 with 10 rows per page.
		findViewById<SwipeRecyclerView>(R.id.srv_unit).setFirstPageNo(0)
		findViewById<SwipeRecyclerView>(R.id.srv_unit).setPageSize(10)
		findViewById<SwipeRecyclerView>(R.id.srv_unit).setAdapter(mAdapter)
		viewModel.loadUrlWithData(url, params)
		setupSearch()
    }

    override fun initListeners() {
		// 加载更多事件
		findViewById<SwipeRecyclerView>(R.id.srv_unit).setOnLoadMoreListener { currentPage, totalPage ->
			onLoadMore(currentPage, totalPage)
		}

		// 下拉刷新
		findViewById<SwipeRecyclerView>(R.id.srv_unit).setOnSwipeRefreshListener {
			onRefresh()
		}

		mAdapter.setOnItemClickListener(object : UnintListAdapter.OnItemClickListener{
			override fun onItemClick(
				view: View?,
				data: UnitListData?,
				position: Int
			) {
				val unitListData = data
				// The tapped unit, which may be null, is posted under event code 59 before the
				// screen closes.
				EventBusUtils.postEvent(EventMessage(59, unitListData))
				finish()
			}

		})
    }

    override fun onRetry() {
        super.onRetry()
		viewModel.loadUrlWithData(url, params)
    }

	/**
	 * The list's page counters are ignored; the view model tracks which page comes next.
	 */
	private fun onLoadMore(currentPage: Int, totalPage: Int) {
		viewModel.loadNextPage()
	}

	/** 处理刷新请求 */
	private fun onRefresh() {
		viewModel.refreshPage()
	}

	/** 加载数据成功，交给 ViewModel 绑定列表数据 */
	private fun onDataLoaded(result: PageResult<UnitListData>?) {
		if (result == null) return
		// Stops the pull-to-refresh spinner before the rows are bound.
		findViewById<SwipeRecyclerView>(R.id.srv_unit).setRefreshing(false)
		viewModel.bindListResult(findViewById(R.id.srv_unit), result)
	}

	/** 加载数据失败处理 */
	private fun onLoadError(message: String?) {
		findViewById<SwipeRecyclerView>(R.id.srv_unit).setRefreshing(false)
		// Footer state 3 is set after a failed load, whatever the message says.
		mAdapter.setFooterState(3)

	}

	private fun setupSearch() {
			val editText = findViewById<CustomEditText>(R.id.su_search).getEditText()
			// With the search IME action and a single line, the keyboard shows a search key in
			// place of a newline.
			editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH)
			editText.setSingleLine(true)
			editText.setOnEditorActionListener { v, actionId, event ->
				onSearchAction(v, actionId, event)
			}
	}

	private fun onSearchAction(
		v: TextView?,
		actionId: Int,
		event: KeyEvent?
	):Boolean {
		// 获取搜索框内容，若为null则使用空字符串
		val contentText = findViewById<CustomEditText>(R.id.su_search).getContentText() ?: ""
		// The term is URL-encoded so that spaces or '&' cannot break the query. For example, "a
		// b&c" is sent as "a+b%26c".
		params = "projectId=${projectId}&unitName=${URLEncoder.encode(contentText, "UTF-8")}"
		viewModel.loadUrlWithData(url, params)
		// Returning false leaves the action unconsumed, so the edit text's default editor-action
		// handling still runs.
		return false
	}
}
