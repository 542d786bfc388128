/*
 * Fetches one page of team homework and tags each item with a time-based state and a
 * first-of-course marker. It then reorders the page so that items of the same course sit together.
 * fetchData reads memberId, taskType, classId and classCourseId from the query of requestData,
 * forces pageSize to 50, and posts either the regrouped PageResult to listLiveData or a failure
 * message to messageLiveData. Unlike the questionnaire list, states here come from the device
 * clock.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.api.ApiRequests
import app.api.PageInfo2
import app.api.PageResult
import app.util.LinkHandler

import com.zalvodex.guorentong.myapplication.bean.TeamProjectHomeworkListResponseBean
import com.zalvodex.guorentong.myapplication.bean.TeamProjectHomeworkListResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class HomeworkListViewModel : BaseListViewModel<TeamProjectHomeworkListResponseData>() {
    private val listData = MutableLiveData<PageResult<TeamProjectHomeworkListResponseData>>()
    private val messageData = MutableLiveData<String>()

    val messageLiveData: LiveData<String>
        get() = messageData
    val listLiveData: LiveData<PageResult<TeamProjectHomeworkListResponseData>>
        get() = listData

    override fun fetchData() {
        val params = LinkHandler.getInstance().parseQuery(requestData)
        val memberId = params["memberId"]
        val type = params["taskType"]
        val classId = params["classId"]
        val classCourseId = params["classCourseId"]

        this.pageSize = 50
        ApiRequests.requestTeamHomeworkList(url, memberId, type, classId, classCourseId, currentPage, pageSize,
                object : BaseObserver<TeamProjectHomeworkListResponseBean>(commonState, errorModel, loadingStyle) {

                    override fun notifyFailure(bean: TeamProjectHomeworkListResponseBean?, error: Throwable?) {
                        super.notifyFailure(bean, error)
                        // On failure currentPage drops by one, but it stays at 1 at the least.
                        if(currentPage > 1){
                            currentPage--
                        }
                        messageData.value = if (bean != null) bean.message else if (error is GrtException) error.message else ""
                    }

                    override fun handleResult(data: TeamProjectHomeworkListResponseBean) {
                        super.handleResult(data)
                        // Page size and total count come from the server, so the regrouping below
                        // does not change the paging figures.
                        val info = PageInfo2(data.page?.pageSize, data.page?.totalCount)

                        // 按课程id分组
                        val groups = mutableMapOf<String, MutableList<TeamProjectHomeworkListResponseData>>()
                        for (item in data.data ?: emptyList()) {
                            // 0-未开始 1-进行中 2-已结束
                            val startTime = item.startTime ?: ""
                            val endTime = item.endTime ?: ""
                            // Both bounds are compared against System.currentTimeMillis() and are
                            // inclusive for the in-progress state. With start 1000 and end 2000, a
                            // clock of 999 gives 0, 1000 through 2000 give 1, and 2001 gives 2.
                            // Blank or missing times mark the item as in progress.
                            if(!startTime.isBlank() && !endTime.isBlank()){
                                val s = startTime.toLong()
                                val e = endTime.toLong()
                                val c = System.currentTimeMillis()
                                when {
                                    c < s -> item.homeworkState = 0
                                    c > e -> item.homeworkState = 2
                                    else -> item.homeworkState = 1
                                }
                            }else{
                                item.homeworkState = 1
                            }

                            // Items with no courseId share the empty-string group. The first item
                            // seen for each course gets type 0 and later ones get type 1. The
                            // empty-map branch and the new-key branch do the same thing.
                            val cId = item.courseId ?: ""
                            if (groups.isEmpty()) {
                                val list = mutableListOf<TeamProjectHomeworkListResponseData>()
                                item.type = 0
                                list.add(item)
                                groups[cId] = list
                            } else {
                                if (groups.containsKey(cId)) {
                                    groups[cId]?.let {
                                        item.type = 1
                                        it.add(item)
                                    }
                                } else {
                                    val list = mutableListOf<TeamProjectHomeworkListResponseData>()
                                    item.type = 0
                                    list.add(item)
                                    groups[cId] = list
                                }
                            }
                        }

                        // 重新组合数据
                        val list = mutableListOf<TeamProjectHomeworkListResponseData>()
                        // mutableMapOf keeps insertion order, so the flattened list orders courses
                        // by their first appearance and keeps each course's items in server order.
                        // For example, courses A, B, A become A(type 0), A(type 1), B(type 0).
                        // Grouping is done per page, so a course that spans two pages starts again
                        // with type 0 on the second.
                        if (groups.isNotEmpty()) {
                            for (mutableEntry in groups) {
                                val g = mutableEntry.key
                                val items = mutableEntry.value
                                if (items.isNotEmpty()) {
                                    list.addAll(items)
                                }
                            }
                        }

                        val result = PageResult(info, list)
                        listData.value = result
                    }
                }).let(::addDisposable)
    }
}
