/*
 * Fetches an OrgOrStudentResponseBean for a selection root id and publishes it through LiveData.
 * requestOrgOrStudent hands an anonymous BaseObserver to ApiRequests and registers it with
 * addDisposable. A success is stored in orgOrStudent and a failure message in errorMessage, and
 * both are exposed read-only.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.OrgOrStudentResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

public class OrgOrStudentViewModel : BaseNetViewModel() {

    private val orgOrStudent = MutableLiveData<OrgOrStudentResponseBean>();

    private val errorMessage = MutableLiveData<String>();

    public fun getErrorMessage(): LiveData<String> = errorMessage

    public fun getOrgOrStudent(): LiveData<OrgOrStudentResponseBean> = orgOrStudent

    public fun requestOrgOrStudent(url: String, rootSelId: String) {
        // Both modes here are NONE, where most other requests shown use ERROR_MODEL.TOAST. A
        // caller that must react to a failure should observe getErrorMessage.
        addDisposable(ApiRequests.requestOrgOrStudent(url, rootSelId, object : BaseObserver<OrgOrStudentResponseBean>
            (
                commonState,
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.NONE

        ) {
            override fun notifyFailure(e1: OrgOrStudentResponseBean?, e2: Throwable?) {
                super.notifyFailure(e1, e2)
                // Falls back from the response's message to the throwable's message, then to an
                // empty string.
                errorMessage.setValue(if (e1 != null) e1.message else if (e2 != null) e2.message else "")
            }

            @Throws(GrtException::class)
            override fun handleResult(t: OrgOrStudentResponseBean) {
                super.handleResult(t)
                // Set only after super.handleResult returns normally.
                orgOrStudent.setValue(t)
            }

        })
        )
    }

}
