/*
 * Requests a merchant's credits state from the given url and params and exposes the result through
 * two read-only LiveData streams: the bean on success and a message on failure. The observer
 * shares commonState, shows errors as a toast and uses no loading indicator. The returned
 * Disposable is handed to addDisposable, so it is tracked with the view model's other requests.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.CreditsMerchantStateBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import app.api.ApiRequests

class CreditsMerchantStateModel : BaseNetViewModel() {

    private val merchantStateData = MutableLiveData<CreditsMerchantStateBean>()
    private val messageData = MutableLiveData<String>()

    fun getMessageLiveData(): LiveData<String> = messageData

    fun getMerchantStateLiveData(): LiveData<CreditsMerchantStateBean> = merchantStateData

    fun requestMerchantState(url : String,params : String?){
        val disposable = ApiRequests.requestCreditsMerchantState(url, params,object : BaseObserver<CreditsMerchantStateBean>(commonState,BaseObserver.ERROR_MODEL.TOAST,BaseObserver.LOADING_STYLE.NONE){
            override fun notifyFailure(data: CreditsMerchantStateBean?, t: Throwable?) {
                super.notifyFailure(data, t)

                // The message comes from the response bean first, then from a GrtException. Any
                // other throwable posts an empty string, not its own message.
                if (data != null){
                    messageData.value = data.message
                }else if (t is GrtException){
                    messageData.value = t.message
                }else {
                    messageData.value = ""
                }
            }

            override fun handleResult(t: CreditsMerchantStateBean) {
                super.handleResult(t)

                // Each success replaces the previous bean, and observers receive the same object.
                merchantStateData.value = t

            }
        })

        addDisposable(disposable)
    }

}
