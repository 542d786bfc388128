/*
 * Runs a sign-up screen where the user enters a phone number, an SMS or voice verification code
 * and a password, then registers. In bind mode the new account is then bound to a third-party
 * login before the user is logged in. The get-code button and the voice link each open a behavior
 * verification dialog first, and its token goes into a code request on the verify-code view model.
 * The register button hashes the password with Md5 and calls the sign-up view model. Results come
 * back through LiveData observers registered in initData, while the shared requestType and
 * countingDown fields drive which progress bar shows and how the get-code button is reset.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Checkable

import androidx.lifecycle.ViewModelProvider

import app.util.ApiUrls
import app.util.CommonUtils
import app.util.text.toClickableColorSpan
import app.util.text.toColoredSpannable
import app.util.text.toSmallSizeSpan

import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean
import com.zalvodex.guorentong.myapplication.bean.MobileLoginResponseData
import com.zalvodex.guorentong.myapplication.bean.SignUpAccountResponseBean
import com.zalvodex.guorentong.myapplication.bean.ThirdPlatformBindBean
import com.zalvodex.guorentong.myapplication.bean.VerifyCodeResponse
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.GetLoginVerifyCodeViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.SignUpViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.ThirdBindViewModel
import com.zalvodex.guorentong.myapplication.util.addClearWatcher
import com.zalvodex.guorentong.myapplication.util.bindPasswordToggle
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog

import crypto.Md5

import kotlinx.android.synthetic.main.activity_sign_up.*

class SignUpActivity : CommonBaseActivity() {

    // Token from the most recent successful behavior verification; both dialog callbacks overwrite
    // it and pass it as the behavior argument of requestVerifyCode.
    private var verifyToken: String? = null

    // Each view model is created lazily on first use and scoped to this activity through
    // ViewModelProvider, so repeated accesses return the same instance.
    private val mThirdBindViewModel: ThirdBindViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ThirdBindViewModel::class.java)
    }

    private val mGetVerifyCodeViewModel: GetLoginVerifyCodeViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(GetLoginVerifyCodeViewModel::class.java)
    }

    private val mSignUpViewModel: SignUpViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(SignUpViewModel::class.java)
    }

    // Which request is in flight; showCustomLoading and onPageReady switch on it, so it must be
    // set before the request starts. requestVerifyCode sets REQUEST_VERIFY_CODE and the register
    // click sets REQUEST_LOGIN.
    var requestType = RequestType.REQUEST_VERIFY_CODE

    // Agreement checkbox state, kept here so setupSecretTips can restore it on each onStart; both
    // click handlers stop when checkProtocolAgreed returns true for it.
    private var secretTipsChecked = false

    // Built in initView, so every method that assigns it to the voice link needs initView to have
    // run first, or the lateinit access throws.
    private lateinit var verifyCodeSpannableString: SpannableString

    // Same text as the clickable variant but gray and without a click action; shown while the
    // phone is invalid or right after a voice code is requested.
    private lateinit var verifyCodeNoClickSpannableString: SpannableString

    // Chooses between logging in directly and binding to the third party after sign-up, and which
    // login screen the log-in link opens.
    private var bindAccount = false

    // True while the countdown runs; updateRegisterState then leaves the get-code button alone
    // unless the phone becomes invalid.
    var countingDown = false

    // Only consulted outside bind mode: 1 opens password login, any other value just finishes this
    // screen.
    private var fromFlag = DEFAULT_FROM_FLAG

    private var thirdParty = DEFAULT_THIRD_PARTY

    private var unionId = ""

    // Set false on each countdown tick and true when the countdown ends.
    private var canGetVerifyCode = true

    // Missing extras fall back to the defaults, and a missing unionId becomes an empty string.
    override fun initData() {
        fromFlag = intent.getIntExtra("fromFlag", DEFAULT_FROM_FLAG)
        unionId = intent.getStringExtra("unionId") ?: ""
        thirdParty = intent.getIntExtra("thirdParty", DEFAULT_THIRD_PARTY)
        bindAccount = intent.getBooleanExtra("bindAccountFlag", false)

        mGetVerifyCodeViewModel.commonState.observeStates(this, this)
        mGetVerifyCodeViewModel.successResult.observe(this, ::onVerifyCodeResult)
        mGetVerifyCodeViewModel.failureResult.observe(this, ::onVerifyCodeFailed)

        mSignUpViewModel.commonState.observeStates(this, this)
        mSignUpViewModel.signUpResult.observe(this, ::onSignUpResult)
        mSignUpViewModel.message.observe(this, ::onSignUpError)

        mThirdBindViewModel.commonState.observeStates(this, this)
        mThirdBindViewModel.bindResult.observe(this, ::onThirdBindResult)
        // Bind messages are observed but discarded.
        mThirdBindViewModel.messageLiveData.observe(this, ::doNothing)
    }

    private fun doNothing(message: String?){

    }

    // The toast text comes from getSmsErrorMessage using the result code, message and codeType;
    // the countdown starts only when codeType is 0. The clickable voice link is restored
    // afterwards, even if the voice path had switched it off.
    private fun onVerifyCodeResult(response: VerifyCodeResponse?) {
        if (null == response) return
        val resultCode = response.resultCode
        val message = response.message
        val data = response.data
        CommonUtils.showToast(this, getSmsErrorMessage(resultCode, message, data?.codeType))
        if (data?.codeType == 0) {
            countDown()
        }

        tvSignUpVoiceVerifyCode.text = verifyCodeSpannableString
        tvSignUpVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()

    }

    // Resets the button state through updateRegisterState so the user can ask again, then restores
    // the clickable voice link.
    private fun onVerifyCodeFailed(response: VerifyCodeResponse?) {
        if (null == response) return

        CommonUtils.showToast(this, response.failMessage())

        updateRegisterState()

        tvSignUpVoiceVerifyCode.text = verifyCodeSpannableString
        tvSignUpVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
    }

    // Code and password fields are cleared before branching. Outside bind mode the login is saved
    // at once; in bind mode login waits for onThirdBindResult.
    private fun onSignUpResult(bean: SignUpAccountResponseBean?) {
        if (null == bean) return
        etVerifyCode.setText(null)
        etPassword.setText(null)

        val data = bean.data

        if (!bindAccount) {
            saveLoginInfoAndEnter(this, data.userId, data.account, data.token)
        } else {
            // Shadows the outer data, copying the sign-up fields into the shape thirdBind2
            // expects.
            val data = MobileLoginResponseData(
                data.lastLoginTime, data.service, data.mobileState, data.activeState,
                data.mobile, data.userId, data.account, data.token, data.realName
            )
            mThirdBindViewModel.thirdBind2(
                data,
                thirdParty, unionId,
                ApiUrls.getInstance().bindRelationUrl(this)
            )
        }
    }

    private fun onSignUpError(message: String?) {
        if (null == message) return
        CommonUtils.showToast(this, message)
    }

    // Completes bind-mode sign-up using the user id, account and token returned by the bind call.
    private fun onThirdBindResult(bean: ThirdPlatformBindBean?) {
        if (null == bean) return

        val mobileLoginData = bean.mMobileLoginResponseData

        saveLoginInfoAndEnter(
            this,
            mobileLoginData.userId, mobileLoginData.account, mobileLoginData.token
        )
    }

    // Runs on every text change, in onStart, at countdown end and after a failed code request. For
    // example, a valid phone, code "1234" and an empty password leave register disabled; the full
    // password format is checked only when register is clicked.
    private fun updateRegisterState() {
        val phoneValid = CommonUtils.isValidPhone(etPhone.text.toString())
        CommonUtils.isValidPassword(etPassword.text.toString())
        btnRegister.isEnabled = etVerifyCode.text.isNotEmpty() && (phoneValid) && etPassword.text.toString().isNotEmpty()
        if (!countingDown) {
            tvGetVerifyCode.isEnabled = phoneValid
            resetVerifyCodeButton()
        } else {
            // Editing the phone into an invalid number mid-countdown cancels it, so the next valid
            // number starts with a fresh button.
            if (!phoneValid) {
                CountdownUtil.cancel()
                resetVerifyCodeButton()
            }
        }

        if (phoneValid) {
            tvSignUpVoiceVerifyCode.text = verifyCodeSpannableString
            tvSignUpVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
        } else {
            tvSignUpVoiceVerifyCode.text = verifyCodeNoClickSpannableString
        }

    }

    // Same as updateRegisterState except that register also requires isValidPassword to pass
    // rather than a merely non-empty password.
    private fun updateVerifyState() {
        val phoneValid = CommonUtils.isValidPhone(etPhone.text.toString())
        val passwordValid = CommonUtils.isValidPassword(etPassword.text.toString())
        btnRegister.isEnabled = etVerifyCode.text.isNotEmpty() && phoneValid && passwordValid
        if (!countingDown) {
            tvGetVerifyCode.isEnabled = phoneValid
            resetVerifyCodeButton()
        } else {
            if (!phoneValid) {
                CountdownUtil.cancel()
                resetVerifyCodeButton()
            }
        }

        if (phoneValid) {
            tvSignUpVoiceVerifyCode.text = verifyCodeSpannableString
            tvSignUpVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
        } else {
            tvSignUpVoiceVerifyCode.text = verifyCodeNoClickSpannableString
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)
    }

    // Restores the label and white color, clears countingDown and enables the button only for a
    // valid phone; it also sets the voice link the same way its callers do.
    private fun resetVerifyCodeButton() {
        val phoneValid = CommonUtils.isValidPhone(etPhone.text.toString())
        tvGetVerifyCode.isEnabled = phoneValid
        tvGetVerifyCode.text = "获取"
        countingDown = false
        tvGetVerifyCode.setTextColor(resources.getColor(R.color.white))

        if (phoneValid) {
            tvSignUpVoiceVerifyCode.text = verifyCodeSpannableString
            tvSignUpVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
        } else {
            tvSignUpVoiceVerifyCode.text = verifyCodeNoClickSpannableString
        }

    }

    // Each tick shows the remaining seconds, e.g. 42 becomes "42s", and keeps the button disabled.
    // The finish block clears the flags and calls updateRegisterState, which re-enables the button
    // if the phone is still valid.
    private fun countDown(start: Int = 60)
    {
        CountdownUtil.countSeconds(this, start, { current ->
            tvGetVerifyCode.text = "${current}s"
            tvGetVerifyCode.isEnabled = false
            countingDown = true
            tvGetVerifyCode.setTextColor(resources.getColor(R.color.white))
            canGetVerifyCode = false
        }) {
            countingDown = false
            updateRegisterState()
            canGetVerifyCode = true
        }

    }

    override fun onStart() {
        super.onStart()
        // Passing the stored value keeps the checkbox state across stop and start.
        setupSecretTips(this, llSecretTips, secretTipsChecked) {
            secretTipsChecked = it
        }
        updateRegisterState()
        etPhone.isFocusable = true
        etPhone.isFocusableInTouchMode = true
        etPhone.requestFocus()
        CommonUtils.toggleKeyboard(etPhone, true, this)

        // Forces both buttons back from their progress bars, so a loading state left when the
        // screen was hidden does not persist.
        tvGetVerifyCode.visibility = View.VISIBLE
        pbViewGetVerifyCode.visibility = View.GONE

        btnRegister.visibility = View.VISIBLE
        pbLoadingRegistere.visibility = View.GONE
    }

    // Clears the entered text and the pending work of all three view models.
    override fun onDestroy() {
        super.onDestroy()

        etPhone.setText(null)
        etVerifyCode.setText(null)
        etPassword.setText(null)

        mGetVerifyCodeViewModel.clearDisposables()
        mSignUpViewModel.clearDisposables()
        mThirdBindViewModel.clearDisposables()
    }

    override fun initListeners() {
        // One listener serves all three fields, so any edit re-evaluates both buttons.
        val textListener = { updateRegisterState() }
        etPhone.addClearWatcher(ivPhoneClear, onChanged = textListener)

        etVerifyCode.addClearWatcher(ivVerifyCodeClear, onChanged = textListener)
        etPassword.addClearWatcher(ivClearPassword, onChanged = textListener)
        etPassword.bindPasswordToggle(ivPwdSwitch)


        tvGetVerifyCode.setOnClickListener {
            // ignore repeated clicks within 800 ms
            val currentTimeMillis = System.currentTimeMillis()
            // Example: clicks at 1000 ms and 1500 ms are 500 ms apart, which is not over 800, so
            // the second is ignored. A Checkable view skips the gap check.
            if (currentTimeMillis - tvGetVerifyCode.getLastClickTime() > 800L || tvGetVerifyCode is Checkable) {
                tvGetVerifyCode.setLastClickTime(currentTimeMillis)
                CommonUtils.toggleKeyboard(etVerifyCode, false, this)
                if (checkProtocolAgreed(this, secretTipsChecked)) return@setOnClickListener
                val phone = etPhone.text.toString()
                if (CommonUtils.checkPhone(
                        this,
                        phone,
                        getString(R.string.fill_in_phone_num),
                        getString(R.string.phone_num_format_error)
                    )
                ) {
                    // The code is requested only after the dialog succeeds with non-null data and
                    // token; a dialog failure does nothing.
                    VerifyDialog.show2(this, object : VerifyDialog.VerifyResultListener {
                        override fun onSuccess(bean: BehaviorVerifyResultResponseBean?) {
                            if (bean == null) return
                            if (bean.data == null) return
                            verifyToken = bean.data.token
                            verifyToken?.let { token ->
                                requestVerifyCode(phone, 0, true, token)
                                tvSignUpVoiceVerifyCode.visibility = View.VISIBLE
                                tvSignUpVoiceVerifyCode.text = verifyCodeSpannableString
                                tvSignUpVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
                            }
                        }

                        override fun onFailed(message: String?) {}
                    })
                }
            }
        }
        btnRegister.setOnClickListener {
            // ignore repeated clicks within 800 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - btnRegister.getLastClickTime() > 800L || btnRegister is Checkable) {
                btnRegister.setLastClickTime(currentTimeMillis)
                CommonUtils.toggleKeyboard(etVerifyCode, false, this)
                if (checkProtocolAgreed(this, secretTipsChecked)) return@setOnClickListener
                val phone = etPhone.text.toString()
                val verifyCode = etVerifyCode.text.toString()
                // Only the hash is sent; the checks below still validate the plain text.
                val password = Md5.md5(etPassword.text.toString())
                // The && short-circuits, so a bad phone shows only the phone toast and
                // checkPassword is not called.
                if (!(CommonUtils.checkPhone(
                        this,
                        phone,
                        getString(R.string.fill_in_phone_num),
                        getString(R.string.phone_num_format_error)
                    ) && CommonUtils.checkPassword(
                        this,
                        etPassword.text.toString(),
                        getString(R.string.fill_in_password),
                        getString(R.string.password_length_tips),
                        getString(R.string.password_format_tips)
                    ))
                ) {
                    return@setOnClickListener
                }
                if (verifyCode.isEmpty()) {
                    CommonUtils.showToast(this, getString(R.string.verification_code_dont_empty))
                } else {
                    val signUpUrl = ApiUrls.getInstance().signUpUrl(this)
                    // Set before the call so showCustomLoading swaps the register button, not the
                    // get-code button, for a progress bar.
                    requestType = RequestType.REQUEST_LOGIN
                    mSignUpViewModel.signUpAccount(
                        this, phone, verifyCode,
                        2,
                        password, "YOUR_APP_ID", signUpUrl
                    )
                }
            }
        }
    }

    // Always marks the request as a code request, so the loading UI lands on the get-code button
    // whichever path called it.
    private fun requestVerifyCode(
        phone: String,
        requestTypeValue: Int,
        needAudio: Boolean,
        behavior: String?
    ) {
        requestType = RequestType.REQUEST_VERIFY_CODE

        val smsCodeUrl = ApiUrls.getInstance().getSmsCodeUrl(this)

        mGetVerifyCodeViewModel.requestVerifyCode2(
            requestTypeValue,
            2,
            phone,
            url = smsCodeUrl,
            needAudio = needAudio,
            behavior = behavior
        )
    }

    // Register becomes INVISIBLE rather than GONE, keeping its layout space while its progress bar
    // shows.
    override fun showCustomLoading() {
        when (requestType) {
            RequestType.REQUEST_VERIFY_CODE -> {
                tvGetVerifyCode.visibility = View.GONE
                pbViewGetVerifyCode.visibility = View.VISIBLE
            }
            RequestType.REQUEST_LOGIN -> {
                btnRegister.visibility = View.INVISIBLE
                pbLoadingRegistere.visibility = View.VISIBLE
            }
        }
    }

    // Reverses showCustomLoading for the same requestType.
    override fun onPageReady() {
        super.onPageReady()
        when (requestType) {
            RequestType.REQUEST_VERIFY_CODE -> {
                tvGetVerifyCode.visibility = View.VISIBLE
                pbViewGetVerifyCode.visibility = View.GONE
            }
            RequestType.REQUEST_LOGIN -> {
                btnRegister.visibility = View.VISIBLE
                pbLoadingRegistere.visibility = View.GONE
            }
        }
    }

    override fun initView() {
        // The help action opens Html5CurrencyActivity with a string resource id, an Int, as the
        // "Events" extra.
        showTitleLayout(null, rightStr = "帮助", rightTextColor = resources.getColor(R.color.color_666666), rightTextSize = resources.getDimension(R.dimen.sp_14), rightClick = {
                Intent(this, Html5CurrencyActivity::class.java).apply {
                    putExtra("Events", R.string.common_question)
                }.let { startActivity(it) }
            })
        touchEnabled = false

        bindRootClick()
        etPhone.isFocusable = true
        etPhone.isFocusableInTouchMode = true
        etPhone.requestFocus()
        CommonUtils.toggleKeyboard(etPhone, true, this)

        // Both voice spans use the same text and substring and differ only in color and
        // clickability.
        val notResolve = getString(R.string.voice_verify_tips)
        val notResolveColor = resources.getColor(R.color.color_dd666666)
        val notResolveSubString = getString(R.string.voice_verify_code)
        verifyCodeNoClickSpannableString =
            notResolve.toColoredSpannable(notResolveColor, notResolveSubString)

        val resolve = getString(R.string.voice_verify_tips)
        val resovleColor = resources.getColor(R.color.color_3e7efe)
        val resolveSubString = getString(R.string.voice_verify_code)

        verifyCodeSpannableString = resolve.toClickableColorSpan(resovleColor, resolveSubString, {
            CommonUtils.toggleKeyboard(etVerifyCode, false, this)
            val phone = etPhone.text.toString()
            if (CommonUtils.checkPhone(
                    this,
                    phone,
                    getString(R.string.fill_in_phone_num),
                    getString(R.string.phone_num_format_error)
                )
            ) {
                // Voice path: after verification it requests the code and switches the link to its
                // non-clickable form. The link is clickable again only after a result, a failure
                // or a phone edit.
                VerifyDialog.show2(this, object : VerifyDialog.VerifyResultListener {
                    override fun onSuccess(bean: BehaviorVerifyResultResponseBean?) {
                        if (bean == null) return
                        if (bean.data == null) return
                        verifyToken = bean.data.token
                        verifyToken?.let { token ->
                            requestVerifyCode(phone, 1, false, token)
                            tvSignUpVoiceVerifyCode.visibility = View.VISIBLE
                            tvSignUpVoiceVerifyCode.text = verifyCodeNoClickSpannableString
                        }
                    }

                    override fun onFailed(message: String?) {}
                })
            }
        })

        tvSignUpVoiceVerifyCode.text = verifyCodeSpannableString
        tvSignUpVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
        // The voice link stays hidden until the first code request makes it visible.
        tvSignUpVoiceVerifyCode.visibility = View.GONE


        val promptlyLogin = getString(R.string.promptly_login_tips)
        val resolveColor = resources.getColor(R.color.color_3e7efe)
        val loginTips = getString(R.string.promptly_login)

        // In bind mode the link opens password login carrying the third-party values; otherwise
        // fromFlag decides between opening login and simply closing this screen.
        val promptlyLoginSpannableString = promptlyLogin.toClickableColorSpan(resolveColor, loginTips, {
            if (bindAccount) {
                PasswordLoginActivity.startLoginActivity(
                    this, true,
                    true,
                    thirdParty, unionId
                )
            } else {
                if (fromFlag == 1) {
                    PasswordLoginActivity.startLoginActivity(this)
                } else {
                    CommonUtils.toggleKeyboard(etVerifyCode, false, this)
                    finish()
                }
            }

        })

        tvLogin.text = promptlyLoginSpannableString
        tvLogin.movementMethod = LinkMovementMethod.getInstance()

        val tips=getString(R.string.register_password_tips2)
        tips.toSmallSizeSpan(2, tips.length)
        // The smaller size applies from index 2 to the end, so the first two characters keep the
        // normal size.
        etPassword.hint= tips.toSmallSizeSpan(2, tips.length)
    }

    // start always writes all four extras that initData reads back, so DEFAULT_THIRD_PARTY and
    // DEFAULT_FROM_FLAG apply only when the activity is launched some other way.
    companion object Launcher {

        const val DEFAULT_THIRD_PARTY = 1

        const val DEFAULT_FROM_FLAG = 2

        /**
         *
         * @param bindAccount 是否是绑定账号
         * @param unionid 第三方登录的Id
         * @param fromFlag 标志来自哪个页面
         */
        fun start(
            context: Context, bindAccount: Boolean = false,
            clearTop: Boolean = false,
            thirdParty: Int = 0,
            unionid: String = "",
            fromFlag: Int = DEFAULT_FROM_FLAG
        ) {
            Intent(context, SignUpActivity::class.java).apply {
                putExtra("bindAccountFlag", bindAccount)
                putExtra("unionId", unionid)
                putExtra("thirdParty", thirdParty)
                putExtra("fromFlag", fromFlag)
                // Assigning flags replaces any flags already on the intent instead of adding to
                // them.
                if (clearTop)
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }.also {
                context.startActivity(it)
            }
        }
    }

    // Selects which button shows loading; see requestType.
    enum class RequestType {

        REQUEST_VERIFY_CODE,

        REQUEST_LOGIN
    }
}
