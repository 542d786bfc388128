/*
 * Fetches one page of likes through ApiRequests.requestCommunicationLikes, using the url,
 * requestData, currentPage and pageSize held by BaseListViewModel, and reports back through two
 * LiveData streams. A success wraps the page metadata and data in a PageResult for listLiveData,
 * and a failure publishes a message on errorLiveData. Each request's disposable is handed to
 * addDisposable.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.PageInfo2
import app.api.PageResult
import com.zalvodex.guorentong.myapplication.bean.CommunicationLikeListBean
import com.zalvodex.guorentong.myapplication.bean.CommunicationLikeListData
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class CommunicationDescLikeListViewModel : BaseListViewModel<CommunicationLikeListData>() {
    private val notifyError = MutableLiveData<String>()
    val errorLiveData: LiveData<String>
        get() = notifyError
    private val liveData = MutableLiveData<PageResult<CommunicationLikeListData>>()
    val listLiveData: LiveData<PageResult<CommunicationLikeListData>>
        get() = liveData

    override fun fetchData() {
        val disposable = ApiRequests.requestCommunicationLikes(url, requestData,
            currentPage, pageSize, object : BaseObserver<CommunicationLikeListBean>(commonState,
                BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
                override fun notifyFailure(failResult: CommunicationLikeListBean?, throwable: Throwable?) {
                    super.notifyFailure(failResult, throwable)
                    // A failed load steps currentPage back by one unless it is already at
                    // firstPage. For example, with firstPage 0, a currentPage of 3 becomes 2,
                    // while 0 stays 0.
                    if (currentPage > firstPage) currentPage--
                    val message = if (failResult != null) failResult.failMessage() else if (throwable != null) throwable.message else ""
                    notifyError.value = message
                }

                override fun handleResult(result: CommunicationLikeListBean) {
                    super.handleResult(result)
                    val page = result.page
                    // 解析page
                    // 封装分页解析结果，通知UI
                    val pageInfo = PageInfo2(page?.pageSize, page?.totalCount)
                    val pageResult = PageResult(pageInfo, result.data)
                    liveData.value = pageResult
                }
            }
        )
        addDisposable(disposable)
    }
}
