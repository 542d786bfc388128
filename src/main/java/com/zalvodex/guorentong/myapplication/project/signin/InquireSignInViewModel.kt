/*
 * Loads a project's sign-in state for one day and exposes it read-only as LiveData, with a
 * separate LiveData for failure messages. requestSignInState subscribes to the request and adds
 * the subscription to compositeDisposable in doOnSubscribe, before any result can arrive. The
 * observer gets a null first argument and LAYOUT error and loading modes.
 */
package com.zalvodex.guorentong.myapplication.project.signin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.ProjectSignInStateResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class InquireSignInViewModel: BaseNetViewModel() {
   /**
    * The mutable holders stay private, and views observe them through signInState and
    * signInMessage.
    */
   private val signInStateLiveData= MutableLiveData<ProjectSignInStateResponseBean>()
   private val signInMessageLiveData =MutableLiveData<String?>()

   val signInMessage: LiveData<String?>
      get() = signInMessageLiveData
   val signInState: LiveData<ProjectSignInStateResponseBean>
      get() = signInStateLiveData

   fun requestSignInState(stateUrl:String,
                            projectId:String,
                            yearMmonthDay:String,
                            punchRule:Int?=null){
      // A null punchRule is passed to the request unchanged.
      ApiRequests.observeSignInState(stateUrl,projectId,yearMmonthDay,punchRule)
         .doOnSubscribe { disposable ->
            compositeDisposable.add(disposable)
         }.subscribe(object : BaseObserver<ProjectSignInStateResponseBean>(
            null, BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.LAYOUT){
            // A bean message comes first. Otherwise a GrtException gives its own message, and any
            // other throwable gives a fixed network-unavailable text. If bean and e are both null,
            // an empty message is posted.
            override fun notifyFailure(bean: ProjectSignInStateResponseBean?, e: Throwable?) {
               super.notifyFailure(bean, e)
               var msg: String?=""
               if(bean!=null){
                  msg=bean.message
               }else if(e!=null){
                  msg=if(e is GrtException){
                     e.message
                  }else{
                     "当前网络不可用，请检查你的网络"
                  }
               }
               signInMessageLiveData.setValue(msg)
            }

            override fun handleResult(response: ProjectSignInStateResponseBean) {
               super.handleResult(response)

               // The response is posted as it is; reading its state is left to the observer.
               signInStateLiveData.setValue(response)
            }
         })
   }
}
