/*
 * Changes the user's bound mobile number in two steps shown by twoStepView: step 0 checks a code
 * sent to the stored mobile, and step 1 sends a code to a new number typed into etMobile and
 * submits the change. Each code request first passes VerifyDialog, whose token goes through
 * requestVerifyCode to GetLoginVerifyCodeViewModel. lbBind then calls CheckAuthCodeViewModel on
 * step 0 and ChangeUserMobileViewModel on step 1. stepIndex picks which views every callback
 * touches, requestType picks which button shows loading, and authCode carries step 0's code into
 * the step 1 request. A successful step 0 check sets the step view to 1, and a successful change
 * stores the new mobile, posts an event and finishes.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.Base64
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.EventBusUtils
import app.util.text.toClickableColorSpan
import app.util.text.toColoredSpannable
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.ChangeUserMobileViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.CheckAuthCodeViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.GetLoginVerifyCodeViewModel
import com.zalvodex.guorentong.myapplication.util.addClearWatcher
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog
import crypto.AesUtil
import java.net.URLEncoder
import kotlinx.android.synthetic.main.activity_fix_mobile.*

class FixMobileActivity : CommonBaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FixMobileActivity::class.java))
        }
    }

    // Picks the button that showCustomLoading and onPageReady act on; lbBind's click sets
    // REQUEST_BIND and requestVerifyCode sets it back to REQUEST_VERIFY_CODE.
    enum class RequestType {
        REQUEST_VERIFY_CODE,
        REQUEST_BIND
    }

    // Overwritten by each VerifyDialog success and passed straight into requestVerifyCode.
    private var token: String? = null

    // Filled only from a failure response with code 1004, and passed to
    // ActiveMobileBindInfoActivity by the step 1 rebind link; it stays empty until such a response
    // arrives.
    private var account = ""
    // Read from etFirstVerifyCode when lbBind is clicked on step 0, then reused as the old
    // number's code in the step 1 change request, where null is sent as an empty string.
    private var authCode: String? = null

    // The clickable tip is built in initView; the coloured-only variant replaces it on both tips
    // once a code is requested from that tip.
    private lateinit var verifyCodeSpannableString: SpannableString
    private lateinit var verifyCodeNoClickSpannableString: SpannableString

    private var rebindAccountSpannable: SpannableString? = null
    private var rebindAccountTipsSpannable: SpannableString? = null

    // Either 0 or 1 in practice; it is set in initView and by the twoStepView step listener.
    private var stepIndex: Int = 0
    // True while countdown ticks run; updateStepState leaves lbSecondGetVerifyCode alone while it
    // is true so the countdown keeps the button disabled.
    var countingDown: Boolean = false
    // requestVerifyCode overwrites this before every request.
    private var bindType = 3

    // Set false on every countdown tick and true when the countdown finishes.
    private var resendEnabled = true

    var requestType = RequestType.REQUEST_VERIFY_CODE

    // Each ViewModel is created on first access and scoped to this activity; NewInstanceFactory
    // needs a no-argument constructor.
    private val mGetLoginVerifyCodeViewModel: GetLoginVerifyCodeViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(GetLoginVerifyCodeViewModel::class.java)
    }
    private val mCheckAuthCodeViewModel: CheckAuthCodeViewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        ).get(CheckAuthCodeViewModel::class.java)
    }
    private val mChangeUserMobileViewModel: ChangeUserMobileViewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        ).get(ChangeUserMobileViewModel::class.java)
    }

    // Example: requestType REQUEST_VERIFY_CODE with stepIndex 1 starts the spinner on
    // lbSecondGetVerifyCode; any stepIndex other than 0 or 1 starts none.
    override fun showCustomLoading() {
        if (requestType == RequestType.REQUEST_VERIFY_CODE) {
            if (stepIndex == 0) {
                lbFirstGetVerifyCode.startLoading()
            } else if (stepIndex == 1) {
                lbSecondGetVerifyCode.startLoading()
            }
        } else if (requestType == RequestType.REQUEST_BIND) {
            lbBind.startLoading()
        }
    }

    // Mirrors showCustomLoading with the same checks, so if requestType or stepIndex changes
    // between the two calls a different button is hidden and the first one keeps its spinner.
    override fun onPageReady() {
        super.onPageReady()
        if (requestType == RequestType.REQUEST_VERIFY_CODE) {
            if (stepIndex == 0) {
                lbFirstGetVerifyCode.hideLoading()
            } else if (stepIndex == 1) {
                lbSecondGetVerifyCode.hideLoading()
            }
        } else if (requestType == RequestType.REQUEST_BIND) {
            lbBind.hideLoading()
        }
    }

    override fun onBack() {
        onBackPressed()
    }

    override fun initData() {
        mChangeUserMobileViewModel.commonState.observeStates(this, this)
        // On a successful change the trimmed etMobile text becomes the stored mobile before the
        // event is posted and the screen closes.
        mChangeUserMobileViewModel.result.observe(this) {
            CommonUtils.showToast(this@FixMobileActivity, "")
            User.getInstance().storeMobile(this, etMobile.editableText.toString().trim())
            EventBusUtils.postEvent(EventMessage<Any>(20))
            finish()
        }
        mChangeUserMobileViewModel.message.observe(this) {
        }
        mCheckAuthCodeViewModel.commonState.observeStates(this, this)
        // Acts only while still on step 0: moves the step view to 1, stops any running countdown
        // and hides the second voice tip so step 1 starts fresh.
        mCheckAuthCodeViewModel.result.observe(this) {
            if (stepIndex == 0) {
                twoStepView.setStep(1)
                CountdownUtil.cancel()
                countingDown = false
                tvSecondPhoneVoice.visibility = View.GONE
            }
        }
        mCheckAuthCodeViewModel.message.observe(this) {
        }
        mGetLoginVerifyCodeViewModel.commonState.observeStates(this, this)
        // The message comes from getSmsErrorMessage with source 8; a toast appears only when it
        // returns non-null.
        mGetLoginVerifyCodeViewModel.verifyCodeSuccessLiveData().observe(this) { response ->
            val errMessage = getSmsErrorMessage(
                response?.resultCode,
                response?.message,
                response?.data?.codeType,
                8
            )
            if (errMessage != null) {
                CommonUtils.showToast(this, errMessage)
            }

            // Only codeType 0 starts the countdown; any other value or a null response leaves the
            // request button as it is.
            if (response?.data?.codeType == 0) {
                countDown()
            }

            // Both steps' hints are reset whatever the current step: the rebind link is hidden and
            // the voice tip shown.
            tvFirstBindAccount.visibility = View.GONE
            tvFirstPhoneVoice.visibility = View.VISIBLE

            tvSecondBindAccount.visibility = View.GONE
            tvSecondPhoneVoice.visibility = View.VISIBLE
        }
        mGetLoginVerifyCodeViewModel.verifyCodeFailLiveData().observe(this) { response ->
            response?.failMessage()?.let { message ->
                CommonUtils.showToast(this, message)
            }
            // Re-evaluates the step's buttons first, then picks which hint to show for the step
            // that made the request.
            updateStepState(stepIndex)
            if (stepIndex == 0) {
                // code 1004 carries the account already bound to this number
                if (response?.code() == 1004) {
                    account = response.data?.account ?: ""
                    tvFirstBindAccount.visibility = View.VISIBLE
                    tvFirstPhoneVoice.visibility = View.GONE
                } else {
                    tvFirstBindAccount.visibility = View.GONE
                    tvFirstPhoneVoice.visibility = View.VISIBLE
                }
            } else if (stepIndex == 1) {
                if (response?.code() == 1004) {
                    account = response.data?.account ?: ""
                    tvSecondBindAccount.visibility = View.VISIBLE
                    tvSecondPhoneVoice.visibility = View.GONE
                } else {
                    tvSecondBindAccount.visibility = View.GONE
                    tvSecondPhoneVoice.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun initListeners() {
        // Editing the new number cancels the countdown and resets the request button, because a
        // code sent to the earlier number no longer applies.
        val textListener = {
            CountdownUtil.cancel()
            updateStepState(stepIndex)
            resetVerifyButtons()
        }
        // The code fields only decide whether lbBind is enabled.
        val textListener2 = {
            updateStepState(stepIndex)
        }

        etFirstVerifyCode.addClearWatcher(ivFirstVerifyCodeClear, onChanged = textListener2)
        etSecondVerifyCode.addClearWatcher(ivSecondVerifyCodeClear, onChanged = textListener2)
        etMobile.addClearWatcher(ivMobileClear, onChanged = textListener)

        // Step 0 sends to the stored mobile with type 0 and isVoice true, and only after
        // VerifyDialog reports success.
        lbFirstGetVerifyCode.setOnLoadingClickListener {
            CommonUtils.toggleSoftInput(etFirstVerifyCode, false, this)
            VerifyDialog.show2(
                this,
                object : VerifyDialog.VerifyResultListener {
                    override fun onSuccess(bean: BehaviorVerifyResultResponseBean?) {
                        // A null result or null data ends the callback without a request, leaving
                        // the UI as it was.
                        if (bean == null) return
                        if (bean.data == null) return
                        token = bean.data.token
                        val verifyToken = token
                        if (verifyToken != null) {
                            requestVerifyCode(
                                User.getInstance().getMobile(this@FixMobileActivity),
                                0,
                                true,
                                stepIndex,
                                verifyToken
                            )
                            tvFirstPhoneVoice.visibility = View.VISIBLE
                            tvFirstPhoneVoice.text = verifyCodeSpannableString
                            tvFirstPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
                        }
                    }

                    override fun onFailed(errorMessage: String?) {

                    }

                }
            )
        }

        // Step 1 sends to the trimmed etMobile text and cancels any running countdown right away;
        // a success response with codeType 0 starts a new one.
        lbSecondGetVerifyCode.setOnLoadingClickListener {
            CommonUtils.toggleSoftInput(etSecondVerifyCode, false, this)

            VerifyDialog.show2(
                this,
                object : VerifyDialog.VerifyResultListener {
                    override fun onSuccess(bean: BehaviorVerifyResultResponseBean?) {
                        if (bean == null) return
                        if (bean.data == null) return
                        token = bean.data.token
                        val verifyToken = token
                        if (verifyToken != null) {
                            requestVerifyCode(
                                etMobile.editableText.toString().trim(), 0, true, stepIndex, verifyToken
                            )
                            tvSecondBindAccount.visibility = View.GONE
                            tvSecondPhoneVoice.visibility = View.VISIBLE
                            tvSecondPhoneVoice.text = verifyCodeSpannableString
                            tvSecondPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
                            CountdownUtil.cancel()
                        }
                    }

                    override fun onFailed(errorMessage: String?) {

                    }

                }
            )
        }

        // Switching steps refreshes the visible container, resets the new step's request button
        // and stops the shared countdown.
        twoStepView.setStepChangeListener { step ->
            stepIndex = step
            updateStepState(stepIndex)
            resetVerifyButtons()
            CountdownUtil.cancel()
        }

        lbBind.setOnLoadingClickListener {
            // Set before either request so showCustomLoading spins lbBind instead of a request
            // button.
            requestType = RequestType.REQUEST_BIND
            if (stepIndex == 0) {
                CommonUtils.toggleSoftInput(etFirstVerifyCode, false, this)
                // Stored before the check because step 1's change request needs this same code.
                authCode = etFirstVerifyCode.editableText.toString().trim()
                mCheckAuthCodeViewModel.requestCheckAuthCode(
                    ApiUrls.getInstance().checkAuthCodeUrl(this),
                    User.getInstance().getMobile(this),
                    if (authCode == null) "" else authCode!!, 1
                )
            } else if (stepIndex == 1) {
                // Sends the old mobile with step 0's code (type 1) and the new mobile with its own
                // code (type 2) in one request.
                mChangeUserMobileViewModel.requestChangeUserMobile(
                    ApiUrls.getInstance().changeUserMobileUrl(this),
                    User.getInstance().getMobile(this),
                    if (authCode == null) "" else authCode!!, 1,
                    etMobile.editableText.toString().trim(),
                    etSecondVerifyCode.editableText.toString().trim(), 2
                )
            }
        }
    }

    // Shows one step's container and sets lbBind's enabled state. Example: on step 1 with a number
    // typed but the code field empty, lbBind is disabled; an index other than 0 or 1 shows the
    // step two container with lbBind always enabled.
    private fun updateStepState(currentStepIndex: Int) {
        if (currentStepIndex == 0) {
            val verifyCode = etFirstVerifyCode.editableText.toString()
            lbBind.setmBtnEnabled(verifyCode.isNotEmpty())
            lbBind.setmBtnText("")
            clStepFirst.visibility = View.VISIBLE
            clStepTwo.visibility = View.GONE
        } else if (currentStepIndex == 1) {
            val mobileNum = etMobile.editableText.toString()
            val verifyCode = etSecondVerifyCode.editableText.toString()
            lbBind.setmBtnEnabled(mobileNum.isNotEmpty() && verifyCode.isNotEmpty())
            // While counting down, the button keeps the disabled state the tick set; otherwise it
            // follows isMobileValid on the untrimmed text.
            if(!countingDown){
                lbSecondGetVerifyCode.setmBtnEnabled(CommonUtils.isMobileValid(mobileNum))
            }
            lbBind.setmBtnText("")
            clStepFirst.visibility = View.GONE
            clStepTwo.visibility = View.VISIBLE
        } else {
            lbBind.setmBtnEnabled(true)
            lbBind.setmBtnText("")
            clStepFirst.visibility = View.GONE
            clStepTwo.visibility = View.VISIBLE
        }
    }

    private fun requestVerifyCode(
        mobileNum: String, type: Int, isVoice: Boolean, currentStepIndex: Int, token: String
    ) {
        // Resets after any bind attempt so the loading spinner goes back to the request button.
        requestType = RequestType.REQUEST_VERIFY_CODE
        val verifyCodeUrl = ApiUrls.getInstance().getMemSmsCodeUrl(this)
        // Example: stepIndex 0 gives bindType 1; stepIndex 1, or any other value, gives 2.
        bindType = if (currentStepIndex == 0) 1 else 2
        val time = System.currentTimeMillis()
        val orgPassword = "$time$mobileNum"
        val password = AesUtil.encrypt(orgPassword, "")
        val content = URLEncoder.encode(password, "utf-8")
        // the encoded value is not used
        Base64.encodeToString(content.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
        mGetLoginVerifyCodeViewModel.requestVerifyCode2(
            type, bindType, mobileNum,
            url = verifyCodeUrl, source = 8, isVoice = isVoice, token = token
        )
    }


    // CountdownUtil.cancel() takes no handle, so one countdown is shared by both steps. The first
    // callback gets the remaining seconds on each tick and disables the current step's button with
    // that number. The second runs at the end and re-enables the button when its number is valid.
    private fun countDown(seconds: Int = 60) {
        CountdownUtil.countSeconds(this, seconds,
            { seconds ->
                if (stepIndex == 0) {
                    lbFirstGetVerifyCode.setmBtnEnabled(false)
                    lbFirstGetVerifyCode.setmBtnText(seconds.toString())
                    lbFirstGetVerifyCode.setmBtnTextColor(resources.getColor(R.color.white))
                } else if (stepIndex == 1) {
                    lbSecondGetVerifyCode.setmBtnEnabled(false)
                    lbSecondGetVerifyCode.setmBtnText(seconds.toString())
                    lbSecondGetVerifyCode.setmBtnTextColor(resources.getColor(R.color.white))
                }
                countingDown = true
                resendEnabled = false
            },
            {
                // Cleared before updateStepState so that on step 1 the request button can be
                // enabled again.
                countingDown = false
                if (stepIndex == 0) {
                    lbFirstGetVerifyCode.setmBtnEnabled(CommonUtils.isMobileValid(User.getInstance().getMobile(this)))
                    lbFirstGetVerifyCode.setmBtnText("")
                } else if (stepIndex == 1) {
                    lbSecondGetVerifyCode.setmBtnEnabled(CommonUtils.isMobileValid(etMobile.text.toString()))
                    lbSecondGetVerifyCode.setmBtnText("")
                }
                updateStepState(stepIndex)
                resendEnabled = true
            }
        )
    }

    // Clears countingDown but does not stop CountdownUtil itself; its callers cancel the countdown
    // too, otherwise the next tick would disable the button again. Any stepIndex other than 0
    // takes the step 1 branch.
    private fun resetVerifyButtons() {
        if (stepIndex == 0) {
            val phoneNum = CommonUtils.isMobileValid(User.getInstance().getMobile(this))
            lbFirstGetVerifyCode.setmBtnText("")
            lbFirstGetVerifyCode.setmBtnEnabled(phoneNum)
            countingDown = false
            lbFirstGetVerifyCode.setmBtnTextColor(resources.getColor(R.color.white))
            tvFirstBindAccount.visibility = View.GONE
            tvFirstPhoneVoice.visibility = View.GONE
        } else {
            val phoneNum = CommonUtils.isMobileValid(etMobile.editableText.toString().trim())
            lbSecondGetVerifyCode.setmBtnText("")
            lbSecondGetVerifyCode.setmBtnEnabled(phoneNum)
            countingDown = false
            lbSecondGetVerifyCode.setmBtnTextColor(resources.getColor(R.color.white))
            tvSecondBindAccount.visibility = View.GONE
            tvSecondPhoneVoice.visibility = View.GONE
        }
    }

    override fun initView() {
        // The title's right action opens Html5CurrencyActivity with the int resource id of
        // common_question under the "Events" key.
        showTitleLayout(null, rightStr = "", rightTextColor = resources.getColor(R.color.color_666666), rightTextSize = resources.getDimension(R.dimen.sp_14)) {
            val intent = Intent(this, Html5CurrencyActivity::class.java)
            intent.putExtra("Events", R.string.common_question)
            startActivity(intent)
        }
        stepIndex = 0
        twoStepView.setStep(stepIndex)
        twoStepView.setFirstText("")
        twoStepView.setSecondText("")
        val phoneNum = CommonUtils.isMobileValid(User.getInstance().getMobile(this))
        lbFirstGetVerifyCode.setmBtnEnabled(phoneNum)
        lbFirstGetVerifyCode.setmBtnText("")
        lbSecondGetVerifyCode.setmBtnText("")
        // Coloured-only tip, shown once a code has been requested through the voice link.
        verifyCodeNoClickSpannableString = getString(R.string.voice_verify_tips).toColoredSpannable(
            resources.getColor(R.color.color_dd666666),
            getString(R.string.voice_verify_code)
        )
        // The link hides both keyboards, takes the stored mobile on step 0 or the typed number
        // otherwise, and stops if checkPhone rejects it. After a VerifyDialog success it requests
        // with type 1 and isVoice false, then swaps both tips to the coloured-only variant.
        verifyCodeSpannableString = getString(R.string.voice_verify_tips).toClickableColorSpan(
            resources.getColor(R.color.color_3e7efe),
            getString(R.string.voice_verify_code)
        ) {
            CommonUtils.toggleSoftInput(etFirstVerifyCode, false, this)
            CommonUtils.toggleSoftInput(etSecondVerifyCode, false, this)
            // Captured by the dialog callback below, so the number sent is the one checked here
            // even if the field changes while the dialog is open.
            var phoneNum = ""
            phoneNum = if (stepIndex == 0) {
                User.getInstance().getMobile(this)
            } else {
                etMobile.text.toString()
            }
            if (!CommonUtils.checkPhone(
                    this,
                    phoneNum,
                    getString(R.string.fill_in_phone_num),
                    getString(R.string.phone_num_format_error)
                )
            ) {
                return@toClickableColorSpan
            }
            VerifyDialog.show2(this,
                object : VerifyDialog.VerifyResultListener {
                    override fun onSuccess(bean: BehaviorVerifyResultResponseBean?) {
                        if (bean == null) return
                        if (bean.data == null) return
                        token = bean.data.token
                        val verifyToken = token
                        if (verifyToken != null) {
                            requestVerifyCode(phoneNum, 1, false, stepIndex, verifyToken)
                            tvFirstPhoneVoice.visibility = View.VISIBLE
                            tvFirstPhoneVoice.text = verifyCodeNoClickSpannableString
                            tvSecondPhoneVoice.visibility = View.VISIBLE
                            tvSecondPhoneVoice.text = verifyCodeNoClickSpannableString
                        }
                    }

                    override fun onFailed(errorMessage: String?) {

                    }

                }
            )
        }
        // Both tips start hidden; they appear after a request or after a failure other than code
        // 1004.
        tvFirstPhoneVoice.text = verifyCodeSpannableString
        tvFirstPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
        tvFirstPhoneVoice.visibility = View.GONE
        tvSecondPhoneVoice.text = verifyCodeSpannableString
        tvSecondPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
        tvSecondPhoneVoice.visibility = View.GONE

        tvCurrentMobile.text =
            "${User.getInstance().getMobile(this)} 收到的验证码"

        // Step 0 with an empty code field, so lbBind starts disabled.
        updateStepState(stepIndex)

        rebindAccountTipsSpannable = getString(R.string.rebind_account_tips).toColoredSpannable(
            resources.getColor(R.color.color_999999),
            getString(R.string.rebind_account)
        )

        // On step 0 the link passes the stored mobile and account; on step 1 it passes the typed
        // number and the account from the last 1004 response, which may be empty.
        rebindAccountSpannable = getString(R.string.rebind_account_tips).toClickableColorSpan(
            resources.getColor(R.color.color_ff3e7efe),
            getString(R.string.rebind_account)
        ) {
            CommonUtils.toggleSoftInput(etFirstVerifyCode, false, this)
            CommonUtils.toggleSoftInput(etSecondVerifyCode, false, this)
            if (stepIndex == 0) {
                ActiveMobileBindInfoActivity.launch(
                    this,
                    User.getInstance().getMobile(this),
                    User.getInstance().getAccount(this)
                )
            } else {
                ActiveMobileBindInfoActivity.launch(
                    this,
                    etMobile.editableText.toString(),
                    account
                )
            }
        }
        tvFirstBindAccount.text = rebindAccountSpannable
        tvFirstBindAccount.movementMethod = LinkMovementMethod.getInstance()
        tvFirstBindAccount.visibility = View.GONE
        tvSecondBindAccount.text = rebindAccountSpannable
        tvSecondBindAccount.movementMethod = LinkMovementMethod.getInstance()
        tvSecondBindAccount.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fix_mobile)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    // Stops the shared countdown so its callbacks no longer change this activity's views after it
    // is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        CountdownUtil.cancel()
    }
}
