/*
 * Requests the user selection from a given url and publishes either the returned UserSelBean or an
 * error text through two LiveData fields. The observer shows a loading dialog, and its callbacks
 * fill whichever field matches the outcome.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.api.ApiRequests

import com.zalvodex.guorentong.myapplication.bean.UserSelBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class UserSelViewModel : BaseNetViewModel() {

    private val selBeanLiveData: MutableLiveData<UserSelBean> = MutableLiveData()


    private val messageLiveData: MutableLiveData<String> = MutableLiveData()
    fun getMessageLiveData(): LiveData<String> {
        return messageLiveData;
    }

    fun getSelBeanLiveData(): LiveData<UserSelBean> {
        return selBeanLiveData;
    }


    fun requestUserSel(url: String?) {
        val disposable = ApiRequests.requestUserSelection(
            url,
            object : BaseObserver<UserSelBean>(
                commonState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun notifyFailure(bean: UserSelBean?, e: Throwable?) {
                    super.notifyFailure(bean, e)
                    // The bean's failMessage takes priority over the exception's message; if
                    // neither is present, or the chosen one is null, an empty string is published.
                    val message = if (bean != null) bean.failMessage() else if (e != null) e.message else ""
                    messageLiveData.value = message ?: ""
                }

                override fun handleResult(t: UserSelBean) {
                    super.handleResult(t)
                    selBeanLiveData.value = t
                }
            }
        )
        addDisposable(disposable)
    }

}
