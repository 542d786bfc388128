/*
 * Shows one student's published content in a web view. The studentId and orgId from the launching
 * intent are built into a URL by ApiUrls, and the web view loads it. start builds that intent, and
 * onNewIntent rereads both extras and reloads. An event of type 35 re-initialises the web view
 * headers and reloads the same URL. The web view client keeps http and https navigation inside the
 * view, loads nothing for other schemes, and cancels on SSL errors. The web view is paused and
 * resumed with the activity and torn down on back or in onDestroy.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import app.util.ApiUrls;
import app.util.DoubleClickGuard;
import app.util.LogUtils2;

import fullscreen.FullScreenListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudentInfoDetailActivity extends BaseLoadingActivity {
    public String logTag = "StudentInfoDetailActivity";
    public String studentId;
    public String orgId;
    @BindView(R.id.web_publish_detail)
    public MyWebView webPublishDetail;
    public String detailUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // These keys match the ones start writes, so an intent from start fills both fields.
        studentId = intent.getStringExtra("id");
        orgId = intent.getStringExtra("orgId");
        // The title and web view settings are set up before the first loadUrl, so the client and
        // JavaScript setting are already in place for that load.
        initView();
        initWebView();
        detailUrl = ApiUrls.getInstance().studentInfoPublishDetailUrl(this, orgId, studentId, "", "13145854983311");
        webPublishDetail.loadUrl(detailUrl);
        // Every loadUrl in this class is paired with JSHookAop.loadUrl on the same view and URL.
        JSHookAop.loadUrl(webPublishDetail,detailUrl);
    }

    private void initWebView(){
        webPublishDetail.getSettings().setJavaScriptEnabled(true);
        webPublishDetail.getSettings().setAllowFileAccess(false);
        webPublishDetail.getSettings().setAllowFileAccessFromFileURLs(false);
        webPublishDetail.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webPublishDetail.setProgressbarVisible(false);
        webPublishDetail.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils2.e(logTag, "shouldOverrideUrlLoading111----" + url);
                // While DoubleClickGuard reports a double click, the navigation is consumed and
                // nothing loads.
                if (DoubleClickGuard.isDoubleClick()) {
                    return true;
                }
                if (url.startsWith("haleyaction://")) {
                } else if (url.startsWith("https://") || url.startsWith("http://")) {
                    // An http or https URL is loaded in the same view, and true is still returned
                    // because the load was already started here.
                    view.loadUrl(url);
                    JSHookAop.loadUrl(view,url);
                }else {
                    // Any other scheme is consumed without loading.
                    return true;
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (DoubleClickGuard.isDoubleClick()) {
                    return true;
                }
                // Uses the same routing as the string overload, with the URL read from the
                // request. When the SDK check fails, nothing loads and true is returned.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    LogUtils2.e(logTag, "shouldOverrideUrlLoading222----" + url);
                    if (url.startsWith("haleyaction://")) {
                    } else if (url.startsWith("https://") || url.startsWith("http://")) {
                        view.loadUrl(url);
                        JSHookAop.loadUrl(view,url);
                    }else {
                        return true;
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling aborts the load of a page whose certificate failed.
                sslErrorHandler.cancel();
            }
        });
    }
    /**
     * Puts the extras under the keys that onCreate and onNewIntent read.
     */
    public static void start(Context context, String orgId, String studentId){
        Intent intent = new Intent(context, StudentInfoDetailActivity.class);
        intent.putExtra("id",studentId);
        intent.putExtra("orgId",orgId);
        context.startActivity(intent);
    }

    private void releaseWebView(){
        // The null check lets this run twice without harm, because a back press and the later
        // onDestroy both call it.
        if (webPublishDetail != null){
            webPublishDetail.setWebChromeClient(null);
            webPublishDetail.getSettings().setJavaScriptEnabled(false);
            webPublishDetail.clearCache(true);
            webPublishDetail.destroy();
            webPublishDetail = null;
        }
    }

    private void initView(){
        // refreshLayout, rootLayout and titleView come from BaseLoadingActivity, and this disables
        // pull-to-refresh on this screen.
        refreshLayout.setEnabled(false);
        rootLayout.setFitsSystemWindows(true);
        titleView.setText("查看内容");
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_student_info_detail;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The web view is torn down after super.onBackPressed has run.
        releaseWebView();
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        // Routing the back click through onBackPressed makes it run the same web view teardown.
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        releaseWebView();
        // Only the cancel call is guarded by the if; the null assignment on the next line runs
        // either way.
        if(httpClient != null)
            httpClient.cancelAllRequests(true);
            httpClient = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // webPublishDetail can already be null here after a back press released it, hence the
        // check. This also applies to onResume.
        if(webPublishDetail != null){
            webPublishDetail.onPause();
            webPublishDetail.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(webPublishDetail != null){
            webPublishDetail.onResume();
            webPublishDetail.resumeTimers();
        }
    }

    /**
     * Sends the web page's full-screen requests to an optional FullScreenListener and drives the
     * loading indicator from page progress.
     */
    public class CustomWebChromeClient extends WebChromeClient {
        public FullScreenListener fullScreenListener;

        public CustomWebChromeClient(FullScreenListener fullScreenListener) {
            this.fullScreenListener = fullScreenListener;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return true;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Full-screen show and hide requests are ignored when no listener was given.
            if (fullScreenListener != null) {
                fullScreenListener.onEnterFullScreen(view, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            if (fullScreenListener != null) {
                fullScreenListener.onExitFullScreen();
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the refresh spinner is stopped and the loading view hidden. Any lower
            // progress shows the loading view.
            if (newProgress == 100){
                refreshLayout.setRefreshing(false);
                hideLoading();
            } else {
                showLoading();
            }
            super.onProgressChanged(view, newProgress);

        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
     public void onEvent(EventMessage<String> eventMessage){
         // For event type 35, headers are rebuilt through initHeaders before detailUrl is
         // reloaded; every other type is ignored.
         switch (eventMessage.getEventType()){
             case 35:
                 webPublishDetail.initHeaders(this);
                 webPublishDetail.loadUrl(detailUrl);
                 JSHookAop.loadUrl(webPublishDetail,detailUrl);
                 break;
             default:
         }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // orgId and studentId are reread from the new intent before the reload.
        studentId = intent.getStringExtra("id");
        orgId = intent.getStringExtra("orgId");
        // The URL is rebuilt from the new ids, so the page follows the latest intent and not the
        // one that first created the activity.
        detailUrl = ApiUrls.getInstance().studentInfoPublishDetailUrl(this, orgId, studentId, "", "13145854983311");
        webPublishDetail.loadUrl(detailUrl);
        JSHookAop.loadUrl(webPublishDetail,detailUrl);
    }
}
