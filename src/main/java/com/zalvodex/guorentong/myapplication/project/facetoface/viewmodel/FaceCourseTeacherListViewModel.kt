/*
 * Loads one page of teachers for the paging state held by BaseListViewModel and republishes the
 * response data as a PageResult of FaceProjectTeacherListResponseData. Success and error each go
 * to their own LiveData, written only by the observer callbacks below. The error model and loading
 * style come from the base class fields rather than being fixed here.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.FaceProjectTeacherListResponseBean
import com.zalvodex.guorentong.myapplication.bean.FaceProjectTeacherListResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import app.api.ApiRequests
import app.api.PageInfo2
import app.api.PageResult

class FaceCourseTeacherListViewModel : BaseListViewModel<FaceProjectTeacherListResponseData>() {

    private val teacherListResult =
        MutableLiveData<PageResult<FaceProjectTeacherListResponseData>>()
    private val teacherListError = MutableLiveData<String>()

    fun getTeacherListError(): LiveData<String> {return teacherListError}
    fun getTeacherListResult(): LiveData<PageResult<FaceProjectTeacherListResponseData>> { return teacherListResult }

    override fun fetchData() {
        addDisposable(
            ApiRequests.requestFaceTeacherList(this.url, this.requestData, currentPage, pageSize,
                object : BaseObserver<FaceProjectTeacherListResponseBean>(commonState,
                    errorModel,
                    loadingStyle) {
                    override fun notifyFailure(bean: FaceProjectTeacherListResponseBean?, e: Throwable?) {
                        super.notifyFailure(bean, e)
                        // Rolls the page counter back after a failure but never below 1: a failed
                        // page 4 leaves currentPage at 3.
                        if(currentPage > 1) {
                            currentPage -= 1
                        }
                        // Starts empty, so a failure with no bean and a non-GrtException throwable
                        // posts "". A bean or GrtException with a null message posts null instead.
                        var msg: String? = ""
                        if(bean != null) {
                            msg = bean.message
                        } else if(e != null && e is GrtException) {
                            msg = e.message
                        }
                        teacherListError.value = msg
                    }
                    override fun handleResult(t: FaceProjectTeacherListResponseBean) {
                        super.handleResult(t)
                        val pageInfo = PageInfo2(t.page?.pageSize, t.page?.totalCount)
                        val pageResult =
                            PageResult<FaceProjectTeacherListResponseData>(pageInfo, t.data)
                        teacherListResult.setValue(pageResult)
                    }
                })
        )
    }
}
