/*
 * Shows a payment page in a WebView whose URL and title arrive as Intent extras set by start.
 * initData reads the extras, and initView nests the lazily created WebView inside a
 * SwipeRefreshLayout and wires its listeners. onCreate makes the first load through loadUrl, and
 * the refresh gesture reloads through the same method. The spinner is usable only while the page
 * sits at the top and is cleared at full progress. onDestroy detaches and tears down that same
 * WebView.
 */
package com.zalvodex.guorentong.civil.wxapi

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
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView

class OtherPayActivity : CommonBaseActivity() {
	private val webView: MyWebView by lazy { MyWebView(this) }
	lateinit var mUrl: String
	override fun initData() {
		val title = intent.getStringExtra("title")
		// Both extras are read with !!, so launching without them throws; start always supplies
		// both.
		mUrl = intent.getStringExtra("url")!!
		initTitleBar(title!!)
	}

	override fun initListeners() {
	}

	override fun initView() {
		val refreshLayoutRef: SwipeRefreshLayout = findViewById(R.id.refreshLayout)

		with(refreshLayoutRef) {
			// Starts disabled; the WebView's status listener below turns the gesture on only at
			// scroll position zero.
			isEnabled = false
			isRefreshing = false
			addView(webView)
			setColorSchemeResources(R.color.colorPrimary)
			setProgressViewEndTarget(true, 360)
			setOnRefreshListener {
				loadUrl()
			}
		}
		with(webView) {
			settings.javaScriptEnabled = true
			settings.allowFileAccess = false
			settings.allowFileAccessFromFileURLs = false
			settings.allowUniversalAccessFromFileURLs = false
			// Pull-to-refresh is only allowed while the page is scrolled to the top
			setChangeStatusListener {
				this@OtherPayActivity.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isEnabled =
					this@OtherPayActivity.webView.scrollY == 0
			}
			// Each reload started by the swipe ends here: at progress 100 the spinner is cleared.
			setMyOnProgressChangListener { view, newProgress ->
				if (newProgress == 100) {
					stopRefreshing()
				}
			}

			webViewClient = SslCancelingWebClient()
		}
	}

	class SslCancelingWebClient : WebViewClient() {
		override fun shouldOverrideUrlLoading(
			view: WebView?,
			request: WebResourceRequest?
		): Boolean {
			LogUtils2.e("OtherPayActivity", "shouldOverrideUrlLoading:request:${request?.url}")
			// Returning false lets this WebView load the link itself instead of handing it to
			// another app; the String overload below does the same.
			return false
		}

		override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

			return false
		}

		override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
			// Any certificate error cancels that load rather than proceeding, so such a page does
			// not display.
			handler.cancel()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_train_html)
		loadUrl()
	}

	private fun loadUrl() {
		// Reads the lateinit mUrl, so initData must have run first or this throws; an empty URL is
		// skipped with no load.
		if (mUrl.isEmpty()) return
		val view = webView
		view.loadUrl(mUrl)
	}

	private fun stopRefreshing() {
		val refreshLayoutRef: SwipeRefreshLayout = findViewById(R.id.refreshLayout)
		refreshLayoutRef.isRefreshing = false
	}

	override fun onDestroy() {
		super.onDestroy()
		val view: WebView = webView

		// The WebView is removed from its parent before destroy so the layout no longer holds a
		// destroyed view.
		if (view.parent != null) {
			(view.parent as ViewGroup).removeView(view)
		}
		view.stopLoading()
		view.settings.javaScriptEnabled = false
		view.clearHistory()
		view.removeAllViews()
		view.destroy()
	}

	companion object {
		private fun launch(context: Context, intent: Intent, url: String, title: String) {
			intent.putExtra("url", url)
			intent.putExtra("title", title)
			context.startActivity(intent)
		}

		fun start(context: Context, url: String, title: String) {
			// Builds an explicit Intent and passes url and title under the keys initData reads
			// back.
			launch(context, Intent(context, OtherPayActivity::class.java), url, title)
		}
	}
}
