/*
 * Loads paged lesson article lists for a BaseListViewModel. fetchData reads class and keyword
 * filters from the requestData query string, requests the current page, and turns the response
 * into a PageResult published on listLiveData. A failure steps the page counter back and publishes
 * a message on errorMessageLiveData, and the subscription goes to addDisposable.
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.PageInfo2
import app.api.PageResult
import app.util.LinkHandler
import com.zalvodex.guorentong.myapplication.bean.LessonArticleListBean
import com.zalvodex.guorentong.myapplication.bean.LessonArticleListData
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class LessonArticleListViewMode : BaseListViewModel<LessonArticleListData>() {
    private val list = MutableLiveData<PageResult<LessonArticleListData>>()
    private val errorMessage = MutableLiveData<String>()

    val errorMessageLiveData: LiveData<String>
        get() = errorMessage

    val listLiveData: LiveData<PageResult<LessonArticleListData>>
        get() = list

    override fun fetchData() {
        // requestData is parsed as query parameters; only the classids and keywords entries are
        // sent, together with url, currentPage and pageSize.
        val params= LinkHandler.getInstance().parseQueryParams(requestData)
        val classid=params["classids"]
        val keyword=params["keywords"]
       val d= ApiRequests.requestLessonArticleList(url,classid,keyword,currentPage,pageSize,object :BaseObserver<LessonArticleListBean>(commonState, BaseObserver.ERROR_MODEL.TOAST,
           BaseObserver.LOADING_STYLE.DIALOG){
           override fun notifyFailure(result: LessonArticleListBean?, throwable: Throwable?) {
               super.notifyFailure(result, throwable)
               // The counter never goes below firstPage: with firstPage 1, currentPage 3 becomes
               // 2, while currentPage 1 stays 1.
               if (currentPage > firstPage) --currentPage //页码回退
               // A result's failMessage takes priority over the throwable's message, and a null
               // from either becomes an empty string.
               var msg = if (result != null) result.failMessage() else if (throwable != null) throwable.message else ""
               if (msg == null) {
                   msg = ""
               }
               errorMessage.value = msg
           }

           @Throws(GrtException::class)
           override fun handleResult(t: LessonArticleListBean) {
               super.handleResult(t)
               // total is converted to text, so 37 becomes "37", and is paired with totalpage.
               val pageList =PageInfo2(t.totalpage, t.total.toString() + "")
               val pageResult = PageResult<LessonArticleListData>(pageList, t.list)
               list.value = pageResult
           }
       })
        addDisposable(d)
    }
}
