/*
 * A WebView that draws its own thin horizontal progress bar, loads links inside itself, cancels
 * pages with SSL errors and forwards progress, title and scroll events to optional listeners.
 * Every constructor stores the context and runs initWebSettings, and each one taking an
 * AttributeSet first reads customFlag through initAttrs, which decides whether a
 * FullscreenVideoHelper and VideoChromeClient are installed. VideoChromeClient reaches the outer
 * view's bar and listeners through the static Of accessors and passes fullscreen video to its
 * FullscreenController. loadUrl adds the headers map to each request, and destroyWebView detaches
 * both clients before destroying the view.
 */
package com.live.genseelib.view.myWebView;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.live.genseelib.R;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.util.HashMap;

import app.webview.FullscreenController;
import app.webview.FullscreenVideoHelper;

public class ThirdVoteWebView extends WebView {

    public interface ProgressChangeListener {
        void onProgressUpdated(WebView webView, int newProgress);
    }

    public interface StatusChangeListener {
        void onScrolled();
    }

    public interface TitleReceivedListener {
        void onTitleReceived(WebView view, String title);
    }

    /**
     * Sent with every loadUrl call; created empty in initWebSettings, so callers add entries after
     * construction.
     */
    public HashMap<String, String> headers;
    public FullscreenController video;
    public Context context;
    public ProgressChangeListener progressListener;
    /**
     * Read on each progress update; false keeps the bar hidden during loads, though its progress
     * value is still set.
     */
    public boolean progressBarVisible = true;
    /**
     * Stays 0 unless the customMyWebChromeClientFlag attribute sets it; the context-only
     * constructor never reads attributes, so it always gets the video chrome client.
     */
    public int customFlag;
    public TitleReceivedListener titleListener;
    public ProgressBar progressBar;
    public StatusChangeListener statusListener;

    public ThirdVoteWebView(Context context) {
        super(context);
        this.context = context;
        initWebSettings(context);
    }

    public ThirdVoteWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initAttrs must run before initWebSettings, because the chrome-client choice there reads
        // customFlag.
        initAttrs(context, attrs);
        initWebSettings(context);
    }

    public ThirdVoteWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttrs(context, attrs);
        initWebSettings(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ThirdVoteWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initAttrs(context, attrs);
        initWebSettings(context);
    }

    public ThirdVoteWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        this.context = context;
        initAttrs(context, attrs);
        initWebSettings(context);
    }

    private void initWebSettings(Context context) {
        headers = new HashMap<>();
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView extends AbsoluteLayout, so these params pin the bar at x 0, y 0, full width and
        // 10 pixels tall over the top of the page.
        ViewGroup.LayoutParams lp = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10, 0, 0);
        progressBar.setLayoutParams(lp);
        Drawable drawable = context.getResources().getDrawable(R.drawable.detail_progress);
        progressBar.setProgressDrawable(drawable);
        addView(progressBar);
        // Set regardless of customFlag, so in-view link loading and SSL cancellation always apply.
        this.setWebViewClient(new TitleWebViewClient());
        // When the flag is 0 the context must be an Activity, since it is cast for the fullscreen
        // helper; with a nonzero flag no chrome client is set here and video stays null until
        // setmIVideo.
        if (customFlag == 0) {
            video = new FullscreenVideoHelper((Activity) context, this);
            this.setWebChromeClient(new VideoChromeClient(video));
        }
        // Pages are loaded from the network and the HTTP cache is not used.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setSupportMultipleWindows(false);
        // allow JavaScript to open windows automatically
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setJavaScriptEnabled(true);
        // no access to local files
        getSettings().setAllowFileAccess(false);
        // file URLs may not read other file URLs
        getSettings().setAllowFileAccessFromFileURLs(false);
        // file URLs may not read content from any origin
        getSettings().setAllowUniversalAccessFromFileURLs(false);
        // enable DOM storage
        getSettings().setDomStorageEnabled(true);
        getSettings().setPluginState(WebSettings.PluginState.ON);
        // ignore the viewport meta tag
        getSettings().setUseWideViewPort(false);
        // zooming with built-in gestures, without on-screen controls
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setDisplayZoomControls(false);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Overview mode starts the page zoomed out so its content fits the view width.
        getSettings().setLoadWithOverviewMode(true);
        // allow passive mixed HTTP/HTTPS content (such as images) on Lollipop and later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }


    private void initAttrs(Context context, AttributeSet attrs) {
        // The TypedArray is recycled right after reading the single int, as the framework
        // requires.
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.ThirdVoteWebView);
        customFlag = attr.getInt(R.styleable.ThirdVoteWebView_customMyWebChromeClientFlag, 0);
        attr.recycle();
        String msg = "initAttr: customMyWebChromeClientFlag--------" + customFlag;
    }

    public void destroyWebView() {
        // Clients are cleared before destroy so no progress, title or link callbacks reach the
        // view during teardown; clearCache(true) also removes disk-cached files, and the view must
        // not be used after this returns.
        setWebChromeClient(null);
        setWebViewClient(null);
        getSettings().setJavaScriptEnabled(false);
        clearCache(true);
        this.destroy();
    }

    public FullscreenController getmIVideo() {
        return video;
    }

    public void setmIVideo(FullscreenController mIVideo) {
        this.video = mIVideo;
    }

    public ProgressBar getProgressbar() {
        return progressBar;
    }

    public void setProgressbarVisible(boolean visible) {
        this.progressBarVisible = visible;
    }

    public class VideoChromeClient extends WebChromeClient {
        public FullscreenController video;

        public VideoChromeClient(FullscreenController video) {
            this.video = video;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            // Each requested window gets a new plain WebView with none of this class's settings or
            // clients; the transport hands it to the opener, and returning true tells WebView a
            // window was created.
            WebView newWebview = new WebView(view.getContext());
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebview);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Example: 40 with progressBarVisible true shows a gone bar and sets it to 40; 40 with
            // false keeps it gone but still sets 40; 100 hides it in both cases without setting a
            // value.
            if (newProgress == 100) {
                progressBarOf(ThirdVoteWebView.this).setVisibility(View.GONE);
            } else {
                //load progress
                if (isProgressBarVisibleOf(ThirdVoteWebView.this)) {
                    if (progressBarOf(ThirdVoteWebView.this).getVisibility() == View.GONE) {
                        progressBarOf(ThirdVoteWebView.this).setVisibility(View.VISIBLE);
                    }
                } else {
                    progressBarOf(ThirdVoteWebView.this).setVisibility(View.GONE);
                }
                progressBarOf(ThirdVoteWebView.this).setProgress(newProgress);
            }
            // The external listener gets every value, 100 included, after the bar has been
            // updated.
            if (progressListenerOf(ThirdVoteWebView.this) != null)
                progressListenerOf(ThirdVoteWebView.this).onProgressUpdated(view, newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (titleListenerOf(ThirdVoteWebView.this) != null)
                titleListenerOf(ThirdVoteWebView.this).onTitleReceived(view, title);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // The client's own video reference is null-checked, so a client built with null
            // ignores show and hide requests; setmIVideo on the outer view does not change this
            // field.
            if (video != null) {
                video.showCustomView(view, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            if (video != null) {
                video.hideCustomView();
            }
        }
    }

    public class TitleWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // load every link inside this view
            view.loadUrl(url);
            // When view is this class, the load above goes through the overriding loadUrl and
            // sends headers; the analytics bridge is then told the URL, and returning true keeps
            // WebView from handing the link elsewhere.
            JSHookAop.loadUrl(view, url);
            return true;
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // reject pages with certificate errors
            handler.cancel();
        }
    }

    public void setChangeStatusListener(StatusChangeListener changeStatusListener){
        this.statusListener = changeStatusListener;
    }


    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Fires on every scroll change and passes no position data to the listener.
        if(statusListener != null){
            statusListener.onScrolled();
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * These static accessors let the inner chrome client read the outer view's fields by passing
     * ThirdVoteWebView.this.
     */
    public static ProgressBar progressBarOf(ThirdVoteWebView thirdVoteWebView) {
        return thirdVoteWebView.progressBar;
    }

    public static boolean isProgressBarVisibleOf(ThirdVoteWebView thirdVoteWebView) {
        return thirdVoteWebView.progressBarVisible;
    }

    public static ProgressChangeListener progressListenerOf(ThirdVoteWebView thirdVoteWebView) {
        return thirdVoteWebView.progressListener;
    }

    public void setMyOnProgressChangListener(ProgressChangeListener progressChangListener) {
        this.progressListener = progressChangListener;
    }

    public static TitleReceivedListener titleListenerOf(ThirdVoteWebView thirdVoteWebView) {
        return thirdVoteWebView.titleListener;
    }

    public void setReceivedTitleListener(TitleReceivedListener receivedTitleListener) {
        this.titleListener = receivedTitleListener;
    }

    @Override
    public void loadUrl(String url) {
        // Every one-argument load, the one in TitleWebViewClient included when it runs on this
        // view, sends the headers map.
        super.loadUrl(url, headers);
    }

    public void loadUrlWithHook(String url) {
        // Calls the framework's one-argument load, so the headers map is not sent, then tells the
        // analytics bridge the URL.
        super.loadUrl(url);
        JSHookAop.loadUrl(this, url);
    }

    @Override
    public void setOnKeyListener(OnKeyListener l) {
        // the given listener is replaced by back navigation inside the page
        super.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a back key-down with history is consumed; other keys, key-ups and back with
                // no history return false, so the event is passed on.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (canGoBack()) {
                            goBack();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }
}
