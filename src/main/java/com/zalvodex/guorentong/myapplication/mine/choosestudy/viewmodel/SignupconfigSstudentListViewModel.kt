/*
 * Fetches the student list for a sign-up configuration by selection root id and publishes it
 * through LiveData. requestSignupconfigStudentList registers an anonymous BaseObserver with
 * addDisposable, using TOAST errors and no loading style. A success goes to studentList and a
 * failure message to errorMessage. Unlike its siblings, this class never posts a null message.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.SignupconfigSstudentListBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

/**
 *  desc   :  报名配置学员列表ViewModel
 */
public class SignupconfigSstudentListViewModel : BaseNetViewModel() {

    private val studentList = MutableLiveData<SignupconfigSstudentListBean>();

    private val errorMessage = MutableLiveData<String>();

    public fun getErrorMessage(): LiveData<String> = errorMessage

    /**
     * Read-only view, so only handleResult can change the list.
     */
    public fun getStudentList(): LiveData<SignupconfigSstudentListBean> = studentList

    public fun requestSignupconfigStudentList(url: String, rootSelId: String) {
        addDisposable(ApiRequests.requestSignUpStudentList(url, rootSelId, object : BaseObserver<SignupconfigSstudentListBean>
            (
                commonState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.NONE

        ) {
            override fun notifyFailure(e1: SignupconfigSstudentListBean?, e2: Throwable?) {
                super.notifyFailure(e1, e2)
                // The response's message is preferred over the throwable's, and "" is used when
                // both are null.
                val message = if (e1 != null) e1.message else if (e2 != null) e2.message else ""
                // The chosen message can itself be null, for example from a throwable built
                // without one. The elvis operator then posts "" instead of null.
                errorMessage.setValue(message ?: "")
            }

            @Throws(GrtException::class)
            override fun handleResult(t: SignupconfigSstudentListBean) {
                super.handleResult(t)
                // Set only after super.handleResult returns normally.
                studentList.setValue(t)
            }

        })
        )
    }
}
