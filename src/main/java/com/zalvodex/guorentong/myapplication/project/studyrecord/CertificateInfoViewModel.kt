/*
 * Fetches certificate details for one org, project and class and exposes the outcome as two
 * LiveData streams: the response bean on info when the call succeeds, and readable error text on
 * message when it fails. requestCertificateInfo hands an anonymous BaseObserver to ApiRequests and
 * registers the returned Disposable with the base view model, so the subscription is tied to that
 * view model's cleanup.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.ErrorMessageUtils
import com.zalvodex.guorentong.myapplication.bean.CertificateInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage
import io.reactivex.rxjava3.disposables.Disposable

class CertificateInfoViewModel : BaseNetViewModel() {

    private val _message: MutableLiveData<String> = MutableLiveData()

    val message: LiveData<String>
        get() = _message

    private val _info: MutableLiveData<CertificateInfoResponseBean> = MutableLiveData()

    val info: LiveData<CertificateInfoResponseBean>
        get() = _info

    fun requestCertificateInfo(url: String, orgId: String, projectId: String, classId: String) {

        val lifeObserver: Disposable = ApiRequests.requestCertificateInfo(
                url,
                orgId,
                projectId,
                classId,
                object : BaseObserver<CertificateInfoResponseBean>(commonState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.CUSTOMIZE) {

                    override fun notifyFailure(t: CertificateInfoResponseBean?, throwable: Throwable?) {
                        super.notifyFailure(t, throwable)
                        // Picks the text in order: a response body maps its resultCode and message
                        // through getSmsErrorMessage, otherwise the throwable is turned into text
                        // by ErrorMessageUtils, and with neither the message is an empty string.
                        val m: String? = if (t != null) {
                            getSmsErrorMessage(t.resultCode, t.message)
                        } else if (throwable != null) {
                            ErrorMessageUtils.getErrorMessage(throwable)
                        } else {
                            ""
                        }
                        // Assigned through value rather than postValue, so LiveData requires this
                        // callback to run on the main thread.
                        _message.value = m!!
                    }

                    @Throws(GrtException::class)
                    override fun handleResult(result: CertificateInfoResponseBean) {
                        super.handleResult(result)

                        _info.value = result
                    }

                }
        )

        addDisposable(lifeObserver)
    }
}
