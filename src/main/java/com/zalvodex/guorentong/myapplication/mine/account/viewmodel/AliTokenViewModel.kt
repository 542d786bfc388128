/*
 * Requests an AliTokenResponseBean for a name, ID number and business ID at the given URL,
 * publishing the bean on success or a failure text otherwise. It is the only model in this set
 * that uses the DIALOG loading style. Errors use the TOAST model, and the subscription is
 * registered with the base view model.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.AliTokenResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

import app.api.ApiRequests

class AliTokenViewModel : BaseNetViewModel() {
    val result = MutableLiveData<AliTokenResponseBean>()
    val message = MutableLiveData<String>()



    /**
     * Forwards straight to ApiRequests.requestAliToken; each call starts a fresh request and does
     * not cancel an earlier one.
     */
    fun requestAliToken2(
        name: String,
        idNum: String,
        bizId: String,
        url: String
    ) {
        val disposable = ApiRequests.requestAliToken(
            name,
            idNum,
            bizId,
            url,
            object : BaseObserver<AliTokenResponseBean>(
                commonState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun notifyFailure(bean: AliTokenResponseBean?, error: Throwable?) {
                    super.notifyFailure(bean, error)
                    // The text is used raw, with no result-code lookup, and a null error message
                    // passes through as null.
                    message.value = when {
                        bean != null -> bean.message
                        error != null -> error.message
                        else -> ""
                    }
                }

                override fun handleResult(t: AliTokenResponseBean) {
                    super.handleResult(t)
                    result.value = t
                }
            }
        )
        addDisposable(disposable)
    }

}
