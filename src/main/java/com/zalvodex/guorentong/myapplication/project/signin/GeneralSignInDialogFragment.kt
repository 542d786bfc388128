/*
 * Shows a sign-in dialog that either signs in with one button press or runs a face check first and
 * then signs in. initData reads the arguments written by newInstance, sets the texts and hooks up
 * SignIn's callback. onPositiveClick starts the chosen path. The submitting flag makes it ignore
 * taps until a callback clears the flag. In face mode FaceRecognizedUtils runs first, and its
 * onCheckResult calls signIn.faceSignIn. Errors go through handleException, whose outcome depends
 * on punchRule; results and messages go to signInListener.
 */
package com.zalvodex.guorentong.myapplication.project.signin

import android.os.Bundle
import android.view.View
import app.api.ApiResponse
import app.util.CommonUtils
import app.util.LogUtils2
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.AliTokenResponseBean
import com.zalvodex.guorentong.myapplication.bean.CheckFacialResultResponseBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.project.clockin.BaseClockInDialogFragment
import com.zalvodex.guorentong.myapplication.util.FaceRecognizedUtils
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserverAdapter
import com.zalvodex.guorentong.myapplication.widget.TimeView

/**
 * 刷脸签到 并且用常规签到（只需点击按钮即可）
 */
class GeneralSignInDialogFragment : BaseClockInDialogFragment(){
    /**
     * Set by onPositiveClick and cleared by the success callbacks, handleException and most face
     * callbacks; while it is true, taps are ignored.
     */
    private var submitting=false
    /**
     * These adapters bind SignIn and FaceRecognizedUtils to this fragment's lifecycle;
     * onDestroyView removes them.
     */
    private var lifecycleObserver:FullLifecycleObserverAdapter?=null
    private var faceLifecycleObserver:FullLifecycleObserverAdapter?=null
    private var workId: String?=null//代表项目id或者部门id
    private var orgId: String?=null//项目部门id
    private var projectId:String?=null //项目id
    var signInListener:SignInListener?=null
    private  var punchRule=1//签到规则
    /**
     * Lazy, so projectId and orgId are read on first use. That first use is setCallback in
     * initData, after the arguments have been read.
     */
    private val signIn: SignIn by lazy {
        SignIn(mActivity,this).also { it.setProjectInfo(projectId?:"",orgId?:"") }
    }
    private val faceRecognizedUtils by lazy {
        FaceRecognizedUtils(mActivity,this).also { it.setOrgId(orgId?:"") }
    }
    private var userBizId=""
    /**
     * Allowing state loss lets network callbacks dismiss the dialog even after the host's state
     * has been saved.
     */
    override fun dismiss() {
        dismissAllowingStateLoss()
    }
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        arguments?.apply {
            // These keys must match the ones newInstance writes; punchRule falls back to 1 when
            // absent.
            clockInType=getInt("projectSignInFlag")
            projectId=getString("projectID")
            orgId=getString("orgId")
            workId=getString("workId")
            punchRule=getInt("punchRule",1)
        }
        userBizId= User.getInstance().getUserBizId(mActivity)
        val tvTips=rootView.findViewById<View>(R.id.tvSignInTips) as TimeView
        tvTips.text="按照培训要求，每天开始学习前必须进行签到"
        titleView.text="签到"
        negativeButton.visibility=View.GONE
        subTitleView.visibility=View.VISIBLE
        // A clockInType other than the two constants leaves the subtitle unchanged.
        when(clockInType){
            SIGN_IN_TYPE_NORMAL->{
                subTitleView.text="签到"
            }
            SIGN_IN_TYPE_FACE->{
                subTitleView.text="人脸验证"
            }
        }
        signIn.setCallback(object:SignIn.SignInCallback{
            override fun onSignInError(msg: String?) {
                handleException(msg)
            }
            override fun onSignInSuccess(baseResponse: ApiResponse) {

                signInListener?.onResult(baseResponse)
                dismiss()
                CommonUtils.showToast(mActivity,"今日签到成功")
                submitting=false
            }
            override fun onFaceSignInError(msg: String?) {
                handleException(msg)
            }
            override fun onFaceSignInSuccess(baseResponse: ApiResponse) {
                signInListener?.onResult(baseResponse)
                dismiss()
                CommonUtils.showToast(mActivity,"今日签到成功")
                submitting=false
            }
        })
        // The null check stops a repeated initData from registering a second observer.
        if(lifecycleObserver==null){
            lifecycleObserver= FullLifecycleObserverAdapter(this,signIn)
            lifecycle.addObserver(lifecycleObserver!!)
        }

    }
    /**
     * Only onCheckResult goes on to signing in. onError, onTokenLoaded and onException just clear
     * submitting, and onFinishRequested does nothing.
     */
    private val facialUtilListener=object :FaceRecognizedUtils.Callback{
        override fun onError(msg: String?) {
            submitting=false
        }

        override fun onTokenLoaded(aliTokenResponseBean: AliTokenResponseBean) {

            submitting=false
        }

        override fun onFinishRequested() {

        }

        // submitting stays set here; the faceSignIn callbacks clear it once the sign-in finishes.
        override fun onCheckResult(checkFacialResultResponseBean: CheckFacialResultResponseBean) {
            LogUtils2.e("qiandao","人脸识别阿里完成")
           signInListener?.onFaceVerified()
            signIn.faceSignIn(workId?:"")
        }

        override fun onException(msg:String?) {

            submitting=false
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Removes both adapters so that SignIn and FaceRecognizedUtils stop following this
        // lifecycle.
        lifecycleObserver?.let { lifecycle.removeObserver(it) }
        faceLifecycleObserver?.let { lifecycle.removeObserver(it) }
    }
    override fun onPositiveClick(view: View?) {
        if(submitting) return
        submitting=true
        when(clockInType){
            SIGN_IN_TYPE_NORMAL->{
                signIn.signIn()
            }
            SIGN_IN_TYPE_FACE->{
                //人脸识别
                if(faceLifecycleObserver==null){
                    faceRecognizedUtils.setListener(facialUtilListener)
                    faceLifecycleObserver= FullLifecycleObserverAdapter(this,faceRecognizedUtils)
                }
                faceLifecycleObserver?.apply {
                    lifecycle.addObserver(this)
                }
                // Null ids are passed on as empty strings.
                faceRecognizedUtils.start(workId?:"",2,projectId?:"",fingerType = 2)
            }
        }
    }

    /**
     *人脸识别过程中 及网络异常等  dialog消失状态显示
     *
     */
    private fun handleException(msg:String?){
        // With punchRule 1, every error closes the dialog and is forwarded through onMessage. With
        // any other rule, only two exact server texts close it. The project-not-open text goes
        // through onMessage. The already-signed-in text becomes a failed ApiResponse with code 400
        // sent through onResult. Any other message leaves the dialog open so the user can tap
        // again.
        when(punchRule){
            1->{
                dismiss()
                signInListener?.onMessage(msg)
            }
            else->{
                if(msg=="项目未开启签到"){
                    dismiss()
                    signInListener?.onMessage(msg)
                }else if(msg=="今日已签到"){
                    dismiss()
                    ApiResponse().let {
                        it.success=false
                        it.resultCode=400
                        it.message=msg
                        signInListener?.onResult(it)
                    }
                }else{
                    signInListener?.onMessage(msg)
                }
            }
        }
        // In every case a toast is shown and submitting is cleared.
        CommonUtils.showToast(mActivity,msg)
        submitting=false
    }

    override fun getContentLayoutId(): Int {
        return R.layout.framelayout_sign_in_project
    }
    companion object {
        const val TAG = "GeneralSignInDialogFragment"

        const val SIGN_IN_TYPE_NORMAL=1
        const val SIGN_IN_TYPE_FACE=2

        /**
         * Never returns null despite the nullable type; the keys written here are the ones
         * initData reads.
         */
        fun newInstance(signInType: Int, projectId:String,
                        orgId:String,workId:String,punchRule:Int):GeneralSignInDialogFragment?{
            return GeneralSignInDialogFragment().also { di ->
                val arg=Bundle().also {
                    it.putInt("projectSignInFlag",signInType)
                    it.putString("projectID",projectId)
                    it.putString("orgId",orgId)
                    it.putString("workId",workId)
                    it.putInt("punchRule",punchRule)
                }
                di.arguments=arg
            }
        }
    }

   /**
    * onResult receives success responses and also the built already-signed-in response; onMessage
    * receives error texts.
    */
   interface SignInListener{
       fun onResult(responseBean:ApiResponse)
       fun onMessage(msg:String?)
       fun onFaceVerified()//人脸验证通过
   }
}
