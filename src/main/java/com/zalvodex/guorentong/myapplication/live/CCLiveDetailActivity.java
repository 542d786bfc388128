/*
 * Shows one of three web pages in a full-screen WebView. The page is chosen by the string resource
 * id passed as the "Events" extra, which also becomes the title. onCreate reads the intent extras,
 * moves the header below the status bar, wires up the back button and pull-to-refresh, then picks
 * the URL, stores it in currentUrl and loads it. Pull-to-refresh is enabled only while the page is
 * scrolled to the top and reloads currentUrl. The spinner stops when loading reaches 100 percent.
 */
package com.zalvodex.guorentong.myapplication.live;

import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;

/**
 *   直播详情页
 */
public class CCLiveDetailActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    //webView 的refresh
    public SwipeRefreshLayout refreshLayout;

    @BindView(R.id.rootViewid)
    public RelativeLayout rootView;
    @BindView(R.id.title_name)
    public TextView titleNameTextView;
    @BindView(R.id.title_back)
    public View title_backView;
    @BindView(R.id.html5_currency_webview)
    public MyWebView webView;
    @BindView(R.id.rl_empty)
    public RelativeLayout rlEmpty;
    @BindView(R.id.fragment_container)
    public FrameLayout fragmentContainer;
    @BindView(R.id.rl_top)
    public RelativeLayout rlTop;
    @BindView(R.id.html5_currency_top)
    public RelativeLayout headerTitleView;

    public static final String CURRENCY_ACTIVITY_TAG = "CurrencyActivity";
    public String liveUrl;
    public String courseId;
    public String commentId;
    public String projectId;
    public String detailId;
    public int eventType;
    public Context currentActivity;
    /**
     * Holds the URL chosen in initView so that onRefresh reloads the same page. It stays empty if
     * the web view is missing.
     */
    public String currentUrl = "";

    @Override
    public int getLayoutId() {
        return R.layout.html5_currency_layout;
    }

    private void initView() {
        commentId = getIntent().getStringExtra("commentId");
        courseId = getIntent().getStringExtra("courseId");
        projectId = getIntent().getStringExtra("projectId");
        detailId = getIntent().getStringExtra("detailId");
        liveUrl = getIntent().getStringExtra("LiveURL");
        eventType = getIntent().getIntExtra("Events", 0);

        // Zero means no Events extra was given, and the title is left unchanged. Any other value
        // is used as a string resource id.
        if (eventType != 0) {
            titleNameTextView.setText(getResources().getString(eventType));
        }

        //设置margin
        RelativeLayout.LayoutParams headerTitleViewLayoutParams = (RelativeLayout.LayoutParams)headerTitleView.getLayoutParams();
        // The top margin equals the status bar height: if the status bar is 24 px tall, the header
        // starts 24 px down.
        headerTitleViewLayoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        headerTitleView.setLayoutParams(headerTitleViewLayoutParams);
        title_backView.setOnClickListener(this);

        // Only the content container stays visible; the empty view and the top bar are hidden.
        rlEmpty.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.VISIBLE);
        rlTop.setVisibility(View.GONE);

        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.srl_h5);
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
            // While refreshing, the spinner settles 250 pixels below its start.
            refreshLayout.setProgressViewEndTarget(true, 250);
        }
        refreshLayout.setOnRefreshListener(this);

        if (webView != null) {
            webView.setChangeStatusListener(new MyWebView.ChangeStatusListener() {
                @Override
                public void onScroll() {
                    // Refresh is enabled only at scroll position 0, so a downward swipe inside a
                    // scrolled page scrolls the page instead of reloading it.
                    if (webView.getScrollY() == 0) {
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.setEnabled(false);
                    }
                }
            });

            webView.getSettings().setJavaScriptEnabled(true);
            // File access is turned off, including from file URLs, while JavaScript stays on for
            // the loaded pages.
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

            // 设置监听接口
            webView.setMyOnProgressChangListener(new MyWebView.ProgressChangeListener() {
                @Override
                public void onProgressChanged2(WebView view, int newProgress) {
                    if (newProgress == 100) {
                        stopRefreshing();
                    }
                }
            });

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView load each link itself instead of handing it
                    // to another app.
                    return false;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Any certificate error cancels the load, so such pages are not shown.
                    handler.cancel();
                }
            });

            currentUrl = "";
            // The event type picks the source. The live URL extra is used as it is, the two detail
            // pages are built by ApiUrls from the ids in the extras, and any other value loads a
            // blank page.
            if (eventType == R.string.live_detail_mediaPlayer) {
                //直播详情
                currentUrl = liveUrl;
            } else if (eventType == R.string.project_say_say_detail) {
                //话题详情
                currentUrl = ApiUrls.getInstance().projectSayDetailUrl(this, projectId, detailId);
            } else if (eventType == R.string.course_reply) {
                //课评
                currentUrl = ApiUrls.getInstance().courseReplyVideoDetailUrl(this, commentId, courseId);
            } else {
                currentUrl = "about:blank";
            }
            webView.loadUrl(currentUrl);
            // The analytics hook is told of each load right after it starts, both here and in
            // onRefresh.
            JSHookAop.loadUrl(webView, currentUrl);
        }
    }

    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentActivity = this;
        initView();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A repeated tap is only tracked. Otherwise the back button closes the page, and the click
        // is tracked afterwards.
        if (DoubleClickGuard.isDoubleClick()) {SensorsDataAutoTrackHelper.trackViewOnClick(view); return;}
        int id = view.getId();
        if (id == R.id.title_back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onRefresh() {
        webView.loadUrl(currentUrl);
        JSHookAop.loadUrl(webView, currentUrl);
    }
}
