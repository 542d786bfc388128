/*
 * Shows a live-session web page in a MyWebView and, for live pages, keeps study-time tracking
 * running while the page is visible. `start` packs the page URL, tags and a LiveTimingParamBean
 * into the intent, and `onCreate` unpacks them according to liveTag. For liveTag 69 or 70, the
 * KeepAliveTimer runs between `onStart` and `onStop`, and each tick reaches `onTimeKeep`, which
 * asks StudyProgressManager to check and start study with the stored course, source and item ids.
 * For liveTag 71, project params are fetched instead, and their time limits feed the dialog shown
 * from `onProgressUpdate`. Links from the page, whether navigations or calls to the
 * "AndroidLiveDetail" bridge, go either to LinkHandler or back into the same view.
 */
package com.zalvodex.guorentong.myapplication.project;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.webview.JsBridge;

import app.callback.ResponseHandler;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ClockInBean;
import com.zalvodex.guorentong.myapplication.bean.LiveTimingParamBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectParamsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.VideoTimingParamBean;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import org.apache.http.Header;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.JsonUtils;
import app.util.KeepAliveTimer;
import app.util.LinkHandler;
import app.util.LogUtils2;
import app.util.StudyProgressManager;
import app.util.UserAgentUtils;

/**
 * 直播页面
 */

public class LiveActivity extends BaseLoadingActivity implements
        StudyProgressManager.ProgressListener2, KeepAliveTimer.OnTimeKeepListener {

    /**
     * Receives the page, the JS bridge and the navigation routing; `onKeyDown` walks its history
     * before leaving the activity.
     */
    public MyWebView webView;
    public FrameLayout frameContainer;

    public String htmlUrl;
    public String courseId, sourceId, sourceType;
    public int openClassTag;

    public long itemId, segId;

    public KeepAliveTimer liveTimer;//心跳定时器
    public StudyProgressManager timeKeeper;//在线学习时长计时器

    /**
     * Filled from intent extras in `onCreate`. When an extra is absent, fromTag defaults to 56,
     * liveTag to 69 and titleRes to -1.
     */
    public int titleRes, fromTag, liveTag, timeLimitType, timeLimit;

    public ProjectParamsResponseBean projectParams;
    public LiveTimingParamBean liveTimingParam;
    public VideoTimingParamBean videoTimingParam;
    /**
     * Set to 0 only in the liveTag 71 branch of `onCreate`.
     */
    public int aiTimingFlag;

    public RelativeLayout emptyLayout;
    public TextView emptyDetailView;

    /**
     * Both are created in `onPause` and released in `onResume`, which then sets audioManager back
     * to null.
     */
    public AudioManager audioManager;
    public AudioManager.OnAudioFocusChangeListener focusListener;

    /**
     * Must run first in `onCreate`, because `loadPage` and the listeners set up later dereference
     * these views.
     */
    private void initViews() {
        frameContainer = (FrameLayout) findViewById(R.id.fl_container);
        webView = (MyWebView) findViewById(R.id.fl_container_web);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        emptyDetailView = (TextView) findViewById(R.id.tv_empty_detail);
    }

    /**
     * Both managers come from getInstance and have this activity set as their listener. Progress
     * callbacks and heartbeat ticks therefore arrive here. Only liveTag 69, 70 and 71 call this,
     * and `onStart` starts liveTimer only for 69 and 70.
     */
    private void initTimers() {
        timeKeeper = StudyProgressManager.getInstance(httpClient);
        timeKeeper.setProgressListener(this);

        liveTimer = KeepAliveTimer.getInstance(this);
        liveTimer.setListener(this);
    }

    /**
     * A null or empty URL shows the empty layout and returns before the bridge is added or
     * anything loads. Otherwise the web container is shown, the bridge is added and the URL is
     * loaded. `onRefreshData` calls this again, so the bridge is registered again under the same
     * name on each refresh.
     */
    private void loadPage(String url) {
        if (url == null || url.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            frameContainer.setVisibility(View.GONE);
            return;
        } else {
            emptyLayout.setVisibility(View.GONE);
            frameContainer.setVisibility(View.VISIBLE);
        }

        webView.addJavascriptInterface(new JsBridge() {
            @Override
            @JavascriptInterface
            public void transmitAndroid(String value) {
                // JS passes a value, and it is handled relative to the activity's current htmlUrl.
                // For liveTag 70 that is the rebuilt URL.
                LinkHandler.getInstance().handleLink(LiveActivity.getHtmlUrl(LiveActivity.this), value, LiveActivity.this);
            }
        }, "AndroidLiveDetail");

        webView.loadUrl(url);
        // The same URL is also reported to the Sensors Data JS hook after the real load.
        JSHookAop.loadUrl(webView,url);

    }


    /**
     * The title is passed as a string resource id, not as text. Example: fromTag 80 gives sourceId
     * = the user's project id, sourceType "4", openClassTag 80, and the given itemId.
     */
    public static void start(Context context, String htmlUrl, String courseId, String itemId, int
            fromTag, int liveTag) {
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra("title", R.string.project_live_reply);
        intent.putExtra("htmlUrl", htmlUrl);
        intent.putExtra("fromTag", fromTag);
        intent.putExtra("liveTag", liveTag);
        LiveTimingParamBean param = new LiveTimingParamBean();
        param.setCourseId(courseId);
        // For fromTag 56 or 80, the source is the current project and itemId is kept. `onCreate`
        // later parses that itemId as a long for types "1" and "4".
        if (fromTag == 56) {
            param.setSourceId(User.getInstance().getProjectID(context) + "");
            param.setSourceType("1");
            param.setOpenClassTag(56);
            param.setItemId(itemId);
        } else if (fromTag == 80){
            param.setSourceId(User.getInstance().getProjectID(context) + "");
            param.setSourceType("4");
            param.setOpenClassTag(80);
            param.setItemId(itemId);
        } else {
            // For any other fromTag, the course acts as its own source and itemId is left unset.
            // `onCreate` does not parse itemId for type "0", so this is consistent.
            param.setSourceId(courseId);
            param.setSourceType("0");
            param.setOpenClassTag(57);
        }
        intent.putExtra("livingTimingParam", param);
        context.startActivity(intent);
    }

    /**
     * Adds the user's token and user agent as headers on the shared httpClient, then GETs the
     * project/course params. On success the JSON becomes projectParams, and timeLimitType and
     * timeLimit are copied from its data. Until then both stay 0, and those are the values
     * `onProgressUpdate` passes to the dialog.
     */
    private void loadProjectParams(long projectId, String courseId) {
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("courseId", courseId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.addHeader("User-Agent", UserAgentUtils.getUserAgent(this));
        String url = ApiUrls.getInstance().projectCourseParamsUrl(this);
        httpClient.get(url, params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The response can arrive after the user has left, so fields are not touched
                    // once the activity is finishing or destroyed.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    String response = new String(responseBody);
                    projectParams = JsonUtils.fromJson(response, ProjectParamsResponseBean.class);
                    // If parsing yields null, or data is absent, the exception is caught and the
                    // previous limit values are kept.
                    timeLimitType = LiveActivity.getProjectParams(LiveActivity.this).getData().getTimeLimitType();
                    timeLimit = LiveActivity.getProjectParams(LiveActivity.this).getData().getTimeLimit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable
                    error) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    String response = new String(responseBody);
                } catch (Exception e) {
                    hideLoading();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The progress value and end flag are not used. Each update re-requests the time-limit dialog
     * with whatever limits are currently stored.
     */
    @Override
    public void onProgressUpdate(int progress, boolean end) {
        timeKeeper.showTimeLimitDialog(this, timeLimit, timeLimitType);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        dispatchKeyEvent(keyEvent);
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        loadPage(htmlUrl);
    }

    @Override
    public void onClockIn(ClockInBean data, String courseId, String sourceId, boolean hasOne) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        htmlUrl = getIntent().getStringExtra("htmlUrl");
        titleRes = getIntent().getIntExtra("title", -1);
        fromTag = getIntent().getIntExtra("fromTag", 56);
        liveTag = getIntent().getIntExtra("liveTag", 69);
        // Example: liveTag 70 with sourceType "1" and itemId "123" parses itemId to 123 and builds
        // a new htmlUrl. With sourceType "0", itemId stays 0 and the URL gets "0". An unknown
        // liveTag skips timers and params entirely.
        switch (liveTag) {
            case 69:
                titleView.setVisibility(View.GONE);
                liveTimingParam = getIntent().getParcelableExtra("livingTimingParam");
                courseId = liveTimingParam.getCourseId();
                sourceId = liveTimingParam.getSourceId();
                sourceType = liveTimingParam.getSourceType();
                // itemId is parsed when sourceType is "1" or "4". Long.parseLong throws on a null
                // or non-numeric id.
                if(CommonUtils.isEqual(sourceType,"1") || CommonUtils.isEqual(sourceType,"4")){
                    itemId = Long.parseLong(liveTimingParam.getItemId());
                }
                openClassTag = liveTimingParam.getOpenClassTag();
                initTimers();
                refreshLayout.setEnabled(false);
                break;
            case 70:
                titleView.setVisibility(View.GONE);
                liveTimingParam = getIntent().getParcelableExtra("livingTimingParam");
                courseId = liveTimingParam.getCourseId();
                sourceId = liveTimingParam.getSourceId();
                sourceType = liveTimingParam.getSourceType();

                if(CommonUtils.isEqual(sourceType,"1") || CommonUtils.isEqual(sourceType,"4")){
                    itemId = Long.parseLong(liveTimingParam.getItemId());
                }
                openClassTag = liveTimingParam.getOpenClassTag();
                initTimers();
                refreshLayout.setEnabled(false);

                // Replaces the URL passed in the intent. The page address is derived from source,
                // course, item and type, with an empty string for the fourth argument.
                htmlUrl = ApiUrls.getInstance().webLiveUrl(this, sourceId,
                        courseId, "", String.valueOf(itemId), sourceType);

                break;
            case 71:
                // Reads a different extra from liveTag 69 and 70. Its itemId and segId are already
                // longs, so nothing is parsed.
                videoTimingParam = getIntent().getParcelableExtra("aiCourseTimingParam");
                courseId = videoTimingParam.getCourseId();
                itemId = videoTimingParam.getItemId();
                segId = videoTimingParam.getSegId();
                openClassTag = videoTimingParam.getOpenClassTag();
                aiTimingFlag = 0;
                initTimers();
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(titleRes);
                refreshLayout.setEnabled(false);
                loadProjectParams(User.getInstance().getProjectID(this), courseId);
                break;
            default:
                break;
        }
        // Pull-to-refresh is allowed only while the page is scrolled to the very top, so it does
        // not compete with page scrolling. Note that this checks fromTag, not liveTag.
        webView.setChangeStatusListener(new MyWebView.ChangeStatusListener() {
            @Override
            public void onScroll() {
                if (LiveActivity.getFromTag(LiveActivity.this) != 71) {
                    if (LiveActivity.getWebView(LiveActivity.this).getScrollY() == 0) {
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.setEnabled(false);
                    }
                }
            }
        });

        WebSettings webSettings = webView.getSettings();
        // JavaScript is required for the bridge. File access, including from file URLs, is turned
        // off, and DOM storage is enabled.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setDomStorageEnabled(true);

        webView.setMyOnProgressChangListener(new MyWebView.ProgressChangeListener() {

            @Override
            public void onProgressChanged2(WebView view, int newProgress) {
                LogUtils2.log("myOnProgressChanged", "---------" + newProgress + "----------");
                // Clears the refresh spinner only when loading reaches 100.
                if (newProgress == 100) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load.
                handler.cancel();
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // LOLLIPOP以上的
                    String loadUrl = request.getUrl().toString();
                    if (loadUrl.startsWith("haleyaction://")) {
                        LinkHandler.getInstance().handleLink(LiveActivity.getHtmlUrl(LiveActivity.this), loadUrl, LiveActivity.this);
                        return true;
                    } else if (loadUrl.startsWith("https://") || loadUrl.startsWith("http://")) {
                        if (loadUrl.contains("/o/tplay")) {
                            LinkHandler.getInstance().handleLink(LiveActivity.getHtmlUrl(LiveActivity.this), loadUrl, LiveActivity.this);
                        } else {
                            view.loadUrl(loadUrl);
                            JSHookAop.loadUrl(view,loadUrl);

                        }
                        return true;
                    }
                    // Any other scheme is consumed and ignored.
                    return true;
                }
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String loadUrl) {
                if (loadUrl.startsWith("haleyaction://")) {
                    // 执行相应的跳转代码
                    LinkHandler.getInstance().handleLink(LiveActivity.getHtmlUrl(LiveActivity.this), loadUrl, LiveActivity.this);
                    return true;
                } else if (loadUrl.startsWith("https://") || loadUrl.startsWith("http://")) {
                    if (loadUrl.contains("/o/tplay")) {
                        LinkHandler.getInstance().handleLink(LiveActivity.getHtmlUrl(LiveActivity.this), loadUrl, LiveActivity.this);
                    } else {
                        view.loadUrl(loadUrl);
                        JSHookAop.loadUrl(view,loadUrl);
                    }
                    return true;
                }
                return true;
            }
        });

        loadPage(htmlUrl);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            webView.destroy();
        }
        if (httpClient != null) {
            httpClient.cancelAllRequests(true);
        }
        httpClient = null;
        if (liveTimer != null){
            liveTimer.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back navigates within the page history while the page has history, and only otherwise
        // leaves the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_icourse_and_live;
    }

    @Override
    public void onPause() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };

        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        // On the first resume audioManager is still null, so nothing is released.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
            audioManager = null;
        }
        super.onResume();
        if (webView != null) {
            webView.onResume();
            // `resumeTimers` resumes JavaScript timers for all WebViews in the process, not just
            // this one.
            webView.resumeTimers();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only liveTag 69 and 70 initialise and use the heartbeat. It starts each time the screen
        // becomes visible and has its tasks cancelled in `onStop`.
        if (liveTag == 69
                ||liveTag == 70) {
            liveTimer.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (liveTag == 69
                ||liveTag == 70 ) {
            liveTimer.cancelTasks();
        }
    }

    @Override
    public void onTimeKeep() {
        LogUtils2.log("onTimeKeep", "onTimeKeep---------------------------------");
        if (liveTag == 69
                ||liveTag == 70 ) {
            timeKeeper.checkAndStartStudy(this, openClassTag, courseId, sourceId, sourceType,
                    itemId);
        } else {
            CommonUtils.showToast(this, getString(R.string.time_keep_alnormal));
        }
    }

    @Override
    public void onTokenError(int code) {
        if (liveTag == 69
                ||liveTag == 70 ) {
            liveTimer.cancelTasks();
        }
        StudyProgressManager.getInstance(httpClient).showTokenInvalidDialog(this, code);
    }

    /**
     * These static accessors and setters read or write instance fields through an explicit
     * activity argument. The anonymous listeners above use them instead of touching the fields
     * directly.
     */
    public static int getFromTag(LiveActivity liveActivity) {
        return liveActivity.fromTag;
    }

    public static MyWebView getWebView(LiveActivity liveActivity) {
        return liveActivity.webView;
    }

    public static String getHtmlUrl(LiveActivity liveActivity) {
        return liveActivity.htmlUrl;
    }

    public static ProjectParamsResponseBean getProjectParams(LiveActivity liveActivity) {
        return liveActivity.projectParams;
    }

    public static ProjectParamsResponseBean setProjectParams(LiveActivity liveActivity, ProjectParamsResponseBean projectParamsResponseBean) {
        liveActivity.projectParams = projectParamsResponseBean;
        return projectParamsResponseBean;
    }

    public static int setTimeLimitType(LiveActivity liveActivity, int timeLimitType) {
        liveActivity.timeLimitType = timeLimitType;
        return timeLimitType;
    }

    public static int setTimeLimit(LiveActivity liveActivity, int timeLimit) {
        liveActivity.timeLimit = timeLimit;
        return timeLimit;
    }
}
