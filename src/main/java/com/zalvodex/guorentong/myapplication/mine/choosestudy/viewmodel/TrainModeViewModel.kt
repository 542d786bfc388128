/*
 * Loads train mode data from a given URL and publishes the outcome through two read-only LiveData
 * streams, one for the parsed response and one for a failure message. requestTrainMode builds a
 * BaseObserver tied to the inherited commonState and hands it to ApiRequests. The observer's
 * callbacks write to the private MutableLiveData fields, which callers read only through the
 * getters. The returned subscription is handed to the base class's addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.TrainModeResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

import app.api.ApiRequests

class TrainModeViewModel : BaseNetViewModel() {

    private val errorMessage: MutableLiveData<String> = MutableLiveData<String>()

    private val trainModeResult: MutableLiveData<TrainModeResponseBean?> = MutableLiveData<TrainModeResponseBean?>()
    fun getErrorMessage(): LiveData<String> = errorMessage

    fun getTrainModeResult(): LiveData<TrainModeResponseBean?> = trainModeResult

    fun requestTrainMode(url: String){
        val observable = ApiRequests.requestTrainMode2(url
            , object: BaseObserver<TrainModeResponseBean>(
                commonState,
                BaseObserver.ERROR_MODEL.LAYOUT,
                BaseObserver.LOADING_STYLE.LAYOUT
            ) {
                override fun handleResult(t: TrainModeResponseBean) {
                    super.handleResult(t)
                    trainModeResult.value = t
                }

                override fun notifyFailure(bean: TrainModeResponseBean?, e: Throwable?) {
                    super.notifyFailure(bean, e)
                    // The response's own message wins over the exception's, and when both are null
                    // an empty string is still posted, so observers get an update on every
                    // failure.
                    errorMessage.value = if (bean != null) bean.message else if (e != null) e.message else ""
                }
            })
        addDisposable(observable)
    }
}
