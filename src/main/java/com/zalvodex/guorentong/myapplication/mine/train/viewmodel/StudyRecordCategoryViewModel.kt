/*
 * Requests one level of the study-record category tree under rootSelId. It publishes the raw
 * response through getResult, or a failure text through getMessage. Unlike the detail ViewModel,
 * it keeps every category without filtering. The observer shows no error layout and no loading
 * style.
 */
package com.zalvodex.guorentong.myapplication.mine.train.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class StudyRecordCategoryViewModel : BaseNetViewModel() {
    private val result = MutableLiveData<StudyRecordCategoryResponseBean>()
    private val message = MutableLiveData<String>()

    fun getMessage(): LiveData<String> = message

    fun getResult(): LiveData<StudyRecordCategoryResponseBean> = result

    /**
     * level defaults to 1. The API call takes rootSelId before level, the reverse of this
     * signature's order.
     */
    fun requestCategory(url: String, level: Int = 1, rootSelId: String) {
        //请求
        val disposable = ApiRequests.requestStudyRecordCategory(url, rootSelId, level,
            object : BaseObserver<StudyRecordCategoryResponseBean>(
                commonState,
                BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE
            ) {
                override fun notifyFailure(
                    bean: StudyRecordCategoryResponseBean?,
                    e: Throwable?,
                ) {
                    super.notifyFailure(bean, e)
                    // Prefers the bean's message, then the throwable's, and publishes an empty
                    // string when both are null.
                    message.value =
                        if (bean != null) bean.message else if (e != null) e.message else ""
                }

                override fun handleResult(t: StudyRecordCategoryResponseBean) {
                    super.handleResult(t)
                    result.value = t

                }
            })
        //添加到dispose
        addDisposable(disposable)

    }

}
