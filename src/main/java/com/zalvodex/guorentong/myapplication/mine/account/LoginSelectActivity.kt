/*
 * Login chooser screen offering phone, password, organizational, sign-up, one-key and third-party
 * entry points, each forwarded to another screen or to a view model. Two view models publish
 * results as LiveData observed in initData, and a non-null login result passes its user id,
 * account and token to saveLoginInfoAndEnter. While the screen is started, a background bitmap
 * scaled to screen width scrolls through a Handler that reposts message 291 every 10 ms, and
 * onStop stops that loop. Companion launchers store loginSelectLaunchFlag (1, 2 or 3), which the
 * one-key button later reads back from the intent.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.WindowManager

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import app.util.AppActivityStack
import app.util.CommonUtils
import app.util.LogUtils2

import cn.jiguang.verifysdk.api.JVerificationInterface

import com.zalvodex.guorentong.myapplication.MainActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.OneKeyLoginResponseBean
import com.zalvodex.guorentong.myapplication.bean.ThirdParams
import com.zalvodex.guorentong.myapplication.bean.WangYuanLoginInfoBean
import com.zalvodex.guorentong.myapplication.bean.WeChatLoginResponseBean
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.OneKeyLoginViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.WechatLoginViewModel
import com.zalvodex.guorentong.myapplication.util.setSingleClick

import java.lang.ref.WeakReference

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_login_select.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Event bus binding annotation; onEvent below receives WangYuanLoginInfoBean messages on the main
 * thread.
 */
@BindEventBus
class LoginSelectActivity : CommonBaseActivity() {

    /**
     * Created lazily on first access with NewInstanceFactory, so the view model class needs a
     * no-argument constructor; the provider scopes it to this activity and returns the same
     * instance across configuration changes.
     */
    private val wechatLoginViewModel: WechatLoginViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            WechatLoginViewModel::class.java
        )
    }

    /**
     * Same lazy, activity-scoped creation as wechatLoginViewModel; read in initData, where its
     * LiveData streams are observed.
     */
    private val oneKeyLoginViewModel: OneKeyLoginViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            OneKeyLoginViewModel::class.java
        )
    }

    /**
     * Agreement state of the secret-tips area, written by the setupSecretTips callback in onStart
     * and passed to the wechat login click and every openLoginPage click.
     */
    private var secretTipsAgreed = false

    private var retryCount = 0
    /**
     * Called from onEvent when thirdLoginFlag is 1; hands the bean and its thirdPackageName to
     * handleThirdLogin, then keeps the soft keyboard hidden for this window.
     */
    private fun loginWithWangyuan(bean: WangYuanLoginInfoBean) {
        handleThirdLogin(this, bean, bean.thirdPackageName)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    /**
     * Half of (scaled background height minus status bar height); the loop scrolls from
     * -scrollOffset down to +scrollOffset, e.g. height 3000 and status bar 80 give 1460, so the
     * range is -1460 to 1460.
     */
    private var scrollOffset = 0
    private var scaledBackground: Bitmap? = null
    private var statusBarHeight = 0
    /**
     * Runs on every onStart, so each return to the screen rebuilds the bitmap and restarts at
     * -scrollOffset. The drawable is extended by duplicateBitmapVertically with the screen height
     * as target, then scaled uniformly so its width equals the screen width; e.g. a 540 px wide
     * image on a 1080 px screen gets ratio 2.0, doubling its height too.
     */
    private fun initBackgroundImage() {
        val originalBg = BitmapFactory.decodeResource(resources, R.drawable.login_bg)
        val targetHeight = resources.displayMetrics.heightPixels
        val extendedBg = duplicateBitmapVertically(originalBg, targetHeight)
        val bgHeight = extendedBg.height
        val bgWidth = extendedBg.width
        //获取状态栏高度
        statusBarHeight = CommonUtils.getStatusBarHeight(this)
        val screenWidth = resources.displayMetrics.widthPixels
        val targetBgWidth: Float = screenWidth.toFloat()
        val widthRatio = (targetBgWidth / bgWidth)
        val matrix = Matrix()
        matrix.postScale(widthRatio, widthRatio)
        // filter = true smooths the scaled pixels; the result replaces any bitmap kept from an
        // earlier onStart.
        scaledBackground = Bitmap.createBitmap(extendedBg, 0, 0, bgWidth, bgHeight, matrix, true)
        ivBg.setImageBitmap(scaledBackground)
        LogUtils2.e("AutoScrollBackgroun", "onCreate: getHeight-----" + scaledBackground!!.height)
        scrollOffset = (scaledBackground!!.height - statusBarHeight) / 2
        scrollOffset = (scaledBackground!!.height - statusBarHeight) / 2
        // scrollY must match the view's starting position because onScrollMessage increments from
        // it.
        scrollY = -scrollOffset
        ivBg.scrollTo(0, -scrollOffset)
        // Starts the loop; onScrollMessage reposts the same code until onStop removes pending
        // messages.
        scrollHandler.sendEmptyMessage(291)
    }

    /**
     * Re-binds the tips area with the current agreement state and restarts the background loop
     * that onStop halted.
     */
    override fun onStart() {
        super.onStart()
        setupSecretTips(this, llSecretTips, secretTipsAgreed) {
            secretTipsAgreed = it
        }
        initBackgroundImage()
    }

    /**
     * Set when the scroll reaches the bottom bound; the next tick snaps back to the start
     * position.
     */
    var scrollReversed = false
    /**
     * Initialized while scrollOffset is still 0, so it starts at 0; initBackgroundImage assigns
     * the real start value.
     */
    var scrollY = -scrollOffset

    /**
     * Keeps the activity only through a WeakReference so queued delayed messages do not hold it
     * strongly; built with the no-argument constructor, so it uses the looper of the thread
     * constructing the activity.
     */
    class ActivityHandler(activity: LoginSelectActivity) : Handler() {
        val activityRef: WeakReference<LoginSelectActivity>

        init {
            activityRef = WeakReference<LoginSelectActivity>(activity)
        }

        override fun handleMessage(msg: Message) {
            val activity: LoginSelectActivity? = activityRef.get()!!
            if (activity != null) {
                activity.onScrollMessage(this, msg)
            }
        }
    }

    /**
     * Shared by initBackgroundImage, which posts the first message, and onStop, which clears every
     * pending message.
     */
    val scrollHandler = ActivityHandler(this)

    /**
     * Each 291 tick does one of three things: after a reversal it snaps the view to -scrollOffset;
     * at or past the bottom bound it marks the reversal without moving; otherwise it scrolls one
     * pixel further. At 10 ms per tick, an offset of 1460 means a 2920 px pass of about 29 seconds
     * plus delivery delays.
     */
    fun onScrollMessage(myHandler: ActivityHandler, msg: Message) {
        when (msg.what) {
            291 -> {
                if (scrollReversed) {
                    ivBg.scrollTo(0, -scrollOffset)
                    scrollY = -scrollOffset
                    scrollReversed = false
                } else if (scrollY >= (scaledBackground!!.height - statusBarHeight) / 2) {
                    scrollReversed = true
                    scrollY = scrollOffset
                } else {
                    scrollY += 1
                    ivBg.scrollTo(0, scrollY)
                }
                // Reposted on every branch, so the loop ends only when the callbacks are removed.
                myHandler.sendEmptyMessageDelayed(291, 10)
            }

            else -> {}
        }
    }

    /**
     * Clears all pending messages so the loop does not run while the screen is hidden; onStart
     * starts it again.
     */
    override fun onStop() {
        super.onStop()
        scrollHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Null results are ignored; otherwise the user id, account and token from data go to
     * saveLoginInfoAndEnter.
     */
    private fun onWechatLoginResult(bean: WeChatLoginResponseBean?) {
        if (bean == null) return
        val data = bean.data
        saveLoginInfoAndEnter(
            this,
            data.userId, data.account, data.token
        )
    }

    /**
     * Only a code of exactly 1000 opens WechatBindAccountActivity with mode 1 and the union id,
     * name and avatar URL; a null or any other code shows a toast instead.
     */
    private fun onThirdPartyParams(params: ThirdParams?) {
        if (params == null) {
            return
        }
        val code = params.code
        if (code == null || code != 1000) {
            CommonUtils.showToast(this, "授权失败")
        } else {
            WechatBindAccountActivity.start(
                this,
                1,
                params.unionid,
                params.thirdName,
                params.thirdHeadimgurl
            )
        }
    }

    /**
     * Same handling as onWechatLoginResult, applied to one-key login results.
     */
    private fun onOneKeyLoginResult(bean: OneKeyLoginResponseBean?) {
        if (bean == null) return
        val data = bean.data
        saveLoginInfoAndEnter(
            this,
            data.userId, data.account, data.token
        )
    }

    /**
     * Shows each non-null loginMessage value as a toast.
     */
    private fun showToast3(msg: String?) {
        if (msg == null) return
        CommonUtils.showToast(this, msg)
    }

    /**
     * Observer for sdkErrorMessage that discards each value it receives.
     */
    private fun ignoreMessage(msg: String?) {
        return
    }

    /**
     * Every entry uses setSingleClick. The one-key button reads loginSelectLaunchFlag from the
     * launching intent, defaulting to 1 when absent, and passes it with 82 to openOneKeyLogin.
     */
    override fun initListeners() {
        tvPhoneLogin.setSingleClick {
            MobileLoginActivity.start(this)
        }
        tvPasswordLogin.setSingleClick {
            PasswordLoginActivity.startLoginActivity(this)
        }
        tvOrganizationalLogin.setSingleClick {
            OrganizationalLoginActivity.launch(this)
        }
        tvSignIn.setSingleClick {
            SignUpActivity.start(this, fromFlag = 1)
        }
        ivWechat.setSingleClick {
            wechatLoginViewModel.wechatThirdLogin(this, secretTipsAgreed)
        }
        ivOneKeyLogin.setSingleClick {
            val loginSelectLaunchFlag = intent.getIntExtra("loginSelectLaunchFlag", 1)
            openOneKeyLogin(this, loginSelectLaunchFlag, 82)
        }
    }

    /**
     * Observers use this activity as lifecycle owner, so values reach the handlers only while it
     * is at least started, and observation ends on destroy.
     */
    override fun initData() {
        //判断是否跳转到一键快速登录页面
        val isOpenOneKeyLogin = intent.getBooleanExtra("isOpenOneKeyLogin", false)
        if ("teach" == "bjteacher" && JVerificationInterface.checkVerifyEnable(
                this
            ) && isOpenOneKeyLogin
        ) {
            openOneKeyLogin(this, 1)
        }
        with(wechatLoginViewModel) {
            commonState.observeState(this@LoginSelectActivity, this@LoginSelectActivity)
            loginResult.observe(this@LoginSelectActivity, ::onWechatLoginResult)
            thirdParams.observe(this@LoginSelectActivity, ::onThirdPartyParams)
        }
        with(oneKeyLoginViewModel) {
            commonState.observeState(this@LoginSelectActivity, this@LoginSelectActivity)
            oneKeyResult.observe(this@LoginSelectActivity, ::onOneKeyLoginResult)
            loginMessage.observe(this@LoginSelectActivity, ::showToast3)
            sdkErrorMessage.observe(this@LoginSelectActivity, ::ignoreMessage)
        }
    }

    /**
     * Hides the back button when the package literal matches either listed id; otherwise it is
     * shown with a top margin from CommonUtils.getTopMargin, and clicks are sent to onBackPressed.
     */
    override fun initView() {
        if ("com.zalvodex.guorentong.myapplication" == "com.zalvodex.guorentong.studyhome" || "com.zalvodex.guorentong.myapplication" == "com.zalvodex.guorentong.bjteacher") {
            ivBack.visibility = View.GONE
        } else {
            ivBack.visibility = View.VISIBLE
            (ivBack.layoutParams as ConstraintLayout.LayoutParams).topMargin =
                CommonUtils.getTopMargin(this@LoginSelectActivity)
            ivBack.setSingleClick {
                onBackPressed()
            }
        }
        tvSecretTips.setTextColor(resources.getColor(R.color.color_bfbfbf))
        ivWangyuan.setImageResource(R.drawable.wangyuan_black)
        ivCounsellorSchool.setImageResource(R.drawable.counsellor_school_black)
        ivCollegePartySchool.setImageResource(R.drawable.college_party_school_black)
        ivMiddleSchoolPartySchool.setImageResource(R.drawable.middle_school_party_school_black)
        ivIdeology.setImageResource(R.drawable.ideology_black)
        tvThirdLab.setTextColor(resources.getColor(R.color.color_bfbfbf))
        //第三方登录区域随着软键盘高度变化位置
        CommonUtils.registerKeyboardListener(this@LoginSelectActivity, object : CommonUtils.KeyboardListener {
            // Opening lifts llSelectThirdLogin by the reported bottomMargin, and closing resets it
            // to 0; reassigning layoutParams makes the view request a new layout.
            override fun onKeyboardChanged(isOpen: Boolean, bottomMargin: Int) {
                if (isOpen) {
                    val layoutParams11 = llSelectThirdLogin.layoutParams
                    val layoutParams22 = layoutParams11 as ConstraintLayout.LayoutParams
                    layoutParams22.bottomMargin = bottomMargin
                    llSelectThirdLogin.layoutParams = layoutParams11
                } else {
                    val layoutParams11 = llSelectThirdLogin.layoutParams
                    val layoutParams22 = layoutParams11 as ConstraintLayout.LayoutParams
                    layoutParams22.bottomMargin = 0
                    llSelectThirdLogin.layoutParams = layoutParams11
                }
            }
        })
        viewLineRight.setBackgroundColor(resources.getColor(R.color.color_4c000000))
        viewLineLeft.setBackgroundColor(resources.getColor(R.color.color_4c000000))
        // All five third-party icons open the same openLoginPage flow with the current agreement
        // state.
        ivWangyuan.setSingleClick {
            openLoginPage(this, secretTipsAgreed)
        }
        ivCounsellorSchool.setSingleClick {
            openLoginPage(this, secretTipsAgreed)
        }
        ivCollegePartySchool.setSingleClick {
            openLoginPage(this, secretTipsAgreed)
        }
        ivMiddleSchoolPartySchool.setSingleClick {
            openLoginPage(this, secretTipsAgreed)
        }
        ivIdeology.setSingleClick {
            openLoginPage(this, secretTipsAgreed)
        }
        // 判断环境修改ui
        if ("teach" == "teach") {
            // The chain sets sign-up and organizational visibility per flavor string: the first
            // branch shows both, bjteacher hides both, and every other case shows only sign-up.
            tvSignIn.visibility = View.VISIBLE
            tvOrganizationalLogin.visibility = View.VISIBLE
        } else if ("teach" == "minzheng") {
            tvSignIn.visibility = View.VISIBLE
            tvOrganizationalLogin.visibility = View.GONE
        } else if ("teach" == "buildingedu") {
            tvSignIn.visibility = View.VISIBLE
            tvOrganizationalLogin.visibility = View.GONE
        } else if ("teach" == "partybuilding") {
            tvSignIn.visibility = View.VISIBLE
            tvOrganizationalLogin.visibility = View.GONE
        } else if ("teach" == "teachcommune") {
            tvSignIn.visibility = View.VISIBLE
            tvOrganizationalLogin.visibility = View.GONE
        } else if ("teach" == "bbmg") {
            tvSignIn.visibility = View.VISIBLE
            tvOrganizationalLogin.visibility = View.GONE
        } else if ("teach" == "eduparty") {
            tvSignIn.visibility = View.VISIBLE
            tvOrganizationalLogin.visibility = View.GONE
        } else if ("teach" == "nce") {
            tvSignIn.visibility = View.VISIBLE
            tvOrganizationalLogin.visibility = View.GONE
        } else if ("teach" == "parentsnetschool") {
            tvSignIn.visibility = View.VISIBLE
            tvOrganizationalLogin.visibility = View.GONE
        } else if ("teach" == "studyhome") {
            tvSignIn.visibility = View.VISIBLE
            tvOrganizationalLogin.visibility = View.GONE
        } else if ("teach" == "bjteacher") {
            tvSignIn.visibility = View.GONE
            tvOrganizationalLogin.visibility = View.GONE
        } else {
            tvSignIn.visibility = View.VISIBLE
            tvOrganizationalLogin.visibility = View.GONE
        }
        //控制是否显示微信登录和一键登录
        updateLoginViewVisibility(
            llThirdLoginBtn,
            clOneKeyAndWeChat,
            ivOneKeyLogin,
            ivWechat,
            clThird
        )
    }


    /**
     * The first two launchers start a new task, clearing the existing one, and apply a fade-out
     * when called from an Activity; the clear-top pair keep the current task. Flag 1 marks a plain
     * launch, 3 a launch with the one-key option, 2 a clear-top launch.
     */
    companion object {

        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent(context, LoginSelectActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putExtra("loginSelectLaunchFlag", 1)
            }
            context.startActivity(intent)
            if (context is Activity) {
                context.overridePendingTransition(
                    -1,
                    R.anim.fade_out,
                )
            }
        }

        @JvmStatic
        fun launchWithOneKey(context: Context, isOpenOneKeyLogin: Boolean) {
            val intent = Intent(context, LoginSelectActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putExtra("loginSelectLaunchFlag", 3)
                putExtra("isOpenOneKeyLogin", isOpenOneKeyLogin)
            }
            context.startActivity(intent)
            if (context is Activity) {
                context.overridePendingTransition(
                    -1,
                    R.anim.fade_out,
                )
            }
        }

        @JvmStatic
        fun launchClearTop(context: Context) {
            val intent = Intent(context, LoginSelectActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("loginSelectLaunchFlag", 2)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun launchClearTopWithOneKey(context: Context, isOpenOneKeyLogin: Boolean) {
            val intent = Intent(context, LoginSelectActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("loginSelectLaunchFlag", 2)
                putExtra("isOpenOneKeyLogin", isOpenOneKeyLogin)
            }
            context.startActivity(intent)
        }
    }

    private var lastBackPressTime = 0L
    /**
     * For the two listed flavor strings, a first press shows the exit message and a second press
     * within 2000 ms finishes every activity through AppActivityStack; presses at 0 and 1500 ms
     * exit, presses at 0 and 2500 ms only show the message again. Otherwise back opens
     * MainActivity on tab 0.
     */
    override fun onBackPressed() {
        if ("teach" == "bjteacher" || "teach" == "studyhome") {
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                CommonUtils.showToast(this, resources.getString(R.string.msg_exit_app))
                lastBackPressTime = System.currentTimeMillis()
            } else {
                AppActivityStack.finishAll()
            }
        } else {
            MainActivity.startWithTab(
                this,
                0
            )
        }
    }

    /**
     * The synthetic view references used by the other methods need this layout set before they are
     * touched.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_select)
    }

    /**
     * Only event type 1 with thirdLoginFlag 1 triggers loginWithWangyuan; other types and flags
     * are ignored. Delivery runs on the main thread, so UI work there is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<WangYuanLoginInfoBean>) {
        when (msg.eventType) {
            1 -> {
                val infoBean = msg.data
                if (infoBean.thirdLoginFlag == 1) {
                    loginWithWangyuan(infoBean)
                }
            }
        }
    }

    /**
     * A new intent carrying FLAG_ACTIVITY_CLEAR_TOP finishes this instance; other intents leave
     * the screen as it is.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) {
            finish()
        }
    }
}
