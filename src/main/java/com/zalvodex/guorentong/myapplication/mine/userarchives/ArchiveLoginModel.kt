/*
 * Sends an archive login request and passes its outcome out through two LiveData streams: a
 * successful ArchiveLoginBean goes to the result stream, and the text of a failure goes to the
 * message stream. The request goes through ApiRequests with a BaseObserver built on commonState,
 * and the returned subscription is handed to addDisposable so the base view model holds it.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.ArchiveLoginBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class ArchiveLoginModel: BaseNetViewModel() {

    private val loginResult = MutableLiveData<ArchiveLoginBean>()
    private val loginMessage = MutableLiveData<String>()

    fun getLoginResult(): LiveData<ArchiveLoginBean> = loginResult
    fun getLoginMessage(): LiveData<String> = loginMessage

    fun requestArchiveLogin(url:String){
     val  subscribe=  ApiRequests.
        requestArchiveLogin(url,object :
           BaseObserver<ArchiveLoginBean>(commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG){
           override fun notifyFailure(bean: ArchiveLoginBean?, e: Throwable?) {
               super.notifyFailure(bean, e)
               // The bean's failMessage comes first, then the throwable's message, and otherwise
               // an empty string; a null from either source also becomes "" in the assignment
               // below.
               var message = if (bean != null) {
                   bean.failMessage()
               } else if (e != null) {
                   e.message
               } else {
                   ""
               }
               loginMessage.value = message ?: ""
           }
            override fun handleResult(data: ArchiveLoginBean) {
                super.handleResult(data)
                loginResult.value = data
            }
        })
        addDisposable(subscribe)
    }
}
