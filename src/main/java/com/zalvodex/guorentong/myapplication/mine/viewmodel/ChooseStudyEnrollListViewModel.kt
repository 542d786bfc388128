/*
 * Pages through study projects available for enrollment, optionally narrowed by a keyword and a
 * filter type. refresh stores the url and filters, which loadMore and reloadFirstPage then reuse,
 * so refresh must run first. Each request gets a ChooseStudyEnrollObserver. Before posting a
 * successful page, the observer labels every item with a projectState derived from the response's
 * ct value and each item's start and end times. showPageData then replaces or appends rows in a
 * SwipeRecyclerView depending on the shared pageIndex.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.ChooseStudyEnrollResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

//选择报名的学习项目列表
class ChooseStudyEnrollListViewModel : BaseNetViewModel() {
    var pageIndex = 1
    var pageSize = 10
    /**
     * keyword and filterType are saved by refresh so that later loadMore and reloadFirstPage calls
     * keep the same filter.
     */
    var keyword: String? = null
    var filterType: Int? = null
    private var loadMode = 1 //1：刷新数据、2：首页请求失败后重新加载、3：加载更多
    /**
     * Set only in refresh; calling loadMore or reloadFirstPage before any refresh throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var chooseStudyEnrollListUrl: String
    private val resultData = MutableLiveData<ChooseStudyEnrollResponseBean>()
    private val messageData = MutableLiveData<String?>()

    val messageLiveData: LiveData<String?>
        get() = messageData

    val resultLiveData: LiveData<ChooseStudyEnrollResponseBean>
        get() = resultData

    //刷新
    fun refresh(url: String, keyword: String? = null, filterType: Int? = null) {
        this.chooseStudyEnrollListUrl = url
        loadMode = 1
        pageIndex = 1
        this.keyword = keyword
        this.filterType = filterType
        // loadMode falls back to its default of 1, which selects layout loading and layout error
        // display.
        requestPage(1, keyword, filterType, url)
    }

    //加载更多
    fun loadMore() {
        loadMode = 3
        pageIndex = pageIndex + 1
        requestPage(pageIndex, keyword, filterType, chooseStudyEnrollListUrl, loadMode)
    }

    //首页请求失败后重新加载
    fun reloadFirstPage() {
        loadMode = 2
        pageIndex = 1
        requestPage(1, keyword, filterType, chooseStudyEnrollListUrl, loadMode)
    }

    /**
     * Mode 1 and unknown values use LAYOUT error and loading, mode 2 uses LAYOUT error with no
     * loading, and mode 3 uses neither.
     */
    fun requestPage(pageIndex: Int, keyword: String? = null, filterType: Int? = null, listUrl: String?, loadMode: Int = 1) {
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
        val observableSubscribe = ApiRequests.requestChooseStudyEnroll(listUrl, pageIndex, pageSize,
                keyword, filterType,
                ChooseStudyEnrollObserver(errorModel, loadingStyle, this, pageIndex, commonState)
        )
        addDisposable(observableSubscribe)
    }

    /**
     * Skips the update when page or totalCount is absent; totalCount is a string parsed with
     * toInt.
     */
    fun showPageData(swipeRecyclerView: SwipeRecyclerView, res: ChooseStudyEnrollResponseBean) {
        val totalCountStr = res.page?.totalCount
        if (totalCountStr != null) {
            val totalCount = totalCountStr.toInt()
            if (pageIndex == 1) {
                swipeRecyclerView.setFirstData(res.data, totalCount)
            } else {
                swipeRecyclerView.setLoadMoreData(res.data, totalCount)
            }
        }
    }


    internal class ChooseStudyEnrollObserver(errorModel: BaseObserver.ERROR_MODEL, loadingStyle: BaseObserver.LOADING_STYLE, private val model: ChooseStudyEnrollListViewModel, private val pageIndex: Int,
                                             commonState: BaseNetUIState
    ) : BaseObserver<ChooseStudyEnrollResponseBean>(commonState, errorModel, loadingStyle) {
        override fun notifyFailure(res: ChooseStudyEnrollResponseBean?, t: Throwable?) {
            super.notifyFailure(res, t)
            // A failed page after the first restores the previous pageIndex; for example, 4
            // becomes 3 so the next loadMore retries page 4.
            if (pageIndex > 1) {
                model.pageIndex = model.pageIndex - 1
            }
            val msg = when {
                res != null -> res.failMessage()
                t != null -> t.message
                else -> ""
            }
            model.messageData.value = msg
        }


        @Throws(GrtException::class)
        override fun handleResult(t: ChooseStudyEnrollResponseBean) {
            super.handleResult(t)

            // When ct is missing it becomes 0, and every item in the page is then marked 3.
            val ct = t.extra?.ct ?: 0L
            val itemList = t.data ?: listOf()
            if (itemList.isNotEmpty()) {
                for (item in itemList) {
                    // A missing start or end time is treated as 0, and an end of 0 means the
                    // project has no end time.
                    val st = item.projectStartTime ?: 0L
                    val et = item.projectEndTime ?: 0L
                    when {
                        ct == 0L -> {
                            item.projectState = 3//未知
                        }
                        et == 0L -> {
                            when {
                                // Without an end time, the project counts as ongoing once ct
                                // reaches the start. For example, ct=50 and st=10 give 1, while
                                // ct=5 and st=10 give 0.
                                ct >= st -> {
                                    item.projectState = 1//正在进行
                                }
                                else -> {
                                    item.projectState = 0//未开始
                                }
                            }
                        }
                        else -> {
                            // Both bounds are inclusive for the ongoing state. With st=10 and
                            // et=20: ct=5 gives 0, ct=20 gives 1, and ct=21 gives 2.
                            when {
                                ct < st -> {
                                    item.projectState = 0//未开始
                                }
                                ct > et -> {
                                    item.projectState = 2//已结束
                                }
                                else -> {
                                    item.projectState = 1//正在进行
                                }
                            }
                        }
                    }
                }
            }
            // Posted only after every item has its projectState, so observers never see unlabelled
            // items.
            model.resultData.value = t
        }

    }
}
