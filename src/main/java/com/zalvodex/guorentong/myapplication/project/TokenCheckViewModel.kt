/*
 * Requests a login-status check and sorts the reply by its result code into three LiveData streams
 * that NewLiveActivity observes. Code 0 goes to result, codes 1100 through 1104 go to error, and
 * any other code becomes a message string. Replies can arrive through handleResult or
 * notifyFailure, and both apply the same split. In handleResult an unlisted code is thrown as a
 * GrtException instead of being posted.
 */
package com.zalvodex.guorentong.myapplication.project

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.ApiResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

/**
 * 用户状态检测
 */

class TokenCheckViewModel : BaseNetViewModel() {

    /**
     * The mutable backing fields stay private, so observers only see the read-only LiveData views
     * below. Because setValue is used, the callbacks that write them must run on the main thread.
     */
    private val errorData = MutableLiveData<ApiResponse>()

    private val resultData = MutableLiveData<ApiResponse>()
    private val messageData = MutableLiveData<String>()


    val result: LiveData<ApiResponse>
        get() = resultData

    val error: LiveData<ApiResponse>
        get() = errorData

    val message: LiveData<String>
        get() = messageData


    fun requestTokenCheck(url: String) {

        val uid = "YOUR_UID"
        addDisposable(
            ApiRequests.requestTokenCheck(
                url,
                object : BaseObserver<ApiResponse>(
                    commonState,
                    BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.NONE
                ) {


                    override fun notifyFailure(bean: ApiResponse?, t: Throwable?) {
                        super.notifyFailure(bean, t)
                        bean?.run {
                            // A reply body takes priority over the throwable, and with neither a
                            // fixed fallback message is posted. For example, a result code of 1102
                            // falls in 1100..1104 and lands in errorData, which leads the activity
                            // to show the login-expired dialog.
                            when (bean.resultCode?.toInt()) {

                                0 -> resultData.value = bean

                                in (1100..1104) -> {
                                    errorData.value = bean
                                }

                                else -> messageData.setValue("token异常")
                            }
                        } ?: t?.run {
                            messageData.setValue(t.message)
                        } ?: let {
                            messageData.setValue("token错误")
                        }
                    }

                    @Throws(GrtException::class)
                    override fun handleResult(atkReply: ApiResponse) {
                        super.handleResult(atkReply)
                        when (atkReply.resultCode?.toInt()) {
                            0 -> resultData.value = atkReply
                            in (1100..1104) -> {
                                errorData.value = atkReply
                            }

                            else -> throw GrtException(-1, "token异常")
                        }
                    }

                })
        )


    }


}
