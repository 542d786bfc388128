/*
 * Runs the face recognition flow on its own screen. Launcher puts source, org, work order, project
 * and device type into intent extras, and initData reads them, builds one FaceRecognizedUtils tied
 * to this activity's lifecycle and starts it once. Callback outcomes are shown as toasts. A
 * checked result also asks SignInViewModel for the project's face sign-in record, and that answer
 * is only logged.
 */
package com.zalvodex.guorentong.myapplication.util

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.api.ApiResponse
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.LogUtils2
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.AliTokenResponseBean
import com.zalvodex.guorentong.myapplication.bean.CheckFacialResultResponseBean
import com.zalvodex.guorentong.myapplication.project.signin.SignInViewModel
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserverAdapter

class FaceRecognizedUtilsActivity : CommonBaseActivity() {

    /**
     * utils and lifecycleAdapter are created together in initData and are both null until then.
     */
    private var utils: FaceRecognizedUtils? = null
    private var lifecycleAdapter: FullLifecycleObserverAdapter? = null

    /**
     * This is set true right after start() and reset to false by onCheckResult, onException and
     * onError, so a repeated initData does not send a second token request while one is pending.
     */
    private var verifying = false

    private var source: Int = 2
    private var orgId: String = ""
    private var workId: String = "" // 工单id
    private var projectId: String = "" // 项目id
    private var deviceType: Int = 2

    private val signInViewModelLazy = lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(SignInViewModel::class.java) }

    private val signInViewModel: SignInViewModel by signInViewModelLazy

    private fun onSignInResult(response: ApiResponse?) {
        response?. let {
            LogUtils2.error("qiandao", "人脸识别签到fragment------")
        }
    }

    private fun onSignInMessage(message: String?) {
    }

    override fun initListeners() { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_recognized_utils)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter is removed only if initData created it.
        if(null != lifecycleAdapter) lifecycle.removeObserver(lifecycleAdapter!!)
    }

    override fun initView() {
        showNoTitleLayout(false)
    }

    override fun initData() {
        // Missing extras fall back to 2 for source and deviceType and to empty strings otherwise.
        // The keys must match those written by Launcher.start, including the capitalised
        // "projectID".
        source = intent.getIntExtra("source", 2)
        orgId = intent.getStringExtra("orgId") ?: ""
        workId = intent.getStringExtra("workId") ?: ""
        projectId = intent.getStringExtra("projectID")?: ""
        deviceType = intent.getIntExtra("deviceType", 2)

        // This guard means utils and its adapter are built only once per activity instance, even
        // if initData runs again.
        if (null == utils || null == lifecycleAdapter) {
            utils = FaceRecognizedUtils(this, this)

            utils?.setOrgId(orgId)
            utils?.setListener(object : FaceRecognizedUtils.Callback {
                override fun onTokenLoaded(response: AliTokenResponseBean) { }

                override fun onFinishRequested() {
                    // utils calls this right after it launches verification, so the screen is
                    // finished at that point.
                    finish()
                }

                override fun onCheckResult(response: CheckFacialResultResponseBean) {
                    verifying = false
                    // resultCode 1 means success. Otherwise data.verifyStatus 1 is checked, and
                    // a null data counts as not verified.
                    if (response.resultCode?.equals(1)  == true) {
                        CommonUtils.showToast(this@FaceRecognizedUtilsActivity, "人脸识别成功")
                    } else {
                        if (response.data?.verifyStatus?.equals(1) == true) {
                            CommonUtils.showToast(this@FaceRecognizedUtilsActivity, "人脸识别成功")
                        }
                    }

                    // 按项目查询人脸签到状态
                    var url = ApiUrls.getInstance().projectUserFacialStateUrl(this@FaceRecognizedUtilsActivity)
                    // The sign-in record is requested for every checked result, whether or not
                    // verification succeeded.
                    val projectId = projectId
                    if (projectId != null && workId != null) signInViewModel.requestProjectFaceRecord(url, projectId, workId)
                }

                override fun onException(message: String?) {
                    verifying = false
                    // A null or blank message falls back to a fixed text, which keeps token errors
                    // apart from verification errors.
                    if (!message.isNullOrBlank()) CommonUtils.showToast(this@FaceRecognizedUtilsActivity, message)
                    else CommonUtils.showToast(this@FaceRecognizedUtilsActivity, "人脸识别异常")
                }

                override fun onError(message: String?) {
                    verifying = false
                    if (!message.isNullOrBlank()) CommonUtils.showToast(this@FaceRecognizedUtilsActivity, message)
                    else CommonUtils.showToast(this@FaceRecognizedUtilsActivity, "人脸识别错误")
                }
            })

            // utils registers its LiveData observers in its onCreate, so the adapter wrapping it
            // is added to the lifecycle here, before start() below.
            lifecycleAdapter = FullLifecycleObserverAdapter(this, utils)
            lifecycle.addObserver(lifecycleAdapter!!)
        }

        if (!verifying) {
            utils?.start(workId, source, projectId, deviceType)
            verifying = true
        }

        // These observers are added on every initData call, and a second call adds further ones.
        signInViewModel.getFaceResult().observe(this, ::onSignInResult)
        signInViewModel.getFaceErrorMessage().observe(this, ::onSignInMessage)
    }

    /**
     * 启动人脸识别页面
     */
    companion object Launcher {
        /**
         * deviceType defaults to 2, the same fallback that initData uses when the extra is
         * missing.
         */
        fun start(context: Context, source: Int, orgId: String, workId: String, projectId: String, deviceType: Int = 2) {
            val intent = Intent(context, FaceRecognizedUtilsActivity::class.java)
            intent.putExtra("source", source)
            intent.putExtra("orgId", orgId)
            intent.putExtra("workId", workId)
            intent.putExtra("projectID", projectId)
            intent.putExtra("deviceType", deviceType)
            context.startActivity(intent)
        }
    }

}
