/*
 * Shows a payment web page in a WebView inside a pull-to-refresh layout and hands links with a
 * non-web scheme to other apps. Callers use start, which puts "url" and "title" into the Intent.
 * initData reads them into mUrl and the title bar, and loadPageUrl loads mUrl. The refresh layout
 * works only while the page is scrolled to the top, a pull reloads the page, and the spinner stops
 * when progress reaches 100.
 */
package com.zalvodex.guorentong.studyhome.wxapi

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.util.LogUtils2

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView

import kotlinx.android.synthetic.main.activity_train_html.*

/**
 * @description：其他类型支付支付
 */

class OtherPayActivity : CommonBaseActivity() {
    // Assigned in initData from the "url" extra; as a lateinit property it throws if read before
    // that assignment.
    lateinit var mUrl:String
    companion object {
        /**
         * 统一H5支付跳转
         */
        private fun launchActivity(context: Context, intent: Intent, url: String, title: String) {
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }

        /**
         * 统一H5支付跳转
         */
        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, OtherPayActivity::class.java)
            launchActivity(context, intent, url, title)
        }
    }



    // Built lazily with this Activity as its context, so initView, loadPageUrl and onDestroy all
    // act on one instance.
    private val webView: MyWebView by lazy { MyWebView(this) }


    /**
     * 加载页面H5
     */
    private fun loadPageUrl() {
        // An empty url loads nothing; otherwise the same url goes to the WebView and then to
        // JSHookAop.loadUrl.
        if (mUrl.isEmpty()) {
            return
        }
        webView.loadUrl(mUrl)
        JSHookAop.loadUrl(webView, mUrl)
    }


    /**
     * 停止刷新
     */
    private fun stopRefreshing() {
        (refreshLayout as SwipeRefreshLayout).isRefreshing = false
    }

    override fun initView() {
        (refreshLayout as SwipeRefreshLayout).run {
            // Refresh starts disabled, and the status listener below enables it only when scrollY
            // is 0, so a pull mid-page scrolls the WebView instead of reloading.
            isEnabled = false
            isRefreshing = false
            addView(webView)
            setColorSchemeResources(R.color.colorPrimary)
            setProgressViewEndTarget(true, 360)
            setOnRefreshListener {

                loadPageUrl()
            }
        }

        webView.run {
            settings.javaScriptEnabled = true
            settings.allowFileAccess = false
            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false
            setChangeStatusListener {
                (refreshLayout as SwipeRefreshLayout).isEnabled = scrollY == 0
            }
            // A spinner started by a pull is cleared only when loading reaches 100.
            setMyOnProgressChangListener { _, newProgress ->
                if (newProgress == 100) {
                    stopRefreshing()
                }
            }
            webViewClient = SafeWebViewClient()

        }

    }

    override fun initListeners() {
    }

    override fun initData() {
        val title = intent.getStringExtra("title")
        // Both extras are required, because a missing url or title makes the !! throw.
        mUrl = intent.getStringExtra("url")!!
        initTitleBar(title!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_train_html)
        // This load reads mUrl, so initData must already have assigned it.
        loadPageUrl()
    }

    public override fun onDestroy() {
        super.onDestroy()
        // The WebView is detached from its parent before it is stopped and destroyed.
        if (webView.parent != null) {
            (webView.parent as ViewGroup).removeView(webView)
        }
        webView.stopLoading()
        webView.settings.javaScriptEnabled = false
        webView.clearHistory()
        webView.removeAllViews()
        webView.destroy()
    }

    class SafeWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return false
        }

        /**
         * A certificate error cancels the load rather than proceeding.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
            handler.cancel()
        }

        /**
         * Links with a non-web scheme open in the app that handles them; the WebView opens the rest
         * itself.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            LogUtils2.e("OtherPayActivity","shouldOverrideUrlLoading:request:${request?.url}")
            val uri = request?.url
            val scheme = uri?.scheme?.lowercase()
            if (uri != null && scheme != null && scheme != "http" && scheme != "https") {
                try {
                    view?.context?.startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: ActivityNotFoundException) {
                    LogUtils2.e("OtherPayActivity", "no app for: $uri")
                }
                // Returns true even when no app took the link, so the WebView never loads a scheme
                // it cannot show.
                return true
            }
            return false
        }
    }

}
