/*
 * Runs an organization-member login screen where the user types a code, job ID, password and, once
 * the server asks for it, a captcha; the MD5 of the password is posted through
 * OrganizationalLoginViewModel. Results come back through the LiveData observers registered in
 * initData. Error codes reveal the captcha row, error messages fetch a fresh captcha key, and a
 * successful result does one of three things depending on activeState: it saves the session, opens
 * a first-login password page, or routes to account activation. The captcha key is requested in
 * initView and after each failure, and its image is downloaded on a plain thread and posted back
 * to the main looper. WeChat and one-key login are offered alongside, and onStop blanks every
 * input.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.LogUtils2
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.MobileLoginResponseData
import com.zalvodex.guorentong.myapplication.bean.OrganizationalLoginResponseBean
import com.zalvodex.guorentong.myapplication.bean.ThirdParams
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.bean.VerificationCodeGetKeyBean
import com.zalvodex.guorentong.myapplication.bean.WeChatLoginResponseBean
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.OrganizationalLoginViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.VerificationCodeGetKeyViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.WechatLoginViewModel
import com.zalvodex.guorentong.myapplication.util.addClearWatcher
import com.zalvodex.guorentong.myapplication.util.bindPasswordToggle
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import crypto.Md5
import kotlinx.android.synthetic.main.activity_organizational_login.*
import java.net.HttpURLConnection
import java.net.URL

class OrganizationalLoginActivity : CommonBaseActivity() {
    /**
     * Last error code delivered by organizationalLoginViewModel.errorCode; it is only assigned in
     * onPasswordLoginNumChanged, so a code of 1003, 1105 or 1107 keeps the captcha field required
     * until a different code arrives.
     */
    private var passwordLoginNum = 0
    /**
     * Each view model is created lazily on first access and scoped to this activity through
     * ViewModelProvider, so it survives configuration changes while the activity is alive.
     */
    private val organizationalLoginViewModel: OrganizationalLoginViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )
            .get(OrganizationalLoginViewModel::class.java)
    }

    private val wechatLoginViewModel: WechatLoginViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )
            .get(WechatLoginViewModel::class.java)
    }
    private var defaultLoginType: Int = 2
    private var bindAccountFlag = false//判断是否账号绑定过来的
    /**
     * Replaced in initData by the "thirdParty" extra, read with a default of 1; launch writes 0
     * unless told otherwise.
     */
    private var thirdParty = 1

    private var unionId = ""
    private var secretTipsChecked = false

    private val verificationCodeGetKeyViewModel: VerificationCodeGetKeyViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )
            .get(VerificationCodeGetKeyViewModel::class.java)
    }
    /**
     * Key of the captcha image currently shown, sent with every login request; it stays empty
     * until the first key response reaches onVerificationKeyLoaded.
     */
    private var verificationKey = ""

    companion object Launcher {
        /**
         * The boolean parameter becomes the "bindAccountFlag" extra. When isClearTop is set, flags
         * is assigned FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the task is reused and
         * the activities above it are finished.
         */
        fun launch(
            context: Context,
            boolean: Boolean = false,
            isClearTop: Boolean = false,
            thirdParty: Int = 0,
            unionid: String = ""
        ) {
            context.startActivity(
                Intent(
                    context,
                    OrganizationalLoginActivity::class.java
                ).apply {
                    putExtra("unionId", unionid)
                    putExtra("thirdParty", thirdParty)
                    putExtra("bindAccountFlag", boolean)
                    if (isClearTop) {
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    }
                })
        }
    }


    /**
     * A null bean from the WeChat view model is ignored; otherwise its user id, account and token
     * are saved and the app is entered.
     */
    private fun onWechatLoginResponse(bean: WeChatLoginResponseBean?) {
        bean?.let {
            val data = it.data
            saveLoginInfoAndEnter(
                this@OrganizationalLoginActivity,
                data.userId,
                data.account,
                data.token,
            )
        }
    }

    /**
     * A non-null set of third-party params opens WechatBindAccountActivity with the union id,
     * third-party name and avatar URL.
     */
    private fun onThirdParamsReceived(params: ThirdParams?) {
        params?.let {
            WechatBindAccountActivity.start(
                this,
                1,
                it.unionid,
                it.thirdName,
                it.thirdHeadimgurl
            )
        }
    }

    private fun onPasswordLoginNumChanged(integer: Int?) {
        integer?.let {
            passwordLoginNum = it
            LogUtils2.e("TAG", "passwordLoginNum-----" + passwordLoginNum)
            // No code hides the captcha group again, so once any of these three codes appears the
            // group stays visible for the rest of this activity's life.
            if (passwordLoginNum == 1003 || passwordLoginNum == 1105 || passwordLoginNum == 1107) {
                barrierVerificationGroup.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Every non-null message refreshes the button state and shows a toast, then requests a new
     * key, so both verificationKey and the image are replaced after each reported error.
     */
    private fun onCaptchaMessage(s: String?) {
        s?.let {
            updateConfirmButton()
            CommonUtils.showToast(this@OrganizationalLoginActivity, it)
            val url = ApiUrls.getInstance().verificationCodeKeyUrl(
                this@OrganizationalLoginActivity
            )
            verificationCodeGetKeyViewModel.requestVerificationCodeKey(url)
        }
    }

    private fun onOrganizationalLoginResult(bean: OrganizationalLoginResponseBean) {
        val data = bean.data
        val resultCode = bean.resultCode
        val message = bean.message
        // A missing resultCode is handled like any nonzero code: a new captcha key, a toast with
        // the server message, and a button re-check.
        if (null == resultCode || 0 != resultCode) {
            val url = ApiUrls.getInstance().verificationCodeKeyUrl(
                this@OrganizationalLoginActivity
            )
            verificationCodeGetKeyViewModel.requestVerificationCodeKey(url)
            CommonUtils.showToast(this@OrganizationalLoginActivity, message)
            updateConfirmButton()
        } else {
            val loginDataBean = MobileLoginResponseData(
                data.lastLoginTime,
                data.service,
                data.mobileState,
                data.activeState,
                data.mobile,
                data.userId,
                data.account,
                data.token,
                data.realName
            )
            val activeState = data.activeState
            // Any activeState other than 1 falls into the activation branch below.
            when (activeState) {
                1 -> {  //激活成功且之前登录过
                    // For example, preLoginTime 0 selects the first-login branch even when
                    // activeState is 1.
                    if (data.preLoginTime > 0L) {
                        saveLoginInfoAndEnter(
                            this@OrganizationalLoginActivity,
                            data.userId,
                            data.account,
                            data.token,
                        )
                    } else {  //账号激活成功且为第一次登录，跳转首次登录设置密码页面
                        // This reads the password still in etPassword, so it has to run before the
                        // field is cleared at the end of the success path.
                        val password = Md5.md5(etPassword.text.toString())
                        val instance = User.getInstance()
                        // A null userId is stored as the string "-1".
                        instance.storeID(
                            this,
                            data.userId?.toString() ?: "-1"
                        )
                        instance.storeAccount(this, data.account)
                        instance.token = data.token
                        instance.storeUserToken(this, data.token)
                        FirstLoginSetPasswordActivity.launch(
                            this@OrganizationalLoginActivity,
                            password
                        )
                    }
                }
                //账号未激活
                else -> {
                    // The two launches differ only in the third argument: 2 when mobileState is
                    // "0" and 1 for any other value. The token is passed on as tempToken together
                    // with the bind flag, the third-party type and the union id read in initData.
                    if ("0" == data.mobileState) {
                        ActiveUserAccountActivity.launch(
                            this@OrganizationalLoginActivity,
                            bindAccountFlag,
                            2,
                            data.mobile,
                            1,
                            tempToken = data.token,
                            thirdParty = thirdParty,
                            unionid = unionId
                        )
                    } else {
                        ActiveUserAccountActivity.launch(
                            this@OrganizationalLoginActivity,
                            bindAccountFlag,
                            1,
                            data.mobile,
                            1,
                            tempToken = data.token,
                            thirdParty = thirdParty,
                            unionid = unionId
                        )

                    }
                }
            }
            // The field is cleared on every successful response, after the branches above have
            // read it.
            etPassword.setText(null)
        }
    }

    private fun onVerificationKeyLoaded(bean: VerificationCodeGetKeyBean?) {
        bean?.data?.let {
            verificationKey = it.key
            loadVerificationImage(imgVerification, verificationKey)
        }

    }

    private fun onEmptyObserver(s: String?) {

    }


    /**
     * An empty image URL ends the call without starting any network work.
     */
    fun loadVerificationImage(imageView: ImageView, key: String) {
        val imgUrl = ApiUrls.getInstance().verificationCodeImgUrl(this, key)
        if (imgUrl.isEmpty()) {
            return
        }
        // Each call starts a new thread, so quick refreshes can download several images, and
        // whichever posts last is the one shown.
        Thread { loadCaptchaImage(url = imgUrl, imageView = imageView) }.start()
    }

    /**
     * If the download or decoding throws, the trace is printed and the previous image stays.
     * decodeStream yields null for data it cannot decode, and showBitmap skips null.
     */
    private fun loadCaptchaImage(url: String, imageView: ImageView) {
        try {
            val imageUrl = URL(url)
            val conn = imageUrl.openConnection() as HttpURLConnection
            conn.doInput = true
            conn.connect()
            val `is` = conn.inputStream
            val bitmap = BitmapFactory.decodeStream(`is`)
            `is`.close()
            // The bitmap is handed to the main looper because views may only be touched on the UI
            // thread.
            Handler(Looper.getMainLooper()).post { showBitmap(bitmap, imageView) }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun showBitmap(bitmap: Bitmap?, imageView: ImageView) {
        bitmap?.let {
            imageView.setImageBitmap(it)
        }
    }

    /**
     * For example, while passwordLoginNum is 0 only the code, job ID and password are needed;
     * after a 1105 the captcha text is needed as well before the button enables.
     */
    private fun updateConfirmButton() {
        btnConfirm.isEnabled = when (passwordLoginNum) {
            1003, 1105, 1107 -> {
                etCode.text.isNotEmpty() &&
                        etJobID.text.isNotEmpty() &&
                        etPassword.text.isNotEmpty() &&
                        etVerificationCode.text.isNotEmpty()
            }
            else -> {
                etCode.text.isNotEmpty() &&
                        etJobID.text.isNotEmpty() &&
                        etPassword.text.isNotEmpty()
            }
        }
    }

    // 防重复点击：距上次点击超过 time 毫秒或控件可勾选时才执行
    private inline fun <T : View> T.setOnThrottledClickListener(
        time: Long = 800L,
        crossinline block: (T) -> Unit
    ) {
        // For example, with the default 800 ms, clicks at 1000 and 1500 run only the first
        // handler, because 500 is not above 800, while a click at 1900 runs since 900 is.
        // Checkable views skip the time check.
        setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - getLastClickTime() > time || this is Checkable) {
                setLastClickTime(currentTimeMillis)
                block(this)
            }
        }
    }

    /**
     * Swaps the confirm button for a progress bar while a request is loading; onPageReady below
     * reverses the swap.
     */
    override fun showCustomLoading() {
        btnConfirm.visibility = View.GONE
        pbLoadingConfirm.visibility = View.VISIBLE
    }

    override fun onPageReady() {
        super.onPageReady()
        btnConfirm.visibility = View.VISIBLE
        pbLoadingConfirm.visibility = View.GONE
    }

    override fun initListeners() {
        // 统一的清除按钮绑定
        etCode.addClearWatcher(ivetCodeClear, onChanged = { updateConfirmButton() })
        // Every text change in the four fields re-evaluates whether the confirm button is enabled.
        etJobID.addClearWatcher(ivetJobIDClear, onChanged = { updateConfirmButton() })
        etPassword.addClearWatcher(ivClearPassword, onChanged = { updateConfirmButton() })
        etVerificationCode.addClearWatcher(ivClearVerificationCode, onChanged = { updateConfirmButton() })
        // 绑定密码显示切换
        etPassword.bindPasswordToggle(ivPwdSwitch)

        // 事件绑定
        tvLoginSelect.setOnThrottledClickListener { finish() }
        tvSignInAccount.setOnThrottledClickListener { SignUpActivity.Launcher.start(this@OrganizationalLoginActivity) }
        tvForgetPassword.setOnThrottledClickListener { ForgetPasswordActivity.start(this@OrganizationalLoginActivity) }


        btnConfirm.setOnThrottledClickListener {
            CommonUtils.toggleKeyboard(etPassword, false, this)
            if (!checkProtocolAgreed(this, secretTipsChecked)) {
                etPassword.isFocusable = true
                etPassword.isFocusableInTouchMode = true
                etPassword.requestFocus()
                etPassword.requestFocusFromTouch()
                val caller = etCode.text.toString()
                val memberNumber = etJobID.text.toString()
                val password = etPassword.text.toString()
                val verifyCode = etVerificationCode.text.toString()
                // Only the MD5 digest of the password goes into the request. verificationKey is
                // sent even while the captcha row is hidden.
                val newPassword = Md5.md5(password)
                val deviceId = "13145854983311"
                val orgLoginUrl = ApiUrls.getInstance().orgLoginUrl(this)
                organizationalLoginViewModel.requestOrganizationalLogin(
                    caller, memberNumber, newPassword, verifyCode,
                    verificationKey, deviceId, url = orgLoginUrl
                )
            }
        }
        ivWechat.setOnThrottledClickListener {
            wechatLoginViewModel.wechatThirdLogin(this, secretTipsChecked)
        }
        ivOneKeyLogin.setOnThrottledClickListener { openOneKeyLogin(this, 1, 82) }
        // Tapping the image only asks for a new key; the image itself reloads once
        // onVerificationKeyLoaded receives that key.
        imgVerification.setOnThrottledClickListener {
            val codeKeyUrl = ApiUrls.getInstance().verificationCodeKeyUrl(this)
            verificationCodeGetKeyViewModel.requestVerificationCodeKey(codeKeyUrl)
        }
    }

    /**
     * Reads the extras before any observer fires, because bindAccountFlag, thirdParty and unionId
     * are forwarded to ActiveUserAccountActivity from the login result. Every observer uses this
     * activity as its lifecycle owner.
     */
    override fun initData() {
        bindAccountFlag = intent.getBooleanExtra("bindAccountFlag", false)
        unionId = intent.getStringExtra("unionId") ?: ""
        thirdParty = intent.getIntExtra("thirdParty", 1)
        wechatLoginViewModel.commonState.observeState(this, this)
        wechatLoginViewModel.loginResult.observe(this) { onWechatLoginResponse(it) }
        wechatLoginViewModel.thirdParams.observe(this) { onThirdParamsReceived(it) }
        organizationalLoginViewModel.commonState.observeState(this, this)
        organizationalLoginViewModel.errorCode.observe(this) { onPasswordLoginNumChanged(it) }
        organizationalLoginViewModel.message.observe(this) { onCaptchaMessage(it) }
        organizationalLoginViewModel.loginResult.observe(this) {
            onOrganizationalLoginResult(
                it
            )
        }
        verificationCodeGetKeyViewModel.codeKeyResult.observe(this) {
            onVerificationKeyLoaded(
                it
            )
        }
        verificationCodeGetKeyViewModel.messageLiveData.observe(this) {
            onEmptyObserver(
                it
            )
        }
    }

    override fun initView() {
        showTitleLayout(null, rightStr = "帮助", rightTextColor = resources.getColor(R.color.color_666666), rightTextSize = resources.getDimension(R.dimen.sp_14), rightClick = {
                val intent = Intent(this, Html5CurrencyActivity::class.java).apply {
                    putExtra("Events", R.string.common_question)
                }
                startActivity(intent)
            })
        touchEnabled = false
        bindRootClick()
        updateLoginViewVisibility(llThirdLoginBtn,clOneKeyAndWeChat,ivOneKeyLogin,ivWechat,clThird)
        // 获取验证码key
        val url = ApiUrls.getInstance().verificationCodeKeyUrl(
            this@OrganizationalLoginActivity
        )
        // Fetches the first captcha key once per activity creation; later keys come from failures
        // and image taps.
        verificationCodeGetKeyViewModel.requestVerificationCodeKey(url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_organizational_login)
    }

    /**
     * Runs each time the screen becomes visible. It rebinds the secret tips with the stored
     * checked state and recomputes the button, which is usually disabled because onStop emptied
     * the fields. It also focuses the code field, opens the keyboard and makes sure the button,
     * not the progress bar, is showing.
     */
    override fun onStart() {
        super.onStart()
        setupSecretTips(this, llSecretTips, secretTipsChecked) { isChecked ->
            secretTipsChecked = isChecked
        }
        updateConfirmButton()
        etCode.isFocusable = true
        etCode.isFocusableInTouchMode = true
        etCode.requestFocus()
        CommonUtils.toggleKeyboard(etCode, true, this)
        btnConfirm.visibility = View.VISIBLE
        pbLoadingConfirm.visibility = View.GONE
    }

    /**
     * Clearing the four fields fires their watchers, so the button state follows. The WeChat view
     * model's disposables are also cleared each time the activity stops.
     */
    override fun onStop() {
        super.onStop()
        etCode.setText(null)
        etJobID.setText(null)
        etPassword.setText(null)
        etVerificationCode.setText(null)
        wechatLoginViewModel.clearDisposables()
    }
}
