/*
 * Wraps a face verification flow in which start() stores the work-order parameters, reads the user
 * business id and asks the view model for a verification token. The rest is driven by LiveData
 * that onCreate observes. A token leads to a camera permission check and then RPVerify.start,
 * whose onFinish asks the view model to query the result, and that result or its error is passed
 * on to the Callback. onCreate has to run before start(), because the observers are registered
 * only there. userBizId is filled by start() and cleared once the result query answers.
 */
package com.zalvodex.guorentong.myapplication.util

import android.Manifest
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.AliTokenResponseBean
import com.zalvodex.guorentong.myapplication.bean.CheckFacialResultResponseBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.project.signin.FaceRecognizedViewModel
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserver
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.LogUtils2
import app.util.PermissionDialogs
import mvp.BaseView
import app.permission.PermissionHelper

/**
 * 人脸识别功能封装
 */
class FaceRecognizedUtils(context: Context, trueNetworkUI: BaseView) : FullLifecycleObserver {

    /**
     * The context must be an AppCompatActivity that is also a ViewModelStoreOwner (see the view
     * model lookup below), otherwise the cast throws ClassCastException.
     */
    private val activity = context as AppCompatActivity
    private val networkUI = trueNetworkUI
    private var userBizId: String = ""

    // 工单id
    private var workId: String = ""
    // 组织id
    private var orgId: String = ""

    /**
     * The defaults for source, projectId and deviceType are replaced on every start() call, and
     * the values are passed unchanged to the result query.
     */
    private var source = 2

    private var projectId: String = ""

    private var deviceType: Int = 2

    /**
     * The view model is scoped to the activity's ViewModelStore and is created lazily, on first
     * use in onCreate.
     */
    private val viewModelLazy = lazy { ViewModelProvider(context as ViewModelStoreOwner, ViewModelProvider.NewInstanceFactory()).get(
        FaceRecognizedViewModel::class.java) }

    private val viewModel by viewModelLazy
    private var callback: Callback? = null

    private var permissionChecker: PermissionHelper? = null

    /**
     * start() does not set orgId, so call this first or the token and result requests carry an
     * empty org id.
     */
    fun setOrgId(orgId: String) { this.orgId = orgId }

    private var lifecycleOwner: LifecycleOwner? = null

    /**
     * 设置监听器
     */
    fun setListener(callback: Callback?) {
        this.callback = callback
    }

    /**
     * 生命周期
     *
     * @param owner 生命周期持有者
     */
    override fun onCreate(owner: LifecycleOwner?) {
        lifecycleOwner = owner
        // owner is asserted non-null, so a null owner throws here before any observer is
        // registered.
        viewModel.commonState.bind(owner!!, networkUI)

        // Each observer drops null values, so only non-null tokens, results or error strings reach
        // the handlers.
        viewModel.aliTokenLiveData.observeInActivity(activity) {
            it?.let {
                onTokenReceived(it)
            }
        }

        viewModel.recognizeErrorLiveData.observeInActivity(activity) {
            it?.let {
                onTokenError(it)
            }
        }

        viewModel.checkResultLiveData.observeInActivity(activity) {
            it?.let {
                onResultReceived(it)
            }

        }

        viewModel.checkErrorLiveData.observeInActivity(activity) {
            it?.let {
                onResultError(it)
            }
        }
    }

    override fun onStart(owner: LifecycleOwner?) {}
    override fun onResume(owner: LifecycleOwner?) {}
    override fun onPause(owner: LifecycleOwner?) {}
    override fun onStop(owner: LifecycleOwner?) {}
    override fun onDestroy(owner: LifecycleOwner?) {}

    /**
     * token收到后的处理
     */
    private fun onTokenReceived(bean: AliTokenResponseBean) {
        // The listener is told before the permission check, so onTokenLoaded fires even when the
        // camera is later refused.
        this.callback?.onTokenLoaded(bean)

        val verifyToken = bean.data.verifyToke

        permissionChecker = PermissionHelper(activity)
        // If the camera is already allowed, verification starts at once. Otherwise an explanation
        // dialog is shown, and its confirm action continues with the same token.
        if (permissionChecker?.hasPermission(Manifest.permission.CAMERA) == true) {
            //权限已允许
            startVerification(verifyToken)
        } else {
            PermissionDialogs.show(activity,
                activity.getString(R.string.camera_permission_description),
                activity.getString(R.string.camera_permissions_description)) {
                onPermissionGranted(verifyToken)
            }
        }
    }

    /**
     * token执行错误的情况处理
     *
     * @param error 错误信息
     */
    private fun onTokenError(error:String) {
        this.callback?.onException(error)
        CommonUtils.showToast(activity, error)
    }

    /**
     * 人脸识别结果接收后
     *
     * @param response 接收到的response结果
     */
    private fun onResultReceived(response: CheckFacialResultResponseBean) {
        // Clearing userBizId here and in onResultError marks the query as answered, and the next
        // start() reads it fresh.
        userBizId = ""
        this.callback?.onCheckResult(response)
    }

    /**
     * 结果查询错误处理
     *
     */
    private fun onResultError(error: String) {
        userBizId = ""
        this.callback?.onError(error)
        CommonUtils.showToast(activity, error)
    }

    /**
     * 权限说明弹窗回调
     *
     * @param token token数据
     */
    private fun onPermissionGranted(token:String) {
        startVerification(token)
    }

    private fun startVerification(token: String) {
        // permissionChecker is created in onTokenReceived, so this chain is skipped if it is null.
        // The first lambda gets the grant outcome, and errors reach onPermissionError, where they
        // are only logged.
        permissionChecker?.requestPermission(Manifest.permission.CAMERA)
            ?.subscribe(
                { hasPermission ->
                    if (hasPermission) {
                        RPVerify.init(activity)

                        RPVerify.start(activity, token,
                            object : RPEventListener {
                                /**
                                 * 认证完成回调
                                 *
                                 * @param rpResult 为认证结果状态码
                                 */
                                override fun onFinish(rpResult: RPResult, s: String, s1: String) {
                                    LogUtils2.error("RPVerify",
                                        "onFinish:rpResult:code==" + rpResult.code +
                                                ",message==" + rpResult.message + ",s===" + s + ",s1==" + s1)

                                    // Any result other than AUDIT_PASS shows its message and
                                    // reports onError, but the server result query below still
                                    // runs for every outcome.
                                    if (rpResult != RPResult.AUDIT_PASS) {

                                        CommonUtils.showToast(activity, rpResult.message)
                                        getListener()?.onError(rpResult.message)
                                    }
                                // 查询人脸核验结果
                                var url = ApiUrls.getInstance().faceRecognizedResultUrl(activity)
                                // The answer arrives later through checkResultLiveData or
                                // checkErrorLiveData and is passed to onCheckResult or onError.
                                viewModel.requestCheckFacialResult(url, userBizId, workId, source, orgId, projectId, deviceType);
                                }
                            })
                            
                        // This is called as soon as RPVerify.start returns, before onFinish, so
                        // listeners hear of it while verification is still in progress.
                        callback?.onFinishRequested()
                    } else {
                        // 没有相机权限
                        CommonUtils.showToast(activity,activity.resources.getString(R.string.system_setting_open_permission))
                    }
                },
                { e -> onPermissionError(e) }
            )
    }

    private fun onPermissionError(e: Throwable) {
        // 权限异常处理
        LogUtils2.error("FaceRecognizedUtils", "accept: " + e.message)
    }

    /**
     * 获取监听器
     *
     * @return 返回结果
     */
    fun getListener() :Callback? {
        return this.callback
    }

    /**
     * 初始化加载进行人脸识别
     *
     * @param workId     工单id
     */
    fun start(workId:String,  source:Int,  projectId:String, fingerType:Int ) {
        // These are kept for the result query that onFinish issues after verification.
        this.workId = workId
        this.source = source
        this.projectId = projectId
        this.deviceType = fingerType
        // 用户业务id
        userBizId = User.getInstance().getUserBizId(activity)
        // 请求人脸识别token
        var url = ApiUrls.getInstance().faceRecognizedTokenUrl(activity)
        // Only the token request is made here, and everything after it follows from the
        // aliTokenLiveData observer.
        viewModel.requestFaceRecognize(url, userBizId, orgId, workId)
    }

    /**
     * 事件回调
     */
    interface Callback {
        /**
         * On success the order is onTokenLoaded, then onFinishRequested, then onCheckResult.
         * onException reports token errors, and onError reports failed verifications or failed
         * result queries.
         */
        fun onTokenLoaded(response: AliTokenResponseBean)
        fun onCheckResult(response: CheckFacialResultResponseBean)
        fun onFinishRequested()
        fun onError(message: String?)
        fun onException(message: String?)
    }

}
