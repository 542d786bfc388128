/*
 * Submits train experience data through ApiRequests and turns the outcome into LiveData: a
 * successful response is stored in responseData after being stamped with the caller's flag, and a
 * failure becomes a string in messageData. requestSubmitTrainExperience creates a SubmitObserver
 * that writes straight into this view model's private fields, and it registers the returned
 * disposable with addDisposable. Callers see only the read-only LiveData that the getters return.
 */
package com.zalvodex.guorentong.myapplication.mine.train.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.SubmitTrainExperienceResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState

class SubmitTrainExperienceViewModel : BaseNetViewModel() {
    /** 响应 */
    private val responseData = MutableLiveData<SubmitTrainExperienceResponseBean>()
    /** 消息 */
    private val messageData = MutableLiveData<String>()

    /**
     * 消息
     */
    fun getMessageData(): LiveData<String> = messageData

    /**
     *  响应
     */
    fun getResponseData(): LiveData<SubmitTrainExperienceResponseBean> = responseData

    /**
     * flag does two jobs. It picks the loading style: FLAG_LAYOUT gives LAYOUT, and any other
     * value, FLAG_CUSTOMIZE included, gives CUSTOMIZE. It is also copied onto the response on
     * success.
     */
    fun requestSubmitTrainExperience(url: String, rootSelId: String,
                                     fieldMap: MutableMap<String, String>, flag: Int) {
        val disposable = ApiRequests.requestSubmitTrainExperience(
            url, rootSelId, fieldMap,
            SubmitObserver(
                flag, this,
                commonState, BaseObserver.ERROR_MODEL.TOAST,
                if(flag == FLAG_LAYOUT) BaseObserver.LOADING_STYLE.LAYOUT
                else BaseObserver.LOADING_STYLE.CUSTOMIZE
            ))
        addDisposable(disposable)
    }

    /**
     * A nested class, not an inner one, so the view model is passed in explicitly; because it is
     * nested it may still set the outer class's private LiveData.
     */
    class SubmitObserver(private val flag: Int,
                         private val viewModel: SubmitTrainExperienceViewModel,
                         state: BaseNetUIState,
                         errorModel: BaseObserver.ERROR_MODEL,
                         loadingStyle: BaseObserver.LOADING_STYLE) :
        BaseObserver<SubmitTrainExperienceResponseBean>(state, errorModel, loadingStyle) {

        override fun notifyFailure(response: SubmitTrainExperienceResponseBean?,
                                   e: Throwable?) {
            super.notifyFailure(response, e)
            // The server response's message wins over the exception's; when neither is present, an
            // empty string is posted.
            val message = if(response != null)
                response.message  // 获取错误消息
            else if(e != null)
                e.message
            else
                ""
            viewModel.messageData.value = message
        }

        override fun handleResult(t: SubmitTrainExperienceResponseBean) {
            super.handleResult(t)
            t.flag = flag
            viewModel.responseData.value = t
        }
    }

    companion object {
        // 加载样式为 CUSTOMIZE
        const val FLAG_CUSTOMIZE = 0
        // 加载样式为 LAYOUT
        const val FLAG_LAYOUT = 1
    }
}
