/*
 * Shows a web page whose URL and title arrive as intent extras, inside a pull-to-refresh layout.
 * The start helper puts the "url" and "title" extras on the intent, initData reads them back, and
 * onCreate sets the layout and loads the page. Pulling down reloads the same URL. When loading
 * reaches 100 percent, the spinner stops. Each scroll change turns refresh on only while the page
 * sits at its top. onDestroy detaches the WebView and destroys it.
 */
package com.zalvodex.guorentong.artteach.wxapi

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
import util.LogUtils

class OtherPayActivity : CommonBaseActivity() {

    /**
     * Holds the "url" extra from initData. loadPageUrl reads it, so it must be set before the
     * first load, and an empty value skips loading entirely.
     */
    private lateinit var mUrl: String
    /**
     * Created on first access, added to refreshLayout in initView, and destroyed in onDestroy.
     */
    private val webView by lazy { MyWebView(this) }

    companion object {

        /**
         * The extra keys "url" and "title" must match the ones initData reads back.
         */
        private fun startWithExtras(context: Context, intent: Intent, url: String, title: String) {
            intent.apply {
                putExtra("url", url)
                putExtra("title", title)
            }
            context.startActivity(intent)
        }

        fun start(context: Context, url: String, title: String) =
            startWithExtras(context, Intent(context, OtherPayActivity::class.java), url, title)

        private fun reloadPage(activity: OtherPayActivity) {
            activity.loadPageUrl()
        }

        // 仅在网页滚动到顶部时允许下拉刷新
        private fun updateRefreshEnabled(activity: OtherPayActivity) {
            activity.refreshLayout.isEnabled = activity.webView.scrollY == 0
        }

        private fun onProgressChanged(activity: OtherPayActivity, view: WebView, progress: Int) {
            // Only full progress stops the spinner, so a pull-to-refresh keeps spinning until the
            // reloaded page finishes.
            if (progress == 100) activity.stopRefreshing()
        }
    }

    override fun initData() {
        val title = intent.getStringExtra("title")
        // The !! throws if the activity was started without a "url" extra, and the same holds for
        // "title" on the next line.
        mUrl = intent.getStringExtra("url")!!
        initTitleBar(title!!)
    }

    override fun initView() {
        // Refresh starts disabled, and the scroll listener turns it on once the page is at its
        // top.
        refreshLayout.isEnabled = false
        refreshLayout.isRefreshing = false
        refreshLayout.addView(webView)
        refreshLayout.setColorSchemeResources(R.color.colorPrimary)
        // The spinner scales in and comes to rest 360 pixels from the top.
        refreshLayout.setProgressViewEndTarget(true, 360)
        refreshLayout.setOnRefreshListener { reloadPage(this) }

        webView.settings.javaScriptEnabled = true
        webView.settings.allowFileAccess = false
        webView.settings.allowFileAccessFromFileURLs = false
        webView.settings.allowUniversalAccessFromFileURLs = false

        webView.setChangeStatusListener { updateRefreshEnabled(this) }
        webView.setMyOnProgressChangListener { view, progress -> onProgressChanged(this, view, progress) }

        webView.webViewClient = LoggingWebViewClient()
    }

    override fun initListeners() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_train_html)
        loadPageUrl()
    }

    override fun onDestroy() {
        super.onDestroy()
        webView.apply {
            // The WebView is removed from its parent before it is destroyed, so the layout no
            // longer holds a destroyed view.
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

    private fun loadPageUrl() {
        if (mUrl.isEmpty()) return
        webView.loadUrl(mUrl)
        // Reports the same URL load to the Sensors Data JS hook.
        JSHookAop.loadUrl(webView, mUrl)
    }

    private fun stopRefreshing() {
        refreshLayout.isRefreshing = false
    }

    class LoggingWebViewClient : WebViewClient() {
        /**
         * Any SSL error cancels the load instead of proceeding.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, e: SslError?) = handler.cancel()
        /**
         * Returning false lets the WebView load the URL itself instead of handing it to another
         * app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String) = false
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            LogUtils.e("OtherPayActivity", "shouldOverrideUrlLoading:request:" + request?.url)
            return false
        }
    }
}
