/*
 * Fetches the course-and-test module list for one item and publishes the outcome through two
 * LiveData streams. requestCourseAndTestModuleList starts the call with a BaseObserver tied to the
 * shared commonState, set for toast errors and a loading dialog. A success lands in the
 * module-list stream and a failure's text in the message stream. Each call adds its own
 * subscription, so repeated calls can overlap and whichever reply arrives last wins.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.api.ApiRequests

import com.zalvodex.guorentong.myapplication.bean.CourseAndTestModuleListResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class CourseAndTestModuleViewModel : BaseNetViewModel() {

    /**
     * Private and mutable; callers only get the read-only LiveData view, so this view model is its
     * sole writer.
     */
    private val moduleListLiveData = MutableLiveData<CourseAndTestModuleListResponseBean?>()
    fun getModuleListLiveData(): LiveData<CourseAndTestModuleListResponseBean?> =
        moduleListLiveData

    private val messageLiveData = MutableLiveData<String?>()
    fun getMessageLiveData(): LiveData<String?> = messageLiveData


    fun requestCourseAndTestModuleList(url: String, itemId: String) {
        val disposable = ApiRequests.requestCourseTestModules(
            url,
            itemId,
            object : BaseObserver<CourseAndTestModuleListResponseBean>(
                this.commonState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun notifyFailure(
                    bean: CourseAndTestModuleListResponseBean?,
                    e: Throwable?
                ) {
                    super.notifyFailure(bean, e)
                    // Bean message first, then the throwable's; an empty string only when both are
                    // null.
                    val message = if (bean != null) {
                        bean.message
                    } else if (e != null) {
                        e.message
                    } else {
                        ""
                    }
                    messageLiveData.value = message
                }

                @Throws(GrtException::class)
                override fun handleResult(t: CourseAndTestModuleListResponseBean) {
                    super.handleResult(t)
                    moduleListLiveData.value = t
                }
            })
        addDisposable(disposable)
    }
}
