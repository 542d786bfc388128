package com.zalvodex.guorentong.buildingedu.wxapi

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.LogUtils2

/**
 * Keeps navigation inside the WebView: both shouldOverrideUrlLoading overloads return false so the
 * WebView loads each URL itself, and any certificate error cancels the load.
 */
class OtherPayWebViewClient : WebViewClient() {

    // Abort loading on any certificate error
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
        handler.cancel()
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return false
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // Only this request-based overload logs the target URL before loading.
        LogUtils2.e("OtherPayActivity", "shouldOverrideUrlLoading:request:" + request?.url)
        return false
    }





}
