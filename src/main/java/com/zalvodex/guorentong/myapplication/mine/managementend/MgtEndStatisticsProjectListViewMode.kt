/*
 * Loads the project statistics for one organisation and year and republishes each response through
 * three LiveData streams. fetchData reads orgId and trainingYear back out of requestData, the
 * query string the fragment passed along with the url, and requests the page given by currentPage
 * and pageSize. On success it publishes the rows as a PageResult and then the whole response. On
 * failure it publishes an error message string.
 */
package com.zalvodex.guorentong.myapplication.mine.managementend

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.PageInfo2
import app.api.PageResult
import app.util.LinkHandler
import com.zalvodex.guorentong.myapplication.bean.MgtEndStatisticsProjectList
import com.zalvodex.guorentong.myapplication.bean.MgtEndStatisticsProjectListBean
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

/**
 *
 * 管理生涯-数据统计-项目统计
 *
 */
class MgtEndStatisticsProjectListViewMode : BaseListViewModel<MgtEndStatisticsProjectList>() {

    private val projectStatistics = MutableLiveData<MgtEndStatisticsProjectListBean>()
    val projectStatistics2: LiveData<MgtEndStatisticsProjectListBean> get() = projectStatistics
    private val listVal2 = MutableLiveData<PageResult<MgtEndStatisticsProjectList>>()
    val list2: LiveData<PageResult<MgtEndStatisticsProjectList>> get() = listVal2
    private val errorVal = MutableLiveData<String>()
    val errorMessage: LiveData<String> get() = errorVal


    override fun fetchData() {
        // A missing key gives an empty string instead of failing the request.
        val map = LinkHandler.getInstance().parseQueryParams(requestData)
        val orgId = map["orgId"] ?: ""
        val trainingYear = map["trainingYear"] ?: ""
        val disposable = ApiRequests.requestStatisticsProjectList(url, trainingYear, orgId, currentPage, pageSize,
            object : BaseObserver<MgtEndStatisticsProjectListBean>(commonState, BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.DIALOG) {
                override fun notifyFailure(bean: MgtEndStatisticsProjectListBean?, e: Throwable?) {
                    super.notifyFailure(bean, e)
                    // The response's failMessage comes first and the exception message second; a
                    // null from either ends up as an empty string.
                    val message = if (bean != null) bean.failMessage() else if (e != null) e.message else ""
                    errorVal.value = message ?: ""
                }

                override fun handleResult(it: MgtEndStatisticsProjectListBean) {
                    super.handleResult(it)
                    // 放生 list 变化
                    listVal2.value = PageResult(PageInfo2(1, "10"), it.data.list)
                    projectStatistics.value = it
                }
            })
        addDisposable(disposable)
    }

}
