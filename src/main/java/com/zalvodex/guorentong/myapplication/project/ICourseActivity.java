/*
 * Hosts a course web page in a WebView while timing study on an on-screen chronometer, running
 * in-course clock-in checks and reporting study begin, pause, end, heartbeat and clock-in events
 * to StudyProgressManager and SensorsAnalyticsHelper. onCreate reads the intent extras, then sets
 * up the study-period time check, the chronometer resume rule, the clock-in setup and the WebView,
 * in that order. Course parameters are requested only when fromTag is 71, and once they arrive the
 * chronometer's tick listener compares elapsed seconds with the clock-in schedule. A matching
 * second pauses the chronometer and requests a clock-in, and callbacks from StudyProgressManager,
 * KeepAliveTimer and ClockInUtils then pause, resume and count down. onStart and onStop open and
 * close each visible period with start and end reports and a heartbeat countdown, all built from
 * the ids and settings held in the activity's fields.
 */
package com.zalvodex.guorentong.myapplication.project;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.ClockInBean;
import com.zalvodex.guorentong.myapplication.bean.ClockInStateBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.LiveTimingParamBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectClockInDotResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectParamsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.StudyPeriodResponseBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.VideoPlayEvent;
import com.zalvodex.guorentong.myapplication.bean.VideoTimingParamBean;
import com.zalvodex.guorentong.myapplication.project.clockin.BaseClockInDialogFragment;
import com.zalvodex.guorentong.myapplication.project.clockin.ClockInUtils;
import com.zalvodex.guorentong.myapplication.project.mandatoryNotice.StudyPeriodViewModel;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.AddCoursewareMemTimeViewModel;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.UpdateUserInfoUtils;
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserverAdapter;
import com.zalvodex.guorentong.myapplication.widget.MyLifeChronometer;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.JsonUtils;
import app.util.KeepAliveTimer;
import app.util.LinkHandler;
import app.util.LogUtils2;
import app.util.ObsUploader;
import app.util.SensorsAnalyticsHelper;
import app.util.StudyProgressManager;
import app.util.TimeCorrectionDialogHelper;

import app.api.ApiResponse;

import app.countdown.CountDownHelper;

import app.util.EventBusUtils;

import java.util.List;

import app.webview.JsBridge;

import app.listener.TjzjActionListener;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the progress, continue, keep-alive, action and countdown listener interfaces, so
 * StudyProgressManager, KeepAliveTimer, WebView actions and ClockInUtils all call back into this
 * activity. Clock-in state messages from EventBus arrive in onEvent on the main thread.
 */
@BindEventBus
public class ICourseActivity extends BaseLoadingActivity
        implements
        StudyProgressManager.ProgressListener2,
        KeepAliveTimer.OnTimeKeepListener,
        TjzjActionListener,
        StudyProgressManager.ContinueListener,
        ClockInUtils.CountdownListener {
    protected String courseId;
    protected long projectId;
    protected String openType;
    private long itemId;

    protected MyWebView webView;
    private String htmlUrl;
    private VideoTimingParamBean videoTimingParam;
    private LiveTimingParamBean liveTimingParam;
    /**
     * Numeric form of courseId. It becomes positive only on the fromTag 71 path in initClockIn,
     * right before initStudyTracker runs, so every courseIdNumber > 0 check also means
     * studyTracker exists.
     */
    private long courseIdNumber = -1;
    private int timeLimitType;
    private String clockInId;


    /**
     * Time-limit value from the project parameters. It stays -1 until onRawResponse sets it and is
     * passed to each progress report and upload.
     */
    private int timeLimit = -1;
    private long courseDuration;
    private long segId;
    private int openClassTag;
    private int clockInType;
    private int clockInCountDown;
    private int clockIn;
    private int clockInNum;
    private int clockInMode;
    // 是否强制打卡，1表示强制打卡
    private int forceClock;
    // 打卡时间节点规则：0 按打卡时间点列表，其他按固定间隔
    private int clockInRule;
    private int clockInState;
    /**
     * Clock-in points in elapsed seconds, used when clockInRule is 0; a clock-in fires when
     * currHotspotSec equals one of the entries.
     */
    private List<Integer> clockInList;
    private int clockInTiming;
    private int clockInPending;
    private DaNnengShouPersistModel persistModel;
    private ProjectClockInDotResponseBean clockInDotResponse;
    private String clockInSource;
    private StudyPeriodViewModel studyPeriodViewModel;
    private AddCoursewareMemTimeViewModel memTimeViewModel;
    private CustomBVideoDialog videoDialog;
    private CustomBVideoDialog.Builder videoDialogBuilder;
    private ProjectParamsResponseBean projectParams;
    private String title;
    private StudyProgressManager studyTracker;
    private KeepAliveTimer studyTimer;
    private int fromTag;
    private FrameLayout containerLayout;
    private RelativeLayout emptyLayout;
    private TextView emptyDetailView;
    private MyLifeChronometer recordChronometer;
    /**
     * Whole seconds since the chronometer base, updated on each tick and sent as the clock-in
     * point in pauseAndClockIn.
     */
    private int currHotspotSec;
    private String extraUrl;
    private String extraLabel;
    /**
     * Chronometer elapsed time restored from the saved bundle in onCreate; it is 0 on a fresh
     * launch.
     */
    private long elapsedTime = 0;
    private String courseName;
    private BaseClockInDialogFragment clockInDialog;

    /**
     * These accessors satisfy one of the implemented listener interfaces. The stored dialog is
     * what onConfigurationChanged passes to ClockInUtils.restoreDialog and what submitClockIn
     * dismisses.
     */
    @Override
    public BaseClockInDialogFragment getClockInDialog() {
        return clockInDialog;
    }

    @Override
    public void setClockInDialog(BaseClockInDialogFragment dialogFragment) {
        clockInDialog = dialogFragment;
    }

    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_icourse;
    }

    public MyLifeChronometer getRecordChronometer() {
        return recordChronometer;
    }

    // 绑定布局控件
    private void findViews() {
        containerLayout = findViewById(R.id.fl_container);
        recordChronometer = findViewById(R.id.record_time);
        webView = findViewById(R.id.webView);
        emptyLayout = findViewById(R.id.rl_empty);
        emptyDetailView = findViewById(R.id.tv_empty_detail);
    }

    protected String logTag = "ICourseActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, which is handed null instead of this bundle, so the elapsed
        // time is taken from the bundle directly.
        if (savedInstanceState != null) {
            elapsedTime = savedInstanceState.getLong(ChronometerBase, 0L);
        }
        LogUtils2.e("elapsedTime", "elapsedTime------" + elapsedTime);
        super.onCreate(null);

        findViews();
        htmlUrl = getIntent().getStringExtra("htmlUrl");
        title = getIntent().getStringExtra("title");
        openType = getIntent().getStringExtra("type");


        courseName = getIntent().getStringExtra("courseName");
        if (courseName == null) {
            courseName = "";
        }
        // The courseDuration extra must be a numeric string; a missing or non-numeric value throws
        // NumberFormatException here.
        courseDuration = Long.parseLong(getIntent().getStringExtra("courseDuration"));
        // Defaults to 71 when the extra is absent, which takes the path that requests course
        // parameters and starts the trackers.
        fromTag = getIntent().getIntExtra("fromTag", 71);
        projectId = User.getInstance().getProjectID(this);
        ObsUploader.getInstance().configure(this);

        ClockInUtils.getInstance(this);

        // Carries the restored elapsed time into the chronometer before any clock-in or study
        // timing is set up.
        recordChronometer.setElapsedTime(elapsedTime);
        // 初始化学习时段视图模型
        initStudyPeriodViewModel();
        // 初始化计时恢复条件
        initResumeCondition();
        // 初始化打卡
        initClockIn();
        // 初始化 WebView
        initWebView();

        // 初始化视图模型
        initViewModels();
    }

    /**
     * Called only from onParamsLoaded, so the tick-driven clock-in check exists only on the
     * fromTag 71 path, and only after the course parameters have loaded.
     */
    private void initChronometer() {
        // 添加计时器监听
        getLifecycle().addObserver(recordChronometer);
        recordChronometer.setFormat("%s");
        recordChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                LogUtils2.e("initChronometer", "start111111111111111");
                // Example: base 10,000 ms and elapsedRealtime 135,500 ms give (125,500 / 1000) =
                // 125 elapsed seconds.
                long difference = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
                LogUtils2.e("initChronometer", "difference---" + difference);
                ICourseActivity.this.currHotspotSec = (int) difference;
                checkHotspotClockIn();
            }
        });
    }

    /**
     * Uses the shared StudyProgressManager and KeepAliveTimer from getInstance with this activity
     * as listener, so their callbacks land in onProgressUpdate, onContinue and onTimeKeep.
     */
    private void initStudyTracker() {
        // 获取学习进度跟踪器、保活计时器。
        studyTracker = StudyProgressManager.getInstance(httpClient);
        studyTracker.setProgressListener(this);
        studyTracker.checkLoginStatus(this);
        studyTimer = KeepAliveTimer.getInstance(this);
        studyTimer.setListener(this);

        studyTracker.setContinueListener(this);
    }

    private void initClockIn() {
        getLifecycle().addObserver(new FullLifecycleObserverAdapter(this, ClockInUtils.getInstance(this)));
        // All course-specific state here is filled only when fromTag is 71. For other values
        // courseId stays null, courseIdNumber stays -1, and no tracker or timer is created.
        if (fromTag == 71) {
            videoTimingParam = getIntent().getParcelableExtra("aiCourseTimingParam");
            // With fromTag 71 the "aiCourseTimingParam" extra must be present. Its course, item,
            // segment and open-class values feed every later report.
            courseId = videoTimingParam.getCourseId();
            if (!CommonUtils.isEmpty(courseId)) {
                courseIdNumber = -1;
                try {
                    // An empty or non-numeric courseId leaves -1. For example "12345" gives 12345
                    // but "abc" stays -1, which skips all reporting guarded by courseIdNumber > 0.
                    courseIdNumber = Long.valueOf(courseId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            itemId = videoTimingParam.getItemId();
            segId = videoTimingParam.getSegId();
            openClassTag = videoTimingParam.getOpenClassTag();
            clockInMode = 0;
            // 初始化学习进度上报与保活计时
            initStudyTracker();
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            // 添加对课程参数请求。
            refreshLayout.setEnabled(false);
            ClockInUtils.getInstance(ICourseActivity.this)
                    .requestCourseParams(User.getInstance().getProjectID(ICourseActivity.this),
                            courseId, new ClockInUtils.CourseParamsListener() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                                    try {
                                        if (isFinishing() || isDestroyed()) {
                                            return;
                                        }
                                        String res = new String(errorResponse);
                                        showNetworkError();
                                    } catch (Exception e) {
                                        showNetworkError();
                                        e.printStackTrace();
                                    }
                                }

                                // Copies the clock-in settings into the fields read by
                                // checkHotspotClockIn, onTimeKeep and pauseAndClockIn, and only
                                // then registers the tick listener, so no clock-in check can run
                                // before these values exist.
                                @Override
                                public void onParamsLoaded(ClockInBean mClockInBean) {
                                    clockIn = mClockInBean.getmClockIn();
                                    clockInNum = mClockInBean.getmClockInNum();
                                    clockInType = mClockInBean.getmClockInType();
                                    clockInCountDown = mClockInBean.getmClockInCountDown();
                                    clockInTiming = mClockInBean.getmClockInTiming();
                                    forceClock = mClockInBean.getmForceClock();
                                    clockInRule = mClockInBean.getmClockInRule();
                                    clockInList = mClockInBean.getmICourseClockInList();
                                    initChronometer();
                                }

                                // Parses the same reply into ProjectParamsResponseBean to get the
                                // time-limit settings, then uploads user info for the project and
                                // course. A null characteristic is sent as an empty string.
                                @Override
                                public void onRawResponse(String rawResponse) {
                                    projectParams = JsonUtils.fromJson(rawResponse, ProjectParamsResponseBean.class);
                                    timeLimitType = projectParams.getData().getTimeLimitType();
                                    timeLimit = projectParams.getData().getTimeLimit();
                                    String characteristicStr = projectParams.getData().getCharacteristic();
                                    if (characteristicStr == null) {
                                        characteristicStr = "";
                                    }
                                    UpdateUserInfoUtils.getInstance().uploadUserInfo(ICourseActivity.this, characteristicStr,
                                            "" + User.getInstance().getProjectID(ICourseActivity.this), courseName);
                                }
                            });
        }
    }

    private void initViewModels() {
        persistModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(DaNnengShouPersistModel.class);
        persistModel.getPersistResult().observe(this, new Observer<ApiResponse>() {
            @Override
            public void onChanged(ApiResponse apiResponse) {
                LogUtils2.e(logTag, "---大能手心跳---");
            }
        });
        persistModel.getErrorMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
            }
        });
    }

    private void initResumeCondition() {
        // The chronometer may resume only when no BaseClockInDialogFragment among the current
        // fragments has a showing dialog. For example, one visible clock-in dialog makes dialogNum
        // 1 and canResume false, while an empty fragment list returns true at once.
        recordChronometer.setResumeChronometerConditionListener(new MyLifeChronometer.ResumeCondition() {
            @Override
            public boolean canResume() {
                List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                int size = fragmentList.size();
                if (size == 0) {
                    return true;
                }
                // 当前弹框数量。
                int dialogNum = 0;
                for (int i = size - 1; i >= 0; i--) {
                    Fragment fragment = fragmentList.get(i);
                    if (fragment instanceof BaseClockInDialogFragment) {
                        BaseClockInDialogFragment baseDialog = (BaseClockInDialogFragment) fragment;
                        if (baseDialog.getDialog() != null && baseDialog.getDialog().isShowing()) {
                            dialogNum++;
                        }
                    }
                }
                if (dialogNum == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void initWebView() {

        webView.setChangeStatusListener(new MyWebView.ChangeStatusListener() {
            @Override
            public void onScroll() {

                // Pull-to-refresh is enabled only while the page is scrolled to the very top, and
                // never for fromTag 71.
                if (fromTag != 71) {
                    if (webView.getScrollY() == 0) {
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.setEnabled(false);
                    }
                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        //设置是否允许通过file url加载的JavaScript可以访问其他的源(包括http,https等源)
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        //设置是否使用宽视口
        webView.getSettings().setUseWideViewPort(false);
        //开启对HTML5 Storage的支持。
        webView.getSettings().setDomStorageEnabled(true);
        // 加载完成后停止刷新动画。
        webView.setMyOnProgressChangListener(new MyWebView.ProgressChangeListener() {
            @Override
            public void onProgressChanged2(WebView view, int newProgress) {
                LogUtils2.e("myOnProgressChanged", "---------" + newProgress + "----------");
                if (newProgress == 100) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page is not shown over a failed
                // TLS check.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String targetUrl) {
                if (targetUrl.startsWith("haleyaction://")) {
                    LinkHandler.getInstance().handleLink(htmlUrl, targetUrl, ICourseActivity.this);
                    return false;
                } else if (targetUrl.startsWith("https://") || targetUrl.startsWith("http://")) {
                    if (targetUrl.contains("/o/tplay")) {
                        LinkHandler.getInstance().handleLink(htmlUrl, targetUrl, ICourseActivity.this);
                        return true;
                    }
                    view.loadUrl(targetUrl);
                    JSHookAop.loadUrl(view,targetUrl);
                    return true;
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    if (url.startsWith("haleyaction://")) {
                        LinkHandler.getInstance().handleLink(htmlUrl, url, ICourseActivity.this);
                        return true;
                    } else if (url.startsWith("https://") || url.startsWith("http://")) {
                        if (url.contains("/o/tplay")) {
                            LinkHandler.getInstance().handleLink(htmlUrl, url, ICourseActivity.this);
                        } else {
                            view.loadUrl(url);
                            JSHookAop.loadUrl(view,url);
                        }
                        return true;
                    } else {
                        return true;
                    }
                }

                return false;
            }
        });
        loadHtmlUrl(htmlUrl);
    }

    /**
     * Shows the WebView and loads a non-empty URL, and otherwise shows the empty layout.
     * onRefreshData calls this again, registering the "AndroidLiveDetail" bridge once more before
     * each reload.
     */
    private void loadHtmlUrl(String htmlUrl) {
        if (htmlUrl != null && !htmlUrl.isEmpty()) {
            emptyLayout.setVisibility(View.GONE);
            containerLayout.setVisibility(View.VISIBLE);
            // Page script calling AndroidLiveDetail.transmitAndroid(json) has the string routed
            // through LinkHandler with htmlUrl as context, the same handler that clicked links
            // use.
            webView.addJavascriptInterface(new JsBridge() {
                @Override
                @JavascriptInterface
                public void transmitAndroid(String jsonString) {
                    // 页面传来的数据交给链接处理器处理。
                    LinkHandler.getInstance().handleLink(ICourseActivity.this.htmlUrl, jsonString, ICourseActivity.this);
                }
            }, "AndroidLiveDetail");
            webView.loadUrl(htmlUrl);
            JSHookAop.loadUrl(webView,htmlUrl);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            containerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the study period for the current project and checks the server time in the reply
     * against the device clock. memTimeViewModel is also created here, and submitClockIn depends
     * on it; submitClockIn is reached only from this observer.
     */
    private void initStudyPeriodViewModel() {
        String baseUrl = ApiUrls.getInstance().studyPeriodUrl(this);
        studyPeriodViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(StudyPeriodViewModel.class);
        studyPeriodViewModel.requestStudyPeriod(baseUrl, User.getInstance().getProjectID(this));
        studyPeriodViewModel.getRawStudyPeriod().observe(this, new Observer<StudyPeriodResponseBean>() {

            @Override
            public void onChanged(StudyPeriodResponseBean responseBean) {
                // Opens the time-correction flow when the device clock is behind server time by
                // more than 60,000 ms, or ahead of it by more than 300,000 ms. Example: server
                // 1,000,000 and local 900,000 give a 100,000 ms lag, which triggers it, while
                // local ahead by 200,000 ms does not. A null or equal time does nothing.
                long localTime = System.currentTimeMillis();
                Long time = responseBean.getData().getTime();
                if (time != null) {
                    if (time > localTime) {
                        // 本地时间慢于标准时间
                        long gap = time - localTime;
                        // 大于1分钟了。
                        if (gap > 1000 * 60 * 1) {
                            submitClockIn();
                        }
                    } else if (time < localTime) {
                        // 本地时间快于标准时间
                        long gap = localTime - time;
                        // 大于5分钟了。
                        if (gap > 1000 * 60 * 5) {
                            submitClockIn();
                        }
                    }
                }
            }
        });
        studyPeriodViewModel.getStudyPeriodResult().observe(this, new Observer<ApiResponse>() {
            @Override
            public void onChanged(ApiResponse apiResponse) {

            }
        });
        // Posts the memory-time record from submitClockIn; its observers below ignore the result
        // and any message.
        memTimeViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AddCoursewareMemTimeViewModel.class);
        memTimeViewModel.getCoursewareData().observe(this, new Observer<ApiResponse>() {
            @Override
            public void onChanged(ApiResponse apiResponse) {

            }
        });
        memTimeViewModel.getMessageData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String message) {

            }
        });
    }

    private boolean clockInFinished = false;

    /**
     * After a configuration change such as rotation, ClockInUtils re-shows the stored clock-in
     * dialog.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils2.e("onConfigurationChanged", "--newConfig--" + newConfig.orientation);
        ClockInUtils.getInstance(this).restoreDialog(this, clockInDialog);
    }

    /**
     * ContinueListener callback registered in initStudyTracker. It resumes the chronometer and,
     * for a parsed course id, sends a "start" analytics event and a silent "studyBegin" progress
     * report.
     */
    @Override
    public void onContinue() {
        recordChronometer.resumeMeter();
        if (courseIdNumber > 0) {
            VideoPlayEvent event;
            // openClassTag 68 builds a "video" event carrying project, segment and item ids; any
            // other value builds "open_video" with those three null. onProgressUpdate, onStart,
            // onStop and startHeartbeat repeat the same split.
            if (openClassTag == 68) {
                event = new VideoPlayEvent("play",
                        "start",
                        courseIdNumber, "video",
                        openType, 0, -1, null,
                        projectId, segId,
                        itemId, 0,
                        this.courseDuration, -1, 0);
            } else {
                event = new VideoPlayEvent("play",
                        "start",
                        courseIdNumber, "open_video",
                        openType, 0, -1, null,
                        null, null,
                        null, 0,
                        this.courseDuration, -1, 0);
            }
            studyTracker.reportVideoProgressSilently(this,
                    openClassTag,
                    courseId, itemId,
                    segId, 0,
                    -1, false,
                    User.getInstance().getProjectID(this),
                    timeLimit,
                    "studyBegin");
            SensorsAnalyticsHelper.getInstance().trackVideoPlay(event);
        }
    }

    /**
     * Decides from the current elapsed second whether a clock-in is due. With clockInRule 0 the
     * second must appear in clockInList: a list [120, 600] fires at 120 s and 600 s, and second 0
     * never fires. Any other rule fires on each multiple of clockInTiming minutes. The refresh
     * button of the check-in-failed dialog also calls this with currHotspotSec unchanged.
     */
    public void checkHotspotClockIn() {
        if (clockInRule == 0) {
            if (clockInList != null && clockInList.size() > 0) {
                if (clockInList.contains(currHotspotSec)) {
                    if (currHotspotSec > 0) {
                        pauseAndClockIn();
                    }
                }
            }
        } else {
            LogUtils2.e("ICourseActivity", "mClockInTiming * 60----" + (clockInTiming * 60) + "----currHotspotSec % (mClockInTiming * 60)----" + currHotspotSec % (clockInTiming * 60));
            // clockInTiming 5 gives a 300 s period, so seconds 300, 600 and 900 fire and 0 is
            // excluded. clockInTiming must be non-zero on this branch, because both this modulo
            // and the log line above divide by it.
            if (currHotspotSec % (clockInTiming * 60) == 0 && currHotspotSec > 0) {
                pauseAndClockIn();
            }
        }

    }

    /**
     * Countdown callback from ClockInUtils. Each tick posts the remaining time on EventBus as
     * event type 12.
     */
    @Override
    public void onTick(int time) {
        LogUtils2.e("onEvent", "onClockInTime----" + time);
        EventMessage eventMessage = new EventMessage<>(12, time);
        EventBusUtils.postEvent(eventMessage);
    }

    /**
     * The end of the countdown is posted as event type 13 with the value true.
     */
    @Override
    public void onFinish() {
        EventMessage eventMessage = new EventMessage<>(13, true);
        EventBusUtils.postEvent(eventMessage);
    }


    /**
     * Progress callback: pauses the chronometer, lets StudyProgressManager show the time-limit
     * dialog from timeLimit and timeLimitType, and for a parsed course id sends a "pause" event
     * and a "studyPause" report.
     */
    @Override
    public void onProgressUpdate(int contentProgress, boolean isValidStudy) {
        recordChronometer.pauseMeter();
        studyTracker.showTimeLimitDialog(this, timeLimit, timeLimitType);
        if (courseIdNumber > 0) {
            VideoPlayEvent event;
            if (openClassTag == 68) {
                event = new VideoPlayEvent("play",
                        "pause",
                        courseIdNumber, "video",
                        openType, 0, -1, null,
                        projectId, segId,
                        itemId, 0,
                        this.courseDuration, -1, 0);
            } else {
                event = new VideoPlayEvent("play",
                        "pause",
                        courseIdNumber, "open_video",
                        openType, 0, -1, null,
                        null, null,
                        null, 0,
                        this.courseDuration, -1, 0);
            }

            studyTracker.reportVideoProgressSilently(this,
                    openClassTag,
                    courseId, itemId,
                    segId, 0,
                    -1, false,
                    User.getInstance().getProjectID(this),
                    timeLimit,
                    "studyPause");
            SensorsAnalyticsHelper.getInstance().trackVideoPlay(event);
        }
    }

    /**
     * The synthetic back key-down goes through dispatchKeyEvent to onKeyDown, so this action steps
     * back through web history before it closes the page.
     */
    @Override
    public void onBackClick() {
        // 调用onKeyDown方法
        super.onBackClick();
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        dispatchKeyEvent(event);
    }

    /**
     * Action callback that pauses the WebView's video, and only while it is playing.
     */
    @Override
    public void onPauseVideo() {
        if (webView.getmIVideo().isPlaying()) {
            webView.getmIVideo().pause();
        }
    }

    /**
     * Reloads htmlUrl after the base refresh handling; an empty htmlUrl shows the empty layout
     * again.
     */
    @Override
    public void onRefreshData() {
        super.onRefreshData();
        loadHtmlUrl(htmlUrl);
    }

    /**
     * Pauses the chronometer first, so elapsed seconds stop advancing, then asks ClockInUtils for
     * a clock-in at currHotspotSec. When forceClock is 1, both the success and the complete
     * callback pause the WebView and show the check-in-failed dialog. A failure does nothing here.
     */
    public void pauseAndClockIn() {
        recordChronometer.pauseMeter();
        ClockInUtils.getInstance(ICourseActivity.this).requestCourseClockInDot(
                "" + projectId,
                courseId,
                "" + clockInMode,
                currHotspotSec,
                1,
                clockInSource,
                clockInType,
                clockInCountDown,
                this,
                new ClockInUtils.ClockInDotListener() {
                    @Override
                    public void onDotSuccess() {
                        if (forceClock == 1) {
                            webView.onPause();
                            triggerCheckInFailed();
                        }
                    }

                    @Override
                    public void onDotComplete() {
                        if (forceClock == 1) {
                            webView.onPause();
                            triggerCheckInFailed();
                        }
                    }

                    @Override
                    public void onDotFailure() {

                    }
                }
        );
    }

    // 强制打卡失败时弹框，可刷新重试或关闭页面
    private void triggerCheckInFailed() {
        // An earlier check-in-failed dialog held in videoDialog is dismissed first, so repeated
        // calls do not stack these dialogs.
        Dialog dialog = videoDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        videoDialogBuilder = new CustomBVideoDialog.Builder(this);
        videoDialogBuilder.setMessage(getString(R.string.check_in_failed));
        videoDialogBuilder.setPositiveButton(getString(R.string.refresh), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                // Refresh re-runs checkHotspotClockIn with the same currHotspotSec, so if that
                // second still matches the schedule, a new clock-in request goes out.
                checkHotspotClockIn();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
            }
        });
        videoDialogBuilder.setNegativeButton(getString(R.string.close_page), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
            }
        });
        // Touching outside does not dismiss it, which leaves refresh or close as the choices.
        videoDialog = videoDialogBuilder.create(0);
        videoDialog.setCanceledOnTouchOutside(false);
        videoDialog.show();
    }


    /**
     * Bundle key for the chronometer's elapsed time, written in onSaveInstanceState and read at
     * the start of onCreate.
     */
    private static final String ChronometerBase = "ChronometerBase";

    /**
     * Saves elapsed time rather than the chronometer base, because the base is an elapsedRealtime
     * value that would not carry over into the recreated activity's timing.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putLong(ChronometerBase, recordChronometer.getElapsedTime());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * With web history the back key goes back one page and is consumed. Otherwise the activity
     * finishes and the key still goes on to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Releases, in this order: the WebView (JavaScript off, cache cleared, destroyed), pending
     * HTTP requests, the keep-alive timer, any audio focus still held from onPause, and the
     * chronometer, all before the base onDestroy.
     */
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
        if (studyTimer != null) {
            studyTimer.stop();
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
            audioManager = null;
        }
        recordChronometer.stop();
        super.onDestroy();
    }

    /**
     * Each pause takes transient audio focus on the music stream through a listener that ignores
     * focus changes; onResume or onDestroy gives the focus back. The WebView is paused after the
     * base class.
     */
    @Override
    public void onPause() {

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };
        // 请求音频焦点
        audioManager.requestAudioFocus(audioFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * Audio focus taken in onPause is abandoned before resuming, and the WebView's JavaScript
     * timers resume along with the view.
     */
    @Override
    public void onResume() {
        if (audioManager != null) {
            // 释放音频焦点
            audioManager.abandonAudioFocus(audioFocusListener);
            audioManager = null;
        }
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    /**
     * Each time the page becomes visible with fromTag 71, the keep-alive timer starts, a "start"
     * event and a "studyBegin" report go out for a parsed course id, and the heartbeat starts;
     * onStop undoes this. studyTimer is non-null here because initStudyTracker ran in onCreate for
     * the same fromTag.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (fromTag == 71) {
            studyTimer.start();
            if (courseIdNumber > 0) {
                VideoPlayEvent event;
                if (openClassTag == 68) {
                    event = new VideoPlayEvent("play",
                            "start",
                            courseIdNumber, "video",
                            openType, 0, -1, null,
                            projectId, segId,
                            itemId, 0,
                            this.courseDuration, -1, 0);
                } else {
                    event = new VideoPlayEvent("play",
                            "start",
                            courseIdNumber, "open_video",
                            openType, 0, -1, null,
                            null, null,
                            null, 0,
                            this.courseDuration, -1, 0);
                }
                SensorsAnalyticsHelper.getInstance().trackVideoPlay(event);
                studyTracker.reportVideoProgressSilently(this,
                        openClassTag,
                        courseId, itemId,
                        segId, 0,
                        -1, false,
                        User.getInstance().getProjectID(this),
                        timeLimit,
                        "studyBegin");
            }
            startHeartbeat();
        }
    }

    // 启动心跳倒计时，回调时上报心跳埋点
    private void startHeartbeat() {
        // Stops any running countdown before starting a new one, so repeated onStart calls leave
        // one heartbeat running. Each callback sends a "heartbeat" event whenever courseId is
        // non-empty.
        CountDownHelper.instance.stop();
        CountDownHelper.instance.start(this, () -> {
            LogUtils2.e(logTag, "countDownlite111: -----");
            if (!CommonUtils.isEmpty(courseId)) {
                long id = -1;
                try {
                    // An unparsable courseId is still reported here, with id -1, unlike the play
                    // events, which need courseIdNumber > 0.
                    id = Long.valueOf(courseId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                VideoPlayEvent event;
                if (openClassTag == 68) {
                    event = new VideoPlayEvent("heartbeat",
                            null,
                            id, "video",
                            openType, 0, -1, null,
                            projectId, segId,
                            itemId, 0,
                            this.courseDuration, -1, 0);
                } else {
                    event = new VideoPlayEvent("heartbeat",
                            null,
                            id, "open_video",
                            openType, 0, -1, null,
                            null, null,
                            null, 0,
                            this.courseDuration, -1, 0);
                }
                SensorsAnalyticsHelper.getInstance().trackVideoPlay(event);
            }
            return null;
        }, null, () -> null);
    }

    /**
     * Shows the time-correction dialog. When play continues, any clock-in dialog is closed and a
     * memory-time record, stamped with the current device time, is posted for this user and
     * course.
     */
    @SuppressLint("NewApi")
    private void submitClockIn() {
       TimeCorrectionDialogHelper.instance.showTimeCorrectionDialog(this, new TimeCorrectionDialogHelper.ContinuePlayListener() {
           @Override
           public void onContinuePlay() {
               if (clockInDialog != null) {
                   clockInDialog.dismiss();
               }
               String userId = User.getInstance().getId(ICourseActivity.this);
               long memTime = System.currentTimeMillis();
               String baseUrl = ApiUrls.getInstance().addCoursewareMemTimeUrl(ICourseActivity.this);
               memTimeViewModel.addCourseware(baseUrl, userId, courseId, "", 1, memTime, 2);
           }
       });
    }

    /**
     * For fromTag 71, 69 or 70 this cancels the keep-alive tasks, stops the heartbeat and, for a
     * parsed course id, sends an "end" event and a "studyEnd" report. For 69 or 70, studyTimer is
     * null and courseIdNumber stays -1, so only the heartbeat stop takes effect.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (fromTag == 71
                || fromTag == 69
                || fromTag == 70) {
            if (studyTimer != null) {
                studyTimer.cancelTasks();
            }
            CountDownHelper.instance.stop();

            if (courseIdNumber > 0) {
                VideoPlayEvent event;
                if (openClassTag == 68) {
                    event = new VideoPlayEvent("play",
                            "end",
                            courseIdNumber, "video",
                            openType, 0, -1, null,
                            projectId, segId,
                            itemId, 0,
                            this.courseDuration, -1, 0);
                } else {
                    event = new VideoPlayEvent("play",
                            "end",
                            courseIdNumber, "open_video",
                            openType, 0, -1, null,
                            null, null,
                            null, 0,
                            this.courseDuration, -1, 0);
                }
                SensorsAnalyticsHelper.getInstance().trackVideoPlay(event);
                studyTracker.reportVideoProgressSilently(this,
                        openClassTag,
                        courseId, itemId,
                        segId, 0,
                        -1, false,
                        User.getInstance().getProjectID(this),
                        timeLimit,
                        "studyEnd");
            }
        }
    }

    /**
     * Keep-alive callback. For fromTag 71 it checks and uploads progress, passing true and
     * clockInRule when clockIn is 0, and false and -1 otherwise. Any other fromTag only shows the
     * abnormal-timing toast.
     */
    @Override
    public void onTimeKeep() {
        LogUtils2.e("onTimeKeep", "onTimeKeep---------------------------------");
        if (fromTag == 71) {
            if (clockIn == 0) {
                studyTracker.checkAndUploadProgress(this,
                        openClassTag, -1,
                        itemId, courseId,
                        segId, clockInMode,
                        false, timeLimit,
                        true, "study",
                        -1, clockInRule);
            } else {
                studyTracker.checkAndUploadProgress(this,
                        openClassTag, -1,
                        itemId, courseId,
                        segId, clockInMode,
                        false, timeLimit,
                        false, "study",
                        -1, -1);
            }
        } else {
            CommonUtils.showToast(this, getString(R.string.time_keep_alnormal));
        }
    }

    /**
     * Starts a clock-in from the received bean's rule, type and countdown, with this activity as
     * the countdown listener, so ticks arrive in onTick and onFinish.
     */
    @Override
    public void onClockIn(ClockInBean clockInBean, String clockInId, String source, boolean canContinueStudy) {
        long difference = (SystemClock.elapsedRealtime() - recordChronometer.getBase()) / 1000;
        ClockInUtils.getInstance(this)
                .startClockIn(clockInBean.getmClockInRule(),
                        clockInBean.getmClockInType(),
                        source,
                        clockInId,
                        clockInBean.getmClockInCountDown(),
                        true,
                        this);
    }

    /**
     * Cancels the keep-alive tasks, which exist only for fromTag 71, and the heartbeat, then shows
     * the invalid-token dialog for the given code.
     */
    @Override
    public void onTokenError(int code) {
        if (fromTag == 71) {
            studyTimer.cancelTasks();
        }
        CountDownHelper.instance.stop();
        StudyProgressManager.getInstance(httpClient).showTokenInvalidDialog(this, code);
    }

    /**
     * Event type 44 carries a ClockInStateBean and updates both the state and clockInId. Type 45
     * carries only the state, so its report reuses the clockInId from the last type 44 event. Only
     * openClassTag 68 reports, and other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        if (eventMessage.getEventType() == 44) {
            ClockInStateBean clockInStateBean = (ClockInStateBean) eventMessage.getData();
            clockInState = clockInStateBean.getState();
            clockInId = clockInStateBean.getId();
            if (openClassTag == 68) {
                reportClockEvent(clockInState, clockInId);
            }
        } else if (eventMessage.getEventType() == 45) {
            clockInState = (int) eventMessage.getData();
            if (openClassTag == 68) {
                reportClockEvent(clockInState, clockInId);
            }
        }
    }

    /**
     * State 1 sends a "signin" start event with a "clockBegin" report, and state 0 sends an end
     * event with "clockEnd". Any other state, or an empty courseId, sends nothing. An unparsable
     * courseId still reports with id -1.
     */
    private void reportClockEvent(int state, String clockInId) {
        if (!CommonUtils.isEmpty(courseId)) {
            VideoPlayEvent event;
            long id = -1;
            try {
                id = Long.valueOf(courseId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            long recordId = -1;
            if (CommonUtils.isEmpty(clockInId)) {
                recordId = -1;
            } else {
                // A non-empty clockInId must be numeric: "42" gives recordId 42, and an empty one
                // keeps -1.
                recordId = Long.parseLong(clockInId);
            }
            // The record id travels inside the analytics event only; the progress report for the
            // clock-in does not include it.
            if (state == 1) {
                event = new VideoPlayEvent("signin",
                        "start",
                        id, "video",
                        openType, 0, -1, Long.valueOf(recordId),
                        projectId, segId,
                        itemId, 0,
                        this.courseDuration, -1, 0);
                SensorsAnalyticsHelper.getInstance().trackVideoPlay(event);
                studyTracker.reportVideoProgressSilently(this,
                        openClassTag,
                        courseId, itemId,
                        segId, 0,
                        -1, false,
                        User.getInstance().getProjectID(this),
                        timeLimit,
                        "clockBegin");
            } else if (state == 0) {
                event = new VideoPlayEvent("signin",
                        "end",
                        id, "video",
                        openType, 0, -1, Long.valueOf(recordId),
                        projectId, segId,
                        itemId, 0,
                        this.courseDuration, -1, 0);
                SensorsAnalyticsHelper.getInstance().trackVideoPlay(event);
                studyTracker.reportVideoProgressSilently(this,
                        openClassTag,
                        courseId, itemId,
                        segId, 0,
                        -1, false,
                        User.getInstance().getProjectID(this),
                        timeLimit,
                        "clockEnd");
            }
        }
    }

}
