/*
 * Loads the certification picture data for a project and class and publishes it through LiveData:
 * picInfo receives the response bean on success and message receives error text on failure. The
 * request goes through ApiRequests with an anonymous BaseObserver, and the returned Disposable is
 * registered with the base view model; null class or project ids are passed through unchanged.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.ProjectCertificationPicResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import io.reactivex.rxjava3.disposables.Disposable

class CertificationPicViewModel : BaseNetViewModel() {

    private val _message: MutableLiveData<String> = MutableLiveData()

    val message: LiveData<String>
        get() = _message

    private val _picInfo: MutableLiveData<ProjectCertificationPicResponseBean> = MutableLiveData()

    val picInfo: LiveData<ProjectCertificationPicResponseBean>
        get() = _picInfo

    fun requestCertificationPic(url: String, classID: String?, projectID: String?) {
        val lifeObserver: Disposable = ApiRequests.requestCertificationPic(url, classID, projectID,
                object : BaseObserver<ProjectCertificationPicResponseBean>(commonState, BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.DIALOG) {

                    override fun notifyFailure(t: ProjectCertificationPicResponseBean?, throwable: Throwable?) {
                        super.notifyFailure(t, throwable)

                        // A response body wins and its own message is used; without one, only a
                        // GrtException contributes its message, and any other throwable, or none
                        // at all, yields an empty string.
                        val errMsg = when {
                            t != null -> t.message
                            throwable is GrtException -> throwable.message
                            else -> ""
                        }

                        _message.value = errMsg
                    }


                    @Throws(GrtException::class)
                    override fun handleResult(result: ProjectCertificationPicResponseBean) {
                        super.handleResult(result)

                        _picInfo.value = result
                    }
                })
        addDisposable(lifeObserver)
    }

}
