/*
 * Shows a payment page in a WebView inside a pull-to-refresh layout. The URL and title arrive as
 * intent extras written by start, and initData copies them into mUrl and the title bar; onCreate
 * sets the layout and then loads mUrl, so mUrl must already be set by then. The WebView is created
 * lazily, added to refreshLayout in initView, and torn down in onDestroy. Scroll events allow
 * pulling only at the top, a pull reloads the starting URL rather than the current page, and the
 * spinner stops once page progress reaches 100.
 */
package com.zalvodex.guorentong.partybuilding.wxapi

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

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView

import kotlinx.android.synthetic.main.activity_train_html.refreshLayout

class OtherPayActivity : CommonBaseActivity() {

    override fun initData() {
        val mTitle = intent.getStringExtra("title")
        // The !! throws if the extra is missing; start always writes both extras.
        mUrl = intent.getStringExtra("url")!!
        setTitleBar(mTitle!!)
    }

    override fun initView() {
        refreshLayout.isEnabled = false
        refreshLayout.isRefreshing = false
        refreshLayout.addView(webView)
        refreshLayout.setColorSchemeResources(R.color.colorPrimary)
        // Scales the spinner as it appears and sets its resting offset to 360 pixels.
        refreshLayout.setProgressViewEndTarget(true, 360)
        refreshLayout.setOnRefreshListener {
            onRefresh()
        }
        webView.settings.javaScriptEnabled = true
        // File access is turned off, so the page can't read local files through file URLs even
        // though JavaScript is on.
        webView.settings.setAllowFileAccess(false)
        webView.settings.setAllowFileAccessFromFileURLs(false)
        webView.settings.setAllowUniversalAccessFromFileURLs(false)
        webView.setChangeStatusListener {
            onScrolled()
        }
        webView.setMyOnProgressChangListener { webView, newProgress ->
            onProgressChanged(webView, newProgress)
        }
        webView.webViewClient = PayWebViewClient()

    }


    companion object {

        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, OtherPayActivity::class.java)
            putExtrasAndStart(context, intent, url, title)
        }

        private fun putExtrasAndStart(context: Context, intent: Intent, url: String, title: String) {
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    class PayWebViewClient : WebViewClient() {
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
            // Any certificate error aborts the load instead of proceeding, so a page with an
            // invalid certificate is not shown.
            handler.cancel()
        }

        /**
         * Returning false lets the WebView load every link itself instead of handing it to another
         * app; this overload serves older Android versions and the request overload below serves
         * newer ones.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return false
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            LogUtils2.e("OtherPayActivity", "shouldOverrideUrlLoading:request:${request?.url}")
            return false
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_train_html)
        loadPage()
    }

    override fun initListeners() {

    }




    private fun onRefresh() {
        loadPage()
    }


    // Pull-to-refresh only while the page is scrolled to the top
    private fun onScrolled() {
        refreshLayout.isEnabled = webView.scrollY == 0
    }


    private fun onProgressChanged(view: WebView, newProgress: Int) {
        if (newProgress == 100) {
            stopRefreshing()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view from refreshLayout before destroy so the layout does not keep a
        // destroyed view.
        if (webView.parent != null) {
            val parent = webView.parent as ViewGroup
            parent.removeView(webView)
        }
        webView.stopLoading()
        webView.settings.javaScriptEnabled = false
        webView.clearHistory()
        webView.removeAllViews()
        webView.destroy()
    }

    private val webView by lazy {
        MyWebView(this)
    }

    private lateinit var mUrl: String;
    /**
     * Reads the lateinit mUrl, so calling this before initData throws
     * UninitializedPropertyAccessException; an empty URL loads nothing.
     */
    private fun loadPage() {
        if (mUrl.isEmpty()) {
            return
        }
        webView.loadUrl(mUrl)
    }
    private fun stopRefreshing() {
        refreshLayout.isRefreshing = false
    }
}
