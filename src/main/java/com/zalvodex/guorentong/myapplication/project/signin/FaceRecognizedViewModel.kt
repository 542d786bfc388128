/*
 * Wraps two network calls of the face sign-in flow and turns each outcome into LiveData values
 * that a view observes. requestFaceRecognize fetches an AliTokenResponseBean and posts it to
 * aliTokenLiveData. requestCheckFacialResult fetches the facial check result and posts it to
 * checkResultLiveData. In both paths a GrtException with code 1 is not posted as an error: it
 * becomes a CheckFacialResultResponseBean on checkResultLiveData. Each subscription is handed to
 * addDisposable.
 */
package com.zalvodex.guorentong.myapplication.project.signin

import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.AliTokenResponseBean
import com.zalvodex.guorentong.myapplication.bean.CheckFacialResultResponseBean
import com.zalvodex.guorentong.myapplication.bean.CheckFacialResultResponseData
import com.zalvodex.guorentong.myapplication.common.livedata.ProtectedUnPeekMutableLiveData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class FaceRecognizedViewModel:BaseNetViewModel() {
   /**
    * Receives the token from requestFaceRecognize; recognizeErrorLiveData receives that call's
    * failure text, which may be null or empty.
    */
   val aliTokenLiveData= ProtectedUnPeekMutableLiveData<AliTokenResponseBean>()
   val recognizeErrorLiveData=ProtectedUnPeekMutableLiveData<String>()

   /**
    * Both requests post here: requestCheckFacialResult posts server results, and either request
    * posts a built result when it gets a GrtException with code 1.
    */
   val checkResultLiveData=ProtectedUnPeekMutableLiveData<CheckFacialResultResponseBean>()
   val checkErrorLiveData=ProtectedUnPeekMutableLiveData<String>()
   fun requestCheckFacialResult(url: String,
                                bizId: String,
                                workId: String,
                                mediaType: Int,
                                orgId: String,
                                projectId: String,
                                authType: Int=2){

      // The argument order differs from this method's signature: authType goes before orgId and
      // projectId.
      val disposable = ApiRequests.requestFacialCheckResult(  url,
         bizId,
         workId,
         mediaType,authType,orgId,projectId,
         object : BaseObserver<CheckFacialResultResponseBean>(commonState,BaseObserver.ERROR_MODEL.NONE,BaseObserver.LOADING_STYLE.NONE){
            // Cases are checked in order. A non-null bean reports its message. Otherwise a
            // GrtException with code 1 becomes a success result, any other GrtException reports
            // its message, and any other throwable reports a fixed network-unavailable text. If
            // bean and e are both null, nothing is posted.
            override fun notifyFailure(bean: CheckFacialResultResponseBean ?, e: Throwable?) {
               super.notifyFailure(bean, e)
               if(bean!=null){
                  checkErrorLiveData.setValue(bean.message)
               }else if(e!=null){
                  if(e is GrtException){
                     if(e.code== 1){
                        // Sets resultCode 1 on the bean itself, so observers see code 1 just as
                        // they would in a server reply.
                        checkResultLiveData.setValue(CheckFacialResultResponseBean(null).apply {
                           success=true
                           resultCode=1
                           message=e.message
                        })
                     }else{
                        checkErrorLiveData.setValue(e.message)
                     }
                  }else{
                     checkErrorLiveData.setValue("当前网络不可用，请检查你的网络")
                  }
               }
            }

            override fun handleResult(t: CheckFacialResultResponseBean) {
               super.handleResult(t)
               // The server result is posted unchanged.
               checkResultLiveData.setValue(t)
            }
         })
      addDisposable(disposable)
   }
   fun requestFaceRecognize(url:String,bizId:String,orgId:String,//机构id
                            workId:String//项目或机构组织id
      ){

      val disposable = ApiRequests.requestAliTokenRefresh(url,bizId,orgId,workId,
         object : BaseObserver<AliTokenResponseBean>(commonState,
            BaseObserver.ERROR_MODEL.NONE,
            BaseObserver.LOADING_STYLE.NONE){
            override fun notifyFailure(bean: AliTokenResponseBean?, e: Throwable?) {
               super.notifyFailure(bean, e)
               // Starts empty and stays empty if bean and e are both null, so an empty message is
               // then posted.
               var msg: String?=""
               if(bean!=null){
                  msg=bean.message
               }else if(e!=null){

                  // Code 1 short-circuits this path. A check result with 1 in the last field of
                  // its data, not in the bean's resultCode, is posted to checkResultLiveData, and
                  // the return skips the error post.
                  if(e is GrtException&&e.code==1){
                     checkResultLiveData.setValue(CheckFacialResultResponseBean(
                        CheckFacialResultResponseData(null,null,null,null,1)))
                     return
                  }
                  // Any other throwable's raw message is used, and that message can be null.
                  msg=e.message
               }
               recognizeErrorLiveData.setValue(msg)
            }
            override fun handleResult(t: AliTokenResponseBean) {
               super.handleResult(t)
               aliTokenLiveData.setValue(t)
            }
         })
      addDisposable(disposable)
   }
}
