/*
 * Asks the server for the information that decides whether the user can check in to a project, and
 * publishes the raw response unchanged. The observer uses the toast error model and the dialog
 * loading style. On failure it also posts a text to errorMessage.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCheckNeedInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

/**
 * 能否签到需要的信息VM
 */
class FaceProjectCheckNeedInfoViewModel : BaseNetViewModel() {

    private val needInfoResult = MutableLiveData<FaceProjectCheckNeedInfoResponseBean>()
    fun getNeedInfoResult(): LiveData<FaceProjectCheckNeedInfoResponseBean> {
        return needInfoResult
    }

    private val errorMessage = MutableLiveData<String>()
    fun getErrorMessage(): LiveData<String> {
        return errorMessage
    }

    fun requestNeedInfo(
        url: String,
        projectId: String,
        loginUserId: String,
        rootSelId: String
    ) {
        // The request is keyed by project id, the logged-in user id and rootSelId, which are
        // passed through as they are.
        val disposable =
            ApiRequests.requestFaceCheckNeedInfo(
                url,
                projectId,
                loginUserId,
                rootSelId,
                object : BaseObserver<FaceProjectCheckNeedInfoResponseBean>(
                    commonState,
                    BaseObserver.ERROR_MODEL.TOAST,
                    BaseObserver.LOADING_STYLE.DIALOG
                ) {
                    override fun notifyFailure(
                        bean: FaceProjectCheckNeedInfoResponseBean?,
                        error: Throwable?
                    ) {
                        super.notifyFailure(bean, error)
                        // This observer uses the toast error model, yet it also posts the text so
                        // that the screen can react. The text is the bean's message first, then a
                        // GrtException's message, and otherwise an empty string.
                        errorMessage.value = bean?.message
                            ?: if (error != null && error is GrtException) error.message else ""
                    }

                    override fun handleResult(t: FaceProjectCheckNeedInfoResponseBean) {
                        super.handleResult(t)
                        // The bean is published without any filtering or copying, so observers
                        // receive exactly what the observer delivered.
                        needInfoResult.value = t
                    }
                }
            )
        addDisposable(disposable)
    }
}
