/*
 * Passes WebView chrome events on to an ILoadPage: progress and title updates go through the base
 * handling first and are then reported to the ILoadPage, while geolocation prompts are answered
 * here without consulting it.
 */
package com.huawei.hwmclink.webview.view.webview;

import android.net.Uri;
import android.os.Build;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

public class GHWebChromeClient extends WebChromeClient {

    public ILoadPage loadPage;

    public GHWebChromeClient(ILoadPage loadPage) {
        this.loadPage = loadPage;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Grants the requesting origin location access without asking the user; the false third
        // argument means the grant is not retained for later requests.
        callback.invoke(origin, true, false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        loadPage.onProgressChanged(view, newProgress);
    }


    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The URL is read from view.getUrl() at callback time rather than taken from an argument.
        loadPage.onReceivedTitle(view.getUrl(), title);
    }

    // File chooser requests are consumed without opening a chooser
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return true;
    }
}
