/*
 * Shows one training project as a web page inside a WebView, with a native bottom bar for
 * enrolling, adding to the cart, and showing the enrollment status. onStart loads two things: the
 * page at accessUrl, which initWebView builds, and the detail JSON, which loadProjectDetail
 * fetches. The JSON fields are copied into activity fields. updateEnrollUi draws the bar from
 * them, and they later decide which branch onEnrollClick takes. A tap on the enroll or cart button
 * sets enrollWithInfo and then runs the same login, explanation and enroll chain. Results come
 * back either through the network callbacks here or through the LiveData observers registered in
 * onCreate. Each callback checks isFinishing/isDestroyed before touching views, and most callbacks
 * re-enable the cart and enroll buttons that the request path disabled.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import app.callback.ActivityResponseHandler;
import app.callback.ResponseHandler;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jiguang.share.android.api.PlatActionListener;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.EnrollProjectResponseBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.GenerateOrderResponseBean;
import com.zalvodex.guorentong.myapplication.bean.GenerateOrderResponseData;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.bean.ProjectEntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.RegistrationSourceBean;
import com.zalvodex.guorentong.myapplication.bean.TrainProjectDetailBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.account.LoginUtilsKt;
import com.zalvodex.guorentong.myapplication.mine.pay.ShoppingCartActivity;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.CartAddCommodityViewModel;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.GenerateOrderViewModel;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.ImmediatePaymentViewModel;
import com.zalvodex.guorentong.myapplication.project.ProjectActivity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.EmojiFilter;
import app.util.EventBusUtils;
import app.util.LinkHandler;
import app.util.LogUtils2;
import app.util.ResponseParser;

import app.api.ApiResponse;
import app.api.HttpClientManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sns.ShareHelper;
import sns.ShareManager;
import sns.SnsPlatform;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own click listener and swipe-refresh listener, so one onClick switch
 * dispatches every tappable view and onRefresh handles the pull gesture.
 */
@BindEventBus
public class ProjectDetailH5Activity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Returned by getLogTag and used as the tag for the scroll-check logs in initWebView.
     */
    public static final String TAG = ProjectDetailH5Activity.class.getSimpleName();


    /**
     * Read from the intent in onCreate with default false, so it is non-null after onCreate even
     * though the type is boxed. When true, a successful enrollment or an entrance result of type 1
     * finishes with result code 13 instead of navigating onward. onNewIntent does not re-read it.
     */
    public Boolean isOfflineCourse;

    public MyWebView webView;
    public SwipeRefreshLayout refreshLayout;
    public ImageView backButton;
    public TextView shareView;
    public RelativeLayout topLayout;
    public RelativeLayout titleLayout;

    public LinearLayout detailContainer;

    public Project project;
    /**
     * Parsed from the "openProjectId" string extra, or -1 when the extra is missing or empty.
     * Long.valueOf throws NumberFormatException for a non-numeric string.
     */
    public long projectId;
    /**
     * Value 7 makes loadProjectDetail show the full-screen loading overlay. onRefresh sets 8 so a
     * pull-to-refresh skips the overlay and relies on the swipe spinner instead. onStart resets it
     * to 7.
     */
    public int loadMode = 7;
    /**
     * True between onStop and the next onStart. The entrance-state success callbacks discard their
     * response while it is set.
     */
    public boolean isPaused;

    public boolean fromMyProjectList = false;
    /**
     * Stays -1 until the detail loads. In updateEnrollUi and the logged-out branch of
     * loadProjectDetail, 0 labels the enroll button "enter project"; any other value, including
     * -1, labels it "online enrollment".
     */
    public int payService = -1;
    public String userToken = "";
    /**
     * These four values are only forwarded, unchanged, to SelectClassActivity and
     * CompleteInfoActivity. onCreate replaces missing extras with empty values so those screens
     * never receive null from here.
     */
    public ArrayList<String> classIdList = new ArrayList<>();
    public String courseId = "";
    public String orgId = "";
    public String classId = "";


    /**
     * Keys for the badge look in updateStateView (full, ended, under review, review failed,
     * approved, hidden, not started). The server's enrollBtnState is not used directly.
     * updateEnrollUi maps it, for example button state 0 becomes STATE_4 and button state 4
     * becomes STATE_2.
     */
    public static final int STATE_0 = 0;//已报满
    public static final int STATE_1 = 1;//已结束
    public static final int STATE_2 = 2;//审核中
    public static final int STATE_3 = 3;//审核未通过
    public static final int STATE_4 = 4;//审核通过
    public static final int STATE_5 = 5;//隐藏状态
    public static final int STATE_6 = 6;//未开始
    /**
     * Bottom bar that holds the cart button, the enroll button and the status badge. It stays GONE
     * until updateEnrollUi finds at least one visible child.
     */
    public ConstraintLayout enrollLayout;
    public ConstraintLayout stateLayout;
    public TextView stateText;
    public ImageView stateIcon;
    public TextView cartButton;
    public TextView enrollButton;

    /**
     * Server code copied from the detail info. 1 means the bar follows enrollBtnState. 0 shows
     * only an "enter" button, and only when enrollBtnState is 1. Any other value hides everything.
     */
    public int enrollState;
    /**
     * Server code, handled here for values 0 through 8. The same value is switched on in
     * updateEnrollUi, onEnrollClick, onEnrollButtonClick and onStateLayoutClick, so a new code
     * must be handled in all four places.
     */
    public int enrollBtnState;
    public int shopCartState;
    /**
     * For enrollBtnState 5 or 8, if invoiceState or requireState equals 1 the user is sent to
     * CompleteInfoActivity before any enroll request is made.
     */
    public int invoiceState;
    public int requireState;

    public String tenantId;
    public String projectName;
    public String orgName;
    /**
     * 0 makes onEnrollButtonClick show the explanation sheet built from description, instead of
     * enrolling directly, for every button state other than 1, 2, 3, 4 and 6.
     */
    public int readDescFlag;
    public String description;

    public FrameLayout classDetailLayout;

    /**
     * Last parsed detail response. infoBean is read by saveRegistrationSource, so a logged-out
     * enroll tap expects a completed detail load.
     */
    public TrainProjectDetailBean detailBean;
    public TrainProjectDetailBean.DataBean.InfoBean infoBean;
    /**
     * Built once per initWebView call from projectId. It is loaded by onStart, onRefresh and the
     * re-enroll dialog, passed as the first argument to LinkHandler for intercepted links, and
     * stored in the registration source before login.
     */
    public String accessUrl;

    public Button netFreshButton;
    public TextView emptyText;
    public ProgressBar emptyProgress;
    public RelativeLayout emptyContainer;

    //分享
    public ShareHelper shareHelper;
    public String shareTitle;
    public String shareDesc;
    public int shareType;
    public String shareUrl;
    public String imagePath;
    /**
     * Set by imageHandler when the background download in loadImage posts message 1. It may be
     * null if the bytes could not be decoded.
     */
    public Bitmap iconBitmap;
    public Bitmap defaultBitmap;
    public PlatActionListener shareListener;
    public TextView titleText;

    /**
     * Created during field initialisation on the main thread, so its messages run on the main
     * thread even when posted from the download thread in loadImage. What 1 stores the downloaded
     * bitmap. What 2 marks a failed download and clears imagePath. What 15 and 16 show their
     * String payload as a toast. After the switch, shareView visibility is set again for every
     * message.
     */
    public Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The download thread can post after the activity has closed, so views are left alone
            // once it is finishing or destroyed.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    Bitmap bm = (Bitmap) msg.obj;
                    iconBitmap = bm;
                    shareView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    shareView.setVisibility(View.VISIBLE);
                    // A failed download clears the path, so a share callback created after this
                    // point carries no image path.
                    imagePath = "";
                    break;
                case 15://toast
                    String toastMsg = (String) msg.obj;
                    CommonUtils.showToast(ProjectDetailH5Activity.this, toastMsg);
                    break;
                case 16://toast
                    String toastMsgS = (String) msg.obj;
                    CommonUtils.showToast(ProjectDetailH5Activity.this, toastMsgS);
                    break;
                default:
                    break;
            }

            if (CommonUtils.isEmpty("")) {
                shareView.setVisibility(View.VISIBLE);
                shareView.setVisibility(View.VISIBLE);
            } else {
                shareView.setVisibility(View.GONE);
            }
        }
    };
    /**
     * True when the enroll button was tapped and false when the cart button was tapped. When the
     * enroll result is "22" or "null", handleEnrollResult uses it to choose between generating an
     * order and adding to the cart. The order page also receives it.
     */
    public boolean enrollWithInfo = false;
    /**
     * The three ViewModels are obtained in onCreate with NewInstanceFactory and scoped to this
     * activity, so ViewModelProvider returns the same instances for the lifetime of this owner.
     */
    public GenerateOrderViewModel generateOrderViewModel;
    public CartAddCommodityViewModel cartAddViewModel;
    public ImmediatePaymentViewModel immediatePaymentViewModel;
    /**
     * Holds the one re-enroll dialog. showEnrollAgainDialog dismisses it before building a
     * replacement, so two copies never stack.
     */
    public CustomBVideoDialog dialog;
    public CustomBVideoDialog.Builder dialogBuilder;

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_detail_h5;
    }

    /**
     * Plain launch that carries only the project id. The offline-course flag therefore defaults to
     * false, and the forwarded class and course values become empty in onCreate.
     */
    public static void start(Context context, String projectId) {
        Intent intent = new Intent(context, ProjectDetailH5Activity.class);
        intent.putExtra("openProjectId", projectId);
        context.startActivity(intent);
    }

    /**
     * Launches with request code 12. This activity sets result 13 when an offline-course
     * enrollment succeeds or an entrance check returns type 1. The class id goes under the key
     * "classID", which must match the key read in onCreate.
     */
    public static void startForResult(Activity context, String projectId, Boolean isOfflineCourse, ArrayList<String> classIdList, String courseId, String orgId, String classId) {
        Intent intent = new Intent(context, ProjectDetailH5Activity.class);
        intent.putExtra("openProjectId", projectId);
        intent.putExtra("isOfflineCourse", isOfflineCourse);
        intent.putStringArrayListExtra("classIdList", classIdList);
        intent.putExtra("courseId", courseId);
        intent.putExtra("orgId", orgId);
        intent.putExtra("classID", classId);
        context.startActivityForResult(intent, 12);
    }

    /**
     * Subscriber for EventMessage on the main thread. Its body is empty, so posted messages cause
     * no change on this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage msg) {
    }


    /**
     * Reads and normalises the extras, creates the ViewModels, binds the views, configures the
     * WebView and registers the LiveData observers. No network load starts here; onStart starts
     * the page and detail loads.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        setNavigationEnabled(true);
        setAutoRefreshEnabled(false);
        setSwipeEnabled(true);

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String openProjectId = intent.getStringExtra("openProjectId");
        // An empty or absent id becomes -1, and that value ends up in both accessUrl and the
        // detail URL.
        if (!CommonUtils.isEmpty(openProjectId)) {
            projectId = Long.valueOf(openProjectId);
        } else {
            projectId = -1;
        }


        // getBooleanExtra returns a primitive, so the boxed field is never null after this line.
        isOfflineCourse = intent.getBooleanExtra("isOfflineCourse",false);
        classIdList = intent.getStringArrayListExtra("classIdList");
        courseId = intent.getStringExtra("courseId");
        orgId = intent.getStringExtra("orgId");
        classId = intent.getStringExtra("classID");
        // getStringExtra and getStringArrayListExtra return null for missing keys. Replacing them
        // with empty values keeps the forwarding in openClassSelect and openCompleteInfo from
        // passing null.
        if (classIdList == null) classIdList = new ArrayList<>();
        if (courseId == null) courseId = "";
        if (orgId == null) orgId = "";
        if (classId == null) classId = "";

        fromMyProjectList = intent.getBooleanExtra("fromMyProjectList", false);
        userToken = User.getInstance().getUserToken(this);

        cartAddViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CartAddCommodityViewModel.class);
        immediatePaymentViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ImmediatePaymentViewModel.class);
        generateOrderViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(GenerateOrderViewModel.class);

        initView();
        initWebView();

        // Add-to-cart success. Both buttons come back and the shopping cart opens. Any emitted
        // value, including null, takes this path.
        cartAddViewModel.getResultLiveData().observe(this, new Observer<ApiResponse>() {
            @Override
            public void onChanged(@Nullable ApiResponse responseObj) {
                getCartButton().setEnabled(true);
                getEnrollButton().setEnabled(true);
                ShoppingCartActivity.Companion.open(ProjectDetailH5Activity.this);
            }
        });

        // Add-to-cart error. Only the buttons are re-enabled; the message text is not shown here.
        cartAddViewModel.getMessageLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
                getCartButton().setEnabled(true);
                getEnrollButton().setEnabled(true);
            }
        });
        // Order result. A null msg is treated as -1 and ignored, and only msg 0 proceeds. With
        // tradeStatus 1 the user goes straight to the study tab. Otherwise, for example msg 0,
        // tradeStatus 2 and a non-empty orderId, the order page opens for that id.
        generateOrderViewModel.getResultLiveData().observe(this, new Observer<GenerateOrderResponseBean>() {
            @Override
            public void onChanged(GenerateOrderResponseBean generateOrderResponseBean) {
                if (generateOrderResponseBean == null) return;
                GenerateOrderResponseData data = generateOrderResponseBean.getData();
                if (data == null) return;
                int newMsg;
                if (data.getMsg() != null) {
                    newMsg = data.getMsg();
                } else {
                    newMsg = -1;
                }
                if (newMsg == 0) {
                    String orderId = data.getOrderId();
                    if (data.getTradeStatus() == 1) {
                        goToStudyTab();
                    } else {
                        if (!CommonUtils.isEmpty(orderId)) {
                            CommonUtils.openOrderPage(ProjectDetailH5Activity.this, orderId, isEnrollWithInfo());

                        }
                    }
                }
            }
        });

        // Order error text is shown as a toast as it arrives, with no change to the buttons.
        generateOrderViewModel.getMessageLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                CommonUtils.showToast(ProjectDetailH5Activity.this, message);
            }
        });
    }

    /**
     * Binds every view and registers this activity as their click listener. It keeps the share
     * entry and the bottom bar hidden until the detail response decides their state, and it pushes
     * the top bar down by the status-bar height. onNewIntent runs it again.
     */
    private void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_h5);
        detailContainer = (LinearLayout) findViewById(R.id.ll_detail);
        backButton = (ImageView) findViewById(R.id.iv_back);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        shareView = (TextView) findViewById(R.id.tv_share);
        webView = (MyWebView) findViewById(R.id.html5_currency_webview);
        enrollLayout = (ConstraintLayout) findViewById(R.id.cl_enroll);
        stateLayout = (ConstraintLayout) findViewById(R.id.cl_state);
        stateText = (TextView) findViewById(R.id.tv_state);
        stateIcon = (ImageView) findViewById(R.id.iv_state);
        cartButton = (TextView) findViewById(R.id.tv_cart);
        enrollButton = (TextView) findViewById(R.id.tv_enroll);
        classDetailLayout = (FrameLayout) findViewById(R.id.ll_class_detail);

        netFreshButton = (Button) findViewById(R.id.net_fresh);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        emptyProgress = (ProgressBar) findViewById(R.id.pb_empty_loader);
        emptyContainer = (RelativeLayout) findViewById(R.id.vg_empty_container);

        shareView.setVisibility(View.GONE);
        shareView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        enrollLayout.setVisibility(View.GONE);
        cartButton.setOnClickListener(this);
        enrollButton.setOnClickListener(this);
        stateLayout.setOnClickListener(this);

        if (this.refreshLayout != null) {
            this.refreshLayout.setColorSchemeResources(R.color.colorPrimary);
            // The refresh spinner scales in and comes to rest 250 pixels below its start position.
            this.refreshLayout.setProgressViewEndTarget(true, 250);
        }
        // The cast requires the top bar's parent to be a FrameLayout; any other parent throws
        // ClassCastException here.
        FrameLayout.LayoutParams topLayoutLp = (FrameLayout.LayoutParams) topLayout.getLayoutParams();
        topLayoutLp.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        topLayout.setLayoutParams(topLayoutLp);


        this.refreshLayout.setOnRefreshListener(this);
    }

    private void initWebView() {
        if (null != webView) {
            // Returning true tells SwipeRefreshLayout that the child can still scroll up, which
            // blocks the refresh gesture. It is blocked while the page itself can scroll up, or
            // while the WebView's top minus its top padding is negative. For example, top 0 with
            // padding 10 gives -10, so the pull is blocked.
            refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
                @Override
                public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                    boolean webMainCanScrollVertically = webView.canScrollVertically(-1);
                    int top = webView.getTop();
                    int paddingTop = webView.getPaddingTop();
                    int top1 = top - paddingTop;
                    // These logs are written on every scroll check during a gesture.
                    LogUtils2.e(getLogTag(), "webMainCanScrollVertically-----" + webMainCanScrollVertically);
                    LogUtils2.e(getLogTag(), "top-----" + top1);
                    return webMainCanScrollVertically || top1 < 0;
                }
            });


            // JavaScript is enabled for the page, while file-scheme access and cross-origin access
            // from file URLs are disabled.
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);    //支持 js
            settings.setAllowFileAccess(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            // The swipe spinner is stopped here, when the page reports 100 percent, not when the
            // detail JSON request finishes.
            webView.setMyOnProgressChangListener(new MyWebView.ProgressChangeListener() {

                @Override
                public void onProgressChanged2(WebView view, int progress) {
                    if (progress == 100) {
                        stopRefreshing();
                    }
                }
            });

            // Both overloads use the same routing and return true on every path, so the WebView
            // never follows a navigation on its own. http and https pages are loaded explicitly
            // through view.loadUrl instead.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // On API levels below 21 this overload does nothing and returns true; the
                    // framework uses the String overload there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        String url = request.getUrl().toString();
                        if (!CommonUtils.isEmpty(url)) {
                            // Links with the app's custom action scheme go to LinkHandler, with
                            // the current page URL as context.
                            if (url.startsWith("haleyaction://")) {
                                LinkHandler.getInstance().handleLink(accessUrl, url, ProjectDetailH5Activity.this);
                            } else if (url.startsWith("https://") || url.startsWith("http://")) {
                                // http or https links whose text contains "/o/tplay" also go to
                                // LinkHandler instead of loading in place.
                                if (url.contains("/o/tplay")) {
                                    LinkHandler.getInstance().handleLink(accessUrl, url, ProjectDetailH5Activity.this);
                                } else {
                                    view.loadUrl(url);
                                    // Every loadUrl in this activity is followed by
                                    // JSHookAop.loadUrl with the same arguments. Keep the pair
                                    // together when adding new loads.
                                    JSHookAop.loadUrl(view, url);
                                }
                            } else {
                                // Any other scheme, such as tel: or mailto:, is swallowed without
                                // any action.
                                return true;
                            }
                        }
                    }
                    return true;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (!CommonUtils.isEmpty(url)) {
                        if (url.startsWith("haleyaction://")) {
                            LinkHandler.getInstance().handleLink(accessUrl, url, ProjectDetailH5Activity.this);
                        } else if (url.startsWith("https://") || url.startsWith("http://")) {
                            if (url.contains("/o/tplay")) {
                                LinkHandler.getInstance().handleLink(accessUrl, url, ProjectDetailH5Activity.this);
                            } else {
                                view.loadUrl(url);
                                JSHookAop.loadUrl(view, url);
                            }
                        } else {
                            return true;
                        }
                    }
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // The load is cancelled on any certificate error; there is no path that
                    // proceeds.
                    handler.cancel(); //默认的处理方式，WebView变成空白页
                }
            });
            // The detail page URL is built from the current projectId, so an id of -1 produces a
            // URL containing "-1".
            accessUrl = ApiUrls.getInstance().projectDetailV2Url(this, projectId + "", "", "13145854983311", "");
        }
    }

    /**
     * Null-safe, because it can be reached from the WebView progress callback.
     */
    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }


    /**
     * Creates a new client and stores it in the inherited httpClient field, replacing the previous
     * one. onStop cancels requests only on whatever client that field holds at the time. The
     * overlay appears only when loadMode is 7.
     */
    private void loadProjectDetail() {
        if (loadMode == 7) {
            showLoading();
        }
        httpClient = HttpClientManager.getInstance(ProjectDetailH5Activity.this).createClient();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));

        // The project id is appended directly to the end of the base URL.
        String projectUrl = ApiUrls.getInstance().trainProjectDetailV2Url(this) + projectId;
        httpClient.get(projectUrl, new ResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    hideLoading();
                    String json = new String(responseBody);
                    detailContainer.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    detailBean = gson.fromJson(json, TrainProjectDetailBean.class);
                    infoBean = detailBean.getData().getInfo();

                    // The fields must be copied before updateEnrollUi, because that method reads
                    // them and not the bean.
                    shopCartState = infoBean.getShopCartState();
                    tenantId = infoBean.getTenantId();
                    projectName = infoBean.getName();
                    invoiceState = infoBean.getInvoiceState();
                    orgName = infoBean.getOrgName();
                    enrollState = infoBean.getEnrollState();
                    enrollBtnState = infoBean.getEnrollBtnState();
                    imagePath = infoBean.getImagePath();
                    requireState = infoBean.getRequireState();
                    readDescFlag = infoBean.getReadDescFlag();
                    description = infoBean.getDescription();
                    payService = infoBean.getPayService();

                    updateEnrollUi();

                    // With an image path, the share entry waits for the background download in
                    // loadImage; without one, it is shown at once.
                    if (null != getImagePath() && !getImagePath().isEmpty()) {
                        loadImage(getImagePath());
                    } else {
                        shareView.setVisibility(View.VISIBLE);
                        shareView.setVisibility(View.VISIBLE);
                    }


                    if (CommonUtils.isEmpty("")) {
                        shareView.setVisibility(View.VISIBLE);
                    } else {
                        shareView.setVisibility(View.GONE);
                    }

                    //未登录
                    if (!CommonUtils.isLoggedIn(ProjectDetailH5Activity.this) && enrollState == 1) {
                        if (shopCartState == 1) {
                            getCartButton().setVisibility(View.VISIBLE);
                        } else {
                            getCartButton().setVisibility(View.GONE);
                        }
                        getCartButton().setEnabled(true);
                        getCartButton().setText("加入购物车");
                        getEnrollButton().setVisibility(View.VISIBLE);
                        getEnrollButton().setEnabled(true);
                        if (getPayService() == 0) {
                            getEnrollButton().setText("进入项目");
                        } else {
                            getEnrollButton().setText("在线报名");
                        }
                        getEnrollLayout().setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    enrollLayout.setVisibility(View.GONE);
                    hideLoading();

                } catch (Exception e) {
                    showLoadError();
                }
            }

        });
    }

    /**
     * Returns defaultBitmap at once, not the downloaded image. The download runs on a new thread
     * per call and reports through imageHandler: what 1 carries the decoded bitmap and what 2
     * signals an exception. BitmapFactory.decodeStream returns null for undecodable bytes, so what
     * 1 can carry null.
     */
    public Bitmap loadImage(final String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL imgURl = new URL(url);
                    HttpURLConnection httpConn = (HttpURLConnection) imgURl.openConnection();
                    httpConn.setDoInput(true);
                    httpConn.connect();
                    InputStream is = httpConn.getInputStream();
                    Bitmap bm = BitmapFactory.decodeStream(is);
                    // The stream is closed only after a successful read and hand-off; the
                    // exception path skips it.
                    if (imageHandler != null) {
                        Message msg = imageHandler.obtainMessage(1, bm);
                        imageHandler.sendMessage(msg);
                    }
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (imageHandler != null) {
                        Message msg = imageHandler.obtainMessage(2, getDefaultBitmap());
                        imageHandler.sendMessage(msg);
                    }
                }
            }
        }).start();
        return defaultBitmap;
    }

    /**
     * Builds the share sheet on the first call only; later calls just show the existing helper.
     * Any platform whose name is in the excluded list is not added.
     */
    private void showShareDialog() {
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this);
            //增加平台
            List<String> shareNames = Arrays.asList(getResources().getStringArray(R.array.share_name));
            if (shareNames != null) {
                for (String shareName : shareNames) {
                    SnsPlatform snsPlatform = ShareManager.getPlatform(shareName);
                    //去掉几个平台
                    if (!"WechatFavorite".equals(shareName) && !"QZone".equals(shareName) && !"SinaWeiboMessage".equals(shareName) && !"QQ".equals(shareName) && !"SinaWeibo".equals(shareName)) {
                        shareHelper.addPlatform(snsPlatform);
                    }
                }
            }
            shareType = 9;
            shareUrl = ApiUrls.getInstance().projectH5DetailV2Url(this, projectId + "", "13145854983311", "", "");
            shareTitle = "";
            if (projectName != null) {
                // The title and description are cut to their first 30 characters. For example, a
                // 45-character project name keeps characters 0 through 29, and a null name leaves
                // an empty title.
                if (projectName.length() > 30) {
                    shareTitle = projectName.substring(0, 30).toString();
                } else {
                    shareTitle = projectName;
                }
            }
            if (orgName != null && !orgName.isEmpty()) {
                if (orgName.length() > 30) {
                    shareDesc = orgName.substring(0, 30).toString();
                } else {
                    shareDesc = orgName;
                }
            } else {
                shareDesc = "";
            }
            ShareManager shareManager = new ShareManager();
            shareListener = shareManager.createListener(imageHandler);
            // The values captured here, including iconBitmap and imagePath, are fixed into the
            // callback for the rest of this helper's life.
            shareHelper.setShareCallback(shareManager.createShareCallback(this, 2, shareType, shareTitle, shareDesc, shareUrl, imagePath, iconBitmap, shareListener));
        }
        shareHelper.show(this);
    }

    /**
     * Translates enrollState and enrollBtnState into button labels, visibility, badge and style.
     * It finishes by collapsing the whole bar when nothing inside it is visible. For example,
     * enrollState 1 with button state 4 shows the under-review badge and the dimmed button style.
     */
    private void updateEnrollUi() {
        if (enrollState == 1) {
            cartButton.setText("加入购物车");
            if (payService == 0) {
                enrollButton.setText("进入项目");
            } else {
                enrollButton.setText("在线报名");
            }

            if (shopCartState == 1) {
                cartButton.setVisibility(View.VISIBLE);
            } else {
                cartButton.setVisibility(View.GONE);
            }
            enrollButton.setVisibility(View.VISIBLE);

            // Button-state mapping: 0 approved, 2 full, 3 ended, 4 under review, 5 review failed,
            // 6 not started. States 1, 7 and 8 hide the badge. Only 0, 1, 5 and 8 use the active
            // button style.
            switch (enrollBtnState) {
                case 0:
                    updateStateView(STATE_4);
                    setEnrollButtonStyle(true);
                    break;
                // Enter-project mode. The cart is hidden, and the enroll button is relabelled from
                // R.string.come_item, overriding the payService label set above.
                case 1:
                    updateStateView(STATE_5);
                    cartButton.setVisibility(View.GONE);
                    enrollButton.setVisibility(View.VISIBLE);
                    enrollButton.setEnabled(true);
                    enrollButton.setText(R.string.come_item);
                    setEnrollButtonStyle(true);
                    break;
                case 2:
                    updateStateView(STATE_0);
                    setEnrollButtonStyle(false);
                    break;
                case 3:
                    updateStateView(STATE_1);
                    setEnrollButtonStyle(false);
                    break;
                case 4:
                    updateStateView(STATE_2);
                    setEnrollButtonStyle(false);
                    break;
                case 5:
                    updateStateView(STATE_3);
                    setEnrollButtonStyle(true);
                    break;
                case 6:
                    updateStateView(STATE_6);
                    setEnrollButtonStyle(false);
                    break;
                // State 7 hides the badge and both buttons, so the final check collapses the bar.
                case 7:
                    updateStateView(STATE_5);
                    setEnrollButtonStyle(false);
                    cartButton.setVisibility(View.GONE);
                    enrollButton.setVisibility(View.GONE);
                    break;
                case 8:
                    updateStateView(STATE_5);
                    setEnrollButtonStyle(true);
                    break;
                // Unknown codes hide the badge and both buttons, so the bar collapses.
                default:
                    updateStateView(STATE_5);
                    setEnrollButtonStyle(true);
                    cartButton.setVisibility(View.GONE);
                    enrollButton.setVisibility(View.GONE);
                    break;
            }
        } else if (enrollState == 0) {
            stateLayout.setVisibility(View.GONE);
            if (enrollBtnState == 1) {
                enrollButton.setVisibility(View.VISIBLE);
                enrollButton.setEnabled(true);
                enrollButton.setText(R.string.come_item);
            } else {
                enrollButton.setVisibility(View.GONE);
            }
            cartButton.setVisibility(View.GONE);
        } else {
            cartButton.setVisibility(View.GONE);
            enrollButton.setVisibility(View.GONE);
            stateLayout.setVisibility(View.GONE);
        }

        // The bar is shown if any one of its three children is visible. For example, enrollState 2
        // hides all three, so the bar becomes GONE.
        if (cartButton.getVisibility() == View.GONE && enrollButton.getVisibility() == View.GONE && stateLayout.getVisibility() == View.GONE) {
            enrollLayout.setVisibility(View.GONE);
        } else {
            enrollLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * STATE_5 and any unknown value hide both the badge and its icon. The full, not-started and
     * ended states show text only, and the three review states also show an icon.
     */
    private void updateStateView(int state) {
        if (state == STATE_0) {//已报满
            stateLayout.setVisibility(View.VISIBLE);
            stateIcon.setVisibility(View.GONE);
            stateLayout.setBackgroundResource(R.drawable.bg_rect_round_solid_registration_full);
            stateText.setTextColor(getResources().getColor(R.color.color_666666));
            stateText.setText("已报满");
        } else if (state == STATE_6) {//未开始
            stateLayout.setVisibility(View.VISIBLE);
            stateIcon.setVisibility(View.GONE);
            stateLayout.setBackgroundResource(R.drawable.bg_rect_round_solid_registration_end);
            stateText.setTextColor(getResources().getColor(R.color.color_666666));
            stateText.setText("未开始");
        } else if (state == STATE_1) {//已结束
            stateLayout.setVisibility(View.VISIBLE);
            stateIcon.setVisibility(View.GONE);
            stateLayout.setBackgroundResource(R.drawable.bg_rect_round_solid_registration_end);
            stateText.setTextColor(getResources().getColor(R.color.color_666666));
            stateText.setText("已结束");
        } else if (state == STATE_2) {//审核中
            stateLayout.setVisibility(View.VISIBLE);
            stateIcon.setVisibility(View.VISIBLE);
            stateLayout.setBackgroundResource(R.drawable.bg_rect_round_solid_verifying);
            stateText.setTextColor(getResources().getColor(R.color.color_ff8c00));
            stateIcon.setImageDrawable(getResources().getDrawable(R.drawable.state_next_verifying));
            stateText.setText("审核中");
        } else if (state == STATE_3) {//审核未通过
            stateLayout.setVisibility(View.VISIBLE);
            stateIcon.setVisibility(View.VISIBLE);
            stateLayout.setBackgroundResource(R.drawable.bg_rect_round_solid_verify_failed);
            stateText.setTextColor(getResources().getColor(R.color.color_e2241d));
            stateIcon.setImageDrawable(getResources().getDrawable(R.drawable.state_next_verify_failed));
            stateText.setText("审核未通过");
        } else if (state == STATE_4) {//审核通过
            stateLayout.setVisibility(View.VISIBLE);
            stateIcon.setVisibility(View.VISIBLE);
            stateLayout.setBackgroundResource(R.drawable.bg_rect_round_solid_verify_pass);
            stateText.setTextColor(getResources().getColor(R.color.color_08cc15));
            stateIcon.setImageDrawable(getResources().getDrawable(R.drawable.state_next_verify_pass));
            stateText.setText("审核通过");
        } else {
            stateLayout.setVisibility(View.GONE);
            stateIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only the colours and backgrounds. The enabled flag is untouched, so dimmed buttons
     * still receive taps, and onEnrollClick shows toasts for those states.
     */
    private void setEnrollButtonStyle(boolean isEnabled) {
        if (isEnabled) {
            cartButton.setBackground(getResources().getDrawable(R.drawable.bg_rect_round_stroke_6_3b70ff));
            cartButton.setTextColor(getResources().getColor(R.color.color_3b70ff));
            enrollButton.setBackground(getResources().getDrawable(R.drawable.bg_rect_round_solid_6_3b70ff));
            enrollButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            cartButton.setBackground(getResources().getDrawable(R.drawable.bg_rect_round_stroke_6_b2cbff));
            cartButton.setTextColor(getResources().getColor(R.color.color_b2cbff));
            enrollButton.setBackground(getResources().getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe));
            enrollButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Replaces any open dialog with a new one that cannot be dismissed by touching outside. Its
     * positive button reloads both the page and the detail data.
     */
    private void showEnrollAgainDialog(String message) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(getString(R.string.enroll_again), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                webView.loadUrl(accessUrl);
                JSHookAop.loadUrl(webView, accessUrl);
                loadProjectDetail();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
            }
        });
        dialog = dialogBuilder.create(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Re-reads only the project id and the list flag; the offline flag and the class and course
     * extras keep their earlier values. initWebView rebuilds accessUrl, and the new page loads on
     * the next onStart or onRefresh.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String openProjectId = intent.getStringExtra("openProjectId");
        if (!CommonUtils.isEmpty(openProjectId)) {
            projectId = Long.valueOf(openProjectId);
        } else {
            projectId = -1;
        }
        fromMyProjectList = intent.getBooleanExtra("fromMyProjectList", false);
        userToken = User.getInstance().getUserToken(this);


        initView();

        initWebView();
    }

    /**
     * Runs every time the screen becomes visible, including after returning from login, the cart
     * or the order page. Each time, the page and the detail are fully reloaded with the overlay
     * shown.
     */
    @Override
    public void onStart() {
        super.onStart();

        loadMode = 7;
        loadProjectDetail();
        webView.loadUrl(accessUrl);
        JSHookAop.loadUrl(webView, accessUrl);
        isPaused = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isPaused = true;
        // onStart always calls loadProjectDetail first, which assigns httpClient, so the field is
        // set here. Only requests on the most recently created client are cancelled.
        httpClient.cancelAllRequests(true);
    }

    @Override
    public void onDestroy() {
        // The WebView is released before super.onDestroy.
        if (webView != null) {
            webView.release();
        }

        super.onDestroy();
    }

    /**
     * Static, so the scroll callback in initWebView can reach the tag.
     */
    public static String getLogTag() {
        return TAG;
    }


    private void hideEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.GONE);
        }
    }

    private void showEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    private void showEmptyState() {
        if (emptyText != null) {
            emptyText.setText(getString(R.string.no_content_new));
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    /**
     * Hides the detail area and shows the retry button with the failure text and icon. It also
     * stops the progress spinner.
     */
    private void showLoadError() {
        if (emptyText != null) {
            detailContainer.setVisibility(View.GONE);
            netFreshButton.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.load_fail);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (emptyProgress != null) {
            emptyProgress.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the overlay with the waiting text and spinner, and clears any icon left by an error
     * state.
     */
    private void showLoading() {
        netFreshButton.setVisibility(View.GONE);
        showEmptyContainer();
        if (emptyText != null) {
            emptyText.setText(R.string.wait_for_loading);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (emptyProgress != null) {
            emptyProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The overlay disappears 300 ms after this call. A showLoading that runs inside that window is
     * undone when the delayed task fires. new Handler() binds to the calling thread's looper, so
     * the caller must run on a looper thread.
     */
    private void hideLoading() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing is hidden if the empty text view was never bound.
                if (getEmptyText() == null) return;

                hideEmptyContainer();
                if (getEmptyProgress() != null) {
                    getEmptyProgress().setVisibility(View.GONE);
                }

            }
        }, 300);

    }

    /**
     * Asks the server how to enter the project and acts on the returned type. The URL comes from
     * the template with projectId substituted into its placeholder. The client replaces
     * httpClient, so onStop can cancel this request.
     */
    private void requestEntranceState() {
        showLoading();
        RequestParams requestParams = new RequestParams();
        //平台号
        requestParams.put("platformId", "13145854983311");
        //项目id
        requestParams.put("projectId", projectId);
        httpClient = HttpClientManager.getInstance(ProjectDetailH5Activity.this).createClient();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));

        String httpUrl = ApiUrls.getInstance().projectEnrollIndexHandleUrl(this);
        String url = String.format(httpUrl, projectId + "");
        httpClient.get(url, new ResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    // A response that arrives while the screen is stopped is dropped before the
                    // buttons are re-enabled.
                    if (isFinishing() || isDestroyed() || isPaused()) {
                        return;
                    }
                    hideLoading();
                    String json = new String(responseBody);
                    detailContainer.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    ProjectEntranceStateBean entranceStateBean = gson.fromJson(json, ProjectEntranceStateBean.class);
                    if (entranceStateBean.getData() != null) {
                        int responseType = entranceStateBean.getData().getType();
                        // Type 1 means the user may enter. An offline course returns result 13 and
                        // finishes. Otherwise the project and class ids are stored and
                        // ProjectActivity opens. Types 3, 4 and 5 go to class selection. The other
                        // known types, and any unknown type, show a toast.
                        switch (responseType) {

                            case 0:
                                //流程出错了
                                CommonUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.process_fault));
                                break;
                            case 1:
                                if (getOfflineCourse()) {
                                    ProjectDetailH5Activity.this.setResult(13);
                                    ProjectDetailH5Activity.this.finish();
                                } else {//跳课程
                                    //存储projctid和classid
                                    User.getInstance().storeProject(ProjectDetailH5Activity.this, getProjectId(), Long.valueOf(entranceStateBean.getData().getClassId()));
                                    // 进入班级

                                    Intent intent = new Intent(ProjectDetailH5Activity.this, ProjectActivity.class);
                                    startActivity(intent);
                                }
                                break;
                            case 2:
                                CommonUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.dont_join_item));
                                break;
                            case 3:
                            case 4:
                            case 5:
                                openClassSelect(responseType, getProjectId());
                                break;
                            case 6:
                                CommonUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.item_delete));
                                break;
                            case 7:
                                //7项目已下架
                                CommonUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.project_under_carriage));
                                break;
                            case 9:
                                //9	无关联学员
                                CommonUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.no_item_student));
                                break;
                            default:
                                CommonUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.process_fault));
                                break;
                        }
                    }

                    // Reached after every handled type, so the buttons disabled by onEnrollClick
                    // come back.
                    getCartButton().setEnabled(true);
                    getEnrollButton().setEnabled(true);
                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    hideLoading();
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setAllowFileAccess(false);
                    // A response body is passed through ResponseParser; without a body, the
                    // load-failure string is used. An empty or null parsed message shows no toast.
                    String errString = responseBody != null ? new String(responseBody) : null;
                    String errMsg = errString != null ? ResponseParser.parseErrorMessage(errString) : getString(R.string.load_fail);
                    if (errMsg != null && !errMsg.isEmpty()) {
                        CommonUtils.showToast(ProjectDetailH5Activity.this, errMsg);
                    }
                    getCartButton().setEnabled(true);
                    getEnrollButton().setEnabled(true);
                } catch (Exception e) {

                }
            }

        });

    }

    /**
     * Same flow as requestEntranceState, plus type 10, which opens ProjectInfoActivity with the
     * returned class id, id and name. enterProjectByList picks this variant when projectId is
     * listed in EmojiFilter.projectIds.
     */
    private void requestEntranceStateWithInfo() {
        showLoading();
        RequestParams requestParams = new RequestParams();
        //平台号
        requestParams.put("platformId", "13145854983311");
        //项目id
        requestParams.put("projectId", projectId);
        httpClient = HttpClientManager.getInstance(ProjectDetailH5Activity.this).createClient();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));

        String httpUrl = ApiUrls.getInstance().projectEnrollIndexHandleUrl(this);
        String url = String.format(httpUrl, projectId + "");
        httpClient.get(url, new ResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    if (isFinishing() || isDestroyed() || isPaused()) {
                        return;
                    }
                    hideLoading();
                    String json = new String(responseBody);
                    detailContainer.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    ProjectEntranceStateBean entranceStateBean = gson.fromJson(json, ProjectEntranceStateBean.class);
                    if (entranceStateBean.getData() != null) {
                        int responseType = entranceStateBean.getData().getType();
                        switch (responseType) {

                            case 0:
                                //流程出错了
                                CommonUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.process_fault));
                                break;
                            case 1:
                                if (getOfflineCourse()) {
                                    ProjectDetailH5Activity.this.setResult(13);
                                    ProjectDetailH5Activity.this.finish();
                                } else {//跳课程
                                    //存储projctid和classid
                                    User.getInstance().storeProject(ProjectDetailH5Activity.this, getProjectId(), Long.valueOf(entranceStateBean.getData().getClassId()));
                                    // 进入班级

                                    Intent intent = new Intent(ProjectDetailH5Activity.this, ProjectActivity.class);
                                    startActivity(intent);
                                }
                                break;
                            case 2:
                                CommonUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.dont_join_item));
                                break;
                            case 3:
                            case 4:
                            case 5:
                                openClassSelect(responseType, getProjectId());
                                break;
                            case 6:
                                CommonUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.item_delete));
                                break;
                            case 7:
                                //7项目已下架
                                CommonUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.project_under_carriage));
                                break;
                            case 9:
                                //9	无关联学员
                                CommonUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.no_item_student));
                                break;
                            case 10:
                                //10	跳转项目信息页面
                                ProjectInfoActivity.start(ProjectDetailH5Activity.this, getProjectId(), entranceStateBean.getData().getClassId(), entranceStateBean.getData().getId(), entranceStateBean.getData().getName());
                                break;
                            default:
                                CommonUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.process_fault));
                                break;
                        }
                    }

                    getCartButton().setEnabled(true);
                    getEnrollButton().setEnabled(true);
                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    hideLoading();

                    String errString = responseBody != null ? new String(responseBody) : null;
                    String errMsg = errString != null ? ResponseParser.parseErrorMessage(errString) : getString(R.string.load_fail);
                    if (errMsg != null && !errMsg.isEmpty()) {
                        CommonUtils.showToast(ProjectDetailH5Activity.this, errMsg);
                    }
                    getCartButton().setEnabled(true);
                    getEnrollButton().setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }


    /**
     * Type 4 forwards the project id and the offline and class extras, so the selection screen can
     * continue the same flow. Types 3 and 5 pass only an explanatory message. Every type passes
     * selectClassTag.
     */
    private void openClassSelect(int selectType, long projectID) {
        Intent intent = new Intent(this, SelectClassActivity.class);
        if (selectType == 4) {
            intent.putExtra("projectID", projectID);
            intent.putExtra("isOfflineCourse", isOfflineCourse);

            intent.putStringArrayListExtra("classIdList", classIdList);
            intent.putExtra("courseId", courseId);
            intent.putExtra("orgId", orgId);
            intent.putExtra("classID", classId);
        } else if (selectType == 3) {
            intent.putExtra("projectValue", getString(R.string.no_create_class));
        } else if (selectType == 5) {
            intent.putExtra("projectValue", getString(R.string.no_divide_class));
        }
        intent.putExtra("selectClassTag", selectType);
        startActivity(intent);
    }

    /**
     * Passes projectId as a string, together with invoiceState, the current enrollWithInfo,
     * tenantId and the forwarded offline and class extras, so the info screen can finish the
     * enrollment.
     */
    private void openCompleteInfo(int helpType) {
        CompleteInfoActivity.Companion.startWithDetails(this, projectId + "", 1, helpType, 2, invoiceState, enrollWithInfo, tenantId, isOfflineCourse,classIdList,courseId,orgId,classId);
    }

    //按报名类型调用报名接口
    private void enrollByType(int type) {
        // Only the cart button is disabled here. Both buttons come back in either callback.
        showLoading();
        cartButton.setEnabled(false);
        RequestParams requestParams = new RequestParams();
        requestParams.put("projectId", projectId);
        requestParams.put("type", type);
        httpClient = HttpClientManager.getInstance(ProjectDetailH5Activity.this).createClient();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        // projectId is substituted into the template and also sent as a query parameter, together
        // with the type.
        String url = String.format(ApiUrls.getInstance().projectEnrollByTypeUrl(this), projectId);
        httpClient.get(url, requestParams, new ResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    getCartButton().setEnabled(true);
                    getEnrollButton().setEnabled(true);
                    hideLoading();
                    parseEnrollBytes(responseBody);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    if (!isFinishing() && !isDestroyed()) {
                        getCartButton().setEnabled(true);
                        getEnrollButton().setEnabled(true);
                        hideLoading();
                        // The failure body is parsed exactly like a success body, so a server
                        // error in the enroll response shape still produces a tip or an order or
                        // cart request.
                        parseEnrollBytes(responseBody);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    //调用报名接口
    private void enrollProject() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("projectId", projectId);
        String enrollItemUrl = ApiUrls.getInstance().projectEnrollV2Url(ProjectDetailH5Activity.this);
        HttpClientManager.getInstance(ProjectDetailH5Activity.this).createClient().post(enrollItemUrl, requestParams, new ActivityResponseHandler(ProjectDetailH5Activity.this) {
            @Override
            public void onActivitySuccess(int statusCode, Header[] headers, String responseBody) {
                hideLoading();
                try {
                    parseEnrollResponse(responseBody);
                    getCartButton().setEnabled(true);
                    getEnrollButton().setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                hideLoading();
                try {
                    String responseBodyStr = new String(responseBody);
                    ApiResponse res = new Gson().fromJson(responseBodyStr, ApiResponse.class);
                    CommonUtils.showToast(ProjectDetailH5Activity.this, res.getMessage());
                    loadProjectDetail();
                    getCartButton().setEnabled(true);
                    getEnrollButton().setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(ProjectDetailH5Activity.this, "报名异常");
                }
            }
        });
    }

    /**
     * Decodes with the platform default charset, which is what new String(byte[]) uses.
     */
    private void parseEnrollBytes(byte[] responseBody) {
        parseEnrollResponse(new String(responseBody));
    }

    private void parseEnrollResponse(String jsonStr) {
        Gson gson = new Gson();
        EnrollProjectResponseBean response = gson.fromJson(jsonStr, EnrollProjectResponseBean.class);
        handleEnrollResult(response);
    }


    /**
     * The msg codes are strings. "22" and the literal text "null" skip the tips and continue to
     * ordering or the cart, depending on enrollWithInfo. Every other code picks a tip, then shows
     * a toast and reloads the detail. For example, "3" gives the success tip; for an offline
     * course it also sets result 13 and finishes, and the reload callback then returns early on
     * isFinishing.
     */
    private void handleEnrollResult(EnrollProjectResponseBean response) {
        String result = response.getData().getMsg();
        if (result != null) {
            String enrollTip = "";
            // matches with a pattern that has no regex metacharacters behaves as a whole-string
            // equality test.
            if (!result.matches("22") && !result.matches("null")) {
                switch (result) {
                    case "0":
                        enrollTip = getString(R.string.items_deleted);
                        break;
                    case "1":
                        enrollTip = getString(R.string.upload_success_wait_audit);
                        // Code 1 opens the study tab and then still falls through to the toast and
                        // detail reload below.
                        goToStudyTab();
                        break;
                    case "2":
                        enrollTip = getString(R.string.dont_again_join_this_project);
                        break;
                    case "3":
                        //成功
                        enrollTip = getString(R.string.enroll_success);
                        if (isOfflineCourse) {
                            ProjectDetailH5Activity.this.setResult(13);
                            ProjectDetailH5Activity.this.finish();
                        }
                        break;
                    case "4":
                        enrollTip = getString(R.string.fill_in_correct_enroll_info);
                        break;
                    case "5":
                        //还未开始
                        enrollTip = getString(R.string.item_enroll_no_start);
                        break;
                    case "6":
                        enrollTip = getString(R.string.item_end);
                        break;
                    case "7":
                        //报名时间未开始
                        enrollTip = getString(R.string.item_enroll_no_open);
                        break;
                    case "8":
                        enrollTip = getString(R.string.enroll_people_max);
                        break;
                    case "9":
                        enrollTip = getString(R.string.user_no_exist);
                        break;
                    case "10":
                        enrollTip = getString(R.string.card_no_exist);
                        break;
                    case "11":
                        enrollTip = getString(R.string.fill_in_correct_enroll_info);
                        break;
                    case "12":
                        enrollTip = getString(R.string.fill_in_correct_enroll_info);
                        break;
                    case "13":
                        enrollTip = getString(R.string.enroll_card_used);
                        break;
                    case "14":
                        enrollTip = getString(R.string.dont_join_item);
                        break;
                    case "15":
                        enrollTip = getString(R.string.user_no_exist);
                        break;
                    case "16":
                        enrollTip = getString(R.string.enroll_card_used);
                        break;
                    case "20":
                        enrollTip = getString(R.string.enroll_enroll_end);
                        break;
                    case "21":
                        enrollTip = getString(R.string.upload_success_wait_audit);
                        break;
                    case "22":
                        enrollTip = getString(R.string.adjust_charge);
                        break;
                    case "23":
                        enrollTip = getString(R.string.adjust_free);
                        break;
                    case "24":
                        enrollTip = getString(R.string.project_under_carriage);
                        break;
                    case "28":
                        enrollTip = getString(R.string.no_mechanism_member);
                        break;
                    default:
                        enrollTip = getString(R.string.enroll_fail);
                        break;
                }

            } else {
                // The outcome of either request arrives through the observers registered in
                // onCreate, not here. The order request passes the stored tenantId, the project id
                // and -1.
                if (enrollWithInfo) {
                    //生成订单
                    String Url = ApiUrls.getInstance().productContinueOrderUrl(this);
                    generateOrderViewModel.requestGenerateOrder(Url, tenantId, projectId + "", -1);
                } else {
                    //加入购物车
                    String url = ApiUrls.getInstance().shoppingCartUrl(this);
                    cartAddViewModel.requestCartAddCommodity(url, projectId + "");
                }
                return;
            }

            if (!CommonUtils.isEmpty(enrollTip)) {
                CommonUtils.showToast(ProjectDetailH5Activity.this, enrollTip);
                loadProjectDetail();
            }
        }
    }

    /**
     * Posts an EventMessage and sets the static StudyFragment.studyType, then starts MainActivity
     * on tab index 1. This activity is not finished, and both buttons are re-enabled.
     */
    private void goToStudyTab() {
        EventBusUtils.postEvent(new EventMessage<>(18, 3));
        StudyFragment.studyType = 58;
        MainActivity.startWithTab(ProjectDetailH5Activity.this, 1);
        getCartButton().setEnabled(true);
        getEnrollButton().setEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Reloads the page and the detail without the overlay. The spinner stops when the page reaches
     * 100 percent progress.
     */
    @Override
    public void onRefresh() {
        loadMode = 8;
        webView.loadUrl(accessUrl);
        JSHookAop.loadUrl(webView, accessUrl);
        loadProjectDetail();
    }


    /**
     * Entry point for every enroll and cart action. A logged-out user has the registration source
     * saved and is sent to login. Otherwise it dispatches on enrollBtnState. 0 enrolls or adds to
     * the cart, depending on enrollWithInfo. 1 checks entrance. 2, 3 and 4 show toasts. 5 and 8
     * may require the info screen. Any other state, such as 6 or 7, posts the enroll request
     * directly.
     */
    public void onEnrollClick() {
        CommonUtils.getInstance();
        if (!CommonUtils.isLoggedIn(this)) {
            saveRegistrationSource();
            CommonUtils.getInstance().openLogin(this);
        } else {
            if (enrollBtnState == 0) {
                // The buttons stay disabled until the enroll callback or a cart LiveData observer
                // re-enables them.
                getCartButton().setEnabled(false);
                getEnrollButton().setEnabled(false);
                if (enrollWithInfo) {
                    enrollProject();
                } else {
                    cartAddViewModel.requestCartAddCommodity(ApiUrls.getInstance().shoppingCartUrl(this), projectId + "");
                }
            } else if (enrollBtnState == 1) {
                // The buttons stay disabled until an entrance-state callback re-enables them.
                enterProjectByList();
                getCartButton().setEnabled(false);
                getEnrollButton().setEnabled(false);
            } else if (enrollBtnState == 2) {
                CommonUtils.showToast(this, "已报满");
            } else if (enrollBtnState == 3) {
                CommonUtils.showToast(this, "报名已结束");
            } else if (enrollBtnState == 4) {
                CommonUtils.showToast(this, "请等待审核");
                getCartButton().setEnabled(true);
                getEnrollButton().setEnabled(true);
            } else if (enrollBtnState == 5 || enrollBtnState == 8) {
                // Both flags must differ from 1 to enroll directly. For example, requireState 0
                // with invoiceState 1 opens the info screen with help type 0.
                if (requireState != 1 && invoiceState != 1) {
                    enrollProject();
                } else {
                    openCompleteInfo(0);
                }
                getCartButton().setEnabled(true);
                getEnrollButton().setEnabled(true);
            } else {
                enrollProject();
            }
        }
    }

    /**
     * Records where the registration started, from infoBean and accessUrl, before the login screen
     * opens. It needs infoBean from a completed detail load.
     */
    private void saveRegistrationSource() {
        RegistrationSourceBean registrationSourceBean = new RegistrationSourceBean();
        registrationSourceBean.setRegistType("2");
        registrationSourceBean.setAppType(CommonUtils.getAppType(this));
        registrationSourceBean.setResourcesId(infoBean.getId());
        registrationSourceBean.setSourceId(infoBean.getOrgId());
        registrationSourceBean.setAccessUrl(accessUrl);
        LoginUtilsKt.setRegistrationSource(registrationSourceBean);
    }

    /**
     * Shared by the enroll and cart buttons. For button states 1, 2, 3, 4 and 6 it goes straight
     * to onEnrollClick. Other states first show the explanation sheet when readDescFlag is 0. For
     * example, state 0 with flag 0 opens the sheet and sends no request from here.
     */
    private void onEnrollButtonClick() {
        CommonUtils.getInstance();
        if (!CommonUtils.isLoggedIn(this)) {
            saveRegistrationSource();
            CommonUtils.getInstance().openLogin(this);
        } else {
            if (enrollBtnState == 1 || enrollBtnState == 2 || enrollBtnState == 3 || enrollBtnState == 4 || enrollBtnState == 6) {
                onEnrollClick();
            } else {
                if (readDescFlag == 0) {
                    EnrollExplainBottomSheetDialogFragment enrollExplainBottomSheetDialogFragment = EnrollExplainBottomSheetDialogFragment.newInstance(description);
                    enrollExplainBottomSheetDialogFragment.show(getSupportFragmentManager(), EnrollExplainBottomSheetDialogFragment.class.getSimpleName());
                } else {
                    onEnrollClick();
                }
            }
        }
    }

    /**
     * Scans every entry of EmojiFilter.projectIds for the current id. A match uses the entrance
     * variant that also handles type 10.
     */
    private void enterProjectByList() {
        boolean hasProject = false;
        for (int i = 0; i < EmojiFilter.projectIds.length; i++) {
            if (EmojiFilter.projectIds[i] == projectId) {
                hasProject = true;
            }
        }
        if (hasProject) {
            requestEntranceStateWithInfo();
        } else {
            requestEntranceState();
        }
    }

    /**
     * Tapping the badge opens the study tab only when enrollState is 1 and the button state is 0,
     * 4 or 5 (approved, under review or review failed). All other taps on the badge do nothing.
     */
    private void onStateLayoutClick() {
        if (enrollState == 1) {
            if (enrollBtnState == 5) {
                goToStudyTab();
            } else if (enrollBtnState == 4) {
                goToStudyTab();
            } else if (enrollBtnState == 0) {
                goToStudyTab();
            }
        }
    }

    /**
     * Repeated taps caught by DoubleClickGuard are still reported to the tracking helper but
     * perform no action. The enroll and cart buttons differ only in the enrollWithInfo value they
     * set before sharing one flow.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_enroll:
                enrollWithInfo = true;
                onEnrollButtonClick();
                break;
            case R.id.tv_cart:
                enrollWithInfo = false;
                onEnrollButtonClick();
                break;
            case R.id.tv_share:
                showShareDialog();
                break;
            case R.id.cl_state:
                onStateLayoutClick();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private long getProjectId() {
        return projectId;
    }

    private boolean isPaused() {
        return isPaused;
    }

    /**
     * Returns the boxed flag. Unboxing in an if is safe after onCreate, which always assigns it.
     */
    private Boolean getOfflineCourse() {
        return isOfflineCourse;
    }

    private TextView getCartButton() {
        return cartButton;
    }

    private TextView getEnrollButton() {
        return enrollButton;
    }

    private ConstraintLayout getEnrollLayout() {
        return enrollLayout;
    }

    private TextView getEmptyText() {
        return emptyText;
    }

    private ProgressBar getEmptyProgress() {
        return emptyProgress;
    }

    private Bitmap getDefaultBitmap() {
        return defaultBitmap;
    }

    private int getPayService() {
        return payService;
    }

    private boolean isEnrollWithInfo() {
        return enrollWithInfo;
    }

    private String getImagePath() {
        return imagePath;
    }
}
