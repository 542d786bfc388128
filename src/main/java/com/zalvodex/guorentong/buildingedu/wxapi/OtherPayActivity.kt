/*
 * Shows a web page in a WebView placed inside a pull-to-refresh layout, opened through
 * Launcher.start with a URL and a title as intent extras. initData reads those extras, initView
 * wires the refresh layout and the WebView, and loadPage loads mUrl, which must already be
 * assigned when onCreate calls it. The WebView's status-change callback re-checks whether refresh
 * is allowed, and its progress callback stops the spinner once a load reaches 100; onDestroy
 * detaches and releases the WebView.
 */
package com.zalvodex.guorentong.buildingedu.wxapi

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView

class OtherPayActivity :CommonBaseActivity() {
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    override fun clearViewCache() { viewCache.clear() }
    /**
     * Caches only views that were found: when findViewById returns null, the non-local return
     * exits with null before getOrPut stores anything, so a later call looks the id up again.
     */
    override fun findCachedView(resId: Int): View? = viewCache.getOrPut(resId) { findViewById(resId) ?: return null }
    private val webView: MyWebView by lazy { MyWebView(this) }


    lateinit var mUrl:String



    companion object Launcher {
        fun start(context: Context,url: String,title:String) {
            val intent = Intent(context, OtherPayActivity::class.java)
            startWithExtras(context, intent, url, title)
        }

        private fun startWithExtras(context: Context, intent: Intent,url: String,title: String) {
            intent.putExtra("url",url)
            intent.putExtra("title",title)
            context.startActivity(intent)
        }
    }
    override fun initData() {

        val title=intent.getStringExtra("title")
        // Both extras are required: a missing url or title throws a NullPointerException here, so
        // start is the expected way to open this screen.
        mUrl = intent.getStringExtra("url")!!
        initTitleBar(title!!)
    }
    override fun initListeners() {

    }
    override fun initView() {
        (findCachedView(R.id.refreshLayout) as SwipeRefreshLayout).isEnabled = false
        (findCachedView(R.id.refreshLayout) as SwipeRefreshLayout).isRefreshing = false

        (findCachedView(R.id.refreshLayout) as SwipeRefreshLayout).run {
            addView(webView)


            setColorSchemeResources(R.color.colorPrimary)
            setProgressViewEndTarget(true, 360)
            setOnRefreshListener { onRefreshRequested() }
        }
        webView.run {
            settings.javaScriptEnabled = true


            settings.allowFileAccess = false
            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false

            // Example: with scrollY 0 the swipe gesture refreshes the page; at scrollY 240 refresh
            // is disabled so the gesture scrolls the page instead.
            setChangeStatusListener { updateRefreshEnabled() }


            setMyOnProgressChangListener { webView, newProgress ->
                onLoadProgressChanged(webView, newProgress)
            }
            webViewClient = OtherPayWebViewClient()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_train_html)

        // mUrl is lateinit, so reaching this before initData has assigned it throws
        // UninitializedPropertyAccessException.
        loadPage()





    }

    private fun onRefreshRequested() = loadPage()

    // Pull-to-refresh only while the page is scrolled to the top
    private fun updateRefreshEnabled() {
        (findCachedView(R.id.refreshLayout) as SwipeRefreshLayout)
            .isEnabled = webView.scrollY == 0
    }

    private fun onLoadProgressChanged(webView: WebView?, newProgress: Int) {
        if (newProgress == 100) stopRefreshing()
    }

    private fun loadPage() {
        if (mUrl.isEmpty()) return
        webView.run {
            loadUrl(mUrl)
        }

    }

    private fun stopRefreshing() {
        (findCachedView(R.id.refreshLayout) as SwipeRefreshLayout).apply { isRefreshing = false }
    }

    override fun onDestroy() {
        super.onDestroy()

        webView.run {
            // Detach from the view hierarchy first, then stop work and clear state; destroy()
            // comes last because the WebView must not be used after it.
            parent?.let { (it as ViewGroup).removeView(this) }
            stopLoading()
            settings.javaScriptEnabled = false
            clearHistory()
            removeAllViews()
            destroy()
        }

    }


}
