/*
 * Loads the paged course-and-exam list and publishes each response and each failure message
 * through LiveData. reloadList stores the url, item id, segment id and filter and then fetches
 * page 1. refresh and loadMore reuse those stored values, so reloadList must run first or reading
 * the lateinit url throws. Successful responses are only posted; the screen then passes them to
 * handleListResponse, which fills the adapter, sets the footer state and advances pageIndex.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestListResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class CourseAndTestListViewModel : BaseNetViewModel() {

    private val responseLiveData = MutableLiveData<CourseAndTestListResponseBean>()
    private val messageLiveData = MutableLiveData<String>()
    /**
     * Assigned only in reloadList.
     */
    private lateinit var chooseStudyEnrollListUrl: String
    private var segmentId: String = ""
    private var itemType: String = ""
    private var filter: String? = null
    private var itemId: String = ""
    private var itemName: String = ""
    // 页数起始值
    var pageIndex = 1
    // 每页数据量
    var pageSize = 10
    // 加载方式：1 首次加载，2 刷新，3 加载更多
    private var loadMode = 1

    fun getMessageLiveData(): LiveData<String> {
        return messageLiveData
    }

    fun getResponseLiveData(): LiveData<CourseAndTestListResponseBean> {
        return responseLiveData
    }

    fun reloadList(
        url: String,
        itemId: String,
        segmentId: String,
        filter: String?
    ) {
        chooseStudyEnrollListUrl = url
        this.loadMode = 1
        pageIndex = 1
        this.itemName = itemName
        this.itemId = itemId
        this.itemType = itemType
        this.segmentId = segmentId
        this.filter = filter
        // The stored segmentId is sent as the request's courseId.
        requestList(pageIndex, chooseStudyEnrollListUrl, itemId, segmentId, filter, this.loadMode)
    }

    /**
     * 列表加载更多
     */
    fun loadMore() {
        // pageIndex is not changed here; it already points at the next page because
        // handleListResponse increments it after each handled response.
        loadMode = 3
        requestList(pageIndex, chooseStudyEnrollListUrl, itemId, segmentId, filter, this.loadMode)

    }

    /**
     * 刷新列表
     */
    fun refresh() {
        loadMode = 2
        // Resetting to page 1 makes handleListResponse replace the adapter rows instead of
        // appending to them.
        pageIndex = 1
        requestList(pageIndex, chooseStudyEnrollListUrl, itemId, segmentId, filter, this.loadMode)

    }

    fun requestList(
        pageIndex: Int,
        url: String?,
        itemId: String,
        courseId: String?,
        filter: String?,
        mode: Int = 1
    ) {
        val errorModel: BaseObserver.ERROR_MODEL
        val loadingStyle: BaseObserver.LOADING_STYLE
        // First load toasts errors and shows a loading layout, refresh toasts without a loading
        // indicator, and load-more shows neither. Any other mode uses a layout for both errors and
        // loading.
        when (mode) {
            1 -> {
                errorModel = BaseObserver.ERROR_MODEL.TOAST
                loadingStyle = BaseObserver.LOADING_STYLE.LAYOUT
            }
            2 -> {
                errorModel = BaseObserver.ERROR_MODEL.TOAST
                loadingStyle = BaseObserver.LOADING_STYLE.NONE
            }
            3 -> {
                errorModel = BaseObserver.ERROR_MODEL.NONE
                loadingStyle = BaseObserver.LOADING_STYLE.NONE
            }
            else -> {
                errorModel = BaseObserver.ERROR_MODEL.LAYOUT
                loadingStyle = BaseObserver.LOADING_STYLE.LAYOUT
            }
        }
        addDisposable(
            ApiRequests.requestCourseAndTestList(
                url,
                itemId,
                courseId,
                filter,
                pageIndex,
                pageSize,
                object : BaseObserver<CourseAndTestListResponseBean>(
                    commonState, errorModel, loadingStyle
                ) {
                    override fun notifyFailure(bean: CourseAndTestListResponseBean?, e: Throwable?) {
                        super.notifyFailure(bean, e)
                        if (pageIndex > 1) {
                            // Inside the observer, pageIndex is the page that was requested. After
                            // a failed later page, the field is set back to that page so the next
                            // loadMore asks for it again.
                            this@CourseAndTestListViewModel.pageIndex = pageIndex
                        }
                        val msg: String?
                        msg = if (bean != null) {
                            // 错误提示
                            bean.failMessage()
                        } else if (e != null) {
                            e.message
                        } else {
                            ""
                        }
                        // An empty string is posted when there is neither a response body nor an
                        // exception.
                        messageLiveData.value = msg
                    }

                    override fun isIntercepted(t: CourseAndTestListResponseBean): Boolean {
                        val datas = t.data?.courseList?.list ?: emptyList()
                        // This checks the requested page, not the field, so an empty first page is
                        // intercepted while an empty later page still goes through.
                        return pageIndex == 1 && datas.isEmpty()
                    }

                    override fun handleResult(t: CourseAndTestListResponseBean) {
                        super.handleResult(t)
                        // The adapter is updated only when the observer of this LiveData calls
                        // handleListResponse.
                        responseLiveData.value = t

                    }
                })
        )
    }

    /**
     * 列表处理
     */
    fun handleListResponse(adapter: CourseAndTestAdapter?, res: CourseAndTestListResponseBean) {
        // A response without a total returns here and leaves both the adapter and pageIndex
        // unchanged.
        val total = res.data?.courseList?.total?.toInt() ?: return
        val list = res.data?.courseList?.list?.toMutableList()
        if (pageIndex == 1) {
            adapter?.resetDatas(list)
        } else {
            adapter?.addData(list)
        }
        // 列表数量
        if (total <= (adapter?.getDataCount() ?: 0)) {
            adapter?.setFooterState(1)
        } else {
            adapter?.setFooterState(2)
        }
        // Incremented even when every row is already loaded.
        pageIndex++
    }
}
