/*
 * Runs an account-activation screen. It reads launch extras (phone, mode flag, verify type,
 * temporary token and third-party binding data), lays out the form for one of three modes, and
 * keeps the submit and get-code controls enabled in step with the input fields. A code request
 * first passes the behavior check in VerifyDialog and then goes to GetLoginVerifyCodeViewModel.
 * Submitting hashes the new password with MD5 and sends it through ActiveUserAccountViewModel.
 * Results return through LiveData observers registered in initData, and requestType, set just
 * before each request, tells the loading hooks which control to swap for a spinner.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ActiveAccountResponseBean
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean
import com.zalvodex.guorentong.myapplication.bean.MobileLoginResponseData
import com.zalvodex.guorentong.myapplication.bean.ThirdPlatformBindBean
import com.zalvodex.guorentong.myapplication.bean.VerifyCodeResponse
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.ActiveUserAccountViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.GetLoginVerifyCodeViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.ThirdBindViewModel
import com.zalvodex.guorentong.myapplication.util.addClearWatcher
import com.zalvodex.guorentong.myapplication.util.bindPasswordToggle
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog

import app.util.ApiUrls
import app.util.CommonUtils
import app.util.text.isValidFormatFive
import app.util.text.toClickableColorSpan
import app.util.text.toColoredSpannable
import app.util.text.toSmallSizeSpan
import crypto.Md5

/**
 * Mode, phone and tokens live in mutable fields that initData fills and onNewIntent refills, so
 * every click handler and observer reads the latest launch values when it runs rather than values
 * captured at setup.
 */
class ActiveUserAccountActivity : CommonBaseActivity() {
    /**
     * Holds MODE_PASSWORD, MODE_PHONE or MODE_VERIFY_CODE. The else branches in updateFormState,
     * updateSubmitState and applyModeLayout treat any value other than 0 or 2 like MODE_PHONE.
     */
    private var activeFlag: Int = 0
    /**
     * Used as the number in MODE_PASSWORD and MODE_VERIFY_CODE. In the phone-entry mode,
     * updateFormState overwrites it with the contents of etPhone, so resetVerifyButton validates
     * the typed number.
     */
    private var phone: String = ""
    /**
     * Assigned in initData (empty string when the extra is missing), which must run before any
     * request reads it; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var tempToken: String
    /**
     * Sent with both code requests and activation requests; defaults to 1 when the extra is
     * absent.
     */
    private var verifyType: Int = 1
    /**
     * Starts at 1 and takes verifyType when a code request fails with result code 1004. The rebind
     * link passes 3 to ActiveRebindAccountActivity whenever this is not -1, and verifyType
     * otherwise.
     */
    private var fallbackVerifyType: Int = 1
    /**
     * Comes only from the launch intent. It is submitted in MODE_PASSWORD, the mode whose layout
     * hides the code field; the other modes read etVerifyCode instead.
     */
    private var verifyCode: String? = null
    /**
     * Filled from the failure response on result code 1004 and forwarded to the rebind screen;
     * empty otherwise.
     */
    private var account = ""
    /**
     * Token from the most recent successful behavior check; passed as behavioralToken on the code
     * request that follows it.
     */
    private var token: String? = null
    private var canResend = true
    /**
     * True from the first countdown tick until the finish callback. updateFormState and
     * updateSubmitState use it to leave the code button alone during a countdown unless the phone
     * becomes invalid.
     */
    var countingDown = false
    /**
     * Grey, non-clickable version of the voice-code line, shown while the phone is invalid or
     * right after a voice request.
     */
    private var voiceVerifyHint: SpannableString? = null
    /**
     * Clickable version of the same text; its click handler, built in initView, starts a
     * voice-code request.
     */
    private var voiceVerifyLink: SpannableString? = null
    private var bindAccountLink: SpannableString? = null
    private var rebindAccountLink: SpannableString? = null
    /**
     * When true, a successful activation triggers a third-party bind with thirdParty and unionId
     * before the login is saved.
     */
    private var bindAccountFlag = false
    private var unionId: String = ""
    private var thirdParty: Int = 1

    /**
     * Each ViewModel is created lazily through NewInstanceFactory and scoped to this activity, so
     * each class needs a public no-argument constructor.
     */
    private val loginVerifyCodeViewModel: GetLoginVerifyCodeViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(GetLoginVerifyCodeViewModel::class.java)
    }
    private val activeUserAccountViewModel: ActiveUserAccountViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ActiveUserAccountViewModel::class.java)
    }
    private val thirdBindViewModel: ThirdBindViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ThirdBindViewModel::class.java)
    }

    /**
     * Tells showCustomLoading and onPageReady which control, the get-code button or btnActive, to
     * swap with its progress bar.
     */
    enum class RequestType {
        REQUEST_VERIFY_CODE,
        ACTIVE_USER_ACCOUNT
    }

    /**
     * Reassigned immediately before each request so the loading hooks act on the control belonging
     * to that request.
     */
    var requestType: RequestType = RequestType.REQUEST_VERIFY_CODE

    /**
     * Values match the activeFlag extra passed to launch.
     */
    companion object {
        const val MODE_PASSWORD = 0
        const val MODE_PHONE = 1
        const val MODE_VERIFY_CODE = 2

        /**
         * Packs the arguments into extras that initData and onNewIntent read back under the same
         * keys, so a key rename must be made in all three places. A null phone or tempToken
         * arrives as null and becomes an empty string on the receiving side.
         */
        fun launch(
            context: Context,
            bindAccountFlag: Boolean,
            activeFlag: Int,
            phone: String? = null,
            verifyType: Int?,
            verifyCode: String? = null,
            tempToken: String?,
            thirdParty: Int = 1,
            unionid: String = ""
        ) {
            val intent = Intent(context, ActiveUserAccountActivity::class.java)
            intent.putExtra("mobile", phone)
            intent.putExtra("activeFlag", activeFlag)
            intent.putExtra("verifyType", verifyType)
            intent.putExtra("verifyCode", verifyCode)
            intent.putExtra("tempToken", tempToken)
            intent.putExtra("bindAccountFlag", bindAccountFlag)
            intent.putExtra("unionId", unionid)
            intent.putExtra("thirdParty", thirdParty)
            context.startActivity(intent)
        }
    }

    /**
     * Delegates timing to CountdownUtil. Each tick writes the remaining seconds with an "s" suffix
     * (45 shows as "45s") and keeps the code button disabled. The finish callback then re-enables
     * the button through updateFormState, but only if the current phone is valid.
     */
    private fun startCountdown(total: Int = 60) {
        CountdownUtil.countSeconds(this, total, { sec ->
            (findViewById<TextView>(R.id.tvGetActiveVerifyCode)).text = "$sec"+"s"
            (findViewById<TextView>(R.id.tvGetActiveVerifyCode)).isEnabled = false
            countingDown = true
            (findViewById<TextView>(R.id.tvGetActiveVerifyCode)).setTextColor(resources.getColor(R.color.white))
            canResend = false
        }) {
            // Cleared before updateFormState so that call takes its !countingDown branch and
            // resets the button.
            countingDown = false
            updateFormState()
            canResend = true
        }
    }

    /**
     * Restores the idle label and enables the button only for a valid phone. With an invalid phone
     * the voice line shows the grey hint instead of the clickable link.
     */
    private fun resetVerifyButton() {
        val phoneValid = CommonUtils.isValidPhone(phone)
        (findViewById<TextView>(R.id.tvGetActiveVerifyCode)).text = "获取"
        (findViewById<TextView>(R.id.tvGetActiveVerifyCode)).isEnabled = phoneValid
        countingDown = false
        (findViewById<TextView>(R.id.tvGetActiveVerifyCode)).setTextColor(resources.getColor(R.color.white))
        if (phoneValid) {
            (findViewById<TextView>(R.id.tvActiveVoiceVerifyCode)).text = voiceVerifyLink
            (findViewById<TextView>(R.id.tvActiveVoiceVerifyCode)).movementMethod = LinkMovementMethod.getInstance()
        } else {
            (findViewById<TextView>(R.id.tvActiveVoiceVerifyCode)).text = voiceVerifyHint
        }
    }

    /**
     * The code button calls this with codeType 0 and autoCountdown true, and the voice link calls
     * it with codeType 1 and false. verifyType and tempToken come from fields, and the literal 7
     * is passed through unchanged.
     */
    private fun requestVerifyCode(
        mobile: String,
        codeType: Int,
        autoCountdown: Boolean,
        behavioralToken: String
    ) {
        // Set before the ViewModel call so any loading callback the call triggers sees a code
        // request.
        requestType = RequestType.REQUEST_VERIFY_CODE
        loginVerifyCodeViewModel.requestVerifyCode(
            codeType, verifyType, mobile, tempToken,
            ApiUrls.getInstance().getSmsCodeUrl(this),
            7, autoCountdown, behavioralToken
        )
    }

    /**
     * Decides whether btnActive is enabled. MODE_PASSWORD needs both password fields filled,
     * MODE_VERIFY_CODE also needs a code, and other modes also need a valid typed phone. For
     * example, in MODE_VERIFY_CODE with code "1234" and only the new password filled, canSubmit is
     * false. The chosen phone then drives the code button, the voice line and the rebind link.
     */
    private fun updateFormState() {
        // Captures the rebind link's visibility before anything changes, so that a valid phone
        // restores it as it was rather than forcing it visible. A VISIBLE set by the 1004 branch
        // therefore survives later edits.
        val tvBindVisibility = (findViewById<TextView>(R.id.tvBindAccount)).visibility
        val mobile: String
        val canSubmit: Boolean
        when (activeFlag) {
            MODE_PASSWORD -> {
                mobile = phone
                canSubmit = (findViewById<EditText>(R.id.etNewPassword)).text.isNotEmpty()
                        && (findViewById<EditText>(R.id.etConfirmPassword)).text.isNotEmpty()
                (findViewById<Button>(R.id.btnActive)).isEnabled = canSubmit
            }
            MODE_VERIFY_CODE -> {
                mobile = phone
                canSubmit = (findViewById<EditText>(R.id.etVerifyCode)).text.toString().isNotEmpty()
                        && (findViewById<EditText>(R.id.etNewPassword)).text.isNotEmpty()
                        && (findViewById<EditText>(R.id.etConfirmPassword)).text.isNotEmpty()
                (findViewById<Button>(R.id.btnActive)).isEnabled = canSubmit
            }
            else -> {
                val rawPhone = (findViewById<EditText>(R.id.etPhone)).text.toString()
                canSubmit = CommonUtils.isValidPhone(rawPhone)
                        && (findViewById<EditText>(R.id.etVerifyCode)).text.toString().isNotEmpty()
                        && (findViewById<EditText>(R.id.etNewPassword)).text.isNotEmpty()
                        && (findViewById<EditText>(R.id.etConfirmPassword)).text.isNotEmpty()
                (findViewById<Button>(R.id.btnActive)).isEnabled = canSubmit
                // In phone-entry mode, the typed number is copied into phone so that
                // resetVerifyButton, called below, checks the same value.
                mobile = (findViewById<EditText>(R.id.etPhone)).text.toString()
                phone = mobile
            }
        }
        val mobileOk = CommonUtils.isValidPhone(mobile)
        // Outside a countdown, the button follows phone validity. During a countdown it is reset,
        // and the countdown cancelled, only when the phone stops being valid, for example when the
        // user edits the number partway through.
        if (!countingDown) {
            (findViewById<TextView>(R.id.tvGetActiveVerifyCode)).isEnabled = mobileOk
            resetVerifyButton()
        } else if (!mobileOk) {
            CountdownUtil.cancel()
            resetVerifyButton()
        }
        // With a valid phone, the rebind link gets its captured visibility back and the voice line
        // becomes clickable. With an invalid phone, the rebind link is hidden and the grey hint is
        // shown.
        if (mobileOk) {
            (findViewById<TextView>(R.id.tvBindAccount)).visibility = tvBindVisibility
            (findViewById<TextView>(R.id.tvBindAccount)).text = bindAccountLink
            (findViewById<TextView>(R.id.tvActiveVoiceVerifyCode)).text = voiceVerifyLink
            (findViewById<TextView>(R.id.tvActiveVoiceVerifyCode)).movementMethod = LinkMovementMethod.getInstance()
        } else {
            (findViewById<TextView>(R.id.tvBindAccount)).visibility = View.GONE
            (findViewById<TextView>(R.id.tvActiveVoiceVerifyCode)).text = voiceVerifyHint
        }
    }

    /**
     * Applies the same submit-button and code-button rules as updateFormState but never touches
     * tvBindAccount's visibility or text.
     */
    private fun updateSubmitState() {
        val mobile: String
        val canSubmit: Boolean
        when (activeFlag) {
            MODE_PASSWORD -> {
                mobile = phone
                canSubmit = (findViewById<EditText>(R.id.etNewPassword)).text.isNotEmpty()
                        && (findViewById<EditText>(R.id.etConfirmPassword)).text.isNotEmpty()
                (findViewById<Button>(R.id.btnActive)).isEnabled = canSubmit
            }
            MODE_VERIFY_CODE -> {
                mobile = phone
                canSubmit = (findViewById<EditText>(R.id.etVerifyCode)).text.toString().isNotEmpty()
                        && (findViewById<EditText>(R.id.etNewPassword)).text.isNotEmpty()
                        && (findViewById<EditText>(R.id.etConfirmPassword)).text.isNotEmpty()
                (findViewById<Button>(R.id.btnActive)).isEnabled = canSubmit
            }
            else -> {
                val rawPhone = (findViewById<EditText>(R.id.etPhone)).text.toString()
                canSubmit = CommonUtils.isValidPhone(rawPhone)
                        && (findViewById<EditText>(R.id.etVerifyCode)).text.toString().isNotEmpty()
                        && (findViewById<EditText>(R.id.etNewPassword)).text.isNotEmpty()
                        && (findViewById<EditText>(R.id.etConfirmPassword)).text.isNotEmpty()
                (findViewById<Button>(R.id.btnActive)).isEnabled = canSubmit
                mobile = (findViewById<EditText>(R.id.etPhone)).text.toString()
                phone = mobile
            }
        }
        // Same phone check as in updateFormState: cancel and reset the countdown only when a
        // countdown is running and the number has become invalid.
        val mobileOk = CommonUtils.isValidPhone(mobile)
        if (!countingDown) {
            (findViewById<TextView>(R.id.tvGetActiveVerifyCode)).isEnabled = mobileOk
            resetVerifyButton()
        } else if (!mobileOk) {
            CountdownUtil.cancel()
            resetVerifyButton()
        }
        if (mobileOk) {
            (findViewById<TextView>(R.id.tvActiveVoiceVerifyCode)).text = voiceVerifyLink
            (findViewById<TextView>(R.id.tvActiveVoiceVerifyCode)).movementMethod = LinkMovementMethod.getInstance()
        } else {
            (findViewById<TextView>(R.id.tvActiveVoiceVerifyCode)).text = voiceVerifyHint
        }
    }

    /**
     * Switches between the read-only phone label (flPhone) and the editable etPhone, shows or
     * hides the code group, and moves focus. The new password field gets focus in MODE_PASSWORD,
     * the code field in MODE_VERIFY_CODE, and the phone field otherwise.
     */
    private fun applyModeLayout() {
        when (activeFlag) {
            MODE_PASSWORD -> {
                (findViewById<EditText>(R.id.etPhone)).visibility = View.GONE
                (findViewById<Group>(R.id.groupVerifyCode)).visibility = View.GONE
                (findViewById<ImageView>(R.id.ivActiveVerifyCodeClear)).visibility = View.GONE
                (findViewById<FrameLayout>(R.id.flPhone)).visibility = View.VISIBLE
                // The label is written only when a phone is known; with an empty phone, tvPhone
                // keeps whatever text it already has.
                if (phone.isNotEmpty()) {
                    (findViewById<TextView>(R.id.tvPhone)).text = "手机号：$phone"
                }
                (findViewById<EditText>(R.id.etNewPassword)).isFocusable = true
                (findViewById<EditText>(R.id.etNewPassword)).isFocusableInTouchMode = true
                (findViewById<EditText>(R.id.etNewPassword)).requestFocus()
                CommonUtils.toggleKeyboard(findViewById<EditText>(R.id.etNewPassword), true, this)
            }
            // Unlike MODE_PASSWORD, this branch leaves ivActiveVerifyCodeClear's visibility
            // untouched.
            MODE_VERIFY_CODE -> {
                (findViewById<EditText>(R.id.etPhone)).visibility = View.GONE
                (findViewById<Group>(R.id.groupVerifyCode)).visibility = View.VISIBLE
                (findViewById<FrameLayout>(R.id.flPhone)).visibility = View.VISIBLE
                if (phone.isNotEmpty()) {
                    (findViewById<TextView>(R.id.tvPhone)).text = "手机号：$phone"
                }
                (findViewById<EditText>(R.id.etVerifyCode)).isFocusable = true
                (findViewById<EditText>(R.id.etVerifyCode)).isFocusableInTouchMode = true
                (findViewById<EditText>(R.id.etVerifyCode)).requestFocus()
                CommonUtils.toggleKeyboard(findViewById<EditText>(R.id.etNewPassword), true, this)
            }
            else -> {
                (findViewById<EditText>(R.id.etPhone)).visibility = View.VISIBLE
                (findViewById<Group>(R.id.groupVerifyCode)).visibility = View.VISIBLE
                (findViewById<FrameLayout>(R.id.flPhone)).visibility = View.GONE
                (findViewById<EditText>(R.id.etPhone)).isFocusable = true
                (findViewById<EditText>(R.id.etPhone)).isFocusableInTouchMode = true
                (findViewById<EditText>(R.id.etPhone)).requestFocus()
                CommonUtils.toggleKeyboard(findViewById<EditText>(R.id.etNewPassword), true, this)
            }
        }
    }

    /**
     * Shows a message built from the result code, message and codeType, hides the rebind link and
     * makes the voice line visible and clickable. The default 60-second countdown starts only when
     * the returned codeType is 0, the value the code button sends.
     */
    private fun onVerifyCodeResult(data: VerifyCodeResponse?) {
        val resultCode = data?.resultCode
        val msg = data?.message
        val codeType = data?.data?.codeType
        CommonUtils.showMessage(this, getSmsErrorMessage(resultCode, msg, codeType))
        val phoneValue = when (activeFlag) {
            MODE_PASSWORD -> phone
            MODE_PHONE -> (findViewById<EditText>(R.id.etPhone)).text.toString()
            MODE_VERIFY_CODE -> phone
            else -> (findViewById<EditText>(R.id.etPhone)).text.toString()
        }
        (findViewById<TextView>(R.id.tvBindAccount)).visibility = View.GONE
        (findViewById<TextView>(R.id.tvActiveVoiceVerifyCode)).visibility = View.VISIBLE

        // A response whose data or codeType is null counts as unsuccessful, so no countdown
        // starts.
        val success = data?.data?.codeType == 0
        if (success) {
            startCountdown()
        }
        (findViewById<TextView>(R.id.tvActiveVoiceVerifyCode)).text = voiceVerifyLink
        (findViewById<TextView>(R.id.tvActiveVoiceVerifyCode)).movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * A null response is ignored. Otherwise it shows the failure message and refreshes the form,
     * then chooses between the rebind link and the voice line by result code.
     */
    private fun onVerifyCodeFailed(response: VerifyCodeResponse?) {
        if (response == null) {
            return
        }
        CommonUtils.showMessage(this, response.failMessage())
        // Runs before the visibility changes below so that those settings, not the refreshed ones,
        // are what remain on screen.
        updateFormState()
        (findViewById<TextView>(R.id.tvActiveVoiceVerifyCode)).text = voiceVerifyLink
        (findViewById<TextView>(R.id.tvActiveVoiceVerifyCode)).movementMethod = LinkMovementMethod.getInstance()
        val resultCode = response.code()
        // On 1004, the returned account is kept for the rebind screen, the rebind link replaces
        // the voice line and verifyType is copied into fallbackVerifyType. Any other code shows
        // the voice line and hides the rebind link.
        if (resultCode == 1004) {
            account = response.data?.account ?: ""
            (findViewById<TextView>(R.id.tvBindAccount)).visibility = View.VISIBLE
            (findViewById<TextView>(R.id.tvActiveVoiceVerifyCode)).visibility = View.GONE
            fallbackVerifyType = verifyType
        } else {
            (findViewById<TextView>(R.id.tvActiveVoiceVerifyCode)).visibility = View.VISIBLE
            (findViewById<TextView>(R.id.tvBindAccount)).visibility = View.GONE
        }
    }

    /**
     * The form is refreshed first, even for a null result. On success, a MobileLoginResponseData
     * is assembled with mobileState "0" and activeState 1 for the bind call. Without
     * bindAccountFlag, that object is left unused and the login is saved straight from the
     * response.
     */
    private fun onActiveResult(data: ActiveAccountResponseBean?) {
        updateFormState()
        if (data == null) {
            return
        }
        CommonUtils.showMessage(this, getString(R.string.account_active_success))
        val bean = MobileLoginResponseData(
            data.data.lastLoginTime,
            service = null,
            mobileState = "0",
            activeState = 1,
            mobile = data.data.mobile,
            userId = data.data.userId,
            account = data.data.account,
            token = data.data.token,
            realName = data.data.realName
        )
        // The non-binding path saves user id, account and token and enters the app immediately;
        // the binding path waits for onThirdBindResult.
        if (!bindAccountFlag) {
            saveLoginInfoAndEnter(this, data.data.userId, data.data.account, data.data.token)
        } else {
            thirdBindViewModel.thirdBind2(
                bean,
                thirdParty,
                unionId,
                ApiUrls.getInstance().bindRelationUrl(this)
            )
        }
    }

    /**
     * Only re-evaluates the form so btnActive matches the current input; msg is not shown here.
     */
    private fun onActiveFailed(msg: String?) {
        updateFormState()
    }

    /**
     * Saves the login from the bind response's user data and enters; a null result leaves the
     * screen as it is.
     */
    private fun onThirdBindResult(data: ThirdPlatformBindBean?) {
        if (data == null) {
            return
        }
        val userInfo = data.mMobileLoginResponseData
        saveLoginInfoAndEnter(this, userInfo.userId, userInfo.account, userInfo.token)
    }

    /**
     * Observer for bind messages that discards them.
     */
    private fun ignoreResult(msg: String?) {}

    /**
     * Each text field's clear watcher is given updateFormState as its callback, and both password
     * fields get a visibility toggle. The three click handlers share the same 800 ms debounce.
     */
    override fun initListeners() {
        // Phone edit management
        val etPhone = findViewById<EditText>(R.id.etPhone)
        val ivPhoneClear = findViewById<ImageView>(R.id.ivPhoneClear)
        // The callback recomputes the submit and code-button state from all fields, so any one
        // field can change both.
        etPhone.addClearWatcher(ivPhoneClear) { updateFormState() }
        // Verify code edit management
        val etVerifyCode = findViewById<EditText>(R.id.etVerifyCode)
        val ivActiveVerifyCodeClear = findViewById<ImageView>(R.id.ivActiveVerifyCodeClear)
        etVerifyCode.addClearWatcher(ivActiveVerifyCodeClear) { updateFormState() }
        // New password edit management
        val etNewPassword = findViewById<EditText>(R.id.etNewPassword)
        val ivClearNewPassword = findViewById<ImageView>(R.id.ivClearNewPassword)
        etNewPassword.addClearWatcher(ivClearNewPassword) { updateFormState() }
        // Confirm password edit management
        val etConfirmPassword = findViewById<EditText>(R.id.etConfirmPassword)
        val ivClearConfirmPassword = findViewById<ImageView>(R.id.ivClearConfirmPassword)
        etConfirmPassword.addClearWatcher(ivClearConfirmPassword) { updateFormState() }
        // Password visibility toggles
        val ivPwdSwitch = findViewById<ImageView>(R.id.ivPwdSwitch)
        etNewPassword.bindPasswordToggle(ivPwdSwitch)
        val confirmPwdSwitchIv = findViewById<ImageView>(R.id.confirmPwdSwitchIv)
        etConfirmPassword.bindPasswordToggle(confirmPwdSwitchIv)
        // clDesc click
        val clDesc = findViewById<ConstraintLayout>(R.id.clDesc)
        // A click is acted on only when it comes more than 800 ms after the last accepted click on
        // the same view, or when the view is Checkable. For example, after an accepted click at
        // t=1000, a click at t=1500 gives 500, which is not above 800, so it is ignored.
        clDesc.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val mLastClickTime = System.currentTimeMillis()
                val timeD = (mLastClickTime - clDesc.getLastClickTime())
                if (timeD > 800L || v is Checkable) {
                    clDesc.setLastClickTime(mLastClickTime)
                    this@ActiveUserAccountActivity.let { activity ->
                        CommonUtils.hideSoftInput(
                            findViewById<ConstraintLayout>(R.id.clRoot), activity)
                    }
                }
            }
        })
        // tvGetActiveVerifyCode click
        val tvGetActiveVerifyCode = findViewById<TextView>(R.id.tvGetActiveVerifyCode)
        // Hides the keyboard, picks the phone for the current mode and validates it with
        // checkPhone, which takes the empty-input and bad-format messages. Only a valid phone
        // opens the behavior check dialog.
        tvGetActiveVerifyCode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val mLastClickTime = System.currentTimeMillis()
                val timeD = (mLastClickTime - tvGetActiveVerifyCode.getLastClickTime())
                if (timeD > 800L || v is Checkable) {
                    tvGetActiveVerifyCode.setLastClickTime(mLastClickTime)
                    this@ActiveUserAccountActivity.let { activity ->
                        CommonUtils.toggleKeyboard(
                            findViewById<EditText>(R.id.etPhone), false, activity)
                        val phoneInput = when (activeFlag) {
                            MODE_PASSWORD -> phone
                            MODE_PHONE -> (findViewById<EditText>(R.id.etPhone)).text.toString()
                            MODE_VERIFY_CODE -> phone
                            else -> (findViewById<EditText>(R.id.etPhone)).text.toString()
                        }
                        if (CommonUtils.checkPhone(
                                activity,
                                phoneInput,
                                getString(R.string.fill_in_phone_num),
                                getString(R.string.phone_num_format_error)
                            )
                        ) {
                            VerifyDialog.show2(activity, object : VerifyDialog.VerifyResultListener {
                                override fun onSuccess(data: BehaviorVerifyResultResponseBean?) {
                                    // A null result or null inner data ends silently, so no code
                                    // request is sent.
                                    if (data == null) {
                                        return
                                    }
                                    if (data.data == null) {
                                        return
                                    }
                                    // The token is stored in the field before the null check, so a
                                    // null token overwrites the previous one and then stops the
                                    // request.
                                    token = data.data.token
                                    val validToken = token ?: return
                                    // codeType 0 with autoCountdown true; the voice line is made
                                    // clickable again afterwards.
                                    requestVerifyCode(
                                        phoneInput, 0, true, validToken)
                                    (findViewById<TextView>(R.id.tvActiveVoiceVerifyCode)).text = voiceVerifyLink
                                    (findViewById<TextView>(R.id.tvActiveVoiceVerifyCode)).movementMethod = LinkMovementMethod.getInstance()
                                }
                                override fun onFailed(msg: String?) {}
                            })
                        }
                    }
                }
            }
        })
        // btnActive click
        val btnActive = findViewById<Button>(R.id.btnActive)
        // Reads both passwords and hashes the new one with Md5 before any validation. It then
        // picks the phone and code for the mode and checks the phone, the password format and
        // password equality, in that order.
        btnActive.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val mLastClickTime = System.currentTimeMillis()
                val timeD = (mLastClickTime - btnActive.getLastClickTime())
                if (timeD > 800L || v is Checkable) {
                    btnActive.setLastClickTime(mLastClickTime)
                    this@ActiveUserAccountActivity.let { activity ->
                        CommonUtils.toggleKeyboard(
                            findViewById<EditText>(R.id.etPhone), false, activity)
                        val rawPassword = (findViewById<EditText>(R.id.etNewPassword)).text.toString()
                        val encryptPassword = Md5.md5(rawPassword)
                        val confirmPassword = (findViewById<EditText>(R.id.etConfirmPassword)).text.toString()
                        // MODE_PASSWORD submits the stored phone with the code from the launch
                        // intent, MODE_VERIFY_CODE the stored phone with the typed code, and other
                        // modes the typed phone and typed code.
                        val (rawPhone, verifyCode) = when (activeFlag) {
                            MODE_PASSWORD -> phone to verifyCode!!
                            MODE_PHONE -> (findViewById<EditText>(R.id.etPhone)).text.toString() to (findViewById<EditText>(R.id.etVerifyCode)).text.toString()
                            MODE_VERIFY_CODE -> phone to (findViewById<EditText>(R.id.etVerifyCode)).text.toString()
                            else -> (findViewById<EditText>(R.id.etPhone)).text.toString() to (findViewById<EditText>(R.id.etVerifyCode)).text.toString()
                        }
                        if (CommonUtils.checkPhone(
                                activity, rawPhone,
                                getString(R.string.fill_in_phone_num),
                                getString(R.string.phone_num_format_error)
                            )
                        ) {
                            // Each failed check shows a toast and returns without a request, so
                            // btnActive stays visible and no spinner appears.
                            if (!isValidFormatFive((findViewById<EditText>(R.id.etNewPassword)).text.toString())) {
                                showToast(getString(R.string.password_format_tips3))
                                return
                            }
                            if ((findViewById<EditText>(R.id.etNewPassword)).text.toString() != (findViewById<EditText>(R.id.etConfirmPassword)).text.toString()) {
                                showToast(getString(R.string.password_twice_input_different))
                                return
                            }
                            // Set so the loading hooks hide btnActive, not the code button, while
                            // the activation request runs.
                            requestType = RequestType.ACTIVE_USER_ACCOUNT
                            activeUserAccountViewModel.requestActiveAccount(
                                verifyCode,
                                encryptPassword,
                                rawPhone,
                                verifyType,
                                tempToken,
                                ApiUrls.getInstance().activeAccountUrl(activity)
                            )
                        }
                    }
                }
            }
        })
    }

    /**
     * Reads every extra with a default, then registers one observer per result stream on each of
     * the three ViewModels, tied to this activity's lifecycle.
     */
    override fun initData() {
        bindAccountFlag = intent.getBooleanExtra("bindAccountFlag", false)
        unionId = intent.getStringExtra("unionId") ?: ""
        thirdParty = intent.getIntExtra("thirdParty", 1)
        phone = intent.getStringExtra("mobile") ?: ""
        activeFlag = intent.getIntExtra("activeFlag", MODE_PASSWORD)
        verifyCode = intent.getStringExtra("verifyCode")
        verifyType = intent.getIntExtra("verifyType", 1)
        // The fallback to an empty string means the lateinit tempToken is always initialised once
        // this runs.
        tempToken = intent.getStringExtra("tempToken") ?: ""
        loginVerifyCodeViewModel.commonState.observeStates(this, this)
        // Successful code requests go to onVerifyCodeResult and failed ones to onVerifyCodeFailed.
        loginVerifyCodeViewModel.successResult.observe(this,
            Observer { data ->
            this@ActiveUserAccountActivity.onVerifyCodeResult(data)})
        loginVerifyCodeViewModel.failureResult.observe(this,
            Observer { response ->
            this@ActiveUserAccountActivity.onVerifyCodeFailed(response)})
        activeUserAccountViewModel.commonState.observeStates(this, this)
        // Activation success and message streams go to onActiveResult and onActiveFailed, both of
        // which refresh the form.
        activeUserAccountViewModel.result.observe(this,
            Observer { data -> this@ActiveUserAccountActivity.onActiveResult(data)})
        activeUserAccountViewModel.message.observe(this,
            Observer { msg -> this@ActiveUserAccountActivity.onActiveFailed(msg)})
        thirdBindViewModel.commonState.observeStates(this, this)
        thirdBindViewModel.bindResult.observe(this,
            Observer { data -> this@ActiveUserAccountActivity.onThirdBindResult(data)})
        // Bind messages are routed to ignoreResult, so only bindResult changes the screen.
        thirdBindViewModel.messageLiveData.observe(this, Observer(this@ActiveUserAccountActivity::ignoreResult))
    }

    /**
     * Sets up the title bar with a help button, builds the warm-tips, voice-code and rebind
     * spannables with their click actions, hides the rebind link and voice line until a request
     * result reveals them, and shrinks part of the new-password hint.
     */
    override fun initView() {
        showTitleLayout(null, rightStr = "帮助", rightTextColor = resources.getColor(R.color.color_666666), rightTextSize = resources.getDimension(R.dimen.sp_14)) {
            Intent(this, Html5CurrencyActivity::class.java).apply {
                // Passes the string resource id as an Int extra, not the resolved text.
                putExtra("Events", R.string.common_question)
                startActivity(this)
            }
        };
        touchEnabled = false

        bindRootClick()

        // Warm tips line
        val warmTips = toColoredSpannable(
            getString(R.string.active_warm_tips),
            resources.getColor(R.color.color_3e7efe),
            getString(R.string.warm_tips)
        )

        // Voice verify code tips
        voiceVerifyHint = toColoredSpannable(
            getString(R.string.voice_verify_tips),
            resources.getColor(R.color.color_999999),
            getString(R.string.voice_verify_code)
        )
        // Clicking the voice link goes through the same phone check and behavior dialog as the
        // code button, but requests codeType 1 without an automatic countdown.
        voiceVerifyLink = toClickableColorSpan(
            getString(R.string.voice_verify_tips),
            resources.getColor(R.color.color_ff3e7efe),
            getString(R.string.voice_verify_code)
        ) {
                CommonUtils.toggleKeyboard(findViewById<EditText>(R.id.etVerifyCode), false, this)
                val phoneInput = when (activeFlag) {
                    MODE_PASSWORD -> phone
                    MODE_PHONE -> (findViewById<EditText>(R.id.etPhone)).text.toString()
                    MODE_VERIFY_CODE -> phone
                    else -> (findViewById<EditText>(R.id.etPhone)).text.toString()
                }
                if (CommonUtils.checkPhone(
                        this, phoneInput,
                        getString(R.string.fill_in_phone_num),
                        getString(R.string.phone_num_format_error)
                    )
                ) {
                    VerifyDialog.show2(this, object : VerifyDialog.VerifyResultListener {
                        override fun onSuccess(data: BehaviorVerifyResultResponseBean?) {
                            if (data == null) {
                                return
                            }
                            if (data.data == null) {
                                return
                            }
                            token = data.data.token
                            val validToken = token ?: return
                            // After the request, the line switches to the grey hint so it cannot
                            // be tapped again until a later state update restores the link.
                            requestVerifyCode(
                                phoneInput, 1, false, validToken)
                            (findViewById<TextView>(R.id.tvActiveVoiceVerifyCode)).visibility = View.VISIBLE
                            (findViewById<TextView>(R.id.tvActiveVoiceVerifyCode)).text = voiceVerifyHint
                        }
                        override fun onFailed(msg: String?) {}
                    })
                }
            }

        // Rebind account tips
        rebindAccountLink = toColoredSpannable(
            getString(R.string.rebind_account_tips),
            resources.getColor(R.color.color_999999),
            getString(R.string.rebind_account)
        )
        // Clicking the rebind link opens ActiveRebindAccountActivity with the current phone, the
        // account captured on a 1004 failure, the tokens and the binding data.
        bindAccountLink = toClickableColorSpan(
            getString(R.string.rebind_account_tips),
            resources.getColor(R.color.color_ff3e7efe),
            getString(R.string.rebind_account)
        ) {
                CommonUtils.toggleKeyboard(findViewById<EditText>(R.id.etVerifyCode), false, this)
                val phoneInput = when (activeFlag) {
                    MODE_PASSWORD -> phone
                    MODE_PHONE -> (findViewById<EditText>(R.id.etPhone)).text.toString()
                    MODE_VERIFY_CODE -> phone
                    else -> (findViewById<EditText>(R.id.etPhone)).text.toString()
                }
                // The last argument is 3 unless fallbackVerifyType is -1, in which case verifyType
                // is passed.
                if (fallbackVerifyType != -1) {
                    ActiveRebindAccountActivity.start(this, phoneInput,
                        account, tempToken, bindAccountFlag, thirdParty, unionId, 3)

                } else {
                    ActiveRebindAccountActivity.start(this, phoneInput,
                        account, tempToken, bindAccountFlag, thirdParty, unionId, verifyType)
                }
            }
        (findViewById<TextView>(R.id.tvWarmTips)).text = warmTips
        (findViewById<TextView>(R.id.tvBindAccount)).text = bindAccountLink
        (findViewById<TextView>(R.id.tvBindAccount)).movementMethod = LinkMovementMethod.getInstance()
        (findViewById<TextView>(R.id.tvBindAccount)).visibility = View.GONE
        (findViewById<TextView>(R.id.tvActiveVoiceVerifyCode)).text = voiceVerifyLink
        (findViewById<TextView>(R.id.tvActiveVoiceVerifyCode)).movementMethod = LinkMovementMethod.getInstance()
        (findViewById<TextView>(R.id.tvActiveVoiceVerifyCode)).visibility = View.GONE
        // The hint keeps normal size for its first three characters; toSmallSizeSpan is applied
        // from index 3 to the end of the string.
        val tips3Str = getString(R.string.register_password_tips3)
        val tips3Spannable = tips3Str.toSmallSizeSpan(3, tips3Str.length)
        (findViewById<EditText>(R.id.etNewPassword)).setHint(tips3Spannable)
    }

    /**
     * Swaps the control that belongs to the pending request for its progress bar.
     */
    override fun showCustomLoading() {
        if (requestType == RequestType.REQUEST_VERIFY_CODE) {
            (findViewById<TextView>(R.id.tvGetActiveVerifyCode)).visibility = View.GONE
            (findViewById<ProgressBar>(R.id.pbLoadingActiveGetVerifyCode)).visibility = View.VISIBLE
        } else if (requestType == RequestType.ACTIVE_USER_ACCOUNT) {
            (findViewById<Button>(R.id.btnActive)).visibility = View.GONE
            (findViewById<ProgressBar>(R.id.pbLoadingActive)).visibility = View.VISIBLE
        }
    }

    /**
     * Reverses showCustomLoading for the same requestType, bringing back the control that was
     * hidden.
     */
    override fun onPageReady() {
        super.onPageReady()
        if (requestType == RequestType.REQUEST_VERIFY_CODE) {
            (findViewById<TextView>(R.id.tvGetActiveVerifyCode)).visibility = View.VISIBLE
            (findViewById<ProgressBar>(R.id.pbLoadingActiveGetVerifyCode)).visibility = View.GONE
        } else if (requestType == RequestType.ACTIVE_USER_ACCOUNT) {
            (findViewById<Button>(R.id.btnActive)).visibility = View.VISIBLE
            (findViewById<ProgressBar>(R.id.pbLoadingActive)).visibility = View.GONE
        }
    }

    /**
     * Only sets the layout; the view lookups elsewhere in this class depend on it being in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_active_user_account)
    }

    /**
     * Re-reads every extra the same way initData does and hides both links, then reapplies the
     * mode layout for the possibly new activeFlag.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // With a null intent the previous values are kept, but the layout is still reapplied.
        intent?.let {
            bindAccountFlag = it.getBooleanExtra("bindAccountFlag", false)
            unionId = it.getStringExtra("unionId") ?: ""
            thirdParty = it.getIntExtra("thirdParty", 1)
            phone = it.getStringExtra("mobile") ?: ""
            activeFlag = it.getIntExtra("activeFlag", MODE_PASSWORD)
            verifyCode = it.getStringExtra("verifyCode")
            verifyType = it.getIntExtra("verifyType", 1)
            tempToken = it.getStringExtra("tempToken") ?: ""
            (findViewById<TextView>(R.id.tvBindAccount)).visibility = View.GONE
            (findViewById<TextView>(R.id.tvActiveVoiceVerifyCode)).visibility = View.GONE
        }
        applyModeLayout()
    }

    /**
     * On each start, the rebind link is hidden, the form and mode layout are refreshed, and both
     * controls are restored from their spinners, so no leftover loading state carries over.
     */
    override fun onStart() {
        super.onStart()
        (findViewById<TextView>(R.id.tvBindAccount)).visibility = View.GONE
        // Runs before applyModeLayout, so phone-entry mode first copies etPhone into phone.
        updateFormState()
        applyModeLayout()
        (findViewById<TextView>(R.id.tvGetActiveVerifyCode)).visibility = View.VISIBLE
        (findViewById<ProgressBar>(R.id.pbLoadingActiveGetVerifyCode)).visibility = View.GONE
        (findViewById<Button>(R.id.btnActive)).visibility = View.VISIBLE
        (findViewById<ProgressBar>(R.id.pbLoadingActive)).visibility = View.GONE
    }

    /**
     * After the base teardown, clears all four input fields and calls clearDisposables on each
     * ViewModel.
     */
    override fun onDestroy() {
        super.onDestroy()
        (findViewById<EditText>(R.id.etPhone)).setText(null)
        (findViewById<EditText>(R.id.etVerifyCode)).setText(null)
        (findViewById<EditText>(R.id.etNewPassword)).setText(null)
        (findViewById<EditText>(R.id.etConfirmPassword)).setText(null)
        activeUserAccountViewModel.clearDisposables()
        loginVerifyCodeViewModel.clearDisposables()
        thirdBindViewModel.clearDisposables()
    }

}
