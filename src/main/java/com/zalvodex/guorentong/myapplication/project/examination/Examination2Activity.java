/*
 * Shows a paginated list of the user's exams for one project item and routes each tap to viewing
 * an answer sheet, viewing a score, or entering an exam. Loading is chained: a study-progress
 * request fills the header and progress views and sets progressState, and only then does
 * ExamListViewModel fetch the list, whose LiveData result is pushed into the intermediary and
 * adapter. Entering an exam goes through gates in order: the PC-only flag, the on-site exam flag,
 * the restriction period, the instructions bottom sheet (resumed by an EventBus event of type 61),
 * a confirm dialog, a random 1 to 19 second progress dialog, and then a facial-state check. That
 * check either opens ExaminationDescV2Activity directly or runs face verification first. The
 * fields currentExam, verifyType, submitting and faceVerifying carry state between these
 * asynchronous steps, and the single field dialog holds whichever modal dialog was built last.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.AliTokenResponseBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.CheckFacialResultResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CreateByTjzjResponseBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.ExamListResponseDataX;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ExaminationListBean;
import com.zalvodex.guorentong.myapplication.bean.StudyPeriodResponseBean;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.UserFacialStateResponseBean;
import com.zalvodex.guorentong.myapplication.bean.UserFacialStateResponseData;
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver;
import com.zalvodex.guorentong.myapplication.project.CreateByTjzjViewModel;
import com.zalvodex.guorentong.myapplication.project.mandatoryNotice.StudyPeriodViewModel;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.util.FaceRecognizedUtils;
import com.zalvodex.guorentong.myapplication.util.ProgressDialog;
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserverAdapter;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.ExaminationBottomSheetDialogFragment2;

import app.api.ApiResponse;
import app.api.HttpClientManager;
import app.comment.CommentCallback;
import app.comment.CommentHttpClient;
import app.comment.HomeworkDialogManager;
import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;
import app.util.LogUtils2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 我的考试
 */
@BindEventBus
public class Examination2Activity extends BaseLoadingActivity implements View.OnClickListener {

    public static final int STATE_NOT_STARTED = 1;
    public static final int STATE_STARTED = 2;
    /**
     * 考试
     */
    public static final int TYPE_EXAM = 0;
    /**
     * 重考
     */
    public static final int TYPE_RETAKE = 1;
    /**
     * 补考
     */
    public static final int TYPE_MAKEUP = 2;
    public static final int STATE_FINISHED = 3;
    public static final int STATE_PASSED = 4;
    public static final int STATE_FAILED = 5;
    public static final int STATE_CANCELLED = 5;

    @BindView(R.id.pb_rate)
    public CustomProgressBar pbRate;
    @BindView(R.id.tv_require)
    public TextView tvRequire;
    @BindView(R.id.tv_finish)
    public TextView tvFinish;
    @BindView(R.id.tv_achieve)
    public TextView tvAchieve;
    /**
     * 通用弹窗
     */
    public CustomBVideoDialog dialog;
    /**
     * 通用弹窗的构建器
     */
    public CustomBVideoDialog.Builder dialogBuilder;
    /**
     * 提示弹窗
     */
    public CustomBVideoDialog promptDialog;
    /**
     * 提示弹窗构建器
     */
    public CustomBVideoDialog.Builder promptDialogBuilder;
    /**
     * 是否只允许在PC端学习
     */
    public boolean pcOnly = false;
    /**
     * 网络请求客户端
     */
    public AsyncHttpClient httpClient4;
    /**
     * 进入考试前弹出的进度框
     */
    public ProgressDialog progressDialog4;
    /**
     * 人脸验证模块的ViewModel
     */
    public ExamFaceRecognizedViewModel faceRecognizedViewModel;

    /**
     * 控制进度的动画
     */
    public ValueAnimator progressAnimator;

    /**
     * 当前正在考试的对象
     */
    public ExamListResponseDataX currentExam;

    /**
     * 当前正在考试的验证类型(考试、重考、补考)
     */
    public int verifyType;

    /**
     * 项目id
     */
    public String projectId;

    /**
     * 是否正在请求人脸状态
     */
    public boolean submitting = false;

    /**
     * 项目类型
     */
    public String itemType;

    // 加载更多相关变量
    // 总个数
    public int totalCount;
    // 分页索引
    public int pageNo = 1;
    /**
     * Set to true just before a next-page request; while true, the scroll listener will not start
     * another page load. Only hideFooterView sets it back to false.
     */
    public boolean loadingMore = false;
    public boolean autoLoad = true;
    // Item编号
    public String segmentId;
    // 当前活动id
    public String itemId2;
    // Item名称
    public String title;
    /**
     * Header text built from title with the item_title format; it is rebuilt both in initView and
     * after each successful progress response.
     */
    public String examTitle;
    // 现场考试
    public int centralizationExam;

    /**
     * Wraps intermediary and adds the footer view, so its positions count headers, content and
     * footer together; isListNotFullyVisible and the scroll listener rely on those counts.
     */
    public RecyclerViewHeaderFooterAdapter adapter;
    /**
     * 列表尾部布局
     */
    public View footerView;
    /**
     * These footer views come from initFooterView and stay null until it runs, so every footer
     * helper checks them for null.
     */
    public RelativeLayout footerLayout;
    public TextView footerMessage;
    public ProgressBar footerProgress;
    public LinearLayoutManager layoutManager;
    /**
     * Holds the exam items and the progress mode, and forwards item clicks to the listener set in
     * bindListeners; refreshExamList hands it the current examList.
     */
    public Examination2Intermediary intermediary;
    /**
     * 班级id
     */
    public String classId;
    /**
     * 考试列表数据
     */
    public List<ExamListResponseDataX> examList = new ArrayList<>();
    @BindView(R.id.rv_discuss)
    public RecyclerView rvExamination;
    /**
     * 进度状态
     */
    public int progressState;

    /**
     * 模块ViewModel
     */
    public ExamListViewModel examListViewModel;
    /**
     * 人脸识别工具包
     */
    public FaceRecognizedUtils faceRecognizedUtils;
    /**
     * 页面生命周期监听器
     */
    public FullLifecycleObserverAdapter lifecycleObserver;

    /**
     * 是否正在进行人脸验证
     */
    public boolean faceVerifying = false;

    //考前公示信息
    public ExamListResponseDataX pendingExam;
    //考前公示类型
    public int pendingExamType = -1;

    /**
     * Set to true by the study-period result observer on a code 3005 failure and back to false by
     * the raw study-period observer; while true, handleExamEntry shows a prompt instead of the
     * instructions sheet.
     */
    public boolean inRestrictionPeriod = false;

    /**
     * Message from the 3005 response; handleExamEntry appends it to the restriction-period prompt.
     */
    public String restrictionText;
    public StudyPeriodViewModel studyPeriodViewModel;
    /**
     * Its result sets pcOnly when the server answers "1"; the request is sent once from initData.
     */
    public CreateByTjzjViewModel createByTjzjViewModel;

    @BindView(R.id.iv_attention)
    public ImageView ivAttention;
    /**
     * 加载策略
     */
    public BaseObserver.LOADING_STYLE loadingStyle;

    public ExaminationListBean examinationListBean;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_communication_discuss;
    }

    public ImageView ivRightIcon;

    public ImageView ivLeftIcon;
    @BindView(R.id.tv_empty)
    public TextView mTvEmpty;


    @Override
    public int getHeadLayoutId() {
        return R.layout.activity_course_header;
    }

    /**
     * Retry from the network-error view uses type 7, so the full-screen loading layout is shown
     * again.
     */
    @Override
    public void onNetRefreshClick(View view) {
        super.onNetRefreshClick(view);
        reloadExamList(7);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        onBackPressed();
    }

    /**
     * Pull-to-refresh uses type 8, which stops the refresh spinner on failure and requests the
     * list without a loading layout.
     */
    @Override
    public void onRefreshData() {
        super.onRefreshData();
        reloadExamList(8);
    }

    /**
     * 刷新列表
     *
     * @param actionType 7 点击加载，8 下拉刷新，9 加载更多
     */
    private void reloadExamList(int actionType) {
        // Every reload resets paging to the first page, then goes through the progress request,
        // because the list request needs the progressState that request returns.
        pageNo = 1;
        requestStudyProgress(actionType);
    }

    /**
     * Last parsed progress response, kept so onClick can open the tips dialog later; it is null
     * until the first response arrives, and onClick checks each nested level before use.
     */
    public StudyProgressBean studyProgress;

    /**
     * 获取数据（课程概况 标题 总目标）
     *
     * @param requestType
     */
    private void requestStudyProgress(final int requestType) {
        // Only the explicit reload (type 7) shows the full-screen loading view; pull-to-refresh
        // and paging keep the current list on screen.
        if(requestType == 7){
            showLoading();
        }
        // A new client is built on every call, allowing up to 3 retries and a 20000 ms timeout.
        httpClient4 = HttpClientManager.getInstance(this).createClient();
        httpClient4.setMaxRetriesAndTimeout(3, 20000);
        HomeworkDialogManager.getInstance().dismissDialog();
        // itemType and itemId2 are parsed with Long.valueOf, so both must hold decimal numbers;
        // otherwise a NumberFormatException is thrown before the request is sent.
        CommentHttpClient.getInstance().fetchComments(this, httpClient4, Long.valueOf(itemType), Long.valueOf(itemId2), new CommentCallback() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // The callback may come back after the user has left; touching views of a
                // finishing or destroyed activity is skipped.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    // Only pull-to-refresh started the spinner, so only that request type stops it
                    // here.
                    if(requestType == 8){
                        stopRefreshing();
                    }

                    // The error body is parsed as a BaseBean. A null body or bad JSON throws and
                    // falls into the catch below, which gives the same network-error and footer
                    // handling as a body without a message.
                    String error = new String(bytes);
                    LogUtils2.e("examination", "remoteProgressfail--" + error);
                    BaseBean baseBean = JsonUtils.fromJson(error, BaseBean.class);
                    // A server message is shown in the empty view, with saveLayout hidden. With no
                    // message, the network-error view replaces the page, except during paging
                    // (type 9), where only the footer is hidden so the list already loaded stays
                    // visible.
                    if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                        showEmptyView();
                        errorTextView.setText(baseBean.getMessage());
                        saveLayout.setVisibility(View.GONE);
                    } else {
                        if (requestType != 9) {
                            showNetworkError();
                        }
                        hideFooterView();
                    }
                } catch (Exception e) {
                    LogUtils2.e("examination", "remoteProgressfail--" + "arg0--" + i);
                    LogUtils2.e("examination", "remoteProgressfail--" + "arg3--" + throwable.getMessage().toString());
                    if (requestType != 9) {
                        showNetworkError();
                    }
                    hideFooterView();
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    String error = new String(bytes);
                    LogUtils2.e("examination", "remoteProgress--" + error);
                    Gson gson = new Gson();
                    // Parsed from the success body; a null body, bad JSON or a missing data level
                    // throws and lands in the catch, which only hides the loading view.
                    studyProgress = gson.fromJson(error, StudyProgressBean.class);
                    if (studyProgress.isSuccess()) {
                        title = studyProgress.getData().getData().getTitle();
                        // A value of 1 here later makes handleExamEntry show the no-permission
                        // dialog instead of starting an exam.
                        centralizationExam = studyProgress.getData().getData().getCentralizationExam();
                        if (!CommonUtils.isEmpty(title)) {
                            examTitle = String.format(getString(R.string.item_title), title);
                            titleView.setText(examTitle);
                        } else {
                            titleView.setText(getString(R.string.course_title_exam));
                        }
                        studyProgress.getData().getData().getUserPercentage();
                        // The attention icon is only made visible here, never hidden, so it stays
                        // once the user's score flag has been true.
                        if(User.getInstance().getShowScoreFlag(Examination2Activity.this)){
                            ivAttention.setVisibility(View.VISIBLE);
                        }
                        // progressState feeds both the intermediary mode and the next list
                        // request, so it must be set before both calls.
                        progressState = studyProgress.getData().getData().getProgressState();
                        HomeworkDialogManager.getInstance().updateProgressViews(Examination2Activity.this,
                                studyProgress.getData().getData(),
                                itemType,
                                tvRequire,
                                tvFinish,
                                tvAchieve,
                                pbRate,
                                tvRate
                        );
                        intermediary.setMode(progressState);
                        // The list request is chained here and keeps the same request type, so its
                        // loading style matches the reload that started it.
                        requestExamList(requestType);
                    } else {
                        hideLoading();
                    }
                } catch (Exception e) {
                    hideLoading();
                }
            }
        });
    }
    @BindView(R.id.tv_rate)
    public TextView tvRate;
    /**
     * 更新考试列表
     */
    private void refreshExamList() {
        // Passes the current list to the intermediary and redraws the whole adapter; the list is
        // not diffed.
        if (null != examList) {
            intermediary.setItems(examList);
            adapter.notifyDataSetChanged();
        } else {
            showErrorView();
        }
    }


    private void loadNextPage() {
        // Moves the page index forward, shows the loading footer, and requests with type 9, so no
        // loading layout covers the list.
        pageNo++;
        updateFooterLoading();
        requestExamList(9);
    }

    private boolean isListNotFullyVisible() {
        // Counts rows from the first fully visible one to the last visible one. For example, with
        // first 0 and last 5 there are 6 visible rows; with totalCount 10, no header and one
        // footer there are 11 rows, so the method returns true and the footer is shown.
        int visibleCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        int totalCount = this.totalCount + adapter.getHeaderCount() + adapter.getFooterCount();
        return visibleCount != totalCount;
    }

    private void hideFooterView() {
        // Clearing loadingMore here lets the scroll listener try another page after a failure.
        loadingMore = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void updateFooterLoading() {
        if (footerLayout != null) {
            // The footer is only shown when the list overflows the screen; on a list that fits, a
            // "loading" or "no more" row would sit under a few items.
            if (isListNotFullyVisible()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.loading);
        }
        if (footerProgress != null) {
            footerProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same visibility rule as updateFooterLoading, but with the spinner hidden and the
     * no_more_data text.
     */
    private void showNoMoreFooter() {
        if (footerLayout != null) {
            if (isListNotFullyVisible()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerProgress != null) {
            footerProgress.setVisibility(View.GONE);
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.no_more_data);
        }
    }


    /**
     * Stops the pull-to-refresh spinner when a refresh layout exists.
     */
    private void hideRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 请求数据(考试列表)
     *
     * @param requestType
     */
    private void requestExamList(int requestType) {

        // Type 7 makes the view model show the layout-style loading through BaseObserver; every
        // other type loads silently.
        if(requestType == 7){
            showLoading();
            loadingStyle = BaseObserver.LOADING_STYLE.LAYOUT;
        }else{
            loadingStyle = BaseObserver.LOADING_STYLE.NONE;
        }
        // The result arrives through examListViewModel's LiveData, observed in initData, and not
        // through a return value.
        examListViewModel.requestExamList(
                ApiUrls.getInstance().projectCenterExamV2ListUrl(this),
                projectId,itemId2,classId,progressState,loadingStyle);
    }

    private void bindListeners() {
        ivAttention.setOnClickListener(this);
        // Pages are loaded when scrolling stops with the last row reached. Example: 10 content
        // rows and no header give totalItemCount 10; if the last visible position is 10 (the
        // footer) and totalCount is 25, then 10 is at least 9, 25 is more than 10, and the list is
        // not empty, so the next page is requested.
        rvExamination.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 获取可见的最后一个item的索引
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // 内容项与头部项的总数
                int totalItemCount = adapter.getContentCount() + adapter.getHeaderCount();

                // 当最后一个item可见且停止滑动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisibleItemPosition >= totalItemCount - 1 &&
                        !loadingMore &&
                        totalCount > examList.size() &&
                        examList.size() > 0) {
                    // 加载下一页数据
                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == examList.size()) {
                    // Once every row the server reported is in examList, each scroll-state change
                    // shows the "no more data" footer.
                    showNoMoreFooter();
                }
            }
        });

        intermediary.setClickListener(new Examination2Intermediary.OnExamClickListener() {
            @Override
            public void onItemClick5(View view, ExamListResponseDataX model, int position) {
                // A second tap within DoubleClickGuard's window is dropped, so one tap cannot open
                // two dialogs or activities.
                if (DoubleClickGuard.isDoubleClick()) return;
                // pcOnly comes from the server response observed in initData; while it is set, no
                // tapped view on an item does anything but show this toast.
                if(pcOnly){
                    CommonUtils.showToast(Examination2Activity.this,"不支持进入，请进入PC端进行学习（请使用带摄像头的电脑）");
                    return;
                }
                // The item's custom type is the state code that both handlers switch on; the
                // tapped view id decides which handler reads it.
                int state = model.getCustomItemType();
                switch (view.getId()) {
                    // The exam-time view shows the attempt rules (exam count, member count, resit
                    // and score modes) and opens no exam.
                    case R.id.ll_exam_time:{
                        showExamTimeDialog(model.getExamNum(), model.getMemberNum(), model.getResitMode(), model.getScoreMode());
                    }
                    break;
                    case R.id.tv_final_score:{
                        //查看成绩
                        handleViewDetailsStatus(model, state);
                    }
                    break;
                    // The title view, whose id comes from the cn.jzvd R class, is handled like the
                    // main operator button, so tapping the title also tries to enter the exam.
                    case cn.jzvd.R.id.tv_title:
                    case R.id.tv_big_operator:{
                        //进入考试
                        handleExamStatus(model, state);
                    }
                    break;
                }
            }

        });
    }

    /**
     * Maps the item's state code to the score button's action: 3 opens the answer sheet, 4 opens
     * the score, and the other listed codes show the "not allowed to look" toast. For example,
     * state 11 calls openExamDescription(model, 3) and state 20 calls openExamDescription(model,
     * 4).
     */
    private void handleViewDetailsStatus(ExamListResponseDataX model, int state) {
        switch (state) {
            case 2:
                openExamDescription(model, 4);
                break;
            case 3:
                openExamDescription(model, 3);
                break;
            case 4:
                CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 5:
                CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 6:
                openExamDescription(model, 4);
                break;
            case 7:
                CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 8:
                openExamDescription(model, 4);
                break;
            case 10:
                CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 11:
                openExamDescription(model, 3);
                break;
            case 12:
                openExamDescription(model, 4);
                break;
            case 13:
                CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 15:
            case 16:
                // States 15 and 16 open the score only when a final-score id exists; without one
                // the tap does nothing and no toast is shown.
                if (!CommonUtils.isEmpty(model.getFinalScoreId())) {
                    openExamDescription(model, 4);
                }
                break;
            case 17:
                CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 18:
                openExamDescription(model, 3);
                break;
            case 19:
                CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 20:
                openExamDescription(model, 4);
                break;
            case 23:
                CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 24:
                openExamDescription(model, 4);
                break;
            case 25:
                openExamDescription(model, 4);
                break;
            case 26:
                CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            default:
                // For codes not listed, a score is shown only when a final-score id exists and
                // viewDetailsMode is exactly 0; a null mode or any other value gives the toast,
                // and a missing score id does nothing.
                Integer model2 = model.getViewDetailsMode();
                if (!CommonUtils.isEmpty(model.getFinalScoreId())) {
                    if (model2 != null && model2 == 0) {
                        openExamDescription(model, 4);
                    } else {
                        CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                    }
                }
                break;
        }
    }

    private void showPromptDialog(String text) {
        // The prompt dialog has its own field, separate from dialog, so a restriction prompt does
        // not dismiss the other dialogs; any older prompt is closed first.
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        promptDialogBuilder = new CustomBVideoDialog.Builder(this);
        promptDialogBuilder.setTitle("提示");
        promptDialogBuilder.setMessage(text);
        promptDialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        // With outside touches disabled, the prompt only closes through its OK button or back.
        promptDialog = promptDialogBuilder.create(1);
        promptDialog.setCanceledOnTouchOutside(false);
        promptDialog.show();
    }

        /**
         * Maps the item's state code to the enter button's action: 2, 7/8 and 16 start entry as
         * exam, retake and make-up; 3 and 4 open the answer sheet or score; the other listed codes
         * show a state-specific toast.
         */
        private void handleExamStatus(ExamListResponseDataX model, int state) {
            switch (state) {
                case 0:
                    CommonUtils.showToast(this, getString(R.string.project_no_start));
                    break;
                case 1:
                    CommonUtils.showToast(this, getString(R.string.exam_no_start));
                    break;
                case 2:
                    // The TYPE_ constants passed here are later stored as verifyType and reach
                    // openExamDescription, where types 0, 1 and 2 all mean entering the exam.
                    handleExamEntry(model, TYPE_EXAM);
                    break;
                case 3:
                    openExamDescription(model, 3);
                    break;
                case 4:
                    CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                    break;
                case 5:
                    CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                    break;
                case 6:
                    openExamDescription(model, 4);
                    break;
                case 7:
                    handleExamEntry(model, TYPE_RETAKE);
                    break;
                case 8:
                    handleExamEntry(model, TYPE_RETAKE);
                    break;
                case 9:
                    CommonUtils.showToast(this, getString(R.string.exam_end));
                    break;
                case 10:
                    CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                    break;
                case 11:
                    openExamDescription(model, 3);
                    break;
                case 12:
                    openExamDescription(model, 4);
                    break;
                case 13:
                    CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                    break;
                case 14:
                    CommonUtils.showToast(this, getString(R.string.exam_project_end));
                    break;
                case 15:
                    CommonUtils.showToast(this, getString(R.string.make_up_exam_no_start));
                    break;
                case 16:
                    handleExamEntry(model, TYPE_MAKEUP);
                    break;
                case 17:
                    CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                    break;
                case 18:
                    openExamDescription(model, 3);
                    break;
                case 19:
                    CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                    break;
                case 20:
                    openExamDescription(model, 4);
                    break;
                case 21:
                    CommonUtils.showToast(this, getString(R.string.make_up_exam_end));
                    break;
                case 23:
                    CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                    break;
                case 24:
                    openExamDescription(model, 4);
                    break;
                case 25:
                    openExamDescription(model, 4);
                    break;
                case 26:
                    CommonUtils.showToast(this, getString(R.string.exam_no_allow_look));
                    break;
                // Any code not listed, such as 22, shows the unknown-state toast.
                default:
                    CommonUtils.showToast(this, getString(R.string.exam_unknow));
                    break;
            }
        }

    /**
     * The answer reaches the two study-period observers in initData, which set or clear
     * inRestrictionPeriod.
     */
    private void requestStudyPeriod() {
        String studyPeriodUrl = ApiUrls.getInstance().studyPeriodUrl(this);
        studyPeriodViewModel.requestStudyPeriod(studyPeriodUrl, User.getInstance().getProjectID(this));
    }
    /**
     * Gates are checked in a fixed order: the on-site exam flag first, then the restriction
     * period, and only then is the exam stashed and the instructions sheet shown.
     */
    private void handleExamEntry(ExamListResponseDataX model, int examType) {
        if (centralizationExam == 1){
            showNoPermissionDialog();
        }else if (inRestrictionPeriod){
            showPromptDialog(getString(R.string.examination_restriction_period) + restrictionText);
        }else{
            // The tapped exam and its type are stored because the flow continues asynchronously in
            // onEvent, which reads these two fields when an event of type 61 arrives.
            pendingExam = model;
            pendingExamType = examType;

            // A null instruction flag becomes 0 and a null remark becomes "", so the sheet always
            // receives non-null values.
            Integer examInstructions = model.getExamInstructions() != null ? model.getExamInstructions().intValue() : 0;
            String remark = model.getRemark() != null ? model.getRemark() : "";

            ExaminationBottomSheetDialogFragment2.newInstance(examInstructions, remark).show(getSupportFragmentManager(), "Dialog");
        }
    }

    /**
     * 无权限弹窗
     */
    private void showNoPermissionDialog() {
        // All dialogs that use the shared dialog field dismiss the previous one first, so only one
        // of them is open at a time.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle("不可进入考试\n请联系培训管理人员");
        dialogBuilder.setTypeface(Typeface.DEFAULT);
        dialogBuilder.setPositiveButton(getString(R.string.got_it), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
            }
        });
        dialog = dialogBuilder.create(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    /**
     * 打开考试说明页
     *
     * @param exam 考试
     * @param type 0、1、2 进入考试，3 查看答卷，4 查看成绩
     */
    private void openExamDescription(ExamListResponseDataX exam, int type) {

        // Project state is read from the stored user. It only matters for entry types 0 to 2:
        // state 1 opens the exam, 0 and 2 show toasts, and any other value does nothing.
        int state = User.getInstance().getProjectState(this);
        Intent intent = new Intent(this, ExaminationDescV2Activity.class);
        intent.putExtra("fromTag", 45);
        intent.putExtra("itemType", itemType);
        intent.putExtra("projectId", projectId);
        // Concatenating with "" turns a null id into the text "null" rather than passing null.
        intent.putExtra("segId", "" + segmentId);
        intent.putExtra("itemId", "" + itemId2);
        intent.putExtra("examMemberNum", exam.getMemberNum());
        intent.putExtra("examResourceId", exam.getExamResourceId());

        // Entry opens questionState 48 with the real paper id, the answer-sheet view (type 3) uses
        // 49 with the exam id, the score view (type 4) uses 51 with the final-score id, and any
        // other type shows the out-of-date toast.
        if(type == 0 || type == 1|| type == 2){
            if (1 == state) {
                intent.putExtra("questionState", 48);//正式考试
                intent.putExtra("submitExamId", exam.getRealExamPaperId());
                intent.putExtra("examSubmitState", exam.getExamState());
                intent.putExtra("examType", exam.getExamType());
                startActivity(intent);
            } else if (0 == state) {
                CommonUtils.showToast(this, getString(R.string.project_no_start));
            } else if (2 == state) {
                CommonUtils.showToast(this, getString(R.string.exam_project_end));
            }
        }else if(type == 3){
            intent.putExtra("questionState", 49);//查看答卷
            intent.putExtra("submitExamId", exam.getId());
            intent.putExtra("examSubmitState", exam.getExamState());
            intent.putExtra("examType", exam.getExamType());
            startActivity(intent);
        }else if(type == 4){
            intent.putExtra("questionState", 51);//查看成绩
            intent.putExtra("submitExamId", exam.getFinalScoreId());
            intent.putExtra("examSubmitState", exam.getExamState());
            intent.putExtra("examType", exam.getExamType());
            startActivity(intent);
        }else{
            CommonUtils.showToast(this, getString(R.string.out_date_no_response));
        }
    }


    /**
     * 弹出考试人脸识别对话框
     */
    private void showFaceVerifyDialogFor(ExamListResponseDataX model, int mode) {
        // Offers face verification before the exam; this dialog is kept in the shared dialog
        // field, so the check-result callback can close it once verification passes.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle("按照考试要求，考试前必须进行人脸验证");
        dialogBuilder.setTypeface(Typeface.DEFAULT);
        dialogBuilder.setPositiveButton("去验证", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                // This listener reads currentExam and verifyType, set earlier by the category
                // dialog's confirm button, and not the method's parameters.
                String projectOrgId = User.getInstance().getProjectOrgId(Examination2Activity.this);
                // The exam's id is what is passed to the verifier as its first argument.
                String userId = currentExam.getId();
                // The verifier and its lifecycle observer are built once and reused on later taps,
                // so only one observer is ever added to the lifecycle.
                if (faceRecognizedUtils == null || lifecycleObserver == null) {
                    faceRecognizedUtils = new FaceRecognizedUtils(Examination2Activity.this, Examination2Activity.this);
                    faceRecognizedUtils.setListener(new FaceRecognizedUtils.Callback() {
                        @Override
                        public void onTokenLoaded(@NotNull AliTokenResponseBean bean) {

                        }

                        @Override
                        public void onFinishRequested() {

                        }

                        @Override
                        public void onError(@Nullable String errorMessage) {
                            faceVerifying = false;
                        }

                        @Override
                        public void onCheckResult(@NotNull CheckFacialResultResponseBean result) {
                            faceVerifying = false;
                            Integer resultCode = result.getResultCode();
                            // Verification passes when the result code is 1, or otherwise when the
                            // nested verifyStatus is 1; any other outcome leaves the dialog open
                            // so the user can retry.
                            if (resultCode != null && resultCode == 1) {
                                Examination2Activity.this.dialog.dismiss();
                                openExamDescription(currentExam, verifyType);
                            } else {
                                Integer verifyStatus = result.getData() == null ? null : result.getData().getVerifyStatus();
                                if (verifyStatus != null && verifyStatus == 1) {
                                    Examination2Activity.this.dialog.dismiss();
                                    openExamDescription(currentExam, verifyType);
                                }
                            }
                        }

                        @Override
                        public void onException(@Nullable String message) {
                            faceVerifying = false;
                        }
                    });
                    faceRecognizedUtils.setOrgId(projectOrgId);
                    lifecycleObserver = new FullLifecycleObserverAdapter(Examination2Activity.this,faceRecognizedUtils);
                    getLifecycle().addObserver(lifecycleObserver);
                }

                // faceVerifying stops a second tap from starting a parallel verification; the
                // error, exception and check-result callbacks set it back to false.
                if (!faceVerifying) {
                    faceRecognizedUtils.start(userId, 3, projectId, 2);
                    faceVerifying = true;
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
            }
        });
        dialogBuilder.setNegativeButton("暂不考试", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
            }
        });
        // The button handler does not dismiss this dialog, so it stays open while verification
        // runs.
        dialog = dialogBuilder.create(0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 考试类型弹窗
     *
     * @param model 考试
     * @param mode  考试类型
     */
    public void showExamCategoryDialog(final ExamListResponseDataX model, final int mode) {
        // A null pending exam, for example an event before any entry was chosen, is ignored.
        if (model == null) return;
        model.getExamType().intValue();
        if (dialog != null)
            dialog.dismiss();
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        // The title is only set for the three TYPE_ modes; any other mode leaves the dialog
        // without a title.
        if (mode == TYPE_EXAM) {
            dialogBuilder.setTitle(String.format(getString(R.string.exam_category_tips), "考试"));
        } else if (mode == TYPE_RETAKE) {
            dialogBuilder.setTitle(String.format(getString(R.string.exam_category_tips), "重考"));
        } else if (mode == TYPE_MAKEUP) {
            dialogBuilder.setTitle(String.format(getString(R.string.exam_category_tips), "补考"));
        }
        dialogBuilder.setTypeface(Typeface.DEFAULT);
        dialogBuilder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                // These two fields are the hand-off to the face-state observers and the verifier
                // callbacks, which all read them instead of taking parameters.
                currentExam = model;
                verifyType = mode;
                // Math.random() is in [0, 1), so the wait is a whole number from 1 to 19 seconds.
                // For example, 0.5 gives 0.5 * 19 + 1 = 10.5, which becomes 10, so the animation
                // runs for 10000 ms.
                final int waitingSeconds = (int) (Math.random() * 19.0 + 1.0);
                // The animator and progress dialog are reused across confirmations, and onDestroy
                // cancels the animator.
                if (progressAnimator == null) {
                    progressAnimator = new ValueAnimator();
                }
                if (progressDialog4 == null) {
                    progressDialog4 = ProgressDialog.newInstance();
                }
                progressDialog4.show(getSupportFragmentManager(), "UpdateProgressDialog");
                // Old listeners are removed so that a repeated confirmation does not trigger
                // several facial-state requests at 100.
                progressAnimator.removeAllUpdateListeners();
                ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int animatedValue = (Integer) animation.getAnimatedValue();
                        // 更新 ProgressDialog 的进度
                        LogUtils2.e("joinExam", "animatedValue----" + animatedValue);
                        if (progressDialog4 != null) {
                            progressDialog4.setProgress(animatedValue);
                        }
                        // 当进度达到 100 时，关闭 ProgressDialog
                        if (animatedValue == 100) {
                            if (progressDialog4 != null) {
                                progressDialog4.dismissAllowingStateLoss();
                            }
                            // At 100 the facial state is fetched for the exam's resource. With an
                            // empty resource id the progress dialog closes and nothing further
                            // happens.
                            String sourceId = currentExam.getExamResourceId();
                            if (!CommonUtils.isEmpty(sourceId) && !submitting) {
                                // 调用接口获取用户的识别状态
                                faceRecognizedViewModel.fetchFacialState(
                                        ApiUrls.getInstance().examUserFacialStateUrl(Examination2Activity.this),
                                        projectId,
                                        itemId2,
                                        sourceId
                                );
                                // submitting blocks a second fetch until the facial-state or error
                                // observer sets it back to false.
                                submitting = true;
                            }
                        }
                    }
                };
                // 设置动画的更新监听器
                progressAnimator.addUpdateListener(listener);
                // The values animate from 0 to 100, and each update sets the dialog's progress.
                progressAnimator.setIntValues(0, 100);
                progressAnimator.setDuration(waitingSeconds * 1000);
                progressAnimator.start();
                // 关闭 dialog
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
            }
        });
        dialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
            }
        });
        dialog = dialogBuilder.create(0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // A double click is still reported to analytics before it is dropped, just as a normal
        // click is at the end.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.iv_attention:
                // The tips dialog needs the nested progress data, which is only there after a
                // successful progress request.
                if(studyProgress != null && studyProgress.getData() != null && studyProgress.getData().getData() != null){
                    HomeworkDialogManager.getInstance().showTipsDialog(this,studyProgress.getData().getData(),itemType);
                }
                break;
            case R.id.tv_big_operator:
                // This opens the description page with only fromTag, without the exam extras that
                // openExamDescription adds.
                Intent intent = new Intent(this, ExaminationDescV2Activity.class);
                intent.putExtra("fromTag", 45);
                startActivity(intent);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both settings are applied before super.onCreate runs.
        setLayoutMode(0);
        setDetailEnabled(true);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            fromFlag = intent.getStringExtra("fromFlag");
            // The "zhishizc" entry point passes raw ids in the intent and fixes the item type to
            // "6"; every other entry, including an intent without fromFlag, expects an
            // ExaminationContent parcelable.
            if (CommonUtils.isEqual(fromFlag, "zhishizc")) {
                projectId = intent.getStringExtra("projectID");
                segmentId = intent.getStringExtra("segId");
                itemId2 = intent.getStringExtra("itemId");
                classId = intent.getStringExtra("classID");
                itemType = "6";

            } else {
                // The parcelable is used without a null check, so callers on this path must always
                // supply it.
                examinationContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");
                segmentId = "" + examinationContent.getSegmentId();
                itemId2 = "" + examinationContent.getId();
                title = examinationContent.getTitle();
                projectId = String.valueOf(User.getInstance().getProjectID(this));
                classId = String.valueOf(User.getInstance().getClassID(this));
                itemType = examinationContent.getType();
            }
        }
        // Both view models are created before initData, because initData subscribes to their
        // LiveData right away.
        examListViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ExamListViewModel.class);
        faceRecognizedViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ExamFaceRecognizedViewModel.class);
        initData();
        initView();
        // The footer must be inflated before initRecyclerView, which adds footerView to the
        // adapter.
        initFooterView();
        initRecyclerView();
        // Listeners are bound last, because they need ivAttention, the recycler view, the layout
        // manager and the intermediary created above.
        bindListeners();
    }

    public String fromFlag;
    public ExaminationContent examinationContent;

    private void initView() {
        HomeworkDialogManager.getInstance().updateScoreVisibility(this,ivAttention,tvAchieve);
        lineView.setVisibility(View.GONE);
        if(!CommonUtils.isEmpty(title)){
            examTitle = String.format(getString(R.string.item_title),title);
            titleView.setText(examTitle);
        }else{
            titleView.setText(getString(R.string.course_title_exam));
        }
        HomeworkDialogManager.getInstance().updateProgressViewsByValues(this,
                itemType,
                0,
                0,
                0,
                0,
                2,
                tvRequire,
                tvFinish,
                tvAchieve,
                pbRate,
                tvRate);


    }
    private void initFooterView() {
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerLayout = footerView.findViewById(R.id.footer_view);
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerProgress = footerView.findViewById(R.id.pb_foot_loader);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(Examination2Activity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        intermediary = new Examination2Intermediary(Examination2Activity.this, examList);
        rvExamination.setLayoutManager(layoutManager);
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        if (null != adapter) {
            adapter.addFooterView(footerView);
        }
        rvExamination.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the animator keeps its listener from touching the progress dialog or starting
        // a request after the activity is gone.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        // The observer exists only if face verification was started, so it is removed only when
        // present.
        if(lifecycleObserver != null){
            getLifecycle().removeObserver(lifecycleObserver);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> event) {
        // Event type 61 resumes exam entry with the exam and type stored by handleExamEntry.
        if(event.getEventType() == 61){
            showExamCategoryDialog(pendingExam, pendingExamType);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The study period is checked on each resume, so the restriction flag is current when the
        // user returns.
        requestStudyPeriod();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The list is reloaded with full-screen loading every time the activity becomes visible,
        // including on return from the exam page.
        reloadExamList(7);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The shared dialog is closed when the activity leaves the screen; the prompt dialog and
        // progress dialog are not touched here.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    @SuppressLint("StringFormatMatches")
    private void showExamTimeDialog(int examNum, int memberNum, int resitMode, int scoreMode) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder =  new CustomBVideoDialog.Builder(this);
        View customerDialogHeadView = LayoutInflater.from(this).inflate(R.layout.dialog_homework, null);
        TextView tvScoreDesc = (TextView) customerDialogHeadView.findViewById(R.id.tv_score_desc);
        TextView tvStudyTimeDesc = customerDialogHeadView.findViewById(R.id.tv_study_time_desc);

        tvStudyTimeDesc.setVisibility(View.VISIBLE);
        tvScoreDesc.setText(String.format(getString(R.string.exam_time_attention), examNum, memberNum));
        String resitMode2 = "";
        // With only one allowed attempt, the resit and score rules are hidden. Otherwise the text
        // is built from the important_tips string plus one resit string and one score string. For
        // example, examNum 3, resitMode 0 and scoreMode 1 give important_tips +
        // no_pass_can_resit_exam + highest_score_act_as_final_score.
        if (examNum == 1) {
            tvStudyTimeDesc.setVisibility(View.GONE);
        } else {
            resitMode2 = getString(R.string.important_tips);
            if (resitMode == 0) {
                resitMode2 = resitMode2 + getString(R.string.no_pass_can_resit_exam);
            } else {
                resitMode2 = resitMode2 + getString(R.string.random_can_resit_exam);
            }

            if (scoreMode == 0) {
                resitMode2 = resitMode2 + getString(R.string.final_score_act_as_final_score);
            } else {
                resitMode2 = resitMode2 + getString(R.string.highest_score_act_as_final_score);
            }

            tvStudyTimeDesc.setText(resitMode2);
            tvStudyTimeDesc.setVisibility(View.VISIBLE);
        }
            dialogBuilder.setCustomView(customerDialogHeadView);
            dialogBuilder.setPositiveButton(getString(R.string.know), new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            dialog = dialogBuilder.create(1);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

    }

    private void initData() {
        // 空布局提示
        mTvEmpty.setText(getString(R.string.test_paper_generate));
        // Loading and error states of the list view model are shown by the activity through
        // observeStates.
        examListViewModel.getCommonState().observeStates(this, this);

        // 考试列表结果
        examListViewModel.getResultLiveData().observe(this, examListResponseBean -> {
            // 停止刷新等
            stopRefreshing();
            // The refresh spinner is stopped before the null check, so a null result still ends
            // the refresh.
            if (examListResponseBean == null) return;
            List<ExamListResponseDataX> data = examListResponseBean.getData().getData();
            // A null or empty page leaves the previous examList in place, and non-empty data
            // replaces it.
            if(null != data && data.size() > 0){
                examList = data;
            }
            refreshExamList();
        });

        examListViewModel.getMessageLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                stopRefreshing();
            }
        });

        faceRecognizedViewModel.getCommonState().observeStates(this, this);
        faceRecognizedViewModel.getSubmitState().observeEvent(this, new Observer<UserFacialStateResponseBean>() {
            @Override
            public void onChanged(@Nullable UserFacialStateResponseBean bean  ) {
                // A bean with a non-null, unknown face state opens the verify dialog; a null face
                // state opens the exam directly.
                if (bean == null) return;

                Integer faceState = bean.getData().getFaceState();

                if (faceState != null) {
                    if (faceState == 1) {
                        // 人脸录入已完成
                        openExamDescription(currentExam, verifyType);
                    } else {
                        // 人脸录入未完成
                        showFaceVerifyDialogFor(currentExam, verifyType);
                    }
                } else {
                    openExamDescription(currentExam, verifyType);
                }
            }
        });
        faceRecognizedViewModel.getErrorMessage().observeEvent(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
                // An error clears submitting, so the next progress run can fetch the facial state
                // again.
                submitting = false;
                CommonUtils.showToast(Examination2Activity.this, message);
            }
        });
        faceRecognizedViewModel.getFacialState().observeEvent(this, new Observer<UserFacialStateResponseBean>() {
            @Override
            public void onChanged(@Nullable UserFacialStateResponseBean bean) {
                LogUtils2.e("mExamFaceRecognizedConfigViewModel", "UserFacialStateResponseBean===" + bean);
                // submitting is cleared before any check, so a null bean or missing data still
                // allows a new fetch.
                submitting = false;
                if (bean == null) {
                    return;
                }
                UserFacialStateResponseData responseData = bean.getData();
                if (responseData == null) {
                    return;
                }
                Integer facialCfg = responseData.getFacialCfg();
                Integer faceState = responseData.getFaceState();
                // Verification is only required when facialCfg is 1. In that case a face state of
                // 1 opens the exam, and a null or other state shows the verify dialog. A null or
                // other facialCfg opens the exam.
                if (facialCfg != null) {
                    if (facialCfg == 1) {
                        if (faceState != null) {
                            if (faceState == 1) {
                                // 人脸录入已完成
                                openExamDescription(currentExam, verifyType);
                            } else {
                                // 人脸录入未完成
                                showFaceVerifyDialogFor(currentExam, verifyType);
                            }
                        } else {
                            // 人脸录入未完成
                            showFaceVerifyDialogFor(currentExam, verifyType);
                        }
                    } else {
                        // 未开启人脸验证
                        openExamDescription(currentExam, verifyType);
                    }
                } else {
                    openExamDescription(currentExam, verifyType);
                }
            }
        });
        createByTjzjViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CreateByTjzjViewModel.class);
        createByTjzjViewModel.getCreateResult().observe(this, new Observer<CreateByTjzjResponseBean>() {
            @Override
            public void onChanged(@Nullable CreateByTjzjResponseBean bean) {
                if(bean == null) return;
               String result = bean.getData().getResult();
                // Only the text "1" turns on PC-only mode, and nothing here turns it off for the
                // rest of the activity's life.
                if(result != null && !result.isEmpty() && result.equals("1")){
                    pcOnly = true;
                }
            }
        });
        createByTjzjViewModel.getErrorMessage().observe(this,new Observer<String>(){
            @Override
            public void onChanged(@Nullable String message) {
            }
        });
        // The project id is appended straight to the base URL, and the request is sent with "0".
        String createByTjzjUrl = ApiUrls.getInstance().tjzjCreateByTjzjUrl(this) + User.getInstance().getProjectID(this);
        createByTjzjViewModel.requestCreateByTjzj(createByTjzjUrl,"0");
        // The restriction-period flag is driven by two streams from this view model: the raw
        // success stream and the ApiResponse stream.
        studyPeriodViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(StudyPeriodViewModel.class);
        studyPeriodViewModel.getRawStudyPeriod().observe(this, new Observer<StudyPeriodResponseBean>() {
            @Override
            public void onChanged(@Nullable StudyPeriodResponseBean bean) {
                // Only a successful reply comes here: the restriction period is over.
                inRestrictionPeriod = false;
            }
        });
        studyPeriodViewModel.getStudyPeriodResult().observe(this,new Observer<ApiResponse>(){
            @Override
            public void onChanged(@Nullable ApiResponse response) {
                if(response == null) return;
                // Only a failed response with code 3005 marks the restriction period. Its message
                // becomes the text appended to the prompt in handleExamEntry. A later successful
                // reply, which goes to getRawStudyPeriod, sets the flag back to false.
                if(!response.isSuccess() && response.code() == 3005){
                    inRestrictionPeriod = true;
                    restrictionText = response.getMessage();
                }
            }
        });
    }

}
