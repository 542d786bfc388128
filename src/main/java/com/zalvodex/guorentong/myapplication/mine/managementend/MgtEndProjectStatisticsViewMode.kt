/*
 * Loads one project's statistics over the network and republishes the outcome as LiveData. A
 * successful response goes to statistics, and a failure's text goes to message. commonState is
 * passed into the observer and carries the loading-dialog and layout-error state that the fragment
 * observes.
 */
package com.zalvodex.guorentong.myapplication.mine.managementend

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.MgtEndProjectStatisticsListBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class MgtEndProjectStatisticsViewMode : BaseNetViewModel() {

    /**
     * Kept private and mutable here, so the fragment sees only the read-only statistics and
     * message views below.
     */
    private val statisticsLiveData: MutableLiveData<MgtEndProjectStatisticsListBean> = MutableLiveData()
    private val messageLiveData: MutableLiveData<String> = MutableLiveData()

    val message: LiveData<String>
        get() = messageLiveData
    val statistics:
            LiveData<MgtEndProjectStatisticsListBean>
        get() = statisticsLiveData

    fun loadStatistics(url: String, projectId: String, orgId: String) {
        val disposable =
            ApiRequests.requestProjectStatisticsList(
                url,
                projectId,
                orgId,
                object : BaseObserver<MgtEndProjectStatisticsListBean>(
                    commonState,
                    BaseObserver.ERROR_MODEL.LAYOUT,
                    BaseObserver.LOADING_STYLE.DIALOG
                ) {
                    override fun handleResult(outputBean: MgtEndProjectStatisticsListBean) {
                        super.handleResult(outputBean)
                        statisticsLiveData.value = outputBean
                    }

                    override fun notifyFailure(outputBean: MgtEndProjectStatisticsListBean?, throwable: Throwable?) {
                        super.notifyFailure(outputBean, throwable)
                        // Uses the server's message first, then the exception's message, and only
                        // then an empty string.
                        val msg:String= outputBean?.message ?: throwable?.message ?: ""
                        messageLiveData.value = msg
                    }
                }
            )
        // Registers the subscription with the base class through addDisposable.
        addDisposable(disposable)
    }
}
