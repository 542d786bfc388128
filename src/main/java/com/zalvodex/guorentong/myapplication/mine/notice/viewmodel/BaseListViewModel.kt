/*
 * Holds paging state for a list screen and sends every load through the abstract requestData,
 * which subclasses implement. Each entry point sets url, bodyParam, page and loadType, then calls
 * requestData. When the response arrives, bindResult passes it to a SwipeRecyclerView. The list is
 * replaced if page still equals firstPage and appended to otherwise.
 */
package com.zalvodex.guorentong.myapplication.mine.notice.viewmodel

import com.zalvodex.guorentong.myapplication.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.network.BaseObserver
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView
import paging.PagingResponse

/**
 * T is the item type of the PagingResponse given to bindResult; requestData is expected to read
 * the url, bodyParam, page and error/loading fields set here.
 */
abstract class BaseListViewModel<T> : BaseNetViewModel() {

    /**
     * 第一页页码
     */
    var firstPage = 1

    /**
     * 当前页码
     */
    var page = firstPage

    /**
     * Reflects loadNextPage's increment at once, before any response has arrived.
     */
    val currentPage get() = page

    /**
     * 每一页数据量
     */
    var pageSize = 10

    /**
     * 获取 每一页数据量
     */
    var pageSizeValue: Int
        get() = pageSize
        set(value) {
            pageSize = value
        }

    /**
     * 加载类型
     */
    var loadType = 1


    /**
     * Set together with loadingStyle by requestList from showType; both start as LAYOUT and are
     * not reset by loadFirst, loadNextPage or refreshList.
     */
    var errorModel = BaseObserver.ERROR_MODEL.LAYOUT

    var loadingStyle = BaseObserver.LOADING_STYLE.LAYOUT

    var url = ""

    var bodyParam = ""


    /**
     * 加载第一页数据
     */
    fun loadFirst(url : String) {
        this.url = url
        // loadType 1 marks a first load, 2 a refresh and 3 a next page; no code in this class
        // reads it.
        loadType = 1
        page = firstPage
        requestData()
    }

    /**
     * 加载第一页数据
     */
    fun loadFirst(url : String, data: String) {
        this.url = url
        // bodyParam stays set afterwards, and the one-argument loadFirst does not clear it.
        bodyParam = data
        loadType = 1
        page = firstPage
        requestData()
    }

    /**
     * 加载下一页数据
     */
    fun loadNextPage() {
        loadType = 3
        // Advanced before requestData runs so the request sees the new number, e.g. page 1 becomes
        // 2.
        page++
        requestData()
    }

    /**
     * 刷新列表数据
     */
    fun refreshList() {
        loadType = 2
        page = firstPage
        requestData()
    }

    /**
     * 请求列表数据
     */
    fun requestList(pageNum: Int,url: String,showType: Int = 1) {
        // showType 1 uses loading and error layouts, 2 keeps the error layout without a loading
        // indicator, 3 uses neither; any other value keeps the previous settings.
        when (showType) {
            1->{
                errorModel = BaseObserver.ERROR_MODEL.LAYOUT
                loadingStyle = BaseObserver.LOADING_STYLE.LAYOUT
            }
            2->{
                errorModel = BaseObserver.ERROR_MODEL.LAYOUT
                loadingStyle = BaseObserver.LOADING_STYLE.NONE
            }
            3->{
                errorModel = BaseObserver.ERROR_MODEL.NONE
                loadingStyle = BaseObserver.LOADING_STYLE.NONE
            }
        }

        // Unlike the load methods, loadType and bodyParam are left unchanged.
        page = pageNum
        this.url = url
        requestData()
    }



    /**
     * 具体的获取数据逻辑，在子类中实现
     */
    abstract fun requestData()


    /**
     * 处理返回数据
     */
    fun bindResult(swipeRecyclerView: SwipeRecyclerView,res: PagingResponse<T>) {
        val response = res.pageInfo
        // Nothing is bound when pageInfo or total is null; with firstPage 1, page 1 replaces the
        // list and page 2 appends to it.
        response?.total?.toInt()?.let { rt ->
            if (page == firstPage) {
                swipeRecyclerView.setFirstData(res.list, rt)
            } else {
                swipeRecyclerView.setLoadMoreData(res.list, rt)
            }
        }
    }


    /**
     * 设置第一页页码
     * @param first 页码
     */
    fun initPaging(first: Int) {
        // Call before loading so page starts here too; e.g. initPaging(0) makes refreshList
        // request page 0 and bindResult treat page 0 as the first page.
        firstPage = first
        page = firstPage
    }
}
