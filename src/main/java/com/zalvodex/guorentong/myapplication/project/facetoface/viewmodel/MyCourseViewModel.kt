/*
 * Loads the member's course description for one course and exposes it as LiveData, with a separate
 * LiveData carrying the failure message.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.MyCourseDescBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

/**
 * Observers should watch both getCourseDesc and getCourseError, because the success callback sets
 * one and the failure callback sets the other.
 */
class MyCourseViewModel : BaseNetViewModel() {

    private val courseDesc = MutableLiveData<MyCourseDescBean>()
    private val courseError = MutableLiveData<String>()

    fun getCourseError(): LiveData<String> {
        return courseError
    }

    fun getCourseDesc(): LiveData<MyCourseDescBean> {
        return courseDesc
    }

    /**
     * 从服务器获取我的课程信息
     */
    fun requestMyCourseInfo(url:String, courseId:String?) {
        // courseId is nullable and passes to the request unchanged. Unlike the other requests in
        // these view models, this one uses ERROR_MODEL.LAYOUT, together with the DIALOG loading
        // style.
        addDisposable(ApiRequests.requestMyCourseDesc(url,courseId, object :
            BaseObserver<MyCourseDescBean>(commonState, BaseObserver.ERROR_MODEL.LAYOUT
                , BaseObserver.LOADING_STYLE.DIALOG) {
            override fun notifyFailure(t1: MyCourseDescBean?, t2: Throwable?) {
                super.notifyFailure(t1, t2)
                // Messages are chosen in the same order as elsewhere: the body message first, then
                // the GrtException message, else an empty string.
                val msg = if (t1 != null) {
                    t1.message
                } else if(t2 is GrtException){
                    t2.message
                } else {
                    ""
                }
                //自定义错误信息
                courseError.value = msg
            }
            override fun handleResult(t: MyCourseDescBean) {
                super.handleResult(t)
                courseDesc.value = t
            }
        }))
    }
}
