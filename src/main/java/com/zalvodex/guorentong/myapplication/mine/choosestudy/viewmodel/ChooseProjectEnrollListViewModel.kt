/*
 * Keeps the paging state for the enroll list and sends each request through ApiRequests with a new
 * EnrollListObserver. That observer writes the result into mutableResponseLiveData or
 * mutableErrorLiveData. startLoad must be called first, because it sets the lateinit URL that
 * loadNextPage and refresh reuse. The bind methods then load a response into the adapter as page 1
 * and choose the footer state by comparing the server's totalCount with the rows received.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.ChooseProjectEnrollListResponseBean
import com.zalvodex.guorentong.myapplication.bean.ChooseProjectEnrollListResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.choosestudy.ChooseProjectEnrollAdapter

class ChooseProjectEnrollListViewModel : BaseNetViewModel() {
    private lateinit var chooseStudyEnrollListUrl: String
    var pageNo: Int = 1
    /**
     * This is Int.MAX_VALUE, so a single request asks for every row.
     */
    var pageSize: Int = 2_147_483_647
    var projectId: String = ""
    var rootSelId: String = ""
    /**
     * Records which entry point made the call: 1 for startLoad, 2 for refresh, 3 for loadNextPage.
     * The value is passed on as loadType.
     */
    private var loadMode: Int = 1

    /**
     * Internal so that EnrollListObserver can post to it directly; outside callers see only the
     * read-only LiveData below.
     */
    internal val mutableResponseLiveData = MutableLiveData<ChooseProjectEnrollListResponseBean>()
    internal val mutableErrorLiveData = MutableLiveData<String>()

    val responseLiveData: LiveData<ChooseProjectEnrollListResponseBean> = mutableResponseLiveData
    val errorLiveData: LiveData<String> = mutableErrorLiveData

    fun startLoad(url: String, projectId: String, rootSelId: String) {
        this.chooseStudyEnrollListUrl = url
        this.loadMode = 1
        this.pageNo = 1
        this.projectId = projectId
        this.rootSelId = rootSelId
        requestPage(pageNo, projectId, rootSelId, url, loadMode)
    }

    fun loadNextPage() {
        loadMode = 3
        // pageNo goes up before the request is sent. If that page fails, EnrollListObserver rolls
        // it back, for example from 3 to 2.
        pageNo += 1
        requestPage(pageNo, projectId, rootSelId, chooseStudyEnrollListUrl, loadMode)
    }

    fun refresh() {
        loadMode = 2
        pageNo = 1
        requestPage(pageNo, projectId, rootSelId, chooseStudyEnrollListUrl, loadMode)
    }

    fun requestPage(pageNo: Int, projectId: String, rootSelId: String, url: String?, loadType: Int = 1) {
        // Each request gets its own observer, which captures pageNo at call time. Because NONE is
        // passed explicitly, the observer's fallbacks to LAYOUT_TOAST and DIALOG do not apply.
        val observer = EnrollListObserver(
            BaseObserver.ERROR_MODEL.NONE,
            BaseObserver.LOADING_STYLE.NONE,
            this,
            pageNo,
            commonState
        )
        val d = ApiRequests.requestChooseProjectEnrollList(url, pageNo, pageSize, projectId, rootSelId, observer)
        // The subscription is handed to BaseNetViewModel to be tracked.
        addDisposable(d)
    }

    /**
     * 处理第一页数据绑定，封装 RecyclerView 的 adapter 操作
     */
    fun bindFirstPage(rv: RecyclerView, mAdapter: ChooseProjectEnrollAdapter, res: ChooseProjectEnrollListResponseBean) {
        val rows = res.data
        // 优先以服务器返回的 totalCount 为准
        val total = res.page?.totalCount?.toInt() ?: return

        pageNo = 1
        // resetDatas replaces the rows instead of appending them, which is why pageNo goes back to
        // 1.
        mAdapter.resetDatas(rows?.toMutableList())
        val totalThisPage = rows?.size ?: 0

        // Example: total 5 with 5 rows in the adapter gives footer 1; total 8 with 5 rows gives
        // footer 2.
        if (total <= mAdapter.getDataCount()) {
            mAdapter.setFooterState(1)
        } else {
            mAdapter.setFooterState(2)
        }
    }

    /**
     * 处理数据绑定，可按子项目 id 过滤，封装 RecyclerView 的 adapter 操作
     * @param isSearchData 是否按子项目 id 过滤
     * @param subProjectId 子项目 id
     */
    fun bindFilteredPage(
        rv: RecyclerView,
        mAdapter: ChooseProjectEnrollAdapter,
        res: ChooseProjectEnrollListResponseBean,
        isSearchData: Boolean,
        subProjectId: String
    ) {
        var rows = res.data
        var filtered = mutableListOf<ChooseProjectEnrollListResponseData>()
        // In search mode, only rows whose subid equals subProjectId are kept. Null data becomes an
        // empty list in either mode.
        if(isSearchData) {
            rows?.forEach {
                if(subProjectId == it.subid)
                    filtered.add(it)
            }
            rows = filtered
        }else if(rows == null){
            rows = filtered
        }

        // 优先以服务器返回的 totalCount 为准
        val total = res.page?.totalCount?.toInt() ?: return

        pageNo = 1
        mAdapter.resetDatas(rows?.toMutableList())
        val totalThisPage = rows.size ?: 0

        // The footer compares the server's unfiltered totalCount with the rows the server
        // returned before filtering.
        if (total <= (res.data?.size ?: 0)) {
            mAdapter.setFooterState(1)
        } else {
            mAdapter.setFooterState(2)
        }
    }

}
