/*
 * Loads pages of institutions from the server and publishes each page, or an error text, through
 * LiveData. fetchData sends one request for currentPage; its observer either wraps the response
 * into a PageResult or reports the failure, and it keeps totalPages so that a failed fetch past
 * the last page can step the page counter back.
 */
package com.zalvodex.guorentong.myapplication.mine.managementend

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.PageInfo2
import app.api.PageResult
import com.zalvodex.guorentong.myapplication.bean.MgtEndInstitutionsListBean
import com.zalvodex.guorentong.myapplication.bean.MgtEndInstitutionsListData
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class MgtEndInstitutionsListViewMode : BaseListViewModel<MgtEndInstitutionsListData>() {


    private val resultLiveData = MutableLiveData<PageResult<MgtEndInstitutionsListData>>()
    private val messageLiveData = MutableLiveData<String>()

    // The pages the server holds, from the last page block; until one arrives there is no limit.
    private var totalPages = Int.MAX_VALUE

    override fun fetchData() {
        val disposable = ApiRequests.requestInstitutionsList(url,requestData, currentPage, pageSize,
            object : BaseObserver<MgtEndInstitutionsListBean>(commonState,
                BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
                override fun notifyFailure(data: MgtEndInstitutionsListBean?, t: Throwable?) {
                    super.notifyFailure(data, t)
                    // A failed fetch beyond the known page count is undone; with totalPages 3, a
                    // failed fetch of page 4 leaves currentPage at 3.
                    if (currentPage > totalPages) {
                        currentPage--
                    }
                    // Uses the response's own fail message when a body arrived, otherwise the
                    // throwable's message, and an empty string if neither gives text.
                    val error = if (data != null) data.failMessage() else t?.message ?: ""
                    messageLiveData.value = error ?: ""
                }

                override fun handleResult(result: MgtEndInstitutionsListBean) {
                    super.handleResult(result)
                    val pageInfo2 = PageInfo2(result.page?.pageSize,result.page?.totalCount)
                    val total = result.page?.totalCount?.toString()?.toIntOrNull()
                    if (total != null) {
                        // Ceiling division: totalCount 23 with pageSize 10 gives (23 + 9) / 10 = 3
                        // pages; a count that does not parse keeps the previous value.
                        totalPages = (total + pageSize - 1) / pageSize
                    }
                    val pageResult = PageResult(pageInfo2,result.data)
                    // setValue must run on the main thread, so this callback has to be delivered
                    // there.
                    resultLiveData.setValue(pageResult)
                }
            })
        addDisposable(disposable)
    }

    fun getMessages(): LiveData<String> = messageLiveData

    fun getResults(): LiveData<PageResult<MgtEndInstitutionsListData>> = resultLiveData

}
