/*
 * Fetches one page of face-to-face questionnaires and gives each item an answer state before
 * publishing it. fetchData reads memberId, classId and projectId from the query of requestData and
 * requests page currentPage with size pageSize. It then posts either a PageResult to listLiveData
 * or a message to messageLiveData. Answer states are worked out from the server time in the
 * response, not from the device clock.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.api.ApiRequests
import app.api.PageInfo2
import app.api.PageResult
import app.util.LinkHandler

import com.zalvodex.guorentong.myapplication.bean.FaceQuestionnaireListResponseBean
import com.zalvodex.guorentong.myapplication.bean.FaceQuestionnaireListResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class FaceQuestionnaireListViewModel : BaseListViewModel<FaceQuestionnaireListResponseData>() {
    private val listData = MutableLiveData<PageResult<FaceQuestionnaireListResponseData>>()
    private val messageData = MutableLiveData<String>()

    val messageLiveData: LiveData<String>
        get() = messageData
    val listLiveData: LiveData<PageResult<FaceQuestionnaireListResponseData>>
        get() = listData

    override fun fetchData() {
        val params = LinkHandler.getInstance().parseQuery(requestData)
        val memberId = params["memberId"]
        val classId = params["classId"]
        val projectId = params["projectId"]
        ApiRequests.requestFaceQuestionnaireByPage(url, projectId, classId, memberId, currentPage, pageSize,
                object : BaseObserver<FaceQuestionnaireListResponseBean>(commonState, errorModel, loadingStyle) {

                    override fun notifyFailure(bean: FaceQuestionnaireListResponseBean?, error: Throwable?) {
                        super.notifyFailure(bean, error)
                        // On failure, currentPage steps back by one unless it is already 1, so a
                        // failed page-3 request leaves it at 2.
                        if(currentPage > 1){
                            currentPage--
                        }
                        messageData.value = if (bean != null) bean.message else if (error is GrtException) error.message else ""
                    }

                    override fun handleResult(data: FaceQuestionnaireListResponseBean) {
                        super.handleResult(data)
                        val info = PageInfo2(data.page?.pageSize, data.page?.totalCount)

                        // A missing server time becomes 0, and 0 falls before the start of any
                        // item whose times are set, so such items read as not started.
                        val currTime = data.extra?.currTime ?: 0L
                        for (item in data.data ?: emptyList()) {
                            val startTime = item.startTime ?: 0L
                            val endTime = item.endTime ?: 0L
                            // Both times must be positive for a state to be computed; otherwise
                            // the item counts as open (1). With start 100 and end 200, a currTime
                            // of 50 gives 0, 150 or 200 gives 1, and 250 gives 2.
                            if(startTime > 0 && endTime > 0){
                                when {
                                    currTime in 0 until startTime -> item.answerState = 0
                                    currTime in startTime..endTime -> item.answerState = 1
                                    currTime > endTime -> item.answerState = 2
                                }
                            }else{
                                item.answerState = 1
                            }

                        }

                        val result = PageResult(info, data.data)
                        listData.value = result
                    }
                }).let(::addDisposable)
    }
}
