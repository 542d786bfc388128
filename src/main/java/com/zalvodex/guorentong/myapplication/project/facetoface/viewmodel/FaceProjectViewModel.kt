/*
 * Loads one face-to-face project description for the given url and subid and publishes the
 * outcome. A successful response is posted to descLiveData, and a failure posts a text message to
 * messageLiveData. The request is wrapped in a BaseObserver built from the shared commonState and
 * the chosen error and loading styles. Its subscription is handed to addDisposable.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.api.ApiRequests

import com.zalvodex.guorentong.myapplication.bean.FaceProjectDescBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class FaceProjectViewModel : BaseNetViewModel() {
    private val descData = MutableLiveData<FaceProjectDescBean>()
    private val messageData = MutableLiveData<String>()

    val messageLiveData: LiveData<String>
        get() = messageData
    val descLiveData: LiveData<FaceProjectDescBean>
        get() = descData

    fun requestFaceProject(
        url: String, subid: String,
        errorStyle: BaseObserver.ERROR_MODEL = BaseObserver.ERROR_MODEL.LAYOUT,
        loadingStyle: BaseObserver.LOADING_STYLE = BaseObserver.LOADING_STYLE.LAYOUT
    ) {
        ApiRequests.requestFaceProjectDesc(url, subid, object : BaseObserver<FaceProjectDescBean>(commonState, errorStyle, loadingStyle) {

            override fun notifyFailure(bean: FaceProjectDescBean?, error: Throwable?) {
                super.notifyFailure(bean, error)
                // The server bean's own message is used first. A GrtException's message is used
                // only when no bean came back, and any other error yields an empty string.
                val msg = if (bean != null) bean.message else if (error is GrtException) error.message else ""
                messageData.value = msg
            }

            override fun handleResult(data: FaceProjectDescBean) {
                super.handleResult(data)
                descData.value = data
            }
        }).let(this::addDisposable)
    }
}
