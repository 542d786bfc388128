/*
 * Submits a sign-up for a selection root id, with the caller's form fields in fieldMap, and
 * publishes the outcome through LiveData. requestChooseSignUp registers an anonymous BaseObserver
 * with addDisposable. On success it writes the response to signUpResult, and on failure it writes
 * a message to errorMessage. Callers read both through read-only getters.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.ChooseSignUpResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

/**
 *   desc   :  选学项目报名ViewModel
 */
class ChooseSignUpViewModel : BaseNetViewModel() {

    private val signUpResult = MutableLiveData<ChooseSignUpResponseBean>();

    private val errorMessage = MutableLiveData<String>();

    public fun getErrorMessage(): LiveData<String> = errorMessage

    public fun getSignUpResult(): LiveData<ChooseSignUpResponseBean> = signUpResult

    /**
     * fieldMap goes to ApiRequests.requestChooseSignUp as is, and its keys and values are not
     * checked here. Unlike the config request, this one asks for LOADING_STYLE.CUSTOMIZE.
     */
    public fun requestChooseSignUp(url: String, rootSelId: String, fieldMap: MutableMap<String, String>) {
        addDisposable(ApiRequests.requestChooseSignUp(url, rootSelId, fieldMap, object : BaseObserver<ChooseSignUpResponseBean>
        (
                commonState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.CUSTOMIZE

        ) {
            override fun notifyFailure(e1: ChooseSignUpResponseBean?, e2: Throwable?) {
                super.notifyFailure(e1, e2)
                // super.notifyFailure runs first, so the base observer's own failure handling
                // comes before this update. The response's message is preferred over the
                // throwable's, and "" is the last fallback.
                errorMessage.setValue(if (e1 != null) e1.message else if (e2 != null) e2.message else "")
            }

            @Throws(GrtException::class)
            override fun handleResult(t: ChooseSignUpResponseBean) {
                super.handleResult(t)
                // Reached only if super.handleResult returns without throwing.
                signUpResult.setValue(t)
            }

        })
        )
    }

}
