/*
 * Shows a catalog page in a web view that is set up and loaded once, from onActivityCreated, at a
 * fixed address, with the page's links loading in the same view.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

public class CourseCatalogFragment extends BaseFragment {

    /**
     * Holds the class's simple name, "CourseCatalogFragment".
     */
    public static final String SIMPLE_NAME = CourseCatalogFragment.class.getSimpleName();

    @BindView(R.id.course_catalog_webview)
    public MyWebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.course_catalog_layout;
    }

    private void loadCatalog(){

        // Hides the web view's progress bar, so no loading indicator shows.
        webView.getProgressbar().setVisibility(View.GONE);
        // JavaScript is on and file access off for the loaded page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        webView.setWebViewClient(new WebViewClient(){

            //证书错误时取消加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning false lets the web view load each clicked link itself.
                return false;
            }
        });

        // Fixed start address; nothing from the arguments changes it.
        String mHardwareAccelerationJs = "http://www.baidu.com";
        webView.loadUrl(mHardwareAccelerationJs);
        JSHookAop.loadUrl(webView, mHardwareAccelerationJs);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadCatalog();
    }
}
