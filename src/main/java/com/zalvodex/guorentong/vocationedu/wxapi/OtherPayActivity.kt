/*
 * Shows a URL passed in by the caller in a lazily built web view placed inside a pull-to-refresh
 * layout, with a screen title also passed in. The launcher puts url and title into the intent, and
 * initData reads them into mUrl and the title bar. initView moves the web view into refreshLayout
 * and wires its scroll and progress callbacks, and onCreate sets the layout and starts the first
 * load. A pull reloads mUrl, reaching full progress stops the spinner, and onDestroy detaches and
 * tears down the web view.
 */
package com.zalvodex.guorentong.vocationedu.wxapi

import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.view.ViewGroup

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView

import kotlinx.android.synthetic.main.activity_train_html.*

import app.util.LogUtils2

class OtherPayActivity : CommonBaseActivity() {
    /**
     * Lazy, so the web view is only built when first used, by which time the activity can serve as
     * its context.
     */
    private val webViewLazy = lazy { MyWebView(this) }
    private val webView: MyWebView
        get() = webViewLazy.value
    /**
     * Set in initData; reading it before then throws UninitializedPropertyAccessException, so
     * loadUrl depends on initData having run.
     */
    lateinit var mUrl: String

    companion object Launcher {
        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, OtherPayActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    override fun initData() {
        val title = intent.getStringExtra("title")
        // The !! throws if the activity was started without a "url" extra, as can happen when it
        // is not opened through start.
        mUrl = intent.getStringExtra("url")!!
        setTitleName(title!!)
    }

    private fun onRefreshRequested() {
        loadUrl()
    }

    private fun updateRefreshEnabled() {
        // Allows a pull only while the page is scrolled to the top; at scrollY 120, for example,
        // it is disabled, so a downward drag scrolls the page instead.
        refreshLayout.isEnabled = webView.scrollY == 0
    }

    private fun onPageProgressChanged(webView: WebView?, progress: Int) {
        // Only a value of exactly 100 clears the spinner; partial progress leaves it running.
        if (progress == 100) {
            stopRefreshing()
        }
    }

    private fun loadUrl() {
        if (mUrl.isEmpty()) {
            return
        }
        webView.apply {
            loadUrl(mUrl)
            // After the real load, the same view and URL are passed to the Sensors Analytics JS
            // bridge hook.
            JSHookAop.loadUrl(this, mUrl)
        }
    }

    private fun stopRefreshing() {
        refreshLayout.isRefreshing = false
    }

    override fun initView() {
        // Pulling starts disabled and is turned on only when the scroll listener reports the page
        // at the top.
        refreshLayout.isEnabled = false
        refreshLayout.isRefreshing = false
        refreshLayout.apply {
            addView(webView)
            setColorSchemeResources(R.color.colorPrimary)
            // The spinner is scaled while it travels and stops 360 pixels from the top.
            setProgressViewEndTarget(true, 360)
            setOnRefreshListener { onRefreshRequested() }
        }
        webView.apply {
            settings.javaScriptEnabled = true
            settings.allowFileAccess = false
            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false
            setChangeStatusListener { updateRefreshEnabled() }
            setMyOnProgressChangListener { view, newProgress ->
                onPageProgressChanged(view, newProgress)
            }
            webViewClient = OtherPayWebViewClient()
        }
    }

    override fun initListeners() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_train_html)
        loadUrl()
    }

    override fun onDestroy() {
        super.onDestroy()
        webView.apply {
            webView.run {
                // 如果父布局不为空，则会把webView从父布局中移除
                if (parent != null) {
                    (parent as ViewGroup).removeView(webView)
                }
                // 停止加载web资源
                webView.stopLoading()
                settings.javaScriptEnabled = false
                // 清除历史数据
                webView.clearHistory()
                // 移除子视图
                webView.removeAllViews()
                // 销毁webView
                webView.destroy()
            }
        }
    }

    class OtherPayWebViewClient : WebViewClient() {
        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler,
            error: SslError?
        ) {
            // Any SSL error cancels the load instead of continuing with the certificate.
            handler.cancel()
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Returning false lets the web view follow the link itself, so navigation stays on
            // this screen.
            return false
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            LogUtils2.e("OtherPayActivity", "shouldOverrideUrlLoading:request:${request?.url}")
            // The same applies as in the older overload: the request is logged and then loaded in
            // place.
            return false
        }
    }
}
