/*
 * Loads information items using filtering, ordering and page-size parameters passed straight
 * through to ApiRequests.requestInformationList, then republishes the whole response bean as
 * read-only LiveData. Failures become a message on errorMessage. The observer, built with
 * ERROR_MODEL.NONE and LOADING_STYLE.NONE, is the only writer of both streams.
 */
package com.zalvodex.guorentong.myapplication.study

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.InformationListResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class InformationListViewModel : BaseNetViewModel() {
    private val _informationList = MutableLiveData<InformationListResponseBean>()
    val informationList: LiveData<InformationListResponseBean> get() = _informationList
    private val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> get() = _errorMessage
    /**
     * All seven arguments are forwarded unchanged, in this order and without validation. The view
     * model keeps no state about earlier calls.
     */
    fun requestInformationList(
        url: String,
        flag: String,
        classid: String,
        col: Int,
        mode: Int,
        orderBy: Int,
        pageSize: Int
        ) {
        val d = ApiRequests.requestInformationList(url, flag, classid, col, mode, orderBy, pageSize,
            (object : BaseObserver<InformationListResponseBean>(
                commonState,
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.NONE
            ) {
                override fun notifyFailure(bean: InformationListResponseBean?, e: Throwable?) {
                    super.notifyFailure(bean, e)
                    // Message precedence is the bean message, then a GrtException message,
                    // otherwise an empty string. As a result, errorMessage is set on every failure
                    // callback.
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
                override fun handleResult(t: InformationListResponseBean) {
                    super.handleResult(t)
                    _informationList.value = t
                }
            })
        )
        addDisposable(d)
    }

}
