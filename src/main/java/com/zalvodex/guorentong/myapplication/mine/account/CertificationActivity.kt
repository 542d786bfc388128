/*
 * Runs an identity check for the entered name and ID number as a chain of three view models. The
 * confirm click sends both values to certificationViewModel, and its result triggers
 * aliTokenViewModel to fetch a verify token. Once the camera is allowed, that token starts the
 * RPVerify flow, and an AUDIT_PASS outcome makes updateCertificationStateViewModel report the
 * state. Its success stores the ID number and attest state 1 on User, then closes the screen.
 * Launch extras are read in initView, and all three view models have their disposables cleared in
 * onStop.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Checkable

import androidx.lifecycle.ViewModelProvider

import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.AliTokenViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.CertificationViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.UpdateCertificationStateViewModel
import com.zalvodex.guorentong.myapplication.util.addClearWatcher
import com.zalvodex.guorentong.myapplication.util.lastClickTime

import kotlinx.android.synthetic.main.activity_certification.*

import app.util.ApiUrls
import app.util.CommonUtils
import app.util.LogUtils2
import app.util.PermissionDialogs
import app.util.text.isValidFormatTwo

import app.permission.PermissionHelper

class CertificationActivity : CommonBaseActivity() {
    /**
     * Read from User in initView and sent as "" when null, both to the token request and to the
     * state update.
     */
    private var userBizId: String? = null
    private var source = 0
    /**
     * Created only when a token arrives, so a startRpVerify call before that does nothing because
     * of the safe call.
     */
    private var permissionHelper: PermissionHelper? = null
    private var workId: String = ""
    private var orgId: String = ""
    private var projectId: String = ""
    /**
     * Defaults to 2 both in launch and in initView when the extra is missing.
     */
    private var deviceType: Int = 2


    companion object {
        fun launch(
            context: Context,
            source: Int,
            orgId: String,
            workId: String,
            projectId: String,
            deviceType: Int = 2
        ) {
            val intent = Intent(context, CertificationActivity::class.java)
            intent.putExtra("source", source)
            intent.putExtra("orgId", orgId)//机构id
            intent.putExtra("workId", workId)
            // The key is "projectID" with capitals, and initView must read the same spelling or
            // projectId stays "".
            intent.putExtra("projectID", projectId)//项目id
            intent.putExtra("deviceType", deviceType)//设备类型
            context.startActivity(intent)
        }
    }


    /**
     * Each view model is built lazily on first use with NewInstanceFactory, scoped to this
     * activity.
     */
    private val updateCertificationStateViewModel: UpdateCertificationStateViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(UpdateCertificationStateViewModel::class.java)
    }

    private val certificationViewModel: CertificationViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(CertificationViewModel::class.java)
    }
    private val aliTokenViewModel: AliTokenViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(AliTokenViewModel::class.java)
    }

    /**
     * Asks for CAMERA through the permission helper's subscription. On grant it initialises
     * RPVerify and starts it with the token. Subscription errors are only logged, so the user sees
     * nothing in that case.
     */
    private fun startRpVerify(verifyToken: String) {
        permissionHelper?.request(Manifest.permission.CAMERA)
            ?.subscribe({ isGranted ->
                if (isGranted) {
                    RPVerify.init(this)
                    RPVerify.start(this, verifyToken, object : RPEventListener {
                        override fun onFinish(rpResult: RPResult, s: String, s1: String) {
                            // Any outcome other than AUDIT_PASS shows the SDK's message and stops,
                            // so the server state is only updated after a pass.
                            if (rpResult != RPResult.AUDIT_PASS) {
                                CommonUtils.showToast(this@CertificationActivity, rpResult.message)
                                return
                            }
                            //更新认证状态
                            val updateCertificationStateUrl = ApiUrls.getInstance()
                                .updateCertificationStateUrl(this@CertificationActivity)
                            // Name and ID are read from the inputs again at this point, so the
                            // values sent are whatever the fields hold when verification ends.
                            updateCertificationStateViewModel
                                .requestUpdateCertificationState(
                                    etUsername.text.toString(),
                                    etIDnum.text.toString(),
                                    userBizId ?: "",
                                    source,
                                    deviceType,
                                    orgId,
                                    projectId,
                                    updateCertificationStateUrl
                                )
                        }
                    })
                } else {
                    CommonUtils.showToast(
                        this@CertificationActivity,
                        resources.getString(R.string.system_setting_open_permission)
                    )
                }
            }, { throwable ->
                LogUtils2.e("CertificationActivity", "accept: " + throwable.message)

            })
    }


    /**
     * Enabled only when both fields have non-whitespace text; the ID format itself is checked
     * later, on click.
     */
    private fun refreshConfirmButton() {
        btnConfirm.isEnabled = !(etUsername.text.isBlank()
                || etIDnum.text.toString().isBlank())
    }

    /**
     * Undoes showCustomLoading by bringing the button back and hiding the progress bar.
     */
    override fun onPageReady() {
        super.onPageReady()
        btnConfirm.visibility = View.VISIBLE
        pbViewCertifcation.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_certification)
    }

    /**
     * Runs each time the activity becomes visible, so focus, keyboard and button state are reset
     * on every return, not only the first.
     */
    override fun onStart() {
        super.onStart()
        refreshConfirmButton()
        etUsername.apply {
            isFocusable = true /*设置输入框可聚集*/
            isFocusableInTouchMode = true  /*设置触摸聚集获取焦点*/
            requestFocus()  /*请求焦点*/
            CommonUtils.toggleSoftInput(etUsername, true, this@CertificationActivity)
        }
        btnConfirm.visibility = View.VISIBLE
        pbViewCertifcation.visibility = View.GONE
    }

    /**
     * Clears the disposables of all three view models whenever the activity stops.
     */
    override fun onStop() {
        super.onStop()
        updateCertificationStateViewModel.clearDisposables()
        aliTokenViewModel.clearDisposables()
        certificationViewModel.clearDisposables()
    }

    override fun initListeners() {
        // Both fields share this callback, so editing either one re-evaluates the button.
        val textListener: () -> Unit = {
            refreshConfirmButton()
        }
        etUsername.addClearWatcher(ivUsernameClear, onChanged = textListener)
        etIDnum.addClearWatcher(ivClearIDnum, onChanged = textListener)
        btnConfirm.setOnClickListener(
            DebouncedClickListener(btnConfirm, 800L, this)
        )
    }


    /**
     * Accepts a click only when more than intervalMs has passed since the time stored on the view,
     * or always when the view is Checkable. With 800 ms and a last click at 1000, a click at 1700
     * is ignored (700 is not over 800) and one at 1801 is accepted.
     */
    class DebouncedClickListener(
        private val targetView: View,
        private val intervalMs: Long,
        private val activity: CertificationActivity
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            val now = System.currentTimeMillis()
            val last = targetView.lastClickTime
            if (now - last > intervalMs || targetView is Checkable) {
                targetView.lastClickTime = now
                // A blank field and a malformed ID both end in the same ID-format toast.
                if (!activity.etUsername.text.toString().isBlank()
                    && !activity.etIDnum.text.toString().isBlank()
                    && isValidFormatTwo(activity.etIDnum.text.toString())
                ) {
                    val certificationStateCheckUrl = ApiUrls.getInstance().certificationStateCheckUrl(activity)
                    activity.certificationViewModel.requestCertification(
                        activity.etUsername.text.toString(),
                        activity.etIDnum.text.toString(),
                        certificationStateCheckUrl,
                    )
                } else {
                    CommonUtils.showToast(activity, "身份证号格式错误")
                }
            }

            // Tracking runs for every click, including ones dropped by the interval check.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

    }

    /**
     * Swapping the button for the progress bar also keeps a second confirm from being sent while a
     * request is showing loading.
     */
    override fun showCustomLoading() {
        btnConfirm.visibility = View.GONE
        pbViewCertifcation.visibility = View.VISIBLE
    }


    override fun initData() {
        // Loading and error states of each view model go through observeState with this activity
        // as handler, which is where showCustomLoading and onPageReady come into play.
        certificationViewModel.commonState.observeState(this, this)
        //验证通过
        certificationViewModel.result.observe(this) {
            // A null result is skipped, so only a real check result leads on to the token request.
            if (it == null) {
                return@observe
            }
            CommonUtils.showToast(this, "验证通过")
            //请求阿里token
            val url = ApiUrls.getInstance().aliAuthTokenUrl(this)
            aliTokenViewModel.requestAliToken2(
                etUsername.text.toString(),
                etIDnum.text.toString(),
                userBizId ?: "", url
            )
        }
        //认证失败
        certificationViewModel.message.observe(this) {
            CommonUtils.showToast(this, it)
        }


        aliTokenViewModel.commonState.observeState(this, this)
        //获取token成功
        aliTokenViewModel.result.observe(this) {
            if (it == null) {
                return@observe
            }
            // The token is taken from the response's verifyToke field as is.
            val verifyToken = it.data.verifyToke
            //检查权限
            permissionHelper = PermissionHelper(this)
            // If the camera is already granted, verification starts at once; otherwise an
            // explanatory dialog is shown first, and its callback starts verification, which then
            // requests the permission itself.
            if (permissionHelper?.isGranted(Manifest.permission.CAMERA) == true) {
                startRpVerify(verifyToken)
            } else {
                PermissionDialogs.showPermissionDialog(
                    this,
                    getString(R.string.camera_permission_description),
                    getString(R.string.camera_permissions_description)
                ) {
                    startRpVerify(verifyToken)
                }

            }
        }
        //获取token失败
        aliTokenViewModel.message.observe(this) {

        }


        updateCertificationStateViewModel.commonState.observeState(this, this)
        //更新认证状态
        updateCertificationStateViewModel.certificationResult.observe(this) {
            // A null result is ignored; a real one saves the ID number and attest state 1 before
            // finishing, so later screens see the account as certified.
            if (it == null) {
                return@observe
            }
            CommonUtils.showToast(this, "认证通过")
            User.getInstance().storeIDCard(this, etIDnum.text.toString())
            User.getInstance().storeAttestState(this, 1)
            finish()
        }
        //认证状态更新失败
        updateCertificationStateViewModel.messageLiveData.observe(this) {
        }

    }

    /**
     * Sets up the title bar, whose right action opens the common-question page, and copies the
     * launch extras into the fields, using 0, "" or 2 when an extra is missing.
     */
    override fun initView() {
        this.showTitleLayout(null, showBack = false, rightClick = {
            val intent = Intent(this, Html5CurrencyActivity::class.java)
            intent.putExtra("Events", R.string.common_question)
            startActivity(intent)
        })
        userBizId = User.getInstance().getUserBizId(this)
        this.source = intent.getIntExtra("source", 0)
        this.orgId = intent.getStringExtra("orgId") ?: ""
        this.workId = intent.getStringExtra("workId") ?: ""
        this.projectId = intent.getStringExtra("projectID") ?: ""
        this.deviceType = intent.getIntExtra("deviceType", 2)
        touchEnabled = false
        this.bindRootClick()
        etUsername.isFocusable = true /*设置输入框可聚集*/
        etUsername.isFocusableInTouchMode = true  /*设置触摸聚集获取焦点*/
        etUsername.requestFocus()  /*请求焦点*/
        CommonUtils.toggleSoftInput(etUsername, true, this)
    }

    /**
     * The title bar's back action goes through the normal back handling.
     */
    override fun onBack() {
        this.onBackPressed()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

}
