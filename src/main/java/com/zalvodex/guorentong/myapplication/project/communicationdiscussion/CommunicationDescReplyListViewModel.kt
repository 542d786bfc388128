/*
 * Loads pages of second-level replies through ApiRequests.requestCommunicationReplies, using the
 * url, request data, current page and page size kept by BaseListViewModel. Results and failures
 * are exposed as two separate LiveData streams. A successful response is wrapped with its paging
 * info into a PageResult on listData. A failure posts a message to errorMessage and steps the page
 * counter back.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.PageInfo2
import app.api.PageResult
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyTwoListBean
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyTwoListData
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class CommunicationDescReplyListViewModel : BaseListViewModel<CommunicationReplyTwoListData>() {
    private val listData = MutableLiveData<PageResult<CommunicationReplyTwoListData>?>()

    private val errorMessage = MutableLiveData<String?>()

    fun getListData(): LiveData<PageResult<CommunicationReplyTwoListData>?> {
        return listData
    }

    fun getErrorMessage(): LiveData<String?> {
        return errorMessage
    }

    /**
     * The request is registered through addDisposable. Per the BaseObserver arguments, errors
     * surface as a toast and loading shows a dialog.
     */
    override fun fetchData() {
        addDisposable(
            ApiRequests.requestCommunicationReplies(
                this.url,
                this.requestData,
                currentPage,
                pageSize,
                object : BaseObserver<CommunicationReplyTwoListBean>(
                    this.commonState,
                    BaseObserver.ERROR_MODEL.TOAST,
                    BaseObserver.LOADING_STYLE.DIALOG
                ) {
                    override fun notifyFailure(
                        bean: CommunicationReplyTwoListBean?,
                        e: Throwable?
                    ) {
                        super.notifyFailure(bean, e)
                        // Steps currentPage back by one, never below firstPage. For example, a
                        // failure with currentPage 3 and firstPage 1 leaves currentPage at 2.
                        if (currentPage > firstPage) {
                            currentPage--
                        }
                        // The message is taken from the bean's failMessage first, then from the
                        // exception's message, and is empty if neither exists. The exception's
                        // message may itself be null.
                        val s = if (bean != null) bean.failMessage() else if (e != null) e.message else ""
                        errorMessage.value = s
                    }

                    @Throws(GrtException::class)
                    override fun handleResult(t: CommunicationReplyTwoListBean) {
                        super.handleResult(t)
                        // Only pageSize and totalCount are carried over from the response's page,
                        // and either is null when page is missing.
                        val p = PageInfo2(t.page?.pageSize, t.page?.totalCount)
                        val h = PageResult(p, t.data)
                        listData.value = h
                    }
                })
        )
    }


}
