package com.zalvodex.guorentong.myapplication.studio;

import app.callback.ResponseHandler;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.util.Pair;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseData;
import com.zalvodex.guorentong.myapplication.bean.MemInfoVo;
import com.zalvodex.guorentong.myapplication.bean.ProjectEntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.RegistrationSourceBean;
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.account.LoginUtilsKt;
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseDescActivity;
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity;
import com.zalvodex.guorentong.myapplication.project.live.ProjectLiveDetailH5Activity2;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import app.util.CommonUtils;
import app.util.ApiUrls;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;
import app.util.LinkHandler;
import app.util.ResponseParser;
import app.util.LogUtils2;

import crypto.Encryptor;

import java.util.Map;
import java.util.Set;

import listener.CustomViewListener;

import sns.ShareManager;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 工作室详情页
 */
@BindEventBus
public class StudioDescH5Activity extends BaseLoadingActivity {

    @BindView(R.id.rl_detail)
    public RelativeLayout rlDetail;
    public String logTag = "StudioDescH5Activity";
    @BindView(R.id.web_main)
    public MyWebView webMain;
    @BindView(R.id.fl)
    public FrameLayout frameLayout;

    public AudioManager audioManager;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;
    public Set<Pair<Integer, Integer>> seenPairs = null;

    /**
     * Launch helper that always sets the source to 61, the same value onCreate falls back to when
     * no fromTag extra is present, so both kinds of caller behave alike.
     */
    public static void startStudioDesc(Context mContext,String studioId){
        Intent intent=new Intent(mContext,StudioDescH5Activity.class);
        intent.putExtra("fromTag",61);
        intent.putExtra("studioId",studioId);
        mContext.startActivity(intent);
    }

    /**
     * 来源
     */
    public int fromTag;

    /**
     * 页面入口地址
     */
    public String accessUrl;


    /**
     * 分享相关资源
     */
    public String shareHeadUrl;
    /**
     * The share fields are filled by the clickShareUrl action and read again by messageHandler
     * when a message 1 or 2 arrives, so they must be set before downloadBitmap is called.
     */
    public String shareCommunityName;
    public String shareCommunityDesc;
    public Bitmap shareBitmap;
    public String shareLink;
    public String studioId;
    public View customView = null;

    public boolean pageStarted = false;

    /**
     * 装载状态，为7时加载过程中显示加载框
     */
    public int loadState = 7;

    /**
     * Created with no Looper argument while the activity is constructed, so it runs on the main
     * thread. Message 1 carries the downloaded Bitmap in obj and shares with it, message 2 shares
     * with a null bitmap, and 15 and 16 carry a String shown as a toast. The handler itself is
     * handed to share again.
     */
    public Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // 判断此Activity是否已经finish
            if (StudioDescH5Activity.this.isFinishing() ||
                    StudioDescH5Activity.this.isDestroyed()) {
                // Messages can arrive after the page has closed; sharing or showing a toast then
                // would use an activity that is already gone.
                return;
            }
            switch (msg.what){
                case 1:
                    shareBitmap = (Bitmap)msg.obj;
                    ShareManager.getInstance().share(StudioDescH5Activity.this, 4,
                            shareLink, shareCommunityName, shareCommunityDesc, shareHeadUrl, shareBitmap, messageHandler);
                    break;
                case 2:
                    shareBitmap = null;
                    ShareManager.getInstance().share(StudioDescH5Activity.this, 4,
                            shareLink, shareCommunityName, shareCommunityDesc, shareHeadUrl, shareBitmap, messageHandler);
                    break;
                case 15:
                    String failMsg = (String) msg.obj;
                    CommonUtils.showToast(StudioDescH5Activity.this, failMsg);
                    break;
                case 16:
                    String completedMsg = (String) msg.obj;
                    CommonUtils.showToast(StudioDescH5Activity.this, completedMsg);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_studio_desc;
    }


    /**
     * 初始化webview
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        // Must run before the first loadUrl in onCreate; otherwise the first navigation would not
        // pass through the shouldOverrideUrlLoading routing below.
        WebSettings settings = webMain.getSettings();
        settings.setJavaScriptEnabled(true);    //设置webView是否支持js
        //关闭知晓文件系统，减小被攻击危险
        webMain.getSettings().setAllowFileAccess(false);
        //防止当WebView打开file域的时候，JavaScript可以访问其他的本地源
        webMain.getSettings().setAllowFileAccessFromFileURLs(false);
        webMain.getSettings().setAllowUniversalAccessFromFileURLs(false);

        webMain.setProgressbarVisible(false);

        webMain.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageStarted = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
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

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load of that resource; no path here calls
                // proceed.
                handler.cancel();//默认的处理是取消加载这个resource
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils2.e(logTag,"shouldOverrideUrlLoading111----"+url);

                // A second navigation inside the guard's window is consumed and dropped, so a
                // double tap cannot open the same native screen twice.
                if(DoubleClickGuard.isDoubleClick()){
                    // 不多次响应点击
                    return true;
                }else {
                    // haleyaction links never reach the network: a link containing clickgoBack
                    // closes the screen, and every other one is dispatched by handleAction.
                    if (url.startsWith("haleyaction://")) {
                        if(url.contains("clickgoBack")){
                            // 处理返回事件
                            finish();
                        }else {
                            handleAction(url);
                        }

                    } else if (url.startsWith("https://") || url.startsWith("http://")) {
                        // http and https links load in this same WebView; any other scheme is
                        // ignored and still swallowed by the return true below.
                        view.loadUrl(url);
                        JSHookAop.loadUrl(view, url);
                    }
                }
                // Returning true on every path means the WebView never follows a navigation by
                // itself; all loading goes through the explicit loadUrl calls.
                return true;
            }

            // The platform calls this overload, with a WebResourceRequest, on API 21 and later, so
            // the version check inside always passes. It repeats the same routing and adds the
            // student-info publishing route.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                if(DoubleClickGuard.isDoubleClick()){
                    // 不多次响应点击
                    return true;
                }else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        String url = request.getUrl().toString();
                        if (url.startsWith("haleyaction://")) {
                            if(url.contains("clickgoBack")){
                                // 处理返回事件
                                finish();
                            }else {
                                handleAction(url);
                            }
                        } else if (url.startsWith("https://") || url.startsWith("http://")) {
                            // A URL containing m/studentInfo/publish opens the native publishing
                            // screen instead of loading. For example, a query of orgId=12 passes
                            // "12" and an empty second argument; a missing orgId is passed as
                            // null.
                            if(url.contains("m/studentInfo/publish")){
                                Uri uri=Uri.parse(url);
                                String orgId=uri.getQueryParameter("orgId");
                                StudentInfoPublishActivity.start(StudioDescH5Activity.this,orgId,"");
                            }else {
                                view.loadUrl(url);
                                JSHookAop.loadUrl(view, url);
                                view.loadUrl(url);
                                JSHookAop.loadUrl(view, url);
                            }
                        }
                    }
                    return true;
                }
            }


        });
    }

    /**
     * Forwards full-screen custom view requests to the listener given at construction, and ties
     * the base class's loading view and refresh spinner to page progress.
     */
    public class CustomWebChromeClient extends WebChromeClient {
        public CustomViewListener customViewListener;

        public CustomWebChromeClient(CustomViewListener customViewListener) {
            this.customViewListener = customViewListener;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            return true;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // With a null listener, both show and hide requests are ignored.
            if (customViewListener != null) {
                customViewListener.showCustomView(view, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            if (customViewListener != null) {
                customViewListener.hideCustomView();
            }
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Example: progress 35 shows the loading view while loadState is 7; progress 100 stops
            // the refresh spinner and hides it. Every assignment in this class sets loadState to
            // 7, so here any progress below 100 shows the loading view.
            if (progress == 100) {//加载完成
                refreshLayout.setRefreshing(false);
                hideLoading();
            }else {
                if(loadState == 7){
                    showLoading();
                }
            }
            super.onProgressChanged(view, progress);
        }

    }

    /**
     * Dispatches on the action name LinkHandler extracts from the link; params is the string from
     * getActionQuery and is handed to the per-action parsers.
     */
    private void handleAction(String url){
        String action= LinkHandler.getInstance().getAction(url);
        String params=LinkHandler.getInstance().getActionQuery(url);
        // The top bar is hidden before every action; only the error action shows it again.
        settingTopLayout.setVisibility(View.GONE);
        switch (action){
            case "clickBackUrl"://返回上一层
                // Sets static tab selectors for MainActivity and StudyFragment before finishing.
                // Source 67 selects tab 1 and study type 64; any other source selects tab 0.
                if(fromTag == 67){
                    MainActivity.currentTab=1;
                    StudyFragment.studyType= 64;
                }else {
                    MainActivity.currentTab=0;
                }
                finish();
                break;

            case "clickShareUrl": //分享
                if(CommonUtils.isEmpty("")) {
                    // headUrl, communityName and communityDesc come from the link's parameters; a
                    // missing key leaves that share field null.
                    Map<String,String> pojoMap=LinkHandler.getInstance().parseQueryParams(params);
                    shareHeadUrl=pojoMap.get("headUrl");
                    shareCommunityName=pojoMap.get("communityName");
                    shareCommunityDesc=pojoMap.get("communityDesc");
                    // The share link is built from studioId rather than the current page URL, so
                    // it still targets the studio after in-page navigation.
                    shareLink= ApiUrls.getInstance().studioDescH5ShareUrl(StudioDescH5Activity.this,studioId);
                    //下载成功后取本地图片分享，如果没取到取分享为默认图片
                    ShareManager.getInstance().downloadBitmap(StudioDescH5Activity.this,shareHeadUrl,messageHandler);
                }
                break;
            case "error"://错误信息
                settingTopLayout.setVisibility(View.VISIBLE);
                titleView.setText("");
                saveLayout.setVisibility(View.GONE);
                break;
            case "clickNoLogin"://登录接口
                // The registration source is stored before the login screen opens, so it is
                // already set when that flow starts.
                reportRegistrationSource(studioId,url);
                CommonUtils.getInstance().toLogin(StudioDescH5Activity.this);
                break;
            case "clickFileDownUrl": //文档下载
                String fileUrl=LinkHandler.getInstance().getValueAfterKey(params,"fileUrl");
                String pageUrl=webMain.getUrl();
                // Only opens files requested from a page on the same host as accessUrl. A null
                // page URL, an empty fileUrl or a page on a different host skips the download
                // silently.
                if(!CommonUtils.isEmpty(fileUrl) && pageUrl!=null
                        && TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(accessUrl).getHost())){
                    // 用户中心
                    downloadDocument(this,fileUrl);
                }
                break;
            case "clickOpenCourseDetail": //活动课程
                String openCourseId=LinkHandler.getInstance().getValueAfterKey(params,"openCourseId");
                if(!CommonUtils.isEmpty(openCourseId)){
                    openOpenCourseDetail(openCourseId);
                }
                break;
            case "clickToLiveDetail"://直播课程
                // Only courseId is required; image, name and org may be null and are passed
                // through as extras.
                Map<String,String> pojoMap= LinkHandler.getInstance().parseQueryParams(params);
                String courseId=pojoMap.get("courseId");
                String orgName=pojoMap.get("orgName");
                String courseImg=pojoMap.get("courseImg");
                String courseName=pojoMap.get("courseName");
                if(!CommonUtils.isEmpty(courseId)){
                    openLiveDetail(courseId,courseImg,courseName,orgName);
                }
                break;
            case "clickOpenProDetail"://项目
                String projectId=LinkHandler.getInstance().getValueAfterKey(params,"projectId");
                if(!CommonUtils.isEmpty(projectId)){
                    openProjectDetail(projectId);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 打开用户中心
     * @param c
     * @param url
     */
    public void openSupportCenterByUser(Context c, final String url){
        // Fetches the user record with the current token and stores its details. It then opens url
        // in an external view with a secretKey derived from the user id and name.
        showLoading2();
        RequestParams params = new RequestParams();
        // addHeader sets the header on the shared client, so this token replaces any earlier
        // u-token value and is also sent with later requests through it.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(c));
        httpClient.get(ApiUrls.getInstance().userInfoUrl(c),params,new ResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // 判断此Activity是否已经finish，因为进入页面时已经处于请求数据的状况，当退出此Activity之后再响应数据会报错
                if (StudioDescH5Activity.this.isFinishing() ||
                        StudioDescH5Activity.this.isDestroyed()) {
                    return;
                }
                try {
                    dismissLoading();
                    String responseDetail = new String(responseBody);
                    if(!TextUtils.isEmpty(responseDetail)){
                        User u = ResponseParser.parseUser(responseDetail);
                        if (null != u ) {
                            String name = u.getName();
                            String logoImage = u.getLogoImage();
                            String realName = u.getRealName();
                            String mobile = u.getMobile();
                            u.storeUserDetail(c,logoImage, name, realName, mobile);
                            User.getInstance().getAccount(c);
                            String id = User.getInstance().getId(c);
                            String secretKey = "";
                            // The value passed to Encryptor.encrypt is id#name, or id#id when the
                            // name is empty. For example, id 42 with name X gives 42#X, and id 42
                            // with no name gives 42#42.
                            if (CommonUtils.isEmpty(name)) {
                                secretKey = Encryptor.encrypt(id + "#" + id, "supports-center:");
                            } else {
                                secretKey = Encryptor.encrypt(id + "#" + name, "supports-center:");
                            }
                            // The key is joined with a literal ?, so url must not already carry a
                            // query of its own.
                            String openLinkUrl = String.format("%1$s?secretKey=%2$s", url, secretKey);
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(openLinkUrl);
                            intent.setData(content_url);
                            // Started as a plain VIEW intent from the passed Context, so whichever
                            // app handles that URL opens it.
                            c.startActivity(intent);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 判断此Activity是否已经finish，因为进入页面时已经处于请求数据的状况，当退出此Activity之后再响应数据会报错
                if (StudioDescH5Activity.this.isFinishing() ||
                        StudioDescH5Activity.this.isDestroyed()) {
                    return;
                }
                try {
                    dismissLoading();
                }catch (Exception e){
                }
            }
        });
    }


    /**
     * courseId is concatenated to an empty string, so a null id would become the text null; the
     * only caller checks that it is not empty first.
     */
    private void openLiveDetail(String courseId, String courseImg, String courseName, String orgName){
        //1.新建intent
        Intent branch;
        //2.指定启动类
        branch = new Intent(this,ProjectLiveDetailH5Activity2.class);
        //3.设置要传递的数据
        branch.putExtra("liveId", "" + courseId);
        branch.putExtra("liveImg", courseImg);
        branch.putExtra("liveName", courseName);
        branch.putExtra("liveOrg", orgName);
        // Marks the live detail screen as opened from this page.
        branch.putExtra("fromTag", 66);
        //4.启动另一个activity
        startActivity(branch);
    }

    /**
     * 进入项目
     * @param openProjectId
     */
    private void openProjectDetail(final String openProjectId){
        // Looks up the project's entrance state before opening it, so a deleted or removed project
        // shows a toast instead of a detail page.
        showLoading2();
        RequestParams params = new RequestParams();
        params.put("platformId", "13145854983311");
        params.put("projectId", openProjectId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(StudioDescH5Activity.this));
        // The URL template from ApiUrls is filled with the project id through String.format.
        String url = String.format(ApiUrls.getInstance().projectEntranceUrl(StudioDescH5Activity.this), "" + openProjectId);
        httpClient.get(url,new ResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The try also covers the finishing check and parsing; a parse failure shows the
                // network-error toast, while a response whose data is null shows nothing.
                try {
                    //通过项目状态判断进入条件
                    if (StudioDescH5Activity.this.isFinishing() ||
                            StudioDescH5Activity.this.isDestroyed()) {
                        return;
                    }
                    dismissLoading();
                    String responseDetail = new String(responseBody);
                    ProjectEntranceStateBean bean = new Gson().fromJson(responseDetail, ProjectEntranceStateBean.class);
                    if (bean.getData() != null) {
                        int state = bean.getData().getType();
                        //6删除 7下架
                        switch (state) {
                            case 6:
                                CommonUtils.showToast(StudioDescH5Activity.this, getString(R.string.item_delete));
                                break;
                            case 7:
                                CommonUtils.showToast(StudioDescH5Activity.this, getString(R.string.project_under_carriage));
                                break;
                            default:
                                // Every state other than 6 and 7 opens the project detail screen
                                // with the id.
                                Intent intent = new Intent(StudioDescH5Activity.this, ProjectDetailH5Activity.class);
                                intent.putExtra("openProjectId", openProjectId);
                                startActivity(intent);
                                break;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    CommonUtils.showToast(StudioDescH5Activity.this, getString(R.string.net_abnormal));
                }

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 判断此Activity是否已经finish，因为进入页面时已经处于请求数据的状况，当退出此Activity之后再响应数据会报错
                if (StudioDescH5Activity.this.isFinishing() ||
                        StudioDescH5Activity.this.isDestroyed()) {
                    return;
                }
                try {
                    dismissLoading();
                    // The failure body may hold a server message. A null or unparseable body
                    // throws inside the try and is swallowed, so no toast appears.
                    String responseDetail = new String(responseBody);
                    String msg = ResponseParser.parseMessage(responseDetail);
                    if (msg != null && !msg.isEmpty()) {
                        CommonUtils.showToast(StudioDescH5Activity.this, msg);
                    }
                }catch (Exception e){
                }
            }
        });
    }

    /**
     * Checks the course state before opening the detail. State 1 shows the suspended-classes
     * toast; any other state opens OpenCourseDescActivity with the course id and the current
     * studio id.
     */
    private void openOpenCourseDetail(final String oCourseId){
        // 查看课程状态
        showLoading2();
        RequestParams params = new RequestParams();
        params.put("courseId", oCourseId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(StudioDescH5Activity.this));
        String url = ApiUrls.getInstance().trainLessonDetailUrl(StudioDescH5Activity.this,oCourseId);
        httpClient.get(url,new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 判断此Activity是否已经finish，因为进入页面时已经处于请求数据的状况，当退出此Activity之后再响应数据会报错
                if (StudioDescH5Activity.this.isFinishing() ||
                        StudioDescH5Activity.this.isDestroyed()) {
                    return;
                }
                try {
                    dismissLoading();
                    // The failure body is read as a BaseBean to show the server's message; if that
                    // throws, the generic network-error toast is shown instead.
                    String responseDetail = new String(responseBody);
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(responseDetail, BaseBean.class);
                    CommonUtils.showToast(StudioDescH5Activity.this, baseBean.getMessage());
                }catch (Exception e){
                    CommonUtils.showToast(StudioDescH5Activity.this, getString(R.string.net_abnormal));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // 判断此Activity是否已经finish，因为进入页面时已经处于请求数据的状况，当退出此Activity之后再响应数据会报错
                if (StudioDescH5Activity.this.isFinishing() ||
                        StudioDescH5Activity.this.isDestroyed()) {
                    return;
                }
                try {
                    dismissLoading();
                    String responseDetail = new String(responseBody);
                    Gson gson = new Gson();
                    TrainLessonDetailBean trainLessonDetailBean = gson.fromJson(responseDetail, TrainLessonDetailBean.class);
                    // A missing data, course or state level throws here and lands in the catch,
                    // which shows the data-error toast.
                    int state = trainLessonDetailBean.getData().getCourse().getState();
                    // 禁用状态 无法查看课程
                    if(state ==1){
                        CommonUtils.showToast(StudioDescH5Activity.this, getString(R.string.suspend_classes_dialog_str));
                        return;
                    }
                    OpenCourseDescActivity.Companion.start(StudioDescH5Activity.this, oCourseId, studioId);

                }catch (Exception e){
                    e.printStackTrace();
                    CommonUtils.showToast(StudioDescH5Activity.this,"数据异常");
                }

            }
        });
    }

    /**
     * 上报注册来源地址
     * @param sourceId
     * @param fromSourceUrl
     */
    private void reportRegistrationSource(String sourceId,String fromSourceUrl){
        // Builds the registration record for the login flow. sourceId starts as the studio id and
        // is replaced by a sourceId query parameter on the clicked link, so a link with sourceId=9
        // yields "9". resourcesId is set only when the link carries one.
        RegistrationSourceBean registrationSourceBean = new RegistrationSourceBean();
        registrationSourceBean.setRegistType("2");
        registrationSourceBean.setAppType(CommonUtils.getAppType(StudioDescH5Activity.this));
        registrationSourceBean.setSourceId(sourceId);
        registrationSourceBean.setAccessUrl(accessUrl);
        registrationSourceBean.setResourcesType("4");
        Uri uri=Uri.parse(fromSourceUrl);
        String sourceIdParams=uri.getQueryParameter("sourceId");
        if(sourceIdParams!=null){
            registrationSourceBean.setSourceId(sourceIdParams);
        }
        String resourceId=uri.getQueryParameter("resourcesId");
        if(resourceId!=null){
            registrationSourceBean.setResourcesId(resourceId);
        }
        LoginUtilsKt.setRegistrationSource(registrationSourceBean);
    }

    /**
     * 打开支持中心
     * @param context
     * @param supportCenterUrl
     */
    private void openSupportCenterByAttest(final Context context,final String supportCenterUrl){
        // Same key rule as openSupportCenterByUser, but the user details come from the
        // attest-state endpoint. It shows no loading view, and its failure handler only logs.
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        httpClient.get(ApiUrls.getInstance().getAttestStateUrl(context),params,new ResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // 判断此Activity是否已经finish，因为进入页面时已经处于请求数据的状况，当退出此Activity之后再响应数据会报错
                if (StudioDescH5Activity.this.isFinishing() ||
                        StudioDescH5Activity.this.isDestroyed()) {
                    return;
                }
                try {
                    String responseDetail = new String(responseBody);
                    MemInfoResponseBean bean = JsonUtils.fromJson(responseDetail,MemInfoResponseBean.class);
                    if(bean!=null){
                        MemInfoResponseData data = bean.getData();
                        if (null != data) {
                            MemInfoVo memInfoVo = data.getMemInfoVo();
                            String logoImage = memInfoVo.getLogoImage();
                            String name = memInfoVo.getName();
                            String nickname = memInfoVo.getNickname();
                            String realName= memInfoVo.getRealName();
                            String mobile = memInfoVo.getMobile();
                            Integer activeState = memInfoVo.getActiveState();
                            String mobileState = memInfoVo.getMobileState();
                            Integer attestState = memInfoVo.getAttestState();
                            String idCard= memInfoVo.getIdCard();
                            // Null active or attest states are stored as 0 instead of being
                            // unboxed directly.
                            int registerBool = activeState != null ? activeState : 0;
                            int attestStateInt = attestState != null ? attestState : 0;
                            User.getInstance().storeUserDetail(context,logoImage, name,nickname,realName, mobile, registerBool, mobileState, attestStateInt,idCard);
                            User.getInstance().getAccount(context);
                            String id = User.getInstance().getId(context);
                            String secretKey = "";
                            if (CommonUtils.isEmpty(name)) {
                                secretKey = Encryptor.encrypt(id + "#" + id, "supports-center:");
                            } else {
                                secretKey = Encryptor.encrypt(id + "#" + name, "supports-center:");
                            }
                            // buildUpon encodes secretKey and joins it with & when the URL already
                            // has a query, e.g. a URL ending in ?x=1 becomes ?x=1&secretKey=… .
                            String openLinkUrl = Uri.parse(supportCenterUrl).buildUpon()
                                    .appendQueryParameter("secretKey", secretKey).build().toString();
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(openLinkUrl);
                            intent.setData(content_url);
                            context.startActivity(intent);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Touches no view, so it runs even after the activity is destroyed. The body is
                // only logged, and a null body is caught.
                try {
                    String responseDetail = new String(responseBody);
                    LogUtils2.e("remoteAttestState", "onFailure---" + responseDetail);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Same flow as openSupportCenterByAttest but against memInfoUrl. It dismisses the loading view
     * in both callbacks and appends secretKey with String.format, as openSupportCenterByUser does.
     */
    private void openSupportCenterByMemInfo(final Context context,final String supportCenterUrl){

        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        httpClient.get(ApiUrls.getInstance().memInfoUrl(context),params,new ResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // 判断此Activity是否已经finish，因为进入页面时已经处于请求数据的状况，当退出此Activity之后再响应数据会报错
                if (StudioDescH5Activity.this.isFinishing() ||
                        StudioDescH5Activity.this.isDestroyed()) {
                    return;
                }
                try {
                    dismissLoading();
                    String responseDetail = new String(responseBody);
                    if(!TextUtils.isEmpty(responseDetail)){
                        MemInfoResponseBean bean = JsonUtils.fromJson(responseDetail,MemInfoResponseBean.class);
                        if(bean!=null){
                            MemInfoResponseData data = bean.getData();
                            if (null != data) {
                                MemInfoVo memInfoVo = data.getMemInfoVo();
                                String name = memInfoVo.getName();
                                String logoImage = memInfoVo.getLogoImage();
                                String realName= memInfoVo.getRealName();
                                String nickname = memInfoVo.getNickname();
                                String mobile = memInfoVo.getMobile();
                                int activeState = memInfoVo.getActiveState();
                                String mobileState = memInfoVo.getMobileState();
                                int attestState = memInfoVo.getAttestState();
                                String idCard= memInfoVo.getIdCard();
                                User.getInstance().storeUserDetail(context,logoImage, name,nickname, realName,mobile,activeState, mobileState,attestState,idCard);
                                User.getInstance().getAccount(context);
                                String id = User.getInstance().getId(context);
                                String secretKey = "";
                                if (CommonUtils.isEmpty(name)) {
                                    secretKey = Encryptor.encrypt(id + "#" + id, "supports-center:");
                                } else {
                                    secretKey = Encryptor.encrypt(id + "#" + name, "supports-center:");
                                }
                                String openLinkUrl = String.format("%1$s?secretKey=%2$s", supportCenterUrl, secretKey);
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(openLinkUrl);
                                intent.setData(content_url);
                                context.startActivity(intent);
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    if (StudioDescH5Activity.this.isFinishing() ||
                            StudioDescH5Activity.this.isDestroyed()) {
                        return;
                    }
                    dismissLoading();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * A non-empty path goes to the attest-state lookup, which opens it in an external view; an
     * empty one shows the download-failure toast.
     */
    public void downloadDocument(Context mContext, String filePath) {
        if(!CommonUtils.isEmpty(filePath)) {
            // 用户中心
            openSupportCenterByAttest(mContext, filePath);
        } else {
            CommonUtils.showToast(mContext, mContext.getString(R.string.download_document_fault));
        }
    }

    @Override
    public void onNetRefreshClick(View view) {
        super.onNetRefreshClick(view);
        // A retry after a network error reloads the entry page, not the page that failed, and
        // resets loadState so progress shows the loading view again.
        loadState = 7;
        webMain.loadUrl(accessUrl);
        JSHookAop.loadUrl(webMain, accessUrl);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first. The null check inside releaseWebView makes the later
        // call from onDestroy do nothing.
        super.onBackPressed();
        releaseWebView();
    }

    /**
     * 初始化上层布局
     */
    private void initView() {
        // 禁用下拉刷新
        refreshLayout.setEnabled(false);
        // 设置全局布局填充系统区域
        rootLayout.setFitsSystemWindows(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the extras, then installs the WebView client before building accessUrl from
        // studioId and loading it. A missing studioId extra passes null to studioDescH5Url.
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        fromTag=intent.getIntExtra("fromTag",61);
        studioId=intent.getStringExtra("studioId");
        settingTopLayout.setVisibility(View.GONE);
        initView();
        initWebView();
        accessUrl= ApiUrls.getInstance().studioDescH5Url(this,studioId);
        loadState = 7;

        webMain.loadUrl(accessUrl);
        JSHookAop.loadUrl(webMain, accessUrl);
    }

    @Override
    public void onDestroy() {
        // The WebView is released and every pending request cancelled before super. Callbacks that
        // still arrive return early on their isDestroyed check.
        releaseWebView();
        if(httpClient!=null){
            httpClient.cancelAllRequests(true);
        }
        httpClient = null;
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. Event type 35 calls initHeaders on the WebView before
     * reloading the entry page, so the reload goes out with the rebuilt headers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final EventMessage<String> event) {
        switch (event.getEventType()) {
            case 35://WebView 重新登录
                webMain.initHeaders(this);
                webMain.loadUrl(accessUrl);
                JSHookAop.loadUrl(webMain, accessUrl);
                break;
        }
    }

    /**
     * Detaches the chrome client, turns off JavaScript and clears the cache, disk files included,
     * before destroy. Nulling the field lets onResume, onPause and a second release skip it.
     */
    private void releaseWebView(){
        if(webMain!=null){
            // 释放其占用的内容
            webMain.setWebChromeClient(null);
            webMain.getSettings().setJavaScriptEnabled(false);
            webMain.clearCache(true);
            webMain.destroy();
            webMain = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses this instance for another studio. Only studioId and the page URL are replaced;
        // fromTag keeps the value read in onCreate.
        studioId=intent.getStringExtra("studioId");
        accessUrl=ApiUrls.getInstance().studioDescH5Url(this,studioId);
        loadState = 7;
        webMain.loadUrl(accessUrl);
        JSHookAop.loadUrl(webMain, accessUrl);
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumeTimers and pauseTimers act on every WebView in the process, not just this one. The
        // null check covers the time after releaseWebView.
        if(webMain!=null){
            webMain.onResume();
            webMain.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(webMain!=null){
            // Pauses this WebView's page activity, and also the process-wide timers, while the
            // screen is not visible.
            webMain.onPause();
            webMain.pauseTimers();
        }
    }

}
