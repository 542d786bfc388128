/*
 * Declares page-loading hooks whose signatures follow Android's WebViewClient and WebChromeClient
 * callbacks. It also gives access to the screen's controller, a list of history URLs, and a
 * has-config flag that hasConfig reads and setHasConfig writes.
 */
package com.huawei.hwmclink.webview.view.webview;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import com.huawei.hwmclink.webview.view.GalaxyHybridViewController;
import java.util.List;

/**
 * The ILoadPage calls that its implementation in the tree serves.
 */
public interface ILoadPage {
    void onReceivedTitle(String title, String url);

    void onProgressChanged(WebView view, int newProgress);

    boolean isLoadImage(String url);

    WebResourceResponse shouldInterceptRequest(WebView view, String url);

    void onPageStarted(WebView view, String url, Bitmap bitmap);

    void onPageFinished(WebView view, String url);

    void forwardUrl(WebView view, String url);

    GalaxyHybridViewController getViewController();

    /**
     * The parameters run view, URL, code, description, unlike WebViewClient's legacy
     * onReceivedError, which puts the failing URL last.
     */
    void onReceivedError(WebView view, String failingUrl, int errorCode, String description);

    List<String> getHistoryUrl();

    boolean hasConfig();

    void setHasConfig(boolean has);
}
