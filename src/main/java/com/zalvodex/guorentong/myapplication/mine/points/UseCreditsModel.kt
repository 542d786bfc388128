/*
 * Requests credit use for a merchant through ApiRequests and republishes the result on two
 * LiveData streams: successful beans go to getCreditsResult and failure text goes to
 * getErrorMessage. The observer is built with commonState, toast error handling and no loading
 * indicator, and the returned subscription is handed to addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.UseCreditsBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class UseCreditsModel : BaseNetViewModel() {

    private val errorLiveData = MutableLiveData<String>()
    private val creditsLiveData = MutableLiveData<UseCreditsBean>()

    fun getErrorMessage(): LiveData<String> = errorLiveData

    fun getCreditsResult(): LiveData<UseCreditsBean> = creditsLiveData

    fun requestUseCredits(url: String, merchantnumber: String?, merchantId: String) {
        val disposable = ApiRequests.requestUseCredits(url,merchantnumber,merchantId,object :
            BaseObserver<UseCreditsBean>(commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.NONE) {
            override fun notifyFailure(result: UseCreditsBean?, error: Throwable?) {
                super.notifyFailure(result, error)
                // Prefers the result's message, then a GrtException's message, then an empty
                // string; unlike the password model there is no non-null assertion here.
                errorLiveData.value = if (result != null) {
                    result.message
                } else {
                    if (error != null && error is GrtException) {
                        error.message
                    } else {
                        ""
                    }
                }
            }

            @Throws(GrtException::class)
            override fun handleResult(t: UseCreditsBean) {
                // The base handling runs first; setting value directly means this callback must
                // run on the main thread.
                super.handleResult(t)
                creditsLiveData.value = t
            }
        })
        addDisposable(disposable)
    }
}
