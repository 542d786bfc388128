/*
 * Shows a payment page in an in-app WebView placed inside a pull-to-refresh container. The start
 * helper passes the page address and title as intent extras, and initData reads them. The shared
 * mUrl must be set before loadUrl runs, or the lateinit read throws. Pull-to-refresh is allowed
 * only while the page is scrolled to the top, and it reloads the same address. The spinner stops
 * once loading reports 100 percent. PayWebViewClient keeps http and https navigation inside the
 * WebView, hands every other scheme to an external app, and cancels any page with an SSL error.
 */
package com.zalvodex.guorentong.bjteacher.wxapi

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import log.Logger2
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView

/**
 * 微信其他支付
 */
class OtherPayActivity  : CommonBaseActivity() {
    /**
     * Created on first access, so the view exists as soon as initView or loadUrl first touches it,
     * with no separate setup step.
     */
    private val webView: MyWebView by lazy {
        MyWebView(this)
    }
    private lateinit var mUrl: String
    companion object{
        /**
         * Both extras are later read with `!!`, so callers must always supply non-null values.
         */
        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, OtherPayActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }
    override fun initData() {
        val title = intent.getStringExtra("title")
        // A missing "url" extra throws here. An empty one is allowed, and loadUrl then loads
        // nothing.
        mUrl = intent.getStringExtra("url")!!
        initTitle(title!!)
    }

    override fun initView() {
        val refreshLayout = findCachedView(R.id.refreshLayout) as SwipeRefreshLayout
        // Refresh starts disabled, and the scroll listener below turns it on only while the page
        // is at the top.
        refreshLayout.isEnabled = false
        refreshLayout.isRefreshing = false
        refreshLayout.apply {
            addView(webView)
            // 设置 SwipeRefreshLayout 的进度条颜色
            setColorSchemeResources(R.color.colorPrimary)
            // 设置 SwipeRefreshLayout 进度条下拉的结束位置
            setProgressViewEndTarget(true, 360)

            // A pull reloads the current mUrl rather than re-reading the intent.
            setOnRefreshListener {
                loadUrl()
            }
        }
        webView.apply {
            settings.javaScriptEnabled = true
            settings.allowFileAccess = false
            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false
            webViewClient = PayWebViewClient()
            setChangeStatusListener {
                // 只有在 WebView 滚动到顶部时才允许刷新
                (findCachedView(R.id.refreshLayout) as SwipeRefreshLayout).isEnabled = webView.scrollY == 0
            }
            // Progress reaching 100 is the only place the refresh spinner is cleared, so a page
            // that never finishes keeps spinning.
            setMyOnProgressChangListener { _, newProgress ->
                if (newProgress == 100) {
                    stopRefreshing()
                }
            }
        }
    }

    override fun initListeners() {
    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_train_html)
        // Triggers the first load right after the layout is set.
        loadUrl()
    }

    /**
     * An empty address is skipped, so no blank page is loaded. The address is also passed to the
     * analytics hook after the WebView load.
     */
    private fun loadUrl() {
        if (mUrl.isEmpty()) {
            return
        }
        webView.loadUrl(mUrl)
        JSHookAop.loadUrl(webView, mUrl)
    }
    class PayWebViewClient : WebViewClient(){
        /**
         * The older string overload always returns false, which lets the WebView load every URL
         * itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return false
        }

        /**
         * This WebView loads http and https links and redirects itself. Links with any other
         * scheme are passed to the app that handles them.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            Logger2.e("OtherPayActivity", "shouldOverrideUrlLoading:request:${request?.url}")
            // A missing request or scheme falls back to false, so the WebView handles the load.
            val uri = request?.url ?: return false
            val scheme = uri.scheme ?: return false
            if (scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)) {
                return false
            }
            // Any other scheme, for example a payment app link, is opened through an ACTION_VIEW
            // intent.
            val context = view?.context ?: return false
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: ActivityNotFoundException) {
                Logger2.e("OtherPayActivity", "no app for:$uri")
            }
            // Returns true even when no app was found, so the WebView never tries to render the
            // non-web link itself.
            return true
        }

        override fun onReceivedSslError(view: WebView?,
                                        handler: SslErrorHandler, error:
                                        SslError?) {
            handler.cancel()//取消加载
        }
    }

    private fun stopRefreshing() {
        // 停止刷新动画
        val refreshLayout = findCachedView(R.id.refreshLayout) as SwipeRefreshLayout
        refreshLayout.isRefreshing = false
    }

    /**
     * The WebView is detached from its parent before it is stopped and destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        webView.apply {
            if (parent != null) {
                (parent as ViewGroup).removeView(this)
            }
            stopLoading()
            settings.javaScriptEnabled = false
            clearHistory()
            removeAllViews()
            destroy()
        }
    }

    private val viewCache6 = mutableMapOf<Int, View>()
    
    override fun clearViewCache() {
        viewCache6.clear()
    }
    
    override fun findCachedView(id: Int): View? {
        // The non-local return skips caching when the view is not found, so a later call looks it
        // up again.
        return viewCache6.getOrPut(id) { findViewById(id) ?: return null }
    }
    
}
