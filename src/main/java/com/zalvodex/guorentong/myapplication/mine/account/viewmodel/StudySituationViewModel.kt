/*
 * Fetches study-situation data from a given URL and exposes the response bean or a failure
 * message. requestStudySituation registers the request with addDisposable. Unlike the account view
 * models, it passes ERROR_MODEL.TOAST and LOADING_STYLE.NONE to its BaseObserver.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.StudySituationResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class StudySituationViewModel : BaseNetViewModel() {
    private val _result = MutableLiveData<StudySituationResponseBean>()
    val result: LiveData<StudySituationResponseBean> get() = _result

    private val _message = MutableLiveData<String>()
    val message: LiveData<String> get() = _message

    fun requestStudySituation(url:String) {
        addDisposable(
            ApiRequests.requestStudySituation(
                url,
                object : BaseObserver<StudySituationResponseBean>(
                    commonState,
                    BaseObserver.ERROR_MODEL.TOAST,
                    BaseObserver.LOADING_STYLE.NONE,
                ) {
                    override fun notifyFailure(
                        bean: StudySituationResponseBean?,
                        throwable: Throwable?
                    ) {
                        super.notifyFailure(bean, throwable)
                        // The text is taken directly from bean.message or throwable.message.
                        // Nothing passes through getSmsErrorMessage or ErrorMessageUtils, and an
                        // empty string is used when both bean and throwable are null.
                        val message = if (bean != null) bean.message else if (throwable != null) throwable.message else ""
                        _message.value = message
                    }

                    override fun handleResult(t: StudySituationResponseBean) {
                        super.handleResult(t)
                        // Success publishes only the bean; message keeps any earlier failure text.
                        _result.value = t
                    }
                })
        )
    }
}
