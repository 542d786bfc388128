/*
 * Sends a card authentication request to a caller-given URL and reports the outcome through two
 * LiveData streams: the response on success, a message on failure. BaseObserver is built with
 * commonState, toast-style errors and a waiting dialog, and the subscription is kept through
 * addDisposable.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.tjzj

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.api.ApiRequests
import app.api.ApiResponse

import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

/**
 * @Description 卡片认证接口
 */
class TjzjCardAuthenticationViewModel: BaseNetViewModel() {
    private val tag = "TjzjCardAuthenticationViewModel"

    /**
     * Written only inside the observer callbacks; the getters hand out read-only LiveData views of
     * these fields.
     */
    private val resultLiveData = MutableLiveData<ApiResponse>()
    private val errorLiveData = MutableLiveData<String>()

    fun getErrorLiveData(): LiveData<String> = errorLiveData
    fun getResultLiveData(): LiveData<ApiResponse> = resultLiveData

    /**
     * @Description 卡片认证请求
     * @param url String 请求地址
     * */
    fun requestCardAuthentication(url: String){
        val disposable = ApiRequests.requestTjzjCardAuthentication(url
            ,object : BaseObserver<ApiResponse>(
                commonState,
                BaseObserver.ERROR_MODEL.TOAST,//异常时弹出提示
                BaseObserver.LOADING_STYLE.DIALOG//使用弹窗显示等待
            ) {
                // The message is picked in this order: the failed response's message, then a
                // GrtException's message, then the fixed no-network text for any other Throwable,
                // and an empty string when both are null. super runs first so the base toast and
                // loading handling still happens.
                override fun notifyFailure(bean: ApiResponse?, error: Throwable?) {
                    super.notifyFailure(bean, error)
                    val errorMsg = when {

                        bean != null -> bean.message

                        error != null -> if (error is GrtException){
                            error.message
                        }else "当前网络不可用，请检查你的网络"

                        else -> ""
                    }
                    errorLiveData.value = errorMsg
                }

                override fun handleResult(t: ApiResponse) {
                    super.handleResult(t)
                    resultLiveData.value = t
                }
            })
        addDisposable(disposable)
    }
}
