/*
 * Shows a payment page in a WebView that sits inside a pull-to-refresh layout, with the title bar
 * text and URL taken from the extras that start puts on the intent. initData stores the URL in
 * mUrl, initView adds and configures the WebView, and loadPage loads mUrl both from onCreate and
 * on each refresh gesture. OtherPayWebViewClient lets the WebView load web and inline schemes
 * itself and hands every other scheme to an external app through ACTION_VIEW. onDestroy detaches
 * and tears down the WebView.
 */
package com.zalvodex.guorentong.parentsnetschool.wxapi

import android.content.ActivityNotFoundException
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
import app.util.LogUtils2
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView
import kotlinx.android.synthetic.main.activity_train_html.*

class OtherPayActivity:CommonBaseActivity() {
    // Created lazily on first access, which is either initView adding it to refreshLayout or
    // loadPage, so both reach the same instance.
    private val webView: MyWebView by lazy { MyWebView(this) }
    private lateinit var mUrl:String
    companion object {
        /**
         * Both extras are required, because initData reads them with !! and throws if either is
         * missing.
         */
        fun start(context: Context, url: String,title:String) {
            val intent = Intent(context, OtherPayActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    override fun initData() {
        val title = intent.getStringExtra("title")
        // mUrl is lateinit, so loadPage fails if it runs before this assignment.
        mUrl = intent.getStringExtra("url")!!
        initTitleBar(title!!)
    }
    override fun initView() {
        refreshLayout.isEnabled = false
        refreshLayout.isRefreshing = false
        refreshLayout.addView(webView)
        refreshLayout.setColorSchemeResources(R.color.colorPrimary)
        // Scales the spinner and sets its resting offset to 360 px.
        refreshLayout.setProgressViewEndTarget(true, 360)
        // A refresh reloads the launch URL, not whatever page the WebView has navigated to since.
        refreshLayout.setOnRefreshListener {
            loadPage()
        }
        webView.run {
            settings.javaScriptEnabled = true
            settings.allowFileAccess = false
            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false
            // Pull-to-refresh only when the page is scrolled to the top
            setChangeStatusListener{refreshLayout.isEnabled = scrollY == 0}
            // The spinner is only cleared once loading reaches 100, so a page that never finishes
            // leaves it showing.
            setMyOnProgressChangListener { _, newProgress ->
                if (newProgress == 100) {
                    stopRefreshing()
                }
            }
            webViewClient = OtherPayWebViewClient()
        }
    }
    class OtherPayWebViewClient: WebViewClient(){
        /**
         * Any certificate error cancels the request, so the page is not shown.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
            handler.cancel()
        }
        /**
         * Web links are loaded by the WebView itself; other schemes are handed to the app that
         * handles them. This overload and the request overload cover older and newer API levels.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return openExternal(view, url)
        }
        /**
         * On newer API levels this request form is used; a null request yields a null URL, which
         * openExternal rejects.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            LogUtils2.e("OtherPayActivity","shouldOverrideUrlLoading:request:${request?.url}")
            return openExternal(view, request?.url?.toString())
        }
        private fun openExternal(view: WebView?, url: String?): Boolean {
            if (view == null || url == null) return false
            val scheme = Uri.parse(url).scheme?.lowercase() ?: return false
            if (scheme in listOf("http", "https", "about", "data", "javascript", "file")) return false
            try {
                view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                LogUtils2.e("OtherPayActivity", "no app for scheme: $scheme")
            }
            // Returns true even when no app handled the scheme, so the WebView never tries to load
            // it.
            return true
        }

    }

    override fun initListeners() {
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_train_html)
        loadPage()
    }
    private fun loadPage() {
        // An empty URL loads nothing, and the spinner is not cleared.
        if (mUrl.isEmpty()) return
        webView.loadUrl(mUrl)
        JSHookAop.loadUrl(webView, mUrl)
    }
    override fun onDestroy() {
        super.onDestroy()
        webView.run {
            // Detached from refreshLayout before being stopped and destroyed; webView must not be
            // used after this.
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
}
