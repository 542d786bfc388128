/*
 * Loads finance statistics through ApiRequests and publishes the outcome as LiveData.
 * requestFinance passes a BaseObserver bound to commonState, which the fragment binds. Successful
 * beans go to financeData and failure text goes to errorMessage. Each returned disposable is
 * handed to addDisposable from BaseNetViewModel.
 */
package com.zalvodex.guorentong.myapplication.mine.managementend

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.MgtEndStatisticsFinanceBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class MgtEndStatisticsFinanceViewMode :BaseNetViewModel() {

    private val financeLiveData = MutableLiveData<MgtEndStatisticsFinanceBean>()

    private val errorLiveData = MutableLiveData<String>()

    val errorMessage: LiveData<String>
        get() = errorLiveData

    val financeData: LiveData<MgtEndStatisticsFinanceBean>
        get() = financeLiveData

    fun requestFinance(url: String, trainingYear: String, orgId: String ) {
        val disposable = ApiRequests.requestStatisticsFinance(url, trainingYear, orgId, object : BaseObserver<MgtEndStatisticsFinanceBean>(commonState, BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.DIALOG) {
            override fun notifyFailure(bean: MgtEndStatisticsFinanceBean?, e1: Throwable?) {
                super.notifyFailure(bean, e1)
                // Prefers the bean's message. A non-null bean whose message is null yields an
                // empty string even when e1 has a message, and when both are null the result is
                // also empty.
                errorLiveData.value = if (bean != null) bean.message ?: "" else e1?.message ?: ""
            }

            override fun handleResult(t: MgtEndStatisticsFinanceBean) {
                super.handleResult(t)
                financeLiveData.value = t
            }
        })
        addDisposable(disposable)
    }
}
