/*
 * Shows another payment method's page in a WebView under a title. start puts the "url" and "title"
 * extras into the intent, initData reads them, and onCreate loads the url right after setting the
 * layout. The WebView is added to the swipe-refresh layout. Pull-to-refresh is allowed only while
 * the page is scrolled to the top and reloads the same url. The spinner is cleared when progress
 * reaches 100, and onDestroy detaches and destroys the WebView.
 */
package com.zalvodex.guorentong.myapplication.wxapi

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView
import kotlinx.android.synthetic.main.activity_train_html.*

/**
 * @Description: 其它支付方式
 */
class OtherPayActivity : CommonBaseActivity() {
    // Lazy, so the WebView is built on first use in initView, not during construction.
    private val webView by lazy {
        MyWebView(this)
    }

    // This must be set by initData before loadInitialUrl runs, or reading the lateinit property
    // throws.
    private lateinit var url: String

    companion object Launcher {
        private fun putExtrasAndStart(context: Context, intent: Intent, url: String, title: String) {
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }

        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, OtherPayActivity::class.java)
            putExtrasAndStart(context, intent, url, title)
        }
    }

    override fun initData() {
        val mTitle = intent.getStringExtra("title")
        // A missing extra throws here. An empty url is accepted but never loaded, because
        // loadInitialUrl skips it.
        url = intent.getStringExtra("url")!!
        showTitleLayout(mTitle!!)
    }

    override fun initView() {
        // The gesture starts disabled and is turned on by the status listener only when scrollY is
        // 0.
        refreshLayout.isEnabled = false
        refreshLayout.isRefreshing = false
        refreshLayout.addView(webView)
        refreshLayout.setColorSchemeResources(R.color.colorPrimary)
        refreshLayout.setProgressViewEndTarget(true, 360)
        refreshLayout.setOnRefreshListener { loadInitialUrl() }
        webView.settings.javaScriptEnabled = true
        webView.settings.allowFileAccess = false
        webView.settings.allowFileAccessFromFileURLs = false
        webView.settings.allowUniversalAccessFromFileURLs = false
        webView.setChangeStatusListener {
            // 只有滚动到顶部时才允许下拉刷新
            refreshLayout.isEnabled = webView.scrollY == 0
        }
        // The progress callback ends both the pull-to-refresh reload and the spinner.
        webView.setMyOnProgressChangListener { _, newProgress ->
            if (newProgress == 100) stopRefreshing()
        }
        // This client keeps http and https in the WebView, hands other schemes to outside apps and
        // cancels the load on any SSL error.
        webView.webViewClient = OtherPayWebViewClient()
    }

    private fun stopRefreshing() {
        refreshLayout.isRefreshing = false
    }

    private fun loadInitialUrl() {
        if (url.isEmpty()) return

        webView.loadUrl(url)
        // The same url is also passed to the analytics JS hook, so the page is tracked.
        JSHookAop.loadUrl(webView, url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_train_html)
        loadInitialUrl()
    }

    override fun initListeners() {

    }

    // Detaching comes first and destroy comes last, because the WebView cannot be used after
    // destroy.
    override fun onDestroy() {
        super.onDestroy()
        // 1、将 WebView 从布局中移除
        if (webView.parent != null) {
            // This cast holds because the view's only parent is refreshLayout, which is a
            // ViewGroup.
            val parent = webView.parent as ViewGroup
            parent.removeView(webView)
        }

        // 2、停止加载并禁用 JavaScript
        webView.stopLoading()
        webView.settings.javaScriptEnabled = false


        // 3、清理历史记录
        webView.clearHistory()  // 清除浏览历史
        webView.removeAllViews()  // 移除所有子 View

        // 4、彻底销毁 WebView
        webView.destroy()
    }

}
