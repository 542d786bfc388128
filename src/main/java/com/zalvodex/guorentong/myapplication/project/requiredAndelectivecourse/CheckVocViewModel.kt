/*
 * Asks the server for a check result for one project and publishes the result or a failure
 * message. checkVoc builds the observer, passes it to ApiRequests.requestVocCheck, and registers
 * the returned disposable. Both LiveData fields are private and exposed read-only. The observer is
 * created with ERROR_MODEL.NONE and LOADING_STYLE.NONE.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.CheckVocBena
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

import app.api.ApiRequests

class CheckVocViewModel : BaseNetViewModel() {

    private val checkVocData = MutableLiveData<CheckVocBena>()

    private val messageData = MutableLiveData<String>()

    val messages: LiveData<String> get() = messageData

    val checkVocs: LiveData<CheckVocBena> get() = checkVocData

    fun checkVoc(url: String, projectId: String) {
        // The disposable is stored in a local variable first and registered afterwards, so
        // registration happens only once requestVocCheck has returned.
        val disposable = ApiRequests.requestVocCheck(url, projectId, object :
                BaseObserver<CheckVocBena>(commonState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE) {

            override fun notifyFailure(t: CheckVocBena?, e: Throwable?) {
                super.notifyFailure(t, e)

                // Message priority: failMessage() of a returned bean, then the throwable's
                // message, otherwise an empty string.
                val errorMessage = when {
                    t != null -> {
                        t.failMessage()
                    }
                    e != null -> {
                        e.message
                    }
                    else -> {
                        ""
                    }
                }
                // Falls back to an empty string when the chosen message is null, for example
                // when a throwable has no message.
                messageData.value = errorMessage ?: ""
            }

            override fun handleResult(t: CheckVocBena) {
                super.handleResult(t)
                // The bean is published as received, after super.handleResult has run.
                checkVocData.value = t
            }
        })
        addDisposable(disposable)
    }
}
