/*
 * Sends project sign-in and face-record requests through a SignInViewModel and passes the results
 * to one SignInCallback. Callers set the project info, then call signIn or faceSignIn. Results
 * come back through LiveData observers that onCreate registers, and each null value is dropped
 * before the listener is called. The owner given to onCreate is also the store the view model is
 * taken from, so onCreate has to run before any request.
 */
package com.zalvodex.guorentong.myapplication.project.signin

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.api.ApiResponse
import app.util.ApiUrls
import app.util.LogUtils2
import com.zalvodex.guorentong.myapplication.util.FaceRecognizedUtils
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserver
import mvp.BaseView

class SignIn(
    val context: Context,
    val trueNetworkUI: BaseView
) : FullLifecycleObserver {
    lateinit var faceRecognizedUtils: FaceRecognizedUtils
    var owner: LifecycleOwner? = null
    var workId: String? = null
    var orgId: String? = null
    var projectId: String? = null

    private var listener: SignInCallback? = null

    /**
     * Resolved on first use from the owner's ViewModelStore, so owner must already be set and be a
     * ViewModelStoreOwner, or the cast throws. Later reads return the same instance for as long as
     * that store lives.
     */
    private val signInViewModel: SignInViewModel by lazy {
        ViewModelProvider(owner as ViewModelStoreOwner, ViewModelProvider.NewInstanceFactory())
            .get(SignInViewModel::class.java)
    }

    /**
     * Sends nothing while projectId is null. The workId argument is used, not the workId field.
     */
    fun faceSignIn(workId: String) {
        LogUtils2.e("qiandao", "人脸识别签到")
        val url = ApiUrls.getInstance().projectUserFacialStateUrl(context)
        projectId?.let {
            signInViewModel.requestProjectFaceRecord(url, it, workId)
        }
    }

    /**
     * A null projectId is sent as an empty string instead of skipping the request.
     */
    fun signIn() {
        val url = ApiUrls.getInstance().projectSignInUrl(context)
        signInViewModel.requestProjectSignIn(url, projectId ?: "")
    }

    private fun initialize()
    {
    }

    fun setProjectInfo(projectId: String, orgId: String) {
        this.orgId = orgId
        this.projectId = projectId
    }

    /**
     * Returns early without an owner. Observers only deliver while the owner is at least started.
     * Each call adds new lambdas, so calling this twice would fire every callback twice.
     */
    fun observeViewModel() {
        owner ?: return
        val lifecycleOwner = owner as LifecycleOwner

        // 观察通用状态
        signInViewModel.commonState.observeStates(owner as LifecycleOwner, trueNetworkUI!!)

        // 观察签到结果
        signInViewModel.getSignInResult().observe(lifecycleOwner) { data ->
            notifySignInSuccess(data)
        }

        // 观察签到错误
        signInViewModel.getSignInErrorMessage().observe(lifecycleOwner) { message ->
            notifySignInError(message)
        }

        // 观察人脸识别结果
        signInViewModel.getFaceResult().observe(lifecycleOwner) { data ->
            notifyFaceSignInSuccess(data)
        }

        // 观察人脸识别错误
        signInViewModel.getFaceErrorMessage().observe(lifecycleOwner) { message ->
            notifyFaceSignInError(message)
        }
    }

    /**
     * 通知签到成功
     */
    private fun notifySignInSuccess(data: ApiResponse?) {
        // Null values from the LiveData are ignored, so the listener only ever gets non-null data.
        data ?: return
        listener?.onSignInSuccess(data)
    }

    /**
     * 通知签到失败
     */
    private fun notifySignInError(error: String?) {
        error ?: return
        listener?.onSignInError(error)
    }

    /**
     * 通知人脸签到成功
     */
    private fun notifyFaceSignInSuccess(data: ApiResponse?) {
        data ?: return
        LogUtils2.e("qiandao", "人脸识别签到fragment")
        listener?.onFaceSignInSuccess(data)
    }

    /**
     * 通知人脸签到失败
     */
    private fun notifyFaceSignInError(error: String?) {
        error ?: return
        listener?.onFaceSignInError(error)
    }


    interface SignInCallback {
        /**
         * 签到成功
         */
        fun onSignInSuccess(response: ApiResponse)

        /**
         * 签到异常
         */
        fun onSignInError(msg: String?)

        /**
         * 人脸识别签到成功返回
         */
        fun onFaceSignInSuccess(response: ApiResponse)

        /**
         * 人脸识别签到异常
         */
        fun onFaceSignInError(msg: String?)
    }

    fun getListener(): SignInCallback? = listener

    /**
     * Writes the same field as setListener, so whichever of the two runs last decides the
     * receiver.
     */
    fun setCallback(callback: SignInCallback?) {
        listener = callback
    }

    fun setListener(listener: SignInCallback?) {
        this.listener = listener
    }

    /**
     * The owner must be stored first, because observeViewModel and the lazy view model both read
     * it.
     */
    override fun onCreate(owner: LifecycleOwner?) {
        this.owner = owner
        initialize()
        observeViewModel()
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
