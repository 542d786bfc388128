/*
 * Runs a camera identity check with RPVerify and then a project sign-in, reporting each step to a
 * SignIn2Callback and usually also as a toast. faceRecognize asks FaceRecognizedViewModel for a
 * verification token. When the token arrives, the camera permission is requested and RPVerify
 * starts with that token. SignInViewModel carries the face-record result and the sign-in request,
 * and a successful face result chains straight into the sign-in. Both view models come from the
 * owner passed to onCreate, which also registers every observer, so onCreate must run before any
 * request.
 */
package com.zalvodex.guorentong.myapplication.project.signin

import android.Manifest
import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.api.ApiResponse
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.LogUtils2
import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify
import com.zalvodex.guorentong.myapplication.bean.AliTokenResponseBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserver
import mvp.BaseView
import app.permission.PermissionHelper

/**
 * 阿里人脸识别签到
 */
class SignIn2(
    val context: Context,
    val trueNetworkUI: BaseView
) : FullLifecycleObserver {
    var owner: LifecycleOwner? = null
    var workId: String? = null
    var orgId: String? = null
    var projectId: String? = null
    private var listener: SignIn2Callback? = null
    /**
     * Empty until a caller sets it or faceRecognize looks it up.
     */
    var userBizId = ""

    /**
     * Both view models are cached in the owner's ViewModelStore. Reading either before onCreate
     * stores an owner makes the cast throw.
     */
    private val signInViewModel: SignInViewModel by lazy {
        ViewModelProvider(owner as ViewModelStoreOwner, ViewModelProvider.NewInstanceFactory())
            .get(SignInViewModel::class.java)
    }

    private val faceRecognizedViewModel: FaceRecognizedViewModel by lazy {
        ViewModelProvider(owner as ViewModelStoreOwner, ViewModelProvider.NewInstanceFactory())
            .get(FaceRecognizedViewModel::class.java)
    }

    fun faceRecognize() {
        // Fetched from User only while blank, so a value set by a caller wins and later calls
        // reuse the cached id.
        if (userBizId.isBlank()) {
            userBizId = User.getInstance().getUserBizId(context)
        }
        val url = ApiUrls.getInstance().faceRecognizedTokenUrl(context)
        // A missing orgId or workId is sent as an empty string. The answer arrives through
        // aliTokenLiveData or recognizeErrorLiveData.
        faceRecognizedViewModel.requestFaceRecognize(
            url,
            userBizId,
            orgId ?: "",
            workId ?: ""
        )
    }

    fun signIn() {
        val url = ApiUrls.getInstance().projectSignInUrl(context)
        // A null projectId is sent as an empty string.
        signInViewModel.requestProjectSignIn(url, projectId ?: "")
    }

    fun setSignInInfo(projectId: String, orgId: String, workId: String) {
        this.workId = workId
        this.orgId = orgId
        this.projectId = projectId
    }

    /**
     * Returns early without an owner. Otherwise it attaches state handling for both view models
     * and six LiveData observers, each active only while the owner is at least started.
     */
    fun observeViewModels() {
        owner ?: return
        val lifecycleOwner = owner as LifecycleOwner

        signInViewModel.commonState.observeStates(owner as LifecycleOwner, trueNetworkUI)

        signInViewModel.getSignInResult().observe(lifecycleOwner) { data ->
            notifySignInSuccess(data)
        }

        signInViewModel.getSignInErrorMessage().observe(lifecycleOwner) { message ->
            notifySignInError(message)
        }

        signInViewModel.getFaceResult().observe(lifecycleOwner) { data ->
            notifyFaceSignInSuccess(data)
        }

        signInViewModel.getFaceErrorMessage().observe(lifecycleOwner) { message ->
            notifyFaceSignInError(message)
        }

        faceRecognizedViewModel.commonState.observeStates(owner as LifecycleOwner, trueNetworkUI)

        faceRecognizedViewModel.aliTokenLiveData.observe(lifecycleOwner) { data ->
            onTokenReceived(data)
        }

        // Token failures go to notifyFaceSignInFailure, which reaches the same callback method as
        // notifyFaceSignInError but is fed by the other view model.
        faceRecognizedViewModel.recognizeErrorLiveData.observe(lifecycleOwner) { message ->
            notifyFaceSignInFailure(message)
        }
    }

    /**
     * 通知签到成功
     */
    private fun notifySignInSuccess(data: ApiResponse?) {
        // Null data is ignored. Otherwise the listener is told first, then a fixed success toast
        // is shown.
        data ?: return
        listener?.onSignInSuccess(data)
        CommonUtils.showToast(context, "今日签到成功")
    }

    /**
     * 通知签到失败
     */
    private fun notifySignInError(error: String?) {
        // The same error text goes to both the listener and a toast.
        error ?: return
        listener?.onSignInError(error)
        CommonUtils.showToast(context, error)
    }

    /**
     * 通知人脸签到成功
     */
    private fun notifyFaceSignInSuccess(data: ApiResponse?) {
        // A face result chains into the project sign-in, whose outcome returns through
        // notifySignInSuccess or notifySignInError.
        data ?: return
        listener?.onFaceSignInSuccess(data)
        signInViewModel.requestProjectSignIn(
            ApiUrls.getInstance().projectSignInUrl(context), projectId ?: ""
        )
    }

    /**
     * 通知人脸签到失败
     */
    private fun notifyFaceSignInError(error: String?) {
        error ?: return
        listener?.onFaceSignInError(error)
        CommonUtils.showToast(context, error)
    }

    private fun onTokenReceived(data: AliTokenResponseBean?) {
        data ?: return
        // The listener sees the whole bean before the camera flow starts.
        listener?.onTokenReceived(data)
        val token = data.data.verifyToke
        // The context must be an Activity or this cast throws. The permission answer arrives
        // later, and a stream error is only logged by logError.
        PermissionHelper(context as Activity).request(Manifest.permission.CAMERA).subscribe(
            { result -> startRealIdentity(token, result) },
            this::logError
        )
    }

    private fun startRealIdentity(token: String, result: Boolean) {
        // result is false when the camera permission is refused. Then only a toast is shown and
        // RPVerify is never started.
        if (result) {
            // Initialised on each attempt, right before start.
            RPVerify.init(context)
            // 启动刷脸
            RPVerify.start(
                context,
                token,
                object : RPEventListener {
                    override fun onFinish(rpResult: RPResult, s: String, s1: String) {
                        LogUtils2.e(
                            "RPVerify",
                            "onFinish:rpResult:code==" + rpResult.code + ",message==" + rpResult.message + ",s===" + s + ",s1==" + s1
                        )
                        // Only AUDIT_PASS leads to faceSignIn. Every other result just shows its
                        // message as a toast and does not notify the listener.
                        when (rpResult) {
                            //RPResult.AUDIT_PASS:认证通过
                            RPResult.AUDIT_PASS -> {
                                faceSignIn()
                            }
                            else -> {
                                CommonUtils.showToast(context, rpResult.message)
                            }
                        }
                    }
                }
            )
        } else {
            CommonUtils.showToast(context, "请在系统设置中开启权限")
        }
    }

    private fun faceSignIn() {
        ApiUrls.getInstance().projectUserFacialStateUrl(context)
    }

    private fun notifyFaceSignInFailure(msg: String?) {
        // Null messages are dropped, so no empty toast or callback appears.
        msg ?: return
        listener?.onFaceSignInError(msg)
        CommonUtils.showToast(context, msg)
    }

    private fun logError(throwable: Throwable) {
        // Only the message is kept, not the stack trace.
        LogUtils2.e("SignIn2", "accept: " + throwable.message)
    }

    interface SignIn2Callback {

        /**
         * token获取成功
         */
        fun onTokenReceived(data: AliTokenResponseBean)

        /**
         * 人脸识别成功
         */
        fun onFaceSignInSuccess(response: ApiResponse)

        /**
         * 人脸识别异常
         */
        fun onFaceSignInError(msg: String?)

        /**
         * 签到成功
         */
        fun onSignInSuccess(response: ApiResponse)

        /**
         * 签到异常
         */
        fun onSignInError(msg: String?)

        /**
         * 提示信息吐司
         */
        fun onToast(msg: String?)
    }

    fun getListener(): SignIn2Callback? = listener

    fun setListener(listener: SignIn2Callback?) {
        this.listener = listener
    }

    /**
     * The owner must be set before observeViewModels, which returns early without it.
     */
    override fun onCreate(owner: LifecycleOwner?) {
        this.owner = owner
        observeViewModels()
    }

    override fun onStart(owner: LifecycleOwner?) {
    }

    override fun onResume(owner: LifecycleOwner?) {
    }

    override fun onPause(owner: LifecycleOwner?) {
    }

    override fun onStop(owner: LifecycleOwner?) {
    }

    override fun onDestroy(owner: LifecycleOwner?) {
    }
}
