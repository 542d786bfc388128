/*
 * Supplies pages of unit list data to BaseListViewModel. fetchData reads projectId and unitName
 * from the inherited requestData query string and requests the list at the inherited url. It then
 * posts a PageResult built from the response's page info and data. On failure it steps the
 * inherited currentPage back and posts a message. url, requestData, currentPage, firstPage and
 * commonState all come from the base class.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.UnitListData
import com.zalvodex.guorentong.myapplication.bean.UnitListResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

import app.api.ApiRequests
import app.api.PageInfo2
import app.api.PageResult
import app.util.LinkHandler

import java.net.URLDecoder

class UnitListViewModel : BaseListViewModel<UnitListData>() {

    private val errorMessage: MutableLiveData<String> = MutableLiveData<String>()
    private val pageResult = MutableLiveData<PageResult<UnitListData>>()

    fun getErrorMessage(): LiveData<String> = errorMessage

    /**
     * Unlike getErrorMessage, this returns the MutableLiveData itself, so callers are able to post
     * to it.
     */
    fun getPageResult() = pageResult

    override fun fetchData() {
        // A missing projectId is passed on as null, while a missing unitName is sent as an empty
        // string. The search screen encodes the typed name, so it is decoded here.
        val params = LinkHandler.getInstance().parseQueryParams(requestData)
        val projectId = params["projectId"]
        // URLDecoder also turns '+' into a space, so 'a+b' and 'a%20b' both become 'a b'. A
        // malformed escape such as '%G1' makes decode throw IllegalArgumentException before any
        // request is sent.
        val unitName = URLDecoder.decode(params["unitName"] ?: "", "UTF-8")
        val disposable = ApiRequests.requestUnitList(url, projectId, unitName
            , object: BaseObserver<UnitListResponseBean<*>>(
                commonState,
                BaseObserver.ERROR_MODEL.LAYOUT,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {

                override fun handleResult(t: UnitListResponseBean<*>) {
                    super.handleResult(t)
                    // Because of the safe calls, a response with no page yields PageInfo2(null,
                    // null) instead of throwing.
                    val pageInfo = PageInfo2(t.page?.pageSize, t.page?.totalCount)
                    pageResult.value = PageResult(pageInfo, t.data)
                }

                override fun notifyFailure(bean: UnitListResponseBean<*>?, e: Throwable?) {
                    super.notifyFailure(bean, e)
                    // roll back the page counter when a page fails to load
                    if(currentPage > firstPage){
                        currentPage--
                    }
                    val message = if (bean != null) bean.failMessage() else if (e != null) e.message else ""
                    // failMessage() or e.message may return null, so the elvis operator keeps the
                    // posted value non-null.
                    errorMessage.value = message ?: ""
                }
            })
        addDisposable(disposable)
    }
}
