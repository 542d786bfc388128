/*
 * Hosts the account-and-password login screen. It reads bind mode and third-party data from its
 * intent, wires click listeners and text watchers to the layout, and observes four view models
 * whose results drive navigation. A successful login saves the session, opens a password-setting
 * screen, binds a third-party account, or routes to account activation. A failure requests a new
 * captcha key and shows a toast. Captcha images download on a background thread and are posted to
 * the main thread. When the screen stops, the input fields are cleared and three view models
 * dispose their work.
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
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider

import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.MobileLoginResponseData
import com.zalvodex.guorentong.myapplication.bean.PasswordLoginResponseBean
import com.zalvodex.guorentong.myapplication.bean.ThirdParams
import com.zalvodex.guorentong.myapplication.bean.ThirdPlatformBindBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.bean.VerificationCodeGetKeyBean
import com.zalvodex.guorentong.myapplication.bean.WangYuanLoginInfoBean
import com.zalvodex.guorentong.myapplication.bean.WeChatLoginResponseBean
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.PasswordLoginViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.ThirdBindViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.VerificationCodeGetKeyViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.WechatLoginViewModel
import com.zalvodex.guorentong.myapplication.util.addClearWatcher
import com.zalvodex.guorentong.myapplication.util.bindPasswordToggle

import app.util.ApiUrls
import app.util.CommonUtils

import crypto.Md5

import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Receives WangYuan login info through onEvent on the main thread.
 */
@BindEventBus
class PasswordLoginActivity : CommonBaseActivity() {
    /**
     * Set from the bindAccountFlag extra in initData. After a successful login it decides between
     * saving the session and calling thirdBind2. It also changes the labels in initView.
     */
    internal var bindAccount = false//账号绑定

    private var accountType = 2

    /**
     * Third-party platform code from the thirdParty extra. It falls back to 1 only when the extra
     * is absent, because startLoginActivity always writes one, defaulting to 0.
     */
    internal var thirdPartyType = 1
    /**
     * Taken from the unionId extra, or an empty string when the extra is missing. It is forwarded
     * to mobile login, account activation and third-party binding.
     */
    internal var unionId = ""
    /**
     * Key of the captcha currently shown. onVerificationCodeKeyResult replaces it, and
     * ConfirmLoginClickListener sends it with each password login.
     */
    internal var verificationKey = ""
    /**
     * Created on first access with this activity as owner. The same instance is returned to
     * ConfirmLoginClickListener and kept across configuration changes, as the ViewModel store
     * does.
     */
    internal val passwordLoginViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PasswordLoginViewModel::class.java)
    }

    internal val wechatLoginViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(WechatLoginViewModel::class.java)
    }

    private val thirdBindViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ThirdBindViewModel::class.java)
    }

    internal val verificationCodeViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(VerificationCodeGetKeyViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password_login)
    }

    /**
     * Last non-null error code from passwordLoginViewModel. The codes 1003, 1105 and 1107 make
     * updateConfirmButtonState require the verification code field as well. It starts at 0, so
     * that field is optional until one of those codes arrives.
     */
    private var lastResultCode: Int = 0

    /**
     * Whether the privacy tips were accepted. The setupSecretTips callback changes it, and click
     * listeners read it at tap time, so each tap sees the latest value.
     */
    internal var secretTipsAgreed = false

    /**
     * Only events with eventType 1 whose bean has thirdLoginFlag 1 start a third-party login. All
     * others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<WangYuanLoginInfoBean>) {
        if (msg.eventType == 1) {
            val bean = msg.data
            if (bean.thirdLoginFlag == 1) {
                handleWangYuanLogin(bean)
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    /**
     * Runs on every start: rebuilds the privacy tips with the current flag, recomputes the confirm
     * button, focuses the username field with the keyboard shown, and resets the button and
     * progress pair. onStop emptied the fields, so the button state must be computed again.
     */
    override fun onStart() {
        super.onStart()
        setupSecretTips(
            this,
            findViewById<LinearLayout>(R.id.llSecretTips),
            secretTipsAgreed
        ) {
            secretTipsAgreed = it
        }
        updateConfirmButtonState()
        findViewById<EditText>(R.id.etUsername).apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
        CommonUtils.setSoftKeyboardVisible(
            findViewById<EditText>(R.id.etUsername),
            true,
            this
        )

        // Brings back the confirm button in place of the progress bar from showCustomLoading, in
        // case the screen was left while a request was running.
        findViewById<View>(R.id.btnConfirm).visibility = View.VISIBLE
        findViewById<View>(R.id.pbLoadingConfirm).visibility = View.GONE
    }

    override fun onStop() {
        super.onStop()

        // 清空 etUsername、etPassword、etVerificationCode的文本内容
        findViewById<EditText>(R.id.etUsername).setText(null)
        findViewById<EditText>(R.id.etPassword).setText(null)
        findViewById<EditText>(R.id.etVerificationCode).setText(null)

        // clearDisposables is called on three of the four view models. verificationCodeViewModel
        // is not touched here.
        thirdBindViewModel.clearDisposables()

        passwordLoginViewModel.clearDisposables()

        wechatLoginViewModel.clearDisposables()

    }

    /**
     * Passes the bean and its package name to handleThirdLogin, then sets the window's soft input
     * mode to always hidden.
     */
    private fun handleWangYuanLogin(bean: WangYuanLoginInfoBean) {
        handleThirdLogin(this, bean, bean.thirdPackageName)

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

    }

    override fun onPageReady() {
        super.onPageReady()

        // Same button and progress reset as in onStart, applied when the base class reports the
        // page is ready.
        findViewById<View>(R.id.btnConfirm).visibility = View.VISIBLE
        findViewById<View>(R.id.pbLoadingConfirm).visibility = View.GONE
    }

    /**
     * Routes a password-login response. A null bean is ignored. resultCode 0 with activeState 1
     * finishes login or binds; other successes go to account activation. Any non-zero resultCode
     * requests a fresh captcha key, shows the message and recomputes the button.
     */
    private fun onPasswordLoginResult(bean: PasswordLoginResponseBean?) {
        bean ?: return
        val loginData = bean.data
        val resultCode = bean.resultCode
        val resultMessage = bean.message
        if (resultCode == 0) {
            // Copies the response fields into a MobileLoginResponseData. Only the bind branch
            // below uses it.
            val result = MobileLoginResponseData(
                loginData.lastLoginTime,
                loginData.service,
                loginData.mobileState,
                loginData.activeState,
                loginData.mobile,
                loginData.userId,
                loginData.account,
                loginData.token,
                loginData.realName,
            )
            // activeState 1 lets the user in. Any other value leads to ActiveUserAccountActivity,
            // with the type chosen by mobileState.
            if (loginData.activeState == 1) {

                if (!bindAccount) {
                    // If preLoginTime is above 0, the session is saved and the app is entered
                    // directly. Otherwise the id, account and token are stored, and
                    // FirstLoginSetPasswordActivity opens with the hash of the typed password.
                    if (loginData.preLoginTime > 0) {
                        saveLoginInfoAndEnter(this, loginData.userId, loginData.account, loginData.token)
                    } else {
                        // The password field still holds the typed text here, because it is
                        // cleared only after this whole branch runs.
                        val password = Md5.md5(findViewById<EditText>(R.id.etPassword).text.toString())
                        // A null userId is stored as the string "-1".
                        User.getInstance().storeID(this, (loginData.userId ?: -1L).toString())
                        User.getInstance().storeAccount(this, loginData.account)
                        User.getInstance().setToken(loginData.token)
                        User.getInstance().storeUserToken(this, loginData.token)

                        FirstLoginSetPasswordActivity.launch(this, password)
                    }


                } else {
                    // In bind mode the login data goes to thirdBind2 with the bind-relation URL.
                    // The outcome arrives in onThirdPlatformBindResult.
                    val requestUrl = ApiUrls.getInstance().bindRelationUrl(this)
                    thirdBindViewModel.thirdBind2(result, thirdPartyType, unionId, requestUrl)
                }
            } else if ("0" == loginData.mobileState) {
                ActiveUserAccountActivity.launch(
                    this,
                    bindAccount,
                    2,
                    loginData.mobile,
                    1,
                    tempToken = loginData.token,
                    thirdParty = thirdPartyType,
                    unionid = unionId
                )
            } else {
                ActiveUserAccountActivity.launch(
                    this,
                    bindAccount,
                    1,
                    loginData.mobile,
                    1,
                    tempToken = loginData.token,
                    thirdParty = thirdPartyType,
                    unionid = unionId
                )
            }
            // Cleared on every success path, after the hash above has been taken.
            findViewById<EditText>(R.id.etPassword).setText(null)
        } else {
            // A failed login fetches a new captcha key, so the image changes after each failed
            // attempt.
            val codeKeyUrl = ApiUrls.getInstance().verificationCodeKeyUrl(this)
            verificationCodeViewModel.requestVerificationCodeKey(codeKeyUrl)
            CommonUtils.showToast(this, resultMessage)
            updateConfirmButtonState()
        }
    }

    /**
     * A null message is ignored. Otherwise it recomputes the button, shows the toast and requests
     * a new captcha key, the same recovery as a failed result.
     */
    private fun onLoginMessage(message: String?) {
        message ?: return
        updateConfirmButtonState()
        CommonUtils.showToast(this, message)
        // 刷新验证码
        val codeKeyUrl = ApiUrls.getInstance().verificationCodeKeyUrl(this)
        verificationCodeViewModel.requestVerificationCodeKey(codeKeyUrl)
    }

    /**
     * Every non-null code overwrites lastResultCode. The codes 1003, 1105 and 1107 also show
     * barrierVerificationGroup, and nothing in this class hides that group again.
     */
    private fun onErrorCodeChanged(errorCode: Int?) {
        errorCode ?: return
        lastResultCode = errorCode
        if (lastResultCode == 1003 || lastResultCode == 1105 || lastResultCode == 1107) {
            val barrierVerificationGroup: Group = findViewById(R.id.barrierVerificationGroup)
            barrierVerificationGroup.visibility = View.VISIBLE
        }
    }

    /**
     * When WeChat login returns third-party params, WechatBindAccountActivity opens with type 1
     * plus the unionid, name and avatar URL.
     */
    private fun onThirdParamsReceived(loginData: ThirdParams?) {
        loginData ?: return
        WechatBindAccountActivity.start(
            this, 1, loginData.unionid, loginData.thirdName,
            loginData.thirdHeadimgurl
        )
    }

    /**
     * A WeChat login response is saved through saveLoginInfoAndEnter. A null bean is ignored.
     */
    private fun onWechatLoginResult(bean: WeChatLoginResponseBean?) {
        bean ?: return
        val loginData = bean.data
        saveLoginInfoAndEnter(this, loginData.userId, loginData.account, loginData.token)
    }

    /**
     * The key is stored before its image loads, so the key sent with the next login matches the
     * image being fetched. A bean with null data leaves both the key and the image unchanged.
     */
    private fun onVerificationCodeKeyResult(bean: VerificationCodeGetKeyBean?) {
        bean ?: return
        // 刷新验证码
        val data = bean.data
        if (data != null) {
            verificationKey = data.key
            val imageView = findViewById<ImageView>(R.id.imgVerification)
            loadVerificationImage(imageView, verificationKey)
        }

    }

    private fun onVerificationMessage(message: String?) {

    }

    private fun onThirdBindMessage(message: String?) {

    }

    /**
     * Runs on the thread started by loadVerificationImage. It opens a blocking HTTP GET, decodes
     * the body and posts the result to the main looper, because views may only be changed there.
     * Any exception, such as a network failure, is printed and the old image stays.
     */
    private fun fetchCaptchaImage(url: String, imageView: ImageView) {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val inputStream: InputStream = connection.inputStream
            val bitmap = BitmapFactory.decodeStream(inputStream)
            inputStream.close()

            // 在主线程中更新UI
            Handler(Looper.getMainLooper()).post {
                showBitmap(bitmap, imageView)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * BitmapFactory returns null for data it cannot decode. In that case the previous image is
     * kept.
     */
    private fun showBitmap(bitmap: Bitmap?, imageView: ImageView) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap)
        }
    }


    /**
     * A successful third-party bind saves the session from the bean's login data. A null bean is
     * ignored.
     */
    private fun onThirdPlatformBindResult(bean: ThirdPlatformBindBean?) {
        bean ?: return
        val data = bean.mMobileLoginResponseData
        saveLoginInfoAndEnter(this, data.userId, data.account, data.token)
    }

    /**
     * Enables confirm only when the required fields are non-empty: username and password normally,
     * plus the verification code once lastResultCode is 1003, 1105 or 1107. For example, after a
     * 1105 error with username and password typed but no code, the button stays disabled.
     */
    private fun updateConfirmButtonState() {
        if (lastResultCode == 1003 || lastResultCode == 1105 || lastResultCode == 1107) {
            findViewById<Button>(R.id.btnConfirm).apply {
                isEnabled =
                    this@PasswordLoginActivity.findViewById<EditText>(R.id.etUsername).text.isNotEmpty()
                            && this@PasswordLoginActivity.findViewById<EditText>(R.id.etPassword).text.isNotEmpty()
                            && this@PasswordLoginActivity.findViewById<EditText>(R.id.etVerificationCode).text.isNotEmpty()
            }
        } else {
            findViewById<Button>(R.id.btnConfirm).apply {
                isEnabled =
                    this@PasswordLoginActivity.findViewById<EditText>(R.id.etUsername).text.isNotEmpty()
                            && this@PasswordLoginActivity.findViewById<EditText>(R.id.etPassword).text.isNotEmpty()
            }
        }


    }


    /**
     * Swaps the confirm button for the progress bar. onStart and onPageReady swap them back.
     */
    override fun showCustomLoading() {
        findViewById<View>(R.id.btnConfirm).visibility = View.GONE
        findViewById<View>(R.id.pbLoadingConfirm).visibility = View.VISIBLE
    }


    /**
     * Each listener is built on its first access in initListeners. It receives the view it is
     * attached to, an 800 ms tap interval and this activity.
     */
    private val mobileLoginClickListener by lazy {
        MobileLoginClickListener(
            findViewById<TextView>(R.id.tvMobileLogin),
            800, this
        )
    }
    private val signUpClickListener by lazy {
        SignUpClickListener(
            findViewById<TextView>(R.id.tvSignInAccount),
            800, this
        )
    }
    private val confirmLoginClickListener by lazy {
        ConfirmLoginClickListener(
            findViewById<Button>(R.id.btnConfirm),
            800, this
        )
    }
    private val verificationImageClickListener by lazy {
        VerificationImageClickListener(
            findViewById<ImageView>(R.id.imgVerification),
            800, this
        )
    }
    private val forgetPasswordClickListener by lazy {
        ForgetPasswordClickListener(
            findViewById<TextView>(R.id.tvForgetPassword),
            800, this
        )
    }
    private val wechatLoginClickListener by lazy {
        WechatLoginClickListener(
            findViewById<ImageView>(R.id.ivWechat),
            800, this
        )
    }
    private val oneKeyLoginClickListener by lazy {
        OneKeyLoginClickListener(
            findViewById<ImageView>(R.id.ivOneKeyLogin),
            800, this
        )
    }
    private val wangyuanClickListener by lazy {
        WangyuanClickListener(
            findViewById<ImageView>(R.id.ivWangyuan),
            800, this
        )
    }
    private val counsellorSchoolClickListener by lazy {
        CounsellorSchoolClickListener(findViewById(R.id.ivCounsellorSchool), 800, this)
    }
    private val collegePartySchoolClickListener by lazy {
        CollegePartySchoolClickListener(findViewById(R.id.ivCollegePartySchool), 800, this)
    }
    private val middleSchoolPartySchoolClickListener by lazy {
        MiddleSchoolPartySchoolClickListener(findViewById(R.id.ivMiddleSchoolPartySchool), 800, this)
    }
    private val ideologyClickListener by lazy {
        IdeologyClickListener(findViewById<ImageView>(R.id.ivIdeology), 800, this)
    }

    /**
     * Each of the three fields gets a clear-icon watcher whose onChanged callback runs
     * updateConfirmButtonState again, so the button follows the text.
     */
    override fun initListeners() {
        findViewById<EditText>(R.id.etUsername).addClearWatcher(
            findViewById<ImageView>(R.id.ivUsernameClear),
            onChanged = { updateConfirmButtonState() }
        )

        findViewById<EditText>(R.id.etPassword).addClearWatcher(
            findViewById<ImageView>(R.id.ivClearPassword),
            onChanged = { updateConfirmButtonState() }
        )

        findViewById<EditText>(R.id.etVerificationCode).addClearWatcher(
            findViewById<ImageView>(R.id.ivClearVerificationCode),
            onChanged = { updateConfirmButtonState() }
        )

        findViewById<EditText>(R.id.etPassword).bindPasswordToggle(findViewById<ImageView>(R.id.ivPwdSwitch))

        // Each view found here is the same one its listener was built with, so the throttle
        // timestamp is stored on the tapped view.
        findViewById<TextView>(R.id.tvMobileLogin).setOnClickListener(mobileLoginClickListener)
        findViewById<TextView>(R.id.tvSignInAccount).setOnClickListener(signUpClickListener)
        findViewById<Button>(R.id.btnConfirm).setOnClickListener(confirmLoginClickListener)
        findViewById<ImageView>(R.id.imgVerification).setOnClickListener(verificationImageClickListener)
        findViewById<TextView>(R.id.tvForgetPassword).setOnClickListener(forgetPasswordClickListener)
        findViewById<ImageView>(R.id.ivWechat).setOnClickListener(wechatLoginClickListener)
        findViewById<ImageView>(R.id.ivOneKeyLogin).setOnClickListener(oneKeyLoginClickListener)
        findViewById<ImageView>(R.id.ivWangyuan).setOnClickListener(wangyuanClickListener)
        findViewById<ImageView>(R.id.ivCounsellorSchool).setOnClickListener(counsellorSchoolClickListener)
        findViewById<ImageView>(R.id.ivCollegePartySchool).setOnClickListener(collegePartySchoolClickListener)
        findViewById<ImageView>(R.id.ivMiddleSchoolPartySchool).setOnClickListener(middleSchoolPartySchoolClickListener)
        findViewById<ImageView>(R.id.ivIdeology).setOnClickListener(ideologyClickListener)
    }

    /**
     * Builds the image URL for the key and returns without action if it is empty. Otherwise it
     * downloads on a new plain thread, because Android forbids network I/O on the main thread.
     */
    fun loadVerificationImage(imageView: ImageView, key: String) {
        val codeImg = ApiUrls.getInstance().verificationCodeImgUrl(this, key)
        if (codeImg.isEmpty()) {
            return
        }

        // 使用Thread加载图片
        val thread = Thread {
            fetchCaptchaImage(codeImg, imageView)
        }
        thread.start()
    }

    /**
     * The launch extras are read before any observer is registered. LiveData observers tied to
     * this activity deliver only while it is at least started.
     */
    override fun initData() {
        bindAccount = intent.getBooleanExtra("bindAccountFlag", false)
        unionId = intent.getStringExtra("unionId") ?: ""
        thirdPartyType = intent.getIntExtra("thirdParty", 1)
        // commonState is observed for the WeChat, password and bind view models. The captcha
        // model's commonState is not observed.
        wechatLoginViewModel.commonState.observeStates(this, this)

        wechatLoginViewModel.loginResult.observe(this) {
            onWechatLoginResult(it)
        }

        wechatLoginViewModel.thirdParams.observe(this) {
            onThirdParamsReceived(it)
        }

        passwordLoginViewModel.commonState.observeStates(this, this)

        passwordLoginViewModel.errorCode.observe(this) {
            onErrorCodeChanged(it)
        }

        passwordLoginViewModel.message.observe(this) {
            onLoginMessage(it)
        }

        passwordLoginViewModel.loginResult.observe(this) {
            onPasswordLoginResult(it)
        }

        /**
         * 第三方绑定
         */
        thirdBindViewModel.commonState.observeStates(this, this)
        thirdBindViewModel.bindResult.observe(this@PasswordLoginActivity) {
            onThirdPlatformBindResult(it)
        }
        thirdBindViewModel.messageLiveData.observe(this@PasswordLoginActivity) {
            onThirdBindMessage(it)
        }


        /**
         * 获取验证码
         */
        verificationCodeViewModel.codeKeyResult.observe(this@PasswordLoginActivity) {
            onVerificationCodeKeyResult(it)
        }

        verificationCodeViewModel.messageLiveData.observe(this@PasswordLoginActivity) {
            onVerificationMessage(it)
        }
    }

    /**
     * Sets a title bar with a help action that opens Html5CurrencyActivity, passing the
     * common_question string id as the Events extra. It then labels the screen by mode and
     * requests the first captcha key.
     */
    override fun initView() {
        showTitleLayout(null, rightStr = "帮助", rightTextColor = resources.getColor(R.color.color_666666), rightTextSize = resources.getDimension(R.dimen.sp_14), showBack = false, rightClick = {
                val intent = Intent(this, Html5CurrencyActivity::class.java)
                intent.putExtra("Events", R.string.common_question)
                startActivity(intent)
            })
        touchEnabled = false

        bindRootClick()
        // Bind mode relabels the confirm button for login-and-bind and hides the third-party login
        // row.
        if (bindAccount) {
            findViewById<Button>(R.id.btnConfirm).text = "登录并绑定账号"
            findViewById<TextView>(R.id.tvSignInAccount).text = "新用户注册"
            findViewById<ConstraintLayout>(R.id.llThirdLoginBtn).visibility = View.GONE
        } else {
            findViewById<Button>(R.id.btnConfirm).text = "登录"
            findViewById<TextView>(R.id.tvSignInAccount).text = "新用户注册"
            if ("teach" == "bjteacher") {
                findViewById<TextView>(R.id.tvSignInAccount).visibility = View.GONE
                findViewById<EditText>(R.id.etUsername).hint = "请输入教育ID/手机号"
            } else {
                findViewById<TextView>(R.id.tvSignInAccount).visibility = View.VISIBLE
                findViewById<EditText>(R.id.etUsername).setHint(R.string.login_account_hint_new)
            }
        }
        // Runs after the bind-mode branch above, so whatever it sets on llThirdLoginBtn is applied
        // last.
        updateLoginViewVisibility(
            findViewById(R.id.llThirdLoginBtn),
            findViewById(R.id.clOneKeyAndWeChat),
            findViewById<ImageView>(R.id.ivOneKeyLogin),
            findViewById<ImageView>(R.id.ivWechat),
            findViewById(R.id.clThird)
        )

        //加载验证码
        val codeKeyUrl = ApiUrls.getInstance().verificationCodeKeyUrl(this)
        // The first captcha key is requested during view setup. onVerificationCodeKeyResult then
        // loads its image.
        verificationCodeViewModel.requestVerificationCodeKey(codeKeyUrl)


    }

    companion object {
        /**
         * Starts this screen with the extras that initData reads. Note that thirdParty defaults to
         * 0 here but to 1 in initData.
         */
        fun startLoginActivity(
            context: Context,
            bindAccountFlag: Boolean = false,//是否是绑定账号
            isClearTask: Boolean = false,
            thirdParty: Int = 0,
            unionid: String = ""//第三方默认为空
        ) {
            val loginInt = Intent(context, PasswordLoginActivity::class.java)
            loginInt.putExtra("unionId", unionid)
            loginInt.putExtra("thirdParty", thirdParty)
            loginInt.putExtra("bindAccountFlag", bindAccountFlag)
            if (isClearTask) {
                // Assigning flags replaces any flags already on the intent with
                // FLAG_ACTIVITY_CLEAR_TOP alone.
                loginInt.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            context.startActivity(loginInt)
        }
    }


}
