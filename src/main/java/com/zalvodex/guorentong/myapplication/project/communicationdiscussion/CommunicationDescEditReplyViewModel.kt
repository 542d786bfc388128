/*
 * Posts a reply to a discussion and reports the outcome through two LiveData streams. requestReply
 * passes the ids and content to ApiRequests.postReply, with an observer set to show no error UI of
 * its own and a custom loading style. The request is registered through addDisposable.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.ApiResponse
import app.api.ErrorMessageUtils
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage

/**
 * description        ：  讨论回复
 */

class CommunicationDescEditReplyViewModel : BaseNetViewModel() {


    private val replyData: MutableLiveData<ApiResponse> = MutableLiveData<ApiResponse>()
    private val messageData = MutableLiveData<String>()

    val reply: LiveData<ApiResponse>
        get() = replyData

    val message: LiveData<String>
        get() = messageData


    /**
     *
     回复
     */
    fun requestReply(url: String, replyId: String, groupId: Long, bbsId: String, content: String,) {
        addDisposable(
            ApiRequests.postReply(
                url,
                replyId, groupId, bbsId, content,
                object : BaseObserver<ApiResponse>(
                    commonState,
                    BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.CUSTOMIZE
                ) {

                    override fun notifyFailure(bean: ApiResponse?, t: Throwable?) {
                        super.notifyFailure(bean, t)
                        val message: String?
                        message = if (bean != null) {
                            getSmsErrorMessage(
                                bean.resultCode,
                                bean.message
                            )
                        } else {
                            t?.let { ErrorMessageUtils.getErrorMessage(it) } ?: ""
                        }
                        messageData.setValue(message)
                    }

                    @Throws(GrtException::class)
                    override fun handleResult(atkReply: ApiResponse) {
                        super.handleResult(atkReply)
                        // Any successful reply is passed on unchanged. Unlike the token check, no
                        // result code is inspected here, so observers of reply must check the code
                        // themselves.
                        replyData.value = atkReply
                    }
                })
        )
    }

}
