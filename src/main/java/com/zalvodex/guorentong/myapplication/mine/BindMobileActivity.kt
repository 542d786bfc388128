/*
 * Binds a mobile number to the account with an SMS or voice verification code, using one view
 * model to fetch codes and another to submit the binding. Tapping either code link opens a
 * behavior-verification dialog first; its callback stores the token and asks for the code. A
 * successful code request may start a countdown on the code button, while a failed one with result
 * 1004 swaps the voice tip for a rebind-account link. requestType records which request was sent
 * last, so the base activity's loading hooks animate the matching button. A non-null bind response
 * finishes the page.
 */
package com.zalvodex.guorentong.myapplication.mine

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
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean
import com.zalvodex.guorentong.myapplication.bean.VerifyCodeResponse
import com.zalvodex.guorentong.myapplication.mine.account.RebindAccountActivity
import com.zalvodex.guorentong.myapplication.mine.account.getSmsErrorMessage
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.GetLoginVerifyCodeViewModel
import com.zalvodex.guorentong.myapplication.mine.viewmodel.BindMobileViewModel
import com.zalvodex.guorentong.myapplication.util.addClearWatcher
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog
import kotlinx.android.synthetic.main.activity_bind_mobile.*

class BindMobileActivity : CommonBaseActivity() {

    // Voice-code tip with a clickable span that opens the verification dialog for a voice code. It
    // is lateinit and only built in initView, so any call of updateButtonState before initView
    // throws UninitializedPropertyAccessException.
    private lateinit var verifyCodeSpannableString: SpannableString
    // The same tip text colored but not clickable. It is shown while the number is invalid and
    // right after a voice code is requested.
    private lateinit var verifyCodeNoClickSpannableString: SpannableString
    private var bindAccountFlag = false
    private var rebindAccountSpannable: SpannableString? = null
    // Token returned by the behavior-verification dialog. Each SMS or voice callback overwrites it
    // before it is sent with the code request.
    private var token: String? = null

    /** 是否正在计时  */
    var counting = false
    // Sent with both the code request and the bind request. initData sets it to 2 again.
    private var loginType = 2
    // A provider on this activity hands back the same instance for the activity's lifetime.
    // NewInstanceFactory requires the view model to have a no-argument constructor.
    private val verifyCodeViewModel: GetLoginVerifyCodeViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(GetLoginVerifyCodeViewModel::class.java)
    }
    private val bindMobileViewModel: BindMobileViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(BindMobileViewModel::class.java)
    }
    // False from the first countdown tick until the countdown's finish callback.
    private var canRequestCode = true

    private var rebindTipsSpannable: SpannableString? = null
    // Account returned with a 1004 code failure, or empty. The rebind link passes it on.
    private var account = ""
    // Set just before each request. showCustomLoading and onPageReady read it to choose whether
    // lbGetVerifyCode or lbBind shows the spinner.
    var requestType: RequestType = RequestType.REQUEST_VERIFY_CODE

    enum class RequestType {
        REQUEST_VERIFY_CODE,
        REQUEST_LOGIN
    }

    // Inputs and pending requests are dropped when the page is destroyed. Clearing the fields
    // also runs updateButtonState, so the buttons match the now empty fields.
    override fun onDestroy() {
        super.onDestroy()
        etMobile.setText(null)
        etVerifyCode.setText(null)
        verifyCodeViewModel.clearDisposables()
        bindMobileViewModel.clearDisposables()
    }

    // Stops the spinner only on the button whose request was sent last.
    override fun onPageReady() {
        super.onPageReady()
        if (requestType == RequestType.REQUEST_VERIFY_CODE) {
            lbGetVerifyCode.hideLoading()
        } else if (requestType == RequestType.REQUEST_LOGIN) {
            lbBind.hideLoading()
        }
    }

    // On each tick the button shows the count it receives, e.g. "42s", and stays disabled. On
    // finish, counting is cleared before updateButtonState runs, so that call re-enables the
    // button when the number is valid.
    private fun startCountdown(count: Int = 60) {
        // 开始倒计时
        CountdownUtil.countSeconds(this, count, callback = {
            lbGetVerifyCode.setmBtnText("${it}s")
            lbGetVerifyCode.setmBtnEnabled(false)
            counting = true
            lbGetVerifyCode.setmBtnTextColor(resources.getColor(R.color.white))
            this@BindMobileActivity.canRequestCode = false
        }, finishCallback = {
            // 更新按钮状态
            counting = false
            updateButtonState()
            this@BindMobileActivity.canRequestCode = true
        })
    }

    // REQUEST_LOGIN is set before the call so the loading hook spins lbBind rather than the code
    // button.
    private fun requestBind(mobile: String, verifyCode: String) {
        requestType = RequestType.REQUEST_LOGIN
        bindMobileViewModel.requestBindMobile(
            mobile,
            verifyCode,
            loginType,
            ApiUrls.getInstance().bindMobileUrl(this)
        )
    }

    // The callbacks pass voiceBool 0 with loading shown for SMS, and 1 without loading for voice.
    private fun requestVerifyCode(mobile: String, voiceBool: Int, showLoading: Boolean, token:String) {
        requestType = RequestType.REQUEST_VERIFY_CODE
        val url = ApiUrls.getInstance().getSmsCodeUrl(this)
        verifyCodeViewModel.requestVerifyCode2(
            voiceBool,
            loginType,
            mobile,
            url = url,
            showLoading = showLoading,
            token = token
        )
    }

    // Runs the same steps as updateButtonState, with the same results.
    private fun updateBindButtons() {
        lbBind.setmBtnEnabled(etVerifyCode.text.isNotEmpty() && CommonUtils.isMobile(etMobile.text.toString()))
        // 按钮状态更新
        val success = CommonUtils.isMobile(etMobile.text.toString())
        if (!counting) {
            lbGetVerifyCode.setmBtnEnabled(success)
            // 重置验证码按钮
            resetVerifyCodeButton()
        } else {
            if (!success) {
                CountdownUtil.cancel()
                // 重置验证码按钮
                resetVerifyCodeButton()
            }
        }
        if (success) {
            tvPhoneVoice.text = verifyCodeSpannableString
            tvPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
        } else {
            tvPhoneVoice.text = verifyCodeNoClickSpannableString
        }
    }

    // Bind is enabled only when the code is non-empty and the number passes isMobile. For example,
    // a valid number with an empty code gives a disabled bind and an enabled get-code button.
    // While counting, a valid number leaves the countdown label alone.
    private fun updateButtonState() {
        lbBind.setmBtnEnabled(etVerifyCode.text.isNotEmpty() && CommonUtils.isMobile(etMobile.text.toString()))
        // 按钮状态更新
        val success = CommonUtils.isMobile(etMobile.text.toString())
        if (!counting) {
            lbGetVerifyCode.setmBtnEnabled(success)
            resetVerifyCodeButton()
        } else {
            // Editing the number into an invalid one mid-countdown cancels the timer, so the
            // button stops counting for a number that can no longer be used.
            if (!success) {
                CountdownUtil.cancel()
                resetVerifyCodeButton()
            }
        }

        if(success){
            tvPhoneVoice.text = verifyCodeSpannableString
            tvPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
        }else{
            tvPhoneVoice.text = verifyCodeNoClickSpannableString
        }
    }

    // Both branches set the same label. Clearing counting here makes the next updateButtonState
    // take the not-counting branch, even when the countdown was cancelled.
    private fun resetVerifyCodeButton() {
        val success = CommonUtils.isMobile(etMobile.text.toString())
        lbGetVerifyCode.setmBtnText(if (success) {
            "获取"

        } else {
            "获取"
        })
        lbGetVerifyCode.setmBtnEnabled(success)
        counting = false
        lbGetVerifyCode.setmBtnTextColor(resources.getColor(R.color.white))

        if(success){
            tvPhoneVoice.text = verifyCodeSpannableString
            tvPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
        }else{
            tvPhoneVoice.text = verifyCodeNoClickSpannableString
        }
    }

    // Each keystroke in either field re-runs updateButtonState, so both buttons and the voice tip
    // always follow the current input.
    override fun initListeners() {
        // 输入框监听事件
        etMobile.addClearWatcher(ivUsernameClear, onChanged = {
            updateButtonState()
        })
        etVerifyCode.addClearWatcher(ivVerifyCodeClear, onChanged = {
            updateButtonState()
        })

        // 获取短信验证码
        lbGetVerifyCode.setOnLoadingClickListener {
            // 隐藏键盘
            CommonUtils.toggleKeyboard(etVerifyCode, false, this)

            // The request goes on only when checkMobile returns true; it is given the empty-number
            // and bad-format messages. The dialog's SmsVerifyCallback then asks for the code with
            // the token.
            val mobile = etMobile.text.toString()
            if (CommonUtils.checkMobile(
                    this, mobile, getString(R.string.fill_in_phone_num),
                    getString(R.string.phone_num_format_error)
                )
            ) {
                VerifyDialog.show2(this, SmsVerifyCallback(this, mobile))
            }
        }
        // The checks run in order, number first and then code, and return early. requestBind is
        // reached only when both pass.
        lbBind.setOnLoadingClickListener {
            // 隐藏键盘
            CommonUtils.toggleKeyboard(etVerifyCode, false, this)
            val mobile = etMobile.text.toString()
            val verifyCode = etVerifyCode.text.toString()
            if (!CommonUtils.checkMobile(
                    this, mobile, getString(R.string.fill_in_phone_num),
                    getString(R.string.phone_num_format_error)
                )
            ) {
                return@setOnLoadingClickListener
            }
            if (verifyCode.isEmpty()) {
                CommonUtils.showToast(this, getString(R.string.verification_code_dont_empty))
                return@setOnLoadingClickListener
            }

            // 绑定手机号
            requestBind(mobile, verifyCode)
        }
    }

    // Called by the base activity when loading starts. requestType decides which button spins.
    override fun showCustomLoading() {
        if (requestType == RequestType.REQUEST_VERIFY_CODE) {
            lbGetVerifyCode.startLoading()
        } else if (requestType == RequestType.REQUEST_LOGIN) {
            lbBind.startLoading()
        }
    }

    // Code successes go to onVerifyCodeResponse and code failures to onVerifyCodeResult. A
    // non-null bind result closes the page, and bind messages are shown as toasts.
    override fun initData() {
        bindAccountFlag = intent.getBooleanExtra("bindAccountFlag", false)
        loginType = 2
        bindMobileViewModel.commonState.observeStates(this, this)
        verifyCodeViewModel.commonState.observeStates(this, this)
        verifyCodeViewModel.successResult.observe(this) {
            onVerifyCodeResponse(it)
        }
        verifyCodeViewModel.failureResult.observe(this) {
            onVerifyCodeResult(it)
        }
        bindMobileViewModel.resultLiveData.observe(this) {
            onBindSuccess(it)
        }
        bindMobileViewModel.messageLiveData.observe(this) {
            showToast2(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_mobile)
    }

    // Null messages are dropped without a toast.
    private fun showToast2(message: String?) {
        if (message == null) {
            return
        }
        CommonUtils.showToast(this, message)
    }

    // A null response is ignored. Any non-null response counts as success: a toast, then the code
    // field is cleared before finish().
    private fun onBindSuccess(it: ApiResponse?) {
        if (it != null) {
            CommonUtils.showToast(this, "手机号绑定成功")
            etVerifyCode.setText(null)
            // 绑定成功之后，跳转回去
            finish()
        }
    }

    // The toast text always comes from getSmsErrorMessage. The countdown starts only when codeType
    // is 0, e.g. a response with codeType 1 shows its toast but leaves the button usable. The
    // clickable voice tip is restored in every case, which undoes the non-clickable tip set by
    // VoiceVerifyCallback.
    private fun onVerifyCodeResponse(it: VerifyCodeResponse?) {
        val resultCode = it?.resultCode
        val errorMessage = it?.message
        val errorCode = it?.data?.codeType
        CommonUtils.showToast(this, getSmsErrorMessage(resultCode, errorMessage, errorCode))
        if (it?.data?.codeType == 0) {
            startCountdown()
        }
        tvPhoneVoice.text = verifyCodeSpannableString
        tvPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
    }

    // Button states are refreshed first, so a failure re-enables the code button for a valid
    // number.
    private fun onVerifyCodeResult(it: VerifyCodeResponse?) {
        if (it == null) {
            return
        }
        updateButtonState()

        val resultCode = it.resultCode
        // 异常情况
        if (resultCode == null || resultCode != 1004) {
            tvPhoneVoice.visibility = View.VISIBLE
            tvBindAccount.visibility = View.GONE

            CommonUtils.showToast(this, it.failMessage())
        } else {
            tvPhoneVoice.visibility = View.GONE
            tvBindAccount.visibility = View.VISIBLE
            account = it.data?.account ?: ""
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BindMobileActivity::class.java))
        }
    }

    // The help action opens the web page activity with the string resource id in the "Events"
    // extra. Both tip views start hidden until a verification callback shows one of them.
    override fun initView() {

        showTitleLayout(titleStr = null, rightStr = "帮助", rightTextColor = resources.getColor(R.color.color_666666),
            rightTextSize = resources.getDimension(R.dimen.sp_14), rightClick = {
                val intent = Intent(this, Html5CurrencyActivity::class.java)
                intent.putExtra("Events", R.string.common_question)
                startActivity(intent)
            })

        touchEnabled = false
        bindRootClick()
        // 语音验证码（不可点击）
        verifyCodeNoClickSpannableString = getString(R.string.voice_verify_tips).toColoredSpannable(
            color = resources.getColor(R.color.color_dd666666),
            matchText = getString(R.string.voice_verify_code)
        )

        // 语音验证码
        verifyCodeSpannableString = getString(R.string.voice_verify_tips).toClickableColorSpan(
            strColor = resources.getColor(R.color.color_3e7efe),
            foregroundColorString = getString(R.string.voice_verify_code),
            block = {
                // 隐藏键盘
                CommonUtils.toggleKeyboard(etVerifyCode, false, this)

                val mobile = etMobile.text.toString()

                if (CommonUtils.checkMobile(
                        this, mobile, getString(R.string.fill_in_phone_num),
                        getString(R.string.phone_num_format_error)
                    )
                ) {
                    VerifyDialog.show2(this, VoiceVerifyCallback(this, mobile))
                }
            }
        )

        rebindTipsSpannable = getString(R.string.rebind_account_tips).toColoredSpannable(
            color = resources.getColor(R.color.color_999999),
            matchText = getString(R.string.rebind_account)
        )


        // The link works only for a number that passes isMobile. It passes along the account from
        // the most recent 1004 failure, or an empty string.
        rebindAccountSpannable = getString(R.string.rebind_account_tips).toClickableColorSpan(
            strColor = resources.getColor(R.color.color_ff3e7efe),
            foregroundColorString = getString(R.string.rebind_account),
            block = {
                // 隐藏键盘
                CommonUtils.toggleKeyboard(etVerifyCode, false, this)

                val mobile = etMobile.text.toString()
                if (CommonUtils.isMobile(mobile)) {
                    RebindAccountActivity.start(this, mobile, account)
                } else {
                    CommonUtils.showToast(this, "请输入正确的手机号")
                }
            }
        )
        tvBindAccount.text = rebindAccountSpannable
        tvBindAccount.movementMethod = LinkMovementMethod.getInstance()
        tvBindAccount.visibility = View.GONE


        tvPhoneVoice.text = verifyCodeSpannableString
        tvPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
        tvPhoneVoice.visibility = View.GONE
    }

    // Runs every time the page comes to the front: it refreshes the buttons, then focuses the
    // number field and opens the keyboard.
    override fun onStart() {
        super.onStart()
        updateButtonState()
        etMobile.isFocusable = true
        etMobile.isFocusableInTouchMode = true
        etMobile.requestFocus()
        CommonUtils.toggleKeyboard(etMobile, true, this)
    }

    // Handles the dialog result for an SMS code. A null bean, null data or null token sends
    // nothing. Otherwise the code is requested with loading shown, and the clickable voice tip
    // replaces the rebind link.
    class SmsVerifyCallback(val activity: BindMobileActivity, val mobile: String) :
        VerifyDialog.VerifyResultListener {
        override fun onSuccess(bean: BehaviorVerifyResultResponseBean?) {
            if (bean == null) return
            if (bean.data == null) return
            activity.token = bean.data?.token
            val token = activity.token
            // 获取短信验证码
            if (token != null) {
                // 可以正常获取验证码
                activity.requestVerifyCode(mobile, 0, true, token)
                activity.tvBindAccount.visibility = View.GONE
                activity.tvPhoneVoice.visibility = View.VISIBLE
                activity.tvPhoneVoice.text = activity.verifyCodeSpannableString
                activity.tvPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
            }
        }

        override fun onFailed(error: String?) {

        }

    }

    // Handles the dialog result for a voice code, with the same null checks. No spinner is
    // requested. The non-clickable tip is shown, so the voice link can't be tapped again until
    // onVerifyCodeResponse restores the clickable one.
    class VoiceVerifyCallback(val activity: BindMobileActivity, val mobile: String) :
        VerifyDialog.VerifyResultListener {
        override fun onSuccess(bean: BehaviorVerifyResultResponseBean?) {
            if (bean == null) return
            if (bean.data == null) return
            activity.token = bean.data?.token
            val token = activity.token
            if (token != null) {
                // 可以正常获取验证码
                activity.requestVerifyCode(mobile, 1, false, token)
                activity.tvBindAccount.visibility = View.GONE
                activity.tvPhoneVoice.visibility = View.VISIBLE
                activity.tvPhoneVoice.text = activity.verifyCodeNoClickSpannableString
            }
        }

        override fun onFailed(error: String?) {
        }
    }
}
