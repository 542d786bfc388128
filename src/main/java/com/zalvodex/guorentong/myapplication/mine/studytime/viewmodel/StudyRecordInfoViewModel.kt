/*
 * Fetches the detail of one study record for a training year, optionally narrowed by course and
 * unit ids, and exposes the response and any failure text as LiveData. Each requestRecordInfo call
 * subscribes a new anonymous BaseObserver; a successful handleResult stores the bean, while
 * notifyFailure derives a message and stores that instead.
 */
package com.zalvodex.guorentong.myapplication.mine.studytime.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.StudyRecordInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class StudyRecordInfoViewModel : BaseNetViewModel() {
    private val beanData = MutableLiveData<StudyRecordInfoResponseBean>()
    private val messageData = MutableLiveData<String>()

    val messageLiveData: LiveData<String>
        get() = messageData

    val beanLiveData: LiveData<StudyRecordInfoResponseBean>
        get() = beanData

    /**
     * courseId and unitId default to null and are passed through as given, so leaving them out
     * still sends the request with null values.
     */
    fun requestRecordInfo(recordId: String?, trainYear: String, courseId: String? = null, unitId: String? = null) {
        val disposable = ApiRequests.requestStudyRecordInfo(recordId, trainYear, courseId, unitId
                , object : BaseObserver<StudyRecordInfoResponseBean>(commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.NONE) {
            override fun notifyFailure(bean: StudyRecordInfoResponseBean?, e: Throwable?) {
                super.notifyFailure(bean, e)
                val msg = when {
                    bean != null -> bean.message
                    e != null -> if (e is GrtException) e.message else "当前网络不可用，请检查你的网络"
                    else -> ""
                } ?: ""
                // An empty string is still posted when no message is found, so observers get a
                // value on every failure.
                messageData.value = msg
            }

            @Throws(GrtException::class)
            override fun handleResult(t: StudyRecordInfoResponseBean) {
                super.handleResult(t)
                beanData.value = t
            }

        })
        addDisposable(disposable)
    }
}
