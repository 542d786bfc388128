/*
 * Loads one page of the course list using the url, requestData, currentPage and pageSize held by
 * BaseListViewModel. It repackages the CourseListDescBean response as a PageResult of
 * CourseListData. fetchData overrides the base list hook; failures roll the page counter back and
 * post a message to a separate error LiveData.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.CourseListData
import com.zalvodex.guorentong.myapplication.bean.CourseListDescBean
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import app.api.ApiRequests
import app.api.PageInfo2
import app.api.PageResult

/**
 * 课程列表
 */
class CourseListViewModel : BaseListViewModel<CourseListData>() {

    private val courseListResult = MutableLiveData<PageResult<CourseListData>>()
    private val courseListError = MutableLiveData<String>()

    fun getCourseListError(): LiveData<String> { return courseListError }
    fun getCourseListResult(): LiveData<PageResult<CourseListData>> { return courseListResult }

    override fun fetchData() {
        addDisposable(
            ApiRequests.requestCourseListDesc(this.url, this.requestData, this.currentPage, this.pageSize, object: BaseObserver<CourseListDescBean>(commonState, errorModel, loadingStyle) {
                override fun notifyFailure(bean: CourseListDescBean?, e: Throwable?) {
                    super.notifyFailure(bean, e)
                    // A failure lowers currentPage by one unless it is already 1, e.g. a failed
                    // page 3 leaves it at 2 while a failed page 1 stays at 1.
                    if(currentPage > 1) {
                        currentPage -= 1
                    }
                    var msg: String? = ""
                    if(bean != null) {
                        msg = bean.message
                    } else if(e != null && e is GrtException) {
                        msg = e.message
                    }
                    courseListError.value = msg
                }
                override fun handleResult(t: CourseListDescBean) {
                    super.handleResult(t)
                    // Page size and total come from the response, not from the request; if t.page
                    // is null, both are passed as null.
                    val pageInfo = PageInfo2(t.page?.pageSize, t.page?.totalCount)
                    val pageResult = PageResult<CourseListData>(pageInfo, t.data)
                    courseListResult.setValue(pageResult)
                }
            })
        )
    }
}
