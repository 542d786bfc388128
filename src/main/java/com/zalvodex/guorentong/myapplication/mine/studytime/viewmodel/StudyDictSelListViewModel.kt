/*
 * Requests a study record category list for a selection id, a root selection id and a level, and
 * publishes either the result on beanLiveData or a failure text on messageLiveData.
 * requestDictSelList forwards its arguments unchanged to ApiRequests with an anonymous
 * BaseObserver tied to commonState, using the TOAST error model and the NONE loading style.
 */
package com.zalvodex.guorentong.myapplication.mine.studytime.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class StudyDictSelListViewModel : BaseNetViewModel() {
    private val beanData = MutableLiveData<StudyRecordCategoryResponseBean>()
    private val messageData = MutableLiveData<String>()

    val messageLiveData: LiveData<String>
        get() = messageData

    val beanLiveData: LiveData<StudyRecordCategoryResponseBean>
        get() = beanData

    /**
     * level defaults to 1 when omitted; selId may be null while rootSelId is required.
     */
    fun requestDictSelList(selId: String?, rootSelId: String, level: Int = 1) {
        val disposable = ApiRequests.requestStudyRecordCategory(selId, rootSelId, level
                , object : BaseObserver<StudyRecordCategoryResponseBean>(commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.NONE) {
            override fun notifyFailure(bean: StudyRecordCategoryResponseBean?, e: Throwable?) {
                super.notifyFailure(bean, e)
                // Same fallback order as the other study-time view models: the response message,
                // then a GrtException message, then the fixed network text for other errors, with
                // an empty string as the last resort.
                val msg = when {
                    bean != null -> bean.message
                    e != null -> if (e is GrtException) e.message else "当前网络不可用，请检查你的网络"
                    else -> ""
                } ?: ""
                messageData.value = msg
            }

            @Throws(GrtException::class)
            override fun handleResult(t: StudyRecordCategoryResponseBean) {
                super.handleResult(t)
                beanData.value = t
            }

        })
        addDisposable(disposable)
    }
}
