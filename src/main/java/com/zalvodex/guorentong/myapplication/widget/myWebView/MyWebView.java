/*
 * WebView that attaches a rebuilt set of request headers to its loads, draws its own thin progress
 * bar, and forwards page events to optional listeners. Every constructor stores the context, reads
 * the chrome-client flag from XML when attrs are given, then calls initSettings, which builds the
 * headers, adds the progress bar as a child, installs MyWebViewClient and, when the flag is 0,
 * MyWebChromeClient. The header-sending load methods rebuild the headers field just before
 * loading, so the login state read by initHeaders is current at each load. The chrome client
 * drives the progress bar and title listener and hands fullscreen video to a FullScreenListener,
 * which the back-key wrapper in setOnKeyListener also consults.
 */
package com.zalvodex.guorentong.myapplication.widget.myWebView;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;

import app.util.CommonUtils;
import app.util.LogUtils2;
import video.FullScreenHelper;
import video.FullScreenListener;

import java.util.HashMap;
import java.util.Map;

public class MyWebView extends WebView {
    public Context context;
    /**
     * Read by the chrome client on each progress update; false keeps the bar hidden while progress
     * values are still set.
     */
    public boolean progressbarVisible = true;
    public ProgressBar progressBar;

    /**
     * Replaced by a new map on each initHeaders call, so references held elsewhere go stale.
     */
    public HashMap<String, String> headers;

    public ReceivedTitleListener receivedTitleListener;
    public ProgressChangeListener progressChangeListener;
    public ChangeStatusListener changeStatusListener;

    /**
     * Comes from the XML attribute; it stays 0 with the single-argument constructor, which skips
     * readAttributes, so that path always gets MyWebChromeClient.
     */
    public int customChromeFlag;
    /**
     * Null unless the context is an Activity or setmIVideo supplied one; the chrome client and
     * back-key handling both check for null.
     */
    public FullScreenListener customVideo;

    public MyWebView(Context context) {
        super(context);
        this.context = context;
        initSettings(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(context, attrs);
        initSettings(context);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(context, attrs);
        initSettings(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        readAttributes(context, attrs);
        initSettings(context);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        this.context = context;
        readAttributes(context, attrs);
        initSettings(context);
    }

    /**
     * Must run after readAttributes, since it reads customChromeFlag to decide whether to install
     * the chrome client.
     */
    private void initSettings(Context context) {
        initHeaders(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A full-width bar 10 pixels high pinned at (0,0) inside the web view.
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 10, 0, 0);
        progressBar.setLayoutParams(layoutParams);
        Drawable drawable = context.getResources().getDrawable(R.drawable.detail_progress);
        progressBar.setProgressDrawable(drawable);
        addView(progressBar);

        // 设置WebViewClient
        setWebViewClient(new MyWebViewClient());

        // Any nonzero flag leaves the chrome client to the caller, so progress, title and
        // fullscreen handling are then not wired by this class.
        if (customChromeFlag == 0) {
            if (context instanceof Activity) {
                customVideo = new FullScreenHelper((Activity) context, this);

            }
            // The helper is captured here; a later setmIVideo changes the field used by the back
            // key but not this client's videoHelper.
            setWebChromeClient(new MyWebChromeClient(customVideo));
        }

        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setSupportMultipleWindows(false);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(false);
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);
        getSettings().setDomStorageEnabled(true);
        getSettings().setPluginState(WebSettings.PluginState.ON);
        getSettings().setUseWideViewPort(false);
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setDisplayZoomControls(false);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        getSettings().setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.MyWebView);
        // Attribute index 0 of the MyWebView styleable, default 0.
        customChromeFlag = t.getInt(0, 0);
        LogUtils2.log("initAttr", "initAttr: customMyWebChromeClientFlag--------" + customChromeFlag);
        t.recycle();
    }

    /**
     * Clients are detached and JavaScript switched off before destroy, which must come last; the
     * view is unusable afterwards.
     */
    public void release() {
        this.setWebChromeClient(null);
        this.setWebViewClient(null);
        this.getSettings().setJavaScriptEnabled(false);
        this.clearCache(true);
        this.destroy();
    }

    public ProgressBar getProgressbar() {
        return progressBar;
    }

    public FullScreenListener getmIVideo() {
        return customVideo;
    }

    public void setmIVideo(FullScreenListener customVideo) {
        this.customVideo = customVideo;
    }

    public class MyWebViewClient extends WebViewClient {

        public MyWebViewClient() {
            super();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling refuses any page whose certificate fails validation.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils2.e("MyWebViewClient", "shouldOverrideUrlLoading--------" + url);
            if (view instanceof MyWebView && !isSameOrigin(view.getUrl(), url)) {
                ((MyWebView) view).loadPage(url);
            } else {
                view.loadUrl(url);
                JSHookAop.loadUrl(view, url);
            }
            return true;
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }
    }

    public class MyWebChromeClient extends WebChromeClient {

        public FullScreenListener videoHelper;

        public MyWebChromeClient(FullScreenListener videoHelper) {
            this.videoHelper = videoHelper;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The new WebView is handed back through the transport message and is attached to no
            // layout here.
            WebView newWebView = new WebView(view.getContext());
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides regardless of progressbarVisible; below 100 it is shown only
            // when the flag is true, and the value is set either way.
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                if (progressbarVisible) {
                    if (progressBar.getVisibility() == GONE) {
                        progressBar.setVisibility(VISIBLE);
                    }
                } else {
                    progressBar.setVisibility(GONE);
                }
                progressBar.setProgress(newProgress);
            }
            // The listener hears every value, including 100.
            if (progressChangeListener != null) {
                progressChangeListener.onProgressChanged2(view, newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (receivedTitleListener != null) {
                receivedTitleListener.onReceivedTitle2(view, title);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            LogUtils2.e("MyWebChromeClient", "onShowCustomView: ");
            if (videoHelper != null) {
                videoHelper.showCustomView(view, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            LogUtils2.e("MyWebChromeClient", "onHideCustomView: ");
            if (videoHelper != null) {
                videoHelper.hideCustomView();
            }
        }
    }

    public interface ReceivedTitleListener {
        void onReceivedTitle2(WebView view, String title);
    }

    public interface ProgressChangeListener {
        void onProgressChanged2(WebView view, int newProgress);
    }

    public interface ChangeStatusListener {
        void onScroll();
    }

    /**
     * Builds a fresh map on each call; u-token is added only while CommonUtils.isLogin reports a
     * login.
     */
    public void initHeaders(Context context) {
        //添加请求头
        headers = new HashMap<>();
        if (CommonUtils.isLogin(context)) {
            headers.put("u-token", User.getInstance().getUserToken(context));
        }
        headers.put("ufo-id", User.getInstance().getId(context));
        headers.put("ufo-un", User.getInstance().getAccount(context));
        headers.put("ufo-src", "grtapp");
        headers.put("platformId", "13145854983311");
        headers.put("u-platformid", "13145854983311");
        headers.put("User-Agent", "grtapp,android-V1.0.0");
        headers.put("ufo-agent", "grtapp,android-V1.0.0");
        headers.put("ufo-tag", "teacher");
        String industryId = "";
        if (!CommonUtils.isEmpty(industryId)) {
            headers.put("u-industryId", industryId);
        }
        String orgId = "";
        if (!CommonUtils.isEmpty(orgId)) {
            headers.put("orgId", orgId);
        }
    }

    /**
     * Loads without headers, bypassing the loadUrl override; used for cross-origin navigation.
     */
    public void loadPage(String url) {
        super.loadUrl(url);
        JSHookAop.loadUrl(MyWebView.this, url);
    }

    private static boolean isSameOrigin(String currentUrl, String targetUrl) {
        if (currentUrl == null || targetUrl == null) {
            return false;
        }
        Uri current = Uri.parse(currentUrl);
        Uri target = Uri.parse(targetUrl);
        return current.getHost() != null
                && current.getHost().equalsIgnoreCase(target.getHost())
                && current.getScheme() != null
                && current.getScheme().equalsIgnoreCase(target.getScheme());
    }

    /**
     * With hasTi false the token header is dropped even when logged in.
     */
    public void loadUrlWithToken(String url, boolean hasTi) {
        initHeaders(context);
        if (!hasTi) {
            headers.remove("u-token");
        }
        super.loadUrl(url, headers);
        JSHookAop.loadUrl(MyWebView.this, url, headers);
    }

    /**
     * Extra entries are put after the defaults, so a same-named key overrides the default value.
     */
    public void loadUrlWithHeaders(String url, Map<String, String> extraHeaders) {
        initHeaders(context);
        if (extraHeaders != null) {
            headers.putAll(extraHeaders);
        }
        super.loadUrl(url, headers);
        JSHookAop.loadUrl(MyWebView.this, url, headers);
    }

    /**
     * Rebuilds headers per load, so a login or logout since the last load is reflected.
     */
    @Override
    public void loadUrl(String url) {
        initHeaders(context);
        super.loadUrl(url, headers);
    }

    /**
     * Uses its own local map, leaving the headers field untouched, and sends the token under a
     * different header name without the login check.
     */
    public void loadUrlWithUserInfo(String url) {
        Map<String, String> headers = new HashMap<>();
        headers.put("source-domain", "portal.example");
        headers.put("X-Grt-UserToken", User.getInstance().getUserToken(context));
        headers.put("ufo-id", User.getInstance().getId(context));
        headers.put("ufo-un", User.getInstance().getAccount(context));
        headers.put("ufo-src", "grtapp");
        headers.put("platformId", "13145854983311");
        headers.put("u-platformid", "13145854983311");
        headers.put("User-Agent", "grtapp,android-V1.0.0");
        headers.put("ufo-agent", "grtapp,android-V1.0.0");
        headers.put("ufo-tag", "teacher");
        headers.put("X-Grt-rootSelId", User.getInstance().getRootSelId(context));
        headers.put("u-industryId", "");

        headers.put("X-Grt-App", "selUser");
        super.loadUrl(url, headers);
        JSHookAop.loadUrl(MyWebView.this, url, headers);
    }

    public void setProgressbarVisible(boolean progressbarVisible) {
        this.progressbarVisible = progressbarVisible;
    }

    /**
     * Fires before super on every scroll change; positions are not passed to the listener.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (changeStatusListener != null) {
            changeStatusListener.onScroll();
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setMyOnProgressChangListener(ProgressChangeListener progressChangeListener2) {
        progressChangeListener = progressChangeListener2;
    }

    public void setChangeStatusListener(ChangeStatusListener changeStatusListener2) {
        changeStatusListener = changeStatusListener2;
    }

    public void setReceivedTitleListener(ReceivedTitleListener receivedTitleListener2) {
        receivedTitleListener = receivedTitleListener2;
    }

    /**
     * The given listener is wrapped: a back-key press first exits fullscreen video, then steps
     * back in history, and only otherwise reaches l; a null l leaves unhandled keys unconsumed.
     */
    @Override
    public void setOnKeyListener(final OnKeyListener l) {
        super.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        LogUtils2.e("MyWebView", "onKey: ");
                        if (customVideo != null && customVideo.isFullScreen()) {
                            customVideo.hideCustomView();
                            LogUtils2.e("MyWebView", "onHideCustomView: ");
                            return true;
                        } else if (canGoBack()) {
                            goBack();
                            LogUtils2.e("MyWebView", "goBack: ");
                            return true;
                        }
                    }
                }
                // Reached for key-up events, other keys, and back presses with no fullscreen video
                // and no history.
                return l != null && l.onKey(v, keyCode, event);
            }
        });
    }
}
