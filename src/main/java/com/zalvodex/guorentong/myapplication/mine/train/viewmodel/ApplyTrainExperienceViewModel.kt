/*
 * Pages through the training-experience list for one URL and remembers the URL and current page so
 * that refresh and next-page calls can reuse them. Each entry point sets a load mode that picks
 * how errors and loading are shown. requestPage then publishes the list through getResult and
 * failure text through getMessage. bindList uses pageIndex to decide whether a response replaces
 * the list or extends it.
 */
package com.zalvodex.guorentong.myapplication.mine.train.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceListResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

class ApplyTrainExperienceViewModel : BaseNetViewModel() {
    /**
     * Page numbers start at 1. The field is internal so the screen can read it.
     */
    internal var pageIndex = 1
    var pageSize = 10
    private var loadMode: Int = 1
    /**
     * Starts as an empty string, not null, so calling refresh or loadNextPage before search still
     * sends a request with an empty URL.
     */
    private var url: String? = ""
    private val result = MutableLiveData<TrainExperienceListResponseBean>()
    private val message = MutableLiveData<String>()

    private fun requestPage(page: Int, url: String, loadMode: Int = 1) {
        var mErrorModel = BaseObserver.ERROR_MODEL.LAYOUT
        var mLoadingStyle = BaseObserver.LOADING_STYLE.LAYOUT
        // Mode 1 (search) shows the error and loading layouts, mode 2 (refresh) shows only the
        // error layout, and mode 3 (next page) shows neither. Any other value keeps the mode-1
        // defaults.
        when (loadMode) {
            1 -> {
                mErrorModel = BaseObserver.ERROR_MODEL.LAYOUT
                mLoadingStyle = BaseObserver.LOADING_STYLE.LAYOUT
            }
            2 -> {
                mErrorModel = BaseObserver.ERROR_MODEL.LAYOUT
                mLoadingStyle = BaseObserver.LOADING_STYLE.NONE
            }
            3 -> {
                mErrorModel = BaseObserver.ERROR_MODEL.NONE
                mLoadingStyle = BaseObserver.LOADING_STYLE.NONE
            }
        }
        //请求
        val disposable = ApiRequests.requestTrainExperienceList(
            url,
            page, pageSize,
            object :
                BaseObserver<TrainExperienceListResponseBean>(
                    commonState,
                    mErrorModel, mLoadingStyle
                ) {
                override fun notifyFailure(
                    bean: TrainExperienceListResponseBean?,
                    e: Throwable?,
                ) {
                    super.notifyFailure(bean, e)
                    // Undoes the increment from loadNextPage so the same page is asked for again.
                    // For example, if loading page 3 fails, pageIndex drops back to 2 and the next
                    // call requests 3 again. Comparing with pageIndex skips the undo when a search
                    // or refresh has reset it in the meantime.
                    if (page > 1 && pageIndex == page) {
                        pageIndex--
                    }
                    message.value =
                        if (bean != null) bean.failMessage() else if (e != null) e.message else ""
                }

                override fun handleResult(t: TrainExperienceListResponseBean) {
                    super.handleResult(t)
                    result.value = t
                }
            })
        //添加到dispose
        addDisposable(disposable)
    }

    fun getMessage(): LiveData<String> = message

    fun getResult(): LiveData<TrainExperienceListResponseBean> = result

    fun search(url: String) {
        this.url = url
        loadMode = 1
        pageIndex = 1
        requestPage(pageIndex, url, loadMode)
    }

    fun loadNextPage() {
        loadMode = 3
        pageIndex++
        url?.let {
            requestPage(pageIndex, it, loadMode)
        }
    }


    fun refresh() {
        loadMode = 2
        pageIndex = 1
        url?.let {
            requestPage(pageIndex, it, loadMode)
        }
    }

    fun bindList(swipeRecyclerView: SwipeRecyclerView, res: TrainExperienceListResponseBean) {
        // Returns without binding anything when the page info or its total count is null.
        val total = res.page?.totalCount?.toInt() ?: return
        // Relies on pageIndex still matching the page of res, so it must be called before another
        // page is requested.
        if (pageIndex == 1) {
            swipeRecyclerView.setFirstData(res.data, total)
        } else {
            swipeRecyclerView.setLoadMoreData(res.data, total)
        }
    }

}
