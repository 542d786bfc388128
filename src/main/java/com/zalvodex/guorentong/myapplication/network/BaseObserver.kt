/*
 * Observes a stream of BaseResponse values and drives a BaseView's loading and error UI. a()
 * schedules a loading indicator through ObserverHandler after delayMillis. onNext, onComplete and
 * doError then cancel or dismiss that indicator. A successful or intercepted response goes to
 * onDataReceived. Any other response goes to doError, which builds a message with getFailMessage,
 * shows layouts or toasts according to ERROR_MODEL, and then calls notifyError. The view is held
 * weakly, so UI calls made after it is gone are skipped.
 */
package com.zalvodex.guorentong.myapplication.network

import android.os.Handler
import android.os.Message
import base.BaseResponse
import base.BaseView
import com.zalvodex.guorentong.myapplication.MyApplication
import errors.getErrorMessage
import k9.d_2
import utils.LogUtil
import utils.NetworkUtil
import x9.k_2
import java.lang.ref.WeakReference

/**
 * view may be null; then every view call is skipped, while handler messages and notifyError still
 * run.
 */
open class BaseObserver<T : BaseResponse>(view: BaseView?,
                        model: ERROR_MODEL = ERROR_MODEL.LAYOUT_TOAST,
                        private val loadingStyle: LOADING_STYLE = LOADING_STYLE.DIALOG) : d_2<T>() {


    /**
     * Selects how doError reports a failure: LAYOUT shows a fail or net-error layout, TOAST a
     * toast, LAYOUT_TOAST both, NONE neither.
     */
    enum class ERROR_MODEL {
        TOAST,
        LAYOUT,
        NONE,
        LAYOUT_TOAST
    }

    /**
     * Selects which indicator a() schedules and which dismiss message doError and onComplete send;
     * NONE schedules nothing.
     */
    enum class LOADING_STYLE {
        DIALOG, LAYOUT, CUSTOMIZE, NONE
    }

    private val errorModel: ERROR_MODEL = model

    /**
     * A weak reference keeps queued handler messages and late callbacks from holding the view.
     */
    private val viewReference: WeakReference<BaseView>? = if (view == null) null else WeakReference(view)

    private val handlerLazy = k_2.c { ObserverHandler(viewReference) }
    private val handler: ObserverHandler get() = handlerLazy.value
    /**
     * Delay before the indicator scheduled in a() appears; 500 ms unless the secondary constructor
     * overrides it.
     */
    private var delayMillis: Long = 500

    constructor(view: BaseView?,
                model: ERROR_MODEL = ERROR_MODEL.LAYOUT_TOAST,
                loadingStyle: LOADING_STYLE = LOADING_STYLE.DIALOG,
                delayMillis: Long) : this(view, model, loadingStyle) {
        // Assigned after the primary constructor has already set the 500 ms default.
        this.delayMillis = delayMillis


    }

    /**
     * 常用案例，也可以直接修改源码，或者直接重写onError等
     */
    private fun doError(t: T? = null, e: Throwable? = null) {
        // For DIALOG, the dismiss message also clears every queued message, including a dialog
        // that has not been shown yet.
        if (loadingStyle == LOADING_STYLE.DIALOG) {
            handler.sendEmptyMessage(ObserverHandler.MSG_DISMISS_DIALOG)
        } else if (loadingStyle == LOADING_STYLE.LAYOUT) {
            // For LAYOUT, only a pending loading layout is cancelled; the layout-error view is
            // posted only when errorModel is TOAST.
            handler.removeMessages(ObserverHandler.MSG_SHOW_LAYOUT)
            if (errorModel == ERROR_MODEL.TOAST) {
                handler.sendEmptyMessage(ObserverHandler.MSG_SHOW_LAYOUT_ERROR)
            }
        } else if (loadingStyle == LOADING_STYLE.CUSTOMIZE) {
            handler.sendEmptyMessage(ObserverHandler.MSG_DISMISS_CUSTOM)
        }

        val baseView = viewReference?.get()
        baseView?.let {
            val msg = getFailMessage(t, e)
            // Whether the net-error or the fail layout is shown depends on the message text; for
            // example, getFailMessage's default contains 网络 and counts as a network error.
            val isNetworkError = msg.contains("网络")

            when (errorModel) {
                ERROR_MODEL.LAYOUT -> {
                    if (isNetworkError) {
                        baseView.showNetErrorLayout()
                    }else{
                        baseView.showFailLayout()
                    }
                    handler.removeMessages(ObserverHandler.MSG_SHOW_LAYOUT)
                }
                ERROR_MODEL.TOAST -> {
                    baseView.showToast(msg.toString())
                }
                ERROR_MODEL.LAYOUT_TOAST -> {
                    if (isNetworkError) {
                        baseView.showNetErrorLayout()
                    }else{
                        baseView.showFailLayout()
                    }
                    baseView.showToast(msg.toString())
                    handler.removeMessages(ObserverHandler.MSG_SHOW_LAYOUT)
                }
                else -> {
                }
            }
        }
            // Runs even when the view is gone, so onErrorMessage is reached for every failure
            // passed to doError.
            notifyError(t, e)
    }

    /**
     * Builds the user-facing text. With a response t, codes 1000, 1001, 1002, 1004 and 501 to 504
     * map to fixed messages, and so does 0 when t.isSuccess(). Any other code falls back to
     * t.failMessage(), or to the default msg. With only an exception, the text depends on its type
     * and the network state. With neither, the result is empty.
     */
    private fun getFailMessage(t: T? = null, e: Throwable? = null): String {
        LogUtil.d("acorn", "msg--------------")
        var msg = "网络异常"
        if (t != null) {
            if (t.failMessage().isNullOrEmpty()) {
                if (t.code() == 501) {
                    msg ="您1分钟内已获取过验证码，请1分钟后再获取"
                } else {
                    t.code()
                }
            } else {
                t.failMessage()
            }
             // Codes 501 to 504 are assigned to msg and reach the final log line, while the other
             // branches return at once; e.g. 502 gives the 24-hour limit message either way.
             msg = if (t.isSuccess()) {
                when (t.code()) {
                    0 -> {
                        return "验证码已发送，30分钟内有效"
                    }
                    1000 -> {
                       return "该手机号未注册"
                    }
                    1001 -> {
                        return "当前用户不可用"
                    }
                    1002 -> {
                        return "您的账号已被冻结，请15分钟后再登录"
                    }
                    1004 -> {
                        return "该手机号已被注册"
                    }
                    501 -> {
                        "您1分钟内已获取过验证码，请1分钟后再获取"
                    }
                    502, 503 -> {
                        "获取验证码超过上限，24小时后再试"
                    }
                    504 -> {
                        "请输入有效验证码"
                    }
                    else -> {
                        return t.failMessage()?:msg
                    }
                }
            } else {

                when (t.code()) {
                    1004 -> {
                        return "该手机号已被注册"
                    }
                    501 -> {
                        "您1分钟内已获取过验证码，请1分钟后再获取"
                    }
                    502, 503 -> {
                        "获取验证码超过上限，24小时后再试"
                    }
                    504 -> {
                        "请输入有效验证码"
                    }
                    1000 -> {
                        return "该手机号未注册"
                    }
                    1001 -> {
                        return "当前用户不可用"
                    }
                    1002 -> {
                        return "您的账号已被冻结，请15分钟后再登录"
                    }
                    else -> {
                        return t.failMessage()?:msg
                    }
                }

            }
        } else if (e != null) {
            if (e is GrtException) {
                 // A GrtException with code 0 uses its own message; a non-zero code uses
                 // getErrorMessage with type 6; a null result falls back to the default msg.
                 msg = if (e.code != 0) {
                    getErrorMessage(e.code, e.message, type = 6)?:msg
                } else e.message?:msg
            }else{
                // Any other exception keeps the default msg unless NetworkUtil reports network
                // type 0 for the application context.
                if (NetworkUtil.getNetworkType(MyApplication.context) == 0) {
                     msg = "当前网络不可用，请检查你的网络设置"
                }

            }
        } else {
            // An empty message does not contain 网络, so doError treats it as a plain failure.
            msg = ""
        }
        LogUtil.d("acorn", "msg--$msg")
        return msg
    }


    /**
     * Delays the indicator rather than showing it at once, so a result that comes first can remove
     * or dismiss it before it appears.
     */
    override fun a() {
        super.a()
        if (loadingStyle == LOADING_STYLE.DIALOG) {
            handler.sendEmptyMessageDelayed(ObserverHandler.MSG_SHOW_DIALOG, delayMillis)
        } else if (loadingStyle == LOADING_STYLE.LAYOUT) {
            handler.sendEmptyMessageDelayed(ObserverHandler.MSG_SHOW_LAYOUT, delayMillis)
        } else if (loadingStyle == LOADING_STYLE.CUSTOMIZE) {
            handler.sendEmptyMessageDelayed(ObserverHandler.MSG_SHOW_CUSTOM, delayMillis)
        }
    }

    /**
     * 错误时回调，
     *
     */
    open fun onErrorMessage(t: T?, e: Throwable?, msg: String?) {

    }

    /**
     * 通知显示错误信息
     */
    open fun notifyError(t: T?, e: Throwable?) {
        // message comes straight from t.failMessage() or e.message, not from getFailMessage; an
        // exception thrown by onErrorMessage is caught and printed.
        try {
            var message: String? = ""
            if (t != null) {
                message = t.failMessage()
            } else if (e != null) {
                message = e.message
            }
            onErrorMessage(t, e, message)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Returning true sends the response to onDataReceived with the fail layout shown instead of
     * the success layout, whatever isSuccess() returns.
     */
    open fun shouldIntercept(t: T): Boolean = false


    /**
     * 数据返回成功
     *
     * @param t
     */
    open fun onDataReceived(t: T) {

    }


    /**
     * shouldIntercept is checked before isSuccess. Both accepted paths call onDataReceived and
     * cancel a pending loading layout, and any other response goes to doError. An exception thrown
     * here, including one from onDataReceived, reaches doError as e.
     */
    override fun onNext(t: T) {
        try {
            val intercept = shouldIntercept(t)
            if (t.isSuccess() && !intercept) {
                viewReference?.get().let {
                    it?.showSuccessLayout()
                }
                onDataReceived(t)
                handler.removeMessages(ObserverHandler.MSG_SHOW_LAYOUT)
            } else if (intercept) {
                viewReference?.get().let {
                    it?.showFailLayout()
                }
                onDataReceived(t)
                handler.removeMessages(ObserverHandler.MSG_SHOW_LAYOUT)
            } else {
                doError(t)
            }
        } catch (e: Exception) {
            doError(e = e)
        }
    }

    override fun onComplete() {
        // LAYOUT style has no dismiss message; its loading view is replaced by the layout calls in
        // onNext or doError.
        if (loadingStyle == LOADING_STYLE.DIALOG) {
            handler.sendEmptyMessage(ObserverHandler.MSG_DISMISS_DIALOG)
        } else if (loadingStyle == LOADING_STYLE.CUSTOMIZE) {
            handler.sendEmptyMessage(ObserverHandler.MSG_DISMISS_CUSTOM)
        }
    }

    override fun onError(e: Throwable) {
        doError(e = e)
    }

    /**
     * Handler() with no Looper binds to the looper of the thread that constructs it, so that
     * thread must have one.
     */
    class ObserverHandler(val viewReference: WeakReference<BaseView>?) : Handler() {
        companion object {
            const val MSG_SHOW_DIALOG = 0x01
            const val MSG_DISMISS_DIALOG = 0x02
            const val MSG_SHOW_LAYOUT = 0x03
            const val MSG_SHOW_LAYOUT_ERROR = 0x04
            const val MSG_SHOW_CUSTOM = 0x05
            const val MSG_DISMISS_CUSTOM = 0x06
        }

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg != null) {
                when (msg.what) {
                    MSG_SHOW_DIALOG -> viewReference?.get()?.showLoadingDialog()

                    MSG_DISMISS_DIALOG -> {
                        viewReference?.get()?.dismissLoadingDialog()
                        // Clearing the queue also cancels a delayed show from a() that has not yet
                        // been delivered.
                        removeCallbacksAndMessages(null)
                    }
                    MSG_SHOW_LAYOUT ->

                        viewReference?.get()?.showLoadingLayout()
                    MSG_SHOW_LAYOUT_ERROR -> {
                       viewReference?.get()?.showLayoutError()
                        removeCallbacksAndMessages(null)
                    }
                    MSG_SHOW_CUSTOM -> viewReference?.get()?.showCustomLoading()
                    MSG_DISMISS_CUSTOM -> {
                        viewReference?.get()?.dismissCustomLoading()
                        removeCallbacksAndMessages(null)
                    }
                }
            }
        }
    }
}
