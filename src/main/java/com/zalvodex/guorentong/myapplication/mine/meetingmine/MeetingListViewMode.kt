/*
 * Fetches one page of meetings using the url, requestData, currentPage and pageSize kept by
 * BaseListViewModel. Each page is published as a PageResult on listData, and each failure's text
 * goes on messageData for the activity to observe.
 */
package com.zalvodex.guorentong.myapplication.mine.meetingmine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.MeetingListBean
import com.zalvodex.guorentong.myapplication.bean.MeetingListData
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

import app.api.ApiRequests
import app.api.PageInfo2
import app.api.PageResult

class MeetingListViewMode : BaseListViewModel<MeetingListData>() {
    private val listLiveData = MutableLiveData<PageResult<MeetingListData>>()
    private val messageLiveData = MutableLiveData<String>()

    val messageData: LiveData<String>
        get() = messageLiveData

    val listData: LiveData<PageResult<MeetingListData>>
        get() = listLiveData

    /**
     * 请求会议列表
     */
    override fun fetchData() {
        val disposable = ApiRequests.requestMeetingList(url, requestData, currentPage, pageSize, object : BaseObserver<MeetingListBean>(commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
            override fun handleResult(bean: MeetingListBean) {
                super.handleResult(bean)

                val pageInfo = PageInfo2(bean.page?.pageSize, bean.page?.totalCount)
                val pageResult = PageResult(pageInfo, bean.data)

                listLiveData.value = pageResult

            }

            override fun notifyFailure(datautil: MeetingListBean?, e: Throwable?) {
                super.notifyFailure(datautil, e)
                // 请求失败时回退页码
                if (currentPage > firstPage){
                    // Lowers currentPage by one after a failure unless it is already at firstPage;
                    // for example, a failed request for page 3 with firstPage 1 leaves currentPage
                    // at 2.
                    --currentPage
                }
                // The server's failMessage comes first, then the exception's message, then an
                // empty string; the value is posted even when it is empty.
                val message = datautil?.failMessage() ?: e?.message ?: ""
                messageLiveData.value = message
            }

        })
        // The subscription is handed to addDisposable so the base view model holds it.
        addDisposable(disposable)
    }
}
