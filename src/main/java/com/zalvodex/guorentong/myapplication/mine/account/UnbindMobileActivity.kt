/*
 * Lets the user unbind the phone number passed in at start by entering an SMS or voice code. Each
 * code request first passes a check dialog, and the dialog's listener sends the request back
 * through requestVerifyCode. The view models' LiveData then reach the on-handlers, which show
 * toasts, start the 60-second countdown or close the page. requestType records which request is in
 * flight, so the shared loading callbacks spin and stop the right button. updateButtonStates
 * recomputes button enablement and the voice hint from the typed code, the phone's validity and
 * countingDown.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.api.ApiResponse
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.text.toClickableColorSpan
import app.util.text.toColoredSpannable
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.VerifyCodeResponse
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.GetLoginVerifyCodeViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.UnbindMobileViewModel
import com.zalvodex.guorentong.myapplication.util.addClearWatcher
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog
import kotlinx.android.synthetic.main.activity_unbind_mobile.*

/**
 * 描述:手机号解绑页面
 */
class UnbindMobileActivity : CommonBaseActivity() {
    // Filled from the "mobile" extra in initData, or empty when the extra is absent. initView,
    // both listeners and updateButtonStates read it, so it must be set before any of them runs or
    // the lateinit access throws.
    lateinit var mobile: String

    // Tappable voice-code hint. Its click re-checks the phone and opens the check dialog with a
    // VoiceVerifyListener.
    lateinit var verifyCodeSpannableString: SpannableString
    // The same hint text with a colour span and no click action. It is shown for an invalid phone
    // and after a voice code request.
    lateinit var verifyCodeNoClickSpannableString: SpannableString

    // 是否正在倒计时
    var countingDown = false

    // 验证码类型 默认是:3
    private var verifyType = 3

    private var getCodeEnabled = true

    enum class RequestType { //请求枚举
        REQUEST_VERIFY_CODE,//请求验证码
        REQUEST_LOGIN,//请求登录
    }

    // Set just before each request, so showCustomLoading and onPageReady choose between
    // lbGetVerifyCode and lbUnbind.
    var requestType = RequestType.REQUEST_VERIFY_CODE

    // Written by the check listeners from the dialog result and passed on as the request token.
    var verifyToken: String? = null

    // Created on first access through NewInstanceFactory, so the view model needs a no-arg
    // constructor. The provider scopes it to this activity, so it survives a configuration change.
    private val verifyCodeViewModel: GetLoginVerifyCodeViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )[GetLoginVerifyCodeViewModel::class.java]
    }

    private val unbindViewModel: UnbindMobileViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )[UnbindMobileViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unbind_mobile)
    }

    // Runs on every return to the foreground. It recomputes button states, focuses the code field
    // with the keyboard shown and stops any spinner left over from a request dropped in onStop.
    override fun onStart() {
        super.onStart()
        updateButtonStates()
        etVerifyCode.isFocusable = true
        etVerifyCode.isFocusableInTouchMode = true
        etVerifyCode.requestFocus()
        CommonUtils.toggleSoftInput(etVerifyCode, true, this)
        lbGetVerifyCode.visibility = View.VISIBLE
        lbUnbind.visibility = View.VISIBLE
        lbGetVerifyCode.hideLoading()
        lbUnbind.hideLoading()
    }

    override fun onStop() {
        super.onStop()
        // The typed code is not kept across a stop, and pending requests of both view models are
        // dropped through clearDisposables.
        etVerifyCode.setText(null)
        unbindViewModel.clearDisposables()
        verifyCodeViewModel.clearDisposables()
    }

    override fun initView() {
        showTitleLayout(null, rightStr = "帮助", rightTextColor = getResources().getColor(R.color.color_666666), rightTextSize = resources.getDimension(R.dimen.sp_14), rightClick = {
                val intent = Intent(this, Html5CurrencyActivity::class.java)
                intent.putExtra("Events", R.string.common_question)
                startActivity(intent)
            })
        touchEnabled = false
        bindRootClick()

        ivVerifyCodeClear.visibility = View.GONE

        getString(R.string.rebind_account_warm_tips).toColoredSpannable(
            getResources().getColor(R.color.color_3e7efe),
            getString(R.string.warm_tips)
        )
        verifyCodeNoClickSpannableString =
            getString(R.string.voice_verify_tips).toColoredSpannable(
                getResources().getColor(R.color.color_dd666666),
                getString(R.string.voice_verify_code)
            )
        // Click handler: it hides the keyboard, re-validates mobile with checkPhone, which is
        // given the empty and bad-format messages, and then opens the check dialog. A passed check
        // leads VoiceVerifyListener to request a voice code.
        verifyCodeSpannableString =
            getString(R.string.voice_verify_tips).toClickableColorSpan(
                getResources().getColor(R.color.color_ff4d83ef),
                getString(R.string.voice_verify_code),
            ) {
                // 关闭虚拟键盘
                CommonUtils.toggleSoftInput(etVerifyCode, false, this)
                val phone = mobile
                // 手机号基本合法性校验
                if (!CommonUtils.checkPhone(
                        this,
                        phone,
                        getString(R.string.fill_in_phone_num),
                        getString(R.string.phone_num_format_error)
                    )
                ) {
                    return@toClickableColorSpan
                }
                VerifyDialog.show2(this, VoiceVerifyListener(this, phone))
            }
        etVerifyCode.isFocusable = true
        etVerifyCode.isFocusableInTouchMode = true
        etVerifyCode.requestFocus()
        CommonUtils.toggleSoftInput(etVerifyCode, true, this)
        tvPhoneVoice.text = verifyCodeSpannableString
        tvPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
        // Stays hidden until a check listener receives a token. updateButtonStates changes its
        // text but never its visibility.
        tvPhoneVoice.visibility = View.GONE

        // 展示当前绑定的手机号
        tvCurrentMobile.text = "当前已绑定：" + mobile
    }

    // A missing verifyType extra falls back to 3. start() never puts that extra, so pages opened
    // through it use 3.
    override fun initData() {
        mobile = intent.getStringExtra("mobile") ?: ""
        verifyType = intent.getIntExtra("verifyType", 3)
        // Both view models report their common state to this activity, and their results go to the
        // handlers below.
        unbindViewModel.commonState.observeStates(this, this)
        verifyCodeViewModel.commonState.observeStates(this, this)
        verifyCodeViewModel.successResult.observe(this) {
            onVerifyCodeResult(it)
        }
        verifyCodeViewModel.failureResult.observe(this) {
            onVerifyCodeFailed(it)
        }
        unbindViewModel.unbindResult.observe(this) {
            onUnbindSuccess(it)
        }
        unbindViewModel.messageLiveData.observe(this) {
            onUnbindError(it)
        }
    }

    override fun initListeners() {
        // Each change in the code field re-runs updateButtonStates, which enables lbUnbind only
        // for a non-empty code.
        etVerifyCode.addClearWatcher(
            ivVerifyCodeClear
        ) {
            updateButtonStates()
        }
        // The SMS path always goes through the check dialog first. The request itself is sent from
        // SmsVerifyListener once a token arrives.
        lbGetVerifyCode.setOnLoadingClickListener {
            // 关闭虚拟键盘
            CommonUtils.toggleSoftInput(etVerifyCode, false, this)
            VerifyDialog.show2(this, SmsVerifyListener(this))
        }
        lbUnbind.setOnLoadingClickListener {
            val etVerifyCode = etVerifyCode
            CommonUtils.toggleSoftInput(etVerifyCode, false, this)
            val phone = mobile
            val code = etVerifyCode.text.toString()
            // 手机号基本合法性校验
            if (!CommonUtils.checkPhone(
                    this,
                    phone,
                    getString(R.string.fill_in_phone_num),
                    getString(R.string.phone_num_format_error)
                )
            ) {
                return@setOnLoadingClickListener
            }
            // 验证码空检验
            if (code.isEmpty()) {
                CommonUtils.showToast(this, getString(R.string.verification_code_dont_empty))
                return@setOnLoadingClickListener
            }
            // 请求解绑
            requestUnbind(phone, code)
        }
    }

    /**
     * 根据按钮状态确定要不要发生背景状态
     */
    private fun updateButtonStates() {
        val verifyCode = etVerifyCode.text
        // 解绑按钮是否可用
        lbUnbind.setmBtnEnabled(verifyCode.isNotEmpty())
        val phone = mobile
        // 获取验证码按钮是否可用
        val getVerifyCodeEnabled = CommonUtils.isValidPhone(phone)
        if (!countingDown) {
            // 没在倒计时
            lbGetVerifyCode.setmBtnEnabled(getVerifyCodeEnabled)
            resetGetCodeButton()
            // resetGetCodeButton has already set the tappable hint. This branch only swaps in the
            // plain one when the phone is invalid, for example an empty mobile.
            if (getVerifyCodeEnabled) {
                // 手机号均合法
                tvPhoneVoice.text = verifyCodeSpannableString
                tvPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
            } else {
                tvPhoneVoice.text = verifyCodeNoClickSpannableString
            }
        } else {
            // 在倒计时中
            if (!getVerifyCodeEnabled) {
                // 手机号不合法，取消倒计时逻辑
                CountdownUtil.cancel()
                // 恢复获取验证码按钮默认展示内容
                resetGetCodeButton()
            }
        }
    }

    // Puts the get-code button back to its idle label "获取", clears countingDown and restores the
    // tappable hint.
    private fun resetGetCodeButton() {
        lbGetVerifyCode.setmBtnText("获取")
        lbGetVerifyCode.setmBtnEnabled(true)
        countingDown = false
        lbGetVerifyCode.setmBtnTextColor(getResources().getColor(R.color.white))
        tvPhoneVoice.text = verifyCodeSpannableString
        tvPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
    }

    // The toast text is built from resultCode, message and codeType. Only codeType 0 disables the
    // button and starts the 60-second countdown. Any other or missing codeType leaves the button
    // as it is, but the hint is still reset to the tappable form.
    private fun onVerifyCodeResult(verifyCodeResponse: VerifyCodeResponse?) {
        verifyCodeResponse ?: return
        val resultCode = verifyCodeResponse.resultCode
        val resultDesc = verifyCodeResponse.message
        val codeType = verifyCodeResponse.data?.codeType
        CommonUtils.showToast(this, getSmsErrorMessage(resultCode, resultDesc, codeType))
        // 验证码获取成功
        if (verifyCodeResponse.data?.codeType == 0) {
            lbGetVerifyCode.setmBtnEnabled(false)
            startCountdown()
        }
        tvPhoneVoice.text = verifyCodeSpannableString
        tvPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
    }

    // For a null response failMessage() is skipped and null is passed to showToast. Button states
    // are then recomputed from the current field and countdown.
    private fun onVerifyCodeFailed(verifyCodeResponse: VerifyCodeResponse?) {
        CommonUtils.showToast(this, verifyCodeResponse?.failMessage())
        updateButtonStates()
        tvPhoneVoice.text = verifyCodeSpannableString
        tvPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
    }

    // Any non-null response counts as success. The page shows a toast and closes without reading a
    // result code.
    private fun onUnbindSuccess(response: ApiResponse?) {
        response ?: return
        CommonUtils.showToast(this, "手机号解绑成功")
        finish()
    }

    // A null message is ignored. Otherwise the buttons are re-evaluated before the error toast.
    private fun onUnbindError(msg: String?) {
        msg ?: return
        updateButtonStates()
        CommonUtils.showToast(this, msg)
    }

    // Marks the unbind button as the loading target, then sends mobile, code and verifyType to the
    // unbind URL.
    private fun requestUnbind(phone: String, code: String) {
        requestType = RequestType.REQUEST_LOGIN
        unbindViewModel.requestUnbindMobile2(
            phone,
            code,
            verifyType,
            ApiUrls.getInstance().unbindMobileUrl(this)
        )
    }

    // Called by the check listeners, with phoneType 0 from the SMS path and 1 from the voice path.
    // token is the check result.
    fun requestVerifyCode(
        phone: String, phoneType: Int, isRobotServiceCall: Boolean, token: String,
    ) {
        requestType = RequestType.REQUEST_VERIFY_CODE
        val url = ApiUrls.getInstance().getSmsCodeUrl(this)
        verifyCodeViewModel.requestVerifyCode2(
            phoneType, verifyType, phone,
            token = token, url = url, isRobotServiceCall = isRobotServiceCall
        )
    }

    // Each tick shows its value with an "s" suffix (a value of 42 shows "42s"), keeps the button
    // disabled and sets countingDown. The finish callback clears countingDown and re-runs
    // updateButtonStates, which enables the button again for a valid phone.
    private fun startCountdown(second: Int = 60) {
        CountdownUtil.countSeconds(this, second, {
            // 倒计时中
            lbGetVerifyCode.setmBtnEnabled(false)
            lbGetVerifyCode.setmBtnText("${it}s")
            countingDown = true
            lbGetVerifyCode.setmBtnTextColor(getResources().getColor(R.color.white))
            getCodeEnabled = false
        }, {
            // 倒计时结束
            countingDown = false
            updateButtonStates()
            getCodeEnabled = true
        })
    }

    // Spins the button that requestType names. onPageReady stops the same button, so requestType
    // must not change between the two calls.
    override fun showCustomLoading() {
        when (requestType) {
            RequestType.REQUEST_VERIFY_CODE -> lbGetVerifyCode.startLoading()
            RequestType.REQUEST_LOGIN -> lbUnbind.startLoading()
        }
    }

    override fun onPageReady() {
        super.onPageReady()
        when (requestType) {
            RequestType.REQUEST_VERIFY_CODE -> lbGetVerifyCode.hideLoading()
            RequestType.REQUEST_LOGIN -> lbUnbind.hideLoading()
        }
    }

    companion object {
        /**
         * Passes only mobile, so initData falls back to verifyType 3.
         */
        fun start(context: Context, mobile: String) {
            val intent = Intent(context, UnbindMobileActivity::class.java)
            intent.putExtra("mobile", mobile)
            context.startActivity(intent)
        }
    }
}
