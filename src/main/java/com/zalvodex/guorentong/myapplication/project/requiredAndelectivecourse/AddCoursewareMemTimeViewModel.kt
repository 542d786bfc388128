/*
 * Submits one study-time record for a courseware video and publishes either the server response or
 * a failure message. addCourseware forwards its seven arguments to ApiRequests.requestSubmitRecord
 * together with an observer tied to commonState. The returned disposable is registered through
 * addDisposable. The two MutableLiveData fields are public, and each is also exposed as a
 * read-only LiveData property.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

import app.api.ApiRequests
import app.api.ApiResponse

class AddCoursewareMemTimeViewModel : BaseNetViewModel() {

    val coursewareData = MutableLiveData<ApiResponse>()

    val messageData = MutableLiveData<String>()

    val messages: LiveData<String> get() = messageData

    val courseware: LiveData<ApiResponse> get() = coursewareData

    /**
     * The arguments are passed to requestSubmitRecord in the same order they are declared here.
     * Each call sends a new request; nothing here prevents duplicate submissions.
     */
    fun addCourseware(url: String, memberId: String, courseId: String, videoId: String, validTime: Int, imageTime: Long, checkType: Int) {
        addDisposable(
                ApiRequests.requestSubmitRecord(url, memberId, courseId, videoId, validTime, imageTime, checkType, object :
                        BaseObserver<ApiResponse>(commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {

                    override fun notifyFailure(t: ApiResponse?, e: Throwable?) {
                        super.notifyFailure(t, e)

                        // A failed response's failMessage() is used first, then the throwable's
                        // message. Unlike CheckVocViewModel there is no null fallback, so a
                        // throwable without a message publishes null.
                        val errorMessage = when {
                            t != null -> {
                                t.failMessage()
                            }
                            e != null -> {
                                e.message
                            }
                            else -> {
                                ""
                            }
                        }
                        messageData.value = errorMessage
                    }

                    override fun handleResult(t: ApiResponse) {
                        super.handleResult(t)
                        // Success publishes the full ApiResponse; callers must inspect it
                        // themselves, since no field is checked here.
                        coursewareData.value = t
                    }
                })
        )
    }
}
