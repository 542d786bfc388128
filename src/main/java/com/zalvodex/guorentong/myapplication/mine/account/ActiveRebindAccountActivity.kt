/*
 * Runs the screen where a user confirms moving an account to a given mobile number by entering an
 * SMS or voice verification code. `start` packs the launch arguments into the intent, and
 * `initData` reads them back and subscribes to both view models. Each code request first passes
 * `VerifyDialog`'s behaviour check, which yields a token, and then goes through
 * `requestVerifyCode`. The rebind button sends the typed code through `rebind`, and a successful
 * result opens `ActiveUserAccountActivity`. The shared `requestType` tells the loading hooks which
 * button and progress bar to swap.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Checkable

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import app.util.ApiUrls
import app.util.CommonUtils
import app.util.text.toClickableColorSpan
import app.util.text.toColoredSpannable

import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.ActiveRebindAccountViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.GetLoginVerifyCodeViewModel
import com.zalvodex.guorentong.myapplication.util.addClearWatcher
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog

import kotlinx.android.synthetic.main.activity_rebind_account.*

class ActiveRebindAccountActivity : CommonBaseActivity() {
    companion object {
        fun start(
            context: Context,
            mobile: String,
            oldAccount: String,
            tempUToken: String = "",
            bindAccountFlag: Boolean,
            thirdParty: Int = 1,
            unionid: String = "",
            verifyType:Int
        ) {
            // The extra keys here must match the ones `initData` reads. Note that `tempUToken` is
            // stored under "tempToken" and `unionid` under "unionId".
            context.startActivity(
                Intent(context, ActiveRebindAccountActivity::class.java).apply {
                    putExtra("mobile",mobile)
                    putExtra("oldAccount",oldAccount)
                    putExtra("tempToken",tempUToken)
                    putExtra("bindAccountFlag",bindAccountFlag)
                    putExtra("unionId",unionid)
                    putExtra("thirdParty",thirdParty)
                    putExtra("verifyType",verifyType)
                }
            )
        }
    }

    // Holds the behaviour-verification token from the last successful `VerifyDialog`. It stays
    // null until a dialog succeeds with a non-null token.
    private var token: String? = null
    private var bindAccountFlag = false
    private var unionId = ""
    private var thirdParty = 1
    private var tempToken = ""
    private lateinit var oldAccount: String
    private lateinit var mobile: String
    // This is the clickable, highlighted voice-code prompt. The one on the next line is the grey,
    // non-clickable version, shown while a voice request is in flight. Both are set in `initView`,
    // so `updateButtonState` must not run before it.
    private lateinit var verifyCodeSpannableString: SpannableString
    private lateinit var verifyCodeNoClickSpannableString: SpannableString
    // This default of 3 matches the fallback in `initData`. The value is forwarded unchanged to
    // both the code request and the rebind request.
    private var verifyType = 3
    private var codeSendable = true
    // Set just before each request so that `showCustomLoading` and `onPageReady` swap the matching
    // control. Code requests use the get-code text and its spinner; rebind requests use the rebind
    // button and its spinner.
    var requestType = RequestType.REQUEST_VERIFY_CODE
    enum class RequestType {
        REQUEST_VERIFY_CODE,
        REQUEST_LOGIN
    }

    // Both view models come from a provider scoped to this activity. The lazy delegate creates
    // each one on first use, which is in `initData` when the observers are attached.
    private val verifyCodeViewModel: GetLoginVerifyCodeViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(GetLoginVerifyCodeViewModel::class.java)
    }
    private val rebindViewModel: ActiveRebindAccountViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ActiveRebindAccountViewModel::class.java)
    }

    // Hides the control that started the current request and shows its progress bar. Which pair is
    // affected depends on `requestType`.
    override fun showCustomLoading() {
        when (requestType) {
            RequestType.REQUEST_VERIFY_CODE -> {
                this.tvGetUnbindVerifyCode.visibility = View.GONE
                this.pbRebindGetVerifyCode.visibility = View.VISIBLE
            }
            RequestType.REQUEST_LOGIN -> {
                this.btnRebind.visibility = View.GONE
                this.pbRebind.visibility = View.VISIBLE
            }
        }
    }

    // Reverses `showCustomLoading` for the same `requestType`. If `requestType` changed while a
    // request was pending, the other pair would be restored instead.
    override fun onPageReady() {
        super.onPageReady()
        when (requestType) {
            RequestType.REQUEST_VERIFY_CODE -> {
                this.tvGetUnbindVerifyCode.visibility = View.VISIBLE
                this.pbRebindGetVerifyCode.visibility = View.GONE
            }
            RequestType.REQUEST_LOGIN -> {
                this.btnRebind.visibility = View.VISIBLE
                this.pbRebind.visibility = View.GONE
            }
        }
    }

    var countingDown = false
    // Each tick shows the remaining seconds, for example "59s", keeps the button disabled and
    // blocks sending. The finish callback clears the flag before calling `updateButtonState`, so
    // that call takes the not-counting branch and resets the button.
    private fun startCountdown(max: Int = 60) {
        CountdownUtil.countSeconds(this, max, {
            this.tvGetUnbindVerifyCode.text = "${it}s"
            this.tvGetUnbindVerifyCode.isEnabled = false
            countingDown = true
            this.tvGetUnbindVerifyCode.setTextColor(resources.getColor(R.color.white))
            codeSendable = false
        }, {
            countingDown = false
            updateButtonState()
            codeSendable = true
        })
    }

    // Switches loading to the rebind button, then posts the phone, code, `verifyType` and
    // temporary token to the active-rebind URL.
    private fun rebind(phone: String, verifyCode: String, tempToken: String) {
        requestType = RequestType.REQUEST_LOGIN
        rebindViewModel.requestActiveRebind(
            phone,
            verifyCode,
            verifyType,
            tempToken,
            ApiUrls.getInstance().activeRebindMobileUrl(this)
        )
    }

    // `codeType` is 0 from the get-code button and 1 from the voice link, and `isBind` is true and
    // false respectively. The `tempToken` field is sent alongside the behaviour token passed in as
    // `token`.
    private fun requestVerifyCode(phone: String, codeType: Int, isBind: Boolean, token: String) {
        requestType = RequestType.REQUEST_VERIFY_CODE
        val smsCodeUrl = ApiUrls.getInstance().getSmsCodeUrl(this)
        verifyCodeViewModel.requestVerifyCode2(codeType, verifyType, phone,tempToken ,smsCodeUrl, isBind = isBind, token = token)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rebind_account)
    }

    // `updateButtonState` reads `mobile` and both spannables, so `initData` and `initView` must
    // have run by now, or the lateinit access throws.
    override fun onStart() {
        super.onStart()
        updateButtonState()
        this.etVerifyCode.isFocusable = true
        this.etVerifyCode.isFocusableInTouchMode = true
        this.etVerifyCode.requestFocus()
        CommonUtils.toggleKeyboard(this.etVerifyCode, true, this)

        // Shows both controls and hides both spinners whatever `requestType` is. This way a
        // spinner left visible by a request cleared in `onStop` does not persist.
        this.tvGetUnbindVerifyCode.visibility = View.VISIBLE
        this.pbRebindGetVerifyCode.visibility = View.GONE
        this.btnRebind.visibility = View.VISIBLE
        this.pbRebind.visibility = View.GONE
    }

    // Empties the code field and asks both view models to clear their disposables when the screen
    // is no longer visible.
    override fun onStop() {
        super.onStop()
        this.etVerifyCode.setText(null)
        rebindViewModel.clearDisposables()
        verifyCodeViewModel.clearDisposables()
    }

    // The rebind button is enabled only while the code field has text. While no countdown runs,
    // the get-code button and voice link follow the phone's validity.
    private fun updateButtonState() {
        val buttonEnabled = this.etVerifyCode.text.isNotEmpty()
        this.btnRebind.isEnabled = buttonEnabled
        val phoneValid = CommonUtils.isValidPhone(mobile)
        if (!countingDown) {
            this.tvGetUnbindVerifyCode.isEnabled = phoneValid
            //重置按钮
            resetGetCodeButton()
            if (phoneValid){
                //恢复语音验证码可点击
                this.tvRebindVoiceVerifyCode.text = verifyCodeSpannableString
                this.tvRebindVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
            }else{
                //不可点击
                this.tvRebindVoiceVerifyCode.text = verifyCodeNoClickSpannableString
            }
        }else{
            //正在倒计时 如果没有手机号   取消倒计时
            if (!phoneValid) {
                // Stops the countdown, whose finish callback is not relied on here. The button is
                // therefore reset directly.
                CountdownUtil.cancel()
                resetGetCodeButton()
            }
        }
    }

    private fun resetGetCodeButton() {
        this.tvGetUnbindVerifyCode.text = "获取"
        // Enables the button only for a valid phone, and also makes the voice link clickable.
        this.tvGetUnbindVerifyCode.isEnabled = CommonUtils.isValidPhone(mobile)
        countingDown = false
        this.tvGetUnbindVerifyCode.setTextColor(resources.getColor(R.color.white))
        //语音验证码也可点击
        this.tvRebindVoiceVerifyCode.text = verifyCodeSpannableString
        this.tvRebindVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun initData() {
        // Each fallback mirrors a default in `start`. A missing string becomes empty, so the
        // lateinit `mobile` and `oldAccount` are always assigned.
        bindAccountFlag = intent.getBooleanExtra("bindAccountFlag",false)
        unionId = intent.getStringExtra("unionId")?:""
        thirdParty = intent.getIntExtra("thirdParty",1)
        mobile = intent.getStringExtra("mobile")?:""
        oldAccount = intent.getStringExtra("oldAccount")?:""
        tempToken = intent.getStringExtra("tempToken")?:""
        verifyType = intent.getIntExtra("verifyType", 3)
        rebindViewModel.commonState.observeStates(this, this)
        verifyCodeViewModel.commonState.observeStates(this, this)
        // The toast text comes from `getSmsErrorMessage` using the result code, message and
        // returned `codeType`. The 60-second countdown starts only when the server reports
        // `codeType` 0, so a voice code (1) never locks the get-code button.
        verifyCodeViewModel.successResult.observe(this, Observer {
            if (it == null) return@Observer
            CommonUtils.showToast(
                this,
                getSmsErrorMessage(
                    it.resultCode,
                    it.message,
                    it.data?.codeType
                )
            )
            if (it.data?.codeType == 0) {
                startCountdown()
            }
            //恢复语音验证码
            this.tvRebindVoiceVerifyCode.text = verifyCodeSpannableString
            this.tvRebindVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
        })

        // On failure the result may be null, so the toast uses a null-safe message. The buttons
        // are then restored and the voice link becomes clickable again.
        verifyCodeViewModel.failureResult.observe(this, Observer {
            CommonUtils.showToast(this, it?.failMessage())
            updateButtonState()
            //恢复语音验证码
            this.tvRebindVoiceVerifyCode.text = verifyCodeSpannableString
            this.tvRebindVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
        })
        // Passes the code currently in the field and the temporary token on to
        // `ActiveUserAccountActivity`, with 0 as its third argument.
        rebindViewModel.result.observe(this, Observer {
            if (it == null) return@Observer
            CommonUtils.showToast(this,"当前账号绑定成功")
            ActiveUserAccountActivity.launch(this,bindAccountFlag,0,mobile,verifyType,this.etVerifyCode.text.toString(),tempToken,thirdParty = thirdParty,unionid = unionId)
        })

        // Re-enables the buttons before showing the server's message.
        rebindViewModel.message.observe(this, Observer {
            if (it == null) return@Observer
            updateButtonState()
            CommonUtils.showToast(this, it)
        })


    }

    override fun initListeners() {
        // Re-evaluates button state on every edit of the code field, with `ivBindVerifyCodeClear`
        // wired to the same field.
        this.etVerifyCode.addClearWatcher(this.ivBindVerifyCodeClear) {
            updateButtonState()
        }
        val getCodeView = this.tvGetUnbindVerifyCode
        getCodeView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            //800毫秒内的重复点击不处理
            if (currentTimeMillis - getCodeView.getLastClickTime() > 800L || getCodeView is Checkable) {
                getCodeView.setLastClickTime(currentTimeMillis)
                CommonUtils.toggleKeyboard(etVerifyCode,false,this)
                VerifyDialog.show2(this,object :VerifyDialog.VerifyResultListener{
                    override fun onFailed(msg: String?) {
                    }

                    override fun onSuccess(it: BehaviorVerifyResultResponseBean?) {
                        // Any null in the result, its data or its token ends the flow silently,
                        // with no request and no message.
                        it ?: return
                        it.data ?: return
                        token = it.data.token
                        token ?: return
                        requestVerifyCode(mobile,0, true,token!!)
                        // Reveals the voice-code link for the first time. `initView` leaves it
                        // hidden, so a voice code can only be requested after an SMS request.
                        this@ActiveRebindAccountActivity.tvRebindVoiceVerifyCode.visibility = View.VISIBLE
                        this@ActiveRebindAccountActivity.tvRebindVoiceVerifyCode.text = verifyCodeSpannableString
                        this@ActiveRebindAccountActivity.tvRebindVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
                    }
                })
            }
        }
        val rebindButton = this.btnRebind
        rebindButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            //800毫秒内的重复点击不处理
            if (currentTimeMillis - rebindButton.getLastClickTime() > 800L || rebindButton is Checkable) {
                rebindButton.setLastClickTime(currentTimeMillis)
                CommonUtils.toggleKeyboard(this.etVerifyCode,false,this@ActiveRebindAccountActivity)
                val phone = mobile
                val verifyCode = this.etVerifyCode.text.toString()
                // `checkPhone` is given the empty-number and bad-format messages. The code is
                // checked for emptiness only after the phone check passes.
                if (CommonUtils.checkPhone(this, phone, getString(R.string.fill_in_phone_num), getString(R.string.phone_num_format_error))) {
                    if (verifyCode.isEmpty()) CommonUtils.showToast(
                        this,
                        getString(R.string.verification_code_dont_empty)
                    )
                    else rebind(phone, verifyCode,tempToken)
                }
            }
        }
    }

    override fun initView() {
        // The right-hand "帮助" action opens `Html5CurrencyActivity` with the common-question string
        // resource under "Events".
        showTitleLayout(null, rightStr = "帮助", rightTextColor = resources.getColor(R.color.color_666666), rightTextSize = resources.getDimension(R.dimen.sp_14), showBack = false){
            val intent = Intent(this, Html5CurrencyActivity::class.java)
            intent.putExtra("Events", R.string.common_question)
            startActivity(intent)
        }
        touchEnabled = false
        bindRootClick()
        this.ivBindVerifyCodeClear.visibility = View.GONE
        val tips = getString(R.string.rebind_account_warm_tips).toColoredSpannable(resources.getColor(R.color.color_3e7efe),getString(R.string.warm_tips))
        val verifyCodeTips = getString(R.string.voice_verify_tips).toColoredSpannable(resources.getColor(R.color.color_dd666666),getString(R.string.voice_verify_code))
        verifyCodeNoClickSpannableString = verifyCodeTips
        // Tapping the highlighted part of the voice prompt runs the same phone check and behaviour
        // dialog as the button. It then requests a voice code with `codeType` 1 and `isBind`
        // false.
        verifyCodeSpannableString = getString(R.string.voice_verify_tips).toClickableColorSpan(resources.getColor(R.color.color_ff4d83ef) ,getString(R.string.voice_verify_code)){
            CommonUtils.toggleKeyboard(this.etVerifyCode,false,this)
            val phone = mobile
            val isCorrect = CommonUtils.checkPhone(this, phone, getString(R.string.fill_in_phone_num), getString(R.string.phone_num_format_error))
            if (isCorrect) {
                VerifyDialog.show2(this,object :VerifyDialog.VerifyResultListener{
                    override fun onFailed(msg: String?) {
                    }

                    override fun onSuccess(it: BehaviorVerifyResultResponseBean?) {
                        it ?: return
                        it.data ?: return
                        token = it.data.token
                        token ?: return
                        requestVerifyCode(phone,1,false, token!!)
                        this@ActiveRebindAccountActivity.tvRebindVoiceVerifyCode.visibility = View.VISIBLE
                        // Swaps in the grey prompt so the link cannot be tapped again until the
                        // success or failure observer restores the clickable one.
                        this@ActiveRebindAccountActivity.tvRebindVoiceVerifyCode.text = verifyCodeNoClickSpannableString
                    }
                })
            }
        }
        this.tvWarmTips.text = tips
        this.etVerifyCode.isFocusable = true
        this.etVerifyCode.isFocusableInTouchMode = true
        this.etVerifyCode.requestFocus()
        CommonUtils.toggleKeyboard(this.etVerifyCode, true, this)
        this.tvRebindVoiceVerifyCode.text = verifyCodeSpannableString
        this.tvRebindVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
        // The voice link gets its clickable text now but stays hidden until a get-code
        // verification succeeds.
        this.tvRebindVoiceVerifyCode.visibility = View.GONE
        this.tvPhone.text = "手机号：$mobile"
        // Fills the old-account placeholder in `old_account_tips` with the value passed at launch.
        this.tvOldAccount.text = String.format(resources.getString(R.string.old_account_tips),oldAccount)
    }
}
