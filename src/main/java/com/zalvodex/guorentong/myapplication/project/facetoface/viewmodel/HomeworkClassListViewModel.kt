/*
 * Fetches one page of classes for a homework task template and publishes it unchanged. fetchData
 * reads memberId and taskTemplateId from the query of requestData and sends page currentPage. It
 * then posts either a PageResult, built from the response's page size, total count and data, to
 * listLiveData, or a failure message to messageLiveData.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.api.ApiRequests
import app.api.PageInfo2
import app.api.PageResult
import app.util.LinkHandler

import com.zalvodex.guorentong.myapplication.bean.HomeworkClassListBean
import com.zalvodex.guorentong.myapplication.bean.HomeworkClassListData
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class HomeworkClassListViewModel : BaseListViewModel<HomeworkClassListData>() {
    private val listData = MutableLiveData<PageResult<HomeworkClassListData>>()
    private val messageData = MutableLiveData<String>()

    val messageLiveData: LiveData<String>
        get() = messageData
    val listLiveData: LiveData<PageResult<HomeworkClassListData>>
        get() = listData

    override fun fetchData() {
        val params = LinkHandler.getInstance().parseQuery(requestData)
        val memberId = params["memberId"]
        val templateId = params["taskTemplateId"]

        // The page size is forced to 50 on every fetch, replacing any value set on the base class
        // before the call.
        this.pageSize = 50
        ApiRequests.requestHomeworkClassList(url, memberId, templateId, currentPage, pageSize,
                object : BaseObserver<HomeworkClassListBean>(commonState, errorModel, loadingStyle) {

                    override fun notifyFailure(bean: HomeworkClassListBean?, error: Throwable?) {
                        super.notifyFailure(bean, error)
                        // A failed request moves currentPage back by one, but never below 1.
                        if(currentPage > 1){
                            currentPage--
                        }
                        // The message is the bean's message if a bean arrived, otherwise a
                        // GrtException's message, otherwise an empty string.
                        messageData.value = if (bean != null) bean.message else if (error is GrtException) error.message else ""
                    }

                    override fun handleResult(data: HomeworkClassListBean) {
                        super.handleResult(data)
                        val info = PageInfo2(data.page?.pageSize, data.page?.totalCount)

                        val result = PageResult(info, data.data)
                        listData.value = result
                    }
                }).let(::addDisposable)
    }
}
