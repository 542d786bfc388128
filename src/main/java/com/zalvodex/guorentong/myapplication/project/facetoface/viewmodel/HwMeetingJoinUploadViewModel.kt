/*
 * Joins a meeting and then uploads a live identity, in that fixed order. requestHwMeetingJoin
 * sends the join request, and its success callback starts requestHwMeetingUpload with the identity
 * URL, live course ID and identity it was given. Each request has its own pair of LiveData, one
 * for the response and one for the failure message, and observers read them through the getters as
 * read-only LiveData. A failure message comes from the response body when one exists, else from a
 * GrtException, else it is empty.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.ApiResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

/** 直播加入和上传状态 */
class HwMeetingJoinUploadViewModel : BaseNetViewModel() {

    private val joinResult = MutableLiveData<ApiResponse>()
    private val joinError  = MutableLiveData<String>()

    private val uploadResult = MutableLiveData<ApiResponse>()
    private val uploadError  = MutableLiveData<String>()

    fun getUploadError(): LiveData<String> {
        return uploadError
    }

    fun getUploadResult(): LiveData<ApiResponse> {
        return uploadResult
    }


    fun getJoinError(): LiveData<String> {
        return joinError
    }

    fun getJoinResult(): LiveData<ApiResponse> {
        return joinResult
    }

    /**
     * Holds the ID sent with the last join request, and callers can read it after
     * requestHwMeetingJoin runs.
     */
    var courseId = ""

    fun requestHwMeetingJoin(hwMeetingJoinUrl:String, hwMeetingIdentityUrl: String,projectId:String,liveCourseId:String,sourceType:String,identity: String){
        // 没有项目ID时使用直播课程ID
        this.courseId = if (projectId.isEmpty()) liveCourseId else projectId
        // Example: projectId "" with liveCourseId "L1" gives courseId "L1", while projectId "P9"
        // gives "P9" whatever liveCourseId is.
        addDisposable(ApiRequests.requestJoinHwMeeting(hwMeetingJoinUrl,courseId,sourceType,object :
            BaseObserver<ApiResponse>(commonState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE) {
            override fun notifyFailure(t1: ApiResponse?, t2: Throwable?) {
                super.notifyFailure(t1, t2)
                val msg = if (t1 != null){
                    t1.message
                }else if (t2 is GrtException){
                    t2.message
                }else{
                    ""
                }
                joinError.value = msg
            }

            override fun handleResult(t: ApiResponse) {
                super.handleResult(t)
                joinResult.value = t
                // The upload always uses liveCourseId, not the chosen courseId, and it is not
                // started from the failure callback when the join fails.
                requestHwMeetingUpload(hwMeetingIdentityUrl, liveCourseId, identity)
            }

        }))


    }

    /**
     * 上传直播标识
     * liveCourseId 课程ID
     * identity 直播标识
     */
    fun requestHwMeetingUpload(hwMeetingIdentityUrl:String,liveCourseId:String,identity:String){
        // This can also be called on its own, and each call registers its own disposable.
        addDisposable(ApiRequests.requestUploadHwMeetingIdentity(hwMeetingIdentityUrl,liveCourseId,identity,object : BaseObserver<ApiResponse>(commonState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE) {
            override fun notifyFailure(t1: ApiResponse?, t2: Throwable?) {
                super.notifyFailure(t1, t2)
                uploadError.value = if (t1 != null) {
                    t1.message
                }else if (t2 is GrtException){
                    t2.message
                }else {
                    ""
                }
            }

            override fun handleResult(t: ApiResponse) {
                super.handleResult(t)
                uploadResult.value = t

            }
        }))
    }
}
