/*
 * Shows a payment page in a web view inside refreshLayout, opened through start with the URL and
 * title as intent extras. initData reads those extras, and initView adds the web view to the
 * layout and wires its listeners. loadPage loads mUrl; a pull-to-refresh reloads it, and reaching
 * full progress hides the spinner. onDestroy detaches and destroys the web view.
 */
package com.zalvodex.guorentong.bbmg.wxapi

import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.LogUtils2
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView
import kotlinx.android.synthetic.main.activity_train_html.*

class OtherPayActivity : CommonBaseActivity() {

    // Set from the "url" extra in initData; loadPage reads it, and because it is lateinit, reading
    // it before initData runs throws.
    lateinit var mUrl: String

    // Created on first access with this activity as context, so one instance is added to the
    // layout, loaded and destroyed.
    private val webView: MyWebView by lazy { MyWebView(this) }

    companion object {
        /**
         * initData reads both extras with !!, so the activity must be started here or with both
         * keys set.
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
        mUrl = intent.getStringExtra("url")!!
        setTitleBar(title!!)
    }

    override fun initView() {
        refreshLayout.isEnabled = false
        refreshLayout.isRefreshing = false
        refreshLayout.run {
            addView(this@OtherPayActivity.webView)
            setColorSchemeResources(R.color.colorPrimary)
            setProgressViewEndTarget(true, 360)
            setOnRefreshListener {
                loadPage()
            }
        }
        webView.run {
            settings.javaScriptEnabled = true
            settings.allowFileAccess = false
            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false
            // Pull-to-refresh is allowed only at the top of the page: scrollY 0 enables it, and
            // scrollY 120 disables it, so dragging inside a scrolled page scrolls instead of
            // reloading.
            setChangeStatusListener {
                refreshLayout.isEnabled = webView.scrollY == 0
            }
            setMyOnProgressChangListener { webView, progress ->
                if (progress == 100) {
                    stopRefreshing()
                }
            }
            webViewClient  = WebViewClientImpl()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_train_html)
        loadPage()
    }

    override fun onDestroy() {
        super.onDestroy()
        webView.run {
            // WebView.destroy expects a view already detached from the hierarchy, so it is removed
            // from its parent first.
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

    private fun stopRefreshing() {
        refreshLayout.isRefreshing = false
    }

    private fun loadPage() {
        if (mUrl.isEmpty()) {
            return
        }
        webView.run {
            loadUrl(mUrl)
            JSHookAop.loadUrl(this, mUrl)
        }
    }

    override fun initListeners() {

    }

    class WebViewClientImpl : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView,
            url: String
        ): Boolean {
            // Returning false lets the web view load each link itself.
            return false
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            LogUtils2.e("OtherPayActivity", "shouldOverrideUrlLoading:request:${request?.url}")
            return false
        }

        /**
         * The load is cancelled on any certificate error, so such pages never show.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
            handler.cancel()
        }
    }
}
