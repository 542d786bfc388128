/*
 * Loads an organisation student's info for a URL and an organisation id and publishes either the
 * bean or an error message through LiveData. Like the study-minutes request, it passes
 * ERROR_MODEL.NONE and LOADING_STYLE.NONE to BaseObserver. Each call adds a new, independent
 * request.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.OrgstudentInfoBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class OrgstudentInfoModel : BaseNetViewModel() {
    /**
     * This field is public and mutable; namedOrgStudentInfo exposes the same instance read-only.
     */
    val orgStudentInfo = MutableLiveData<OrgstudentInfoBean>()
    val errorMessage = MutableLiveData<String?>()

    val namedErrorMessage: LiveData<String?>
        get() = errorMessage

    val namedOrgStudentInfo: LiveData<OrgstudentInfoBean>
        get() = orgStudentInfo

    fun loadOrgStudentInfo(url: String, orgId: String) {
        addDisposable(ApiRequests.requestOrgStudentInfo(url, orgId, object : BaseObserver<OrgstudentInfoBean>(this.commonState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE) {
            @Throws(GrtException::class)
            override fun handleResult(orgstudentInfoBean: OrgstudentInfoBean) {
                super.handleResult(orgstudentInfoBean)
                // This is reached only when super.handleResult does not throw.
                orgStudentInfo.value = orgstudentInfoBean
            }

            override fun notifyFailure(orgstudentInfoBean: OrgstudentInfoBean?, th: Throwable?) {
                super.notifyFailure(orgstudentInfoBean, th)
                val failMessage: String? = if (orgstudentInfoBean != null) {
                    orgstudentInfoBean.failMessage()
                } else if (th != null) {
                    th.message
                } else {
                    ""
                }
                // A null from failMessage() or from Throwable.message becomes "", so the posted
                // error is never null.
                errorMessage.value = failMessage ?: ""
            }
        }))
    }
}
