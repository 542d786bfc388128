/*
 * Holds paging state for list screens and sends every load through the abstract fetchData, which
 * subclasses implement using url, requestData, currentPage, pageSize and the error and loading
 * styles. Each load method sets requestType and the page before calling fetchData. bindListResult
 * then hands the PageResult to SwipeRecyclerView, either as first-page data or as appended data,
 * depending on whether currentPage equals firstPage.
 */
package com.zalvodex.guorentong.myapplication.common.network

import app.api.PageResult

import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

/**
 * 列表网络请求ViewModel，适用于绝大多数刷新操作
 */
abstract class BaseListViewModel<T : Any> : BaseNetViewModel() {
    //起始页数值
    var firstPage = 1

    //当前页数值
    var currentPage = 1

    //每页数据条数
    var pageSize = 10

    //当前请求类型，1:首次加载页面时的数据请求 2:下拉刷新请求 3:加载更多请求
    var requestType = 1

    //数据请求错误时的展示样式，详见BaseObserver.ERROR_MODEL
    var errorModel = BaseObserver.ERROR_MODEL.LAYOUT

    //数据请求时的加载样式，详见BaseObserver.LOADING_STYLE
    var loadingStyle = BaseObserver.LOADING_STYLE.LAYOUT

    //请求URL，发起请求前必须设置
    var url: String = ""

    /**
     * Only loadUrlWithData sets this; loadUrl leaves the previous value in place.
     */
    var requestData: String = ""

    /**
     * 设置每页数据条数
     */
    fun setPageLimit(limit: Int) {
        pageSize = limit
    }

    /**
     * 获取每页数据条数
     */
    fun getPageLimit() = pageSize

    /**
     * 获取当前页数
     */
    fun getCurrentPageNum() = currentPage

    /**
     * 请求数据实现方法，发起请求前必须设置url
     */
    abstract fun fetchData()

    /**
     * 发起数据请求，首次加载页面时使用
     * @param url 请求地址
     */
    fun loadUrl(url: String) {
        this.url = url
        requestType = 1
        currentPage = firstPage
        fetchData()
    }

    fun loadUrlWithData(url: String, data: String) {
        this.url = url
        this.requestData = data
        requestType = 1
        currentPage = firstPage
        fetchData()
    }

    /**
     * 加载更多数据请求
     */
    fun loadNextPage() {
        // Unlike requestPage, this does not touch errorModel or loadingStyle, so fetchData sees
        // whatever styles were set last.
        requestType = 3
        currentPage++
        fetchData()
    }

    /**
     * 下拉刷新数据请求
     */
    fun refreshPage() {
        requestType = 2
        currentPage = firstPage
        fetchData()
    }

    /**
     * 分页数据请求方法，通过requestType进行请求类型设定
     */
    fun requestPage(page: Int, url: String, requestType: Int = 1) {
        this.currentPage = page
        this.url = url
        this.requestType = requestType
        // Any requestType other than 1, 2 or 3 leaves the previous errorModel and loadingStyle in
        // place.
        when (requestType) {
            //首次加载页面时的数据请求，默认加载失败模式为LAYOUT，加载成功后加载样式为LAYOUT
            1 -> {
                errorModel = BaseObserver.ERROR_MODEL.LAYOUT
                loadingStyle = BaseObserver.LOADING_STYLE.LAYOUT
            }
            //下拉刷新数据请求，默认加载失败模式为LAYOUT，由于下拉刷新控件已有加载样式，因此此次加载样式为NONE
            2 -> {
                errorModel = BaseObserver.ERROR_MODEL.LAYOUT
                loadingStyle = BaseObserver.LOADING_STYLE.NONE
            }
            //加载更多数据请求，由于底部已有刷新样式，因此此次加载失败模式和加载样式均为NONE
            3 -> {
                errorModel = BaseObserver.ERROR_MODEL.NONE
                loadingStyle = BaseObserver.LOADING_STYLE.NONE
            }
        }
        fetchData()
    }

    /**
     *与RecyclerView交互，绑定网络请求结果，传入SwipeRecyclerView进行列表状态控制，传入PageResult进行结果绑定
     */
    fun bindListResult(swipeRecyclerView: SwipeRecyclerView, res: PageResult<T>) {
        // A missing page or a null total count makes this a no-op, so the list is neither filled
        // nor appended.
        val total = res.page?.findTotalCount()
        if (total != null) {
            val totalCount = total.toInt()
            // Example: with firstPage 1, loadNextPage makes currentPage 2, so the result is
            // appended rather than replacing the list.
            if (currentPage == firstPage) {
                swipeRecyclerView.setFirstData(res.list, totalCount)
            } else {
                swipeRecyclerView.setLoadMoreData(res.list, totalCount)
            }
        }
    }

    /**
     * 当所需要的页码不是从1开始时，可以通过这个方法进行设置，将当前页码和起始页码设为对应页码
     */
    fun resetFirstPage(page: Int) {
        // Example: resetFirstPage(0) makes loadUrl and refreshPage restart at page 0, and
        // bindListResult then treats page 0 as the first page.
        firstPage = page
        currentPage = page
    }

}
