/*
 * Fetches one page of course materials and flattens it. Each response entry carries course fields
 * plus a fileList, and handleResult emits one FaceProjectCourseMeansListData per file with the
 * course fields copied onto it. Paging state comes from BaseListViewModel. Failures step
 * currentPage back and post to meansListError, while successful pages go to meansListResult.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.FaceProjectCourseMeansListData
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCourseMeansListResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import app.api.ApiRequests
import app.api.PageInfo2
import app.api.PageResult

class FaceCourseMeansListViewModel : BaseListViewModel<FaceProjectCourseMeansListData>() {

    private val meansListResult = MutableLiveData<PageResult<FaceProjectCourseMeansListData>>()
    private val meansListError = MutableLiveData<String>()

    fun getMeansListError(): LiveData<String> { return meansListError }
    fun getMeansListResult(): LiveData<PageResult<FaceProjectCourseMeansListData>> { return meansListResult}

    override fun fetchData() {
        addDisposable(
            ApiRequests.requestFaceCourseMeans(this.url, this.requestData, currentPage, pageSize,
                object : BaseObserver<FaceProjectCourseMeansListResponseBean>(commonState,
                    errorModel,
                    loadingStyle) {
                    override fun notifyFailure(bean: FaceProjectCourseMeansListResponseBean?, e: Throwable?) {
                        super.notifyFailure(bean, e)
                        // A failure lowers currentPage by one but never below 1, e.g. a failed
                        // page 2 leaves it at 1.
                        if(currentPage > 1) {
                            currentPage -= 1
                        }
                        var msg: String? = ""
                        if(bean != null) {
                            msg = bean.message
                        } else if(e != null && e is GrtException) {
                            msg = e.message
                        }
                        meansListError.value = msg
                    }
                    override fun handleResult(t: FaceProjectCourseMeansListResponseBean) {
                        super.handleResult(t)
                        // The counts come from the response page object, while the list below
                        // holds files rather than courses, so its size can differ. For example, 2
                        // courses with 3 and 2 files give 5 rows.
                        val pageInfo = PageInfo2(t.page?.pageSize,t.page?.totalCount)
                        val data = t.data
                        val means = arrayListOf<FaceProjectCourseMeansListData>()
                        // Null or empty data still leads to a post, with an empty list, so
                        // observers get a PageResult for every successful page.
                        if(!data.isNullOrEmpty()) {
                            data.forEach { dataBean ->
                                val fileList = dataBean.fileList
                                // Entries whose fileList is null or empty add no rows, so a course
                                // without files does not appear in the result.
                                if(!fileList.isNullOrEmpty()) {
                                    fileList.forEachIndexed { index, file ->
                                        val meansData = FaceProjectCourseMeansListData(
                                            type = if(index == 0) 0 else 1,
                                            classesId = dataBean.classesId,
                                            courseId = dataBean.courseId,
                                            courseName = dataBean.courseName,
                                            id = dataBean.id,
                                            classCourseId = file?.classCourseId,
                                            createTime = file?.createTime,
                                            createUserId = file?.createUserId,
                                            createUserName = file?.createUserName,
                                            fileName = file?.fileName,
                                            fileUrl = file?.fileUrl,
                                            fileId = file?.id,
                                            updateTime = file?.updateTime)
                                        means.add(meansData)
                                    }
                                }
                            }
                        }
                        val pageResult = PageResult<FaceProjectCourseMeansListData>(pageInfo, means)
                        meansListResult.setValue(pageResult)
                    }
                })
        )
    }
}
