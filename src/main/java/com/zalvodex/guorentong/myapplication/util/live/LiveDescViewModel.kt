/*
 * Fetches live-stream details for a given URL and exposes the outcome through two read-only
 * LiveData streams. requestLiveDesc hands an anonymous BaseObserver to ApiRequests. A successful
 * result lands in descLive and a failure lands in messageLive as text. The returned disposable is
 * registered with the base view model.
 */
package com.zalvodex.guorentong.myapplication.util.live

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.LiveDescResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import app.api.ApiRequests

class LiveDescViewModel : BaseNetViewModel() {
    private val descData: MutableLiveData<LiveDescResponseBean> = MutableLiveData()
    private val descMessage: MutableLiveData<String> = MutableLiveData()

    val messageLive: LiveData<String> get() = descMessage
    val descLive: LiveData<LiveDescResponseBean> get() = descData

    //以上为向Activity共享Data数据

    //请求直播详情
    fun requestLiveDesc(url: String) {
        val disposable = ApiRequests.requestLiveDesc(
            url,
            object :
                BaseObserver<LiveDescResponseBean>(
                    commonState,
                    BaseObserver.ERROR_MODEL.TOAST,
                    BaseObserver.LOADING_STYLE.CUSTOMIZE
                ) {
                override fun notifyFailure(bean: LiveDescResponseBean?, throwable: Throwable?) {
                    super.notifyFailure(bean, throwable)
                    // Uses the bean's own failure text first, then the throwable's message, and
                    // posts an empty string when both are null, so observers never receive null.
                    descMessage.value = bean?.failMessage() ?: throwable?.message ?: ""
                }

                @Throws(GrtException::class)
                override fun handleResult(bean: LiveDescResponseBean) {
                    super.handleResult(bean)
                    descData.value = bean
                }
            }
        )
        addDisposable(disposable)
    }

}
