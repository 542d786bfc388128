/*
 * Hosts one WebView screen whose page is picked by the "Events" extra, a string resource id that
 * is also the title text. initViews reads the intent extras, sets up the WebView and the
 * pull-to-refresh layout, maps the event type to a URL and calls loadPage. Links the page
 * navigates to reach handleUrl through the WebViewClient, which passes them to LinkHandler, closes
 * the screen or starts the course flow. That flow runs handleProjectDeepLink,
 * loadCourseForEntrance, verifyEntrance and openCourseById in order, each step started from the
 * previous HTTP success callback on the shared httpClient field. A background download of the live
 * course logo reaches logoBitmap through messageHandler, and showShareDialog reads it when the
 * share sheet is first built.
 */
package com.zalvodex.guorentong.myapplication;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.jiguang.share.android.api.PlatActionListener;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseBasicBean;
import com.zalvodex.guorentong.myapplication.bean.EntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.LiveCourse;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.mandatoryNotice.ReadRecordsViewModel;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.ProjectCourseStudyOptimizeActivity;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import app.callback.ResponseHandler;

import app.util.CommonUtils;
import app.util.UserAgentUtils;
import app.util.ApiUrls;
import app.util.DoubleClickGuard;
import app.util.LinkHandler;
import app.util.Logger2;
import app.util.ResponseParser;

import app.api.HttpClientManager;

import app.webview.JsBridge;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import sns.ShareHelper;
import sns.ShareManager;
import sns.SnsPlatform;

import org.apache.http.Header;

/**
 * H5通用界面
 */
public class Html5CurrencyActivity extends BaseActivity implements View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Log tag for the WebView callbacks; handleUrl and the page-load log use the literal class
     * name instead.
     */
    public static final String TAG = "CurrencyActivity";
    /**
     * Request code checked in onActivityResult; a result carrying it reloads the current page.
     */
    private static final int REQUEST_LOGIN = 60;
    /**
     * Message code for messageHandler: the downloaded logo Bitmap travels in msg.obj.
     */
    private static final int LOGO_IMAGE_INFO = 1;

    /**
     * Set to this activity in onCreate before initViews, which reads it for the status bar height;
     * the course requests also build their URLs from it.
     */
    public Context context2;
    public RelativeLayout emptyLayout;
    public RelativeLayout topLayout;
    public TextView detailText;
    @BindView(R.id.rootViewid)
    public RelativeLayout rootView;
    @BindView(R.id.html5_currency_top)
    public View html5CurrencyTop;
    @BindView(R.id.fragment_container)
    public FrameLayout fragmentContainer;
    @BindView(R.id.html5_currency_webview)
    public MyWebView webView;
    @BindView(R.id.title_back)
    public View title_backView;
    @BindView(R.id.iv_h5_back)
    public View ivH5Back;
    @BindView(R.id.tv_share)
    public View tvShare;
    @BindView(R.id.rl_top)
    public RelativeLayout rlTop;

    /**
     * Spacer below the status bar: initViews gives it a top margin of the status bar height, and
     * the project introduce mode sets that margin back to zero.
     */
    public View viewTop;
    /**
     * String resource id from the "Events" extra, -1 when absent; it is the title text and the key
     * for the URL switch, handleUrl, onClick and onKeyDown.
     */
    public int eventType;

    /**
     * Passed to loadUrlWithToken on every load; each assignment in this class sets it to true.
     */
    public boolean useCache = true;
    public float scale = 1;
    /**
     * When false, canChildScrollUp always reports true, so the refresh gesture stops firing; the
     * progress listener clears it and nothing here sets it back.
     */
    public boolean checkWebScroll = true; //默认需要判断

    public SwipeRefreshLayout refreshLayout;

    /**
     * From the "noticeFlag" extra, -1 when absent; 18 selects the open class notice URL in the
     * noticebulletin_detail case.
     */
    public int noticeFlag;
    public String noticeId;
    public String openClassId;
    public String orgId;
    public String livingUrl;
    public String replyUrl;
    public String detailContent;
    public String linkDetailUrl;
    public String liveUrl;
    public String genseeLinkDetail;
    public boolean fromFirstPageH5; //是否来自首页的H5入口

    /**
     * Extras for picture_detail: with pictureType "id" the id is turned into a URL, otherwise
     * pictureId is used as the URL itself; courseDiscussId feeds the course_discuss URL.
     */
    public String pictureId, pictureType, courseDiscussId;

    @BindView(R.id.title_name)
    public TextView titleNameTextView;

    /**
     * Receives work from the logo download thread and from the share listener built around it in
     * showShareDialog. Anything arriving after the activity is finishing or destroyed is dropped,
     * so no toast or bitmap update touches a closing screen.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing() || isDestroyed()) {
                return;
            }

            switch (msg.what) {
                case LOGO_IMAGE_INFO:
                    // Only stored; showShareDialog reads it once when it first builds the share
                    // callback, so a logo that arrives after that build is not used by the
                    // existing dialog.
                    logoBitmap = (Bitmap) msg.obj;
                    break;
                // 分享结果提示
                case 15:
                    // Codes 15 and 16 both expect a String in msg.obj and show it the same way.
                    String shareResult = (String) msg.obj;
                    CommonUtils.showToast(Html5CurrencyActivity.this, shareResult);
                    break;
                case 16:
                    String shareMessage = (String) msg.obj;
                    CommonUtils.showToast(Html5CurrencyActivity.this, shareMessage);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Passes only the event type, so the page comes from the switch in initViews, or is
     * about:blank for a type that switch does not handle.
     */
    public static void launchWithEvent(Context context, int eventType) {
        Intent intent = new Intent(context, Html5CurrencyActivity.class);
        intent.putExtra("Events", eventType);
        context.startActivity(intent);
    }

    /**
     * The URL is used only for event types with no case in the initViews switch; every listed case
     * overwrites it.
     */
    public static void launchWithUrl(Context context, int eventType, String url) {
        Intent intent = new Intent(context, Html5CurrencyActivity.class);
        intent.putExtra("Events", eventType);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes the activities already in the task so this screen
     * becomes its root, and lets a non-activity context start it.
     */
    public static void launchNewTaskWithUrl(Context context, int eventType, String url) {
        Intent intent = new Intent(context, Html5CurrencyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("Events", eventType);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * The page loadPage opens and the originating page handed to LinkHandler; this class assigns
     * it only in initViews, so onRefresh and onActivityResult reload that initial page.
     */
    public String currentUrl;

    /**
     * @param course: 当前用户选中的课程对象
     * @param segId:  当前课程选中的播放分段Id
     */
    private void openCourseById(RequiredElectiveCourse course, String segId) {
        // Last step of the course flow: fetches the course's basic info for this segment and opens
        // the study screen only if the course is published and not expired. Reassigns the shared
        // httpClient, so onDestroy cancels this request.
        httpClient = HttpClientManager.getInstance(this).createClient();
        RequestParams params = new RequestParams();
        params.put("segId", segId);
        String btnUrl = ApiUrls.getInstance().courseBasicUrl(context2, course.getId());
        httpClient.get(btnUrl, params, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable
                error) {
                // Network callbacks can land after the user has left; this check keeps toasts and
                // launches off a closing activity, and the same guard appears in each callback
                // below.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // The error body is parsed as a BaseBean to show the server's own message; a null
                // or non-JSON body throws and falls back to the generic network failure text.
                try {
                    String uploadRequest = new String(responseBody);
                    BaseBean loginResp = new Gson().fromJson(uploadRequest, BaseBean.class);
                    CommonUtils.showToast(Html5CurrencyActivity.this, loginResp.getMessage());
                } catch (Exception error2) {
                    CommonUtils.showToast(Html5CurrencyActivity.this, getString(R.string.network_fail));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    String uploadRequest = new String(responseBody);
                    // A null data or course level throws a NullPointerException that the catch
                    // only prints, so the user sees no message.
                    CourseBasicBean mRespBean = new Gson().fromJson(uploadRequest, CourseBasicBean.class);
                    CourseBasicBean.DataBean mCourseBasic = mRespBean.getData();
                    CourseBasicBean.DataBean.CourseBean courseBean = mCourseBasic.getCourse();

                    // The publish state must be exactly the string "1"; any other value stops here
                    // with the off-shelf message, and a null value throws into the catch.
                    if (!courseBean.getPublishState().equals("1")) {
                        CommonUtils.showToast(Html5CurrencyActivity.this, getString(R.string.no_publish_under_carriage));
                        return;
                    }
                    if (courseBean.isIsExpire()) {
                        CommonUtils.showToast(Html5CurrencyActivity.this, getString(R.string.out_of_date));
                        return;
                    }

                    //直接跳转
                    ProjectCourseStudyOptimizeActivity.Companion.launch(Html5CurrencyActivity.this, "1",
            courseBean.getSource(), course);
                } catch (Exception error2) {
                    error2.printStackTrace();
                }
            }
        });
    }

    /**
     * 通过链接参数获取课程，再验证课程入口
     *
     * @param projectId：项目Id
     * @param courseId：课程Id
     * @param segmentId：课程分段Id
     * @param itemId：考试Id
     * @param orgId：组织Id
     */
    private void loadCourseForEntrance(String projectId, String courseId, String segmentId,
                                       String itemId,
                                       String orgId) {
        // Second step of the course flow: asks the course list endpoint for the course matching
        // these ids and hands the first result to the entrance check.
        httpClient = HttpClientManager.getInstance(this).createClient();
        RequestParams params = new RequestParams();
        params.put("itemId", itemId);
        params.put("segmentId", segmentId);
        params.put("courseId", courseId);
        params.put("projectId", projectId);
        String btnUrl = ApiUrls.getInstance().requestCourseListUrl(this);
        httpClient.get(btnUrl, params, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable
                error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                CommonUtils.showToast(Html5CurrencyActivity.this, getString(R.string.network_fail));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    String uploadRequest = new String(responseBody);

                    // 处理课程列表任务
                    List<RequiredElectiveCourse> dataArr = ResponseParser
                            .parseRequiredElectiveCourses(uploadRequest);
                    // A null or empty list ends the flow without any message.
                    if (dataArr != null && dataArr.size() > 0) {
                        RequiredElectiveCourse course = dataArr.get(0);
                        // Only the item and segment ids are filled in; the other fields are blank
                        // or -1. Long.parseLong throws on a null or non-numeric id, which the
                        // catch prints, and the flow stops.
                        ExaminationContent exam = new ExaminationContent(
                                Long.parseLong(itemId),
                                Long.parseLong(segmentId),
                                "", "", "", "",
                                "", -1L, "", "", -1, -1);
                        course.setExaminationContent(exam);

                        // segmentId becomes segId and orgId becomes the login id of the entrance
                        // request.
                        verifyEntranceFromCourse(Html5CurrencyActivity.this, course, projectId, segmentId, orgId);
                    }

                } catch (Exception error2) {
                    error2.printStackTrace();
                }
            }
        });
    }

    /**
     * Detaches the chrome client, turns off JavaScript, clears the cache including disk files,
     * then destroys the view; called when back closes the screen and in onDestroy.
     */
    private void releaseWebView() {
        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            webView.destroy();
        }
    }

    public int statusBarHeight;

    /**
     * Pushes the fragment container down by the status bar height and keeps that height in
     * statusBarHeight.
     */
    private void applyStatusBarPadding() {
        statusBarHeight = CommonUtils.getStatusBarHeight(context2);
        CommonUtils.getActionBarHeight(context2);

        fragmentContainer.setPadding(0, statusBarHeight, 0, 0);
    }

    public ShareHelper shareHelper;
    public LiveCourse liveCourse;
    public String logoPath;
    public Bitmap logoBitmap;

    /**
     * Builds the share helper on the first tap and reuses it afterwards, so title, link and logo
     * are fixed from that tap. Needs liveCourse, which comes only from the "toLiveDetail" extra.
     */
    private void showShareDialog() {
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this);
            // Names come from the share_name array; the nested checks drop WechatFavorite, QZone,
            // SinaWeiboMessage, QQ and SinaWeibo and add the rest in array order.
            List<String> platforms = Arrays.asList(getResources().getStringArray(R.array.share_name));
            if (platforms != null) {
                for (String platform : platforms) {
                    SnsPlatform s = ShareManager.getPlatform(platform);
                    if (!"WechatFavorite".equals(platform)) {
                        if (!"QZone".equals(platform)) {
                            if (!"SinaWeiboMessage".equals(platform)) {
                                if (!"QQ".equals(platform)) {
                                    if (!"SinaWeibo".equals(platform)) {
                                        shareHelper.addPlatform(s);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            String shareUrl = ApiUrls.getInstance().liveDescShareH5Url(this, String.valueOf(liveCourse.getId()));
            String name = liveCourse.getName();
            if (name != null) {
                // Names over 30 characters are cut: a 45-character name keeps its first 30; a null
                // name becomes the empty string.
                if (name.length() > 30) {
                    name = name.substring(0, 30).toString();
                }
            }
            else {
                name = "";
            }

            // 初始化listener
            String logoUrl = liveCourse.getLogoPath();
            ShareManager shareManager = new ShareManager();
            PlatActionListener listener = shareManager.createListener(messageHandler);

            // logoBitmap is read at this moment: if the download from loadLogoBitmap has not
            // finished, the callback gets null and keeps it even after the logo arrives.
            shareHelper.setShareCallback(shareManager.createShareCallback(this, 3,
                9,
                name,
                "",
                shareUrl,
                logoUrl,
                logoBitmap,
                listener));
        }
        shareHelper.show(this);
    }

    /**
     * Decides what happens to each URL the WebView is about to open. Under the WebViewClient
     * contract a true result stops the WebView from loading the URL itself; every path here
     * returns true, so navigation is left to the LinkHandler calls, and a URL with any other
     * scheme does nothing.
     */
    private boolean handleUrl(String url, WebView webView) {
        Logger2.e("Html5CurrencyActivity", "url:------" + url);
        boolean mShouldLoading = true;
        // Custom scheme links are app actions; which handler gets them depends on the screen mode,
        // with live_detail also passing the top bar.
        if (url.startsWith("haleyaction://")) {
            mShouldLoading = true;
            //调用对应方法
            if (eventType == R.string.live_detail) {
                LinkHandler.getInstance().openLink(currentUrl, url, this, rlTop);
            }
            // 学习首页
            else if (eventType == R.string.study_home) {
                // On the study home only a clickToLearnhomeApp action opens a course; any other
                // action signs the user out.
                if (url.contains("clickToLearnhomeApp")) {
                    handleProjectDeepLink(Uri.parse(url));
                }
                else {
                    User.getInstance().signOutPerson(this, -1);
                }
            }
            else if (fromFirstPageH5) {
                LinkHandler.getInstance().handleWebViewLink(currentUrl, url, this, true, webView);
            }
            else {
                LinkHandler.getInstance().handleLink(currentUrl, url, this);
            }
        }
        else if (url.startsWith("https://") || url.startsWith("http://")) {
            // Links containing /o/tplay go to handleLink whatever the screen mode.
            if (url.contains("/o/tplay")) {
                LinkHandler.getInstance().handleLink(currentUrl, url, this);
                mShouldLoading = true;
            }
            else if (url.contains("wlyxback") || url.contains("callbackWj")) {
                // Return markers close the screen after 500 ms; the Handler binds to the calling
                // thread's looper, which is the main thread for WebViewClient callbacks.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
            }
            else {
                // The two branches differ only in the flag, which always equals fromFirstPageH5.
                if (fromFirstPageH5) {
                    LinkHandler.getInstance().handleWebViewLink(currentUrl, url,
                            this,
                            true,
                            webView);
                }
                else {
                    LinkHandler.getInstance().handleWebViewLink(currentUrl, url, this, false, webView);
                }
            }
        }
        return mShouldLoading;
    }


    /**
     * Static accessors over instance members; the anonymous callbacks and the course flow go
     * through these rather than touching the members directly.
     */
    public static boolean isCheckWebScroll(Html5CurrencyActivity h5CurrencyActivity) {
        return h5CurrencyActivity.checkWebScroll;

    }

    public static boolean setCheckWebScroll(Html5CurrencyActivity h5CurrencyActivity, boolean checkWebScroll) {
        h5CurrencyActivity.checkWebScroll = checkWebScroll;
        return checkWebScroll;
    }


    public static void stopRefreshing(Html5CurrencyActivity h5CurrencyActivity) {
        h5CurrencyActivity.hideRefreshIndicator();
    }


    public static boolean handleUrlOverride(Html5CurrencyActivity h5CurrencyActivity, String url, WebView webView) {
        return h5CurrencyActivity.handleUrl(url, webView);
    }

    public static void verifyEntranceFromCourse(Html5CurrencyActivity h5CurrencyActivity, RequiredElectiveCourse course,
                                                String projectId, String segId, String orgId) {
        h5CurrencyActivity.verifyEntrance(course, projectId, segId, orgId);
    }


    public static void openCourse(Html5CurrencyActivity h5CurrencyActivity, RequiredElectiveCourse course, String segId) {
        h5CurrencyActivity.openCourseById(course, segId);

    }


    public static String getCurrentUrl(Html5CurrencyActivity h5CurrencyActivity) {
        return h5CurrencyActivity.currentUrl;
    }

    public static Handler getMessageHandler(Html5CurrencyActivity h5CurrencyActivity) {
        return h5CurrencyActivity.messageHandler;
    }

    public static Bitmap setLogoBitmap(Html5CurrencyActivity h5CurrencyActivity, Bitmap logoBitmap) {
        h5CurrencyActivity.logoBitmap = logoBitmap;
        return logoBitmap;
    }

    public AudioManager audioManager;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;

    /**
     * Runs once from onCreate: binds the remaining views, reads the extras, configures the WebView
     * and loads the first page. The URL switch and the load only happen when webView is bound.
     */
    private void initViews() {
        currentUrl = "";
        topLayout = this.findViewById(R.id.html5_currency_top);
        viewTop = this.findViewById(R.id.view_top);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewTop.getLayoutParams();
        // Offsets the spacer by the status bar height so content starts below it.
        params.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        viewTop.setLayoutParams(params);
        emptyLayout = this.findViewById(R.id.rl_empty);
        detailText = this.findViewById(R.id.tv_detail);
        refreshLayout = findViewById(R.id.srl_h5);
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
            // true lets the spinner scale in as it appears; 360 is the pixel offset where it comes
            // to rest.
            refreshLayout.setProgressViewEndTarget(true, 360);
        }
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setFitsSystemWindows(false);

        // Present only on the live detail path; the live_detail case and showShareDialog read it.
        liveCourse = (LiveCourse) getIntent().getSerializableExtra("toLiveDetail");

        if (liveCourse != null) {
            logoPath = liveCourse.getLogoPath();
        }

        // 0 when absent; used by the project URL cases of the switch.
        projectId = getIntent().getLongExtra("projectID", 0);
        eventType = getIntent().getIntExtra("Events", -1);

        // Survives only for types the switch does not handle; a null or empty value becomes
        // about:blank.
        currentUrl = getIntent().getStringExtra("url");
        if (CommonUtils.isEmpty(currentUrl)) {
            currentUrl = "about:blank";
        }
        linkDetailUrl = getIntent().getStringExtra("linkDetail");
        noticeFlag = getIntent().getIntExtra("noticeFlag", -1);
        noticeId = getIntent().getStringExtra("noticeId");
        openClassId = getIntent().getStringExtra("openClassId");
        liveUrl = getIntent().getStringExtra("LiveURL");

        genseeLinkDetail = getIntent().getStringExtra("genseeLinkDetail");
        courseDiscussId = getIntent().getStringExtra("coursediscussID");

        pictureId = getIntent().getStringExtra("pictureID");
        pictureType = getIntent().getStringExtra("pictureType");

        replyUrl = getIntent().getStringExtra("replyUrlFlag");
        livingUrl = getIntent().getStringExtra("livingUrlFlag");
        detailContent = getIntent().getStringExtra("detail");
        orgId = getIntent().getStringExtra("orgId");

        fromFirstPageH5 = getIntent().getBooleanExtra("fromFirstPageH5Tag", false);

        // The event type doubles as the title resource.
        if (eventType != 0) {
            titleNameTextView.setText(this.getResources().getString(eventType));
        }

        tvShare.setOnClickListener(this);
        ivH5Back.setOnClickListener(this);
        title_backView.setOnClickListener(this);

        rlTop.setVisibility(View.GONE);
        // The plain detail page cannot be pulled to refresh.
        if (eventType == R.string.detail) {
            refreshLayout.setEnabled(false);
        }
        else {
            refreshLayout.setEnabled(true);
        }

        if (webView != null) {
            // Returning true tells the layout the child can still scroll up, which blocks the
            // refresh gesture; refresh therefore fires only at the top of the page, and never once
            // checkWebScroll is off.
            refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
                @Override
                public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                    if (!isCheckWebScroll(Html5CurrencyActivity.this)) {
                        return true;//不进行判断
                    }

                    boolean webMainCanScrollVertically = webView.canScrollVertically(-1);
                    // A negative top means the view sits above its padding, which counts as
                    // scrollable content.
                    int top = webView.getTop() - webView.getPaddingTop();
                    Logger2.e(TAG, "webMainCanScrollVertically-----" + webMainCanScrollVertically);
                    Logger2.e(TAG, "top-----" + top);

                    // canScrollVertically(-1)为false，表示不能向上滚动了
                    return webMainCanScrollVertically || top < 0;
                }
            });

            // 开启JavaScript支持
            webView.getSettings().setJavaScriptEnabled(true);
            // 禁用文件访问
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setUseWideViewPort(true);
            // 启用DOM存储
            webView.getSettings().setDomStorageEnabled(true);
            // 设置WebView的布局算法
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // 缩放至屏幕的大小
            webView.getSettings().setLoadWithOverviewMode(true);

            // 允许混合内容（HTTP和HTTPS）
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            // 加载完成时停止刷新；内容高度与控件高度接近时不再判断滚动
            webView.setMyOnProgressChangListener(new MyWebView.ProgressChangeListener() {
                @Override
                public void onProgressChanged2(WebView view, int newProgress) {
                    // At full progress the spinner stops and the scaled content height is compared
                    // with the view height. Example: content 600 at scale 1.5 gives 900; in an 898
                    // px view the difference is 2, under 5, so scroll checks stop and
                    // pull-to-refresh stays blocked from then on.
                    if (newProgress == 100) {
                        stopRefreshing(Html5CurrencyActivity.this);
                        //web内容的高度
                        float contentHeight = webView.getContentHeight() * webView.getScale();
                        //webView控件的高度
                        int webViewHeight = webView.getHeight();

                        Logger2.e(TAG, "webViewScrollY----" + webView.getScrollY() + "-----scale-----" + webView.getScale());

                        float differenceValue = contentHeight - webViewHeight;
                        Logger2.e(TAG, "contentHeight----" + contentHeight +
                                "-----webViewHeight-----" + webViewHeight +
                                "-----差值---" + differenceValue);

                        if (Math.abs(differenceValue) < 5) {
                            setCheckWebScroll(Html5CurrencyActivity.this, false);
                        }
                    }
                }
            });

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Any certificate error cancels the load, so that page does not load.
                    handler.cancel(); // 取消连接
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Logger2.e(TAG, "shouldOverrideUrlLoading1:----url----" + url);
                    return handleUrlOverride(Html5CurrencyActivity.this, url, view);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Below Lollipop this returns true without routing, so the URL is neither
                    // loaded nor handled.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        Logger2.e(TAG, "shouldOverrideUrlLoading2:----request----" + request.getUrl().toString());
                        String url = request.getUrl().toString();
                        return handleUrlOverride(Html5CurrencyActivity.this, url, view);
                    }
                    return true;
                }
            });

            useCache = true;

            // Picks the page for each mode; most cases read the URL from an extra, which may be
            // null, and loadPage then shows the empty layout. Types without a case keep the "url"
            // extra.
            switch (eventType) {
                case R.string.live_detail:
                    html5CurrencyTop.setVisibility(View.GONE);
                    rlTop.setVisibility(View.VISIBLE);

                    // liveCourse is used directly here, so this mode needs the "toLiveDetail"
                    // extra.
                    currentUrl = ApiUrls.getInstance().liveDetailUrl(this, liveCourse.getId());
                    break;

                case R.string.live_detail_mediaPlayer:
                    currentUrl = liveUrl;
                    break;

                case R.string.gensee_live_course:
                    // 第三方直播课程
                    currentUrl = genseeLinkDetail;
                    break;

                case R.string.third_course:
                    //第三方课程学习界面
                    currentUrl = liveUrl;
                    break;

                case R.string.course_discuss:
                    currentUrl = ApiUrls.getInstance().videoDetailUrl(this, courseDiscussId);
                    break;

                case R.string.detail:
                    currentUrl = detailContent;
                    titleNameTextView.setVisibility(View.GONE);
                    break;

                // The title stays hidden until the page reports a non-empty title through the
                // listener set below.
                case R.string.link_detail:
                    useCache = true;
                    currentUrl = linkDetailUrl;
                    titleNameTextView.setVisibility(View.GONE);
                    break;

                case R.string.project_say_say:
                    currentUrl = ApiUrls.getInstance().projectSayUrl(this, projectId);
                    break;

                case R.string.picture_detail:
                    // pictureType "id" means pictureId is an id passed to lunboUrl; any other
                    // value, or an empty one, uses pictureId as the URL.
                    if (!(pictureType.isEmpty())) {
                        if (pictureType.equals("id")) {
                            currentUrl = ApiUrls.getInstance().lunboUrl(this, pictureId);
                        }
                        else {
                            currentUrl = pictureId;
                        }
                    }
                    else {
                        currentUrl = pictureId;
                    }
                    break;

                case R.string.server_agreement:
                    currentUrl = ApiUrls.getInstance().serviceAgreementUrl(this,
                     UserAgentUtils.AGREEMENT_TYPE);
                    break;


                case R.string.privacy_policy:
                    currentUrl = ApiUrls.getInstance().privacyPolicyUrl(this);
                    break;

                case R.string.common_question:
                    currentUrl = ApiUrls.getInstance().commonProblemUrl(this);
                    break;

                case R.string.integral_rule:
                    currentUrl = ApiUrls.getInstance().integralRuleUrl(this);
                    break;

                case R.string.study_home:
                    useCache = true;
                    currentUrl = linkDetailUrl;
                    break;

                case R.string.project_simple_detail:
                    html5CurrencyTop.setVisibility(View.GONE);
                    rlTop.setVisibility(View.VISIBLE);
                    tvShare.setVisibility(View.GONE);

                    currentUrl = ApiUrls.getInstance().proDetailUrl(this, projectId);
                    break;

                case R.string.project_simple_introduce:
                    html5CurrencyTop.setVisibility(View.GONE);
                    rlTop.setVisibility(View.VISIBLE);
                    tvShare.setVisibility(View.GONE);
                    // Moves the status bar offset from the spacer's margin into rlTop's top
                    // padding, so the top bar reserves that space instead.
                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewTop.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    rlTop.setPadding(0, CommonUtils.getStatusBarHeight(context2), 0, 0);
                    CommonUtils.updateStatusBar();

                    currentUrl = ApiUrls.getInstance().projectDetailV3Url(this, "" + projectId, "", "13145854983311", "");
                    break;

                case R.string.project_live_living:
                    currentUrl = livingUrl;
                    titleNameTextView.setVisibility(View.GONE);
                    break;

                case R.string.project_live_reply:
                    currentUrl = replyUrl;
                    titleNameTextView.setVisibility(View.GONE);
                    break;
                case R.string.noticebulletin_detail:
                    // Flag 18 picks the open class notice; -1 from an absent extra and every other
                    // flag use the project notice URL.
                    if (noticeFlag != -1) {
                        if (noticeFlag == 18)
                        {
                            // 获取开班公告详情URL
                            currentUrl = ApiUrls.getInstance().openClassNoticeBulletinDetailUrl(this, noticeId);
                        }
                        else {
                            // 获取项目公告详情URL
                            currentUrl = ApiUrls.getInstance().noticeBulletinDetailUrl(this, noticeId);
                        }
                    }
                    else {
                        // 获取项目公告详情URL
                        currentUrl = ApiUrls.getInstance().noticeBulletinDetailUrl(this, noticeId);
                    }
                    break;

                case R.string.noticebulletin_detail_project:
                    //上报公告阅读记录
                    String url = ApiUrls.getInstance().projectReadRecordsUrl(this);
                    // Reports the notice as read before its page loads; passing this activity as
                    // the owner scopes the view model to it.
                    ReadRecordsViewModel viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ReadRecordsViewModel.class);
                    viewModel.requestProjectReadRecords(url, noticeId, orgId);

                    // 获取项目公告详情URL
                    currentUrl = ApiUrls.getInstance().projectNoticeBulletinDetailV2Url(
                     this, noticeId, "13145854983311");
                    break;

                default:
                    break;
            }

            // Only link_detail shows the page's own title, and only when that title is non-empty.
            webView.setReceivedTitleListener(new MyWebView.ReceivedTitleListener() {
                @Override
                public void onReceivedTitle2(WebView view, String title) {
                    if (eventType == R.string.link_detail && !CommonUtils.isEmpty(title)) {
                        titleNameTextView.setVisibility(View.VISIBLE);
                        titleNameTextView.setText(title);
                    }
                }
            });

            Logger2.e("Html5CurrencyActivity", "loadWebPage----url------" + currentUrl);
            // Loads the URL chosen above; a null or empty one makes loadPage show the empty layout
            // instead.
            loadPage(currentUrl, useCache);
            if (!CommonUtils.isEmpty("")) {
                tvShare.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 验证课程入口
     *
     * @param course 课程
     */
    private void verifyEntrance(RequiredElectiveCourse course, String projectId, String segId, String loginId) {
        // Third step of the course flow: asks the entrance endpoint whether the user may enter
        // this course segment, sending org, project, segment and type 1. resultCode 0 continues to
        // openCourseById; any other code, a parse error or a network failure all show the same
        // network failure toast.
        httpClient = HttpClientManager.getInstance(this).createClient();
        RequestParams params = new RequestParams();

        params.put("orgId", loginId);
        params.put("projectId", projectId);
        params.put("segId", segId);
        params.put("type", 1);

        String btnUrl = ApiUrls.getInstance().courseEntranceUrl(context2, course.getId());
        httpClient.get(btnUrl, params, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable
              error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                CommonUtils.showToast(Html5CurrencyActivity.this, getString(R.string.network_fail));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    String uploadRequest = new String(responseBody);
                    EntranceStateBean mRespBean = new Gson().fromJson(uploadRequest, EntranceStateBean.class);

                    if (mRespBean.getResultCode() == 0) {
                        openCourse(Html5CurrencyActivity.this, course, segId);
                    }
                    else {
                        //不允许进入课程
                        CommonUtils.showToast(Html5CurrencyActivity.this, getString(R.string.network_fail));
                    }
                }
                catch (Exception error2) {
                    CommonUtils.showToast(Html5CurrencyActivity.this, getString(R.string.network_fail));
                }
            }
        });
    }

    /**
     * 加载web界面数据
     *
     * @param url      web界面地址
     * @param useCache :是否使用缓存加载页面
     */
    private void loadPage(String url, boolean useCache) {
        // Shows either the web container or the empty layout; a null or empty URL hides the
        // WebView and loads nothing. Each load first registers the "AndroidLiveDetail" bridge,
        // whose transmitAndroid calls go to handleLink with currentUrl as the originating page.
        if (url != null && !url.isEmpty()) {
            emptyLayout.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.VISIBLE);
            // An injected object becomes visible to script only from the next page load, which is
            // why it is added before loadUrlWithToken.
            webView.addJavascriptInterface(new JsBridge() {
                @Override
                @JavascriptInterface
                public void transmitAndroid(String param) {
                    LinkHandler.getInstance().handleLink(getCurrentUrl(Html5CurrencyActivity.this), param, Html5CurrencyActivity.this);
                }
            }, "AndroidLiveDetail");
            webView.loadUrlWithToken(url, useCache);
        }
        else {
            emptyLayout.setVisibility(View.VISIBLE);
            fragmentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Ends the refresh spinner; the progress listener calls this when loading reaches 100.
     */
    private void hideRefreshIndicator() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Starts a thread that downloads and decodes the image, then posts it to messageHandler as
     * LOGO_IMAGE_INFO, which sets logoBitmap on the main thread. The method returns at once with
     * the cachedBitmap field, not the downloaded image; a null or empty url starts nothing and
     * returns null.
     */
    public Bitmap loadLogoBitmap(final String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                URL logoUrl = null;
                try {
                    // A malformed URL is printed and the thread ends without posting anything.
                    logoUrl = new URL(url);
                }
                catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                if (logoUrl == null) {
                    return;
                }
                HttpURLConnection conn2 = null;
                InputStream is = null;
                try {
                    conn2 = (HttpURLConnection) logoUrl.openConnection();
                    conn2.setDoInput(true);
                    //开启
                    conn2.connect();
                    //获取图片的数据流
                    is = conn2.getInputStream();
                    //把数据流转化为图片
                    Bitmap bop = BitmapFactory.decodeStream(is);
                    //把获取到的图片放置在 Msg 中传出
                    if (getMessageHandler(Html5CurrencyActivity.this) != null) {
                        // decodeStream gives null for data it cannot decode, and that null is
                        // posted as well, leaving logoBitmap null.
                        Message message = getMessageHandler(Html5CurrencyActivity.this).obtainMessage(LOGO_IMAGE_INFO, bop);
                        getMessageHandler(Html5CurrencyActivity.this).sendMessage(message);
                    }

                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                finally {
                    // Stream and connection are closed on every path once they were opened,
                    // including after an IOException.
                    if (is != null) {
                        try {
                            is.close();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn2 != null) {
                        conn2.disconnect();
                    }
                }
            }
        }).start();

        return cachedBitmap;
    }

    public Bitmap cachedBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // context2 must be set before initViews reads it, and loadLogoBitmap comes after initViews
        // because that is where logoPath is filled from the live course extra.
        super.onCreate(savedInstanceState);

        context2 = this;

        initViews();
        loadLogoBitmap(logoPath);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        // Resumes the view and the WebView timers before the base class resume runs.
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        // pauseTimers acts on every WebView in the process, not only this one, so JavaScript
        // timers stay paused app-wide until a resumeTimers call.
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Tears the WebView down first, then cancels pending requests on the current httpClient
        // with interruption; callbacks that still arrive are dropped by their finishing checks.
        releaseWebView();
        if (httpClient != null) {
            httpClient.cancelAllRequests(true);
        }

        httpClient = null;

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == REQUEST_LOGIN) {
            // 重新加载页面
            loadPage(currentUrl, useCache);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A repeated tap inside the guard window is ignored but still tracked, so each tap is
        // tracked once for Sensors Data on either exit.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        switch (v.getId()) {
            case R.id.iv_h5_back:
                // The synthesized back press goes through dispatchKeyEvent to onKeyDown, so this
                // button acts like the system back key.
                dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                break;

            //左上角返回键
            case R.id.title_back:
                // These modes close at once instead of stepping back through page history.
                if (eventType == R.string.questionnaire ||
                  eventType == R.string.project_questionnaire ||
                  eventType == R.string.recording_class ||
                  eventType == R.string.study_home) {
                    finish();
                }
                else {
                    dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                }
                break;

            case R.id.tv_share:
                showShareDialog();
                break;

            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes questionnaires outright; elsewhere it steps back through WebView history
        // while there is any and closes the screen once there is none. Returning true keeps the
        // base class from also handling the key.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode ==
          KeyEvent.KEYCODE_BACK) {
            if (eventType == R.string.questionnaire || eventType == R.string.project_questionnaire) {
                releaseWebView();

                finish();
            }
            else if (webView != null && webView.canGoBack()) {
                webView.goBack();
            }
            else {
                releaseWebView();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        // Reloads currentUrl, the page chosen in initViews.
        loadPage(currentUrl, useCache);
    }

    @Override
    public int getLayoutId() {
        return R.layout.html5_currency_layout;
    }

    /**
     * From the "projectID" extra, 0 when absent; feeds the project_say_say, project_simple_detail
     * and project_simple_introduce URLs.
     */
    public long projectId;

    /**
     * 处理学习首页链接，进入指定项目并打开对应课程
     *
     * @param uri
     */
    public void handleProjectDeepLink(Uri uri) {
        // First step of the course flow, entered from a clickToLearnhomeApp action. projectId and
        // classId must both be present and numeric, since Long.valueOf throws otherwise; segId,
        // itemId and orgId may be absent and are then passed on as null. classId is sent as the
        // course id of the next request.
        String queryData = uri.getQuery();

        //解析获取参数，并封装成Map类型
        Map<String, String> mapData = LinkHandler.getInstance().parseQuery(queryData);
        if (mapData != null && mapData.size() > 0 && mapData.containsKey("projectId") && mapData.containsKey("classId")) {
            String projectId = mapData.get("projectId");
            String classId = mapData.get("classId");
            String segId = mapData.get("segId");
            String itemId = mapData.get("itemId");
            String orgId2 = mapData.get("orgId");

            //进入指定项目
            User.getInstance().storeProject(this, Long.valueOf(projectId).longValue(), Long.valueOf(classId).longValue());

            // The project and class are stored for the user first; the course lookup then
            // continues asynchronously.
            loadCourseForEntrance(projectId, classId, segId, itemId, orgId2);
        }
    }
}
