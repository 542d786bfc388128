/*
 * Reports an identity-certification state change to the server and publishes the reply.
 * requestUpdateCertificationState forwards name, IDnum, bizId, type, status, orgId, projectId and
 * url to ApiRequests unchanged, with an observer that shows a loading dialog and toasts errors. On
 * success the full ApiResponse lands in certificationResult; on failure a text goes to
 * messageLiveData. The subscription is tracked by addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import app.api.ApiRequests
import app.api.ApiResponse

class UpdateCertificationStateViewModel: BaseNetViewModel(){

    companion object

    /**定义其余数据信息*/
    val certificationResult = MutableLiveData<ApiResponse>()
    private val message = MutableLiveData<String>()



    /*定义操作*/
    val messageLiveData: LiveData<String> get() = message



    /* 向服务器发送请求*/
    fun requestUpdateCertificationState(
        name: String,
        IDnum: String,
        bizId: String,
        type: Int,
        status: Int,
        orgId: String,
        projectId: String,
        url: String
    ) {

        val observable = ApiRequests.requestUpdateCertificationState(
            name, IDnum, bizId, type, status, orgId, projectId, url,
            object: BaseObserver<ApiResponse>(commonState,
                model = BaseObserver.ERROR_MODEL.TOAST,
                loadingStyle = BaseObserver.LOADING_STYLE.DIALOG) {

                override fun notifyFailure(bean: ApiResponse?, e: Throwable?) {
                    super.notifyFailure(bean, e)
                    // Takes the response message first, then the exception message, and falls back
                    // to an empty string when both are null.
                    message.value = if (bean != null) bean.message else if (e != null) e.message else ""
                }

                //服务器成功返回信息的解析
                override fun handleResult(bean: ApiResponse) {
                    super.handleResult(bean)
                    certificationResult.value = bean
                }
            })

        addDisposable(observable)
    }

}
