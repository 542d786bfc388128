/*
 * Loads a paged party fee list for a year from a URL the caller supplies, in two modes: refresh
 * and load more. refreshList stores the URL, year and page, then sends the request. loadMore
 * reuses those stored values, so refreshList must run first. Responses reach resultData unless
 * they are intercepted, and failures reach errorData as a message.
 */
package com.zalvodex.guorentong.myapplication.mine.party.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.PartyFeeListResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

class PartyFeeListViewModel : BaseNetViewModel() {

    private val _resultData = MutableLiveData<PartyFeeListResponseBean>()
    val resultData: LiveData<PartyFeeListResponseBean> get() = _resultData
    private val _errorData = MutableLiveData<String>()
    val errorData: LiveData<String> get() = _errorData

    // 加载模式
    private var loadMode : Int = 1

    /**
     * 请求个人党费列表URL
     */
    private lateinit var partyFeeListUrl : String


    /**
     * 上一次的年份
     */
    var year : String = ""

    /**
     * 上一次的页码
     */
    var page : Int = 1

    /**
     * 刷新个人党费
     *
     * @param year
     * @param page
     */
    fun refreshList(url : String, year : String, page : Int) {
        this.partyFeeListUrl = url
        this.loadMode = 1
        this.year = year
        this.page = page
        // Passes mode 1 directly, the same value loadMode was just set to.
        this.requestPartyFeeList2(year, page, url, 1)
    }

    fun loadMore() {
        loadMode = 2
        // Sends the year, page and URL stored by the last refreshList call.
        requestPartyFeeList2(year, page, partyFeeListUrl, loadMode)
    }

    /* 获取个人党费列表 */
    fun requestPartyFeeList2(year : String,page : Int, partyFeeListUrl: String?, loadMode: Int = 1) {
        // Any loadMode other than 1 or 2 keeps these LAYOUT defaults. Both modes use the LAYOUT
        // error model and differ only in loading style, which is NONE when loading more.
        var errorModel = BaseObserver.ERROR_MODEL.LAYOUT
        var loadingStyle = BaseObserver.LOADING_STYLE.LAYOUT
        when (loadMode) {
            1 -> {
                // 刷新模式
                errorModel = BaseObserver.ERROR_MODEL.LAYOUT
                loadingStyle = BaseObserver.LOADING_STYLE.LAYOUT
            }
            2 -> {
                // 加载更多
                errorModel = BaseObserver.ERROR_MODEL.LAYOUT
                loadingStyle = BaseObserver.LOADING_STYLE.NONE
            }
        }
        val uiState = this.commonState
        // 执行网络请求
        val subscribe = ApiRequests.requestPartyFeeList(partyFeeListUrl, year,page,object : BaseObserver<PartyFeeListResponseBean>(uiState, errorModel, loadingStyle) {

            /**
             * 响应失败处理
             */
            override fun notifyFailure(failData: PartyFeeListResponseBean?, e: Throwable?) {
                super.notifyFailure(failData, e)
                // Uses the response's failure message, then the exception's message, and otherwise
                // an empty string.
                val failMsg = if (failData != null) failData.failMessage() else if (e != null) e.message else ""
                _errorData.value = failMsg
            }

            /**
             * 拦截响应
             *
             * @return true 拦截，false 不拦截
             */
            override fun isIntercepted(t: PartyFeeListResponseBean): Boolean {
                // A non-null empty list counts as intercepted. A null list returns false, as does
                // any non-empty one.
                return t.data?.isEmpty() == true
            }

            /**
             * 响应处理
             * @param t 初始化数据
             */
            @Throws(GrtException::class)
            override fun handleResult(t: PartyFeeListResponseBean) {
                super.handleResult(t)
                val data = t.data
                _resultData.value = t
            }
        })
        // Registers the subscription with the base view model alongside its other disposables.
        this.addDisposable(subscribe)
    }

    fun fillRecyclerView(swipeRecyclerView: SwipeRecyclerView,res: PartyFeeListResponseBean) {
        // Passes the list and its size, using 0 when the list is null.
        swipeRecyclerView.setFirstData(res.data, res.data?.size ?: 0)
    }
}
