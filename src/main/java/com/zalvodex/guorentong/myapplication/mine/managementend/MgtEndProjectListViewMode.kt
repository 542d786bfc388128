/*
 * Fetches one page of management-end projects for the list fragment. fetchData parses orgId and
 * publishState back out of the requestData query string and calls requestProjectList with the
 * current page and page size. On success it wraps the response's paging info and data in a
 * PageResult and posts it to listResult. On failure it steps the page back and posts a message to
 * errorMessage, and the fragment observes both.
 */
package com.zalvodex.guorentong.myapplication.mine.managementend

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.PageInfo2
import app.api.PageResult
import com.zalvodex.guorentong.myapplication.bean.MgtEndProjectListBean
import com.zalvodex.guorentong.myapplication.bean.MgtEndProjectListData
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import app.util.LinkHandler

class MgtEndProjectListViewMode :  BaseListViewModel<MgtEndProjectListData>(){

    private val listResult = MutableLiveData<PageResult<MgtEndProjectListData>>()
    fun getListResult(): LiveData<PageResult<MgtEndProjectListData>> = listResult

    private val errorMessage = MutableLiveData<String>()
    fun getErrorMessage(): LiveData<String> = errorMessage

    override fun fetchData() {
        val publishState :String
        val orgId :String
        // A missing key becomes an empty string, so the request is still sent.
        LinkHandler.getInstance().parseQueryParams(requestData).let {
            orgId = it["orgId"] ?: ""
            publishState = it["publishState"] ?: ""
        }
        val disposable = ApiRequests.requestProjectList(
            url,
            publishState,
            orgId,
            currentPage,
            pageSize,
            object :
                BaseObserver<MgtEndProjectListBean>(
                    commonState,
                    BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG
                ) {
                override fun notifyFailure(bean: MgtEndProjectListBean?, t: Throwable?) {
                    super.notifyFailure(bean, t)
                    // Steps currentPage back by one but never below firstPage. A failed request
                    // for page 3 leaves currentPage at 2, so the next load-more asks for page 3
                    // again; a failure on firstPage leaves it unchanged.
                    if (currentPage > firstPage) {
                        currentPage--
                    }
                    // The bean's failMessage is preferred, then the throwable's message, and
                    // otherwise an empty string; a null result is also stored as empty.
                    val message = if (bean != null) {
                        bean.failMessage()
                    } else if (t != null) {
                        t.message
                    } else {
                        ""
                    }
                    errorMessage.value = message ?: ""
                }

                @Throws(GrtException::class)
                override fun handleResult(result: MgtEndProjectListBean) {
                    super.handleResult(result)
                    val page = result.page
                    // Both fields are null when the response has no page object.
                    val pageInfo = PageInfo2(page?.pageSize,page?.totalCount)
                    val pageResult = PageResult(pageInfo,result.data)
                    listResult.value = pageResult
                }
            }
        )
        // The subscription is registered with the base view model through addDisposable.
        addDisposable(disposable)
    }

}
