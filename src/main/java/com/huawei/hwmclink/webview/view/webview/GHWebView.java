/*
 * A WebView whose every constructor applies one fixed settings profile: wide viewport off with
 * overview mode on, built-in pinch zoom without on-screen controls, DOM storage and an app cache
 * under the app's cache directory, and content access, geolocation and file-URL cross access
 * turned off. Mixed content is refused on API 21 and up, and the view renders on a hardware layer.
 */
package com.huawei.hwmclink.webview.view.webview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.huawei.hwmlogger.HCLog;

import java.io.IOException;

public class GHWebView extends WebView {
    public static final String TAG = GHWebView.class.getSimpleName();

    public static final String VERSION_2 = "1.0.0";

    public GHWebView(Context context) {
        super(context);
        init();
    }

    public GHWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GHWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        settingWebView();
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Schedules a redraw before each measure pass, so a size change is followed by a fresh
        // draw.
        invalidate();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void settingWebView() {
        WebSettings webSettings = getSettings();
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        try {
            // If resolving the canonical path throws, the error is only logged and the cache is
            // still enabled below without an explicit path.
            webSettings.setAppCachePath(getContext().getCacheDir().getCanonicalPath());
        } catch (IOException e) {
            HCLog.e(TAG, "settingWebView getCacheDir().getCanonicalPath() exception");
        }
        webSettings.setAppCacheEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        // Built-in zoom stays on for pinch gestures while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);

        webSettings.setAllowContentAccess(false);
        webSettings.setGeolocationEnabled(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        // setMixedContentMode exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

}
