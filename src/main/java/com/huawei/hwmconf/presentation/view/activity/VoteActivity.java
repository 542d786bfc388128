/*
 * Shows a web page, named by the intent's requestUrl, in a WebView inside the meeting. A loading
 * dialog appears on each page start and goes away on finish, on error, or after 10 seconds. The
 * page can close the screen through the "vote" JavaScript bridge. The screen also closes when the
 * conference ends or a private call ends, through SDK callbacks that initView registers and
 * destroy removes. Before the URL is loaded, login settings are fetched, and JavaScript is enabled
 * only if the URL passes a check against the server address.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.hwmbiz.login.cache.LoginSettingCache;
import com.huawei.hwmcommonui.ui.popup.loading.GlobalLoadingBuilder;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.AndroidBug5497Workaround;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.URLUtils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfMgrNotifyCallback;
import com.huawei.hwmsdk.callback.simple.PrivateConfCallNotifyCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.CallRecordInfo;
import com.huawei.hwmsdk.model.result.ConfEndInfo;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class VoteActivity extends InMeetingBaseActivity {
    public static final String TAG = VoteActivity.class.getSimpleName();

    public WebView mWebView;
    public String mRequestUrl, mCurrentUrl;
    public GlobalLoadingBuilder mGlobalLoadingBuilder;
    /**
     * Pending 10-second timeout for the current loading dialog; replaced on each page start and
     * disposed in destroy.
     */
    private Disposable mLoadingTimeoutDisposable;
    public String mTitle;

    /**
     * Closes the screen whenever the conference-ended notice arrives, whatever its result code.
     */
    public ConfMgrNotifyCallback mConfMgrNotifyCallback = new ConfMgrNotifyCallback() {
        @Override
        public void onConfEndedNotify(SDKERR result, String confChattId, ConfEndInfo endReason) {
            HCLog.i(TAG, "onConfEndedNotify in voteActivity: "+ result);
            finishUi();
        }
    };

    /**
     * Closes the screen when a private call ends, so the page does not outlive the call.
     */
    public PrivateConfCallNotifyCallback mPrivateConfCallNotifyCallback = new PrivateConfCallNotifyCallback() {
        @Override
        public void onEndCallNotify(CallRecordInfo callRecordInfo) {
            HCLog.i(TAG, "onCallEndedNotify in voteActivity");
            finishUi();
        }
    };

    private void handleWebViewClient() {
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Every page finish hides the dialog, even if an earlier error already did;
                // hideLoadingDialog is a no-op when nothing is shown.
                hideLoadingDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mCurrentUrl = url;
                // A new dialog appears for every page start, including redirects and in-page
                // navigations.
                showLoadingDialog();
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String s, String failUrl) {
                super.onReceivedError(webView, errorCode, s, failUrl);
                // The error is counted with the screen title, the failing URL and the numeric
                // error code as text.
                Foundation.getUTHandle().addUTActionCounter("ut_event_webView_load_result", null,
                        mTitle, failUrl, Integer.toString(errorCode));
                hideLoadingDialog();
            }

            // This callback only exists from API 23, so on older devices HTTP errors leave the
            // dialog to the finish or the 10-second timeout.
            @TargetApi(23)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                hideLoadingDialog();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // A null handler is only logged; a non-null one goes to the default handling.
                if (sslErrorHandler == null) {
                    HCLog.i(TAG, "SslErrorHandler is null");
                } else {
                    super.onReceivedSslError(webView, sslErrorHandler, sslError);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links go to the default handling, which lets the WebView load
                // them itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    HCLog.i(TAG, "open this url in system web browser " + url);
                    try {
                        // Any other scheme is handed to the system, so it opens in a matching app
                        // if one is installed.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);

                    } catch (ActivityNotFoundException ex) {
                        HCLog.e(TAG, "can not find web browser");
                    }
                    // After an external launch, the WebView steps back one history entry when it
                    // can.
                    if(mWebView.canGoBack()) {
                        mWebView.goBack();
                    }
                    // Returning true stops the WebView from trying to load the non-http URL
                    // itself.
                    return true;
                }
            }
        });
    }

    private void manageWebSettings() {
        final WebSettings settings = mWebView.getSettings();
        // Login settings arrive asynchronously, and the WebView is touched only on the UI thread,
        // so the settings and the load are posted with runOnUiThread.
        LoginSettingCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock()
                .subscribe(loginSetting -> {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // JavaScript stays off, and the URL is reported, unless
                                    // URLUtils accepts mRequestUrl for the cached server address.
                                    if (!URLUtils.isValidUrl(mRequestUrl, loginSetting.getServerAddress())) {
                                        settings.setJavaScriptEnabled(false);
                                        Foundation.getUTHandle().addUTInvalidUrl(mRequestUrl);
                                    } else {
                                        settings.setJavaScriptEnabled(true);
                                    }
                                    // File, content and geolocation access are turned off whatever
                                    // the URL check returned.
                                    settings.setAllowUniversalAccessFromFileURLs(false);
                                    settings.setAllowFileAccessFromFileURLs(false);
                                    settings.setAllowFileAccess(false);
                                    settings.setAllowContentAccess(false);
                                    settings.setGeolocationEnabled(false);
                                    mWebView.loadUrl(mRequestUrl);
                                    // After the load starts, the same view and URL are handed to
                                    // the JSHookAop bridge.
                                    JSHookAop.loadUrl(mWebView, mRequestUrl);
                                }
                            });
                        },
                        error -> {
                            // On a settings error only the error is logged, so no URL is loaded
                            // and the page stays blank.
                            HCLog.e(TAG, error.toString());
                        });
    }

    /**
     * Back first walks the WebView history and finishes the activity only when no history is left.
     */
    private void onBack() {
        if(mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void setPresenter() {
    }

    @Override
    public int bindLayout() {
        return R.layout.hwmconf_activity_vote;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // The WebView client and the JavaScript bridge are installed before manageWebSettings
        // triggers loadUrl, so the first page already sees both.
        AndroidBug5497Workaround.assistActivity(this);
        LayoutUtil.setKeepScreenOn(this);
        mWebView = findViewById(R.id.vote_webview);
        handleWebViewClient();
        // Page scripts reach the bridge as the global object "vote", for example vote.exit().
        mWebView.addJavascriptInterface(new JavascriptCloseInterface(), "vote");
        manageWebSettings();
        NativeSDK.getConfMgrApi().addConfMgrNotifyCallback(mConfMgrNotifyCallback);
        PrivateNativeSDK.getPrivateCallApi().addPrivateCallNotifyCallback(mPrivateConfCallNotifyCallback);
    }

    @Override
    public void initNavigation() {
        addEmptyNavigationBar();
        setNavigationBackgroundColor(R.color.hwmconf_white);
    }

    @Override
    public void initParamsFromIntent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // Uri.decode turns a percent-encoded URL extra back into plain form before it is
            // checked and loaded.
            mRequestUrl = Uri.decode(intent.getStringExtra("requestUrl"));
        }
        // The title is used only as a label in the load-error statistics.
        mTitle = getString(R.string.hwmconf_vote_guest_button);
    }

    @Override
    public void destroy() {
        super.destroy();
        LayoutUtil.releaseScreenOn(this);
        // Callbacks are removed here, matching their registration in initView, so finishUi is not
        // called on a destroyed screen.
        NativeSDK.getConfMgrApi().removeConfMgrNotifyCallback(mConfMgrNotifyCallback);
        PrivateNativeSDK.getPrivateCallApi().removePrivateCallNotifyCallback(mPrivateConfCallNotifyCallback);
        // Disposing the timeout keeps it from calling hideLoadingDialog after the activity is
        // gone.
        if (mLoadingTimeoutDisposable != null) {
            mLoadingTimeoutDisposable.dispose();
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    public void showLoadingDialog() {
        // Each page start hides any previous loading dialog, then creates and shows a new one.
        hideLoadingDialog();
        // The old timeout must be cancelled, or it could close the new dialog early. For example,
        // if page A starts at 0 s and page B at 6 s, A's timer would fire at 10 s and hide B's
        // dialog after only 4 s.
        if (mLoadingTimeoutDisposable != null) {
            mLoadingTimeoutDisposable.dispose();
        }
        mGlobalLoadingBuilder = new GlobalLoadingBuilder(this);
        mGlobalLoadingBuilder.setCanceledOnTouchOutside(false);
        mGlobalLoadingBuilder.show();

        // Whether or not the page finishes, the dialog is hidden 10000 ms after it appears; the
        // hide runs on the main thread.
        mLoadingTimeoutDisposable = Observable.just(true)
                .delay(10000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mayBeNull -> {
                        hideLoadingDialog();
                },
                throwable -> {
                    HCLog.e(TAG, throwable.toString());
                });
    }

    @Override
    public void hideLoadingDialog() {
        // Repeated calls do nothing once the builder is cleared. If dismiss throws
        // IllegalArgumentException, only a log line is written and the builder is kept.
        if (mGlobalLoadingBuilder != null) {
            try {
                mGlobalLoadingBuilder.dismiss();
                mGlobalLoadingBuilder = null;
            } catch (IllegalArgumentException exception) {
                HCLog.e(TAG, "dismiss exception error.");
            }
        }
    }

    public class JavascriptCloseInterface {

        @JavascriptInterface
        public void exit() {
            HCLog.i(TAG, "finish vote activity");
            // Lets the page close the screen itself, for example after a vote is submitted.
            VoteActivity.this.finish();
        }
    }
}
