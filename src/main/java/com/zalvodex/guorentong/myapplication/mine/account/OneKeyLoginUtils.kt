/*
 * Runs the one-key (carrier number) login: openOneKeyLogin calls tryOneKeyLogin, which checks that
 * verification is available, shows progress and calls startOneKeyLogin. startOneKeyLogin installs
 * the auth page from buildAuthUiConfig, registers an event listener and calls
 * JVerificationInterface.loginAuth, whose result goes to onLoginVerifyResult. There, code 6000
 * passes the token to the success callback, which posts it to the server through
 * OneKeyLoginObserver. Other codes go to the error callback or, for request type 81, reopen
 * LoginSelectActivity. The event listener and the result handler share one mutable operator code,
 * and loginType is captured by the page's "other login" link.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.api.ApiRequests
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.LogUtils2
import app.util.StatusBarUtils
import app.util.UserAgentUtils
import app.util.text.encodeText
import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.LoginSettings
import cn.jiguang.verifysdk.api.PrivacyBean
import com.zalvodex.guorentong.myapplication.BaseActivity
import com.zalvodex.guorentong.myapplication.BuildConfig
import com.zalvodex.guorentong.myapplication.MainActivity
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * handleLoginTypeClick uses these values to pick where the "other login" link leads; any value
 * outside 1–4 makes that link only close the auth page.
 */
const val LOGIN_TYPE_PRIMARY = 1
const val LOGIN_TYPE_SECONDARY = 2
const val LOGIN_TYPE_TERTIARY = 3
const val LOGIN_TYPE_MAIN = 4

/**
 * Builds the auth page: two privacy entries (service agreement and privacy policy), three views
 * built here (tip text, a centred "other login" link and a top-left close icon) and the SDK layout
 * settings. Sizes and offsets come from dimension resources, converted through StatusBarUtils.
 * Only the click handler of the "other login" view reads loginType.
 */
private fun buildAuthUiConfig(context: Context, loginType: Int): JVerifyUIConfig {

    //授权页协议全称
    val clauseName = "服务协议"
    //协议1的URL
    val clauseUrl = ApiUrls.getInstance().serviceAgreementUrl(context, UserAgentUtils.AGREEMENT_TYPE)
    //隐私协议全称
    val privacyName = "隐私政策"
    //隐私协议URL
    val privacyUrl = ApiUrls.getInstance().privacyPolicyUrl(context)

    val privacyElementList = ArrayList<PrivacyBean>()
    privacyElementList.add(PrivacyBean(clauseName, clauseUrl, ""))
    privacyElementList.add(PrivacyBean(privacyName, privacyUrl, ""))

    // 其他方式登录（居中）
    val otherLoginView = TextView(context)
    otherLoginView.text = "其他方式登录"
    otherLoginView.setTextColor(context.resources.getColor(R.color.color_3b70ff))
    otherLoginView.setTextSize(
        TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.sp_14)
    )
    // Width wraps and height is fixed at dp_30; the dp_422 top margin is larger than the login
    // button offset (dp_333) plus its height (dp_49).
    val otherLoginLayoutParamsDynamicSize = RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, context.resources.getDimensionPixelOffset(R.dimen.dp_30)
    )
    otherLoginLayoutParamsDynamicSize.setMargins(
        0, context.resources.getDimensionPixelOffset(R.dimen.dp_422), 0, 0
    )
    // CENTER_HORIZONTAL centres the view itself, and Gravity.CENTER centres the text inside its
    // dp_30 box.
    otherLoginLayoutParamsDynamicSize.addRule(RelativeLayout.CENTER_HORIZONTAL)
    otherLoginView.layoutParams = otherLoginLayoutParamsDynamicSize
    otherLoginView.gravity = Gravity.CENTER

    // 温馨提示（居中）
    val tipView = TextView(context)
    tipView.text = "若手机号未注册，登录后将自动创建账号"
    tipView.setTextColor(context.resources.getColor(R.color.color_e2241d))
    tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.sp_13))
    val tipLayoutParamsDynamicSize = RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
    )
    // The dp_247 top margin falls between the slogan offset (dp_215) and the login button offset
    // (dp_333).
    tipLayoutParamsDynamicSize.setMargins(
        0, context.resources.getDimensionPixelOffset(R.dimen.dp_247), 0, 0
    )
    tipLayoutParamsDynamicSize.addRule(RelativeLayout.CENTER_HORIZONTAL)
    tipView.layoutParams = tipLayoutParamsDynamicSize;

    // 导航"x"关闭按钮
    val closeView = ImageView(context)
    closeView.setImageDrawable(context.resources.getDrawable(R.drawable.close))
    val closeViewLayoutParamsDynamicSize = RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
    )
    // 将该控件放到页面左侧
    closeViewLayoutParamsDynamicSize.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
    // Left and top margins are dp_50 each; this view is passed to addNavControlView below, so it
    // goes into the navigation bar, not the page body.
    closeViewLayoutParamsDynamicSize.setMargins(
        context.resources.getDimensionPixelOffset(R.dimen.dp_50),
        context.resources.getDimensionPixelOffset(R.dimen.dp_50),
        0,
        0
    )
    closeView.layoutParams = closeViewLayoutParamsDynamicSize

    val builder = JVerifyUIConfig.Builder()
    // Images such as "bg_white", "logo" and "bg_select_login" are named by string literals rather
    // than resource IDs, so renaming those resources is not caught at compile time. The page opens
    // with the privacy box unchecked and no agreement dialog, and enableHintToast supplies the
    // prompt text for ticking the box.
    builder.setAuthBGImgPath("bg_white")
        //导航栏背景色
        .setNavColor(context.resources.getColor(R.color.white)).setNavText("") //导航栏标题
        //隐藏导航返回按钮
        .setNavReturnBtnHidden(true)
        //导航栏透明
        .setNavTransparent(false)
        //状态栏隐藏与否
        .setStatusBarHidden(false)
        //导航栏隐藏与否
        .setNavHidden(false)
        //状态栏透明
        .setStatusBarTransparent(false)
        .setStatusBarColorWithNav(true)
        .setStatusBarDarkMode(false)
        .setPrivacyNavReturnBtnPath("one_key_privacy_back")
        .setNeedCloseAnim(true).setNeedStartAnim(true)
        //logo
        .setLogoWidth(StatusBarUtils.dimenResToDp(context, R.dimen.dp_90))
        .setLogoHeight(StatusBarUtils.dimenResToDp(context, R.dimen.dp_90))
        .setLogoHidden(false) //号码栏
        .setNumberColor(context.resources.getColor(R.color.color_333333))
        //登录按钮
        .setLogBtnText("本机号码一键登录") //登录按钮文字
        .setLogBtnTextColor(context.resources.getColor(R.color.white)) //登录按钮文字颜色
        .setLogBtnImgPath("bg_select_login") //登录按钮背景
        //条款列表
        .setPrivacyNameAndUrlBeanList(privacyElementList)
        //设置条款的开头文字，协议名称带书名号
        .setPrivacyWithBookTitleMark(true).setPrivacyUnderlineText(false).setPrivacyText(
            "登录即代表您已经阅读并同意", ""
        )
        //设置协议文字颜色和协议名称颜色
        .setAppPrivacyColor(
            context.resources.getColor(R.color.color_666666),
            context.resources.getColor(R.color.color_3e7efe)
        )
        //设置checkbox未选中时的图片。
        .setUncheckedImgPath("bg_rect_round_stroke_2_26000000") //checkbox选中时的图片
        .setCheckedImgPath("one_key_login_privacy_selected") //复选框大小
        .setPrivacyCheckboxSize(StatusBarUtils.dimenResToDp(context, R.dimen.dp_13))
        //设置slogan文字颜色
        .setSloganTextColor(context.resources.getColor(R.color.color_999999))
        .setSloganTextSize(StatusBarUtils.dimenResToSp(context, R.dimen.sp_16))
        .setLogoOffsetY(StatusBarUtils.dimenResToDp(context, R.dimen.dp_56))
        .setLogoImgPath("logo").setNumFieldOffsetY(
            StatusBarUtils.dimenResToDp(
                context, R.dimen.dp_161
            )
        )
        .setNumberColor(context.resources.getColor(R.color.color_333333))
        .setSloganOffsetY(StatusBarUtils.dimenResToDp(context, R.dimen.dp_215))                   //设置slogan控件在y轴的偏移量
        .setLogBtnOffsetY(StatusBarUtils.dimenResToDp(context, R.dimen.dp_333))                   //设置登录按钮控件在y轴的偏移量
        .setNumberSize(StatusBarUtils.dimenResToSp(context, R.dimen.sp_28))
        .setPrivacyState(false)                                                     //设置隐私条款checkbox初始是否为选中状态
        .setVirtualButtonHidden(false)                                          //设置隐藏虚拟按键区域
        .setVirtualButtonTransparent(false)                                     //设置虚拟区域透明
        .setPrivacyVirtualButtonTransparent(false)                              //设置协议页虚拟区域透明
        .enablePrivacyCheckDialog(false)                                       //设置是否开启未同意协议时弹窗
        .enableHintToast(
            true,
            CommonUtils.hintText(context, "请阅读并勾选页面协议")
        ) //参数一：是否显示toast，参数二：自定义toast文案
        .setPrivacyTextSize(
            StatusBarUtils.dimenResToSp(
                context,
                R.dimen.sp_11
            )
        ) //设置协议的文字大小
        .setPrivacyTextCenterGravity(false).setPrivacyMarginL(
            StatusBarUtils.dimenResToDp(
                context,
                R.dimen.dp_22
            )
        ).setPrivacyMarginR(
            StatusBarUtils.dimenResToDp(
                context,
                R.dimen.dp_22
            )
        ).setPrivacyCheckboxInCenter(true).setPrivacyOffsetX(
            StatusBarUtils.dimenResToDp(
                context,
                R.dimen.dp_60
            )
        ).setPrivacyCheckboxHidden(false).setIsPrivacyViewDarkMode(false)      //设置协议页是否为暗黑模式
        .setPrivacyStatusBarDarkMode(false)                                    //设置协议页状态栏是否为暗色模式
        .setPrivacyStatusBarColorWithNav(false)                                 //设置协议页状态栏颜色是否与导航栏一致
        .setPrivacyNavColor(context.resources.getColor(R.color.white))                               //设置协议页导航栏背景色
        .setPrivacyNavTitleTextColor(context.resources.getColor(R.color.color_333333))
        //设置隐私条款的title颜色
        //设置登录按钮高度
        .setLogBtnHeight(StatusBarUtils.dimenResToDp(context, R.dimen.dp_49))
        //设置登录按钮宽度
        .setLogBtnWidth(StatusBarUtils.dimenResToDp(context, R.dimen.dp_330))
        //设置登录按钮控件在y轴的偏移量
        .setLogBtnOffsetY(StatusBarUtils.dimenResToDp(context, R.dimen.dp_333))
        .setLogBtnTextSize(
            StatusBarUtils.dimenResToSp(
                context,
                R.dimen.sp_18
            )
        )     //设置登录按钮文字大小
        .setLogBtnTextColor(context.resources.getColor(R.color.white)) //设置登录按钮文字颜色

        // 第一个参数为自定义view，
        // 第二个参数表示是否需要finish当前授权页面，
        // 第三个参数为view的点击回调
        .addCustomView(
            tipView,
            false,
            null
        )
        .addCustomView(
            otherLoginView, false
        ) { clickContext, v -> handleLoginTypeClick(loginType, clickContext, v) }
        // 导航栏关闭按钮点击回调
        .addNavControlView(closeView) { context: Context, view: View ->
            JVerificationInterface.dismissLoginAuthActivity()
            // The close button depends only on BuildConfig.teach, not on loginType: "bjteacher"
            // opens LoginSelectActivity and any other value opens MainActivity on tab 0. The
            // lambda's context parameter shadows the function's own context.
            if (BuildConfig.teach == "bjteacher") {
                LoginSelectActivity.launch(context)
            } else {
                MainActivity.startWithTab(context, 0)
            }
        }

    // setCustomAuthUi rebuilds and installs this config before every loginAuth call.
    return builder.build()
}

/**
 * Runs when the "other login" link is tapped. That view is registered without auto-finish, so the
 * auth page is dismissed here first. PRIMARY and TERTIARY open LoginSelectActivity, SECONDARY uses
 * launchClearTop, and MAIN opens LoginSelectActivity for "bjteacher" builds and MainActivity
 * otherwise.
 */
private fun handleLoginTypeClick(loginType: Int, context: Context, v: View?) {
    JVerificationInterface.dismissLoginAuthActivity()

    when {
        loginType == LOGIN_TYPE_PRIMARY -> {
            LoginSelectActivity.launch(context)
        }

        loginType == LOGIN_TYPE_SECONDARY -> {
            LoginSelectActivity.launchClearTop(context)
        }

        loginType == LOGIN_TYPE_TERTIARY -> {
            LoginSelectActivity.launch(context)
        }

        loginType == LOGIN_TYPE_MAIN -> {
            if (BuildConfig.teach == "bjteacher") {
                LoginSelectActivity.launch(context)
            } else {
                MainActivity.start(context)
            }
        }
    }
}

/**
 * Installs the UI for loginType, then starts loginAuth with autoFinish off and a timeout of 10000.
 * The page therefore stays open until the observer, the close button or the other-login link
 * dismisses it. The event listener and the result lambda share operatorCode: each auth-page event
 * overwrites it, and onLoginVerifyResult reads the last value.
 */
private fun startOneKeyLogin(
    context: Context,
    loginType: Int,
    requestType: Int,
    eventCallback: (code: Int, message: String) -> Unit,
    successCallback: (code: Int, content: String, operator: String?) -> Unit,
    errorCallback: (code: Int, content: String, operator: String?) -> Unit,
) {
    setCustomAuthUi(context, loginType)
    val loginSettings = LoginSettings()
    // Ref.IntRef gives both lambdas one mutable box; -1 remains only if no auth-page event arrives
    // before the result.
    val operatorCode = Ref.IntRef()
    operatorCode.element = -1
    //授权页不自动关闭
    loginSettings.autoFinish = false
    //设置loginAuth接口超时时间
    loginSettings.timeout = 10000
    loginSettings
        .setAuthPageEventListener(object : AuthPageEventListener {
            override fun onEvent(i: Int, s: String) { // 拉起授权页事件回调
                LogUtils2.e("oneKeyLogin", "AuthPageEventListener:onEvent:ThreadName:" + Thread.currentThread().name)
                LogUtils2.e("oneKeyLogin", "AuthPageEventListener:onEvent：[$i]message=$s")
                operatorCode.element = i
                // Any auth-page event hides the progress indicator that tryOneKeyLogin showed,
                // then forwards the code and message to eventCallback.
                if (context is CommonBaseActivity) {
                    context.dismissProgress()
                } else if (context is BaseActivity) {
                    context.dismissLoading()
                }
                eventCallback(i, s)
            }
        })
    JVerificationInterface.loginAuth(
        context, loginSettings
    ) { p0, p1, p2, p3 ->
        onLoginVerifyResult(
            context,
            successCallback,
            requestType,
            operatorCode,
            errorCallback,
            p0,
            p1,
            p2,
            p3
        )
    }
}


/**
 * 一键登录认证结果回调
 *
 */
private fun onLoginVerifyResult(
    context: Context,
    successCallback: (code: Int, content: String, operator: String?) -> Unit,
    requestType: Int,
    operatorCode: Ref.IntRef,
    errorCallback: (code: Int, content: String, operator: String?) -> Unit,
    code: Int,
    content: String,
    operatorName: String?,
    p3: JSONObject?
) {
    LogUtils2.e(
        "oneKeyLogin",
        "VerifyListener:onResult:ThreadName:" + Thread.currentThread().name
    )
    // 成功时 content 为 loginToken，不写入日志
    LogUtils2.e(
        "oneKeyLogin",
        "VerifyListener:onResult:[$code]message=${if (code == 6000) "***" else content}, operator=$operatorName"
    )
    // Progress is hidden here as well, so it also closes when the result comes without an earlier
    // auth-page event.
    if (context is Activity) {
        if (context is CommonBaseActivity) {
            context.dismissProgress()
        } else if (context is BaseActivity) {
            context.dismissLoading()
        }
    }
    // With 6000, a LoginSelectActivity host is finished (except in "bjteacher" builds) and content
    // goes to successCallback as the token. With requestType 81, only 6002 (user cancelled) with a
    // last event code of 1 reaches errorCallback, and every other failure reopens
    // LoginSelectActivity with clear-top. For example, 6001 leads there, and so does 6002 with
    // operatorCode still -1. Any other requestType sends every failure to errorCallback with text
    // from getErrorMessage.
    if (code == 6000) {    // 请求成功
        if (BuildConfig.teach != "bjteacher") {
            if (context is LoginSelectActivity) {
                context.finish()
            }
        }
        successCallback(code, content, operatorName)
    } else if (requestType == 81) {
        if (code == 6002 && operatorCode.element == 1) {
            errorCallback(code, getErrorMessage(code, content), operatorName)
        } else {
            LoginSelectActivity.launchClearTop(context)
        }
    } else {
        errorCallback(code, getErrorMessage(code, content), operatorName)
    }
}

/**
 * Gates the flow: if checkVerifyEnable fails, errorCallback receives 2016 and this function's own
 * message, and nothing else happens. Only an Activity whose application is MyApplication goes
 * further; any other context returns without calling any callback. startOneKeyLogin takes
 * eventCallback before the other two callbacks, so keep that order when editing the calls below.
 */
fun tryOneKeyLogin(
    context: Context,
    loginType: Int,
    requestType: Int,
    successCallback: (code: Int, content: String, operator: String?) -> Unit,
    errorCallback: (code: Int, content: String, operator: String?) -> Unit,
    eventCallback: (code: Int, message: String) -> Unit

) {
    // 发起授权前做一下判断，网络环境是否支持或者当前号码是否支持认证，减少不必要的拉起
    if (!JVerificationInterface.checkVerifyEnable(context)) {
        // The operator is passed as an empty string here, while the SDK result path may pass null.
        errorCallback(2016, "当前网络环境不支持一键登录认证!", "")
        return

    }
    if (context is Activity) {
        val application = context.application

        if (application is MyApplication) {

            val verifyState = application.verifyState
            if (context is CommonBaseActivity) {
                context.showProgress()
            } else if (context is BaseActivity) {
                context.showLoading2()
            }
            // 检测当前的手机运营商或者网络(蜂窝数据或 wifi)状态是否支持一键登录。
            if (requestType == 81) {
                // For requestType 81 availability is checked a second time, and a failure here
                // closes progress and opens LoginSelectActivity instead of calling errorCallback.
                if (JVerificationInterface.checkVerifyEnable(context)) {
                    startOneKeyLogin(context, loginType, requestType, eventCallback, successCallback, errorCallback)
                } else {
                    if (context is CommonBaseActivity) {
                        context.dismissProgress()
                    } else if (context is BaseActivity) {
                        context.dismissLoading()
                    }
                    LoginSelectActivity.launchClearTop(context)
                }
            } else {
                startOneKeyLogin(context, loginType, requestType, eventCallback, successCallback, errorCallback)
            }
        }
    }
}


/**
 * Default wiring of the callbacks. On a token, and only for an Activity context, it shows a
 * loading dialog and makes sure a registration source exists. It then posts the encoded token,
 * BuildConfig.teach and the source fields to the one-key login URL, and OneKeyLoginObserver
 * handles the reply.
 */
fun openOneKeyLogin(context: Context, loginType: Int, requestType: Int = 81) {
    tryOneKeyLogin(context, loginType, requestType, { code, content, operator ->
        if (context is Activity) {
            CommonUtils.showLoadingDialog()
            // If the saved source is missing, one is saved from the app and read again; should it
            // still be null, the request is sent with null source fields.
            var registrationSource = getRegistrationSource()
            if (registrationSource == null) {
                saveRegistrationSourceFromApp(context)
                registrationSource = getRegistrationSource()
            }
            val observable = ApiRequests.observeOneKeyLogin(
                ApiUrls.getInstance().oneKeyLoginUrl(context), content.encodeText(), BuildConfig.teach,
                registrationSource?.appType, registrationSource?.sourceId,
                registrationSource?.accessUrl, registrationSource?.registType, registrationSource?.systemType,
                registrationSource?.resourcesId
            )
            observable
                .doOnSubscribe { d ->
                    if (context is BaseActivity) {
                        // The subscription is recorded in the activity's requestTracker or
                        // netManager; a context of neither type leaves it untracked.
                        context.requestTracker.addDisposable(d)
                    } else if (context is MainActivity) {
                        context.netManager.addDisposable(d)
                    }
                }
                .subscribe(
                    OneKeyLoginObserver(
                        context,
                        BaseObserver.ERROR_MODEL.NONE,
                        BaseObserver.LOADING_STYLE.NONE
                    )
                )
        }
    }, { code, content, operator ->
        if (code != 6002 && code != 2016) {
            // Together with the 2016 branch below, every error except 6002 (user cancelled) shows
            // content as a toast, and 6002 shows nothing.
            CommonUtils.showToast(context, content)
        } else if (code == 2016) {
            CommonUtils.showToast(context, content)
        }
    }, EventCallbackLogger)
}

private fun setCustomAuthUi(context: Context, loginType: Int) {
    // Called from startOneKeyLogin just before loginAuth; rebuilding on every attempt lets the
    // other-login handler capture the current loginType.
    JVerificationInterface.setCustomUIWithConfig(buildAuthUiConfig(context, loginType), null)
}

fun showIfOneKeyLoginEnabled(view: View) {
    // Uses GONE rather than INVISIBLE, so a hidden entry also gives up its layout space.
    if (JVerificationInterface.checkVerifyEnable(view.context)) {
        view.visibility = View.VISIBLE
    } else {
        view.visibility = View.GONE
    }
}

fun getErrorMessage(code: Int, content: String): String {
    // Maps SDK and result codes to user-facing texts, and any unlisted code falls back to the
    // caller's content. For example, (6002, "x") gives the cancel text and (9999, "x") gives "x".
    // Several codes share one generic text (1005, 1008, 1009, 1011, 4031, 6003). The 2016 text
    // here differs from the message tryOneKeyLogin sends directly.
    val message = when (code) {
        4001 -> "参数错误"
        4014 -> "功能被禁用"
        4018 -> "没有足够的余额"
        5000 -> "服务器未知错误"
        6006 -> "预取号结果超时，需要重新预取号"
        8000 -> "初始化成功"
        8004 -> "初始化失败"
        8005 -> "初始化超时"
        1000 -> "手机号验证一致"
        1001 -> "手机号验证不一致"
        1002 -> "登录失败"
        1003 -> "请重新登录"
        1004 -> "发起认证未开启"
        1005 -> "一键登录异常"
        1006 -> "同一号码自然日内认证消耗超过限制"
        1007 -> "app自然日认证消耗超过限制"
        1008 -> "一键登录异常"
        1009 -> "一键登录异常"
        1010 -> "同一号码连续两次提交认证间隔过短"
        1011 -> "一键登录异常"
        2000 -> "获取 token 成功"
        2001 -> "获取 token 失败"
        2002 -> "初始化失败"
        2003 -> "网络连接不通"
        2004 -> "服务注册失败"
        2005 -> "请求超时"
        2006 -> "获取应用配置失败"
        2007 -> "验证遇到代码异常"
        2008 -> "正在获取 token 中，稍后再试"
        2009 -> "正在认证中，稍后再试"
        2010 -> "未开启读取手机状态权限"
        2011 -> "获取配置时代码异常"
        2012 -> "获取 token 时代码异常"
        2013 -> "网络发生异常"
        2014 -> "请求 token 时发生内部错误"
        2016 -> "当前网络环境不支持认证"
        2017 -> "运营商配置错误"
        2018 -> "本地不支持的运营商"
        3000 -> "获取短信验证码成功"
        3001 -> "没有初始化"
        3002 -> "无效电话号码"
        3003 -> "前后两次请求少于设定时间"
        3004 -> "未知错误"
        4031 -> "一键登录异常"
        4032 -> "获取不到用户配置"
        4033 -> "不是一键登录用户"
        6000 -> "获取 loginToken 成功"
        6001 -> "获取 loginToken 失败"
        6002 -> "用户取消获取 loginToken"
        6003 -> "一键登录异常"
        6004 -> "正在登录中，稍后再试"
        7000 -> "sdk 预取号成功"
        7001 -> "sdk 预取号失败"
        7002 -> "正在预取号中，稍后再试"
        else -> content
    }
    return message
}
