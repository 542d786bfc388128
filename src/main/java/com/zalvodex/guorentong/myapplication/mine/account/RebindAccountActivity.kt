/*
 * Sends a verification code to the mobile number passed in and then submits the typed code to
 * rebind the current account, showing the old account for reference. Each code request first goes
 * through VerifyDialog, whose token is handed to GetLoginVerifyCodeViewModel; the rebind button
 * sends the code to RebindAccountViewModel. LiveData observers set up in initData turn their
 * results into toasts, the resend countdown and, on success, a jump to MainActivity. requestType
 * records which request is in flight, so the shared loading hooks swap the right button with its
 * progress bar.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Checkable

import androidx.lifecycle.ViewModelProvider

import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.MainActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.GetLoginVerifyCodeViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.RebindAccountViewModel
import com.zalvodex.guorentong.myapplication.util.addClearWatcher
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog

import app.util.ApiUrls
import app.util.CommonUtils
import app.util.text.toClickableColorSpan
import app.util.text.toColoredSpannable

import kotlinx.android.synthetic.main.activity_rebind_account.*

/**
 * 解绑旧号后绑定当前账号页面
 */
class RebindAccountActivity : CommonBaseActivity() {

    // Holds the token from the latest successful VerifyDialog check; the listeners copy it into a
    // local before passing it on.
    private var token: String? = null

    private lateinit var oldAccount: String
    private lateinit var mobile: String

    private lateinit var verifyCodeSpannableString: SpannableString
    private lateinit var verifyCodeNoClickSpannableString: SpannableString

    // Sent with both the code request and the rebind request; start() puts no such extra, so
    // activities opened through it use 3.
    private var verifyType = 3

    private var countdownFinished = true

    enum class RequestType {
        REQUEST_VERIFY_CODE, //获取验证码
        REQUEST_LOGIN //登录
    }

    // Set just before each network call so that showCustomLoading and onPageReady know whether to
    // swap the get-code button or the rebind button with its progress bar.
    var requestType: RequestType = RequestType.REQUEST_VERIFY_CODE

    // True only while the resend countdown is ticking; updateVerifyState reads it to decide
    // whether the get-code button may be reset.
    var isCountingDown = false

    private val loginVerifyCodeViewModel: GetLoginVerifyCodeViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
                .get(GetLoginVerifyCodeViewModel::class.java)
    }

    private val rebindAccountViewModel: RebindAccountViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
                .get(RebindAccountViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rebind_account)
    }

    // Runs on every return to the screen, so it needs mobile and the spannables set up beforehand.
    // It refreshes the buttons, reopens the keyboard on the code field and restores both buttons
    // in case a progress bar was left showing.
    override fun onStart() {
        super.onStart()

        updateVerifyState()

        etVerifyCode.isFocusable = true
        etVerifyCode.isFocusableInTouchMode = true
        etVerifyCode.requestFocus()
        CommonUtils.toggleSoftInput(etVerifyCode, true, this)

        tvGetUnbindVerifyCode.visibility = VISIBLE
        pbRebindGetVerifyCode.visibility = GONE
        btnRebind.visibility = VISIBLE
        pbRebind.visibility = GONE
    }

    // Clears the typed code and drops pending requests through both view models' clearDisposables.
    override fun onStop() {
        super.onStop()
        etVerifyCode.setText(null)

        rebindAccountViewModel.clearDisposables()
        loginVerifyCodeViewModel.clearDisposables()
    }

    // Reads the extras, using an empty string when a number or account is missing, and wires every
    // view-model result to the UI.
    override fun initData() {
        mobile = intent.getStringExtra("mobile") ?: ""
        oldAccount = intent.getStringExtra("oldAccount") ?: ""
        verifyType = intent.getIntExtra("verifyType", 3)
        rebindAccountViewModel.commonState.observeState(this, this)

        loginVerifyCodeViewModel.commonState.observeState(this, this)
        // A reply to a code request, whether SMS or voice. It always shows a toast and makes the
        // voice link clickable again after the voice branch greyed it out.
        loginVerifyCodeViewModel.successResult.observe(this) {
            it ?: return@observe

            val resultCode = it.resultCode
            val message = it.message
            val data = it.data

            CommonUtils.showToast(this, getSmsErrorMessage(resultCode, message, data?.codeType))

            // Only an SMS request (codeType 0) starts the resend countdown. A voice request
            // (codeType 1) leaves the get-code button alone.
            if (it.data?.codeType == 0) {
                startCountdown()
            }

            tvRebindVoiceVerifyCode.text = verifyCodeSpannableString
            tvRebindVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
        }
        // On failure the state is refreshed so the get-code button and voice link become usable
        // again.
        loginVerifyCodeViewModel.failureResult.observe(this) {
            CommonUtils.showToast(this, it?.failMessage())
            updateVerifyState()

            tvRebindVoiceVerifyCode.text = verifyCodeSpannableString
            tvRebindVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
        }

        // Any non-null result counts as success. It opens MainActivity with currCheckedId 3 and
        // does not finish this activity.
        rebindAccountViewModel.result.observe(this) {
            it ?: return@observe
            CommonUtils.showToast(this, "当前账号绑定成功")
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("currCheckedId", 3)
            startActivity(intent)
        }

        rebindAccountViewModel.message.observe(this) {
            it ?: return@observe
            updateVerifyState()
            CommonUtils.showToast(this, it)
        }

    }

    // The right-hand "帮助" title action opens the common-question page in Html5CurrencyActivity.
    override fun initView() {
        showTitleLayout(null, rightStr = "帮助", rightTextColor = resources.getColor(R.color.color_666666), rightTextSize = resources.getDimension(R.dimen.sp_14)) {
            val intent = Intent(this, Html5CurrencyActivity::class.java)
            intent.putExtra("Events", R.string.common_question)
            startActivity(intent)
        }

        touchEnabled = false
        bindRootClick()

        ivBindVerifyCodeClear.visibility = View.GONE

        // Colours the warm_tips part of the tip text.
        val warmTipsString = toColoredSpannable(getString(R.string.rebind_account_warm_tips2), resources.getColor(R.color.color_3e7efe), getString(R.string.warm_tips))

        //先不可点击
        verifyCodeNoClickSpannableString = toColoredSpannable(getString(R.string.voice_verify_tips), resources.getColor(R.color.color_dd666666), getString(R.string.voice_verify_code))
        
        // Clicking the coloured voice_verify_code part hides the keyboard, checks the number and,
        // after a behaviour check, asks for a voice code (codeType 1) without the loading
        // indicator.
        verifyCodeSpannableString = toClickableColorSpan(getString(R.string.voice_verify_tips), resources.getColor(R.color.color_ff4d83ef), getString(R.string.voice_verify_code)) {
            //执行语音外呼验证码的接口
            CommonUtils.toggleSoftInput(etVerifyCode, false, this)

            val phoneNumber = mobile
            // An invalid or empty number stops here; checkPhone is given the two messages to show
            // for those cases.
            if (!CommonUtils.checkPhone(this, phoneNumber, getString(R.string.fill_in_phone_num), getString(R.string.phone_num_format_error))) {
                return@toClickableColorSpan
            }

            VerifyDialog.show2(this, object : VerifyDialog.VerifyResultListener {
                override fun onSuccess(bean: BehaviorVerifyResultResponseBean?) {
                    bean ?: return
                    val data = bean.data ?: return
                    token = data.token

                    val token = token ?: return
                    requestVerifyCode(phoneNumber, 1, false, token)

                    tvRebindVoiceVerifyCode.visibility = VISIBLE
                    // Swaps in the grey, non-clickable text so the link cannot be tapped again
                    // until the reply observer restores it.
                    tvRebindVoiceVerifyCode.text = verifyCodeNoClickSpannableString

                }

                override fun onFailed(message: String?) {
                }

            })
            
        }

        tvWarmTips.text = warmTipsString

        etVerifyCode.isFocusable = true
        etVerifyCode.isFocusableInTouchMode = true
        etVerifyCode.requestFocus()
        CommonUtils.toggleSoftInput(etVerifyCode, true, this)

        tvRebindVoiceVerifyCode.text = verifyCodeSpannableString
        tvRebindVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
        // The voice link stays hidden until a get-code tap succeeds.
        tvRebindVoiceVerifyCode.visibility = View.GONE

        tvPhone.text = "手机号：$mobile"

        // Fills the old_account_tips format string with the old account.
        val oldAccountString = String.format(resources.getString(R.string.old_account_tips), oldAccount)
        tvOldAccount.text = oldAccountString
    }

    // Each change in the code field re-evaluates the buttons, which enables rebinding only when
    // some code is typed.
    override fun initListeners() {
        etVerifyCode.addClearWatcher(ivBindVerifyCodeClear) {
            updateVerifyState()
        }

        tvGetUnbindVerifyCode.setOnClickListener {
            // Debounce: a tap counts only if more than 800 ms have passed since the last counted
            // one. Taps at 1000 ms and 1500 ms give 500, which is not over 800, so the second is
            // ignored. Checkable views skip the check.
            val nowClickTime = System.currentTimeMillis()
            //间隔需要大于800，否则认为是两次点击
            val willClick = nowClickTime - it.lastClickTime > 800 || it is Checkable
            if (willClick) {
                it.lastClickTime = nowClickTime
                CommonUtils.toggleSoftInput(etVerifyCode, false, this)
                VerifyDialog.show2(this, object : VerifyDialog.VerifyResultListener {
                    override fun onSuccess(bean: BehaviorVerifyResultResponseBean?) {
                        bean ?: return
                        val data = bean.data ?: return
                        token = data.token

                        val token = token ?: return
                        // Requests an SMS code (codeType 0) with the loading indicator, then
                        // reveals the clickable voice link as a fallback.
                        requestVerifyCode(mobile, 0, true, token)

                        tvRebindVoiceVerifyCode.visibility = VISIBLE
                        tvRebindVoiceVerifyCode.text = verifyCodeSpannableString
                        tvRebindVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()

                    }

                    override fun onFailed(message: String?) {
                    }

                })
            }
        }

        btnRebind.setOnClickListener {
            // Uses the same 800 ms debounce as the get-code button.
            val nowClickTime = System.currentTimeMillis()
            //间隔需要大于800，否则认为是两次点击
            val willClick = nowClickTime - it.lastClickTime > 800 || it is Checkable
            if (willClick) {
                it.lastClickTime = nowClickTime
                CommonUtils.toggleSoftInput(etVerifyCode, false, this)
                //判空
                val mobileNumber = mobile
                val verifyCode = etVerifyCode.text.toString()
                // The number is checked first, then the code must be non-empty; either failure
                // shows a toast and sends nothing.
                if (CommonUtils.checkPhone(this, mobileNumber, getString(R.string.fill_in_phone_num), getString(R.string.phone_num_format_error))) {
                    if (verifyCode.isEmpty()) {
                        CommonUtils.showToast(this, getString(R.string.verification_code_dont_empty))
                    } else {
                        requestRebind(mobileNumber, verifyCode)
                    }
                }
            }
        }

    }



    // Marks the request as REQUEST_LOGIN before calling, so the loading hook hides btnRebind
    // rather than the get-code button.
    private fun requestRebind(mobile: String, verifyCode: String) {
        requestType = RequestType.REQUEST_LOGIN
        val url = ApiUrls.getInstance().fixBindMobile2Url(this)
        rebindAccountViewModel.requestRebindAccount(mobile, verifyCode, verifyType, url)
    }

    // codeType picks SMS (0) or voice (1); verifyType and the behaviour-check token go along with
    // every request.
    private fun requestVerifyCode(mobile: String, codeType: Int, showLoading: Boolean, token: String?) {
        requestType = RequestType.REQUEST_VERIFY_CODE
        val smsCodeUrl = ApiUrls.getInstance().getSmsCodeUrl(this)
        loginVerifyCodeViewModel.requestVerifyCode2(codeType, verifyType, mobile, url = smsCodeUrl, showLoading = showLoading, token = token)
     }

    // Each tick shows the remaining seconds, such as "42s", and keeps the get-code button
    // disabled. On finish, isCountingDown is cleared before updateVerifyState so that its reset
    // branch runs.
    private fun startCountdown(second: Int = 60) {
        CountdownUtil.countSeconds(this, second, {
            tvGetUnbindVerifyCode.text = "${it}s"
            tvGetUnbindVerifyCode.isEnabled = false
            isCountingDown = true
            tvGetUnbindVerifyCode.setTextColor(resources.getColor(R.color.white))
            countdownFinished = false
        }, {
            isCountingDown = false
            updateVerifyState()
            countdownFinished = true
        })
    }

    // Restores the "获取" label and enables the button without checking the number;
    // updateVerifyState decides when this runs.
    private fun resetVerifyButton() {
        tvGetUnbindVerifyCode.text = "获取"
        tvGetUnbindVerifyCode.isEnabled = true
        isCountingDown = false
        tvGetUnbindVerifyCode.setTextColor(resources.getColor(R.color.white))

        tvRebindVoiceVerifyCode.text = verifyCodeSpannableString

        tvRebindVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
    }

    // Sets btnRebind from whether a code is typed, then handles the get-code button in one of two
    // ways, depending on the countdown.
    private fun updateVerifyState() {
        btnRebind.isEnabled = etVerifyCode.text.isNotEmpty()
        val mobileNumber = mobile

        val mobileNumberIsLegal = CommonUtils.isValidPhone(mobileNumber)
        // With no countdown running, the button is reset and the voice link is made clickable only
        // when the number is valid.
        if (!isCountingDown) {
            tvGetUnbindVerifyCode.isEnabled = mobileNumberIsLegal

            resetVerifyButton()

            if (mobileNumberIsLegal) {
                tvRebindVoiceVerifyCode.text = verifyCodeSpannableString
                tvRebindVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
            } else {
                tvRebindVoiceVerifyCode.text = verifyCodeNoClickSpannableString
            }

        } else {
            // During a countdown, an invalid number cancels it and resets the button at once;
            // otherwise the countdown continues.
            if (!mobileNumberIsLegal) {
                CountdownUtil.cancel()
                resetVerifyButton()
            }
        }

    }

    // Called when a request begins; hides only the button for the current requestType and shows
    // its progress bar.
    override fun showCustomLoading() {
        when (requestType) {
            RequestType.REQUEST_VERIFY_CODE -> {
                tvGetUnbindVerifyCode.visibility = GONE
                pbRebindGetVerifyCode.visibility = VISIBLE
            }
            RequestType.REQUEST_LOGIN -> {
                btnRebind.visibility = GONE
                pbRebind.visibility = VISIBLE
            }
        }
    }

    // Undoes showCustomLoading for the same requestType once the page is ready again.
    override fun onPageReady() {
        super.onPageReady()
        when (requestType) {
            RequestType.REQUEST_VERIFY_CODE -> {
                tvGetUnbindVerifyCode.visibility = VISIBLE
                pbRebindGetVerifyCode.visibility = GONE
            }
            RequestType.REQUEST_LOGIN -> {
                btnRebind.visibility = VISIBLE
                pbRebind.visibility = GONE
            }
        }
    }

    companion object {
        /**
         * Passes only mobile and oldAccount, so verifyType falls back to 3 in initData.
         */
        fun start(context: Context, mobile: String, oldAccount: String) {
            val intent = Intent(context, RebindAccountActivity::class.java)
            intent.putExtra("mobile", mobile)
            intent.putExtra("oldAccount", oldAccount)
            context.startActivity(intent)
        }
    }

}
