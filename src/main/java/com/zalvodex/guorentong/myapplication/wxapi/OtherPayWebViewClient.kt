/*
 * Sets the navigation and TLS policy for the payment WebView. Request-based navigations over http
 * or https stay in the view, other schemes open through an ACTION_VIEW intent, and any SSL error
 * cancels the load.
 */
package com.zalvodex.guorentong.myapplication.wxapi

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.LogUtils2

class OtherPayWebViewClient : WebViewClient() {
    /**
     * The WebView loads http and https navigations itself; a link of any other scheme (a pay
     * app's) is handed to the app that handles it.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        LogUtils2.e("OtherPayActivity","shouldOverrideUrlLoading:request:${request?.url}")
        // With no request URL, false lets the WebView handle the navigation itself.
        val uri = request?.url ?: return false
        if (uri.scheme.equals("http", true) || uri.scheme.equals("https", true) || view == null) {
            return false
        }
        try {
            view.context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            LogUtils2.e("OtherPayActivity", "no app for:$uri")
        }
        // True is returned even when no app is found, so the WebView never tries to load the
        // foreign scheme and stays on the current page.
        return true
    }

    /**
     * This legacy String overload keeps every navigation inside the WebView.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return false
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
        handler.cancel()
    }
}
