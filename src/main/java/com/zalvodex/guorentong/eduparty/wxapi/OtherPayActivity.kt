/*
 * Shows a web page in a WebView that sits inside a pull-to-refresh layout, opened through
 * Launcher.start with the URL and title as intent extras. initData reads the extras into mUrl and
 * the title bar, initView attaches and configures the WebView, and loadPage loads mUrl at creation
 * and on each pull. Scroll changes allow pulling only at the top of the page, and progress 100
 * hides the spinner. On destroy the view is detached and torn down.
 */
package com.zalvodex.guorentong.eduparty.wxapi

import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView
import kotlinx.android.synthetic.main.activity_train_html.*
import app.util.LogUtils2

class OtherPayActivity : CommonBaseActivity() {

    /**
     * Created on first access, so initView, loadPage and onDestroy all work on this one instance.
     */
    private val webView: MyWebView by lazy { MyWebView(this) }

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
        // Both extras are asserted non-null, so starting this activity without a url and a title
        // extra throws here.
        mUrl = intent.getStringExtra("url")!!
        initTitleBar(title!!)
    }

    override fun initView() {
        // Pulling starts disabled; updateRefreshEnabled turns it on only while the page is
        // scrolled to the top.
        refreshLayout.isEnabled = false
        refreshLayout.isRefreshing = false
        refreshLayout.addView(webView)
        refreshLayout.setColorSchemeResources(R.color.colorPrimary)
        refreshLayout.setProgressViewEndTarget(true, 360)
        refreshLayout.setOnRefreshListener { onRefresh() }

        webView.settings.run {
            javaScriptEnabled = true
            allowFileAccess = false
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
        }
        webView.setChangeStatusListener { updateRefreshEnabled() }
        webView.setMyOnProgressChangListener { _: WebView?, progress: Int ->
            onPageProgress(progress)
        }
        // Returning false from both overloads keeps every navigation inside this WebView, and any
        // SSL error cancels that load instead of proceeding.
        webView.webViewClient = object : WebViewClient() {

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
                handler.cancel()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                LogUtils2.e("OtherPayActivity","shouldOverrideUrlLoading:request:"+request?.url)
                return false
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }
        }
    }

    override fun initListeners() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_train_html)
        // mUrl must already be set by initData at this point, or the lateinit read in loadPage
        // throws.
        loadPage()
    }

    private fun onRefresh() {
        loadPage()
    }

    private fun updateRefreshEnabled() {
        // Example: scrollY 0 enables the pull gesture, while a scrolled page such as scrollY 120
        // disables it, so scrolling back up is not taken as a refresh.
        this.refreshLayout.isEnabled = this.webView.scrollY == 0
    }

    private fun onPageProgress( progress: Int) {
        if (progress == 100) {
            stopRefreshing()
        }
    }

    private fun loadPage() {
        if (mUrl.isNullOrEmpty()) {
            return
        }
        webView.run {
            loadUrl(mUrl)
            // Passes the same WebView and URL to the analytics SDK's JS bridge hook.
            JSHookAop.loadUrl(webView, mUrl)
        }
    }

    private fun stopRefreshing() {
        this.refreshLayout.isRefreshing = false
    }

    override fun onDestroy() {
        super.onDestroy()
        this@OtherPayActivity.webView.run {
            // Detaches from the refresh layout first so the view is out of the hierarchy before
            // destroy is called.
            if (this.parent != null) {
                val parentView: ViewGroup = this.parent as ViewGroup
                parentView.removeView(this)
            }

            stopLoading()
            settings.javaScriptEnabled = false
            clearHistory()
            removeAllViews()
            destroy()
        }
    }
}
