package com.zalvodex.guorentong.myapplication.project.live;

import app.callback.ResponseHandler;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.jiguang.share.android.api.PlatActionListener;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AchieveLiveUrlBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.LiveTimingParamBean;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.bean.ProjectLiveDescBean;
import com.zalvodex.guorentong.myapplication.bean.TrainProjectDetailBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.LiveActivity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import util.ApiUrls;
import app.util.CommonUtils;
import app.util.LinkHandler;
import app.util.LogUtils2;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import sns.ShareHelper;
import sns.ShareManager;
import sns.SnsPlatform;

import org.apache.http.Header;

public class ProjectLiveDetailH5Activity extends BaseLoadingActivity {
    public ProjectLiveDescBean liveDescBean;
    public static final String TAG = ProjectLiveDetailH5Activity.class.getSimpleName();
    public String liveUrl;
    @BindView(R.id.web_main)
    public MyWebView webMain;
    public String liveOrgName;
    public String liveId;
    public String itemId;
    public String liveOrg;
    public String liveName;
    public String liveImg;

    /**
     * These values are sent as the sourceType request parameter and stored in LiveTimingParamBean.
     * initWebView picks PROJECT when fromTag is 56 and LIVE otherwise.
     */
    public static final String SOURCE_TYPE_CLASS ="0";
    public static final String SOURCE_TYPE_PROJECT ="1";
    public static final String SOURCE_TYPE_LIVE ="2";
    public static final String SOURCE_TYPE_RECORD ="3";
    /**
     * Read from the "fromTag" extra, with 57 as the default. A value of 56 switches the page URL,
     * the request's sourceId and the timing parameters to the project variant. A value of 57 or 66
     * lets the page's error action hide saveLayout.
     */
    public int fromTag;
    public String sourceType;
    public RelativeLayout rlTitleBar;
    public TextView tvOrgName;
    public TextView tvLiveTitle;
    public FrameLayout flContainer;
    public RelativeLayout rlShareBar;
    public Button btnShare;
    public ProgressBar progressBar;
    public int videoWidth;
    public int videoHeight;
    public TrainProjectDetailBean.DataBean.InfoBean trainInfo;
    public Project project;
    public PlatActionListener shareListener;
    public CustomBVideoDialog videoDialog;
    public CustomBVideoDialog.Builder videoDialogCallback;
    @BindView(R.id.rl_detail)
    public RelativeLayout rlDetail;
    public int lastActionId;
    public int lastActionIdInit=-1;
    public boolean pageLoading=false;
    /**
     * Mode 7 makes onPageStarted show the loading view. Mode 8, set by pull-to-refresh, skips it
     * so only the refresh spinner shows. initWebView and the retry button both reset it to 7.
     */
    public int loadingMode = 7;
    public int shareType;
    public String shareText;
    public String shareSubtitle;
    public String liveDescText;
    public ShareHelper shareDialog;

    /**
     * Message codes for handler: a decoded share image arrives as LOADED with the Bitmap in obj,
     * and a failure arrives as FAILED.
     */
    public final static int MSG_SHARE_BITMAP_LOADED =1;
    public final static int MSG_SHARE_BITMAP_FAILED =2;
    public Bitmap shareBitmap;
    public Bitmap defaultBitmap;//加载网络图片失败时代替的图片。

    /**
     * The no-argument constructor binds this Handler to the thread that constructs the activity.
     * handleMessage returns early once the activity is finishing or destroyed, so no share or
     * toast starts on a closed screen.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()||isDestroyed()){
                return;
            }
            int what = msg.what;
            switch (what){
                case MSG_SHARE_BITMAP_LOADED:
                    // The loaded bitmap is kept in shareBitmap and passed to ShareManager.share
                    // with shareTitle and shareOrgName, so onRightClick must have filled those
                    // fields first.
                    shareBitmap = (Bitmap) msg.obj;
                    ShareManager.getInstance().share(ProjectLiveDetailH5Activity.this,
                            4, liveUrl,shareTitle,shareOrgName,liveImg,
                            shareBitmap,handler);
                    break;
                case MSG_SHARE_BITMAP_FAILED:
                    // On failure the image URL is cleared and the share still goes ahead with
                    // whatever shareBitmap already holds, which is null if no earlier load
                    // succeeded.
                    liveImg = "";
                    ShareManager.getInstance().share(ProjectLiveDetailH5Activity.this,
                            4, liveUrl,shareTitle,shareOrgName,liveImg,
                            shareBitmap,handler);
                    break;

                // messages carrying an error text to show
                case 15:
                    String err3= (String) msg.obj;
                    CommonUtils.showToast(ProjectLiveDetailH5Activity.this,err3);
                    break;
                // Same as case 15: obj must be a String, otherwise the cast throws
                // ClassCastException.
                case 16:
                    String err5= (String) msg.obj;
                    CommonUtils.showToast(ProjectLiveDetailH5Activity.this,err5);
                    break;

            }


        }
    };

    /**
     * onRightClick fills these before the image download starts, and handleMessage reads them when
     * the share runs.
     */
    public String shareTitle;
    public String shareOrgName;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_project_live_h5;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before initWebView because fromTag, liveId and itemId decide the
        // liveUrl it builds; the page itself is only loaded later, in onStart.
        Intent intent = getIntent();
        liveId = intent.getStringExtra("liveId");
        itemId = intent.getStringExtra("itemId");
        liveOrg = intent.getStringExtra("liveOrg");
        liveName = intent.getStringExtra("liveName");
        liveImg = intent.getStringExtra("liveImg");
        fromTag = intent.getIntExtra("fromTag",57);
        liveOrgName = liveOrg;
        initView();
        initWebView();
        // initView hid saveLayout; here it is shown for every fromTag except 56.
        if (fromTag==56){
            saveLayout.setVisibility(View.GONE);
        }else {
            saveLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The page loads on every onStart, so returning from LiveActivity or from the background
        // reloads it from liveUrl. The same URL is also passed to JSHookAop.
        webMain.loadUrl(liveUrl);
        JSHookAop.loadUrl(webMain, liveUrl);
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 加载网络图片；如果没有交互回调的话，就不用管返回值了。
     */
    public Bitmap loadBitmap(String url){
        // The download runs on a new thread and the method returns defaultBitmap at once. The real
        // result comes back through handler: MSG_SHARE_BITMAP_LOADED with the decoded Bitmap, or
        // MSG_SHARE_BITMAP_FAILED after any exception. decodeStream returns null for undecodable
        // data, so a LOADED message can carry null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL myUrl = new URL(url);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) myUrl.openConnection();
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.connect();
                    InputStream inputStream = httpURLConnection.getInputStream();
                    Bitmap bm = BitmapFactory.decodeStream(inputStream);

                    //发送消息给主线程
                    if (handler != null)
                    {
                        Message msg = handler.obtainMessage(MSG_SHARE_BITMAP_LOADED, bm);
                        handler.sendMessage(msg);
                    }
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null)
                    {
                        // The failure message carries defaultBitmap in obj, but the FAILED case in
                        // handleMessage does not read obj.
                        Message msg = handler.obtainMessage(MSG_SHARE_BITMAP_FAILED, defaultBitmap);
                        handler.sendMessage(msg);
                    }
                }
            }
        }).start();
        return defaultBitmap;
    }

    @Override
    public void onNetRefreshClick(View v) {
        super.onNetRefreshClick(v);
        // Resets to mode 7 so the retry shows the full loading view instead of only the refresh
        // spinner.
        loadingMode = 7;
        webMain.loadUrl(liveUrl);
        JSHookAop.loadUrl(webMain, liveUrl);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        onBackPressed();
    }


    @Override
    public void onRightClick() {
        super.onRightClick();

        // This default title is used when liveName is null. Names over 30 characters are cut, so a
        // 45-character name keeps its first 30. An empty or null org name becomes a single space.
        shareTitle = "直播名称";

        if (null != liveName) {
            if (liveName.length() > 30) {
                shareTitle = liveName.substring(0, 30).toString();
            } else {
                shareTitle = liveName;
            }
        }

        if (liveOrgName!=null&&!liveOrgName.isEmpty()){
            if (liveOrgName.length() > 30) {
                shareOrgName = liveOrgName.substring(0, 30).toString();
            } else {
                shareOrgName = liveOrgName;
            }
        }else {
            shareOrgName = " ";
        }

        // handleMessage's two bitmap cases are the places in this class that call
        // ShareManager.share with the fields prepared above.
        ShareManager.getInstance().downloadBitmap(ProjectLiveDetailH5Activity.this,
                liveImg, handler);
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // Mode 8 stops onPageStarted from showing the loading view over the pull-to-refresh
        // spinner. The spinner stops in onProgressChanged2 when progress reaches 100.
        loadingMode = 8;
        webMain.loadUrl(liveUrl);
        JSHookAop.loadUrl(webMain, liveUrl);
    }

    /**
     * Starts the activity with no extras, so every string extra read in onCreate is null and
     * fromTag falls back to 57.
     */
    public static void start4(Context context) {
        Intent intent = new Intent(context, ProjectLiveDetailH5Activity.class);
        context.startActivity(intent);
    }

    private void handleNativeAction(String url) {
        //clickLivingUrl，clickRecordId
        String key = LinkHandler.getInstance().getLinkAuthority(url);
        switch (key){
            case "clickLivingUrl":
                requestLiveUrl(2,0L);
                break;
            case "clickRecordId":
                String query = LinkHandler.getInstance().getLinkQuery(url);
                String aLong = LinkHandler.getInstance().stripPrefix(query, "recordId");
                // A missing or non-numeric recordId is ignored and no request is sent.
                long recordId;
                try {
                    recordId = Long.parseLong(aLong);
                } catch (NumberFormatException e) {
                    break;
                }
                // Type 1 asks the server for the replay address of this record.
                requestLiveUrl(1,recordId);
                break;
            case "error":
                // For the error action, saveLayout is hidden only when fromTag is 57 or 66; any
                // other tag keeps its current visibility.
                if (fromTag==57||fromTag==66){
                    saveLayout.setVisibility(View.GONE);
                }

                break;
            default:
                // Any other action is handed to LinkHandler together with the current page URL.
                LinkHandler.getInstance().handleLink(liveUrl, url, ProjectLiveDetailH5Activity.this);
                break;
        }

    }
    private void initWebView() {
        final WebSettings settings = webMain.getSettings();
        // JavaScript is on for the page, while file access and cross-origin access from file URLs
        // are off.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        webMain.setProgressbarVisible(false);
        webMain.setMyOnProgressChangListener(new MyWebView.ProgressChangeListener() {

            @Override
            public void onProgressChanged2(WebView webView, int newProgress) {
                // Reaching 100 ends both the pull-to-refresh spinner and the loading view,
                // whichever loadingMode started the load.
                if (newProgress == 100) {
                    refreshLayout.setRefreshing(false);
                    hideLoading();
                }
            }
        });
        webMain.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils2.log(TAG,"url:"+url);
                if (!CommonUtils.isEmpty(url)){
                    if (url.startsWith("haleyaction://")){
                        handleNativeAction(url);
                    }else if (url.startsWith("https://")||url.startsWith("http://")) {
                        if(url.contains("/o/tplay")){
                            LinkHandler.getInstance().handleLink(liveUrl, url, ProjectLiveDetailH5Activity.this);
                        }else {
                            view.loadUrl(url);
                            JSHookAop.loadUrl(view,url);
                        }
                    }
                }

                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                // Cancelling makes the load fail on any certificate error instead of proceeding.
                handler.cancel();
            }

            // Uses the same routing as the String overload; below Lollipop it does nothing but
            // still returns true, consuming the click.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    LogUtils2.log(TAG,"url:"+url);
                    if (!CommonUtils.isEmpty(url)){
                        if (url.startsWith("haleyaction://")){
                            handleNativeAction(url);
                        }else if (url.startsWith("https://")||url.startsWith("http://")) {
                            if(url.contains("/o/tplay")){
                                LinkHandler.getInstance().handleLink(liveUrl, url, ProjectLiveDetailH5Activity.this);
                            }else {
                                view.loadUrl(url);
                                JSHookAop.loadUrl(view,url);
                            }
                        }
                    }


                }

                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                pageLoading = false;
                // Only mode 7 shows the loading view; mode 8 leaves the refresh spinner as the
                // only indicator.
                if (loadingMode == 7) {
                    showLoading();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // hideLoading runs both here and in onProgressChanged2, so whichever fires first
                // clears the view.
                hideLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(final WebView view, WebResourceRequest req, WebResourceError rerr) {
                super.onReceivedError(view, req, rerr);

            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }


        });
        // For fromTag 56 the page is requested with type "1", and the project id and itemId are
        // appended as sourceId and itemId query parameters. Every other tag uses type "2" with no
        // extra parameters. liveUrl has to be set here, before onStart loads it.
        if (fromTag==56){
            sourceType = SOURCE_TYPE_PROJECT;
            liveUrl = ApiUrls.getInstance().getLiveH5Url(this, liveId, "1", "", "13145854983311", "");
            liveUrl = liveUrl+"&sourceId="+User.getInstance().getProjectID(this)+"&itemId="+itemId;
        }else {
            sourceType = SOURCE_TYPE_LIVE;
            liveUrl = ApiUrls.getInstance().getLiveH5Url(this, liveId, "2", "", "13145854983311", "");
        }

        loadingMode = 7;
    }
    private void requestLiveUrl(int type,long recordId){
        // Shows a loading indicator that both callbacks dismiss, unless the activity is already
        // finishing or destroyed when the response arrives.
        showLoading2();
        // The user token is added as the u-token header on the shared httpClient before the GET is
        // sent.
        httpClient.addHeader("u-token",User.getInstance().getUserToken(this));
        ApiUrls apiUrls = ApiUrls.getInstance();
        String url = apiUrls.getLiveOrRecordUrl(this, liveId);
        RequestParams params = new RequestParams();
        params.put("sourceType", sourceType);
        // Only type 1 sends recordId; for type 2 the server gets just sourceType and sourceId.
        if (type==1){
            params.put("recordId", recordId);
            LogUtils2.log("remoteLiveOrRecordUrl","recordId----"+recordId);
        }

        // sourceId is the project id for fromTag 56 and the liveId otherwise.
        if (fromTag==56){
            params.put("sourceId", User.getInstance().getProjectID(this));
        }else {
            params.put("sourceId", liveId);
        }

        httpClient.get(url,params,new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Callbacks can arrive after the screen has closed; returning here avoids toasts
                // on a finished activity.
                if (isFinishing()||isDestroyed()){
                    return;
                }
                try {
                    dismissLoading();
                    // The error body is read as a BaseBean so its message can be shown. A null
                    // body, invalid JSON or an empty message all fall back to the net_abnormal
                    // text.
                    String errStr = new String(errorResponse);
                    Gson gson = new Gson();
                    BaseBean mBean = gson.fromJson(errStr, BaseBean.class);
                    String errMsg = mBean.getMessage();
                    if (!CommonUtils.isEmpty(errMsg)){
                        CommonUtils.showToast(ProjectLiveDetailH5Activity.this, errMsg);
                    }else {
                        CommonUtils.showToast(ProjectLiveDetailH5Activity.this, getString(R.string.net_abnormal));
                    }
                } catch (Exception e1) {
                    CommonUtils.showToast(ProjectLiveDetailH5Activity.this, getString(R.string.net_abnormal));

                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing()||isDestroyed()){
                    return;
                }
                try {
                    dismissLoading();
                    String successString = new String(responseBody);
                    Gson gson = new Gson();
                    LogUtils2.log("remoteLiveOrRecordUrl", successString);
                    AchieveLiveUrlBean mDataBeanV = gson.fromJson(successString, AchieveLiveUrlBean.class);
                    // A body that parses to null is dropped without a message. A missing data
                    // object or an empty url shows video_no_exist instead.
                    if (mDataBeanV == null) {
                        return;
                    }
                    AchieveLiveUrlBean.DataBean data = mDataBeanV.getData();
                    if (data==null){
                        CommonUtils.showToast(ProjectLiveDetailH5Activity.this, getString(R.string.video_no_exist));
                        return;
                    }
                    // This local variable shadows the liveUrl field, so the page URL is left
                    // unchanged and only the new activity gets the stream address.
                    String liveUrl = data.getUrl();
                    if (liveUrl == null || liveUrl.isEmpty()) {
                        CommonUtils.showToast(ProjectLiveDetailH5Activity.this, getString(R.string.video_no_exist));
                    }else {
                        // Type 1 opens LiveActivity as a replay (fromTag 69, openClassTag 56 or
                        // 57). Type 2 opens it as a live session (fromTag 70, no openClassTag).
                        // Both report sourceType PROJECT with the project id for fromTag 56, and
                        // CLASS with liveId otherwise.
                        if (type==1){
                            Intent intent = new Intent(ProjectLiveDetailH5Activity.this, LiveActivity.class);
                            intent.putExtra("title",R.string.project_live_reply);
                            intent.putExtra("htmlUrl",liveUrl);
                            intent.putExtra("fromTag",69);
                            LiveTimingParamBean timingParamBean = new LiveTimingParamBean();
                            timingParamBean.setCourseId(liveId);
                            if (fromTag==56){
                                timingParamBean.setSourceId(""+ User.getInstance().getProjectID(ProjectLiveDetailH5Activity.this));
                                timingParamBean.setSourceType(SOURCE_TYPE_PROJECT);
                                timingParamBean.setOpenClassTag(56);
                                timingParamBean.setItemId(itemId);
                            }else {
                                timingParamBean.setSourceId(liveId);
                                timingParamBean.setSourceType(SOURCE_TYPE_CLASS);
                                timingParamBean.setOpenClassTag(57);
                            }
                            intent.putExtra("livingTimingParam",timingParamBean);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(ProjectLiveDetailH5Activity.this, LiveActivity.class);
                            intent.putExtra("title",R.string.project_live_living);
                            intent.putExtra("fromTag",70);
                            intent.putExtra("htmlUrl",liveUrl);
                            LiveTimingParamBean timingParamBean = new LiveTimingParamBean();
                            timingParamBean.setCourseId(liveId);
                            if (fromTag==56){
                                timingParamBean.setSourceId(""+User.getInstance().getProjectID(ProjectLiveDetailH5Activity.this));
                                timingParamBean.setSourceType(SOURCE_TYPE_PROJECT);
                                timingParamBean.setItemId(itemId);
                            }else {
                                timingParamBean.setSourceId(liveId);
                                timingParamBean.setSourceType(SOURCE_TYPE_CLASS);
                            }
                            intent.putExtra("livingTimingParam",timingParamBean);
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing or starting the activity ends in the
                    // video_no_exist toast.
                    CommonUtils.showToast(ProjectLiveDetailH5Activity.this, getString(R.string.video_no_exist));
                    e.printStackTrace();

                }
            }
        });
    }

    private void showShareDialog() {
        // The dialog, its platform list and its share callback are built once and then reused. The
        // text, URL, image and bitmap passed to createShareCallback are evaluated at that first
        // build, so later changes to those fields do not reach it, and shareBitmap may still be
        // null then.
        if (shareDialog ==null){
            shareDialog =new ShareHelper(this);
            List<String> shareChannels = Arrays.asList(getResources().getStringArray(R.array.share_name));
            SnsPlatform platform = null;
            if (shareChannels!=null){
                for (String platformKey: shareChannels){
                    platform = ShareManager.getPlatform(platformKey);
                    // Every platform from share_name is added except these five keys.
                    if (!"WechatFavorite".equals(platformKey)
                            &&!"QZone".equals(platformKey)
                            &&!"SinaWeiboMessage".equals(platformKey)
                            &&!"QQ".equals(platformKey)
                            &&!"SinaWeibo".equals(platformKey))
                        shareDialog.addPlatform(platform);
                }
            }

            shareType = 9;

            // Uses the same 30-character truncation as onRightClick, but a null liveName gives an
            // empty title here instead of a default.
            shareText = "";
            if (null != liveName) {
                if (liveName.length() > 30) {
                    shareText = liveName.substring(0, 30).toString();
                } else {
                    shareText = liveName;
                }
            }
            if (liveOrgName!=null&&!liveOrgName.isEmpty()){
                if (liveOrgName.length() > 30) {
                    shareSubtitle = liveOrgName.substring(0, 30).toString();
                } else {
                    shareSubtitle = liveOrgName;
                }
            }else {
                shareSubtitle = " ";
            }
            ShareManager shareManager = new ShareManager();
            shareListener = shareManager.createListener(handler);
            shareDialog.setListener(shareManager.createShareCallback(
                    ProjectLiveDetailH5Activity.this,
                    3,
                    shareType, shareText, shareSubtitle,
                    liveUrl, liveImg,
                    shareBitmap, shareListener));
        }

        shareDialog.show(ProjectLiveDetailH5Activity.this);
    }

    private void initView(){
        // Hidden by default; onCreate then shows it for every fromTag except 56.
        saveLayout.setVisibility(View.GONE);

        // The right title-bar text is replaced by a share icon with no text.
        rightTopText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.share, 0, 0, 0);
        rightTopText.setText("");

        titleView.setText("");

        //让web在刷新的时刻或者主动上滑的时候，正确的拦截纵向触摸事件。
        refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                // Reports the child as scrollable while the page can still scroll up or has been
                // pushed above its padding. A swipe down therefore only starts a refresh when the
                // page is at its top.
                boolean canScrollUp = webMain.canScrollVertically(-1)
                        || webMain.getTop() - webMain.getPaddingTop() < 0;
                return canScrollUp;
            }
        });
    }
}
