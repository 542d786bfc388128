/*
 * Shows a questionnaire or training web page from the intent's url in a WebView, with
 * pull-to-refresh. initData reads the extras, initView configures the refresh layout and WebView,
 * and loadPage loads the url. The WebViewClient sends each navigation to handleUrl. A completion
 * marker in the url shows a toast and closes the screen; otherwise, depending on flag, the url may
 * be handed to TrainHtmlHelper, which decides whether it is consumed. onDestroy detaches and
 * destroys the WebView.
 */
package com.zalvodex.guorentong.myapplication.project.questionnaire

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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.comment.TrainHtmlHelper
import app.util.CommonUtils
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView

/**
 * @description:问卷调查
 */
class ProjectTrainWebActivity : CommonBaseActivity() {
    /**
     * Set from the "url" extra in initData; loadPage throws UninitializedPropertyAccessException
     * if it runs before this is assigned.
     */
    lateinit var url: String
    /**
     * Chooses how handleUrl routes navigations; FLAG_NORMAL is used when the extra is absent.
     */
    var flag = FLAG_NORMAL

    /**
     * Built only when a navigation first reaches the helper.
     */
    private val helper: TrainHtmlHelper by lazy { TrainHtmlHelper(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_project_train_web)

        loadPage()
    }

    override fun initData() {
        val title = intent.getStringExtra("title")
        // The !! here and on title throw if the activity is started without those extras; start
        // always supplies both.
        this.url = intent.getStringExtra("url")!!
        flag = intent.getIntExtra("flag", FLAG_NORMAL)

        showTitleLayout(title!!)
    }

    override fun initView() {
        val layout = findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        layout.setColorSchemeResources(R.color.colorPrimary)
        // Places the spinner's resting position 360 px from the top, with scaling enabled.
        layout.setProgressViewEndTarget(true, 360)
        layout.setOnRefreshListener {
            loadPage()
        }

        val b = findViewById<MyWebView>(R.id.webview)
        b.settings.javaScriptEnabled = true
        b.settings.domStorageEnabled = true
        b.settings.allowFileAccess = false
        b.settings.allowFileAccessFromFileURLs = false
        b.settings.allowUniversalAccessFromFileURLs = false
        // Refresh is enabled only at scroll position 0, so a pull inside a scrolled page scrolls
        // the page instead of reloading it.
        b.setChangeStatusListener {
            layout.isEnabled = b.scrollY == 0
        }
        b.setMyOnProgressChangListener { view, newProgress ->
            if (newProgress == 100) stopRefreshing()
        }
        b.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler,
                error: SslError?
            ) {
                // Aborts any page with a certificate error instead of continuing the load.
                handler.cancel() //取消加载https错误的页面
            }

            // Older callback: a true result from handleUrl consumes the navigation; otherwise the
            // default behavior applies.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val canCallable = handleUrl(url)
                return canCallable || super.shouldOverrideUrlLoading(view, url)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val url = request?.url?.toString()
                // A null request or url falls through to the default behavior.
                if (url != null && handleUrl(url)) return true

                return super.shouldOverrideUrlLoading(view, request)
            }
        }
    }

    override fun initListeners() {
    }

    /**
     * Returns true when the navigation is consumed. Example: with flag 1 and path "/a/b", neither
     * branch applies and false lets the WebView load the url.
     */
    private fun handleUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        val path = uri.path
        if (url.contains("wlyxback") || url.contains("callbackWj")) {
            CommonUtils.showToast(this@ProjectTrainWebActivity, "提交成功")
            finish()
            return false
        } else {
            if (flag == FLAG_NORMAL) {
                val projectId = intent.getStringExtra("projectId")
                val questionType = intent.getIntExtra("questionType", TYPE_NORMAL)
                return helper.handleUrl(url, projectId, TYPE_NORMAL)
            } else if (flag == FLAG_CALLBACK && path != null && path.contains("callback")) {
                return helper.handleCallback(uri, TYPE_CALLBACK)
            }
        }

        return false
    }

    private fun loadPage() {
        if (url.isEmpty()) return
        val b = findViewById<MyWebView>(R.id.webview)
        b.loadUrl(url)
        // Also reports the load to the Sensors Analytics JS bridge hook.
        JSHookAop.loadUrl(b, url)
    }

    private fun stopRefreshing() {
        val layout = findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        layout.isRefreshing = false
    }

    override fun onDestroy() {
        super.onDestroy()
        val webview = findViewById<MyWebView>(R.id.webview)
        // Detaches the WebView from its parent before it is destroyed.
        if (webview.parent != null) {
            val parent = webview.parent as ViewGroup
            parent.removeView(webview)
        }
        webview.stopLoading()
        webview.settings.javaScriptEnabled = false
        webview.clearHistory()
        webview.removeAllViews()
        webview.destroy()
    }

    companion object {
        const val FLAG_NORMAL = 0
        const val FLAG_CALLBACK = 1

        const val TYPE_NORMAL = 0
        const val TYPE_CALLBACK = 1

        /**
         * Puts the three extras that initData reads, then starts the activity from the given
         * context.
         */
        private fun startWithExtras(context: Context, intent: Intent, url: String, title: String, flag: Int) {
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            intent.putExtra("flag", flag)
            context.startActivity(intent)
        }

        fun start(context: Context, url: String, title: String, flag: Int) {
            val intent = Intent(context, ProjectTrainWebActivity::class.java)
            startWithExtras(context, intent, url, title, flag)
        }
    }
}
