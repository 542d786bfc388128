/*
 * Wraps a MyWebView in pull-to-refresh and swaps it for a network-error panel when the current
 * page fails. initView inflates the layout, wires the refresh gesture and replaces the web view's
 * client with one that routes links to SwipeListener instead of navigating. Page start, error and
 * finish callbacks track pageLoading for currentUrl: start sets it true, an error on currentUrl
 * sets it false, and finish then shows either the page or the error panel. loadState decides
 * whether a page start raises the loading indicator; the refresh gesture switches it to
 * STATE_REFRESH and loadUrlWithState can set it. Reloading on refresh or retry is left to the
 * listeners.
 */
package com.zalvodex.guorentong.myapplication.widget.myWebView;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.R;

import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.LogUtils2;

public class SwipeWebView extends FrameLayout implements View.OnClickListener {
    public Button retryButton;
    public RetryListener retryListener;
    public SwipeListener swipeListener;
    public LoadingStateListener loadingStateListener;

    public RelativeLayout netErrorView;//网络链接失败布局
    /**
     * Inflated with no parent, then added to this layout.
     */
    public ViewGroup contentView;

    public MyWebView webView;
    public SwipeRefreshLayout swipeRefreshLayout;

    public String currentUrl;
    /**
     * The two states are only compared for equality.
     */
    public static final int STATE_LOADING = 7;
    public static final int STATE_REFRESH = 8;
    public int loadState = STATE_LOADING;
    /**
     * Set true when a page starts and false when an error hits currentUrl; onPageFinished reads it
     * to pick the page or the error panel.
     */
    public boolean pageLoading = true;

    public SwipeWebView(@NonNull Context context) {
        this(context, null);
    }

    public SwipeWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.swipe_web_view, null);
        addView(contentView);
        swipeRefreshLayout = contentView.findViewById(R.id.swipe_refresh_layout);
        webView = contentView.findViewById(R.id.swipe_web_view);
        netErrorView = contentView.findViewById(R.id.netView);
        retryButton = contentView.findViewById(R.id.net_fresh);

        swipeRefreshLayout.setColorSchemeResources(R.color.color_3e7efe);
        retryButton.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only marks refreshing and switches to STATE_REFRESH so the next page start skips
                // showLoading; the actual reload is up to loadingStateListener.onRefresh. With no
                // currentUrl nothing beyond the spinner happens.
                swipeRefreshLayout.setRefreshing(true);
                if(currentUrl != null){
                    loadState = STATE_REFRESH;
                    if(loadingStateListener != null){
                        loadingStateListener.onRefresh();
                    }
                }
            }
        });
        // Blocks the pull gesture unless the page is at its top: scrolled 300 px down,
        // canScrollVertically(-1) is true and the swipe goes to the web view.
        swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                boolean canScrollUp = webView.canScrollVertically(-1);
                // A negative offset means the web view sits above its padded position, which also
                // counts as scrolled.
                int offset = webView.getTop() - webView.getPaddingTop();
                return canScrollUp || (offset < 0);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // The refresh spinner, not MyWebView's own bar, shows progress here; it stops at 100.
        webView.setProgressbarVisible(false);
        webView.setMyOnProgressChangListener(new MyWebView.ProgressChangeListener() {
            @Override
            public void onProgressChanged2(WebView view, int newProgress) {
                if (newProgress == 100) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        webView.setReceivedTitleListener(new MyWebView.ReceivedTitleListener() {
            @Override
            public void onReceivedTitle2(WebView view, String title) {
                if (swipeListener != null) {
                    swipeListener.onTitleReceived(view, title);
                }
            }
        });
        // Replaces MyWebViewClient, so MyWebView's same-origin header logic does not apply to
        // links in this view.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (pageLoading) {
                    if(loadingStateListener != null){
                        loadingStateListener.hideLoading();
                    }
                    showWebView();
                } else {
                    // Without a retryListener the error panel is never shown and the web view
                    // keeps its current visibility.
                    if(retryListener != null) {
                        showNetError();
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // During STATE_REFRESH the pull spinner already shows activity, so showLoading is
                // skipped.
                if(loadState == STATE_LOADING){
                    if(loadingStateListener != null){
                        loadingStateListener.showLoading();
                    }
                }
                pageLoading = true;
            }

            // Only a failure of the main URL counts; errors for images or scripts carry other URLs
            // and are ignored. A load started directly on webView without updating currentUrl will
            // not match either.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (CommonUtils.isEquals(failingUrl, currentUrl)) {
                    pageLoading = false;
                    if(retryListener != null) {
                        showNetError();
                    }
                }
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!CommonUtils.isEmpty(url)) {
                    if(url.startsWith("haleyaction://")){
                        if (swipeListener != null) {
                            if(!DoubleClickGuard.isDoubleClick()) {
                                swipeListener.onCustomAction(view, url);
                            }
                        }
                    }else if (url.startsWith("https://") || url.startsWith("http://")) {
                        if (swipeListener != null) {
                            swipeListener.onExternalUrl(view, url);
                        }
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // request.getUrl exists from Lollipop on; the same currentUrl rule applies as in
                // the older overload.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    LogUtils2.e("swipeWebView","onReceivedError: " + request.getUrl().toString());

                    if(CommonUtils.isEquals(request.getUrl().toString(), currentUrl)) {
                        pageLoading = false;
                        if(retryListener != null) {
                            showNetError();
                        }
                    }
                }
            }

            // Same routing as the String overload but without the DoubleClickGuard check.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    String url = request.getUrl().toString();
                    if (!CommonUtils.isEmpty(url)) {
                        if(url.startsWith("haleyaction://")){
                            if (swipeListener != null) {
                                swipeListener.onCustomAction(view, url);
                            }
                        }else if (url.startsWith("https://") || url.startsWith("http://")) {
                            if (swipeListener != null) {
                                swipeListener.onExternalUrl(view, url);
                            }
                        }
                    }
                }
                return true;
            }
        });

        // Starts in loading state with the page, not the error panel, visible.
        loadState = STATE_LOADING;
        showWebView();
    }

    private void showWebView() {
        netErrorView.setVisibility(GONE);
        webView.setVisibility(VISIBLE);
    }

    private void showNetError() {
        netErrorView.setVisibility(VISIBLE);
        webView.setVisibility(GONE);
    }

    public void setOnSwipeWebViewListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public interface SwipeListener {
        void onExternalUrl(WebView view, String url);

        void onTitleReceived(WebView view, String title);

        void onCustomAction(WebView view, String url);
    }

    public void setOnWebViewLoadingStateListener(LoadingStateListener loadingStateListener) {
        this.loadingStateListener = loadingStateListener;
    }

    public interface LoadingStateListener {
        void showLoading();
        void hideLoading();

        void onRefresh();

        void onLoad();
    }

    public void setOnWebViewRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Repeated taps are still tracked but do not trigger a retry.
        if(DoubleClickGuard.isDoubleClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if(v.getId() == R.id.net_fresh){
            if(retryListener != null) {
                retryListener.onRetry();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface RetryListener {
        void onRetry();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    /**
     * currentUrl must be set before loading so error callbacks can compare against it;
     * webView.loadUrl is MyWebView's override, so the default headers are attached.
     */
    public void loadUrl(String url) {
        currentUrl = url;
        webView.loadUrl(url);
        JSHookAop.loadUrl(webView, url);
    }

    /**
     * Passing STATE_REFRESH suppresses showLoading for this load; the state persists for later
     * page starts until changed again.
     */
    public void loadUrlWithState(String url, int state) {
        currentUrl = url;
        loadState = state;
        webView.loadUrl(url);
        JSHookAop.loadUrl(webView, url);
    }

    /**
     * Sends MyWebView's user-info header set; loadState is left as it was.
     */
    public void loadUrlWithUserInfo(String url) {
        currentUrl = url;
        webView.loadUrlWithUserInfo(url);
    }

    public void loadUrlWithUserInfoAndState(String url, int state) {
        currentUrl = url;
        loadState = state;
        webView.loadUrlWithUserInfo(url);
    }
}
