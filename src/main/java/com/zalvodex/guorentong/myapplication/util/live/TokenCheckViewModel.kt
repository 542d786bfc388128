/*
 * Checks the current token against a fixed endpoint and sorts the reply into three observable
 * outcomes: an accepted response, a structured failure, or a plain message. requestTokenCheck
 * reads the URL from ApiUrls, so callers pass nothing. handleResult accepts only resultCode 0 and
 * throws GrtException for every other code. notifyFailure chooses between failDataLive and
 * messageLive.
 */
package com.zalvodex.guorentong.myapplication.util.live

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import app.util.ApiUrls

import app.api.ApiRequests
import app.api.ApiResponse

class TokenCheckViewModel : BaseNetViewModel() {
    private val tag: String = "TokenCheckViewModel"
    private val tokenCheckData: MutableLiveData<ApiResponse> = MutableLiveData()
    private val tokenCheckMessage: MutableLiveData<String> = MutableLiveData()

    //token check failure result
    private val tokenCheckFailData: MutableLiveData<ApiResponse> = MutableLiveData()

    val messageLive: LiveData<String> get() = tokenCheckMessage
    val dataLive: LiveData<ApiResponse> get() = tokenCheckData

    val failDataLive: LiveData<ApiResponse> get() = tokenCheckFailData
    //以上为向Activity共享Data数据

    //请求TokenCheck
    fun requestTokenCheck() {
        val url = ApiUrls.getInstance().tokenCheckUrl()
        val disposable = ApiRequests.requestTokenCheck(
            url,
            object :
                BaseObserver<ApiResponse>(
                    commonState,
                    BaseObserver.ERROR_MODEL.TOAST,
                    BaseObserver.LOADING_STYLE.DIALOG
                ) {
                override fun notifyFailure(bean: ApiResponse?, throwable: Throwable?) {
                    super.notifyFailure(bean, throwable)
                    // A failure that carries a response bean is forwarded as it is to failDataLive
                    // and skips the message stream.
                    if (bean != null) {
                        tokenCheckFailData.value = bean
                        return
                    }
                    if (throwable is GrtException) {
                        val e = throwable
                        // A GrtException whose code is not 2000 is rebuilt into an ApiResponse
                        // with that code and message, so code 1101 becomes resultCode 1101 on
                        // failDataLive. Code 2000 and other throwables fall through to
                        // messageLive.
                        if (e.code != 2000) {
                            tokenCheckFailData.value = ApiResponse().apply { resultCode = e.code; message = e.message }
                            return
                        }
                    }
                    tokenCheckMessage.value = throwable?.message ?: ""
                }

                @Throws(GrtException::class)
                override fun handleResult(bean: ApiResponse) {
                    super.handleResult(bean)
                    // resultCode is nullable. A null matches no branch and is thrown with code -1,
                    // while the codes 1100 through 1104 keep their own value in the thrown
                    // exception.
                    when (bean.resultCode) {
                        0 -> tokenCheckData.value = bean
                        1100, 1101, 1102, 1103, 1104 -> throw GrtException(bean.resultCode!!, "登陆异常")
                        else -> throw GrtException(-1, "计时异常")
                    }
                }
            }
        )
        addDisposable(disposable)
    }


}
