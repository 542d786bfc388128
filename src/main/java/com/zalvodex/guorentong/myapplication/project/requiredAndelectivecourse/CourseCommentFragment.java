/*
 * Loads a fixed HTTPS page into the bound MyWebView once the host activity exists.
 * onActivityCreated calls setupWebView, which hides the widget's own progress bar, turns
 * JavaScript on and every kind of file access off, installs a client, and then loads the page.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

public class CourseCommentFragment extends BaseFragment {
    public static final String TAG = "CourseCommentFragment";
    @BindView(R.id.course_comment_webview)
    public MyWebView webView;



    public CourseCommentFragment() {

    }

    //WebView，手动设置为不展示进度条，以及WebView相关参数设置
    private void setupWebView() {
        webView.getProgressbar().setVisibility(View.GONE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // The client cancels the load on any SSL certificate error instead of proceeding.
        // Returning false from shouldOverrideUrlLoading lets the WebView follow each link itself
        // inside this view.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        webView.loadUrl("https://www.jd.com/");
        // After the real load, the same address is passed to JSHookAop.loadUrl, as every load in
        // these fragments does.
        JSHookAop.loadUrl(webView, "https://www.jd.com/");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupWebView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.course_comment_layout;
    }

}
