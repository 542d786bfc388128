/*
 * Submits a certificate name for an organization, project and class to a URL the caller chooses,
 * so the same call serves both the apply and update flows. The raw ApiResponse goes to result and
 * any failure text goes to message. PersonalInformationActivity observes both streams and picks
 * only the endpoint.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.ApiResponse
import app.api.ErrorMessageUtils
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage

class ProjectCertificationViewModel : BaseNetViewModel() {
    private val resultLiveData = MutableLiveData<ApiResponse>()
    private val messageLiveData = MutableLiveData<String>()
    val message: LiveData<String> get() = messageLiveData
    val result: LiveData<ApiResponse> get() = resultLiveData

    fun requestProjectCertification(url: String, orgId:String,projectId: String, classId: String,studentName: String) {
        val disposable = ApiRequests.submitProjectCertification(
            url,
            orgId,
            projectId,
            classId,
            studentName,
            object : BaseObserver<ApiResponse>(
                commonState,
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.CUSTOMIZE
            ) {
                override fun notifyFailure(responseBean: ApiResponse?, t: Throwable?) {
                    super.notifyFailure(responseBean, t)
                    // A response body is mapped through getSmsErrorMessage using its resultCode
                    // and message. A throwable alone goes through ErrorMessageUtils, and with
                    // neither the text is empty.
                    val errorMessage = if (responseBean != null) {

                        getSmsErrorMessage(responseBean.resultCode, responseBean.message)
                    } else if (t != null) {
                        ErrorMessageUtils.getErrorMessage(t)
                    } else "";
                    // A null mapped message becomes an empty string, which the activity's observer
                    // ignores.
                    messageLiveData.value = errorMessage ?: ""
                }

                override fun handleResult(t: ApiResponse) {
                    super.handleResult(t)
                    // Posted whatever its resultCode; the activity treats only 0 as a successful
                    // submission.
                    resultLiveData.value = t
                }
            })
        addDisposable(disposable)
    }
}
