/*
 * Loads project detail over the network and republishes the outcome as two LiveData streams.
 * requestDetail hands an observer to ApiRequests: its success callback posts the bean to the
 * detail stream, and its failure callback posts a text message to the message stream. Callers see
 * only the read-only LiveData getters, while the request subscription is handed to addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine.managementend

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.MgtEndProjectDatailsBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class MgtEndProjectDatailsViewMode : BaseNetViewModel() {

    private val messageLiveData = MutableLiveData<String>()
    fun getMessageLiveData(): LiveData<String> = messageLiveData


    private val detailLiveData = MutableLiveData<MgtEndProjectDatailsBean>()
    fun getDetailLiveData(): LiveData<MgtEndProjectDatailsBean> = detailLiveData



    fun requestDetail(url:String,orgId:String){
        val disposable = ApiRequests.requestProjectDetails(url,orgId, object : BaseObserver<MgtEndProjectDatailsBean>(
            commonState,BaseObserver.ERROR_MODEL.TOAST,BaseObserver.LOADING_STYLE.DIALOG
        ){
            override fun notifyFailure(resultData: MgtEndProjectDatailsBean?, throwable: Throwable?) {
                super.notifyFailure(resultData, throwable)
                // A returned body's message wins over the exception's message. With neither, or
                // with a null message, the stream gets an empty string.
                val msg = if (resultData!=null){
                    resultData.message
                }else if (throwable!=null){
                    throwable.message
                }else{
                    ""
                }
                messageLiveData.value = msg ?: ""
            }
            override fun handleResult(data: MgtEndProjectDatailsBean) {
                super.handleResult(data)
                detailLiveData.value = data

            }

        }
        )

        addDisposable(disposable)
    }
}
