/*
 * Shows a paged, pull-to-refresh list of meetings and opens the detail, history and join screens
 * from taps. MeetingListViewMode requests pages from the URL given by ApiUrls and reports back
 * through the listData and messageData LiveData. A page result stops the refresh spinner and goes
 * to the view model's bindListResult together with the SwipeRecyclerView. A failure stops the
 * spinner and puts the adapter footer into state 3. Every view lookup goes through findCachedView,
 * which memoizes findViewById in viewCache.
 */
package com.zalvodex.guorentong.myapplication.mine.meetingmine

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.MeetingListData
import com.zalvodex.guorentong.myapplication.bean.ToDoThingParams
import com.zalvodex.guorentong.myapplication.project.facetoface.FaceProjectDiscussDetailH5Activity
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

import app.util.ApiUrls
import app.util.StatusBarHelper

import app.api.PageResult

class MeetingListActivity : CommonBaseActivity() {

    /**
     * Created lazily through NewInstanceFactory, so MeetingListViewMode needs a no-argument
     * constructor; the provider returns the same instance for this activity across configuration
     * changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )[MeetingListViewMode::class.java]
    }

    private lateinit var mAdapter: MeetingListAdapter
    private lateinit var url: String

    /**
     * Passed as the second argument of loadUrlWithData, both for the first load and for retries.
     */
    private val refreshMode = "0"
    private val loadMoreMode = "1"

    private fun applyStatusBarPadding() {
        StatusBarHelper.setFitsSystemWindows(this, false)
        StatusBarHelper.setTranslucentStatus(this)
        // When dark status bar text cannot be set, the bar falls back to black at alpha 85 out of
        // 255, roughly one third opaque.
        if (!StatusBarHelper.setDarkStatusBarText(this, true)) {
            StatusBarHelper.setStatusBarColor(this, Color.argb(85, 0, 0, 0))
        }
        // 布局延伸到状态栏下方
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        // 标题栏下移状态栏的高度
        val statusBarHeight = StatusBarHelper.getStatusBarHeight(this)
        // Only the top margin changes, to the status bar height, so the title bar sits below the
        // status bar while the content is drawn under it. The cast requires clTitle's parent to
        // give it margin layout params.
        val layoutParams = findCachedView(R.id.clTitle)!!.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(
            layoutParams.leftMargin, // 保持原始的 left margin
            statusBarHeight,         // 设置 top margin
            layoutParams.rightMargin, // 保持原始的 right margin
            layoutParams.bottomMargin // 保持原始的 bottom margin
        )
        findCachedView(R.id.clTitle)!!.layoutParams = layoutParams
    }

    /**
     * A null page is ignored and leaves the refresh indicator as it was.
     */
    private val handleListData: (PageResult<MeetingListData>?) -> Unit = { pageResult ->
        if (pageResult != null) {
            (findCachedView(R.id.srv_meeting) as SwipeRecyclerView).setRefreshing(false)
            pageResult.let {
                viewModel.bindListResult(findCachedView(R.id.srv_meeting) as SwipeRecyclerView, pageResult)
            }
        }
    }

    /**
     * The error text is not used here; only the spinner and the footer state change.
     */
    private val handleLoadError = { error: String? ->
        (findCachedView(R.id.srv_meeting) as SwipeRecyclerView).setRefreshing(false)
        mAdapter.setFooterState(3)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_me_meeting_list)
    }

    override fun  initView() {
        applyStatusBarPadding()
        (findCachedView(R.id.srv_meeting) as SwipeRecyclerView).setTextContent(getString(R.string.no_meetings))
        (findCachedView(R.id.srv_meeting) as SwipeRecyclerView).setBackgroundColor(Color.TRANSPARENT);
        url = ApiUrls.getInstance().hwMeetingListUrl(this)
        mAdapter = MeetingListAdapter(this, mutableListOf())
        // 设置分页参数
        (findCachedView(R.id.srv_meeting) as SwipeRecyclerView).setFirstPageNo(1)
        (findCachedView(R.id.srv_meeting) as SwipeRecyclerView).setPageSize(10)
        //设置适配器
        (findCachedView(R.id.srv_meeting) as SwipeRecyclerView).setAdapter(mAdapter)
        //手动去刷新一下
        viewModel.loadUrlWithData(url, refreshMode)
    }

    override fun initData() {
        // Page limit 10 and first page 1 mirror setPageSize and setFirstPageNo on the widget in
        // initView. Keep both pairs equal so the widget and the view model count pages the same
        // way.
        viewModel.setPageLimit(10)
        // 初始化分页数据
        viewModel.resetFirstPage(1)
        // commonState is the same object that fetchData passes to each request's BaseObserver.
        viewModel.commonState.observeState(this, this)

        viewModel.listData.observe(this, handleListData)
        viewModel.messageData.observe(this, handleLoadError)
    }

    override fun initListeners() {
        findCachedView(R.id.backIv)!!.setOnClickListener(::onBackClick)
        findCachedView(R.id.tv_history_meeting)!!.setOnClickListener(::onHistoryClick)
        findCachedView(R.id.ll_head_add)!!.setOnClickListener(::onAddClick)

        // 刷新监听事件
        (findCachedView(R.id.srv_meeting) as SwipeRecyclerView).setOnLoadMoreListener(::onLoadMore)
        (findCachedView(R.id.srv_meeting) as SwipeRecyclerView).setOnSwipeRefreshListener(::onRefresh)

        // item 点击
        mAdapter.setOnItemClickListener(object : MeetingListAdapter.OnItemClickListener {
            // data may be null, so the detail screen can receive a null id; the empty string and
            // TYPE_TWO are the same for every row.
            override fun onItemClick(itemView: View?, data: MeetingListData?, position: Int) {
                FaceProjectDiscussDetailH5Activity.start(
                    this@MeetingListActivity, data?.id, "",
                    FaceProjectDiscussDetailH5Activity.TYPE_TWO
                )

            }
        })
    }

    @SensorsDataInstrumented
    fun onBackClick(view: View) {
        finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    fun onHistoryClick(view: View) {
        MeetingHistoryListActivity.start(this)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    fun onAddClick(view: View) {
        MeetingJoinActivity.start(this)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * The widget's currentPage and pageSize are ignored; the paging state is kept in the view
     * model.
     */
    fun onLoadMore(currentPage: Int, pageSize: Int) {
        viewModel.loadNextPage()
    }

    fun onRefresh() {
        viewModel.refreshPage()
    }

    /**
     * Reloads with the same URL and mode as the first load in initView.
     */
    override fun onRetry() {
        super.onRetry()
        viewModel.loadUrlWithData(url, refreshMode)
    }

    fun handleToDoThing(urlName: String, toDoThingParams: ToDoThingParams) {

    }

    /**
     * 视图缓存
     */
    private val viewCache = mutableMapOf<Int, View?>()

    companion object {
        // Starts the screen with no extras; the list is fetched after launch.
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    MeetingListActivity::class.java
                )
            )
        }
    }

    /**
     * 清理缓存视图
     */
    override fun clearViewCache() {
        // Dropping the cache forces fresh findViewById lookups. getOrPut treats a stored null as
        // missing, so an id that was not found is looked up again on every call instead of being
        // cached.
        viewCache.clear()
    }

    /**
     * 查找缓存
     * @param resId resId
     */
    override fun findCachedView(resId: Int): View? {
        // 查找出来就有值就直接返回，否则要查找出来再进行缓存
        return viewCache.getOrPut(resId) { findViewById(resId) }
    }

}
