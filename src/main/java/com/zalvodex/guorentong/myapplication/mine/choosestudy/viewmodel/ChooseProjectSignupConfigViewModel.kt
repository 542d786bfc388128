/*
 * Fetches the sign-up configuration for a selection root id and publishes it through LiveData. A
 * caller observes getSignupConfig and getErrorMessage, then calls requestSignupConfig. The
 * anonymous BaseObserver routes a success into signupConfig and a failure into errorMessage. The
 * request is registered with addDisposable and asks for no loading style.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.StudentSignUpConfigResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

/**
 *    desc   :  选学项目方向报名配置ViewModel
 *
 */
class ChooseProjectSignupConfigViewModel : BaseNetViewModel() {

    /**
     * Only handleResult writes this; outside code reaches it as read-only LiveData through
     * getSignupConfig.
     */
    private val signupConfig = MutableLiveData<StudentSignUpConfigResponseBean>();

    private val errorMessage = MutableLiveData<String>();

    public fun getErrorMessage(): LiveData<String> = errorMessage

    public fun getSignupConfig(): LiveData<StudentSignUpConfigResponseBean> = signupConfig

    public fun requestSignupConfig(url: String, rootSelId: String) {
        addDisposable(ApiRequests.requestStudentSignUpConfig(url, rootSelId, object : BaseObserver<StudentSignUpConfigResponseBean>
        (
                commonState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.NONE
        ) {
            override fun notifyFailure(e1: StudentSignUpConfigResponseBean?, e2: Throwable?) {
                super.notifyFailure(e1, e2)
                // The response's message is used first, then the throwable's message; with
                // neither, an empty string is posted.
                errorMessage.setValue(if (e1 != null) e1.message else if (e2 != null) e2.message else "")
            }

            @Throws(GrtException::class)
            override fun handleResult(t: StudentSignUpConfigResponseBean) {
                super.handleResult(t)
                // super.handleResult runs first, so if it throws GrtException the value is never
                // set.
                signupConfig.setValue(t)
            }

        })
        )
    }
}
