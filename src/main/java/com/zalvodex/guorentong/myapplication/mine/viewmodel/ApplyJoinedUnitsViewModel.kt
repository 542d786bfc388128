/*
 * Loads a paged list of the units the user has applied to join, for display in a
 * SwipeRecyclerView. Three entry points (refresh, loadMore, reloadFirstPage) set pageIndex and a
 * load mode and then call requestPage. requestPage maps the mode to an error and loading style and
 * hands a JoinedUnitsObserver to the API call. The observer posts results or messages back into
 * this view model's private LiveData and rolls pageIndex back when a later page fails.
 * showPageData reads the shared pageIndex to decide whether to replace or append rows.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.ApplyJoinedUnitsResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

//申请加入的单位
class ApplyJoinedUnitsViewModel : BaseNetViewModel() {
    /**
     * The page most recently requested; showPageData and the observer's rollback both read and
     * write it.
     */
    var pageIndex = 1
    var pageSize = 10
    private var loadMode = 1 //1：刷新数据、2：首页请求失败后重新加载、3：加载更多

    private val resultData = MutableLiveData<ApplyJoinedUnitsResponseBean>()
    private val messageData = MutableLiveData<String?>()

    val messageLiveData: LiveData<String?>
        get() = messageData

    val resultLiveData: LiveData<ApplyJoinedUnitsResponseBean>
        get() = resultData

    //刷新
    fun refresh(url: String) {
        loadMode = 1
        pageIndex = 1
        // loadMode is left at its default of 1 here, so a refresh shows the layout-style loading
        // and error views.
        requestPage(1, url)
    }

    //加载更多
    fun loadMore(url: String) {
        loadMode = 3
        // Incremented before the request is sent; if this page fails, the observer decrements it
        // again.
        pageIndex = pageIndex + 1
        requestPage(pageIndex, url, loadMode)
    }

    //首页请求失败后重新加载
    fun reloadFirstPage(url: String) {
        loadMode = 2
        pageIndex = 1
        requestPage(1, url, loadMode)
    }

    /**
     * Mode 1 and any unrecognised value give LAYOUT error and loading. Mode 2 keeps the LAYOUT
     * error but shows no loading. Mode 3 shows neither, so a failed load-more does not replace the
     * list with an error layout.
     */
    fun requestPage(pageIndex: Int, url: String, loadMode: Int = 1) {
        val errorModel: BaseObserver.ERROR_MODEL
        val loadingStyle: BaseObserver.LOADING_STYLE
        when (loadMode) {
            1 -> {
                errorModel = BaseObserver.ERROR_MODEL.LAYOUT
                loadingStyle = BaseObserver.LOADING_STYLE.LAYOUT
            }
            2 -> {
                errorModel = BaseObserver.ERROR_MODEL.LAYOUT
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
        // The observer receives the page number as it is at call time, so its rollback check does
        // not depend on later changes to pageIndex.
        val observableSubscribe = ApiRequests.requestAppliedUnits(url, pageIndex, pageSize,
                JoinedUnitsObserver(errorModel, loadingStyle, this, pageIndex, commonState)
        )
        addDisposable(observableSubscribe)
    }

    /**
     * Nothing is shown when page or totalCount is missing; totalCount arrives as a string and
     * toInt expects a decimal integer.
     */
    fun showPageData(swipeRecyclerView: SwipeRecyclerView, res: ApplyJoinedUnitsResponseBean) {
        val totalCountStr = res.page?.totalCount
        if (totalCountStr != null) {
            val totalCount = totalCountStr.toInt()
            // The choice depends on the view model's current pageIndex, not on the page the
            // response belongs to.
            if (pageIndex == 1) {
                swipeRecyclerView.setFirstData(res.data, totalCount)
            } else {
                swipeRecyclerView.setLoadMoreData(res.data, totalCount)
            }
        }
    }


    internal class JoinedUnitsObserver(errorModel: BaseObserver.ERROR_MODEL, loadingStyle: BaseObserver.LOADING_STYLE, private val model: ApplyJoinedUnitsViewModel, private val pageIndex: Int,
                                       commonState: BaseNetUIState
    ) : BaseObserver<ApplyJoinedUnitsResponseBean>(commonState, errorModel, loadingStyle) {
        override fun notifyFailure(res: ApplyJoinedUnitsResponseBean?, t: Throwable?) {
            super.notifyFailure(res, t)
            // Only pages after the first are rolled back. For example, if page 3 fails, pageIndex
            // goes from 3 to 2, so the next loadMore asks for page 3 again.
            if (pageIndex > 1) {
                model.pageIndex = model.pageIndex - 1
            }
            val msg = when {
                // The response's failMessage() is preferred over the throwable's message, and an
                // empty string is posted if both are absent.
                res != null -> res.failMessage()
                t != null -> t.message
                else -> ""
            }
            model.messageData.value = msg
        }

        @Throws(GrtException::class)
        override fun handleResult(t: ApplyJoinedUnitsResponseBean) {
            super.handleResult(t)
            model.resultData.value = t
        }


    }


}
