/*
 * Shows a payment web page in a WebView placed inside a pull-to-refresh layout, with the page
 * address and title taken from the launching intent. start puts "url" and "title" extras on the
 * intent. initData reads them into mUrl and the title bar, and onCreate sets the layout and loads
 * mUrl. initView wires the refresh gesture, the scroll listener and the progress listener to the
 * same lazily created WebView. Views in the layout are looked up through findCachedView, and
 * onDestroy detaches and destroys the WebView.
 */
package com.zalvodex.guorentong.greencollege.wxapi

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
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView
import util.LogUtils

class OtherPayActivity : CommonBaseActivity(){

    /**
     * 初始化view
     */
    override fun initView() {
        (findCachedView(R.id.refreshLayout) as SwipeRefreshLayout).isEnabled = false
        (findCachedView(R.id.refreshLayout) as SwipeRefreshLayout).isRefreshing = false
        //设置下拉刷新
        (findCachedView(R.id.refreshLayout) as SwipeRefreshLayout).addView(webView)
        (findCachedView(R.id.refreshLayout) as SwipeRefreshLayout).setColorSchemeResources(R.color.colorPrimary)
        (findCachedView(R.id.refreshLayout) as SwipeRefreshLayout).setProgressViewEndTarget(true, 360)
        (findCachedView(R.id.refreshLayout) as SwipeRefreshLayout).setOnRefreshListener { loadUrl() }

        // JavaScript is on, while file access and file-URL access to other origins are turned off
        // for every page loaded here.
        webView.settings.javaScriptEnabled = true
        webView.settings.allowFileAccess = false
        webView.settings.allowFileAccessFromFileURLs = false
        webView.settings.allowUniversalAccessFromFileURLs = false

        //滚动到顶部时才允许下拉刷新
        webView.setChangeStatusListener { updateRefreshEnabled() }

        //设置Web加载进度
        webView.setMyOnProgressChangListener { view, newProgress ->
            if (newProgress == 100) { //加载成功
                // Progress 100 ends the spinner that a pull-to-refresh started; loadUrl itself
                // never turns the spinner on.
                stopRefreshing()
            }
        }

        // Cancels loads on certificate errors and keeps every navigation inside this WebView.
        webView.webViewClient = OtherPayWebViewClient()
    }

    /**
     * 更新刷新控件的状态
     */
    private fun updateRefreshEnabled() {
        (findCachedView(R.id.refreshLayout) as SwipeRefreshLayout).isEnabled = webView.scrollY == 0
    }

    /**
     * 初始化view的数据状态
     */
    override fun initData() {
        val title = intent.getStringExtra("title")
        // Both extras must be present: a missing "url" or "title" throws NullPointerException here
        // or on the next line. mUrl is lateinit, so a loadUrl before this assignment throws.
        mUrl = intent.getStringExtra("url")!!
        initTitleBar(title!!)
    }

    /**
     * 加载布局并开始加载页面
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_train_html)
        loadUrl()
    }

    /**
     * 设置view的监听
     */
    override fun initListeners() {}

    private fun loadUrl() {
        // An empty url loads nothing, on first load and on pull-to-refresh alike.
        if (mUrl.isEmpty()) return
        webView.loadUrl(mUrl)
        JSHookAop.loadUrl(webView, mUrl)
    }

    class OtherPayWebViewClient : WebViewClient() {
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
            // Any SSL error cancels the load instead of proceeding.
            handler.cancel()
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Returning false lets the WebView load the url itself instead of handing it
            // elsewhere.
            return false
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Logs the requested url, then lets the WebView load it.
            LogUtils.e("OtherPayActivity", "shouldOverrideUrlLoading:request:" + request?.url)
            return false
        }
    }

    /*******
     * 下拉刷新结束
     */
    private fun stopRefreshing() {
        (findCachedView(R.id.refreshLayout) as SwipeRefreshLayout).isRefreshing = false
    }

    /**
     * 销毁时释放WebView
     */
    public override fun onDestroy() {
        // Reading webView here creates one through the lazy delegate if nothing touched it
        // earlier.
        super.onDestroy()
        // The view is detached from the refresh layout before it is destroyed.
        if (webView.parent != null) {
            val parent = webView.parent as ViewGroup
            parent.removeView(webView)
        }
        // Loading is stopped and JavaScript switched off before history and child views are
        // cleared and destroy is called.
        webView!!.stopLoading()
        webView.settings.javaScriptEnabled = false
        webView.clearHistory()
        webView.removeAllViews()
        webView.destroy()
    }

    lateinit var mUrl: String
    private fun getWebView(): MyWebView {

        return MyWebView(this)
    }

    /**
     * Created on first access, so initView, loadUrl and onDestroy all work on one instance.
     */
    private val webView by lazy {
        getWebView()
    }

    companion object {
        /**
         * title may be null here, but initData throws if the extra is missing.
         */
        private fun startAc(context: Context, intent: Intent, url: String, title: String?) {

            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }

        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, OtherPayActivity::class.java)
            startAc(context, intent, url, title)
        }
    }

    private var viewCache = mutableMapOf<Int, View?>()
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * getOrPut treats a null entry as absent, so an id with no view is looked up again on each
     * call, while found views are reused until clearViewCache.
     */
    fun findCachedView(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }
}
