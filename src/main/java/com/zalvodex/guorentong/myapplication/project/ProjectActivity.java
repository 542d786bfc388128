/*
 * Runs the project home screen: a list of project stages under a scrolling header with the project
 * name, the class, study progress and a marquee of recent activity, and a title bar that turns
 * from transparent to white as the header scrolls away. Each resume or retry sends four requests
 * in parallel, and during a refresh their callbacks share one completion counter. A successful
 * project-info load starts a chain: complete-info, then the attestation check, then mandatory
 * notices, then the sign-in record. Taps on stage items open a screen chosen by the item's type
 * code, and a popup menu leads to the secondary screens.
 */
package com.zalvodex.guorentong.myapplication.project;

import app.callback.ResponseHandler;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoResponseStudentRequired;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ProjectAttestBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectCertificationStateCertInfo;
import com.zalvodex.guorentong.myapplication.bean.ProjectCertificationStateResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectClassName;
import com.zalvodex.guorentong.myapplication.bean.ProjectMandatoryNoticeData;
import com.zalvodex.guorentong.myapplication.bean.ProjectMandatoryNoticeResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.WjxCountBean;
import com.zalvodex.guorentong.myapplication.mine.account.CertificationActivity;
import com.zalvodex.guorentong.myapplication.openProject.CompleteInfoActivity;
import com.zalvodex.guorentong.myapplication.openProject.CompleteInfoViewModel;
import com.zalvodex.guorentong.myapplication.project.Journal.DailyRecordActivity;
import com.zalvodex.guorentong.myapplication.project.communicationdiscussion.CommunicationDiscussActivity;
import com.zalvodex.guorentong.myapplication.project.courseandtest.CourseAndTestActivity;
import com.zalvodex.guorentong.myapplication.project.examination.Examination2Activity;
import com.zalvodex.guorentong.myapplication.project.homework.NewHomeWorkActivity;
import com.zalvodex.guorentong.myapplication.project.live.LiveCourseActivity;
import com.zalvodex.guorentong.myapplication.project.mandatoryNotice.MandatoryNoticeViewModel;
import com.zalvodex.guorentong.myapplication.project.mandatoryNotice.ReadRecordsViewModel;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.project.meeting.MeetingCourseActivity;
import com.zalvodex.guorentong.myapplication.project.noticebulletin.NoticeBulletinListActivity;
import com.zalvodex.guorentong.myapplication.project.offlineandresourcesshare.OfflineAndResourceShareActivity;
import com.zalvodex.guorentong.myapplication.project.offlineclasses.OfflineClassesActivity;
import com.zalvodex.guorentong.myapplication.project.questionnaire.QuestionnaireListActivity;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.RequiredElectiveCourseActivity;
import com.zalvodex.guorentong.myapplication.project.signin.ProjectSignInUtils;
import com.zalvodex.guorentong.myapplication.project.studentgroup.StudentGroupHtml5Activity;
import com.zalvodex.guorentong.myapplication.project.studyrecord.ProjectCertificationActivity;
import com.zalvodex.guorentong.myapplication.project.studyrecord.ProjectCertificationStateViewModel;
import com.zalvodex.guorentong.myapplication.project.studyrecord.StudyRecordActivity;
import com.zalvodex.guorentong.myapplication.util.ElvViewForScrollView;
import com.zalvodex.guorentong.myapplication.util.MarqueeView;
import com.zalvodex.guorentong.myapplication.util.ProgressDialog;
import com.zalvodex.guorentong.myapplication.util.WaveProgress;
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil;
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserverAdapter;
import com.zalvodex.guorentong.myapplication.widget.LoadingProgressBar;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import app.util.CommonUtils;
import app.util.ApiUrls;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;
import app.util.SensorsAnalyticsHelper;
import app.util.ShadowDrawable;
import app.util.ResponseParser;
import app.util.StatusBarHelper;
import app.util.LogUtils2;

import app.api.ApiResponse;

import crypto.Encryptor;

import app.comment.CommentHttpClient;
import app.comment.CommentCallback;
import comment.CertificationPrompt;

import app.examination.stage.StageExpandableAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * Acts as the single click listener for title-bar, header and popup-menu controls. It also
 * implements the list's scroll interface, so onScrollChanged can recolour the title bar as the
 * list moves.
 */
public class ProjectActivity extends BaseLoadingActivity implements View.OnClickListener, ElvViewForScrollView.OnObservableScrollViewListener {

    private LinearLayout backLayout;
    private RelativeLayout projectDetailLayout;
    private LinearLayout titleLayout;
    private TextView studentGroupText;
    private ImageView descBackImage;
    private TextView notifyText;
    private TextView menuText;
    private LinearLayout backToTopLayout;
    private View projectTopView;
    private LinearLayout topLayout;
    private LinearLayout nameLayout;
    private TextView projectNameText;
    private TextView classNameText;
    private WaveProgress waveProgress;
    private LinearLayout totalProgressLayout;
    private TextView restFlowText;
    private RelativeLayout latestOperaLayout;
    private TextView noticeMoreText;
    private TextView stageNumTextView;
    private TextView stageNoDataText;
    private ElvViewForScrollView expandableListView;
    /**
     * Stays 0 when initView finds a stored id of -1. The menu and project-name clicks do nothing
     * while it is 0. onRefresh reloads it from the stored user state.
     */
    private long projectId = 0;
    /**
     * Counts how many of the four loadData requests have finished during a pull refresh. The
     * fourth completion clears refreshing and resets this to 0. Outside a refresh it is left
     * alone.
     */
    private int completedRequests = 0;
    private ArrayList<ProjectStage> stages = new ArrayList<>();
    private StageExpandableAdapter stageAdapter;
    private PopupWindow popupWindow;
    private TextView personDataText;
    private TextView learningFileText;
    private TextView projectCertificateText;
    private TextView projectQuestionnaireText;
    private View learningFileView;
    private View projectCertificateView;
    private View projectQuestionnaireView;
    private View mandatoryNoticeView;
    private LinearLayout mnAttachmentLayout;
    private TextView mnTitleNumberText;
    private TextView mnNameText;
    private ScrollView mnScrollView;
    private MyWebView mnWebView;
    private TextView mnAttachmentText;
    private Button mnPreviousButton;
    private Button mnNextButton;
    /**
     * Shared page cursor for both mandatory-notice buttons. It equals the list size right after
     * Next on the last page, which is the signal to close the overlay.
     */
    private int noticeIndex = 0;
    /**
     * Set from the project-info response. A value of 1 hides the certificate row in the popup
     * menu, and any other value shows it. It is also passed through to the study-record screen.
     */
    private int showCert = 1;
    private int questionnaireCount;

    private View questionnaireView;
    private TextView questionnaireContentText;
    private Button questionnaireCloseButton;
    private Button questionnaireEnterButton;
    private TextView questionnaireNameText;
    private LinearLayout headerTopLayout;
    private LinearLayout headerTotalProgressLayout;
    private LinearLayout headerNameLayout;
    private TextView headerProjectNameText;
    private TextView headerClassNameText;
    private WaveProgress headerWaveProgress;
    private TextView headerRestFlowText;
    private ProgressDialog progressDialog2;
    private TextView headerNoticeMoreText;
    private RelativeLayout headerLatestOperaLayout;
    private TextView headerStageNumText;
    private TextView headerStageNoDataText;

    private View headerView;
    /**
     * Scroll distance over which the title bar fades in. It is measured as the header top block's
     * height minus the title bar's height, once per listener that registerLayoutListener adds.
     */
    private int titleBarHeight;
    private boolean created = false;
    /**
     * Written by the list's onScroll callback. computeScrollOffset and the back-to-top loop read
     * this field instead of asking the list.
     */
    private int firstVisiblePosition;
    /**
     * Icon resources for the notice button. onScrollChanged swaps them between white and black
     * variants, so setNoticeIconBackground always picks the variant that matches the title bar
     * colour.
     */
    private int notifyIconRes = R.drawable.icon_notify_white;
    private int newNoticeIconRes = R.drawable.icon_new_notice_white;
    private ProjectSignInUtils signInUtils;
    private FullLifecycleObserverAdapter lifecycleObserver;
    private MarqueeView latestOperaMarquee;
    private int screenWidthDp;
    private int screenHeightPx;
    private int screenHeightDp;
    private boolean refreshing;
    private Context context14;
    private LoadingProgressBar loadingDialog4;
    private CustomBVideoDialog.Builder dialogBuilder;
    private CustomBVideoDialog rulesDialog;
    private String updateTime;
    private String className;
    private String orgId;
    private MandatoryNoticeViewModel mandatoryNoticeViewModel;
    /**
     * Together with infoLoaded, this flag gates the mandatory-notice request. Whichever of the
     * attestation check and the project-info load succeeds second sees both flags true, clears its
     * own flag and sends the request.
     */
    private boolean attested = false;
    private boolean infoLoaded = false;
    private ReadRecordsViewModel readRecordsViewModel;
    private boolean infoPerfect;
    /**
     * Taken from the complete-info response. openCompleteInfo passes a different last argument
     * when it is 1.
     */
    private int fillState;
    private String realName;
    private String idCard;
    private CompleteInfoViewModel completeInfoViewModel;
    private ProjectCertificationStateViewModel certificationStateViewModel;
    /**
     * Kept so onScrollChanged can re-apply the notice icon after swapping colour sets. 0 selects
     * the new-notice icon and 1 the plain one.
     */
    private int messageState;
    private int studyPct;
    private int attestState;
    /**
     * Created once and reused by every certificate-progress run; onDestroy cancels it and removes
     * its listeners.
     */
    private ValueAnimator progressAnimator;


    @Override
    public int getContentLayoutId() {
        // Layout that the base loading activity inflates as this screen's content.
        return R.layout.activity_project;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs. setupStatusBar later makes the content draw beneath a
        // transparent status bar itself.
        setSkipStatusBarPadding(true);
        super.onCreate(savedInstanceState);
        context14 = this;
        created = true;
        // The order matters. initView binds expandableListView, which bindHeaderViews needs for
        // addHeaderView. init attaches listeners to header views that bindHeaderViews creates.
        // initLifecycleObserver creates signInUtils, which the notice observers in
        // observeViewModels call.
        initView();
        bindHeaderViews();
        bindMandatoryNoticeViews();
        init();
        initLifecycleObserver();
        observeViewModels();
    }


    /**
     * Obtains the four view models through the plain new-instance factory and wires their LiveData
     * to the next step of the startup chain. The observers are lifecycle-bound, so they fire on
     * the main thread while this activity is started.
     */
    private void observeViewModels() {
        completeInfoViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CompleteInfoViewModel.class);
        completeInfoViewModel.getStudentInfoResult().observe(this, new Observer<CompleteInfoResponseStudentRequired>() {
            @Override
            public void onChanged(@Nullable CompleteInfoResponseStudentRequired body) {

                // A null body still leads to the attestation check, so an empty complete-info
                // result does not stop the chain.
                if (body != null) {
                    infoPerfect = body.getPerfect();
                    fillState = body.getFillState();
                    String lOrgId = body.getOrgId();
                    // Only a non-empty org id string is parsed to a long and handed to the
                    // analytics helper.
                    if (!CommonUtils.isEmptyString(lOrgId)){
                        SensorsAnalyticsHelper.getInstance().setOrgId(Long.parseLong(lOrgId));
                    }
                    // A true perfect flag opens the complete-info form and registers this activity
                    // in the application's activity list. The attestation check is skipped on this
                    // path, so notices are not requested from here.
                    if (infoPerfect) {
                        CompleteInfoActivity.Companion.start(ProjectActivity.this, "" + projectId, 0, 2, 2);
                        ((MyApplication) getApplication()).addActivity(ProjectActivity.this);
                    } else {
                        checkAttestation();
                    }
                } else {
                    checkAttestation();
                }

            }
        });
        completeInfoViewModel.getCompleteInfoErrorMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
            }
        });

        mandatoryNoticeViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(MandatoryNoticeViewModel.class);
        // Only a non-empty notice list opens the overlay. A null or empty result, like an error
        // below, goes straight to loading the sign-in record, which is the step after notices.
        mandatoryNoticeViewModel.getNoticeResult().observe(this, (ProjectMandatoryNoticeResponseBean responseBody) -> {
            if (responseBody != null && responseBody.getData() != null && responseBody.getData().size() > 0) {
                bindMandatoryNotices(responseBody.getData());
            } else {
                signInUtils.loadSignInRecord();
            }
        });


        mandatoryNoticeViewModel.getErrorMessage().observe(this, (String error) -> {
            signInUtils.loadSignInRecord();

        });

        readRecordsViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ReadRecordsViewModel.class);
        readRecordsViewModel.getReadRecordResult().observe(this, (ApiResponse apiResponse) -> {
        });


        readRecordsViewModel.getErrorMessage().observe(this, (String error) -> {
        });
        certificationStateViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ProjectCertificationStateViewModel.class);
        // Cert info with key 4 and audit state 1 first runs the timed progress dialog, whose last
        // frame opens the certificate screen. Any other state, or missing cert info, opens that
        // screen at once with the project and class ids.
        certificationStateViewModel.getState().observe(this, (ProjectCertificationStateResponseBean responseBean) -> {
            ProjectCertificationStateCertInfo certInfo = responseBean.getData().getCertInfo();
            if (certInfo != null) {
                if ((certInfo.getKey() == 4) && (certInfo.getAuditState() == 1)) {
                    showCertificateProgress();
                } else {
                    ProjectCertificationActivity.Companion.launch(ProjectActivity.this, String.valueOf(projectId), String.valueOf(User.getInstance().getClassID(ProjectActivity.this)));
                }
            } else {
                ProjectCertificationActivity.Companion.launch(ProjectActivity.this, String.valueOf(projectId), String.valueOf(User.getInstance().getClassID(ProjectActivity.this)));
            }

        });


        certificationStateViewModel.getMessage().observe(this, (String error) -> {
        });
    }

    /**
     * The null check stops a repeated call from adding a second observer. The adapter pairs this
     * activity with the sign-in helper on the lifecycle, and onDestroy removes it.
     */
    private void initLifecycleObserver() {
        if (signInUtils == null || lifecycleObserver == null) {
            signInUtils = new ProjectSignInUtils();
            lifecycleObserver = new FullLifecycleObserverAdapter(this, signInUtils);
            getLifecycle().addObserver(lifecycleObserver);
        }
    }


    private void bindHeaderViews() {
        // Inflated with a null parent, so the root's layout params from XML are not applied. The
        // header becomes the list's first row and scrolls with the stages. Several of its ids
        // match views in the activity layout, so onClick serves both copies through the same
        // cases.
        headerView = LayoutInflater.from(this).inflate(R.layout.project_detail_top, null);
        headerTopLayout = headerView.findViewById(R.id.ll_top);
        headerNameLayout = headerView.findViewById(R.id.ll_name);
        headerProjectNameText = headerView.findViewById(R.id.project_name);
        headerClassNameText = headerView.findViewById(R.id.class_name);
        headerWaveProgress = headerView.findViewById(R.id.waterView);
        headerTotalProgressLayout = headerView.findViewById(R.id.ll_total_progress);
        headerRestFlowText = headerView.findViewById(R.id.tv_restflow);
        headerLatestOperaLayout = headerView.findViewById(R.id.rl_latestopera);
        headerNoticeMoreText = headerView.findViewById(R.id.noticeBulletinMore);
        latestOperaMarquee = headerView.findViewById(R.id.tv_latestopera);
        headerStageNumText = headerView.findViewById(R.id.stage_num_textView);
        headerStageNoDataText = headerView.findViewById(R.id.stage_noData_TextView);
        expandableListView.addHeaderView(headerView);
    }


    /**
     * Binds the mandatory-notice overlay views, which showMandatoryNoticePage fills page by page.
     */
    private void bindMandatoryNoticeViews() {
        mandatoryNoticeView = findViewById(R.id.ll_project_mandatory_notice_dialog);
        mnAttachmentLayout = findViewById(R.id.ll_mn_tv_mn_attachment);
        mnTitleNumberText = findViewById(R.id.tv_mn_title_number);
        mnNameText = findViewById(R.id.tv_mn_name);
        mnScrollView = findViewById(R.id.input_mn_ly);
        mnWebView = findViewById(R.id.html5_mn_webview);
        mnAttachmentText = findViewById(R.id.tv_mn_attachment);
        mnPreviousButton = findViewById(R.id.bt_mn_previous);
        mnNextButton = findViewById(R.id.bt_mn_next);
    }

    /**
     * Binds the questionnaire overlay views; the bt_qh_close and bt_qh_enter cases in onClick hide
     * this overlay.
     */
    private void bindQuestionnaireViews() {
        questionnaireView = findViewById(R.id.ll_project_questionnaire_dialog);
        questionnaireNameText = findViewById(R.id.tv_qh_name);
        questionnaireContentText = findViewById(R.id.tv_qh_content);
        questionnaireCloseButton = findViewById(R.id.bt_qh_close);
        questionnaireEnterButton = findViewById(R.id.bt_qh_enter);

    }

    /**
     * Called on every successful project-info load. Each call adds a one-shot listener that waits
     * for the next layout pass, so the header is measured at its real size.
     */
    private void registerLayoutListener() {
        headerTopLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call, so the height is measured
                        // once per registration and not on every later layout.
                        headerTopLayout.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);

                        // Example: a 600 px header block under a 150 px title bar gives 450, the
                        // scroll distance for a full fade. The scroll listener is attached only
                        // after this line, so onScrollChanged first runs with a measured height.
                        this.setTitleBarHeight(headerTopLayout.getHeight() - titleLayout.getHeight());
                        expandableListView.setOnObservableScrollViewListener(ProjectActivity.this);
                    }

                    private void setTitleBarHeight(int height) {
                        titleBarHeight = height;
                    }


                });
    }

    /**
     * Both button listeners capture this notices list, so binding a new list replaces them. The
     * cursor restarts at the first page on every bind.
     */
    private void bindMandatoryNotices(List<ProjectMandatoryNoticeData> notices) {
        noticeIndex = 0;
        showMandatoryNoticePage(notices, 0);
        mandatoryNoticeView.setVisibility(View.VISIBLE);
        mnPreviousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (DoubleClickGuard.isDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // The Previous button is hidden on the first page, so the cursor normally stays at
                // 0 or above. The countdown is cancelled before the earlier page decides whether
                // it needs its own timer.
                noticeIndex--;
                CountdownUtil.INSTANCE.cancel();
                showMandatoryNoticePage(notices, noticeIndex);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mnNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (DoubleClickGuard.isDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Marking the notice viewed locally means that returning to it shows no countdown
                // and posts no second read record. The read record is posted only for notices the
                // server sent as unviewed.
                ProjectMandatoryNoticeData projectMandatoryNoticeData = notices.get(noticeIndex);
                if (!projectMandatoryNoticeData.getViewed()) {
                    String id = projectMandatoryNoticeData.getId();
                    String orgId = projectMandatoryNoticeData.getOrgId();
                    String url = ApiUrls.getInstance().projectReadRecordsUrl(ProjectActivity.this);
                    getReadRecordsViewModel().requestProjectReadRecords(url, id, orgId);
                    projectMandatoryNoticeData.setViewed(true);
                }

                noticeIndex++;

                // Example with three notices: Next on index 2 makes it 3, equal to the size, so
                // the overlay slides away and the sign-in record loads. This is the same follow-up
                // the observers run when there are no notices.
                if (notices.size() == noticeIndex) {
                    hideViewWithAnimation(getMandatoryNoticeView());
                    getSignInUtils(ProjectActivity.this).loadSignInRecord();
                    CountdownUtil.INSTANCE.cancel();
                } else {
                    showMandatoryNoticePage(notices, noticeIndex);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void init() {
        // Both the activity-layout copies and the header copies of the name, class, progress and
        // notice-more views get this activity as listener, so whichever copy is on screen
        // responds.
        notifyText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        menuText.setOnClickListener(this);
        backToTopLayout.setOnClickListener(this);
        studentGroupText.setOnClickListener(this);
        classNameText.setOnClickListener(this);
        projectNameText.setOnClickListener(this);
        totalProgressLayout.setOnClickListener(this);
        noticeMoreText.setOnClickListener(this);

        headerClassNameText.setOnClickListener(this);
        headerProjectNameText.setOnClickListener(this);
        headerTotalProgressLayout.setOnClickListener(this);
        headerNoticeMoreText.setOnClickListener(this);

    }


    /**
     * Also runs again from onRestoreInstanceState, so it must stay safe to repeat: it rebinds
     * views, re-reads stored user state and re-measures the screen.
     */
    private void initView() {
        setupStatusBar();
        // Disables pull-to-refresh from the base layout and hides the base settings bar, since
        // this screen draws its own title bar.
        refreshLayout.setEnabled(false);
        settingTopLayout.setVisibility(View.GONE);
        backLayout = findViewById(R.id.ll_back);

        projectDetailLayout = findViewById(R.id.project_detail);
        titleLayout = findViewById(R.id.ll_project_title);
        descBackImage = findViewById(R.id.iv_desc_back);
        studentGroupText = findViewById(R.id.tvStudentgroup);
        notifyText = findViewById(R.id.tvNotify);
        menuText = findViewById(R.id.tvGeadMenu);
        backToTopLayout = findViewById(R.id.ll_back_to_top);
        projectTopView = findViewById(R.id.ll_project_top);


        topLayout = findViewById(R.id.ll_top);
        nameLayout = findViewById(R.id.ll_name);
        projectNameText = findViewById(R.id.project_name);
        classNameText = findViewById(R.id.class_name);
        waveProgress = findViewById(R.id.waterView);
        totalProgressLayout = findViewById(R.id.ll_total_progress);
        restFlowText = findViewById(R.id.tv_restflow);
        latestOperaLayout = findViewById(R.id.rl_latestopera);
        noticeMoreText = findViewById(R.id.noticeBulletinMore);
        stageNumTextView = findViewById(R.id.stage_num_textView);
        stageNoDataText = findViewById(R.id.stage_noData_TextView);
        expandableListView = findViewById(R.id.elv);
        expandableListView.setGroupIndicator(null);
        // Attestation state, real name and id card are read once here and later sent with every
        // complete-info request.
        attestState = User.getInstance().getAttestState(this);
        realName = User.getInstance().getRealName(this);
        idCard = User.getInstance().getIdCard(this);


        // The local variable shadows the field. A stored id of -1 leaves the field at 0 and the
        // detail layout at its XML visibility.
        long projectId = User.getInstance().getProjectID(context14);
        if (projectId != -1) {
            this.projectId = projectId;
            projectDetailLayout.setVisibility(View.VISIBLE);
        }


        applyHeaderShadow(backToTopLayout);
        // Screen metrics feed the marquee's text distance and the back-to-top threshold. Example:
        // 1080×2340 px at density 3 gives screenWidthDp 360, screenHeightDp 780 and screenHeightPx
        // 2340.
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        int heightPixels = outMetrics.heightPixels;
        float density = outMetrics.density;
        screenHeightPx = heightPixels;
        screenWidthDp = (int) (widthPixels / density);
        screenHeightDp = (int) (heightPixels / density);

    }

    /**
     * Makes the status bar transparent with light icons, or uses a translucent black bar where
     * dark icons are not supported. On API 23 and up the layout flags let content extend under the
     * status bar, which matches the transparent title bar at scroll offset 0.
     */
    private void setupStatusBar() {
        StatusBarHelper.setLightStatusBar(this, false);
        StatusBarHelper.setTransparentStatusBar(this);
        if (!StatusBarHelper.isLightStatusBarSupported(this, true)) {
            StatusBarHelper.setStatusBarColorFallback(this, 0x55000000);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
        }
    }

    /**
     * Gives the back-to-top button a white shape with a shadow, drawn by ShadowDrawable from the
     * white and shadow colour resources.
     */
    private void applyHeaderShadow(LinearLayout contentLayout) {
        ShadowDrawable.applyShapedSolidShadow(contentLayout, 3,
                getResources().getColor(R.color.white), 8, getResources().getColor(R.color.color_1f000000), 10, 0, 0);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Retry from the base class's network-error view reloads all four requests.
     */
    @Override
    public void onNetRefreshClick(View v) {
        super.onNetRefreshClick(v);
        loadData();
        LogUtils2.e("TAG", "netRefresh: -----");
    }


    /**
     * Every return to this screen reloads everything, so changes made in child screens show up.
     * This also restarts the project-info chain, so the info form, the attestation prompt or the
     * notice overlay can appear again.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
        LogUtils2.e("TAG", "onResume:---- ");
    }

    @Override
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Rebinds views and re-reads user state after the system restores this activity.
        if (savedInstanceState != null) {
            initView();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes a fixed marker entry before the framework saves view state.
        outState.putString("type", "type");
        super.onSaveInstanceState(outState);
    }


    /**
     * The four requests run in parallel. The refresh counter in every callback expects exactly
     * four completions, so adding or removing a request here means changing each 4.
     */
    private void loadData() {
        loadStageList();
        loadProjectInfo();
        loadLatestOperation();
        loadQuestionnaireCount();
    }

    @Override
    public void onRefresh() {

        // The flag makes each of the four callbacks count its completion. The project id is
        // re-read from stored user state before loading.
        refreshing = true;
        projectId = User.getInstance().getProjectID(context14);
        loadData();
        LogUtils2.e("TAG", "onRefresh: -----");
    }

    private void loadProjectInfo() {
        // Cleared first, so the notice gate waits for this response before it can fire.
        infoLoaded = false;
        // Each request sets the user-token header on the shared client before it is sent.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context14));
        String url = ApiUrls.getInstance().getProjectInfoUrl(context14, User.getInstance().getProjectID(context14), User.getInstance().getClassID(context14));
        httpClient.get(url, null, new ResponseHandler() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] body) {
                try {
                    // Responses can arrive while the activity is finishing. Returning here keeps
                    // closed views untouched, but this exit also skips the refresh counter.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    // Counted before parsing, so a parse failure below still counts toward ending
                    // the refresh. Example: if the stage list, latest operation and questionnaire
                    // count have already reported, this makes 4, which clears refreshing and
                    // resets the count.
                    if (isRefreshing(ProjectActivity.this)) {
                        setCompletedRequests(ProjectActivity.this, getCompletedRequests(ProjectActivity.this) + 1);
                        LogUtils2.e("isRefreshComplete", "isRefreshComplete========" + getCompletedRequests(ProjectActivity.this));
                        if (getCompletedRequests(ProjectActivity.this) == 4) {
                            setRefreshing(ProjectActivity.this, false);
                            setCompletedRequests(ProjectActivity.this, 0);
                        }
                    }

                    String bodyResult = new String(body);

                    ProjectClassName projectClassName = ResponseParser.parseProjectClass(bodyResult);
                    if (projectClassName != null) {
                        className = projectClassName.getClassName();
                        String projectName = projectClassName.getProjectName();
                        projectClassName.getLogoImage();
                        showCert = projectClassName.getShowCert();
                        int projectState = projectClassName.getProjectState();
                        // -1: derive the state from the project's start and end time
                        if (projectState == -1) {
                            long startTime = projectClassName.getStartTime();
                            long endTime = projectClassName.getEndTime();
                            long currentTimeMillis = new Date().getTime();
                            // Times are milliseconds since the epoch. Example: start 1000 and end
                            // 2000 give 0 for now 500, 2 for now 2500 and 1 for now 1500; a time
                            // equal to the start or the end also gives 1.
                            if (currentTimeMillis < startTime) {
                                projectState = 0;
                            } else if (currentTimeMillis > endTime) {
                                projectState = 2;
                            } else {
                                projectState = 1;
                            }
                        }
                        // The resolved state is stored on the user object and passed to the
                        // sign-in helper below.
                        User.getInstance().storeProjectState(ProjectActivity.this, projectState);
                        orgId = projectClassName.getOrgId();
                        updateTime = projectClassName.getUpdateTime();
                        messageState = projectClassName.getMessageState();
                        studyPct = projectClassName.getStudyPct();
                        // Stores the org id that was assigned a few lines above from this same
                        // response.
                        User.getInstance().storeProjectOrgId(ProjectActivity.this,getOrgId(ProjectActivity.this));

                        projectNameText.setText(projectName);
                        headerProjectNameText.setText(projectName);
                        classNameText.setText(getClassName(ProjectActivity.this));
                        headerClassNameText.setText(getClassName(ProjectActivity.this));
                        getSignInUtils(ProjectActivity.this).bindSignInParams(String.valueOf(getProjectId(ProjectActivity.this)), getOrgId(ProjectActivity.this), projectState, String.valueOf(User.getInstance().getClassID(getActivityContext(ProjectActivity.this))));
                        infoLoaded = true;
                        // If attestation already succeeded, this response completes the gate and
                        // sends the notice request. Otherwise the attestation callback will send
                        // it once it sees infoLoaded.
                        if (isAttested(ProjectActivity.this) && isInfoLoaded(ProjectActivity.this)) {
                            infoLoaded = false;
                            loadMandatoryNoticeRecordsOf(ProjectActivity.this);
                        }
                        updateNoticeIconState(ProjectActivity.this, getMessageState(ProjectActivity.this));
                        updateWaveProgress(ProjectActivity.this, getStudyPct(ProjectActivity.this));
                        registerLayoutListenerFor(ProjectActivity.this);
                        // Starts the complete-info step. Its observer either opens the info form
                        // or runs checkAttestation, so attestation is checked only after project
                        // info has loaded.
                        getCompleteInfoViewModel(ProjectActivity.this).requestCompleteInfo(ApiUrls.getInstance().getCompleteInfoUrl(ProjectActivity.this), "" + User.getInstance().getProjectID(getActivityContext(ProjectActivity.this)), getAttestState2(ProjectActivity.this), getRealName2(ProjectActivity.this), getIdCard2(ProjectActivity.this), 4, 0);

                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    if (isRefreshing(ProjectActivity.this)) {
                        setCompletedRequests(ProjectActivity.this, getCompletedRequests(ProjectActivity.this) + 1);
                        if (getCompletedRequests(ProjectActivity.this) == 4) {
                            setRefreshing(ProjectActivity.this, false);
                            setCompletedRequests(ProjectActivity.this, 0);
                        }
                    }


                }catch (Exception e){

                }
            }
        });
    }


    private void loadLatestOperation() {
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context14));
        String url = ApiUrls.getInstance().getLatestOperationUrl(context14, User.getInstance().getProjectID(context14));
        httpClient.get(url, null, new ResponseHandler() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] body) {
                try {

                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    if (isRefreshing(ProjectActivity.this)) {
                        setCompletedRequests(ProjectActivity.this, getCompletedRequests(ProjectActivity.this) + 1);
                        if (getCompletedRequests(ProjectActivity.this) == 4) {
                            setRefreshing(ProjectActivity.this, false);
                            setCompletedRequests(ProjectActivity.this, 0);
                        }
                    }

                    String bodyResult = new String(body);
                    // A null result hides the latest-operation row in both the page and the
                    // header. Otherwise both rows show, and the marquee gets the joined text.
                    String jsonResult = ResponseParser.joinDataList(bodyResult);

                    if (jsonResult != null) {
                        getLatestOperaLayout(ProjectActivity.this).setVisibility(View.VISIBLE);
                        getHeaderLatestOperaLayout(ProjectActivity.this).setVisibility(View.VISIBLE);
                        getLatestOperaMarquee(ProjectActivity.this).setContent(jsonResult);
                        // Passes the screen width in dp, for example 360 on a 1080 px, density-3
                        // screen.
                        getLatestOperaMarquee(ProjectActivity.this).setTextDistance(getScreenWidthDp(ProjectActivity.this));
                    } else {
                        getLatestOperaLayout(ProjectActivity.this).setVisibility(View.GONE);
                        getHeaderLatestOperaLayout(ProjectActivity.this).setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try{
                if (isFinishing() || isDestroyed()) {
                     return;
                }

                if (isRefreshing(ProjectActivity.this)) {
                    setCompletedRequests(ProjectActivity.this, getCompletedRequests(ProjectActivity.this) + 1);
                    if (getCompletedRequests(ProjectActivity.this) == 4) {
                        setRefreshing(ProjectActivity.this, false);
                        setCompletedRequests(ProjectActivity.this, 0);
                    }
                }

            }catch (Exception e){

                }
            }
        });
    }

    private void loadStageList() {
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context14));
        String url = ApiUrls.getInstance().stageListUrl(context14, User.getInstance().getProjectID(context14), User.getInstance().getClassID(context14));
        httpClient.get(url, null, new ResponseHandler() {
            @SuppressLint("StringFormatMatches")
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] body) {
                try {


                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    if (isRefreshing(ProjectActivity.this)) {
                        setCompletedRequests(ProjectActivity.this, getCompletedRequests(ProjectActivity.this) + 1);
                        if (getCompletedRequests(ProjectActivity.this) == 4) {
                            setRefreshing(ProjectActivity.this, false);
                            setCompletedRequests(ProjectActivity.this, 0);
                        }
                    }

                    String bodyResult = new String(body);
                    // Replaces the whole stage list and rebinds it. Stage contents loaded lazily
                    // before, and the groups' expansion state, start over.
                    stages = ResponseParser.parseProjectStages(bodyResult);
                    bindStageList();
                } catch (Exception e) {

                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    if (isRefreshing(ProjectActivity.this)) {
                        setCompletedRequests(ProjectActivity.this, getCompletedRequests(ProjectActivity.this) + 1);

                        if (getCompletedRequests(ProjectActivity.this) == 4) {
                            setRefreshing(ProjectActivity.this, false);
                            setCompletedRequests(ProjectActivity.this, 0);
                        }
                    }

                    // On failure the stage area shows its no-data text and hides the stage count
                    // and the list.
                    if (getStageNoDataText(ProjectActivity.this) != null) {
                        getProjectTopView(ProjectActivity.this).setVisibility(View.VISIBLE);
                        getStageNoDataText(ProjectActivity.this).setVisibility(View.VISIBLE);
                        getStageNumTextView(ProjectActivity.this).setVisibility(View.GONE);
                    }
                    if (getExpandableListView(ProjectActivity.this) != null) {
                        getExpandableListView(ProjectActivity.this).setVisibility(View.GONE);
                    }

                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * Each call creates a fresh adapter and re-attaches every listener. The first stage is
     * expanded by default.
     */
    private void bindStageList() {
        // An empty or null list shows the no-data text. The list keeps whatever visibility and
        // adapter it had before.
        if (stages == null || stages.size() == 0) {
            projectTopView.setVisibility(View.VISIBLE);
            stageNoDataText.setVisibility(View.VISIBLE);

        } else {
            stageNoDataText.setVisibility(View.GONE);
            expandableListView.setVisibility(View.VISIBLE);
            // Writes the stage count into the header through a format string resource, for example
            // "3" for three stages.
            headerStageNumText.setText(String.format(getString(R.string.all_stage_num_two), "" + stages.size()));
            stageAdapter = new StageExpandableAdapter(stages, this);
            expandableListView.setAdapter(stageAdapter);
            // The list is non-empty in this branch, so group 0 exists. Its progress bars animate
            // on this first showing.
            expandableListView.expandGroup(0);
            stageAdapter.setAnimateProgress(true);

            expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                }
            });

            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                @SensorsDataInstrumented
                public boolean onChildClick(final ExpandableListView parent, View v,
                                            int groupPosition, int childPosition, long id) {
                    // Items are looked up in the current stages list, so a list reloaded later is
                    // what the click sees.
                    final ProjectStage projectStage = stages.get(groupPosition);
                    List<ExaminationContent> examinationContentsList = projectStage.getExaminationContentList();
                    if (examinationContentsList != null && examinationContentsList.size() != 0) {
                        final ExaminationContent examinationContent = examinationContentsList.get(childPosition);
                        openStageContentOf(ProjectActivity.this, projectStage, examinationContent);
                    }
                    SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
                    return false;
                }
            });
            // With a single stage, group clicks are consumed, so its only group cannot be
            // collapsed.
            if (stages.size() == 1) {

                expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                        return true;
                    }
                });
            } else {
                expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public boolean onGroupClick(ExpandableListView parent, View v, final int groupPosition, long id) {
                        // Only a click that is about to expand a collapsed group triggers the lazy
                        // load; collapsing needs no work.
                        if (!parent.isGroupExpanded(groupPosition)) {
                            if (stages != null && stages.size() > groupPosition) {
                                ProjectStage stage = stages.get(groupPosition);

                                List<ExaminationContent> examinationContentsList = stage.getExaminationContentList();
                                // The stage's contents are loaded the first time it is expanded
                                if (examinationContentsList == null) {
                                    showLoading5(ProjectActivity.this);

                                    // Fetches the stage by its segment id. The callback checks the
                                    // index again because loadStageList can replace the list while
                                    // the request is pending.
                                    CommentHttpClient.getInstance().fetchReplies(ProjectActivity.this, httpClient, stages.get(groupPosition).getSegmentId(), groupPosition, new CommentCallback() {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                            String json = new String(responseBody);
                                            ProjectStage lStage = ResponseParser.parseProjectStage(json);
                                            if (stages != null && stages.size() > groupPosition) {
                                                stages.remove(groupPosition);
                                                stages.add(groupPosition, lStage);
                                                getStageAdapter(ProjectActivity.this).setAnimateProgress(true);
                                                getStageAdapter(ProjectActivity.this).updateStage(lStage, groupPosition);
                                                // Collapsing and re-expanding makes the list rebuild
                                                // the group's child rows from the replaced stage.
                                                getExpandableListView(ProjectActivity.this).collapseGroup(groupPosition);
                                                getExpandableListView(ProjectActivity.this).expandGroup(groupPosition);
                                            }
                                            hideLoading2(ProjectActivity.this);
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                            // Failure only hides the loading dialog. The contents
                                            // stay null, so the next expand tries again.
                                            hideLoading2(ProjectActivity.this);
                                        }
                                    });
                                } else {
                                    // The contents are already loaded, so their progress bars do
                                    // not animate a second time.
                                    getStageAdapter(ProjectActivity.this).setAnimateProgress(false);
                                }
                            }
                        }
                        SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                        return false;
                    }
                });
            }


            expandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                   setFirstVisiblePosition(ProjectActivity.this, firstVisibleItem);
                    // Shows back-to-top once the estimated offset plus 900 px exceeds the screen
                    // height. Example: offset 1500 on a 2340 px screen gives 2400, so the button
                    // shows.
                    if ((getScrollOffset(ProjectActivity.this) + 900) > getScreenHeightPx(ProjectActivity.this)) {
                        getBackToTopLayout(ProjectActivity.this).setVisibility(View.VISIBLE);
                    } else {
                        getBackToTopLayout(ProjectActivity.this).setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Routes a stage item to its screen by the item's type code; unknown codes do nothing. Most
     * targets also get the stage's progress state as projectState, but types 1, 2, 7, 8 and 13 do
     * not.
     */
    private void openStageContent(ProjectStage projectStage, ExaminationContent examinationContent) {

        if (DoubleClickGuard.isDoubleClick()) {
            return;
        }

        // A stage whose progress state is "0" ignores item taps entirely.
        String state = projectStage.getProgressState();
        if (!TextUtils.isEmpty(state)) {
            if ("0".equals(state)) {
                return;
            }
        }
        String type = projectStage.getType();
        // In stages of type "1", an item whose study state is "2" is blocked, and the not-unlocked
        // text is shown in dialog style 3.
        if (!TextUtils.isEmpty(type) && "1".equals(type)) {
            String studyState = examinationContent.getStudyState();
            if ("2".equals(studyState)) {
                String not_unlocked = context14.getResources().getString(R.string.not_unlocked);
                showRulesDialog(context14, not_unlocked, "3");
                return;
            }

        }
        String type2 = examinationContent.getType();

        // 课程
        if ("1".equals(type2) || "2".equals(type2)) {
            Intent intent = new Intent(context14, RequiredElectiveCourseActivity.class);
            intent.putExtra("ExaminationContent_Transmit", examinationContent);
            intent.putExtra("projectStage", projectStage);
            context14.startActivity(intent);
        }
        // 作业
        else if ("4".equals(type2)) {

            Intent intent = new Intent(context14, NewHomeWorkActivity.class);
            // Types 4 and 5 open the same homework screen and differ only by toFlag, 46 or 61.
            intent.putExtra("toFlag", 46);
            intent.putExtra("itemId", examinationContent.getId());
            intent.putExtra("ExaminationContent_Transmit", examinationContent);
            intent.putExtra("projectState", projectStage.getProgressState());
            context14.startActivity(intent);
        }
        else if ("5".equals(type2)) {
            Intent intent = new Intent(context14, NewHomeWorkActivity.class);
            intent.putExtra("toFlag", 61);
            intent.putExtra("itemId", examinationContent.getId());
            intent.putExtra("ExaminationContent_Transmit", examinationContent);
            intent.putExtra("projectState", projectStage.getProgressState());
            context14.startActivity(intent);
        } else if ("6".equals(type2)) {
            // Type 6 opens the examination screen with the item id and the stage progress state.
            Intent intent = new Intent(context14, Examination2Activity.class);
            intent.putExtra("itemId", examinationContent.getId());
            intent.putExtra("ExaminationContent_Transmit", examinationContent);
            intent.putExtra("projectState", projectStage.getProgressState());

            context14.startActivity(intent);
        }
        // 讨论
        else if ("3".equals(type2)) {
            Intent intent = new Intent(context14, CommunicationDiscussActivity.class);
            intent.putExtra("ExaminationContent_Transmit", examinationContent);
            intent.putExtra("projectState", projectStage.getProgressState());
            context14.startActivity(intent);
        }
        else if ("9".equals(type2)) {
            Intent intent = new Intent(context14, DailyRecordActivity.class);
            intent.putExtra("ExaminationContent_Transmit", examinationContent);
            intent.putExtra("projectState", projectStage.getProgressState());
            context14.startActivity(intent);
        }
        //线下面授、资源分享
        else if ("7".equals(type2) || "8".equals(type2)) {
            Intent intent = new Intent(context14, OfflineAndResourceShareActivity.class);
            intent.putExtra("ExaminationContent_Transmit", examinationContent);
            context14.startActivity(intent);
        } else if ("10".equals(type2)) {
            Intent intent = new Intent(context14, LiveCourseActivity.class);
            intent.putExtra("ExaminationContent_Transmit", examinationContent);
            intent.putExtra("projectState", projectStage.getProgressState());
            context14.startActivity(intent);
        } else if ("11".equals(type2)) {
            // Type 11 uses the target screen's own launch helper instead of an intent built here.
            CourseAndTestActivity.launch(this, examinationContent, projectStage.getProgressState());
        } else if ("12".equals(type2)) {
            Intent intent = new Intent(context14, MeetingCourseActivity.class);
            intent.putExtra("ExaminationContent_Transmit", examinationContent);
            intent.putExtra("projectState", projectStage.getProgressState());
            context14.startActivity(intent);
        } else if ("13".equals(type2)) {
            Intent intent = new Intent(context14, OfflineClassesActivity.class);
            intent.putExtra("ExaminationContent_Transmit", examinationContent);
            context14.startActivity(intent);
        }
    }

    private void loadQuestionnaireCount() {
        RequestParams params = new RequestParams();
        // The ids travel as request parameters on the GET, not in the URL builder.
        params.put("itemId", User.getInstance().getProjectID(context14));
        params.put("classId", User.getInstance().getClassID(context14));
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context14));
        String url = ApiUrls.getInstance().getQuestionnaireCountUrl(context14);

        httpClient.get(url, params, new ResponseHandler() {

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] body) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    if (isRefreshing(ProjectActivity.this)) {
                        setCompletedRequests(ProjectActivity.this, getCompletedRequests(ProjectActivity.this) + 1);
                        if (getCompletedRequests(ProjectActivity.this) == 4) {
                            setRefreshing(ProjectActivity.this, false);
                            setCompletedRequests(ProjectActivity.this, 0);
                        }
                    }

                    // This callback also counts toward finishing a refresh. The count only decides
                    // whether the questionnaire entry appears in the popup menu.
                    String bodyResult = new String(body);
                    // A null bean or null data leaves the previous count in place, so the
                    // questionnaire row keeps its last visibility.
                    WjxCountBean wjxCountBean = JsonUtils.fromJson(bodyResult, WjxCountBean.class);
                    if (wjxCountBean != null) {
                        WjxCountBean.DataDTO data = wjxCountBean.getData();
                        if (data != null) {
                            int count = data.getCount();
                            setQuestionnaireCount(ProjectActivity.this, count);
                        }

                    }


                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // This path touches no views. It only logs the error and counts toward ending the
                // refresh.
                LogUtils2.e("TAG", "onFailure-----" + error);
                if (isRefreshing(ProjectActivity.this)) {
                    setCompletedRequests(ProjectActivity.this, getCompletedRequests(ProjectActivity.this) + 1);
                    if (getCompletedRequests(ProjectActivity.this) == 4) {
                        setRefreshing(ProjectActivity.this, false);
                        setCompletedRequests(ProjectActivity.this, 0);
                    }
                }
            }
        });
    }


    private void checkAttestation() {
        // Cleared before the request, so the gate with infoLoaded waits for this answer.
        attested = false;
        RequestParams params = new RequestParams();
        params.add("projectId", "" + User.getInstance().getProjectID(context14));
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = ApiUrls.getInstance().projectAttestUrl(this);

        httpClient.get(url, params, new ResponseHandler() {

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] body) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    String response = new String(body);
                    ProjectAttestBean attestBean = JsonUtils.fromJson(response, ProjectAttestBean.class);
                    if (attestBean != null) {
                        if (attestBean.isSuccess()) {
                            int isAttest = attestBean.getData().getIsAttest();
                            // isAttest 0 shows the certification prompt. Confirming opens the
                            // certification screen for this project and org, and closing leaves
                            // this screen through onBackPressed. No notices are requested on this
                            // path.
                            if (isAttest == 0) {
                                CertificationPrompt.getInstance().show(ProjectActivity.this, new CertificationPrompt.Callback() {
                                    @Override
                                    public void onConfirm() {
                                        CertificationActivity.Companion.launch(ProjectActivity.this, 0, getOrgId(ProjectActivity.this), "", "" + projectId, 2);
                                    }

                                    @Override
                                    public void close() {
                                        onBackPressed();
                                    }
                                });
                            } else {
                                attested = true;
                                // Both flags true means project info has also arrived. attested is
                                // cleared so the next project-info response cannot trigger the
                                // request on its own.
                                if (isAttested(ProjectActivity.this) && isInfoLoaded(ProjectActivity.this)) {
                                    attested = false;
                                    loadMandatoryNoticeRecordsOf(ProjectActivity.this);

                                }
                            }
                        }
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try{
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                }catch (Exception e){

                }
            }
        });
    }

    private void loadMandatoryNoticeRecords() {
        // The project id is appended to the notice URL and also passed to the view model
        // separately.
        String url = ApiUrls.getInstance().projectMandatoryNoticeUrl(this) + projectId;
        mandatoryNoticeViewModel.requestProjectMandatoryNotice(url, projectId);
    }

    private void showMandatoryNoticePage(List<ProjectMandatoryNoticeData> notices, int index) {

        // Posted so the scroll reset runs after the new page is laid out. It is queued even for a
        // negative index, which returns below.
        mnScrollView.post(new Runnable() {
            @Override
            public void run() {
                getMnScrollView(ProjectActivity.this).scrollTo(0, 0);
            }
        });

        mnScrollView.setVerticalScrollBarEnabled(false);
        mnScrollView.setHorizontalScrollBarEnabled(false);

        if (index < 0) {
            return;
        }

        if (notices.size() > index) {
            String next;
            // The last page's label reads "read, close" and earlier pages read "read, view next".
            // A countdown shows the same label with a seconds suffix.
            if (notices.size() == index + 1) {
                next = "已阅，关闭";
            } else {
                next = "已阅，查看下一篇";
            }

            if (index > 0) {
                mnPreviousButton.setVisibility(View.VISIBLE);
            } else {
                mnPreviousButton.setVisibility(View.GONE);
            }

            ProjectMandatoryNoticeData notice = notices.get(index);
            // Only an unviewed notice with a non-zero duration locks Next. The previous timer is
            // cancelled first so it stops updating the button. Each tick disables Next and appends
            // "（Ns）", and the finish callback re-enables it with the plain label.
            if (!notice.getViewed() && notice.getDuration() != 0) {
                CountdownUtil.INSTANCE.cancel();
                CountdownUtil.INSTANCE.countSeconds(this, notice.getDuration(), (seconds) -> {
                    mnNextButton.setEnabled(false);
                    mnNextButton.setText(String.format(next + "（%ds）", seconds));
                    return null;
                }, () -> {
                    mnNextButton.setEnabled(true);
                    mnNextButton.setText(next);
                    return null;
                });
            } else {
                mnNextButton.setEnabled(true);
                mnNextButton.setText(next);
            }
            // Example: the second of three notices shows "(2/3)"; a single notice shows no
            // counter.
            if (notices.size() > 1) {
                mnTitleNumberText.setVisibility(View.VISIBLE);
                mnTitleNumberText.setText("(" + (index + 1) + "/" + notices.size() + ")");
            } else {
                mnTitleNumberText.setVisibility(View.GONE);
            }

            mnNameText.setText(notice.getName());
            String fileId = notice.getFileId();
            if (fileId != null && !fileId.isEmpty()) {
                mnAttachmentLayout.setVisibility(View.VISIBLE);
                mnAttachmentText.setText(notice.getFileName());
            } else {
                mnAttachmentLayout.setVisibility(View.GONE);
            }

            // Set again on every page, so the listener captures that page's fileId.
            mnAttachmentText.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if (fileId != null && !fileId.isEmpty()) {
                        String account = User.getInstance().getAccount(ProjectActivity.this);
                        String id = User.getInstance().getId(ProjectActivity.this);
                        // The user's id and account, joined by '#', are encrypted and passed into
                        // the download URL. A failure while encrypting or opening only prints the
                        // stack trace.
                        String t = id + "#" + account;
                        String en = null;
                        try {
                            en = Encryptor.encrypt(t, "<ENCRYPTION_KEY>");
                            String url = ApiUrls.getInstance().getFileDownloadUrl(ProjectActivity.this, fileId, en);
                            CommonUtils.getInstance().openFile(ProjectActivity.this, url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // "文件不存在" tells the user that the file does not exist.
                        CommonUtils.showToast(ProjectActivity.this, "文件不存在");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Replaced on every page. At full progress the image-resizing script is sent twice,
            // once through the WebView's loadUrl and once through JSHookAop.
            mnWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView webView, int newProgress) {
                    // Once loaded, scale images down to the page width
                    if (newProgress == 100) {
                        webView.loadUrl("javascript:(function() { "
                                + "var imgs = document.getElementsByTagName('img'); "
                                + "for (var i = 0; i < imgs.length; i++) { "
                                + "imgs[i].style.maxWidth = '100%'; "
                                + "imgs[i].style.height = 'auto'; "
                                + "} "
                                + "})()");
                        JSHookAop.loadUrl(webView, "javascript:(function() { "
                                + "var imgs = document.getElementsByTagName('img'); "
                                + "for (var i = 0; i < imgs.length; i++) { "
                                + "imgs[i].style.maxWidth = '100%'; "
                                + "imgs[i].style.height = 'auto'; "
                                + "} "
                                + "})()");
                    }
                }
            });
            // Pinch zoom is allowed while the on-screen zoom buttons stay hidden.
            WebSettings webSettings = mnWebView.getSettings();
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            String content = notice.getContent();
            // Loads the notice's HTML with a null base URL, which WebView treats as about:blank.
            // It is also passed to JSHookAop with the same arguments.
            mnWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
            JSHookAop.loadDataWithBaseURL(mnWebView, null, content, "text/html", "UTF-8", null);
        }
    }


    /**
     * Any dialog still open is dismissed before a new one is built. The style picks the title: "1"
     * uses the class-name title, "2" the update-rules title with the content formatted into its
     * template, and "3" the breakthrough-mode title. Any other or empty style keeps the layout's
     * default texts.
     */
    public void showRulesDialog(final Context context, String content, String style) {

        if (rulesDialog != null) {
            rulesDialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(context);
        View descView = LayoutInflater.from(context).inflate(R.layout.dialog_update_rules_layout, null);

        TextView dialogNameText = descView.findViewById(R.id.tv_dialog_name);
        TextView dialogContentText = descView.findViewById(R.id.tv_dialog_content);

        if (!CommonUtils.isEmptyString(style)) {
            switch (style) {
                case "1":

                    dialogNameText.setText(context.getString(R.string.join_in_class));
                    dialogContentText.setText(content);
                    break;
                case "2":

                    dialogNameText.setText(context.getString(R.string.pdate_rules_name));
                    dialogContentText.setText(String.format(context.getString(R.string.pdate_rules_content), content));
                    break;
                case "3":

                    dialogNameText.setText(context.getString(R.string.breakthrough_mode));
                    dialogContentText.setText(content);
                    break;
            }
        }
        dialogBuilder.setCustomView(descView);
        dialogBuilder.setPositiveButton(context.getString(R.string.knows), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        // A touch outside does not close this dialog; its positive button does.
        rulesDialog = dialogBuilder.create(1);
        rulesDialog.setCanceledOnTouchOutside(false);
        rulesDialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the popup menu when the screen stops; the next menu tap builds a new one
        // anyway.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the marquee and stops the certificate animator, so its listener cannot open a
        // screen after destruction. Then this activity leaves the application's list, and the
        // lifecycle observer is detached.
        latestOperaMarquee.release();
        if (progressAnimator != null) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }
        ((MyApplication) getApplication()).removeActivityByClass(ProjectActivity.class);
        getLifecycle().removeObserver(lifecycleObserver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // A rapid second tap is ignored but still reported to click tracking, as every path
        // through this method is.
        if (DoubleClickGuard.isDoubleClick()) {
         SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;

            case R.id.ll_back_to_top:
                // scrollListBy moves the list by pixels. The loop repeats until onScroll reports
                // row 0 as first visible, and one more scroll brings that row's top into view.
                while (firstVisiblePosition != 0) {
                    expandableListView.scrollListBy(-Integer.MAX_VALUE);
                }
                expandableListView.scrollListBy(-Integer.MAX_VALUE);
                backToTopLayout.setVisibility(View.GONE);
                break;
            case R.id.tvNotify:
                Intent noticeIntent = new Intent(this, NoticeBulletinListActivity.class);
                noticeIntent.putExtra("orgId", orgId);
                noticeIntent.putExtra("notice_from_firstPage", 6);
                startActivity(noticeIntent);
                break;
            case R.id.ll_total_progress:
                // Both progress-layout copies show the update-rules dialog with the update time
                // from project info.
                showRulesDialog(context14, updateTime, "2");
                break;
            case R.id.class_name:
                showRulesDialog(context14, className, "1");
                break;
            case R.id.tvGeadMenu:
                // The menu opens only once a project id is known.
                if (projectId != 0) {
                    showPopupMenu(menuText);
                }
                break;
            case R.id.tvStudentgroup:{
                Intent intent = new Intent(this, StudentGroupHtml5Activity.class);
                intent.putExtra("Events", R.string.classmate_group);
                // The Events extra carries the string resource id, not the text.
                intent.putExtra("classID", User.getInstance().getClassID(context14));
                startActivity(intent);
            }
            break;
         case R.id.bt_qh_close:{
                questionnaireView.setVisibility(View.GONE);
            }
            break;
            case R.id.bt_qh_enter:{
                questionnaireView.setVisibility(View.GONE);
            }
            break;
            case R.id.project_name:
                if (projectId != 0) {
                    Intent intent = new Intent(this, Html5CurrencyActivity.class);
                    intent.putExtra("projectID", projectId);
                    intent.putExtra("Events", R.string.project_simple_introduce);
                    startActivity(intent);
                }
                break;
            case R.id.tvPersonData:
                openCompleteInfo();
                break;

            case R.id.tvLearningfile:
                // Passes "-1" and the current showCert value through to the study-record screen.
                StudyRecordActivity.startStudyRecord(this, String.valueOf(projectId), String.valueOf(User.getInstance().getClassID(context14)), "-1", showCert);
                break;

            case R.id.tvProjectCertificate:
                showCertificateProgress();
                break;
            case R.id.tvProjectQuestionnaire: {
                Intent intent = new Intent(this, QuestionnaireListActivity.class);
                intent.putExtra("projectId", String.valueOf(projectId));
                intent.putExtra("classID", String.valueOf(User.getInstance().getClassID(context14)));
                startActivity(intent);
            }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    private void showCertificateProgress() {
        // Math.random() lies in [0,1), so the duration is 1 to 19 seconds; 0.5, for example, gives
        // 10. The animator then runs from 0 to 100 over that many seconds.
        int duration = (int) (Math.random() * 19 + 1);
        if (progressAnimator == null) {
            progressAnimator = new ValueAnimator();
        }
        if (progressDialog2 == null)
        {
            progressDialog2 =  ProgressDialog.newInstance();
        }

        progressDialog2.show(getSupportFragmentManager(), "UpdateProgressDialog");

        // Old listeners are removed first, so repeated runs do not reach 100 twice and launch the
        // certificate screen twice.
        progressAnimator.removeAllUpdateListeners();
        ValueAnimator.AnimatorUpdateListener upListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animatedValue = (int) valueAnimator.getAnimatedValue();
                LogUtils2.e("joinExam", "animatedValue----" + animatedValue);

                if(getProgressDialog(ProjectActivity.this)!=null) {
                    getProgressDialog(ProjectActivity.this).setProgress(animatedValue);
                    getProgressDialog(ProjectActivity.this).setMessage("正在进入证书服务");
                }
                // The last frame is exactly 100. It closes the dialog with
                // dismissAllowingStateLoss, which goes through even after state is saved, and
                // opens the certificate screen.
                if (animatedValue==100)
                {
                    if(getProgressDialog(ProjectActivity.this)!=null)
                        getProgressDialog(ProjectActivity.this).dismissAllowingStateLoss();
                    ProjectCertificationActivity.Companion.launch(ProjectActivity.this, String.valueOf(getProjectId(ProjectActivity.this)), String.valueOf(User.getInstance().getClassID(ProjectActivity.this)));
                }
            }
        };
        progressAnimator.addUpdateListener(upListener);
        progressAnimator.setIntValues(0, 100);
        progressAnimator.setDuration(duration * 1000);
        progressAnimator.start();

    }

    /**
     * fillState 1 passes 3 as the last argument, and any other value passes 1; the other arguments
     * are the same.
     */
    private void openCompleteInfo() {
        if (fillState == 1) {
            CompleteInfoActivity.Companion.start(this, "" + projectId, 3, 2, 3);
        } else {
            CompleteInfoActivity.Companion.start(this, "" + projectId, 3, 2, 1);
        }
    }

    /**
     * Builds a new focusable popup on every open and points its rows at this activity's onClick.
     * The certificate row hides when showCert is 1, and the questionnaire row shows only for a
     * positive count from loadQuestionnaireCount.
     */
    private void showPopupMenu(TextView mTopFoldTextTV) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupWindow_view = inflater.inflate(R.layout.live_public_popuwindow, null, false);
        popupWindow = new PopupWindow(popupWindow_view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        personDataText = popupWindow_view.findViewById(R.id.tvPersonData);
        learningFileText = popupWindow_view.findViewById(R.id.tvLearningfile);
        projectCertificateText = popupWindow_view.findViewById(R.id.tvProjectCertificate);
        projectQuestionnaireText = popupWindow_view.findViewById(R.id.tvProjectQuestionnaire);
        learningFileView = popupWindow_view.findViewById(R.id.viewLearningfile);
        projectCertificateView = popupWindow_view.findViewById(R.id.viewProjectCertificate);
        projectQuestionnaireView = popupWindow_view.findViewById(R.id.viewProjectQuestionnaire);
        //showAsDropDown会把里面的view作为参照物，所以要相对父布局有一个偏移量
        popupWindow.showAsDropDown(mTopFoldTextTV, -270, 0, Gravity.BOTTOM);
        personDataText.setOnClickListener(this);
        learningFileText.setOnClickListener(this);
        projectCertificateText.setOnClickListener(this);
        projectQuestionnaireText.setOnClickListener(this);
        if (showCert==1){
            projectCertificateText.setVisibility(View.GONE);
            projectCertificateView.setVisibility(View.GONE);
        }
        else {
            projectCertificateText.setVisibility(View.VISIBLE);
            projectCertificateView.setVisibility(View.VISIBLE);
        }
        if (questionnaireCount>0){
            projectQuestionnaireText.setVisibility(View.VISIBLE);
            projectQuestionnaireView.setVisibility(View.VISIBLE);
        }
        else {
            projectQuestionnaireText.setVisibility(View.GONE);
            projectQuestionnaireView.setVisibility(View.GONE);
        }
    }

    private void updateWaveProgress(int studyPct) {
        setWaveProgressValue(studyPct);
    }

    /**
     * A percentage of 0 leaves the wave untouched. Otherwise the header wave receives the value
     * along with the header rest-flow text view, and gets the two picker colours.
     */
    private void setWaveProgressValue(int studyPct) {
        int startColor = getResources().getColor(R.color.pickerview_timebtn_nor);
        int endColor = getResources().getColor(R.color.pickerview_timebtn_pre);
        if (studyPct != 0) {
            headerWaveProgress.setValue(studyPct, headerRestFlowText);
            headerWaveProgress.setWaveColor(startColor, endColor);
        }
    }

    private void updateNoticeIconState(int messageState) {
        setNoticeIconBackground(messageState);
    }

    /**
     * Values other than 0 and 1 keep the current background. The two icon resources come from
     * fields that onScrollChanged switches between white and black sets.
     */
    private void setNoticeIconBackground(int messageState) {
        if (messageState == 0) {
            notifyText.setBackgroundResource(getNewNoticeIcon());
        } else if (messageState == 1) {
            notifyText.setBackgroundResource(getNotifyIcon());
        }
    }

    private int getNotifyIcon() {
        return notifyIconRes;
    }

    private int getNewNoticeIcon() {
        return newNoticeIconRes;
    }

    /**
     * Splits the scroll offset into three bands. At 0 or less the title bar is transparent with
     * white icons. Inside the title-bar height it fades to white. Past that it is opaque white
     * with dark icons.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

        int scrollOffset = computeScrollOffset();
        if (scrollOffset <= 0) {
            // Alpha 0 makes the bar fully transparent whatever the colour channels hold.
            titleLayout.setBackgroundColor(Color.argb(0, 0x12, 0x52, 0xFF));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                );
            }
            notifyIconRes = R.drawable.icon_notify_white;
            newNoticeIconRes = R.drawable.icon_new_notice_white;
            setNoticeIconBackground(messageState);
            descBackImage.setBackgroundResource(R.drawable.back_white);
            studentGroupText.setBackgroundResource(R.drawable.icon_classmate_group_white);
            menuText.setBackgroundResource(R.drawable.icon_more_white);
        } else if (scrollOffset > 0 && scrollOffset < titleBarHeight) {
            // Fade the title bar in while the header scrolls away
            float percent = (float) scrollOffset / titleBarHeight;
            // Example: titleBarHeight 450 and an offset of 225 give percent 0.5 and alpha 127.
            int alpha = (int) (percent * 255);
            titleLayout.setBackgroundColor(Color.argb(alpha, 0xFF, 0xFF, 0xFF));
        } else {
            titleLayout.setBackground(getResources().getDrawable(R.color.white));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The light-status-bar flag switches the status icons to dark to suit the white
                // bar; LAYOUT_STABLE is not set in this band.
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                );
            }
            notifyIconRes = R.drawable.icon_notify_black;
            newNoticeIconRes = R.drawable.icon_new_notice_black;
            setNoticeIconBackground(messageState);
            // The wave is re-applied in this band as well, with the last known study percentage.
            setWaveProgressValue(studyPct);
            descBackImage.setBackgroundResource(R.drawable.back_black);
            studentGroupText.setBackgroundResource(R.drawable.icon_classmate_group_black);
            menuText.setBackgroundResource(R.drawable.icon_more_black);
            // Example: offset 1000 on a 2340 px screen gives 1900, so the button hides.
            int height = scrollOffset + 900;
            if (height > screenHeightPx) {
                backToTopLayout.setVisibility(View.VISIBLE);
            } else {
                backToTopLayout.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Estimates the scrolled pixels from the first visible child: its hidden top part, plus
     * firstVisiblePosition rows of that child's height, plus a fixed 1100 once row 0 is no longer
     * first. Example: row 0 with top -200 gives 200; row 3 with height 300 and top -50 gives 50 +
     * 900 + 1100 = 2050. An empty list gives 0.
     */
    private int computeScrollOffset() {
        View c = expandableListView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        expandableListView.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight() + (firstVisiblePosition == 0 ? 0 : 1100);
    }

    /**
     * Creates the dialog on first use and reuses it afterwards. hideLoadingDialog expects this to
     * have run first, as it does in the stage lazy-load path.
     */
    public void showLoadingDialog() {
        if (loadingDialog4 == null) {
            loadingDialog4 = new LoadingProgressBar(this, R.style.custom_dialog_style);
        }

        loadingDialog4.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog4.isShowing()) {
            loadingDialog4.dismiss();
        }
    }

    private void hideViewWithAnimation(View view) {
        // Slides the view down by its own height over 500 ms and only then sets it GONE, so the
        // slide stays visible while it runs.
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f, view.getHeight());
        moveAnimator.setDuration(500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(moveAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    /**
     * Static bridge that the response callbacks use to reach the private notice request.
     */
    public static void loadMandatoryNoticeRecordsOf( ProjectActivity activity) {
        activity.loadMandatoryNoticeRecords();
    }

    /**
     * These accessors read or write this activity's fields for the anonymous callbacks above.
     */
    private ProgressDialog getProgressDialog(ProjectActivity activity) {
        return activity.progressDialog2;
    }

    private static RelativeLayout getLatestOperaLayout(ProjectActivity activity) {
        return activity.latestOperaLayout;
    }

    private View getMandatoryNoticeView() {
        return mandatoryNoticeView;
    }

    private ReadRecordsViewModel getReadRecordsViewModel() {
        return readRecordsViewModel;
    }

    private static CompleteInfoViewModel getCompleteInfoViewModel(ProjectActivity activity) {
        return activity.completeInfoViewModel;
    }

    private static boolean isInfoLoaded(ProjectActivity activity) {
        return activity.infoLoaded;
    }

    private static boolean isAttested(ProjectActivity activity) {
        return activity.attested;
    }

    private static ScrollView getMnScrollView(ProjectActivity activity) {
        return activity.mnScrollView;
    }

    private static ProjectSignInUtils getSignInUtils(ProjectActivity activity) {
        return activity.signInUtils;
    }

    private static boolean isRefreshing(ProjectActivity activity) {
        return activity.refreshing;
    }

    private static RelativeLayout getHeaderLatestOperaLayout(ProjectActivity activity) {
        return activity.headerLatestOperaLayout;
    }

    private static MarqueeView getLatestOperaMarquee(ProjectActivity activity) {
        return activity.latestOperaMarquee;
    }

    private static int getScreenWidthDp(ProjectActivity activity) {
        return activity.screenWidthDp;
    }

    /**
     * Computes a fresh estimate on each call instead of reading a stored value.
     */
    private static int getScrollOffset(ProjectActivity activity) {
        return activity.computeScrollOffset();
    }

    private static int getScreenHeightPx(ProjectActivity activity) {
        return activity.screenHeightPx;
    }

    private static LinearLayout getBackToTopLayout(ProjectActivity activity) {
        return activity.backToTopLayout;
    }

    private static StageExpandableAdapter getStageAdapter(ProjectActivity activity) {
        return activity.stageAdapter;
    }

    private static ElvViewForScrollView getExpandableListView(ProjectActivity activity) {
        return activity.expandableListView;
    }

    private static TextView getStageNumTextView(ProjectActivity activity) {
        return activity.stageNumTextView;
    }

    private static View getProjectTopView(ProjectActivity activity) {
        return activity.projectTopView;
    }

    private static TextView getStageNoDataText(ProjectActivity activity) {
        return activity.stageNoDataText;
    }

    private static int getCompletedRequests(ProjectActivity activity) {
        return activity.completedRequests;
    }

    private static long getProjectId(ProjectActivity activity) {
        return activity.projectId;
    }

    private static int getStudyPct(ProjectActivity activity) {
        return activity.studyPct;
    }

    private String getClassName(ProjectActivity projectActivity) {
        return projectActivity.className;
    }

    private String getOrgId(ProjectActivity projectActivity) {
        return projectActivity.orgId;
    }

    /**
     * Returns context14, which onCreate sets to this activity.
     */
    private static Context getActivityContext(ProjectActivity activity) {
        return activity.context14;
    }
    private static String getIdCard2(ProjectActivity projectActivity) {
        return projectActivity.idCard;
    }
    private static String getRealName2(ProjectActivity projectActivity) {
        return projectActivity.realName;
    }

    private static int getAttestState2(ProjectActivity projectActivity) {
        return projectActivity.attestState;
    }

    private static int getMessageState(ProjectActivity activity) {
        return activity.messageState;
    }

    /**
     * The setters return the value they store, which callers ignore.
     */
    private static boolean setRefreshing(ProjectActivity activity, boolean b) {
        activity.refreshing = b;
        return b;
    }

    private static int setCompletedRequests(ProjectActivity activity, int values) {
        activity.completedRequests = values;
        return values;
    }

    private static int setQuestionnaireCount(ProjectActivity activity, int values) {
        activity.questionnaireCount = values;
        return values;
    }

    private static void openStageContentOf(ProjectActivity activity, ProjectStage projectStage, ExaminationContent examinationContent) {
        activity.openStageContent(projectStage,examinationContent);
    }

    private static void showLoading5(ProjectActivity activity) {
        activity.showLoadingDialog();
    }
    private static void hideLoading2(ProjectActivity activity) {
        activity.hideLoadingDialog();
    }
    /**
     * Called from the list's onScroll, so the stored position tracks the first visible row, header
     * included.
     */
    private static int setFirstVisiblePosition(ProjectActivity activity,int value) {
         activity.firstVisiblePosition = value;
         return value;
    }
    private static void updateNoticeIconState(ProjectActivity activity, int value) {
        activity.updateNoticeIconState(value);
    }
    private static void updateWaveProgress(ProjectActivity activity, int value) {
        activity.updateWaveProgress(value);
    }
    /**
     * Each call adds another one-shot layout listener that re-measures titleBarHeight.
     */
    private static void registerLayoutListenerFor(ProjectActivity activity) {
        activity.registerLayoutListener();
    }


}
