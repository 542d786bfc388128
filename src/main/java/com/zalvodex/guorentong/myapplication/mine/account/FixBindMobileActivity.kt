/*
 * Screen for re-binding a mobile number: the user types a phone number, gets an SMS or voice code
 * after passing a behaviour check dialog, then submits the number and code. The get-code button,
 * the voice link and the bind button each open a flow. The first two run VerifyDialog, take its
 * token and call sendVerifyCode on loginVerifyCodeViewModel. The bind button calls
 * submitBindMobile on fixBindMobileViewModel. Results come back through LiveData observers
 * registered in initData. The shared requestType field tells the loading callbacks which button's
 * spinner to show or hide. The countingDown flag keeps syncButtonStates from overwriting a running
 * countdown.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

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
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.FixBindMobileViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.GetLoginVerifyCodeViewModel
import com.zalvodex.guorentong.myapplication.util.addClearWatcher
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil
import com.zalvodex.guorentong.myapplication.widget.LoadingButton
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog

/**
 * 修复绑定手机号面板
 */
class FixBindMobileActivity : CommonBaseActivity() {
    /**
     * Both view models come from the plain NewInstanceFactory and are scoped to this activity, so
     * they live through configuration changes but not past the activity.
     */
    private val loginVerifyCodeViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[GetLoginVerifyCodeViewModel::class.java]
    }

    private val fixBindMobileViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[FixBindMobileViewModel::class.java]
    }

    /**
     * Set from the "mobile" extra, or empty if it is missing. It fills the current-number label
     * and is passed to UnbindMobileActivity by the unbind link. The click handlers below declare a
     * local mobileStr with the typed text, which shadows this field.
     */
    private lateinit var mobileStr: String
    /**
     * Sent as the second type argument of requestVerifyCode2 and as the type of the fix-bind
     * request. initData sets it back to 2.
     */
    private var businessType = 2
    private var bindAccountFlag = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fix_bind_mobile)
    }

    override fun initView() {
        // 标题栏右侧帮助入口
        showTitleLayout(null, rightStr = "帮助", rightTextColor = resources.getColor(R.color.color_666666), rightTextSize = resources.getDimension(R.dimen.sp_14), rightClick = {
                val intent = Intent(this, Html5CurrencyActivity::class.java)
                intent.putExtra("Events", R.string.common_question)
                startActivity(intent)
            })
        // 用户手机号
        (findCachedView(R.id.tvCurrentMobile) as TextView).text = String.format(getString(R.string.current_mobile_1), mobileStr)
        touchEnabled = false
        bindRootClick()

        // 可点击的文字
        verifyCodeNoClickSpannableString = getString(R.string.voice_verify_tips)
            .toColoredSpannable(resources.getColor(R.color.color_dd666666), getString(R.string.voice_verify_code))
        // Clickable version of the hint. Tapping the marked phrase checks the typed phone, runs
        // the behaviour dialog and then requests a voice code.
        verifyCodeSpannableString = getString(R.string.voice_verify_tips)
            .toClickableColorSpan(resources.getColor(R.color.color_3e7efe), getString(R.string.voice_verify_code)) {
                CommonUtils.setSoftInputVisible(findCachedView(R.id.etVerifyCode) as EditText, false, this)
                // Uses the number currently typed, not the number the screen was opened with.
                val mobileStr: String = (findCachedView(R.id.etMobile) as EditText).text.toString()
                if (CommonUtils.checkPhone(this, mobileStr, getString(R.string.fill_in_phone_num), getString(R.string.phone_num_format_error))) {
                    // 弹出验证码弹框
                    VerifyDialog.show2(this, object : VerifyDialog.VerifyResultListener {
                        override fun onSuccess(bean: BehaviorVerifyResultResponseBean?) {
                            if (bean == null) return
                            if (bean.data == null) return
                            // The token is kept in the field, and the request only goes out when
                            // the dialog returned a non-null token.
                            verifyToken = bean.data.token
                            verifyToken?.let {
                                // Voice request: type 1, not forced. The hint then turns
                                // non-clickable so it cannot be tapped again until
                                // syncButtonStates, resetGetCodeButton or a code result swaps the
                                // clickable span back in.
                                sendVerifyCode(mobileStr, 1, false, it)
                                (findCachedView(R.id.tvPhoneVoice) as TextView).visibility = View.VISIBLE
                                (findCachedView(R.id.tvPhoneVoice) as TextView).text = verifyCodeNoClickSpannableString
                            }
                        }

                        // A failed behaviour check does nothing, and no request is sent.
                        override fun onFailed(msg: String?) {
                            // 校验失败
                        }
                    })
                }
            }

        rebindTipsSpannableString = getString(R.string.rebind_account_tips)
            .toColoredSpannable(resources.getColor(R.color.color_999999), getString(R.string.rebind_account))
        // Rebind link, hidden at first; handleVerifyCodeError shows it only for result code 1004.
        // It opens UnbindMobileActivity with the typed number, or shows a toast if that number is
        // not valid.
        bindAccountSpannableString = getString(R.string.rebind_account_tips)
            .toClickableColorSpan(resources.getColor(R.color.color_ff3e7efe), getString(R.string.rebind_account)) {
                CommonUtils.setSoftInputVisible(findCachedView(R.id.etVerifyCode) as EditText, false, this)
                val mobileStr = (findCachedView(R.id.etMobile) as EditText).text.toString()
                if (CommonUtils.isValidPhone(mobileStr)) UnbindMobileActivity.start(this, mobileStr)
                else CommonUtils.showToast(this, "请输入正确的手机号")
            }
        (findCachedView(R.id.tvBindAccount) as TextView).text = bindAccountSpannableString
        (findCachedView(R.id.tvBindAccount) as TextView).movementMethod = LinkMovementMethod.getInstance()
        (findCachedView(R.id.tvBindAccount) as TextView).visibility = View.GONE
        (findCachedView(R.id.tvPhoneVoice) as TextView).text = verifyCodeSpannableString
        (findCachedView(R.id.tvPhoneVoice) as TextView).movementMethod = LinkMovementMethod.getInstance()
        (findCachedView(R.id.tvPhoneVoice) as TextView).visibility = View.GONE
    }

    /**
     * Registers every observer. Each result or state change from the two view models is routed to
     * one handler below.
     */
    override fun initData() {
        mobileStr = intent.getStringExtra("mobile") ?: ""
        bindAccountFlag = intent.getBooleanExtra("bindAccountFlag", false)
        businessType = 2
        // Both view models' commonState is observed by the activity itself, which is what drives
        // showCustomLoading and onPageReady.
        fixBindMobileViewModel.commonState.observeState(this, this)
        loginVerifyCodeViewModel.commonState.observeState(this, this)
        loginVerifyCodeViewModel.successResult.observe(this) { bean -> handleVerifyCodeResult(bean) }
        loginVerifyCodeViewModel.failureResult.observe(this) { bean -> handleVerifyCodeError(bean) }
        fixBindMobileViewModel.result.observe(this) { bean -> handleBindSuccess(bean) }
        fixBindMobileViewModel.message.observe(this) { msg -> showMessage(msg) }
    }

    override fun initListeners() {
        // One lambda is shared by both text watchers, so any edit to the phone or the code
        // re-evaluates every button state.
        val sync = { syncButtonStates() }
        // 手机号输入框
        (findCachedView(R.id.etMobile) as EditText).addClearWatcher(findCachedView(R.id.ivUsernameClear) as ImageView, onChanged = sync)
        // 验证码输入框
        (findCachedView(R.id.etVerifyCode) as EditText).addClearWatcher(findCachedView(R.id.ivVerifyCodeClear) as ImageView, onChanged = sync)
        // 手机号换绑
        val unbindView = findCachedView(R.id.tvUnbind) as TextView
        // Opens UnbindMobileActivity with the number the screen was started with. The typed text
        // is not used here.
        unbindView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Debounce: after a click at t=1000 ms, a click at t=1500 is ignored (500 ≤ 800),
                // while one at t=1900 is handled (900 > 800) and becomes the new reference time.
                val currentTimeMillis = System.currentTimeMillis()
                // 800ms 内的重复点击不处理
                if (currentTimeMillis - unbindView.getLastClickTime() > 800L || unbindView is Checkable) {
                    unbindView.setLastClickTime(currentTimeMillis)
                    UnbindMobileActivity.start(this@FixBindMobileActivity, mobileStr)
                }
            }
        })
        // 获取验证码
        (findCachedView(R.id.lbGetVerifyCode) as LoadingButton).setOnLoadingClickListener {
            // The keyboard is hidden before the phone check and the dialog.
            CommonUtils.setSoftInputVisible(findCachedView(R.id.etVerifyCode) as EditText, false, this)
            val mobileStr: String = (findCachedView(R.id.etMobile) as EditText).text.toString()
            if (CommonUtils.checkPhone(this, mobileStr, getString(R.string.fill_in_phone_num), getString(R.string.phone_num_format_error))) {
                // 弹出验证码弹框
                VerifyDialog.show2(this, object : VerifyDialog.VerifyResultListener {
                    override fun onSuccess(bean: BehaviorVerifyResultResponseBean?) {
                        if (bean == null) return
                        if (bean.data == null) return
                        verifyToken = bean.data.token
                        verifyToken?.let {
                            // SMS request: type 0 with forceBusinessType true. It also reveals the
                            // voice-code link in its clickable form as a fallback.
                            sendVerifyCode(mobileStr, 0, true, it)
                            (findCachedView(R.id.tvPhoneVoice) as TextView).visibility = View.VISIBLE
                            (findCachedView(R.id.tvPhoneVoice) as TextView).text = verifyCodeSpannableString
                            (findCachedView(R.id.tvPhoneVoice) as TextView).movementMethod = LinkMovementMethod.getInstance()
                        }
                    }

                    override fun onFailed(msg: String?) {
                        // 校验失败
                    }
                })
            }
        }
        // 绑定按钮
        (findCachedView(R.id.lbBind) as LoadingButton).setOnLoadingClickListener {
            CommonUtils.setSoftInputVisible(findCachedView(R.id.etVerifyCode) as EditText, false, this)
            val mobileStr = (findCachedView(R.id.etMobile) as EditText).text.toString()
            val verifyCode = (findCachedView(R.id.etVerifyCode) as EditText).text.toString()
            // checkPhone is given the empty-input and bad-format messages. A false result stops
            // the submit here.
            if (!CommonUtils.checkPhone(this, mobileStr, getString(R.string.fill_in_phone_num), getString(R.string.phone_num_format_error))) return@setOnLoadingClickListener
            // 验证码
            if (verifyCode.isEmpty()) {
                CommonUtils.showToast(this, getString(R.string.verification_code_dont_empty))
                return@setOnLoadingClickListener
            }
            // Runs only when the phone is valid and the code is non-empty.
            submitBindMobile(mobileStr, verifyCode)
        }
    }

    /**
     * Set just before each request. showCustomLoading and onPageReady read it to choose between
     * the get-code button and the bind button.
     */
    var requestType = RequestType.REQUEST_VERIFY_CODE
    private var verifyToken: String? = null

    /**
     * 获取短信验证码 或 语音验证码
     */
    private fun sendVerifyCode(mobileSrc: String, businessType: Int, forceBusinessType: Boolean, token: String) {
        // Marked before the call so that the loading state raised by this request spins the
        // get-code button.
        requestType = RequestType.REQUEST_VERIFY_CODE
        val url = ApiUrls.getInstance().getSmsCodeUrl(this)
        // The first argument is the per-call type (0 or 1). this.businessType is the screen-wide
        // value 2.
        loginVerifyCodeViewModel.requestVerifyCode2(businessType, this.businessType, mobileSrc, url = url, forceBusinessType = forceBusinessType, token = token)
    }

    private var verifyCodeEnabled = true
    var countingDown = false

    /**
     * 开始倒计时
     */
    private fun startCountdown(duration: Int = 60) {
        // Each tick shows the remaining seconds, for example "59s", and keeps the button disabled
        // with countingDown true. On finish, countingDown is cleared before syncButtonStates so
        // that the button is reset instead of being left alone.
        CountdownUtil.countSeconds(this, duration, {
            (findCachedView(R.id.lbGetVerifyCode) as LoadingButton).setmBtnText("${it}s")
            (findCachedView(R.id.lbGetVerifyCode) as LoadingButton).setmBtnEnabled(false)
            countingDown = true
            (findCachedView(R.id.lbGetVerifyCode) as LoadingButton).setmBtnTextColor(resources.getColor(R.color.white))
            verifyCodeEnabled = false
        }, {
            countingDown = false
            syncButtonStates()
            verifyCodeEnabled = true
        })
    }

    /**
     * Bind is enabled only when the code field is non-empty and the typed phone is valid. For
     * example, a valid phone with an empty code leaves bind disabled.
     */
    private fun syncButtonStates() {
        (findCachedView(R.id.lbBind) as LoadingButton).setmBtnEnabled((findCachedView(R.id.etVerifyCode) as EditText).text.isNotEmpty()
                && CommonUtils.isValidPhone((findCachedView(R.id.etMobile) as EditText).text.toString()))
        val enabled = CommonUtils.isValidPhone((findCachedView(R.id.etMobile) as EditText).text.toString())

        // With no countdown running, the get-code button is simply reset to match the phone's
        // validity.
        if (!countingDown) {
            (findCachedView(R.id.lbGetVerifyCode) as LoadingButton).setmBtnEnabled(enabled)
            resetGetCodeButton()
        } else if (!enabled) {
            CountdownUtil.cancel()
            resetGetCodeButton()
        }
        // 可点击的文字
        if (enabled) {
            (findCachedView(R.id.tvPhoneVoice) as TextView).text = verifyCodeSpannableString
            (findCachedView(R.id.tvPhoneVoice) as TextView).movementMethod = LinkMovementMethod.getInstance()
        } else {
            (findCachedView(R.id.tvPhoneVoice) as TextView).text = verifyCodeNoClickSpannableString
        }
    }

    /**
     * 处理获取短信验证码结果
     */
    private fun handleVerifyCodeResult(bean: VerifyCodeResponse?) {
        // Every field is read null-safely, so a null bean still produces a toast built from null
        // values.
        val code: Int? = bean?.resultCode
        val msg: String? = bean?.message
        val type: Int? = bean?.data?.codeType
        // The toast text comes from getSmsErrorMessage, built from the result code, message and
        // code type.
        CommonUtils.showToast(this, getSmsErrorMessage(code, msg, type))
        // The 60-second countdown starts only when the returned code type is 0. Any other type, or
        // a missing data block, gets just the toast.
        if (bean?.data?.codeType == 0) startCountdown()
        (findCachedView(R.id.tvPhoneVoice) as TextView).text = verifyCodeSpannableString
        (findCachedView(R.id.tvPhoneVoice) as TextView).movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 获取验证码错误
     */
    private fun handleVerifyCodeError(data: VerifyCodeResponse?) {
        // Null errors are ignored. Otherwise, the failure message is shown and the buttons are
        // re-synced, which also stops any countdown if the phone became invalid.
        if (data == null) return
        CommonUtils.showToast(this, data.failMessage())
        syncButtonStates()
        // Code 1004 swaps the voice-code link for the rebind link. Every other code shows the
        // voice link and hides the rebind link.
        if (data.resultCode != 1004) {
            (findCachedView(R.id.tvPhoneVoice) as TextView).visibility = View.VISIBLE
            (findCachedView(R.id.tvBindAccount) as TextView).visibility = View.GONE
        } else {
            (findCachedView(R.id.tvPhoneVoice) as TextView).visibility = View.GONE
            (findCachedView(R.id.tvBindAccount) as TextView).visibility = View.VISIBLE
        }
    }

    /**
     * 修复绑定手机号
     */
    private fun submitBindMobile(mobile: String, verifyCode: String) {
        // Marked before the call so that the loading state raised by this request spins the bind
        // button.
        requestType = RequestType.REQUEST_LOGIN
        fixBindMobileViewModel.requestFixBindMobile(mobile, verifyCode, businessType, ApiUrls.getInstance().fixBindMobile2Url(this))
    }

    /**
     * 处理绑定手机号结果
     */
    private fun handleBindSuccess(bean: ApiResponse?) {
        // On success, only the code field is cleared. The typed phone stays, and the screen
        // remains open.
        if (bean == null) return
        CommonUtils.showToast(this, "手机号绑定成功")
        (findCachedView(R.id.etVerifyCode) as EditText).setText(null)
    }

    /**
     * Null messages are dropped, and any other message is shown as a toast.
     */
    private fun showMessage(msg: String?) {
        if (msg == null) return
        CommonUtils.showToast(this, msg)
    }

    /**
     * 恢复获取验证码按钮
     */
    private fun resetGetCodeButton() {
        // Puts the get-code button back to its idle label, enabled only for a valid phone. It also
        // clears countingDown so later syncs treat the button as idle.
        val enabled = CommonUtils.isValidPhone((findCachedView(R.id.etMobile) as EditText).text.toString())
        (findCachedView(R.id.lbGetVerifyCode) as LoadingButton).setmBtnText("获取")
        (findCachedView(R.id.lbGetVerifyCode) as LoadingButton).setmBtnEnabled(enabled)
        countingDown = false
        (findCachedView(R.id.lbGetVerifyCode) as LoadingButton).setmBtnTextColor(resources.getColor(R.color.white))
        // 可点击的文字
        if (enabled) {
            (findCachedView(R.id.tvPhoneVoice) as TextView).text = verifyCodeSpannableString
            (findCachedView(R.id.tvPhoneVoice) as TextView).movementMethod = LinkMovementMethod.getInstance()
        } else {
            (findCachedView(R.id.tvPhoneVoice) as TextView).text = verifyCodeNoClickSpannableString
        }
    }

    /**
     * 回调接口修改按钮状态
     */
    override fun onPageReady() {
        super.onPageReady()
        // Stops the spinner on whichever button started the last request.
        if (requestType == RequestType.REQUEST_VERIFY_CODE) (findCachedView(R.id.lbGetVerifyCode) as LoadingButton).hideLoading()
        else if (requestType == RequestType.REQUEST_LOGIN) (findCachedView(R.id.lbBind) as LoadingButton).hideLoading()
    }

    override fun showCustomLoading() {
        // Starts the spinner on the button matching the last request type. Any other value shows
        // nothing.
        if (requestType == RequestType.REQUEST_VERIFY_CODE) (findCachedView(R.id.lbGetVerifyCode) as LoadingButton).startLoading()
        else if (requestType == RequestType.REQUEST_LOGIN) (findCachedView(R.id.lbBind) as LoadingButton).startLoading()
    }

    companion object {
        /**
         * Puts only the "mobile" extra, so bindAccountFlag falls back to false when the screen is
         * opened this way.
         */
        fun start(context: Context, mobile: String) {
            val intent = Intent(context, FixBindMobileActivity::class.java)
            intent.putExtra("mobile", mobile)
            context.startActivity(intent)
        }
    }

    /**
     * Each return to the foreground re-syncs the buttons and puts focus and the keyboard on the
     * phone field.
     */
    override fun onStart() {
        super.onStart()
        syncButtonStates()
        (findCachedView(R.id.etMobile) as EditText).isFocusable = true
        (findCachedView(R.id.etMobile) as EditText).isFocusableInTouchMode = true
        (findCachedView(R.id.etMobile) as EditText).requestFocus()
        CommonUtils.setSoftInputVisible(findCachedView(R.id.etMobile) as EditText, true, this)
    }

    /**
     * Closing the page wipes the typed phone and code and resets both view models. Leaving it
     * for a while, e.g. to read the code, keeps them.
     */
    override fun onDestroy() {
        // The view models are reset so that stored results are not replayed to observers of a
        // later screen.
        super.onDestroy()
        (findCachedView(R.id.etMobile) as EditText).setText(null)
        (findCachedView(R.id.etVerifyCode) as EditText).setText(null)
        loginVerifyCodeViewModel.reset()
        fixBindMobileViewModel.reset()
    }

    /**
     * Assigned in initView. Reading either one before initView has run throws.
     */
    private lateinit var verifyCodeSpannableString: SpannableString
    private lateinit var verifyCodeNoClickSpannableString: SpannableString
    private var bindAccountSpannableString: SpannableString? = null
    private var rebindTipsSpannableString: SpannableString? = null

    /**
     * View id to view, filled lazily by findCachedView and emptied by clearViewCache.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Only found views are cached. A missing id returns null and is looked up again on the next
     * call, so a view added later is still picked up.
     */
    override fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Tells the shared loading callbacks which of the two requests is in flight.
     */
    enum class RequestType {
        REQUEST_VERIFY_CODE,
        REQUEST_LOGIN
    }
}
