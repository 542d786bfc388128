/*
 * Base RxJava observer for API calls that drives a view's loading and error UI from the request
 * lifecycle. onStart posts a delayed show message for the chosen loading style to a
 * LoadingHandler, and onNext, onComplete and handleError later cancel it or post hide or error
 * messages, so a quick response never flashes the loading UI. Successful responses go to
 * handleResult, while failed responses and thrown errors go through handleError. handleError turns
 * codes or exceptions into a user message via resolveFailMessage, shows a layout and/or toast
 * according to ERROR_MODEL, and finally calls notifyFailure. The view is held only weakly, so UI
 * steps are skipped once it is gone.
 */
package com.zalvodex.guorentong.myapplication.common.network

import android.os.Handler
import android.os.Message
import app.util.LogUtils2
import app.util.CommonUtils
import com.zalvodex.guorentong.myapplication.MyApplication
import app.api.ApiResponse
import mvp.BaseView
import io.reactivex.rxjava3.observers.DisposableObserver
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.ref.WeakReference

/**
 * Subclasses override handleResult for data and may override isIntercepted and onFailure; model
 * picks how errors are shown, and loadingStyle picks which loading UI onStart posts.
 */
open class BaseObserver<T : ApiResponse>(
    view: BaseView?,model:ERROR_MODEL=ERROR_MODEL.LAYOUT_TOAST,loadingStyle: LOADING_STYLE=LOADING_STYLE.DIALOG) : DisposableObserver<T>() {

    constructor(
        view: BaseView?,
        model: ERROR_MODEL = ERROR_MODEL.LAYOUT_TOAST,
        loadingStyle: LOADING_STYLE = LOADING_STYLE.DIALOG,
        delayMillis: Long
    ) : this(view, model, loadingStyle) {
        // Kotlin runs the primary constructor, including the 500 ms initializer of delayMillis,
        // before this body, so the value set here replaces the default.
        this.delayMillis = delayMillis
    }

    /**
     * The weak reference keeps the observer from holding the view alive; when it is null or
     * cleared, view calls are skipped but notifyFailure still runs.
     */
    private val viewRef: WeakReference<BaseView>? = if (view == null) null else WeakReference<BaseView>(
        view
    )
    private val errorModel=model
    private val loadingStyle=loadingStyle
    /**
     * Delay before the loading UI is shown; a request that ends sooner cancels the show, e.g. a
     * 200 ms reply with the default 500 never shows the dialog.
     */
    private var delayMillis = 500L

    /**
     * Returning true sends a response to the error-layout path in onNext even when isSuccess is
     * true, and it is still passed to handleResult.
     */
    open fun isIntercepted(t: T): Boolean {
        return false
    }
    /**
     * Runs after showContentLayout; any Exception thrown here, GrtException included, is caught in
     * onNext and reported through handleError with t as null.
     */
    @Throws(GrtException::class)
    open fun handleResult(t: T) {
        // 处理数据，处理逻辑
    }

    /**
     * Hook called by notifyFailure with the raw failMessage or exception message, not the text
     * chosen by resolveFailMessage.
     */
    open fun onFailure(t: T?, e: Throwable?, msg: String?) {

    }

    /**
     * 处理错误相关
     */
    private fun handleError(t: T? = null, e: Throwable? = null) {
        //loading样式处理
        if (loadingStyle == LOADING_STYLE.DIALOG) {
            // The hide message also clears the handler queue, so it cancels a show still delayed
            // from onStart.
            handler.sendEmptyMessage(LoadingHandler.MSG_HIDE_DIALOG)
        } else if (loadingStyle == LOADING_STYLE.LAYOUT && errorModel == ERROR_MODEL.TOAST) {
            // 刷新时也显示错误布局
            handler.sendEmptyMessage(LoadingHandler.MSG_SHOW_ERROR_LAYOUT)
        } else if (loadingStyle == LOADING_STYLE.CUSTOMIZE) {
            handler.sendEmptyMessage(LoadingHandler.MSG_HIDE_CUSTOMIZE)
        }
        // view不为空，处理错误界面
        if (viewRef != null) {
            val view = viewRef.get()
            if (view != null) {
                //获取失败信息
                val msg = resolveFailMessage(t,e)
                var isNetError=false
                // Any message containing 网络, such as the 网络异常 fallback or the no-network hint,
                // counts as a network error and selects the net-error layout.
                if (msg.contains("网络")){
                    isNetError=true
                }
                if (errorModel == ERROR_MODEL.LAYOUT) {
                    // 有限布局显示网络异常
                    if (isNetError) {
                        view!!.showNetErrorLayout()
                    } else {
                        // 有限布局显示没有响应
                        view!!.showErrorLayout()
                    }
                    // This drops any delayed loading show message still queued, so it
                    // cannot cover the error layout shown above.
                    removePendingShows()
                } else if (errorModel == ERROR_MODEL.TOAST) {
                    view!!.showToast(msg!!)
                } else if (errorModel == ERROR_MODEL.LAYOUT_TOAST) {
                    // 有限布局显示网络异常
                    if (isNetError) {
                        view!!.showNetErrorLayout()
                    } else {
                        // 有限布局显示没有响应
                        view!!.showErrorLayout()
                    }
                    //同时显示toast
                    view!!.showToast(msg)
                    removePendingShows()
                } else {
                    //不显示布局和toast
                }
            }
        }
        // Runs for every failure, after the UI steps and even when the view is gone.
        notifyFailure(t, e)
    }

    private fun removePendingShows() {
        handler.removeMessages(LoadingHandler.MSG_SHOW_DIALOG)
        handler.removeMessages(LoadingHandler.MSG_SHOW_LAYOUT)
        handler.removeMessages(LoadingHandler.MSG_SHOW_CUSTOMIZE)
    }

    /**
     * Maps a failed response or an error to the text shown to the user, and returns an empty
     * string when both are null. For a response, known codes get fixed texts and any other code
     * falls back to failMessage or 网络异常. Only the assigning branches (1105, 1106, 501, 502, 503,
     * 504) reach the final log line; the others return at once.
     */
    private fun resolveFailMessage(t:T?,e:Throwable?):String{
        var msg=""
        LogUtils2.error("acorn","msg--------------")
        if (t != null) {
            //网络请求成功
            // 此处取值结果未被使用
            if (!t.failMessage().isNullOrEmpty()) {
                t.failMessage()
            } else if (t.code() != 501) {
                t.code()
            }
            if(t.isSuccess) {
                msg = when (t.code()) {
                    0 -> return "验证码已发送，30分钟内有效"
                    1004 -> return "该手机号已被注册"
                    1105 -> "请填写正确的验证码"
                    1106 -> "验证码已失效，请刷新后重试"
                    501 -> "您1分钟内已获取过验证码，请1分钟后再获取"
                    502, 503 -> "获取验证码超过上限，24小时后再试"
                    504 -> "请输入有效验证码"
                    1000 -> return "该手机号未注册"
                    1001 -> return "当前用户不可用"
                    1002 -> return "您的账号已被冻结，请15分钟后再登录"
                    else -> return t.failMessage() ?: "网络异常"
                }
            }else{
                msg = when (t.code()) {
                    1004 -> return "该手机号已被注册"
                    1105 -> "请填写正确的验证码"
                    1106 -> "验证码已失效，请刷新后重试"
                    501 -> "您1分钟内已获取过验证码，请1分钟后再获取"
                    502, 503 -> "获取验证码超过上限，24小时后再试"
                    504 -> "请输入有效验证码"
                    1000 -> return "该手机号未注册"
                    1001 -> return "当前用户不可用"
                    1002 -> return "您的账号已被冻结，请15分钟后再登录"
                    else -> return t.failMessage() ?: "网络异常"
                }
            }


        }else if(e!=null){
            // A GrtException's own message is shown as is, e.g. one thrown from handleResult.
            if (e is GrtException) {
                msg = if (e.message != null) e.message!! else "网络异常"
            } else {
                // For other errors the device's network state is checked first, so a failure
                // without connectivity gets a fixed hint instead of the exception text.
                when(CommonUtils.getNetworkType(MyApplication.instance)){
                    // 0 表示当前无可用网络
                    0 -> {
                        msg ="当前网络不可用，请检查你的网络设置"
                    }else->{
                    msg = if (e.message != null) e.message!! else "网络异常"
                    }
                }

            }
        }
        LogUtils2.error("acorn","msg--$msg")
        return msg
    }

    /**
     * Open so subclasses can replace how onFailure is invoked; any Exception thrown by onFailure
     * is caught and printed, so it never reaches the Rx chain.
     */
    open fun notifyFailure(t: T?, e: Throwable?) {
        try {
            var msg: String? = ""
            if (t != null) {
                //网络请求成功
                msg = t.failMessage()

            } else if (e != null) {
                msg = e.message
            }
            onFailure(t, e, msg)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Renders the full stack trace of throwable, including its cause chain, into a string.
     */
    fun stackTraceToString(throwable: Throwable): String? {
        val writer = StringWriter()
        val printWriter = PrintWriter(writer)
        throwable.printStackTrace(printWriter)
        printWriter.close()
        return writer.toString()
    }

    override fun onNext(t: T) {
        try {
            //判断是否为被拦截到错误结果
            val intercepted: Boolean = isIntercepted(t)
            // Only a successful, non-intercepted response shows content; an intercepted one takes
            // the second branch whatever its isSuccess, and a failed, non-intercepted one goes to
            // handleError.
            if (t.isSuccess && !intercepted) {
                //网络请求成功
                //显示布局
                if (viewRef != null) {
                    val view = viewRef.get()
                    if (view != null) {
                        view.showContentLayout()
                    }
                }
                handleResult(t)
                // Cancels a layout loading show that is still pending, since content is already
                // visible; onComplete does nothing for LAYOUT style.
                handler.removeMessages(LoadingHandler.MSG_SHOW_LAYOUT)
            } else if (intercepted) {
                //被拦截到 错误结果
                if (viewRef != null) {
                    val view = viewRef.get()
                    if (view != null) {
                        view.showErrorLayout()
                    }
                }
                handleResult(t)
                handler.removeMessages(LoadingHandler.MSG_SHOW_LAYOUT)
            } else {
                //网络请求成功 ，xx出现错误
                handleError(t)
            }
        } catch (e: Exception) {
            //加载数据成功服，渲染数据异常
            handleError(null, e)
        }
    }

    /**
     * For DIALOG and CUSTOMIZE the hide message also clears any pending show; LAYOUT relies on
     * onNext or handleError instead.
     */
    override fun onComplete() {
        if (loadingStyle == LOADING_STYLE.DIALOG) {
            handler.sendEmptyMessage(LoadingHandler.MSG_HIDE_DIALOG)
        } else if (loadingStyle == LOADING_STYLE.LAYOUT) {
        } else if (loadingStyle == LOADING_STYLE.CUSTOMIZE) {
            handler.sendEmptyMessage(LoadingHandler.MSG_HIDE_CUSTOMIZE)
        }
    }

    override fun onError(e: Throwable) {
        handleError(null, e)
    }

    /**
     * Each style posts its show message after delayMillis so that later hide or remove calls can
     * still cancel it; NONE posts nothing.
     */
    override fun onStart() {
        super.onStart()
        if (loadingStyle == LOADING_STYLE.DIALOG) {
            handler.sendEmptyMessageDelayed(LoadingHandler.MSG_SHOW_DIALOG,delayMillis )
        } else if (loadingStyle == LOADING_STYLE.LAYOUT) {
            handler.sendEmptyMessageDelayed(LoadingHandler.MSG_SHOW_LAYOUT, delayMillis)
        } else if (loadingStyle == LOADING_STYLE.CUSTOMIZE) {
            handler.sendEmptyMessageDelayed(LoadingHandler.MSG_SHOW_CUSTOMIZE, delayMillis)
        }
    }

    /**
     * 持有一个 WeakReference
     */
    class LoadingHandler(private val viewRef: WeakReference<BaseView>?) : Handler() {
        companion object {
            const val MSG_SHOW_DIALOG = 0X01
            const val MSG_HIDE_DIALOG = 0X02
            const val MSG_SHOW_LAYOUT = 0X03
            const val MSG_SHOW_ERROR_LAYOUT = 0X04
            const val MSG_SHOW_CUSTOMIZE = 0X05
            const val MSG_HIDE_CUSTOMIZE = 0X06
        }
        /**
         * Show messages only call the view, while MSG_HIDE_DIALOG, MSG_SHOW_ERROR_LAYOUT and
         * MSG_HIDE_CUSTOMIZE also remove every queued message, so a delayed show cannot fire
         * afterwards.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_SHOW_DIALOG -> {
                    if (viewRef?.get() != null) {
                        viewRef.get()!!.showLoadingDialog()
                    }
                }
                MSG_HIDE_DIALOG -> {
                    if (viewRef?.get() != null) {
                        viewRef.get()!!.hideLoadingDialog()
                    }
                    removeCallbacksAndMessages(null)
                }
                MSG_SHOW_LAYOUT ->{
                    if (viewRef?.get() != null) {
                        viewRef.get()!!.showLoadingLayout()
                    }
                }
                MSG_SHOW_ERROR_LAYOUT ->{
                    if (viewRef?.get() != null) {
                        viewRef.get()!!.showDelayedErrorLayout()
                    }
                    removeCallbacksAndMessages(null)
                }
                MSG_SHOW_CUSTOMIZE -> {
                    if (viewRef?.get() != null) {
                        viewRef.get()!!.showCustomizeLoading()
                    }
                }
                MSG_HIDE_CUSTOMIZE -> {
                    if (viewRef?.get() != null) {
                        viewRef.get()!!.hideCustomizeLoading()
                    }
                    removeCallbacksAndMessages(null)
                }

            }
        }
    }
    /**
     * Created on first use; the no-argument Handler constructor binds to the Looper of the thread
     * that first reads this property, which is onStart's thread unless loadingStyle is NONE.
     */
    private val handler:LoadingHandler by lazy {
        LoadingHandler(viewRef)
    }




    enum class LOADING_STYLE {
        DIALOG,  //全屏Dialog，默认
        LAYOUT,   //当前fragment把view替换为Loading
        CUSTOMIZE, //自定义loading动画
        NONE   //啥也不显示
    }

    enum class ERROR_MODEL {
        TOAST,  //显示toast
        LAYOUT,   //显示错误页面
        NONE,    //啥也不显示
        LAYOUT_TOAST //显示错误页面和toast
    }
}
