/*
 * Fetches the VR address data for a course and publishes the response or a failure message.
 * loadVrUrl hands an observer tied to commonState to ApiRequests.requestCourseVrUrl and registers
 * the returned disposable. The observer uses LOADING_STYLE.CUSTOMIZE and ERROR_MODEL.NONE.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.CourseVrUrlResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

import app.api.ApiRequests

class CourseVrUrlViewModel : BaseNetViewModel() {

    private val vrUrlData = MutableLiveData<CourseVrUrlResponseBean>()

    private val messageData = MutableLiveData<String>()

    val messages: LiveData<String> get() = messageData

    val vrUrl: LiveData<CourseVrUrlResponseBean> get() = vrUrlData

    /**
     * projectId is passed to requestCourseVrUrl before courseToken, the reverse of this method's
     * parameter order.
     */
    fun loadVrUrl(url: String, courseToken: String, projectId: String) {
        addDisposable(
                ApiRequests.requestCourseVrUrl(url, projectId, courseToken, object :
                        BaseObserver<CourseVrUrlResponseBean>(commonState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.CUSTOMIZE) {

                    override fun notifyFailure(t: CourseVrUrlResponseBean?, e: Throwable?) {
                        super.notifyFailure(t, e)
                        // The response bean's message wins over the throwable's; when both are
                        // null the message is an empty string. Either message may itself be null.
                        val errorMessage = when {
                            t != null -> t.message
                            e != null -> e.message
                            else -> ""
                        }
                        messageData.value = errorMessage
                    }

                    override fun handleResult(t: CourseVrUrlResponseBean) {
                        super.handleResult(t)
                        // Publishes the whole response bean; extracting the address is left to
                        // observers.
                        vrUrlData.value = t
                    }
                })
        )
    }
}
