/*
 * Asks the server about joining, via a caller-given URL, and republishes the answer as read-only
 * LiveData, while failures become a message on a second stream. Each field pairs a private
 * MutableLiveData, set only inside the observer, with a public LiveData getter.
 */
package com.zalvodex.guorentong.myapplication.study

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.CheckWhetherJoinBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class CheckWhetherJoinModel : BaseNetViewModel() {
    private val _joinCheckResult = MutableLiveData<CheckWhetherJoinBean>()
    val joinCheckResult: LiveData<CheckWhetherJoinBean> get() = _joinCheckResult
    private val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> get() = _errorMessage

    /**
     * Each call issues a new request and adds a new disposable. When calls overlap, whichever
     * callback fires last decides the LiveData value.
     */
    fun requestCheckWhetherJoin(url:String) {
        val d = ApiRequests.requestJoinCheck(
            url,
            (object : BaseObserver<CheckWhetherJoinBean>(
                commonState,
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.NONE
            ) {
                override fun notifyFailure(bean: CheckWhetherJoinBean?, e: Throwable?) {
                    super.notifyFailure(bean, e)
                    // A returned bean supplies its own message. Only a GrtException contributes
                    // its message, and every other case posts an empty string.
                    val msg = if (bean != null) {
                        bean.message
                    } else if (e != null && e is GrtException) {
                        e.message
                    } else {
                        ""
                    }
                    _errorMessage.value = msg
                }

                @Throws(GrtException::class)
                override fun handleResult(t: CheckWhetherJoinBean) {
                    super.handleResult(t)
                    _joinCheckResult.value = t
                }
            })
        )
        addDisposable(d)
    }
}
