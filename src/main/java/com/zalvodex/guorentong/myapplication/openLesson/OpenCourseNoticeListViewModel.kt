/*
 * Requests one page of open-course notices and publishes it as a PageResult on list, or publishes
 * a failure text on message7. The page position, size, url, request body and requestType come from
 * BaseListViewModel. The request's subscription is handed to addDisposable. Both LiveData values
 * are set with value, so the observer callbacks must run on the main thread.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.PageInfo2
import app.api.PageResult
import com.zalvodex.guorentong.myapplication.bean.OpenCourseNoticeListResponseBean
import com.zalvodex.guorentong.myapplication.bean.OpenCourseNoticeListResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class OpenCourseNoticeListViewModel:BaseListViewModel<OpenCourseNoticeListResponseData>() {

    private val listLiveData=MutableLiveData<PageResult<OpenCourseNoticeListResponseData>>()
    val list: LiveData<PageResult<OpenCourseNoticeListResponseData>>
        get() = listLiveData

    private val messageLiveData = MutableLiveData<String>()
    val message7: LiveData<String>
        get() = messageLiveData

    override fun fetchData() {
        // The observer uses NONE for both the error model and the loading style.
        addDisposable(
            ApiRequests.requestOpenCourseNotices(
                url,
                requestData,
                currentPage,
                pageSize,
                object : BaseObserver<OpenCourseNoticeListResponseBean>(
                    commonState,
                    BaseObserver.ERROR_MODEL.NONE,
                    BaseObserver.LOADING_STYLE.NONE
                ) {

                    override fun notifyFailure(bean: OpenCourseNoticeListResponseBean?, e: Throwable?) {
                        super.notifyFailure(bean, e)
                        // The server's message in a returned bean takes priority. Next comes a
                        // GrtException's message. Any other exception, or no exception at all,
                        // posts an empty string.
                        messageLiveData.value = if (bean != null) bean.message else if (e is GrtException) e.message else ""
                    }

                    @Throws(GrtException::class)
                    override fun handleResult(t: OpenCourseNoticeListResponseBean) {
                        super.handleResult(t)
                        // The response may have no page block, so either field can be null.
                        // PageInfo2 receives them unchanged.
                        val pageInfo = PageInfo2(t.page?.pageSize, t.page?.totalCount)

                        // The page is tagged with requestType from the base class and delivered to
                        // the fragment's list observer.
                        listLiveData.value=PageResult(pageInfo,t.data,requestType)
                    }
                })
        )
    }
}
