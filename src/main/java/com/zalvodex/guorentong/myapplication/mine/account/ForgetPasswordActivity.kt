/*
 * Runs a password-reset screen. The user enters a phone number, passes a behavior-verification
 * dialog to get an SMS or voice code, and submits a new password. Text watchers call
 * refreshFormState to enable the confirm button and the code button. A countdown, started after a
 * successful code request, locks the code button. GetLoginVerifyCodeViewModel requests codes and
 * ResetPasswordViewModel submits the reset, and initData observes both. requestType records which
 * request is running, so showCustomLoading and onPageReady swap the matching button for its
 * progress bar.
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
import app.util.text.isValidFormatFive
import app.util.text.toClickableColorSpan
import app.util.text.toColoredSpannable
import app.util.text.toSmallSizeSpan
import crypto.Md5

import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.GetLoginVerifyCodeViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.ResetPasswordViewModel
import com.zalvodex.guorentong.myapplication.util.addClearWatcher
import com.zalvodex.guorentong.myapplication.util.bindPasswordToggle
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog

import kotlinx.android.synthetic.main.activity_forget_password.*

class ForgetPasswordActivity:CommonBaseActivity() {

    companion object {
        /**
         * The mobile extra is put even when null. initView only prefills the phone field when
         * getStringExtra returns a non-null value.
         */
        fun start(context: Context, mobile: String? = null) {
            val intent = Intent(context, ForgetPasswordActivity::class.java)
            intent.putExtra("mobile", mobile)
            context.startActivity(intent)
        }
    }

    /*请求类别*/
    enum class RequestType{
        /**
         * REQUEST_VERIFY_CODE covers both SMS and voice code requests, and REQUEST_LOGIN marks the
         * password-reset submission. The loading callbacks choose which button and progress bar to
         * swap from this value.
         */
        REQUEST_VERIFY_CODE,
        REQUEST_LOGIN
    }

    // Holds the token from the latest successful verification dialog. It is handed straight to
    // requestVerifyCode.
    private var token: String? = null
    private lateinit var verifyCodeSpannableString: SpannableString
    private lateinit var verifyCodeNoClickSpannableString: SpannableString

    // Sent with every code request and with the reset request. initData sets it again to the same
    // value.
    private var verifyCodeType = 3

    // Set false on every countdown tick and true when the countdown finishes.
    private var codeRequestEnabled = true

    // Must be assigned before a request starts, because the base class loading callbacks read it
    // to decide which spinner to show.
    var requestType = RequestType.REQUEST_VERIFY_CODE

    // While true, refreshFormState leaves the code button alone so the countdown label is not
    // overwritten.
    var countingDown = false

    // Scoped to this activity's ViewModelStore. NewInstanceFactory builds the view model through
    // its no-argument constructor.
    private val loginViewModel:GetLoginVerifyCodeViewModel by lazy{
        ViewModelProvider(this,ViewModelProvider.NewInstanceFactory()).get(GetLoginVerifyCodeViewModel::class.java)
    }

    // Each tick shows the remaining seconds and keeps the button disabled. With the default 60,
    // the first ticks read "60s" or "59s", depending on CountdownUtil.
    private fun startCountdown(seconds:Int = 60){
        CountdownUtil.countSeconds(this,seconds,{
            tvGetVerifyCode.text = "${it}s"
            tvGetVerifyCode.isEnabled = false
            countingDown = true
            tvGetVerifyCode.setTextColor(resources.getColor(R.color.white))
            codeRequestEnabled = false
        },{
            // countingDown must be cleared before refreshFormState. Otherwise that method takes
            // the counting branch and leaves the button disabled, still showing the last tick.
            countingDown = false
            refreshFormState()
            codeRequestEnabled = true
        })
    }

    // Differs from refreshFormState only in the confirm button rule: both password fields must
    // also pass isValidPassword, not merely be non-empty.
    private fun refreshFormStateFromInput() {
        val pwdValid = CommonUtils.isValidPassword(etNewPassword.text.toString())
        val confirmPwdValid = CommonUtils.isValidPassword(etConfirmPassword.text.toString())
        btnConfirm.isEnabled = CommonUtils.isValidPhone(
            etPhone.text.toString()
        ) && etVerifyCode.text.toString().isNotEmpty()
                && pwdValid && confirmPwdValid

        val validPhone = CommonUtils.isValidPhone(etPhone.text.toString())
        if (!countingDown) {
            tvGetVerifyCode.isEnabled = validPhone
            resetCountdownButton()
        } else if (!validPhone) {
            CountdownUtil.cancel()
            resetCountdownButton()
        }

        if (validPhone) {
            tvResetVoiceVerifyCode.text = verifyCodeSpannableString
            tvResetVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
        } else {
            tvResetVoiceVerifyCode.text = verifyCodeNoClickSpannableString

        }
    }

    // Called on every edit and in onStart. Confirm is enabled once the phone is valid and the code
    // and both password fields are non-empty. Password format and equality are checked only when
    // confirm is clicked.
    private fun refreshFormState() {
        val pwdValid = CommonUtils.isValidPassword(etNewPassword.text.toString())
        val confirmPwdValid = CommonUtils.isValidPassword(etConfirmPassword.text.toString())
        val validPhone = CommonUtils.isValidPhone(etPhone.text.toString())

        btnConfirm.isEnabled = validPhone && etVerifyCode.text.toString().isNotEmpty()
                && etNewPassword.text.toString().isNotEmpty()
                && etConfirmPassword.text.toString().isNotEmpty()

        // With no countdown, the button follows phone validity. If the phone becomes invalid
        // mid-countdown, the countdown is cancelled and the button restored. A valid phone during
        // a countdown changes nothing.
        if (!countingDown) {
            tvGetVerifyCode.isEnabled = validPhone
            resetCountdownButton()
        } else if (!validPhone) {
            CountdownUtil.cancel()
            resetCountdownButton()
        }

        // The voice-code link is clickable only for a valid phone. Otherwise the grey variant,
        // which has no click span, is shown.
        if (validPhone) {
            tvResetVoiceVerifyCode.text = verifyCodeSpannableString
            tvResetVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
        } else {
            tvResetVoiceVerifyCode.text = verifyCodeNoClickSpannableString

        }
    }

    // Restores the idle label, enables the button only for a valid phone, and clears countingDown.
    // It also syncs the voice link to phone validity.
    private fun resetCountdownButton() {
        val checkPhoneNumFormat = CommonUtils.isValidPhone(
                etPhone.text.toString()
        )
        tvGetVerifyCode.text = "获取"
        tvGetVerifyCode.isEnabled = checkPhoneNumFormat
        countingDown = false
        tvGetVerifyCode.setTextColor(resources.getColor(R.color.white))
        if (checkPhoneNumFormat) {
            tvResetVoiceVerifyCode.text = verifyCodeSpannableString
            tvResetVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
        } else {
            tvResetVoiceVerifyCode.text = verifyCodeNoClickSpannableString

        }
    }

    // type and flag come from the caller: 0/true for the code button and 1/false for the voice
    // link. requestType is set first so the loading callback spins the code button.
    private fun requestVerifyCode(phone: String,type:Int,flag:Boolean,token:String) {
        requestType = RequestType.REQUEST_VERIFY_CODE
        val url = ApiUrls.getInstance().getSmsCodeUrl(this)
        loginViewModel.requestVerifyCode2(
                type,
                verifyCodeType,
                phone,
                url = url,
                scene = 4,
                flag = flag,
                token = token
                )
    }

    // Undoes showCustomLoading for whichever request type is current.
    override fun onPageReady() {
        super.onPageReady()
        if (requestType == RequestType.REQUEST_VERIFY_CODE) {
            tvGetVerifyCode.visibility = View.VISIBLE
            pbViewGetVerifyCode.visibility = View.GONE
        } else if (requestType == RequestType.REQUEST_LOGIN) {
            btnConfirm.visibility = View.VISIBLE
            pbLoadingConfirm.visibility = View.GONE
        }
    }

    override fun initListeners() {
        // All four fields share this listener, so any edit re-evaluates the whole form.
        val textChangedListener: () -> Unit = { refreshFormState() }
        etPhone.addClearWatcher(ivPhoneClear, onChanged = textChangedListener)
        etVerifyCode.addClearWatcher(ivVerifyCodeClear, onChanged = textChangedListener)
        etNewPassword.addClearWatcher(ivClearNewPassword, onChanged = textChangedListener)
        etConfirmPassword.addClearWatcher(ivClearConfirmPassword, onChanged = textChangedListener)

        etNewPassword.bindPasswordToggle(ivPwdSwitch)
        etConfirmPassword.bindPasswordToggle(confirmPwdSwitchIv)

        // Clicks within 800 ms of the previous one are ignored, except on checkable views
        val getVerifyCodeView = tvGetVerifyCode
        getVerifyCodeView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - getVerifyCodeView.lastClickTime > 800L || getVerifyCodeView is Checkable) {
                getVerifyCodeView.lastClickTime = currentTimeMillis
                // Hides the keyboard before validation, so any toast from checkPhone is not
                // covered.
                CommonUtils.toggleSoftInput(etPhone, false, this)
                val phone = etPhone.text.toString()
                if (CommonUtils.checkPhone(
                                this,
                                phone,
                                getString(R.string.fill_in_phone_num),
                                getString(R.string.phone_num_format_error)
                        )
                ) {
                    // A code is requested only after the dialog succeeds with non-null data and a
                    // non-null token. onFailed is empty, so a failed verification leaves the
                    // screen as it was.
                    VerifyDialog.show2(this, object : VerifyDialog.VerifyResultListener{
                        override fun onSuccess(bean: BehaviorVerifyResultResponseBean?) {
                            if (bean == null) {
                                return
                            }

                            val data = bean.data ?: return
                            token = data.token
                            token?.let {
                                requestVerifyCode(phone,0,true,it)
                                // The voice link is revealed here, after the first SMS request is
                                // sent.
                                tvResetVoiceVerifyCode.visibility = View.VISIBLE
                                tvResetVoiceVerifyCode.text = verifyCodeSpannableString
                                tvResetVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
                            }
                        }

                        override fun onFailed(message: String?) {

                        }
                    })
                }
            }
        }

        val descView = clDesc
        descView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - descView.lastClickTime > 800L || descView is Checkable) {
                descView.lastClickTime = currentTimeMillis
                CommonUtils.hideSoftInput(clRoot, this)
            }
        }

        val confirmView = btnConfirm
        confirmView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - confirmView.lastClickTime > 800L || confirmView is Checkable) {
                confirmView.lastClickTime = currentTimeMillis
                // The checks run in order: phone, isValidFormatFive on the new password, then
                // equality of the two fields. Only the first failure shows a toast, and the
                // request is sent only if all pass.
                CommonUtils.toggleSoftInput(etPhone, false, this)

                if (CommonUtils.checkPhone(
                                this,
                                etPhone.text.toString(),
                                getString(R.string.fill_in_phone_num),
                                getString(R.string.phone_num_format_error)
                        )) {
                    if (!etNewPassword.text.toString().isValidFormatFive()) {
                        showToast(getString(R.string.password_format_tips3))
                    } else if (etNewPassword.text.toString() != etConfirmPassword.text.toString()) {
                        showToast(getString(R.string.password_twice_input_different
                        ))
                    } else {
                        // Set before the request so showCustomLoading replaces the confirm button
                        // with its progress bar.
                        requestType = RequestType.REQUEST_LOGIN
                        val url = ApiUrls.getInstance().resetPasswordUrl(this)

                        resetViewModel.requestResetPassword(
                                etPhone.text.toString(),
                                etVerifyCode.text.toString(),
                                verifyCodeType,
                                Md5.md5(etNewPassword.text.toString()),
                                "CLIENT_ID_PLACEHOLDER",url
                        )
                    }
                }
            }
        }
    }

    override fun initData() {
        verifyCodeType = 3
        // observeState with this activity presumably drives showCustomLoading and onPageReady.
        loginViewModel.commonState.observeState(this,this)
        loginViewModel.successResult.observe(this,androidx.lifecycle.Observer {
            val resultCode = it?.resultCode
            val message = it?.message
            val codeType = it?.data?.codeType
            // The toast is shown for every result. The countdown starts only when codeType is 0,
            // so other code types show their message without locking the button.
            CommonUtils.toast(this,getSmsErrorMessage(resultCode,message,codeType,4))
            if (it?.data?.codeType == 0) {
                startCountdown()
            }
            tvResetVoiceVerifyCode.text = verifyCodeSpannableString
            tvResetVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
        })

        // On failure the voice link is shown again and the form recomputed, so the user can retry
        // through either channel.
        loginViewModel.failureResult.observe(this,androidx.lifecycle.Observer {
            CommonUtils.toast(this,it?.failMessage())
            tvResetVoiceVerifyCode.visibility = View.VISIBLE
            refreshFormState()
            tvResetVoiceVerifyCode.text = verifyCodeSpannableString
            tvResetVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
        })

        resetViewModel.commonState.observeState(this,this)
        // Any emitted result is treated as success: a toast, then the activity finishes.
        resetViewModel.result.observe(this,androidx.lifecycle.Observer {
            CommonUtils.toast(
                    this, "重置成功"
            )
            refreshFormState()
            finish()
        })
        // Null messages are ignored, so a cleared value never shows an empty toast.
        resetViewModel.message.observe(this,androidx.lifecycle.Observer {
            if (it == null) {
                return@Observer
            }
            CommonUtils.toast(
                this, it
            )
        })
    }

    // Sets up the help action, focus and keyboard, and the phone prefill. It also builds the two
    // voice-link spannables that refreshFormState and resetCountdownButton read. Both are
    // lateinit, so this must run before those methods.
    override fun initView() {
        showTitleLayout(null, rightStr = "帮助", rightTextColor = resources.getColor(R.color.color_666666), rightTextSize = resources.getDimension(R.dimen.sp_14)) {
            val intent = Intent(this, Html5CurrencyActivity::class.java)
            intent.putExtra("Events", R.string.common_question)
            startActivity(intent)
        }
        touchEnabled = false
        bindRootClick()
        etPhone.isFocusable = true
        etPhone.isFocusableInTouchMode = true
        etPhone.requestFocus()
        CommonUtils.toggleSoftInput(etPhone, true, this)
        intent.getStringExtra("mobile")?.let { etPhone.setText(it) }
        // Both spannables come from the same tip string and highlight the voice_verify_code
        // phrase: grey and inert here, blue and clickable below.
        verifyCodeNoClickSpannableString = resources.getString(
            R.string.voice_verify_tips
        ).toColoredSpannable(
                resources.getColor(
                        R.color.color_dd666666
                ),
            getString(R.string.voice_verify_code)
        )
        verifyCodeSpannableString = resources.getString(
            R.string.voice_verify_tips
        ).toClickableColorSpan(
                resources.getColor(
                        R.color.color_3e7efe
                ),
            getString(R.string.voice_verify_code)
        ) {
            // Repeats the phone check because the link stays tappable until the next form refresh.
            CommonUtils.toggleSoftInput(etVerifyCode, false, this)
            val phone = etPhone.text.toString()
            if (!CommonUtils.checkPhone(
                            this,
                            phone,
                            getString(R.string.fill_in_phone_num),
                            getString(R.string.phone_num_format_error)
                    )
            ) {
                return@toClickableColorSpan
            }

            VerifyDialog.show2(this, object : VerifyDialog.VerifyResultListener{
                override fun onSuccess(bean: BehaviorVerifyResultResponseBean?) {
                   if (bean == null) {
                       return
                   }

                    val data = bean.data ?: return
                    token = data.token
                    token?.let {
                        // After a voice request, the link switches to the inert variant to block
                        // repeat taps. It turns clickable again when a success or failure observer
                        // resets its text.
                        requestVerifyCode(phone,1,false,it)
                        tvResetVoiceVerifyCode.visibility = View.VISIBLE
                        tvResetVoiceVerifyCode.text = verifyCodeNoClickSpannableString
                    }
                }

                override fun onFailed(message: String?) {

                }
            })

        }
        tvResetVoiceVerifyCode.text = verifyCodeSpannableString
        tvResetVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
        // Hidden at first. It becomes visible only after a verified SMS request or a code-request
        // failure.
        tvResetVoiceVerifyCode.visibility = View.GONE
        val passwordTips = getString(R.string.register_password_tips3)
        // Shrinks the hint text from index 3 to its end.
        etNewPassword.hint = passwordTips.toSmallSizeSpan(3, passwordTips.length)
    }

    // Hides the button of the active request and shows its progress bar. onPageReady reverses
    // this.
    override fun showCustomLoading() {
        if (requestType == RequestType.REQUEST_VERIFY_CODE) {
            tvGetVerifyCode.visibility = View.GONE
            pbViewGetVerifyCode.visibility = View.VISIBLE
        } else if (requestType == RequestType.REQUEST_LOGIN) {
            btnConfirm.visibility = View.GONE
            pbLoadingConfirm.visibility = View.VISIBLE
        }
    }

    // Declared after initListeners uses it, but the lazy delegate creates it on first access, so
    // the order does not matter.
    private val resetViewModel: ResetPasswordViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
                .get(ResetPasswordViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The synthetic view references used throughout resolve only after this layout is set.
        setContentView(R.layout.activity_forget_password)
    }

    override fun onStart() {
        super.onStart()
        // Recomputes the form each time the screen becomes visible. This depends on initView
        // having already built the spannables.
        refreshFormState()
        etPhone.isFocusable = true
        etPhone.isFocusableInTouchMode = true
        etPhone.requestFocus()
        CommonUtils.toggleSoftInput(etPhone, true, this)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        // Clears every field, including both passwords, before the views are torn down.
        etPhone.setText(null)
        etVerifyCode.setText(null)
        etNewPassword.setText(null)
        etConfirmPassword.setText(null)
        // Releases the subscriptions of both view models before the activity is destroyed.
        resetViewModel.clearDisposables()
        loginViewModel.clearDisposables()
        super.onDestroy()
    }
}
