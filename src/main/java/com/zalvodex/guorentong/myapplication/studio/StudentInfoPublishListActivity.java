package com.zalvodex.guorentong.myapplication.studio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import app.util.ApiUrls;
import app.util.LogUtils2;

import listener.FullScreenListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 工作室-内容发布列表页面
 */
public class StudentInfoPublishListActivity extends BaseLoadingActivity {


    /**
     * onCreate fills these from the extras "orgId" and "id". onNewIntent reuses them to rebuild
     * the URL.
     */
    public String orgId; // 机构id
    public String infoId; // 学习信息id
    public String pageUrl; // 当前列表页url，用于重新加载
    /**
     * Used as the log tag when intercepted URLs are logged.
     */
    public String logTag = "StudentInfoPublishActivity";

    /**
     * The generated ViewBinding assigns this. releaseWebView sets it back to null, which is why
     * the lifecycle methods check for null.
     */
    @BindView(R.id.web_publish_list)
    public MyWebView webPublishList;

    /**
     * 启动页
     *
     * @param context 上下文
     * @param orgId   机构id
     * @param infoId  学习信息id
     */
    public static void launch(Context context, String orgId, String infoId) {
        // The keys "id" and "orgId" must match what onCreate reads. Note that the parameters come
        // in orgId, infoId order, while the extras are read the other way round.
        Intent intent = new Intent(context, StudentInfoPublishListActivity.class);
        intent.putExtra("id", infoId);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    /**
     * Routes title-bar back through onBackPressed, so both back paths release the WebView.
     */
    @Override
    public void onBackClick() {
        super.onBackClick();
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The WebView is released after the superclass handles back, because the activity is
        // leaving at that point.
        super.onBackPressed();
        releaseWebView();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        infoId = intent.getStringExtra("id");
        orgId = intent.getStringExtra("orgId");

        // Both setup calls run before the first loadUrl, so the title and the intercepting
        // WebViewClient are in place before any navigation. setupWebView dereferences
        // webPublishList, so the view must already be bound here.
        initView();

        setupWebView();

        // The same arguments rebuild the URL in onNewIntent.
        pageUrl = ApiUrls.getInstance().studentInfoPublishListUrl(this, orgId, infoId, "13145854983311");
        webPublishList.loadUrl(pageUrl);
        JSHookAop.loadUrl(webPublishList, pageUrl);
    }

    @Override
    public void onDestroy() {
        // This can follow a back press that already released the view. The null check inside
        // releaseWebView makes the second call do nothing.
        releaseWebView();
        // httpClient comes from the base class. Pending requests are cancelled before the
        // reference is dropped.
        if (httpClient != null) {
            httpClient.cancelAllRequests(true);
        }
        httpClient = null;
        super.onDestroy();
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_student_info_publish_list;
    }

    /**
     * 销毁WebView
     */
    private void releaseWebView() {
        if (webPublishList != null) {
            webPublishList.setWebChromeClient(null);
            webPublishList.getSettings().setJavaScriptEnabled(false);
            webPublishList.clearCache(true);
            webPublishList.destroy();
            webPublishList = null;
        }
    }

    /**
     * 设置WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        WebSettings webSettings = webPublishList.getSettings();

        // The list page needs JavaScript, but file access is turned off in all three forms.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webPublishList.setProgressbarVisible(false);
        // Only navigation is customised here. The page, error and start/finish callbacks just call
        // the default behaviour.
        webPublishList.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On any SSL error the load is cancelled, so the page does not show.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils2.e(logTag, "shouldOverrideUrlLoading111----" + url);

                if (url.startsWith("haleyaction://")) { // 自定义协议
                    if (url != null && url.contains("toStudentInfoPublish")) {
                        Uri uri = Uri.parse(url);
                        String orgId = uri.getQueryParameter("orgId");
                        if (orgId != null && !orgId.isEmpty()) {
                            // Publishing passes an empty id, and the list is finished once the
                            // publish screen starts.
                            StudentInfoPublishActivity.start(StudentInfoPublishListActivity.this, orgId, "");
                            finish();
                        }
                    } else if (url != null && url.contains("toStudentInfoEdit")) {
                        Uri uri = Uri.parse(url);
                        String orgId = uri.getQueryParameter("orgId");
                        String id = uri.getQueryParameter("id");
                        if (orgId != null && !orgId.isEmpty() && id != null && !id.isEmpty()) {
                            StudentInfoPublishActivity.start(StudentInfoPublishListActivity.this, orgId, id);
                            finish();
                        }
                    } else if (url != null && url.contains("toStudentInfoDetail")) {
                        Uri uri = Uri.parse(url);
                        String orgId = uri.getQueryParameter("orgId");
                        String id = uri.getQueryParameter("id");
                        if (orgId != null && !orgId.isEmpty() && id != null && !id.isEmpty()) {
                            // Unlike publish and edit, the detail screen leaves this list open
                            // underneath.
                            StudentInfoDetailActivity.start(StudentInfoPublishListActivity.this, orgId, id);
                        }
                    }
                } else if (url.startsWith("https://") || url.startsWith("http://")) { // 链接跳转
                    // The link is loaded into the same view, so it passes through this
                    // interception again.
                    view.loadUrl(url);
                    JSHookAop.loadUrl(view, url);
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    LogUtils2.e(logTag, "shouldOverrideUrlLoading222----" + url);

                    if (url.startsWith("haleyaction://")) { // 自定义协议
                        if (url != null && url.contains("toStudentInfoPublish")) {
                            Uri uri = Uri.parse(url);
                            String orgId = uri.getQueryParameter("orgId");
                            if (orgId != null && !orgId.isEmpty()) {
                                StudentInfoPublishActivity.start(StudentInfoPublishListActivity.this, orgId, "");
                                finish();
                            }
                        } else if (url != null && url.contains("toStudentInfoEdit")) {
                            Uri uri = Uri.parse(url);
                            String orgId = uri.getQueryParameter("orgId");
                            String id = uri.getQueryParameter("id");
                            if (orgId != null && !orgId.isEmpty() && id != null && !id.isEmpty()) {
                                StudentInfoPublishActivity.start(StudentInfoPublishListActivity.this, orgId, id);
                                finish();
                            }
                        } else if (url != null && url.contains("toStudentInfoDetail")) {
                            Uri uri = Uri.parse(url);
                            String orgId = uri.getQueryParameter("orgId");
                            String id = uri.getQueryParameter("id");
                            if (orgId != null && !orgId.isEmpty() && id != null && !id.isEmpty()) {
                                StudentInfoDetailActivity.start(StudentInfoPublishListActivity.this, orgId, id);
                            }
                        }
                    } else if (url.startsWith("https://") || url.startsWith("http://")) { // 链接跳转
                        // The link is loaded into the same view, so it passes through this
                        // interception again.
                        view.loadUrl(url);
                        JSHookAop.loadUrl(view, url);
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }
        });
    }

    private void initView() {
        // refreshLayout, rootLayout and titleView come from BaseLoadingActivity. Pull-to-refresh
        // is disabled for this page.
        refreshLayout.setEnabled(false);
        rootLayout.setFitsSystemWindows(true);
        titleView.setText("内容列表");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> eventMessage) {
        int eventType = eventMessage.getEventType();
        if (eventType == 35) { // 重新加载列表
            webPublishList.initHeaders(this);
            webPublishList.loadUrl(pageUrl);
            JSHookAop.loadUrl(webPublishList, pageUrl);
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The URL is rebuilt from the orgId and infoId fields set in onCreate.
        pageUrl = ApiUrls.getInstance().studentInfoPublishListUrl(this, orgId, infoId, "13145854983311");
        webPublishList.loadUrl(pageUrl);
        JSHookAop.loadUrl(webPublishList, pageUrl);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != webPublishList) {
            webPublishList.onResume();
            // WebView timers are process-wide, so resume and pause also affect any other WebView
            // in the app.
            webPublishList.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != webPublishList) {
            webPublishList.onPause();
            // WebView timers are process-wide, so resume and pause also affect any other WebView
            // in the app.
            webPublishList.pauseTimers();
        }
    }

    /**
     * Ties page progress to the loading indicator and passes full-screen custom views to a
     * FullScreenListener.
     */
    public class PublishChromeClient extends WebChromeClient {
        public FullScreenListener fullScreenListener;

        public PublishChromeClient(FullScreenListener fullScreenListener) {
            this.fullScreenListener = fullScreenListener;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Returns true without sending resultMsg, so the page gets no new window.
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 40 the loading view is shown. At 100 it is hidden and the refresh spinner stops.
            if (newProgress == 100) {
                refreshLayout.setRefreshing(false);
                hideLoading();
            } else {
                showLoading();
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onHideCustomView() {
            // If the listener is null, requests to show or hide full-screen views are ignored.
            if (fullScreenListener != null) {
                fullScreenListener.hideCustomView();
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (fullScreenListener != null) {
                fullScreenListener.showCustomView(view, callback);
            }
        }
    }

}
