/*
 * Holds the app's login helpers as top-level functions. They choose a login entry (a partner app,
 * JVerification one-key login or the login select screen), run WeChat authorization through JShare
 * and third-party password login through AuthLoginManager, and turn server result codes into
 * user-facing Chinese messages. After a login, saveLoginInfoAndEnter stores id, account and token
 * in the User singleton and hands off to loadUserInfoAndEnter, which fetches member details,
 * stores them and then opens MainActivity or the merchant screen. The only shared state here is
 * registrationSource, which the save functions replace and the getters read. Network and SDK
 * results arrive later in callbacks, so those callbacks act on the Activity that was passed in.
 */
@file:JvmName("LoginUtilsKt")

package com.zalvodex.guorentong.myapplication.mine.account

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.comment.CommentCallback
import cn.jiguang.share.android.api.AuthListener
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.model.BaseResponseInfo
import cn.jiguang.share.android.model.UserInfo
import cn.jiguang.share.wechat.Wechat
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.MainActivity
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.AutoLoginBean
import com.zalvodex.guorentong.myapplication.bean.BaseBean
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.MerchantManagerBean
import com.zalvodex.guorentong.myapplication.bean.RegistrationSourceBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.bean.WangYuanLoginInfoBean
import com.zalvodex.guorentong.myapplication.bean.WxUseInfo
import com.zalvodex.guorentong.myapplication.login.ThirdPlatformLoginActivity
import com.zalvodex.guorentong.myapplication.mine.points.MainMerchantActivity
import app.callback.ActivityResponseHandler
import login.AuthLoginManager
import app.api.HttpClientManager
import org.apache.http.Header
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.EventBusUtils
import app.util.JsonUtils
import app.util.Logger2
import app.util.WeakDelegatesKt.weakDelegate

/**
 * Sends the user to a login screen once the protocol box is ticked. If the partner app is
 * installed with versionCode 16 or higher, its own LoginActivity is started and given this app's
 * package name and display name. For example, an installed versionCode of 12 opens
 * ThirdPlatformLoginActivity with thirdVersionCode 12 and showVersionCodeFlag 1. If the partner
 * app is missing, that screen opens with flag 0.
 */
fun openLoginPage(context: Context, flag: Boolean) {
    // checkProtocolAgreed returns true when the box is not ticked, after it has shown the reminder
    // toast, so nothing is opened.
    if (checkProtocolAgreed(context, flag)) return

    val hasHyApp = CommonUtils.isCommuneAppInstalled(context)
    if (hasHyApp) {
        // Only reached when the partner app is installed, so getPackageInfo is read here without a
        // null check.
        val getPackageInfo = CommonUtils.getAppInfo(context, "com.nd.hy.android.edu.study.commune")
        val minVersionCode = 16
        if (getPackageInfo.versionCode < minVersionCode) {
            val intent = Intent(context, ThirdPlatformLoginActivity::class.java)
            intent.putExtra("thirdVersionCode", getPackageInfo.versionCode)
            intent.putExtra("showVersionCodeFlag", 1)
            context.startActivity(intent)
        } else {
            // Starting an explicit component in another package throws if that activity cannot be
            // resolved or started, so the catch falls back to the in-app screen.
            try {
                val intent = Intent()
                intent.putExtra("packageName", context.getPackageName())
                intent.putExtra("appName", CommonUtils.getAppName(context))
                intent.setComponent(
                    ComponentName(
                        "com.nd.hy.android.edu.study.commune",
                        "com.nd.hy.android.edu.study.commune.view.login.LoginActivity"
                    )
                )
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                // Same extras as the too-old branch, so the fallback screen gets the installed
                // version and flag 1.
                val intent = Intent(context, ThirdPlatformLoginActivity::class.java)
                intent.putExtra("thirdVersionCode", getPackageInfo.versionCode)
                intent.putExtra("showVersionCodeFlag", 1)
                context.startActivity(intent)
            }
        }
    } else {
        // Flag 0 marks the case where the partner app is not installed, and no version extra is
        // sent.
        val intent = Intent(context, ThirdPlatformLoginActivity::class.java)
        intent.putExtra("showVersionCodeFlag", 0)
        context.startActivity(intent)
    }
}

/**
 * Continues a third-party login only when a token is present and the bean's thirdLoginFlag is 1.
 * In every other case it does nothing.
 */
fun handleThirdLogin(
    context: Activity,
    data: WangYuanLoginInfoBean,
    token: String?
) {
    if (!CommonUtils.isEmpty(token)) {
        if (data.thirdLoginFlag == 1) {
            // The bean fields go to requestPasswordLogin in its parameter order, so data.r is
            // passed as nonce and data.type as thirdType.
            requestPasswordLogin(
                context,
                data.p,
                data.ak,
                data.ct,
                data.r,
                data.type,
                data.accessToken
            )
        }
    }
}


/**
 * 微信 授权
 */
fun wechatAuthorize(
    context: Context,
    completeCallback: Function4<Platform?, Int, BaseResponseInfo?, String, Unit>,
    cancelCallback: Function2<Platform?, Int, Unit>,
    errorCallback: Function4<Platform?, Int, Int, Throwable?, Unit>
) {
    // The API object is used only to check whether WeChat is installed.
    val wxApi =
        WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
    // The toast only informs the user. The JShare call below is still made when WeChat is missing.
    if (!wxApi.isWXAppInstalled) {
        CommonUtils.showToast(
            context,
            context.getString(R.string.no_install_wechat)
        )
    }
    // JShareInterface.getUserInfo runs the authorization and calls back on one of the three
    // listener methods. Each method forwards to the caller's matching function.
    JShareInterface.getUserInfo(Wechat.Name, object : AuthListener {
        override fun onComplete(
            data: Platform?,
            action: Int,
            info: BaseResponseInfo?
        ) {
            // The id handed to completeCallback is the unionid parsed from originData, or "" when
            // it is absent. The openid is replaced once the UserInfo branch runs. When info is not
            // a UserInfo, the id stays "".
            var wxOpenId = ""
            if (info is UserInfo) {
                wxOpenId = info.openid
                val wxUseInfo =
                    JsonUtils.fromJson(info.originData, WxUseInfo::class.java)
                wxOpenId = wxUseInfo.unionid ?: ""
            }
            completeCallback(data, action, info, wxOpenId)
            // Runs after completeCallback, so the stored WeChat authorization is removed only once
            // the caller has its result.
            JShareInterface.removeAuthorize(Wechat.Name, null)
        }

        override fun onCancel(platform: Platform?, i: Int) {
            Logger2.e("MobileLoginActivity", "onCancel:$platform,action:$i")
            cancelCallback(platform, i)
        }

        override fun onError(
            platform: Platform?,
            i: Int,
            i1: Int,
            throwable: Throwable?
        ) {
            Logger2.e(
                "MobileLoginActivity",
                "onError:$platform,action:$i,errorCode:$i1,error:$throwable"
            )
            errorCallback(platform, i, i1, throwable)
        }
    })
}

/**
 * Asks AuthLoginManager to authorize with the third-party fields. On success it stores the token
 * and replaces the current Activity with MainActivity. On failure it shows the server's message as
 * a toast.
 */
fun requestPasswordLogin(
    context: Activity,
    p: String,
    ak: String,
    ct: Long,
    nonce: Long,
    thirdType: String,
    accessToken: String
) {
    AuthLoginManager.getInstance()
        .authorize(
            context,
            p,
            ak,
            ct,
            nonce,
            thirdType,
            accessToken,
            object : CommentCallback {
                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>,
                    responseBody: ByteArray
                ) {
                    try {
                        // The callback can arrive after the Activity has closed. Returning here
                        // keeps it from starting or finishing activities on a dead context.
                        if (context.isFinishing || context.isDestroyed
                        ) {
                            return
                        }
                        // The body is decoded with the platform default charset before it is
                        // parsed as JSON.
                        val resu = String(responseBody)
                        Logger2.e("passwordLogin", "onSuccess")
                        val bean =
                            JsonUtils.fromJson(resu, AutoLoginBean::class.java)
                        // An unsuccessful bean is ignored with no message, and the user stays on
                        // the current screen.
                        if (bean.isSuccess) {
                            // The token is set on the in-memory User and also persisted, so later
                            // reads that go through either path see it.
                            User.getInstance().token = bean.data.token
                            User.getInstance().storeUserToken(context, bean.data.token)
                            context.startActivity(
                                Intent(context, MainActivity::class.java)
                            )
                            context.finish()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>,
                    responseBody: ByteArray,
                    error: Throwable
                ) {
                    try {
                        if (context.isFinishing || context.isDestroyed
                        ) {
                            return
                        }
                        // Only the message field of the error body is used. If the body is not
                        // JSON, the catch swallows the error and no toast appears.
                        val baseBean =
                            JsonUtils.fromJson(String(responseBody), BaseBean::class.java)
                        CommonUtils.showToast(context, baseBean.message)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
}


/**
 * Every code clears the stored token. Only 1102 and 1103 also show a toast, with different
 * strings. isRecoverableCode treats this range, 1100 to 1103, as not recoverable.
 */
fun handleLoginCode(context: Activity, code: Int) {
    when (code) {
        1102 -> {
            User.getInstance().clearUserToken(context)
            CommonUtils.showToast(
                context,
                context.getString(R.string.my_login_outdate)
            )
        }

        1103 -> {
            User.getInstance().clearUserToken(context)
            CommonUtils.showToast(
                context,
                context.getString(R.string.my_login_invalid)
            )
        }

        else -> User.getInstance().clearUserToken(context)
    }
}

/**
 * 根据登录错误码、锁定剩余时间、剩余尝试次数返回用户友好提示
 *
 * @param code 登录接口返回的错误码（CODE_* 常量）
 * @param readyTime 锁定剩余分钟数（可为空）
 * @param loginCount 剩余尝试次数（可为空）
 * @return 可展示给用户的提示字符串，默认返回 WRONG_ACCOUNT_MSG
 */
fun getLoginErrorMessage(
    code: Int?,
    readyTime: Int?,
    loginCount: Int?
): String? {
    // A null code or an unknown code falls to else, which gives WRONG_ACCOUNT_MSG. For example,
    // readyTime 15 and loginCount 2 with CODE_PASSWORD_LOCKED produce
    // "密码连续输入5次，账户将冻结15分钟，您还可以输入2次".
    return when (code) {
        CODE_SUCCESS -> LOGIN_SUCCESS_MSG
        CODE_WRONG_PASSWORD -> WRONG_ACCOUNT_MSG
        CODE_USER_UNAVAILABLE -> USER_UNAVAILABLE_MSG
        CODE_USER_FROZEN -> USER_FROZEN_MSG
        CODE_PASSWORD_LOCKED -> {
            "密码连续输入5次，账户将冻结${readyTime}分钟，您还可以输入${loginCount}次"
        }

        CODE_PHONE_REGISTERED -> PhoneRegisteredMsg
        CODE_REALNAME_VERIFIED -> RealNameVerifiedMsg
        CODE_IDCARD_VERIFIED -> IdCardVerifiedMsg
        else -> WRONG_ACCOUNT_MSG
    }
}

/**
 * The one shared registration record in this file. It is readable from Java as
 * currentRegistrationSource, but it can only be changed through the functions here.
 */
var registrationSource: RegistrationSourceBean? = null
    @JvmName("currentRegistrationSource") get
    private set

/** The stored registration source, or null when none was saved. */
fun getRegistrationSource(): RegistrationSourceBean? = registrationSource

/**
 * Replaces any earlier source. saveRegistrationSourceFromUri and saveRegistrationSourceFromApp
 * also overwrite it.
 */
fun saveRegistrationSource(registrationSourceBean: RegistrationSourceBean) {
    registrationSource = registrationSourceBean
}

/** The screens that open a resource before login keep its source under this name. */
fun setRegistrationSource(registrationSourceBean: RegistrationSourceBean) = saveRegistrationSource(registrationSourceBean)

/**
 * 根据短信/验证码接口返回的状态码生成用户可读提示
 *
 * @param code 返回码（可为 null）
 * @param readyTime 锁定剩余分钟数（可为空）
 * @param loginCount 剩余尝试次数（可为空）
 * @param sendFlag 发送标记（1 表示需注意来电）
 * @param currentItem 当前流程：4-找回密码, 6-登录
 * @param message 接口返回的原始 message（用于默认提示）
 * @return 最终展示的提示字符串
 */
fun getSmsErrorMessage(
    code: Int? = -100,
    message: String? = "当前用户不可用",
    sendFlag: Int? = 0,
    currentItem: Int = 5,
    readyTime: Int? = -1,
    loginCount: Int? = -1,
): String? {
    // The codes are matched in order. CODE_WRONG_PASSWORD has the same value, 1000, as
    // CODE_ACCOUNT_ERROR, so the first four branches also cover the CODE_ACCOUNT_* constants.
    // Calling with no arguments gives code -100, which falls to else and returns the default
    // message.
    return when (code) {
        // Example: code 1000 gives WRONG_ACCOUNT_MSG when currentItem is 6 (login), the "cannot
        // recover password" text when it is 4, and PHONE_NOT_REGISTERED_MSG for any other flow,
        // including the default 5.
        CODE_WRONG_PASSWORD -> if (currentItem == 6) WRONG_ACCOUNT_MSG
        else if (currentItem == 4) "该手机号未注册,无法找回密码"
        else PHONE_NOT_REGISTERED_MSG

        CODE_USER_UNAVAILABLE -> USER_DISABLED_MSG
        CODE_USER_FROZEN -> ACCOUNT_FROZEN_MSG
        CODE_PASSWORD_LOCKED -> {
            "密码连续输入5次，账户将冻结${readyTime}分钟，您还可以输入${loginCount}次"
        }

        // Code 0 means success. The login flow (6) gets "登录成功", and other flows get a message
        // about sending the code. The inner return exits the function directly with the value
        // picked by sendFlag, where 1 means a voice call and anything else means an SMS.
        CODE_NONE -> if (currentItem == 6) "登录成功"
        else {
            return if (sendFlag == 1) CALL_ATTENTION_MSG/*请注意来电*/
            else CODE_SENT_MSG/*验证码已发送，30分钟内有效*/
        }

        // Flow 7 is the only case that returns null here. resolveResponseMessage then uses the
        // server message instead.
        CODE_PHONE_REGISTERED -> if (currentItem == 7) null else "该手机号已被注册"
        CODE_REALNAME_VERIFIED -> "该账户已实名认证，无法再次实名认证"
        CODE_IDCARD_VERIFIED -> "该身份证号已实名认证，不可再次认证"
        CODE_WECHAT_BOUND_ACCOUNT -> "该账户已绑定微信，无法再绑定"
        CODE_WECHAT_BOUND -> "该微信号已被绑定，无法再绑定"
        // Codes 500 to 504 are matched as plain numbers, without constants. 504 differs only in
        // wording between the password-recovery flow and the others.
        500 -> "验证码发送失败"
        501 -> "您1分钟内已获取过验证码，请1分钟后再获取"
        502, 503 -> "获取验证码超过上限，24小时后再试"
        504 -> if (currentItem == 4) "请输入有效的验证码" else "请输入有效验证码"

        else -> message ?: "当前用户不可用"
    }
}

/**
 * The message for a failed account request: the app's own text for the result code in the flow
 * given by type (as getSmsErrorMessage's currentItem), else the server's message.
 */
fun resolveResponseMessage(resultCode: Int?, fallbackMessage: String?, type: Int = 5): String =
    getSmsErrorMessage(code = resultCode, message = fallbackMessage, currentItem = type) ?: fallbackMessage ?: ""

/**
 * Call this early on a login screen. A stored non-empty token skips the screen by opening
 * MainActivity and finishing the current one.
 */
fun redirectIfLoggedIn(context: Activity) {
    // 如果用户已经登录则直接退出
    if (!TextUtils.isEmpty(
            User.getInstance().getUserToken(context)
        )
    ) {
        context.startActivity(Intent(context, MainActivity::class.java))
        context.finish()
    }
}

/**
 * Builds a fresh source from a link. It keeps the full URI as accessUrl, reads sourceId and
 * resourcesId from the query, and marks registType "1". A missing or empty systemType becomes "0".
 * Any query parameter that is absent is stored as null.
 */
fun saveRegistrationSourceFromUri(context: Context, data: Uri) {
    val newRegistrationSource = RegistrationSourceBean()
    val systemType = data.getQueryParameter("systemType")
    newRegistrationSource.accessUrl = data.toString()
    newRegistrationSource.resourcesId = data.getQueryParameter("resourcesId");
    newRegistrationSource.registType = "1"
    newRegistrationSource.appType = CommonUtils.getAppName(context)
    newRegistrationSource.sourceId = data.getQueryParameter("sourceId")
    newRegistrationSource.resourcesId = data.getQueryParameter("resourcesId")
    newRegistrationSource.systemType = if (TextUtils.isEmpty(systemType)) "0" else systemType
    registrationSource = newRegistrationSource
}

/**
 * The in-app source sets only registType "2" and appType. Every other field keeps the bean's
 * defaults, and the previous source is discarded.
 */
fun saveRegistrationSourceFromApp(context: Context) {
    val newRegistrationSource = RegistrationSourceBean()
    newRegistrationSource.registType = "2"
    newRegistrationSource.appType = CommonUtils.getAppName(context)
    registrationSource = newRegistrationSource
}

/**
 * The conditions compare string literals, so the first test holds and the first block always runs.
 * There, one-key login opens only when JVerification reports it can verify. Otherwise the login
 * select screen opens with clear-top.
 */
fun startLoginSelect(context: Context) {
    // 根据当前应用类型选择登录入口
    if ("teach" == "teach"
        || "teach" == "minzheng"
        || "teach" == "buildingedu"
        || "teach" == "partybuilding"
        || "teach" == "teachcommune"
        || "teach" == "bbmg"
        || "teach" == "eduparty"
        || "teach" == "nce"
    ) {
        // checkVerifyEnable reports whether the device and network allow JVerification's one-key
        // login.
        val verifyEnable = JVerificationInterface.checkVerifyEnable(context)
        if (!verifyEnable) {
            LoginSelectActivity.launchClearTopWithOneKey(context, true)
        } else {
            openOneKeyLogin(
                context,
                1
            )
        }
    } else if ("teach" == "parentsnetschool"
        || "teach" == "studyhome"
        || "teach" == "bjteacher"
    ) {
        LoginSelectActivity.launchClearTopWithOneKey(context, true)
    }
}

/**
 * Same selection as startLoginSelect, but the fallback uses launchWithOneKey instead of the
 * clear-top variant, and openOneKeyLogin gets 2 instead of 1.
 */
fun startOneKeyLoginSelect(context: Context) {
    // 根据当前应用类型选择登录入口
    if ("teach" == "teach"
        || "teach" == "minzheng"
        || "teach" == "buildingedu"
        || "teach" == "partybuilding"
        || "teach" == "teachcommune"
        || "teach" == "bbmg"
        || "teach" == "eduparty"
        || "teach" == "nce"
    ) {
        val verifyEnable = JVerificationInterface.checkVerifyEnable(context)
        if (!verifyEnable) {
            LoginSelectActivity.launchWithOneKey(context, true)
        } else {
            openOneKeyLogin(
                context,
                2
            )
        }
    } else if ("teach" == "parentsnetschool"
        || "teach" == "studyhome"
        || "teach" == "bjteacher"
    ) {
        LoginSelectActivity.launchWithOneKey(context, true)
    }
}

/**
 * Returns a new bitmap of the same width and twice the height, holding the source drawn twice. For
 * example, a 100x50 input gives 100x100, with copies at y 0 and y 50. RGB_565 has no alpha
 * channel, so transparent pixels do not stay transparent.
 */
fun duplicateBitmapVertically(bit: Bitmap, i: Int): Bitmap {
    val output = Bitmap.createBitmap(
        bit.width, bit.height
                + bit.height, Bitmap.Config.RGB_565
    )
    // The canvas draws straight into output, and the source bitmap is not changed.
    val canvas = Canvas(output)
    canvas.drawBitmap(bit, 0F, 0F, null)
    // The second copy starts at the source height, directly below the first with no gap.
    canvas.drawBitmap(bit, 0F, bit.height.toFloat(), null)
    return output
}

/**
 * Sets the visibility of the login buttons per app flavor, picked by comparing string literals.
 * The first test holds, so the first block applies: all buttons are shown except clThird. In some
 * branches, such as parentsnetschool and studyhome, the two icon views are not touched and keep
 * their current visibility.
 */
fun updateLoginViewVisibility(
    llThirdLoginBtn: View,
    clOneKeyAndWeChat: View,
    ivOneKeyLogin: View,
    ivWechat: View,
    clThird: View
) {
    // 根据当前应用类型显示登录按钮
    if ("teach" == "teach"){
        llThirdLoginBtn.visibility = View.VISIBLE
        clOneKeyAndWeChat.visibility = View.VISIBLE
        ivOneKeyLogin.visibility = View.VISIBLE
        ivWechat.visibility = View.VISIBLE
        clThird.visibility = View.GONE
    } else if ("teach" == "minzheng"){
        llThirdLoginBtn.visibility = View.VISIBLE
        clOneKeyAndWeChat.visibility = View.VISIBLE
        ivOneKeyLogin.visibility = View.VISIBLE
        ivWechat.visibility = View.VISIBLE
        clThird.visibility = View.GONE
    } else if ("teach" == "buildingedu"){
        llThirdLoginBtn.visibility = View.VISIBLE
        clOneKeyAndWeChat.visibility = View.VISIBLE
        ivOneKeyLogin.visibility = View.VISIBLE
        ivWechat.visibility = View.VISIBLE
        clThird.visibility = View.GONE
    } else if ("teach" == "partybuilding"){
        llThirdLoginBtn.visibility = View.VISIBLE
        clOneKeyAndWeChat.visibility = View.VISIBLE
        ivOneKeyLogin.visibility = View.VISIBLE
        ivWechat.visibility = View.VISIBLE
        clThird.visibility = View.GONE
    } else if ("teach" == "teachcommune"){
        llThirdLoginBtn.visibility = View.VISIBLE
        clOneKeyAndWeChat.visibility = View.VISIBLE
        ivOneKeyLogin.visibility = View.VISIBLE
        ivWechat.visibility = View.VISIBLE
        clThird.visibility = View.GONE
    } else if ("teach" == "bbmg"){
        llThirdLoginBtn.visibility = View.VISIBLE
        clOneKeyAndWeChat.visibility = View.VISIBLE
        ivOneKeyLogin.visibility = View.VISIBLE
        // This flavor, eduparty, nce and bjteacher show one-key login but hide the WeChat icon.
        ivWechat.visibility = View.GONE
        clThird.visibility = View.GONE
    } else if ("teach" == "eduparty"){
        llThirdLoginBtn.visibility = View.VISIBLE
        clOneKeyAndWeChat.visibility = View.VISIBLE
        ivOneKeyLogin.visibility = View.VISIBLE
        ivWechat.visibility = View.GONE
        clThird.visibility = View.GONE
    } else if ("teach" == "nce"){
        llThirdLoginBtn.visibility = View.VISIBLE
        clOneKeyAndWeChat.visibility = View.VISIBLE
        ivOneKeyLogin.visibility = View.VISIBLE
        ivWechat.visibility = View.GONE
        clThird.visibility = View.GONE
    } else if ("teach" == "parentsnetschool"){
        // These flavors hide the whole third-party row and the one-key/WeChat group.
        llThirdLoginBtn.visibility = View.GONE
        clOneKeyAndWeChat.visibility = View.GONE
        clThird.visibility = View.GONE
    } else if ("teach" == "studyhome"){
        llThirdLoginBtn.visibility = View.GONE
        clOneKeyAndWeChat.visibility = View.GONE
        clThird.visibility = View.GONE
    } else if ("teach" == "bjteacher"){
        llThirdLoginBtn.visibility = View.VISIBLE
        clOneKeyAndWeChat.visibility = View.VISIBLE
        ivOneKeyLogin.visibility = View.VISIBLE
        ivWechat.visibility = View.GONE
        clThird.visibility = View.GONE
    } else {
        if (CommonUtils.isEmpty("")) {
            // 项目第三方登录,展示第三方登录按钮
            llThirdLoginBtn.visibility = View.VISIBLE
            if ("teach" == "parentsnetschool"){
                llThirdLoginBtn.visibility = View.GONE
            }else{
                llThirdLoginBtn.visibility = View.VISIBLE
            }
        } else {
            llThirdLoginBtn.visibility = View.GONE
        }
    }
}

/**
 * 检查用户是否同意用户协议与隐私政策
 * @param context 上下文
 * @param checkBoxSelected 是否已选中复选框
 * @return true=未同意（需要拦截操作），false=已同意
 */
fun checkProtocolAgreed(context: Context, checkBoxSelected: Boolean): Boolean {
    // The toast is shown here, so callers only need to return when the result is true.
    if (!checkBoxSelected) {
        CommonUtils.showToast(
            context, context.getString(
                R.string.remind_user_read_protocol
            )
        )
        return true
    }
    return false
}

/**
 * 登录成功后加载用户详细信息，并根据不同项目跳转不同页面
 */
fun loadUserInfoAndEnter(
    context: Activity,
    userId: Long?,
    account: String?,
    token: String?,
    loginType: Int = 1
) {
    // 获取当前用户信息
    val scClient =
        HttpClientManager.getInstance(context.application).createClient()
    // scClient[url, handler] is the client's get operator and sends the member-info request.
    // userId, account and token are not read here. The handler methods run later, against the
    // context given to ActivityResponseHandler.
    scClient[ApiUrls.getInstance().memInfoUrl(context),
            object : ActivityResponseHandler(context) {
                override fun onActivityFailure(
                    statusCode: Int,
                    headers: Array<Header>,
                    responseBody: ByteArray,
                    error: Throwable
                ) {
                    // On failure, the user still enters MainActivity and this Activity is
                    // finished. Both branches do the same thing.
                    CommonUtils.dismissLoading()
                    if ("com.zalvodex.guorentong.myapplication" == "com.zalvodex.guorentong.studyhome"
                        || "com.zalvodex.guorentong.myapplication" == "com.zalvodex.guorentong.bjteacher"
                    ) {
                        val intent = Intent(context, MainActivity::class.java)
                        context.startActivity(intent)
                        context.finish()
                    } else {
                        context.startActivity(
                            Intent(
                                context,
                                MainActivity::class.java
                            )
                        )
                        context.finish()
                    }
                }

                override fun onActivitySuccess(
                    statusCode: Int,
                    headers: Array<Header>,
                    responseBody: String
                ) {
                    // If the bean, its data or memInfoVo is null, the loading indicator is
                    // dismissed and no screen is opened.
                    CommonUtils.dismissLoading()

                    val memInfoResponseBean = JsonUtils.fromJson(
                        responseBody,
                        MemInfoResponseBean::class.java
                    )
                    if (memInfoResponseBean != null) {
                        val data = memInfoResponseBean
                            .data
                        if (data != null) {
                            val memInfoVo = data
                                .memInfoVo
                            if (memInfoVo != null) {
                                val logoImage = memInfoVo.logoImage
                                val name = memInfoVo.name
                                val nickname = memInfoVo.nickname
                                val realName = memInfoVo.realName
                                val mobile = memInfoVo.mobile
                                val activeState = memInfoVo.activeState
                                // Null numeric states default to 0, and an empty mobileState
                                // defaults to "0", so storeUserDetail never receives null for
                                // those three fields.
                                var activeStates = 0
                                if (activeState != null) {
                                    activeStates = activeState
                                }
                                val mobileState = memInfoVo.mobileState
                                var mobileStates = "0"
                                if (!CommonUtils.isEmpty(mobileState)) {
                                    mobileStates = mobileState!!
                                }
                                val attestState = memInfoVo.attestState
                                var attestStates = 0
                                if (attestState != null) {
                                    attestStates = attestState
                                }
                                val idCard = memInfoVo.idCard

                                val user = User.getInstance()
                                user.storeUserDetail(
                                    (context), logoImage, name, nickname,
                                    realName, mobile,
                                    activeStates, mobileStates, attestStates,
                                    idCard
                                )

                                // The package-name tests compare two literals, so for this package
                                // the final else branch runs.
                                if ("com.zalvodex.guorentong.myapplication" == "com.zalvodex.guorentong.studyhome") {
                                    // 判断是否是商户管理员
                                    scClient[ApiUrls.getInstance()
                                        .merchantManagerUrl(context),
                                            object : ActivityResponseHandler(
                                                context
                                            ) {
                                                override fun onActivityFailure(
                                                    statusCode: Int,
                                                    headers: Array<Header>,
                                                    responseBody: ByteArray,
                                                    error: Throwable
                                                ) {
                                                    // The message falls back in this order: a no-network
                                                    // text when the network type is 0, then the error's
                                                    // message, then "网络异常".
                                                    var msg = "网络异常"
                                                    if (CommonUtils.getNetworkType(MyApplication.instance)
                                                        == 0
                                                    ) {
                                                        msg =
                                                            "当前网络不可用，请检查你的网络设置"
                                                    } else {
                                                        error.message?.let {
                                                            msg = it
                                                        }
                                                    }
                                                    CommonUtils.showToast(context, msg)

                                                }

                                                override fun onActivitySuccess(
                                                    statusCode: Int,
                                                    headers: Array<Header>,
                                                    responseBody: String
                                                ) {
                                                    CommonUtils.dismissLoading()

                                                    val merchantManagerBean =
                                                        JsonUtils.fromJson(
                                                            responseBody,
                                                            MerchantManagerBean::class.java
                                                        )
                                                    if (merchantManagerBean != null) {
                                                        val data =
                                                            merchantManagerBean.data
                                                        // A non-empty merchant list opens
                                                        // MainMerchantActivity with that list and leaves
                                                        // this Activity open. An empty or missing list goes
                                                        // to MainActivity and finishes. A null bean opens
                                                        // nothing.
                                                        if (data != null && data.size > 0) {
                                                            Logger2.e(
                                                                "TAG", "merchantManagerBean---$data"
                                                            )
                                                            MainMerchantActivity.start(
                                                                context,
                                                                data
                                                            )
                                                        } else {
                                                            context.startActivity(
                                                                Intent(
                                                                    context,
                                                                    MainActivity::class.java
                                                                )
                                                            )
                                                            context.finish()
                                                        }
                                                    }
                                                }
                                            }]
                                } else if ("com.zalvodex.guorentong.myapplication" == "com.zalvodex.guorentong.bjteacher") {
                                    val intent = Intent(context, MainActivity::class.java)
                                    context.startActivity(intent)
                                    context.finish()
                                } else {
                                    // pendingUri is read from the MyApplication instance. When it
                                    // is set, the user goes straight to MainActivity and this
                                    // Activity finishes. The event and the loginType handling
                                    // below are skipped.
                                    val app = context.application as MyApplication
                                    if (app.pendingUri != null) {
                                        val intent =
                                            Intent(context, MainActivity::class.java)
                                        context.startActivity(intent)
                                        context.finish()
                                    } else {
                                        HttpClientManager.getInstance(context).createClient()
                                        // Event 35 is posted before navigation so that subscribers
                                        // get it while this Activity is still open.
                                        EventBusUtils.postEvent(
                                            EventMessage<Any>(
                                                35
                                            )
                                        )
                                        // loginType 2 also closes JVerification's one-key login
                                        // page after opening MainActivity. Neither branch here
                                        // finishes the current Activity.
                                        if (loginType == 2) {
                                            context.startActivity(
                                                Intent(
                                                    context,
                                                    MainActivity::class.java
                                                )
                                            )
                                            JVerificationInterface.dismissLoginAuthActivity()
                                        } else {
                                            val intent = Intent(context, MainActivity::class.java)
                                            context.startActivity(intent)
                                        }

                                    }
                                }

                            }
                        }
                    }
                }
            }]
}

/**
 * Fills the protocol line with clickable privacy-policy and service-agreement links, and wires the
 * checkbox area to toggle a selected state. The state starts at secretSelect and is held in a
 * local variable that the nested updateImg and the click listener share. Each toggle reports the
 * new state through selectTipsBlock.
 */
fun setupSecretTips(
    context: Context,
    ll: LinearLayout,
    secretSelect: Boolean,
    selectTipsBlock: Function1<Boolean, Unit>,
) {
    var secretTipsSelect = secretSelect
    val myTips = ll.findViewById<TextView>(2131301760)
    val ivSecretTips = ll.findViewById<ImageView>(R.id.ivSecretTips)
    val clIvTips = ll.findViewById<ConstraintLayout>(R.id.clIv)

    // 用于设置图片
    fun updateImg() {
        if (secretTipsSelect) {
            ivSecretTips.setImageResource(R.drawable.ic_login_right)
        } else {
            ivSecretTips.setImageResource(R.drawable.ic_train_experience_unselect)
        }
    }
    updateImg()
    val ssb = SpannableStringBuilder()
    val tvAgreement = context.getString(R.string.login_tips)
    ssb.append(tvAgreement)
    // The click handlers reach the context only through this delegated property. When it reads
    // null, the ?. call skips startActivity.
    var tempContext: Context? by weakDelegate { context }

    val secretPolicyClick = object : ClickableSpan() {
        // Removes the default link underline. The colour comes from the separate
        // ForegroundColorSpan.
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            val intent = Intent(tempContext, Html5CurrencyActivity::class.java)
            // The extra holds the string resource id, an Int, not the text of that string.
            intent.putExtra(
                "Events",
                R.string.privacy_policy
            )
            tempContext?.startActivity(intent)
        }
    }
    val serviceAgreementClick = object : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            val intent = Intent(tempContext, Html5CurrencyActivity::class.java)
            intent.putExtra(
                "Events",
                R.string.server_agreement
            )
            tempContext?.startActivity(intent)
        }
    }
    val clickText = context.getString(R.string.secret_policy)
    val serverText = context.getString(R.string.service_protocol)
    //设置隐私政策的点击事件
    val startIndexs = tvAgreement.indexOf(clickText)

    // Each span covers six characters from the match, whatever clickText's length is. For example,
    // a match at index 10 covers characters 10 to 15.
    if (startIndexs >= 0) {
        //点击事件
        ssb.setSpan(
            secretPolicyClick,
            startIndexs,
            startIndexs + 6,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        myTips.text = ssb
        //设置高亮颜色
        ssb.setSpan(
            ForegroundColorSpan(
                context.resources
                    .getColor(R.color.color_3e7efe)
            ), startIndexs,
            startIndexs + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //防止触发点击事件后没反应
        myTips.movementMethod = LinkMovementMethod
            .getInstance()
    }
    val startIndexs2 = tvAgreement.indexOf(serverText)

    if (startIndexs2 >= 0) {
        //点击事件
        ssb.setSpan(
            serviceAgreementClick,
            startIndexs2,
            startIndexs2 + 6,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        myTips.text = ssb
        //设置高亮颜色
        ssb.setSpan(
            ForegroundColorSpan(
                context.resources
                    .getColor(R.color.color_3e7efe)
            ), startIndexs2,
            startIndexs2 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //防止触发点击事件后没反应
        myTips.movementMethod = LinkMovementMethod
            .getInstance()
    }
    // Assigns the builder after both links are set up. It is still set when neither link text is
    // found.
    myTips.text = ssb
    clIvTips.setOnClickListener {
        // Flips the state first, so the callback and the image both see the new value.
        secretTipsSelect = !secretTipsSelect
        selectTipsBlock.invoke(secretTipsSelect)
        updateImg()
    }
}

/** 保存登录信息后加载用户信息并进入主页 */
fun saveLoginInfoAndEnter(
    context: Activity,
    userId: Long?,
    account: String?,
    token: String?,
    loginType: Int =
        1
) {
    // 保存用户账号密码等信息
    val user = User.getInstance()
    // The id, account and token are all stored before loadUserInfoAndEnter sends its request. The
    // token is set in memory as well as persisted.
    user.storeID(context, userId.toString())
    user.storeAccount(context, account)
    user.token = token
    user.storeUserToken(context, token)

    // The id, account and token are forwarded, but loadUserInfoAndEnter uses only context and
    // loginType.
    loadUserInfoAndEnter(context, userId, account, token, loginType)
}

/**
 * 状态码为 1100~1103 时返回 false，其余返回 true
 * @param code 响应状态码
 */
fun isRecoverableCode(code: Int): Boolean {
    // Example: 1102 gives false and 1099 gives true. handleLoginCode clears the token for codes
    // like these.
    return when (code) {
        1100, 1101, 1102, 1103 -> false
        else -> true
    }
}

// 登录接口返回码与消息
const val CODE_SUCCESS: Int = 0
/**
 * These four values are the same as CODE_ACCOUNT_ERROR to CODE_ACCOUNT_LOCKED below, so
 * getSmsErrorMessage matches both groups through these names.
 */
const val CODE_WRONG_PASSWORD: Int = 1000
const val CODE_USER_UNAVAILABLE: Int = 1001
const val CODE_USER_FROZEN: Int = 1002
const val CODE_PASSWORD_LOCKED: Int = 1003

/**
 * Used by getLoginErrorMessage. Some texts match the SMS-group constants below word for word.
 */
const val LOGIN_SUCCESS_MSG: String = "登录成功"
const val WRONG_ACCOUNT_MSG: String = "账号或密码错误"
const val USER_UNAVAILABLE_MSG: String = "当前用户不可用"
const val USER_FROZEN_MSG: String = "您的账号已被冻结，请15分钟后再登录"

// 验证码接口返回码与消息
const val CODE_NONE: Int = 0
/**
 * This group shares values 1000 to 1003 with the login group. Codes 1004 to 1008 are unique to it.
 */
const val CODE_ACCOUNT_ERROR: Int = 1000
const val CODE_ACCOUNT_UNAVAILABLE: Int = 1001
const val CODE_ACCOUNT_FROZEN: Int = 1002
const val CODE_ACCOUNT_LOCKED: Int = 1003
/**
 * getLoginErrorMessage and getSmsErrorMessage both map codes 1004 to 1006.
 */
const val CODE_PHONE_REGISTERED: Int = 1004
const val CODE_REALNAME_VERIFIED: Int = 1005
const val CODE_IDCARD_VERIFIED: Int = 1006
const val CODE_WECHAT_BOUND_ACCOUNT: Int = 1007
const val CODE_WECHAT_BOUND: Int = 1008

/**
 * These two texts are chosen by sendFlag in the success branch of getSmsErrorMessage.
 */
const val CALL_ATTENTION_MSG: String = "请注意来电"
const val CODE_SENT_MSG: String = "验证码已发送，30分钟内有效"
const val PHONE_NOT_REGISTERED_MSG: String = "该手机号未注册"

/**
 * Used by getSmsErrorMessage for 1001 and 1002. The texts match the login group's
 * USER_UNAVAILABLE_MSG and USER_FROZEN_MSG.
 */
const val USER_DISABLED_MSG: String = "当前用户不可用"
const val ACCOUNT_FROZEN_MSG: String = "您的账号已被冻结，请15分钟后再登录"


/**
 * getLoginErrorMessage uses the first three. getSmsErrorMessage writes its own copies of these
 * texts inline.
 */
const val PhoneRegisteredMsg: String = "该手机号已被注册"
const val RealNameVerifiedMsg: String = "该账户已实名认证，无法再次实名认证"
const val IdCardVerifiedMsg: String = "该身份证号已实名认证，不可再次认证"
const val WechatBoundAccountMsg: String = "该账户已绑定微信，无法再绑定"
const val WechatBoundByOtherMsg: String = "该微信号已被绑定，无法再绑定"
