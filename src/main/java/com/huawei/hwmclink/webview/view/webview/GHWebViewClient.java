/*
 * Relays WebView navigation and loading events to an ILoadPage and adds its own rules around them.
 * A null or empty URL at page start is replaced by loading the configured default server address;
 * otherwise network images stay blocked until onPageFinished lifts the block, with
 * blockLoadingNetworkImage carrying that state between the two callbacks. Non-http(s) links go to
 * other apps through a browsable VIEW intent, and every error callback is funneled into one
 * ILoadPage.onReceivedError signature.
 */
package com.huawei.hwmclink.webview.view.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.huawei.cloudlink.db.DBConfig;
import com.huawei.hwmlogger.HCLog;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public class GHWebViewClient extends WebViewClient {
    public static final String TAG = GHWebViewClient.class.getSimpleName();
    public ILoadPage loadPage;
    public boolean blockLoadingNetworkImage = false;

    public GHWebViewClient(ILoadPage loadPage) {
        this.loadPage = loadPage;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        HCLog.d(TAG, "onPageFinished url = " + url);
        super.onPageFinished(view, url);
        loadPage.onPageFinished(view, url);
        // Besides unblocking images, the finish reapplies content access and geolocation off,
        // matching GHWebView's defaults.
        if (blockLoadingNetworkImage) {
            view.getSettings().setAllowContentAccess(false);
            view.getSettings().setGeolocationEnabled(false);
            view.getSettings().setBlockNetworkImage(false);
            blockLoadingNetworkImage = false;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        HCLog.d(TAG, "onPageStarted url = " + url);
        // Only null or empty counts as invalid; the fallback load goes both to the view and to the
        // JS hook helper, and neither the base class nor loadPage hears about the rejected start.
        if (!validURL(url)) {
            DBConfig.Default mDefault = DBConfig.Default.getInstance();
            String defUrl = mDefault.getServerAddressCloud();
            view.loadUrl(defUrl);
            JSHookAop.loadUrl(view, defUrl);
        } else {
            blockLoadingNetworkImage = true;
            view.getSettings().setBlockNetworkImage(true);
            super.onPageStarted(view, url, favicon);
            loadPage.onPageStarted(view, url, favicon);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        loadPage.onReceivedError(view, request.getUrl().toString(),
                error.getErrorCode(), error.getDescription().toString());
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedHttpError(WebView view,
                                    WebResourceRequest request,
                                    WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // HTTP errors reuse the same callback, with the status code (e.g. 404) as the error code
        // and the reason phrase as the description.
        loadPage.onReceivedError(view, request.getUrl().toString(),
                errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        HCLog.i(TAG, "onReceivedSslError");
        // Only logged; the decision on the certificate error is left to the base class.
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse webResourceResponse = null;
        // From API 21 the request-object overload below consults loadPage, so this overload asks
        // loadPage only on older releases and each release uses just one path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return super.shouldInterceptRequest(view, url);
        }
        webResourceResponse = loadPage.shouldInterceptRequest(view, url);
        return webResourceResponse;

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // loadPage sees every URL first, even ones then handed to another app; e.g. "tel:123"
        // fails both prefix checks, is launched as an intent, and returning true keeps the WebView
        // from loading it.
        loadPage.forwardUrl(view, url);
        try {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                //如果没有网址
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                loadPage.getViewController().getCurActivity().startActivity(
                        intent);
                return true;
            }
        } catch (Exception e) {
            // A failure such as no app for the scheme, a null URL or no current activity still
            // reports the URL as handled, so the WebView does not try it.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse webResourceResponse = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webResourceResponse = loadPage.shouldInterceptRequest(view, request.getUrl().toString());
        }

        // A null from loadPage, or any release below API 21, lets the base class answer.
        if (webResourceResponse == null) {
            return super.shouldInterceptRequest(view, request);
        } else {
            return webResourceResponse;
        }
    }

    // 7.0开始如果url发生跳转会被调用
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String url = request.getUrl().toString();
            boolean isRedirect = request.isRedirect();
            if (isRedirect) {
                loadPage.forwardUrl(view, url);
            }
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        loadPage.onReceivedError(view, failingUrl, errorCode, description);
    }

    private boolean validURL(String url) {
        // Any non-empty string passes, e.g. "about:blank"; no scheme or host check is made.
        return url != null && url.length() > 0;
    }
}
