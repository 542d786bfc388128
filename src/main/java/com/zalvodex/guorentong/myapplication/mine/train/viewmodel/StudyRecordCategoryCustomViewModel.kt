/*
 * Requests the custom study-record categories for one industry report. It publishes the response
 * through getResult, or a failure text through getMessage. The observer is built with no error
 * layout and no loading style, so the screen has to show any failure from the message.
 */
package com.zalvodex.guorentong.myapplication.mine.train.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class StudyRecordCategoryCustomViewModel : BaseNetViewModel() {
    private val result = MutableLiveData<StudyRecordCategoryCustomResponseBean>()
    private val message = MutableLiveData<String>()

    fun getMessage(): LiveData<String> = message

    fun getResult(): LiveData<StudyRecordCategoryCustomResponseBean> = result

    /**
     * Each call starts an independent request and earlier ones are not cancelled, so if calls
     * overlap, result holds whichever response arrives last.
     */
    fun requestCustomCategory(url: String, industryReportId: String) {
        //请求
        val disposable = ApiRequests.requestCustomCategories(url, industryReportId,
            object : BaseObserver<StudyRecordCategoryCustomResponseBean>(
                commonState,
                BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE
            ) {
                override fun notifyFailure(
                    bean: StudyRecordCategoryCustomResponseBean?,
                    e: Throwable?,
                ) {
                    super.notifyFailure(bean, e)
                    // Falls back from the bean's message to the throwable's message and then to an
                    // empty string.
                    message.value =
                        if (bean != null) bean.message else if (e != null) e.message else ""
                }

                override fun handleResult(t: StudyRecordCategoryCustomResponseBean) {
                    super.handleResult(t)
                    result.value = t

                }
            })
        //添加到dispose
        addDisposable(disposable)
    }

}
