/*
 * Shows a paged list of item descriptions for one project, class and segment. Callers start it
 * through startItemDescList, which packs the ids, title and assessType into extras; initData reads
 * them back and subscribes to the view model's page result, initView builds the adapter and list
 * view and fires the first load, and swipe refresh or retry ask the view model to reload. Each
 * page result is bound to the list view by the view model, and then the adapter is told to redraw.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.api.PageResult
import app.util.ApiUrls
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ItemDescListData
import kotlinx.android.synthetic.main.activity_item_desc_list.*
import kotlinx.android.synthetic.main.new_empty_view.*

class ItemDescListActivity : CommonBaseActivity() {

    private val mItemDescListViewModel: ItemDescListViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ItemDescListViewModel::class.java)
    }

    private var title: String = ""
    private var projectId: String? = null
    private var classId: String? = null
    private var segmentId: String? = null
    private var assessType = 0

    private val items: List<ItemDescListData> = emptyList()

    private lateinit var mAdapter: ItemDescListAdapter
    private var pageData: PageResult<ItemDescListData>? = null

    companion object {
        @JvmStatic
        fun startItemDescList(context: Context, title: String, projectId: String, classId: String, segmentId: String, assessType: Int) {
            // The extra keys here must match the ones read in initData, including the capitalised
            // projectID and classID.
            context.startActivity(Intent(context, ItemDescListActivity::class.java).apply {
                putExtra("title", title)
                putExtra("projectID", projectId)
                putExtra("classID", classId)
                putExtra("segmentId", segmentId)
                putExtra("assessType", assessType)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_item_desc_list)
    }

    override fun initView() {
        showTitleLayout(title, false, null, null, null, false, true)

        // Built from a mutable copy of the empty items list and from assessType, so initView
        // depends on initData having already run; otherwise the title would be empty, assessType
        // still 0 and the ids null.
        mAdapter = ItemDescListAdapter(this, items.toMutableList(), assessType)

        // Paging starts at page 0 with 10 rows per page.
        srv.setFirstPageNo(0)
        srv.setPageSize(10)
        srv.setAdapter(mAdapter)
        srv.resetLayout()
        srv.emptyViewId = R.layout.new_empty_view
        tvEmpty.text = "暂无内容"
        srv.resetLayout()
        srv.setSwipeFlag(false)

        mItemDescListViewModel.loadUrlWithData(
                ApiUrls.getInstance().studyRecordItemDescUrl(this, projectId, classId, segmentId),
                assessType.toString()
        )
    }

    override fun initData() {
        title = intent.getStringExtra("title") ?: ""
        projectId = intent.getStringExtra("projectID")
        classId = intent.getStringExtra("classID")
        segmentId = intent.getStringExtra("segmentId")
        // A missing assessType falls back to 0, and a missing title to an empty string.
        assessType = intent.getIntExtra("assessType", 0)

        mItemDescListViewModel.getPageResult().observe(this, Observer { data ->
            if (data == null) return@Observer
            srv.isRefreshing = false
            pageData = data
            mItemDescListViewModel.bindListResult(srv, pageData!!)
            mAdapter.notifyDataSetChanged()
        })
    }

    override fun onRetry() {
        super.onRetry()
        mItemDescListViewModel.refreshPage()
    }

    override fun initListeners() {
        srv.setOnSwipeRefreshListener {
            mItemDescListViewModel.refreshPage()
        }
    }

}
