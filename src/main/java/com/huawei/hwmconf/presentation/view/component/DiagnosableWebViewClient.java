/*
 * WebViewClient that logs page starts and finishes along with the load, HTTP and SSL errors it
 * receives, and forwards each callback to the base class. onPageFinished is also passed to an
 * optional Listener. SSL errors are settled asynchronously: the cached login setting is read, and
 * on the main thread the handler is either cancelled or handed to the base class.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.hwmbiz.login.cache.LoginSettingCache;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * 
 * 错误信息诊断日志输出
 *
 */

public class DiagnosableWebViewClient extends WebViewClient {
    public interface Listener {
        void onPageFinished(WebView view, String url);
    }

    public static final String TAG = DiagnosableWebViewClient.class.getSimpleName();

    public Listener mListener;
    
    /**
     * Returns an empty string for null so the result can always be concatenated into the log line.
     * Headers are printed through the map's toString.
     */
    private String printWebResourceRequest(WebResourceRequest request) {
        if (request == null) {
            return "";
        }
        return 
                " WebResourceRequest"
                + " uri: " + request.getUrl()
                + " isForMainFrame: " + request.isForMainFrame()
                + " hasGesture: " + request.hasGesture()
                + " method: " + request.getMethod()
                + " headers: " + request.getRequestHeaders();
    }
    
    /**
     * Follows the same rule for null as printWebResourceRequest.
     */
    private String printWebResourceResponse(WebResourceResponse response) {
        if (response == null) {
            return "";
        }
        return 
                " WebResourceResponse"
                + " statusCode: " + response.getStatusCode()
                + " reasonPhrase: " + response.getReasonPhrase()
                + " responseHeaders: " + response.getResponseHeaders();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The URL goes through StringUtil.formatString before it is logged, while onReceivedError
        // logs failingUrl exactly as given.
        HCLog.i(TAG, "onPageFinished "
                + " url: " + StringUtil.formatString(url));
        super.onPageFinished(view, url);

        // The listener is called after the base class, and only when one has been set.
        if (mListener != null) {
            mListener.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        HCLog.i(TAG, "onPageStarted "
                + " url: " + StringUtil.formatString(url));
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        HCLog.i(TAG, "onReceivedError "
                + " errorCode: " + errorCode
                + " description: " + description
                + " failingUrl: " + failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // The platform delivers this callback only from API 23 (M) onwards, which the annotation
        // marks.
        HCLog.i(TAG, "onReceivedHttpError "
            + printWebResourceRequest(request)
            + printWebResourceResponse(errorResponse));
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        HCLog.i(TAG, "onReceivedSslError "
                + " " + (error != null ? error.toString() : ""));

        // The handler is held until the cached login setting arrives on the main thread, so the
        // decision on this certificate waits for it.
        LoginSettingCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock().observeOn(AndroidSchedulers.mainThread())
                .subscribe((loginSetting) -> {
                    // Only a value of exactly "0" cancels the load directly. Any other value, null
                    // included, defers to the base class.
                    boolean isIgnoreCaCertificate = "0".equals(loginSetting.getIsSupportCACertCheck());
                    HCLog.i(TAG, "isIgnoreCaCertificate:" + isIgnoreCaCertificate);
                    if (isIgnoreCaCertificate && handler != null) {
                        handler.cancel();
                    } else {
                        HCLog.i(TAG, "onReceivedSslError");
                        // This super call reaches WebViewClient's implementation because the
                        // lambda is created inside this override.
                        super.onReceivedSslError(view, handler, error);
                    }
                }, e -> {
                    // If the setting cannot be read, the load is cancelled.
                    HCLog.e(TAG, e.toString());
                    if (handler != null) {
                        handler.cancel();
                    }
                });
    }

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }
}
