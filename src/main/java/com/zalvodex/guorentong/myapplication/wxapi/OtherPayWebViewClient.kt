package com.zalvodex.guorentong.myapplication.wxapi

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.LogUtils2

class OtherPayWebViewClient : WebViewClient() {
    /**
     * Returning false lets the WebView load every navigation itself; the request is only logged.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        LogUtils2.e("OtherPayActivity","shouldOverrideUrlLoading:request:${request?.url}")
        return false
    }

    /**
     * Older-API overload, kept consistent with the request version.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return false
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
        // Cancel aborts any page with a certificate error instead of proceeding.
        handler.cancel()
    }
}
