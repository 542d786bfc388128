/*
 * Loads one page of second-level replies for a given post and reply, with the caller choosing page
 * and pageSize, and publishes the outcome on listLiveData or errorLiveData. It keeps no paging
 * state of its own, so each call is self-contained and the caller tracks which page comes next.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.PageInfo2
import app.api.PageResult
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyTwoListBean
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyTwoListData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class CommunicationDescReply2ListViewModel : BaseNetViewModel() {
    private val notifyError = MutableLiveData<String>()
    val errorLiveData: LiveData<String>
        get() = notifyError
    private val liveData = MutableLiveData<PageResult<CommunicationReplyTwoListData>>()
    val listLiveData: LiveData<PageResult<CommunicationReplyTwoListData>>
        get() = liveData

    fun requestReply2List(url: String, bbsId: String, replyId: String, pageSize: Int, page: Int): Unit {
        // requestReplyList takes page before pageSize, the reverse of this method's own parameter
        // order, so the two are passed in swapped order here.
        val disposable = ApiRequests.requestReplyList(url, bbsId, replyId, page, pageSize,
            object : BaseObserver<CommunicationReplyTwoListBean>(commonState,
                BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
                override fun notifyFailure(failResult: CommunicationReplyTwoListBean?, throwable: Throwable?) {
                    super.notifyFailure(failResult, throwable)
                    // There is no page counter to roll back on failure. The message is the
                    // server's failMessage, else the exception message, else an empty string.
                    val message = if (failResult != null) failResult.failMessage() else if (throwable != null) throwable.message else ""
                    notifyError.value = message
                }

                override fun handleResult(result: CommunicationReplyTwoListBean) {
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
