/*
 * Shows a training Q&A web page in a WebView with pull-to-refresh, and decides for each navigation
 * whether the app handles the URL itself. The companion start methods put url, title, flag and
 * optional project extras into an Intent, and initData reads them back into mUrl and flag.
 * loadPage depends on mUrl, so initData must have run before onCreate reaches loadPage. Every
 * navigation passes through interceptUrl, which closes the page when it sees a close marker or
 * hands the URL to TrainHtmlHelper. Which helper method gets it depends on flag. Pull-to-refresh
 * is allowed only while the WebView sits at the top, and the spinner stops once loading reaches
 * 100 percent.
 */
package com.zalvodex.guorentong.myapplication

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.comment.TrainHtmlHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView

/**
 * 培训问答WebView页面
 *
 * 提供下拉刷新、WebView加载、URL拦截等功能。
 * 使用 [TrainHtmlHelper] 处理 URL 解析和页面导航。
 */
class TrainWebActivity : CommonBaseActivity() {

    companion object {
        /** 项目模式启动标记：通过 TrainHtmlHelper 解析 URL */
        const val MODE_PROJECT = 0
        /** 回调模式启动标记：拦截路径含 callback 的 URL */
        const val MODE_CALLBACK = 1

        /** 项目模式下交给 TrainHtmlHelper 的类型 */
        const val TYPE_PRIMARY = 0
        /** 回调模式下交给 TrainHtmlHelper 的类型 */
        const val TYPE_SECONDARY = 1

        /**
         * 基础启动方法
         */
        fun start(context: Context, url: String, title: String, flag: Int) {
            // Every argument is non-null here, so the url and title extras that initData
            // force-unwraps are always present.
            launch(context, Intent(context, TrainWebActivity::class.java), url, title, flag)
        }

        /**
         * 带项目信息的启动方法
         */
        fun startWithProject(
            context: Context, url: String?, title: String?,
            projectId: String?, questionType: Int?,
            targetId: String?, flag: Int?
        ) {
            // The nullable questionType becomes a boxed extra. A null flag leaves no usable int,
            // so getIntExtra in initData falls back to MODE_PROJECT.
            val intent = Intent(context, TrainWebActivity::class.java).apply {
                putExtra("projectId", projectId)
                putExtra("questionType", questionType)
                putExtra("targetId", targetId)
            }
            launch(context, intent, url, title, flag)
        }

        /**
         * 带项目类型的启动方法
         * @param context 上下文
         * @param url 加载的URL
         * @param title 页面标题
         * @param flag 启动标记
         * @param forceType 强制项目类型，默认 2
         */
        fun startWithType(context: Context, url: String, title: String, flag: Int, forceType: Int = 2) {
            // This differs from start only by the extra forceType value, which defaults to 2.
            val intent = Intent(context, TrainWebActivity::class.java).apply {
                putExtra("forceType", forceType)
            }
            launch(context, intent, url, title, flag)
        }

        /**
         * 设置Intent并启动Activity
         */
        private fun launch(
            context: Context, intent: Intent,
            url: String?, title: String?, flag: Int?
        ) {
            // These keys must match the ones initData reads.
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            intent.putExtra("flag", flag)
            context.startActivity(intent)
        }
    }

    /** WebView加载的URL，在 initData 中从Intent获取 */
    private lateinit var mUrl: String
    /** 启动标记，决定URL解析方式 */
    private var flag = MODE_PROJECT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_train_html)
        loadPage()
    }

    override fun initData() {
        val title = intent.getStringExtra("title")
        // A missing url or title extra throws a NullPointerException here or at showTitleLayout,
        // because both are force-unwrapped.
        mUrl = intent.getStringExtra("url")!!
        flag = intent.getIntExtra("flag", MODE_PROJECT)
        showTitleLayout(title!!)
    }

    override fun initView() {
        // 配置下拉刷新
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout)!!.apply {
            setColorSchemeResources(R.color.colorPrimary)
            // The spinner scales as it appears and comes to rest 360 pixels from the top.
            setProgressViewEndTarget(true, 360)
            // A refresh reloads the original mUrl, not whatever page the user has navigated to
            // since.
            setOnRefreshListener { loadPage() }
        }

        // 配置WebView
        findViewById<MyWebView>(R.id.webview)!!.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.setAllowFileAccess(false)
            settings.setAllowFileAccessFromFileURLs(false)
            settings.setAllowUniversalAccessFromFileURLs(false)

            // 监听滚动状态，控制下拉刷新
            changeStatusListener = MyWebView.ChangeStatusListener { updateRefreshEnabled() }

            // Reaching 100 ends the spinner after both the first load and later refreshes.
            setMyOnProgressChangListener { _, newProgress ->
                if (newProgress == 100) stopRefreshing()
            }

            webViewClient = object : WebViewClient() {
                override fun onReceivedSslError(browser: WebView?, handler: SslErrorHandler, sslError: SslError?) {
                    // Any certificate error cancels the load, so an invalid-certificate page never
                    // shows.
                    handler.cancel()
                }
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // This String overload serves older API levels; both overloads route through
                    // interceptUrl, and returning true stops the WebView from loading the URL.
                    return if (interceptUrl(url)) true else super.shouldOverrideUrlLoading(view, url)
                }
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    // A null request or URL skips interception and falls back to the default
                    // behavior.
                    val requestUrl = request?.url?.toString() ?: return super.shouldOverrideUrlLoading(view, request)
                    return if (interceptUrl(requestUrl)) true
                    else super.shouldOverrideUrlLoading(view, request)
                }
            }
        }
    }

    override fun initListeners() { }

    // ==================== 页面控制 ====================

    /** 加载页面 */
    private fun loadPage() {
        if (mUrl.isEmpty()) return
        findViewById<MyWebView>(R.id.webview)!!.apply {
            loadUrl(mUrl)
            // The same WebView and URL are also passed to the analytics SDK's JS bridge hook.
            JSHookAop.loadUrl(this, mUrl)
        }
    }

    /** 停止刷新动画 */
    private fun stopRefreshing() {
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout)!!.isRefreshing = false
    }

    /**
     * 更新下拉刷新启用状态
     * WebView滚动到顶部时才启用下拉刷新
     */
    private fun updateRefreshEnabled() {
        // For example, scrollY 0 enables refresh, while scrollY 120 disables it so a downward
        // swipe scrolls the page instead.
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout)!!.isEnabled =
            findViewById<MyWebView>(R.id.webview)!!.scrollY == 0
    }

    // ==================== URL 拦截 ====================

    /**
     * 拦截URL并执行对应操作
     *
     * 处理逻辑：
     * 1. 检测页面关闭信号（wlyxback / callbackWj）
     * 2. 根据启动标记（flag）选择URL解析方式
     * 3. 委托 TrainHtmlHelper 处理具体跳转逻辑
     *
     * @param url 请求的URL
     * @return true表示URL被拦截处理，false表示放行
     */
    private fun interceptUrl(url: String): Boolean {
        val uri = Uri.parse(url)

        // 页面关闭信号：包含 wlyxback 或 callbackWj 时关闭当前页面
        if (url.contains("wlyxback") || url.contains("callbackWj")) {
            finish()
            // Returning false means the URL is not reported as handled, even though the activity
            // is finishing.
            return false
        }

        // Any flag other than the two modes lets the URL load normally.
        return when (flag) {
            MODE_PROJECT -> {
                // 项目模式：读取 projectId 交由 TrainHtmlHelper 处理
                val projectId = intent.getStringExtra("projectId")
                intent.getIntExtra("questionType", TYPE_PRIMARY)
                // Whatever handleUrl returns decides whether the WebView's load is cancelled.
                helper.handleUrl(url, projectId, TYPE_PRIMARY)
            }
            MODE_CALLBACK -> {
                // 回调模式：路径含 callback 时交由 TrainHtmlHelper 处理，否则放行
                if (uri != null && uri.path?.contains("callback") == true) {
                    helper.handleCallback(uri, TYPE_SECONDARY)
                } else {
                    false
                }
            }
            else -> false
        }
    }

    /** TrainHtmlHelper 实例，委托URL处理，延迟初始化 */
    private val helper: TrainHtmlHelper by lazy { TrainHtmlHelper(this) }

    // ==================== 生命周期 ====================

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is detached from its parent before teardown. Loading stops and JavaScript is
        // turned off before history is cleared, and destroy is called last, once children are
        // removed.
        findViewById<MyWebView>(R.id.webview)!!.apply {
            // 从父视图移除
            if (parent != null) {
                val container = parent as ViewGroup
                container.removeView(this)
            }
            stopLoading()
            settings.javaScriptEnabled = false
            clearHistory()
            removeAllViews()
            destroy()
        }
    }
}
