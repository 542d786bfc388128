/*
 * Loads the questionnaire list for a class and publishes it through LiveData, first dropping
 * questionnaires whose set time window does not contain the server's current time.
 * requestQuestionnaireList sends the request through ApiRequests with a BaseObserver. On success,
 * handleResult filters the data and posts the bean to listResult; on failure, notifyFailure posts
 * a text to errorMessage.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.FaceQuestionnaireListResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

/**
 * 问卷列表VM
 */
class FaceForceQuestionnaireListViewModel : BaseNetViewModel() {

    private val listResult = MutableLiveData<FaceQuestionnaireListResponseBean>()
    fun getListResult(): LiveData<FaceQuestionnaireListResponseBean> {
        return listResult
    }

    private val errorMessage = MutableLiveData<String>()
    fun getErrorMessage(): LiveData<String> {
        return errorMessage
    }

    fun requestQuestionnaireList(
        url: String,
        classId: String
    ) {
        val disposable =
            ApiRequests.requestFaceQuestionnaireList(
                url,
                classId,
                object : BaseObserver<FaceQuestionnaireListResponseBean>(
                    commonState,
                    BaseObserver.ERROR_MODEL.NONE,
                    BaseObserver.LOADING_STYLE.NONE
                ) {
                    override fun notifyFailure(
                        bean: FaceQuestionnaireListResponseBean?,
                        error: Throwable?
                    ) {
                        super.notifyFailure(bean, error)
                        //自行处理弹窗
                        errorMessage.value = bean?.message
                            ?: if (error != null && error is GrtException) error.message else ""
                    }

                    override fun handleResult(t: FaceQuestionnaireListResponseBean) {
                        super.handleResult(t)
                        // Without a server time the timestamp becomes 0, so every questionnaire
                        // with both bounds set is filtered out.
                        val timestamp = t.extra?.currTime ?: 0L
                        val dataList = t.data?.toMutableList() ?: ArrayList()
                        //去除设置了起止时间但当前时间不在该时间段内的问卷
                        dataList.removeAll {
                            // An item is removed only when both bounds are positive and the time
                            // is outside the inclusive range. With start 100 and end 200, time 150
                            // keeps it and 250 drops it; a start of 0 or null keeps it at any
                            // time.
                            val isToday = (it.startTime ?: 0) <= timestamp && timestamp <= (it.endTime ?: 0)
                            (it.startTime
                                ?: 0) > 0 && (it.endTime ?: 0) > 0 && !isToday
                        }
                        // The filtered copy replaces data on the same bean that is then published.
                        t.data = dataList
                        listResult.value = t
                    }
                }
            )
        addDisposable(disposable)
    }
}
