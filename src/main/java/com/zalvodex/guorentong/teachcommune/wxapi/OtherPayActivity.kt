/*
 * Shows a given URL in a web view placed inside a pull-to-refresh container, with the URL and
 * screen title passed as intent extras that the companion start helper builds. initData reads the
 * extras, and initView attaches and configures the web view. loadUrl then loads mUrl once at
 * creation and again on each refresh gesture. Pull-to-refresh is switched on only while the page
 * is scrolled to the top, and a spinner started by a pull stops once page progress reaches 100.
 * onDestroy detaches the view and tears it down.
 */
package com.zalvodex.guorentong.teachcommune.wxapi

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

class OtherPayActivity : CommonBaseActivity() {
    lateinit var mUrl: String
    /**
     * Created on first access, so initView, loadUrl and onDestroy all work on the same instance.
     */
    private val webView: MyWebView by lazy { MyWebView(this) }

    override fun initData() {
        var title = intent.getStringExtra("title")
        // Both extras are required and a missing one throws here; start always puts both, so
        // launching through it meets this.
        mUrl = intent.getStringExtra("url")!!
        setTitle(title!!)
    }

    override fun initView() {
        // Pulling stays off until the web view reports a status change and updateRefreshEnabled
        // finds it scrolled to the top.
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isEnabled = false
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false

        webView.let {
            findViewById<SwipeRefreshLayout>(R.id.refreshLayout).addView(it)
        }
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeResources(R.color.colorPrimary) // 设置刷新控件的颜色圈
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setProgressViewEndTarget(true, 360) // 设置刷新控件可以拉动的距离
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // 刷新事件
            loadUrl()
        }
        webView.apply {
            settings.javaScriptEnabled = true// webView 中js是否可用
            // File access is off in all three forms, so the loaded page cannot read local files
            // through file URLs.
            settings.allowFileAccess = false
            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false
            setChangeStatusListener {
                updateRefreshEnabled()
            }
            setMyOnProgressChangListener { view, newProgress -> onPageProgress(view, newProgress) }

            webViewClient = UrlWebViewClient()
        }


    }



    class UrlWebViewClient : WebViewClient() {

        /**
         * Any certificate error cancels the load rather than proceeding.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
            handler.cancel()
        }

        /**
         * Returning false lets the web view follow the navigation itself; the request-based
         * overload below does the same after logging the URL.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return false
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            LogUtils2.e("OtherPayActivity", "shouldOverrideUrlLoading:request:" + request?.url)
            return false
        }
    }

    override fun initListeners() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_train_html)
        loadUrl()
    }

    private fun updateRefreshEnabled() {
        webView.let {
            // 只有页面滚动到顶部时才允许下拉刷新
            findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isEnabled = it.scrollY == 0
        }

    }

    private fun onPageProgress(view: WebView?, progress: Int) {
        if (progress == 100) {
            stopRefreshing()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        webView.also {
            // The view is removed from the refresh layout before it is destroyed, so it does not
            // stay in the view hierarchy.
            if (it.parent != null)
                (it.parent as ViewGroup).removeView(it)

            it.stopLoading()// stopLoading
            it.settings.javaScriptEnabled = false

            it.clearHistory()
            it.removeAllViews()
            it.destroy()

        }


    }

    private fun loadUrl() {
        // An empty URL loads nothing; mUrl must already have been set by initData, or the lateinit
        // access throws.
        if (mUrl.isEmpty())
            return
        webView.also { webView ->
            webView.loadUrl(mUrl)
            JSHookAop.loadUrl(webView, mUrl)

        }
    }

    private fun stopRefreshing() {
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false

    }
    companion object {
        /**
         * Puts both the url and title extras that initData requires, then starts the activity from
         * the given context.
         */
        fun start(context: Context, url: String, title: String) =
                startActivityWithExtras(context, Intent(context, OtherPayActivity::class.java), url, title)

        private fun startActivityWithExtras(
                context: Context, intent: Intent,
                url: String, title: String
        ) {

            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

}
