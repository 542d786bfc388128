/*
 * Requests the enroll-index data for a project and publishes the result or an error message
 * through LiveData. Only url and platformId are sent, so the observer carries projectId and copies
 * it into the response data for observers. Failures publish bean.failMessage(), else the
 * exception's message, else an empty string.
 */
package com.zalvodex.guorentong.myapplication.openProject

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.ProjectEnrollIndexhandleResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState
import io.reactivex.rxjava3.disposables.Disposable

class ProjectEnrollIndexhandleViewModel : BaseNetViewModel() {
    val responseLiveData = MutableLiveData<ProjectEnrollIndexhandleResponseBean?>()
    val messageLiveData = MutableLiveData<String?>()

    val enrollMessage: LiveData<String?>
        get() = messageLiveData

    val enrollResult: LiveData<ProjectEnrollIndexhandleResponseBean?>
        get() = responseLiveData

    fun requestProjectEnroll(url: String, projectId: String, platformId: String) {
        val disposable: Disposable = ApiRequests.requestEnrollIndex(url, platformId, EnrollObserver(projectId, this, commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG))
        addDisposable(disposable)
    }

    class EnrollObserver(
        private val projectId: String,
        private val viewModel: ProjectEnrollIndexhandleViewModel,
        state: BaseNetUIState,
        errorModel: BaseObserver.ERROR_MODEL,
        style: BaseObserver.LOADING_STYLE
    ) : BaseObserver<ProjectEnrollIndexhandleResponseBean>(state, errorModel, style) {
        override fun handleResult(bean: ProjectEnrollIndexhandleResponseBean) {
            super.handleResult(bean)
            // Written before setValue, so observers see the projectId this request was made for.
            bean.data.projectId = projectId
            viewModel.responseLiveData.setValue(bean)
        }

        override fun notifyFailure(bean: ProjectEnrollIndexhandleResponseBean?, e: Throwable?) {
            super.notifyFailure(bean, e)
            val message = if (bean != null) bean.failMessage() else if (e != null) e.message else ""
            viewModel.messageLiveData.setValue(message)
        }
    }
}
