/*
 * Phone-number login screen: the user enters a mobile number, passes a behavior verification
 * dialog, requests an SMS or voice code, then logs in with that code, or switches to password
 * login, sign-up, WeChat, one-key or other third-party logins. Requests go through four lazily
 * created view models, and their LiveData results come back to the on...Result callbacks that
 * initData wires up. requestType is set before each request so that showCustomLoading and
 * onPageReady swap the matching button and progress bar. In bind mode, set from the launch intent,
 * a successful login goes on to a third-party bind or to account activation, carrying thirdParty
 * and unionId.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.WindowManager
import android.widget.Checkable
import androidx.lifecycle.ViewModelProvider
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.text.toClickableColorSpan
import app.util.text.toColoredSpannable
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.MobileLoginResponseBean
import com.zalvodex.guorentong.myapplication.bean.ThirdParams
import com.zalvodex.guorentong.myapplication.bean.ThirdPlatformBindBean
import com.zalvodex.guorentong.myapplication.bean.VerifyCodeResponse
import com.zalvodex.guorentong.myapplication.bean.WangYuanLoginInfoBean
import com.zalvodex.guorentong.myapplication.bean.WeChatLoginResponseBean
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.GetLoginVerifyCodeViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.MobileLoginViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.ThirdBindViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.WechatLoginViewModel
import com.zalvodex.guorentong.myapplication.util.addClearWatcher
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog
import kotlinx.android.synthetic.main.activity_mobile_login.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class MobileLoginActivity : CommonBaseActivity() {

    companion object {

        /**
         * Builds the launch intent under the keys that initData reads back. For example,
         * start(ctx) sends unionId "", thirdParty 0 and bindAccountFlag false; the thirdParty
         * default of 1 in initData applies only when the extra is absent.
         */
        fun start(
            context: Context,
            isBindAccount: Boolean = false,
            clearTop: Boolean = false,
            isThird: Int = 0,
            unionid: String = "",
        ) {
            val intent = Intent(context, MobileLoginActivity::class.java)
            intent.putExtra("unionId", unionid)
            intent.putExtra("thirdParty", isThird)
            intent.putExtra("bindAccountFlag", isBindAccount)
            if (clearTop) {
                // Assigning flags replaces any flags already on the intent rather than adding to
                // them.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            context.startActivity(intent)
        }
    }

    /**
     * Token from the most recent successful behavior verification; each success overwrites it, and
     * it is then passed to the code request.
     */
    private var token: String? = null;


    /**
     * 是否同意了协议
     */
    private var agreementChecked = false;

    /**
     * Tells the shared loading hooks which control is busy: the get-code button or the confirm
     * button.
     */
    enum class RequestType {
        REQUEST_VERIFY_CODE,
        REQUEST_LOGIN
    }

    /**
     * Clickable and non-clickable versions of the same voice-code hint; which one tvPhoneVoice
     * shows decides whether the voice link can be tapped.
     */
    private lateinit var verifyCodeSpannableString: SpannableString
    private lateinit var verifyCodeNoClickSpannableString: SpannableString
    /**
     * Each view model is created on first access with NewInstanceFactory, scoped to this activity,
     * and its disposables are cleared in onDestroy.
     */
    private val mThirdBindViewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        ).get(ThirdBindViewModel::class.java)
    }

    //微信登录
    private val mWechatLoginViewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        ).get(WechatLoginViewModel::class.java)
    }

    private val mGetLoginVerifyCodeViewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        ).get(GetLoginVerifyCodeViewModel::class.java)
    }

    private val mMobileLoginViewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        ).get(MobileLoginViewModel::class.java)
    }

    /**
     * True when the screen was opened to log in and then bind a third-party account; it changes
     * the button texts, the navigation extras and the post-login path.
     */
    private var bindAccount = false

    private var canSendCode = true

    /**
     * 是否在计时中
     */
    var countingDown: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobile_login)
    }

    /**
     * Runs a countdown through CountdownUtil. Each tick shows the remaining seconds, for example
     * "59s", keeps the button disabled and marks countingDown. The finish callback clears
     * countingDown and calls updateViewState, which re-enables the button only if the number is
     * still valid.
     */
    private fun countDown(countSeconds: Int = 60) {
        CountdownUtil.countSeconds(this, countSeconds, {
            tvGetVerifyCode.text = "${it}s"
            tvGetVerifyCode.isEnabled = false
            countingDown = true

            tvGetVerifyCode.setTextColor(resources.getColor(R.color.white))
            canSendCode = false
        }, {
            countingDown = false
            updateViewState()

            canSendCode = true;
        })
    }

    /**
     * 当前请求类型，用于切换加载状态
     */
    var requestType = RequestType.REQUEST_VERIFY_CODE

    private var unionId: String = ""
    private var thirdParty: Int = 1


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    /**
     * Resetting both buttons and progress bars here keeps the screen from reopening stuck in a
     * loading state.
     */
    override fun onStart() {
        super.onStart()
        // Passes the current agreement state into the tips view and receives later changes through
        // the callback, so the flag survives the activity being stopped and started again.
        setupSecretTips(this, llSecretTips, agreementChecked) {
            agreementChecked = it
        }
        updateViewState()
        etMobile.isFocusable = true
        etMobile.isFocusableInTouchMode = true
        etMobile.requestFocus()
        // Focuses the mobile field and opens the keyboard each time the screen becomes visible.
        CommonUtils.toggleSoftInput(etMobile, true, this)
        tvGetVerifyCode.visibility = View.VISIBLE
        pbViewGetVerifyCode.visibility = View.GONE
        btnConfirm.visibility = View.VISIBLE
        pbLoadingConfirm.visibility = View.GONE


    }

    /**
     * 800 毫秒内的重复点击只响应一次，Checkable 控件不受限制
     */
    private inline fun <T : View> T.setSingleClickListener(crossinline block: (T) -> Unit) {
        // A click counts only if more than 800 ms have passed since the last accepted click;
        // rejected clicks do not update the timestamp. For example, with the last accepted click
        // at 1000, a click at 1500 (500 ms later) is dropped and one at 1900 (900 ms later) runs.
        setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - getLastClickTime() > 800L || this is Checkable) {
                setLastClickTime(currentTimeMillis)
                block(this)
            }
        }
    }

    override fun initListeners() {
        // Any edit to either field recomputes the button and voice-link states through
        // updateViewState.
        etMobile.addClearWatcher(ivUsernameClear, onChanged = {
            updateViewState()
        })
        etVerifyCode.addClearWatcher(ivVerifyCodeClear, onChanged = {
            updateViewState()
        })
        // Order: hide the keyboard, stop if checkProtocolAgreed returns true, validate the number,
        // then run the behavior verification dialog; only its success callback sends the code
        // request.
        tvGetVerifyCode.setSingleClickListener {
            CommonUtils.toggleSoftInput(etVerifyCode, false, this)
            if (checkProtocolAgreed(this, agreementChecked))
                return@setSingleClickListener
            val mobile = etMobile.text.toString()
            if (!CommonUtils.checkPhone(this, mobile, getString(R.string.fill_in_phone_num), getString(R.string.phone_num_format_error)))
                return@setSingleClickListener
            // The number is captured before the dialog opens, so the code is requested for the
            // value that was entered when the button was tapped.
            VerifyDialog.show2(this, object: VerifyDialog.VerifyResultListener {
                override fun onSuccess(data: BehaviorVerifyResultResponseBean?) {
                    if (data == null)
                        return
                    if (data.data == null)
                        return
                    token = data.data.token
                    token?.let {
                        // The get-code button sends fkType 0 with needVoiceVerify true; the voice
                        // link in initView sends fkType 1 with false.
                        requestVerifyCode(mobile, 0, needVoiceVerify = true, token = it)
                    }
                    // The voice-code link stays hidden until the first code request, then appears
                    // clickable.
                    tvPhoneVoice.visibility = View.VISIBLE
                    tvPhoneVoice.text = verifyCodeSpannableString
                    tvPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
                }

                override fun onFailed(data: String?) {

                }
            })

        }
        // The same guards as the get-code button, plus an empty-code check, run before the login
        // request.
        btnConfirm.setSingleClickListener {
            CommonUtils.toggleSoftInput(etVerifyCode, false, this)
            if (checkProtocolAgreed(this, agreementChecked))
                return@setSingleClickListener
            val mobile = etMobile.text.toString()
            val verifyCode = etVerifyCode.text.toString()

            if (!CommonUtils.checkPhone(
                    this,
                    mobile,
                    getString(R.string.fill_in_phone_num),
                    getString(R.string.phone_num_format_error)
                )
            ) {
                return@setSingleClickListener
            }
            if (verifyCode.isEmpty()) {
                CommonUtils.showToast(this, getString(R.string.verification_code_dont_empty))
                return@setSingleClickListener
            }
            requestMobileLogin(mobile, verifyCode)
        }
        tvPasswordLogin.setSingleClickListener {
            // In bind mode the password and sign-up screens receive the bind flag, thirdParty and
            // unionId, so they can continue the binding; otherwise they open as plain login or
            // sign-up.
            if (bindAccount) {
                PasswordLoginActivity.startLoginActivity(
                    this,
                    bindAccount,
                    true,
                    thirdParty,
                    unionId
                )
            } else {
                PasswordLoginActivity.startLoginActivity(
                    this, isClearTask = true
                )
            }
        }
        tvSignInAccount.setSingleClickListener {
            if (bindAccount) {
                SignUpActivity.start(
                    this,
                    bindAccount,
                    thirdParty = thirdParty,
                    unionid = unionId
                )
            } else {
                SignUpActivity.start(
                    this
                )
            }
        }
        ivWechat.setSingleClickListener {
            mWechatLoginViewModel.wechatThirdLogin(this, agreementChecked)
        }
        ivOneKeyLogin.setSingleClickListener {
            openOneKeyLogin(this, 1, 82)

        }
        // All five school or platform icons open the same login page; handleWangYuanLogin later
        // picks up the result when it comes back as an EventBus event.
        ivWangyuan.setSingleClickListener {
            openLoginPage(this, agreementChecked)
        }
        ivCounsellorSchool.setSingleClickListener {
            openLoginPage(this, agreementChecked)
        }
        ivCollegePartySchool.setSingleClickListener {
            openLoginPage(this, agreementChecked)
        }
        ivMiddleSchoolPartySchool.setSingleClickListener {
            openLoginPage(this, agreementChecked)
        }
        ivIdeology.setSingleClickListener {
            openLoginPage(this, agreementChecked)
        }

    }

    override fun initData() {
        // These keys match those written by start().
        bindAccount = intent.getBooleanExtra("bindAccountFlag", false)
        unionId = intent.getStringExtra("unionId") ?: ""
        thirdParty = intent.getIntExtra("thirdParty", 1)
        // codeType 3 is sent with both the code request and the login request.
        codeType = 3
        // Each view model's commonState is observed so that the base activity's loading and ready
        // hooks fire; the typed results go to the matching callbacks below.
        mWechatLoginViewModel.apply {
            this@MobileLoginActivity.let {
                commonState.observeStates(it, this@MobileLoginActivity)
                loginResult.observe(it, this@MobileLoginActivity::onWechatLoginResult)
                thirdParams.observe(it, this@MobileLoginActivity::onThirdPartyAuthResult)
            }
        }
        mMobileLoginViewModel.commonState.observeStates(this, this)
        mGetLoginVerifyCodeViewModel.apply {
            this@MobileLoginActivity.let {
                commonState.observeStates(it, this@MobileLoginActivity)
                successResult.observe(it, this@MobileLoginActivity::onVerifyCodeResult)
                failureResult.observe(it, this@MobileLoginActivity::onVerifyCodeFailed)
            }
        }
        mMobileLoginViewModel.apply {
            this@MobileLoginActivity.let {
                loginResult.observe(it, this@MobileLoginActivity::onMobileLoginResult)
                loginMessage.observe(it, this@MobileLoginActivity::onLoginMessage)
            }
        }
        mThirdBindViewModel.apply {
            this@MobileLoginActivity.let {
                commonState.observeStates(it, this@MobileLoginActivity)
                bindResult.observe(it, this@MobileLoginActivity::onThirdPlatformBindResult)
                // Messages from the bind view model are observed but deliberately dropped.
                messageLiveData.observe(it, this@MobileLoginActivity::ignoreMessage)
            }
        }
    }



    override fun initView() {
        // The right-side "help" action opens the shared HTML page with the common-question
        // resource passed as the "Events" extra.
        showTitleLayout(null, rightStr = "帮助", rightTextColor = this.resources.getColor(R.color.color_666666), rightTextSize = resources.getDimension(R.dimen.sp_14), showLine = false, rightClick = {
            startActivity(Intent(this, Html5CurrencyActivity::class.java).apply {
                putExtra("Events", R.string.common_question )
            })
        })
        touchEnabled = false
        bindRootClick()
        // Both hints come from voice_verify_tips with voice_verify_code highlighted: grey and
        // inert here, blue and clickable in the next one.
        verifyCodeNoClickSpannableString = getString(R.string.voice_verify_tips)
            .toColoredSpannable(resources.getColor(R.color.color_dd666666), getString(R.string.voice_verify_code))
        verifyCodeSpannableString =
                getString(R.string.voice_verify_tips)
                        .toClickableColorSpan(resources.getColor(R.color.color_3e7efe),
                                getString(R.string.voice_verify_code)) {
                                    // The voice-code path checks only the phone number, not the
                                    // agreement, then runs the same verification dialog before
                                    // requesting the code.
                                    CommonUtils.toggleSoftInput(etVerifyCode, false, this)
                                    val mobile = etMobile.text.toString()
                                    if (!CommonUtils.checkPhone(
                                                    this,
                                                    mobile,
                                                    getString(R.string.fill_in_phone_num),
                                                    getString(R.string.phone_num_format_error)
                                            )
                                    ) {
                                        return@toClickableColorSpan
                                    }
                                    VerifyDialog.show2(this, object: VerifyDialog.VerifyResultListener {
                                        override fun onSuccess(data: BehaviorVerifyResultResponseBean?) {
                                            if (data == null)
                                                return
                                            if (data.data == null)
                                                return
                                            token = data.data.token
                                            token?.let {
                                                requestVerifyCode(mobile, 1, needVoiceVerify = false, token = it)
                                            }
                                            tvPhoneVoice.visibility = View.VISIBLE
                                            // While the voice code is pending, the inert hint
                                            // blocks repeated taps; onVerifyCodeResult and
                                            // onVerifyCodeFailed restore the clickable one.
                                            tvPhoneVoice.text = verifyCodeNoClickSpannableString

                                        }

                                        override fun onFailed(data: String?) {

                                        }
                                    })

                                }
        tvPhoneVoice.text = verifyCodeSpannableString
        tvPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
        tvPhoneVoice.visibility = View.GONE
        // Reads bindAccount, which initData fills from the intent. Bind mode hides the third-party
        // login row so that only phone login can complete the binding.
        if (bindAccount) {
            btnConfirm.text = "登录并绑定账号"
            tvSignInAccount.text = "新用户注册"
            llThirdLoginBtn.visibility = View.GONE
        } else {
            btnConfirm.text = "登录"
            tvSignInAccount.text = "新用户注册"
            if ("teach" == "bjteacher"){
                tvSignInAccount.visibility = View.GONE
            }else{
                tvSignInAccount.visibility = View.VISIBLE
            }
        }
        updateLoginViewVisibility(llThirdLoginBtn,clOneKeyAndWeChat, ivOneKeyLogin, ivWechat , clThird)
    }

    /**
     * Hides only the control for the current requestType behind its progress bar; onPageReady
     * reverses the same pair.
     */
    override fun showCustomLoading() {
        when (requestType) {
            RequestType.REQUEST_VERIFY_CODE -> {
                tvGetVerifyCode.visibility = View.GONE
                pbViewGetVerifyCode.visibility = View.VISIBLE
            }

            RequestType.REQUEST_LOGIN -> {
                btnConfirm.visibility = View.GONE
                pbLoadingConfirm.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Runs on the main thread and acts only on eventType 1 with thirdLoginFlag 1; other events are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<WangYuanLoginInfoBean>) {
        if (msg.eventType == 1) {
            val wangYuanLoginInfoBean = msg.data
            if (wangYuanLoginInfoBean.thirdLoginFlag == 1) {
                handleWangYuanLogin(wangYuanLoginInfoBean)
            }
        }
    }

    private fun handleWangYuanLogin(wangYuanLoginInfoBean: WangYuanLoginInfoBean) {
        handleThirdLogin(
            this,
            wangYuanLoginInfoBean,
            wangYuanLoginInfoBean.thirdPackageName
        )

        // Keeps the soft keyboard hidden after the third-party login hand-off.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    /**
     * Marks the get-code button as the loading target, then sends the number, fkType, codeType and
     * verification token to the SMS-code endpoint.
     */
    private fun requestVerifyCode(mobile: String, fkType: Int, needVoiceVerify: Boolean, token: String) {
        requestType = RequestType.REQUEST_VERIFY_CODE
        val smsCodeUrl = ApiUrls.getInstance().getSmsCodeUrl(this)
        mGetLoginVerifyCodeViewModel.requestVerifyCode2(fkType,
                this@MobileLoginActivity.codeType,
                mobile,
                url = smsCodeUrl,
                needAudio = needVoiceVerify,
                token = token)
    }

    private var codeType = 3

    /**
     * The toast text comes from getSmsErrorMessage applied to the result code, message and
     * codeType. The countdown starts only when the response's codeType is 0; any other value
     * leaves the button ready for another request.
     */
    private fun onVerifyCodeResult(verifyCodeResponse: VerifyCodeResponse?) {
        CommonUtils.showToast(
            this,
            getSmsErrorMessage(
                verifyCodeResponse?.resultCode,
                verifyCodeResponse?.message,
                verifyCodeResponse?.data?.codeType
            )
        )
        if (verifyCodeResponse?.data?.codeType == 0)
            countDown()
        //重新设置语音按钮
        tvPhoneVoice.text = verifyCodeSpannableString
        tvPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * On failure, updateViewState restores the get-code button before the voice link is made
     * clickable again.
     */
    private fun onVerifyCodeFailed(verifyCodeResponse: VerifyCodeResponse?) {
        CommonUtils.showToast(this, verifyCodeResponse?.failMessage())
        updateViewState()
        //重新设置语音按钮
        tvPhoneVoice.text = verifyCodeSpannableString
        tvPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun requestMobileLogin(mobile: String, verifyCode: String) {
        requestType = RequestType.REQUEST_LOGIN
        // The fixed numeric string is sent as given along with the code type and login URL.
        mMobileLoginViewModel.requestMobileLogin(
            mobile,
            verifyCode,
            codeType,
            "13145854983311",
            ApiUrls.getInstance().mobileLoginUrl(this)
        )
    }

    private fun onMobileLoginResult(mobileLoginResponse: MobileLoginResponseBean?) {
        if (mobileLoginResponse == null)
            return
        var data = mobileLoginResponse.data
        // activeState 1 means the account can be used at once: either save and enter, or in bind
        // mode call thirdBind2, whose result reaches onThirdPlatformBindResult and is saved there.
        // Any other value goes to activation.
        if (data.activeState == 1) {

            if (!bindAccount) {
                data = mobileLoginResponse.data
                saveLoginInfoAndEnter(this, data.userId, data.account, data.token)
            } else {
                mThirdBindViewModel.thirdBind2(
                    data,
                    thirdParty,
                    unionId,
                    ApiUrls.getInstance().bindRelationUrl(this)
                )
            }
        } else {
            if (!bindAccount) {
                // Activation receives the mobile, code type 3, the code still in the field and the
                // login token; the bind-mode version also passes thirdParty and unionId.
                ActiveUserAccountActivity.launch(
                    this,
                    bindAccount,
                    0,
                    data.mobile,
                    3,
                    etVerifyCode.text.toString(),
                    data.token
                )
            } else {
                ActiveUserAccountActivity.launch(
                    this,
                    bindAccount,
                    0,
                    data.mobile,
                    3,
                    etVerifyCode.text.toString(),
                    data.token,
                    thirdParty,
                    unionId
                )
            }
        }
        // Cleared only after the activation branch has read the field.
        etVerifyCode.setText(null)
    }

    private fun onLoginMessage(loginMessage: String?) {
        if (loginMessage == null)
            return
        CommonUtils.showToast(this, loginMessage)
    }

    private fun onWechatLoginResult(wechatLoginResponseBean: WeChatLoginResponseBean?) {
        if (wechatLoginResponseBean == null)
            return
        val data = wechatLoginResponseBean.data
        saveLoginInfoAndEnter(this, data.userId, data.account, data.token)
    }

    private fun onThirdPartyAuthResult(thridParams: ThirdParams?) {
        if (thridParams == null)
            return
        val code = thridParams.code
        // Only code 1000 moves on to binding with the returned unionid, name and avatar; a null or
        // any other code shows the authorization-failed toast.
        if (code != null && code == 1000) {
            WechatBindAccountActivity.start(
                this,
                1,
                thridParams.unionid,
                thridParams.thirdName,
                thridParams.thirdHeadimgurl
            )
        } else {
            CommonUtils.showToast(this, "授权失败")
        }
    }

    private fun onThirdPlatformBindResult(thirdPlatformBindResult: ThirdPlatformBindBean?) {
        if (thirdPlatformBindResult == null)
            return
        val data = thirdPlatformBindResult.mMobileLoginResponseData
        saveLoginInfoAndEnter(this, data.userId, data.account, data.token)
    }

    /**
     * After the base handling, puts back the control that showCustomLoading hid for the same
     * requestType.
     */
    override fun onPageReady() {
        super.onPageReady()
        when (requestType) {
            RequestType.REQUEST_VERIFY_CODE -> {
                tvGetVerifyCode.visibility = View.VISIBLE
                pbViewGetVerifyCode.visibility = View.GONE
            }

            RequestType.REQUEST_LOGIN -> {
                btnConfirm.visibility = View.VISIBLE
                pbLoadingConfirm.visibility = View.GONE
            }
        }
    }

    /**
     * Clearing disposables drops any pending responses, so results never arrive for a screen that
     * has been destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        etMobile.setText(null)
        etVerifyCode.setText(null)
        mWechatLoginViewModel.clearDisposables()
        mThirdBindViewModel.clearDisposables()
        mGetLoginVerifyCodeViewModel.clearDisposables()
        mMobileLoginViewModel.clearDisposables()
    }


    /**
     * Confirm is enabled only when the code is non-empty and the mobile is valid. With no
     * countdown, the get-code button follows mobile validity; during a countdown it is left alone
     * unless the number becomes invalid, which cancels the countdown and resets the button. The
     * voice link is clickable only for a valid number.
     */
    private fun updateViewState() {

        btnConfirm.isEnabled =
            etVerifyCode.text.isNotEmpty() && CommonUtils.isMobileValid(etMobile.text.toString())
        val mobile = etMobile.text.toString()

        val mobileValid = CommonUtils.isMobileValid(mobile)
        if (!countingDown) {
            tvGetVerifyCode.isEnabled = mobileValid;
            resetVerifyCodeButton()
        } else if (!mobileValid) {
            CountdownUtil.cancel()
            resetVerifyCodeButton()
        }
        if (mobileValid) {
            tvPhoneVoice.text = verifyCodeSpannableString
            tvPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
        } else {
            tvPhoneVoice.text = verifyCodeNoClickSpannableString
        }

    }

    private fun updateConfirmState() {
        btnConfirm.isEnabled =
            etVerifyCode.text.isNotEmpty() && CommonUtils.isMobileValid(etMobile.text.toString())
        val mobile = etMobile.text.toString()

        val mobileValid = CommonUtils.isMobileValid(mobile)
        if (!countingDown) {
            tvGetVerifyCode.isEnabled = mobileValid;
            resetVerifyCodeButton()
        } else if (!mobileValid) {
            CountdownUtil.cancel()
            resetVerifyCodeButton()
        }
        if (mobileValid) {
            tvPhoneVoice.text = verifyCodeSpannableString
            tvPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
        } else {
            tvPhoneVoice.text = verifyCodeNoClickSpannableString
        }

    }

    /**
     * 重设获取验证码按钮为最初状态
     */
    private fun resetVerifyCodeButton() {
        val mobileValid = CommonUtils.isMobileValid(etMobile.text.toString())
        tvGetVerifyCode.text = "获取"
        tvGetVerifyCode.isEnabled = mobileValid
        countingDown = false;


        tvGetVerifyCode.setTextColor(resources.getColor(R.color.white))

        if (mobileValid) {
            tvPhoneVoice.text = verifyCodeSpannableString
            tvPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
        } else {
            tvPhoneVoice.text = verifyCodeNoClickSpannableString
        }
    }

    /**
     * Sink for the bind view model's messages.
     */
    private fun ignoreMessage(t: String?) {}
}
