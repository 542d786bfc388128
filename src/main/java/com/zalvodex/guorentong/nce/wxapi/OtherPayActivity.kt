/*
 * Shows a payment web page in an in-app WebView inside a pull-to-refresh layout. The start helper
 * passes the url and title as extras, initData reads them, initView wires up the refresh layout
 * and the WebView, and onCreate sets the layout and loads the url. Pull-to-refresh works only
 * while the page is scrolled to the top, and the spinner stops when loading reaches 100 percent.
 * Views are found through a small id-to-view cache, and onDestroy detaches and tears down the
 * WebView.
 */
package com.zalvodex.guorentong.nce.wxapi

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
import log.LogUtils
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView

class OtherPayActivity: CommonBaseActivity() {

    /**
     * Set from the "url" extra in initData. loadPageUrl reads it, so it must be assigned before
     * any load.
     */
    private lateinit var pageUrl: String
    /**
     * Created on first access with this activity as its context, then added to the refresh layout
     * in initView.
     */
    private val webView by lazy { MyWebView(this) }

    companion object {
        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, OtherPayActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    override fun initData() {
        val title = intent.getStringExtra("title")
        // Both extras are asserted non-null, so an activity started without "url" or "title"
        // throws here.
        pageUrl = intent.getStringExtra("url")!!
        setTitle(title!!)
    }

    override fun initView() {
        (findCachedView(R.id.refreshLayout) as SwipeRefreshLayout).apply {
            // Pull-to-refresh starts disabled. The status listener turns it on once the page sits
            // at scroll position 0.
            isEnabled = false
            isRefreshing = false
        }
        (findCachedView(R.id.refreshLayout) as SwipeRefreshLayout).apply {
            addView(webView)
            setColorSchemeResources(R.color.colorPrimary)
            // The spinner scales in and settles 360 pixels from the top.
            setProgressViewEndTarget(true, 360)
            setOnRefreshListener { loadPageUrl() }
        }

        webView.settings.apply {
            javaScriptEnabled = true
            setAllowFileAccess(false)
            setAllowFileAccessFromFileURLs(false)
            setAllowUniversalAccessFromFileURLs(false)
        }

        //监听状态变化
        webView.setChangeStatusListener {
            (findCachedView(R.id.refreshLayout) as SwipeRefreshLayout).isEnabled =
                webView.scrollY == 0
        }

        // 加载进度回掉
        webView.setMyOnProgressChangListener { _, newProgress ->
            if (newProgress == 100) {
                hideRefreshing()
            }
        }
        webView.webViewClient= OtherPayWebViewClient();

    }

    class OtherPayWebViewClient: WebViewClient() {

        override fun shouldOverrideUrlLoading(
            view: WebView,
            url: String
        ): Boolean {
            // Returning false lets this WebView load each link itself instead of passing it to
            // another app.
            return false
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler,
            error: SslError?
        ) {
            // Any certificate error stops the load rather than going on with it.
            handler.cancel()
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // Logs each requested url, then lets the WebView load it.
            LogUtils.e("OtherPayActivity", "shouldOverrideUrlLoading:request:" + request?.url)
            return false
        }
    }

    private fun loadPageUrl() {
        // An empty url skips both the WebView load and the analytics bridge call.
        if (pageUrl.isEmpty()) {
            return
        }
        webView.loadUrl(pageUrl)
        // Passes the same WebView and url to the analytics bridge right after the load call.
        JSHookAop.loadUrl(webView, pageUrl)
    }

    private fun hideRefreshing() {
        (findCachedView(R.id.refreshLayout) as SwipeRefreshLayout).isRefreshing = false
    }
    override fun initListeners() {
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_train_html)
        loadPageUrl()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is removed from its parent before it is torn down, so the layout no longer
        // holds it.
        if (webView.parent != null) {
            (webView.parent as ViewGroup).removeView(webView)
        }
        webView.stopLoading()
        webView.settings.javaScriptEnabled = false
        webView.clearHistory()
        webView.removeAllViews()
        // destroy runs last, after loading stops and the history and child views are cleared.
        webView.destroy()
    }

    private val viewCache = mutableMapOf<Int, View>()
    override fun clearViewCache() = viewCache.clear()

    /**
     * Only lookups that find a view are cached. An id with no view returns null and is searched
     * again on the next call, while a found view comes from the map until clearViewCache empties
     * it.
     */
    override fun findCachedView(id: Int): View? {
        if (!viewCache.containsKey(id)) {
            findViewById<View?>(id)?.let { viewCache[id] = it }
        }
        return viewCache[id]
    }
}
