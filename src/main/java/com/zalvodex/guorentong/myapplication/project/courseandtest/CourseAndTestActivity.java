/*
 * Shows one course-and-test item of a project: its study progress header, a paged list of courses
 * with their after-course tests, and a filter by course module. Each load starts with a
 * study-progress request; only a successful progress response requests the list, so the list
 * observer can rely on the progress data already being stored. Actions are coded as 7 (full reload
 * with a loading layout), 8 (pull-to-refresh) and 9 (load more). Tapping a course runs a chain of
 * view-model requests (entrance state, then basic info) that ends in opening either the in-app
 * study screen or a third-party course page. Tapping a test either explains what is still missing
 * or requests exam info and shows a bottom sheet.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestCourseListBean;
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestListItem;
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestListResponseData;
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestModuleListData;
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestModuleListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseBasicInfoCourse;
import com.zalvodex.guorentong.myapplication.bean.CourseBasicInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseEntranceStateResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseTestExamInfoExam;
import com.zalvodex.guorentong.myapplication.bean.CourseTestExamInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ExamListResponseDataX;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ExaminationListBean;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.VideoTimingParamBean;
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver;
import com.zalvodex.guorentong.myapplication.project.ICourseActivity;
import com.zalvodex.guorentong.myapplication.project.examination.ExaminationDescV2Activity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.ProjectCourseStudyOptimizeActivity;
import com.zalvodex.guorentong.myapplication.util.ProgressDialog;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;

import app.adapter4.SearchListAdapter;
import app.adapter4.SelectableAdapter;
import app.adapter4.ThreeLevelLinkagePopup;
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

/**
 * Screen for one course-and-test item, built on the loading base activity, which supplies the
 * title view, refresh control and error views used here; it also handles clicks on the score icon
 * and the module filter.
 */
public class CourseAndTestActivity extends BaseLoadingActivity implements View.OnClickListener {
    public static final int MAX_ITEM_COUNT = 5;

    /**
     * Log tag used when logging the progress request results.
     */
    private static final String TAG = "examination";

    public View headerView;
    @BindView(R.id.rvCourseAndTest)
    public RecyclerView rvCourseAndTest;
    /**
     * Only hideLoadingLayout touches this view, and it checks for null first.
     */
    public RelativeLayout loadingLayout;
    public ImageView backImage;
    @BindView(R.id.iv_attention)
    public ImageView ivAttention;
    public ImageView shareImage;
    // 进度相关控件
    @BindView(R.id.tv_require)
    public TextView tvRequire;
    @BindView(R.id.tv_finish)
    public TextView tvFinish;
    @BindView(R.id.tv_achieve)
    public TextView tvAchieve;
    @BindView(R.id.pb_rate)
    public CustomProgressBar pbRate;
    @BindView(R.id.tv_rate)
    public TextView tvRate;

    //课程学时模块筛选项
    @BindView(R.id.tv_module)
    public TextView tvModule;
    @BindView(R.id.ll_filter_menu)
    public LinearLayout llFilterMenu;

    /**
     * Starts as the title passed in the launch content; a successful progress response replaces it
     * with the server title.
     */
    public String title;
    /**
     * itemId and segmentId are the content's id and segment id turned into strings; itemTitle is
     * title inserted into the item_title format string.
     */
    public String itemId, segmentId, itemTitle;
    /**
     * projectId and classId come from the stored user; courseType comes from the content and must
     * hold a number, because fetchProgress passes it through Long.valueOf.
     */
    public String projectId, classId, courseType;
    public String examTitle;
    public TextView emptyTextView3;
    public ProgressBar progressBar;
    /**
     * A new client is created on every progress request and kept here.
     */
    public AsyncHttpClient httpClient3;
    /**
     * Created the first time startExam runs and reused on later exam starts.
     */
    public ProgressDialog progressDialog3;
    /**
     * Set by each successful progress response. The list observer writes checkAssessment into it
     * and reads it back for the header, which works because the list is only requested after this
     * field is set.
     */
    public StudyProgressBean studyProgress;
    /**
     * Cleared by hideLoadingLayout; nothing in this class sets it to true.
     */
    public boolean isLoading = false;
    /**
     * Set by loadExamList: NONE for refresh and load-more, LAYOUT for a full reload.
     */
    public BaseObserver.LOADING_STYLE loadingStyle;

    /**
     * Single-level popup for the module filter; it is built in initFilterMenu and released in
     * onDestroy.
     */
    public ThreeLevelLinkagePopup filterMenu;
    /**
     * Inflated once in initView with no parent and reused each time the filter popup opens.
     */
    public View filterListView, searchItemView;
    /**
     * Filter entries: an "all modules" entry with an empty code, followed by one entry per module
     * returned by the server.
     */
    public List<SearchListBean> searchItems = new ArrayList<>();


    public ExaminationListBean examinationListBean;
    /**
     * Read from the launch intent; it supplies the item and segment ids and is passed on to the
     * study and third-party course screens.
     */
    public ExaminationContent examinationContent;
    public CourseAndTestAdapter adapter;
    public LinearLayoutManager layoutManager;
    public int pageIndex = 1;
    public int pageCount;
    public ValueAnimator progressAnimator;
    public boolean isFirstLoad2 = true;

    /**
     * Each view model comes from this activity's ViewModelProvider. Within this activity, each
     * class gets a single instance that lives as long as the activity's ViewModelStore.
     */
    public CourseAndTestListViewModel listViewModel;
    public CourseAndTestModuleViewModel moduleViewModel;
    public CourseTestExamInfoViewModel examInfoViewModel;
    public CourseEntranceStateViewModel entranceStateViewModel;
    public CourseBasicInfoViewModel basicInfoViewModel;
    /**
     * Latest list response. The test-tap and score-icon handlers read its item for rules and
     * percentages.
     */
    public CourseAndTestListResponseBean listResponse;
    /**
     * Null until a module is picked in the filter; the "all modules" entry sets it to an empty
     * string.
     */
    public String selectedModuleCode;
    public List<ExamListResponseDataX> examList = new ArrayList<>();
    /**
     * Bottom sheet created for each exam-info response; startExam dismisses it once the progress
     * animation has started.
     */
    public CourseTestBottomSheetDialogFragment bottomSheetDialog;
    /**
     * Exam returned by the latest exam-info response, with the project and segment states copied
     * onto it.
     */
    public CourseTestExamInfoExam examInfo;
    /**
     * Project progress state from the progress response: 0 not started, 1 in progress, 2 ended,
     * judging by the toasts chosen in the basic-info observer.
     */
    public int progressState;
    public int centralizationExam;

    /**
     * Numeric form of segmentState, parsed in onCreate and copied onto each exam-info result.
     */
    public int segmentStateCode;
    public String segmentState;
    /**
     * Sends the exam-init request just before the in-app course study screen opens.
     */
    public CourseAndTestExamInitViewModel examInitViewModel;

    /**
     * Registers the observers for all view models, then requests the module list. It runs before
     * initRecyclerView, so adapter is still null here; the list observer only reads adapter when a
     * response arrives, after the adapter exists.
     */
    private void initData() {
        // Lets the view model's shared loading and error states drive this activity's loading UI.
        listViewModel.getCommonState().observeStates(this, this);

        // Handles each list page. It ends any pull-to-refresh, updates the header, stores the
        // response and hands the rows to the view model, which fills the adapter.
        listViewModel.getResponseLiveData().observe(this, new Observer<CourseAndTestListResponseBean>() {
            @Override
            public void onChanged(@Nullable CourseAndTestListResponseBean responseBean) {
                // 处理返回数据
                stopRefreshing();
                // The score icon is shown only when the response carries an item. A missing
                // checkAssessment is stored as 0 in the progress data.
                CourseAndTestListResponseData data = responseBean.getData();
                if (data != null) {
                    CourseAndTestListItem item = data.getItem();
                    if (item != null) {
                        ivAttention.setVisibility(View.VISIBLE);
                        // 已检测作业
                        int checkAssessment = (item.getCheckAssessment() != null) ? item.getCheckAssessment() : 0;
                        studyProgress.getData().getData().setCheckAssessment(checkAssessment);
                    } else {
                        ivAttention.setVisibility(View.GONE);
                    }
                }

                // Redraws the required, finished and achieved hours and the progress bar from the
                // progress data, which now includes the updated checkAssessment.
                HomeworkDialogManager.getInstance().updateProgressViews(CourseAndTestActivity.this, studyProgress.getData().getData(), courseType, tvRequire, tvFinish, tvAchieve, pbRate, tvRate);

                // Stored before the rows are handed on, so tap handlers always see the response
                // that produced the visible rows.
                listResponse = responseBean;
                // The view model decides whether rows are appended or replaced.
                listViewModel.handleListResponse(adapter, responseBean);
            }
        });

        // Any message from the list request only stops the refresh indicator; no text is shown
        // here.
        listViewModel.getMessageLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
                stopRefreshing();

            }
        });

        moduleViewModel.getCommonState().observeStates(this, this);

        // Rebuilds the module filter entries. The filter label is shown only when at least one
        // module exists.
        moduleViewModel.getModuleListLiveData().observe(this, new Observer<CourseAndTestModuleListResponseBean>() {
            @Override
            public void onChanged(@Nullable CourseAndTestModuleListResponseBean responseBean) {
                if (responseBean == null) {
                    return;
                }
                List<CourseAndTestModuleListData> list = responseBean.getData();
                if (list != null && list.size() > 0) {
                    tvModule.setVisibility(View.VISIBLE);
                    // Cleared first so that repeated responses do not pile up duplicate entries.
                    searchItems.clear();
                    // The first entry has an empty code; choosing it reloads the list with an
                    // empty module code.
                    SearchListBean searchItemBean = new SearchListBean();
                    searchItemBean.setName("全部课程模块");
                    searchItemBean.setCode("");
                    searchItems.add(searchItemBean);
                    // Each module's id becomes the entry code, which the filter callback passes on
                    // as selectedModuleCode.
                    for (int i = 0; i < list.size(); i++) {
                        SearchListBean searchItem = new SearchListBean();
                        searchItem.setName(list.get(i).getName());
                        searchItem.setCode(list.get(i).getId());
                        searchItems.add(searchItem);
                    }
                } else {
                    // An empty or missing module list hides the filter label, so the popup cannot
                    // be opened.
                    tvModule.setVisibility(View.GONE);
                }
            }
        });

        moduleViewModel.getMessageLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
            }
        });


        examInfoViewModel.getCommonState().observeStates(this, this);

        // Opens the exam bottom sheet for a test whose course is complete. A response or data that
        // is null is ignored without any message.
        examInfoViewModel.getExamInfoLiveData().observe(this, new Observer<CourseTestExamInfoResponseBean>() {
            @Override
            public void onChanged(@Nullable CourseTestExamInfoResponseBean responseBean) {
                if (responseBean == null || responseBean.getData() == null) {
                    return;
                }

                // Data without an exam means the paper is not ready yet, so a notice dialog is
                // shown and no bottom sheet opens.
                if (responseBean.getData().getExam() == null) {
                    // 显示"试卷正在分发"弹窗
                    showExamDistributingDialog();
                    return;
                }

                examInfo = responseBean.getData().getExam();
                // The project and segment states are copied onto the exam before it is handed to
                // the bottom sheet.
                examInfo.setProjectState(progressState);
                examInfo.setSegmentState(segmentStateCode);
                // A missing server time is passed to the bottom sheet as 0.
                bottomSheetDialog = CourseTestBottomSheetDialogFragment.newInstance(examInfo, responseBean.getData().getNow() == null ? 0 : responseBean.getData().getNow());
                bottomSheetDialog.show(getSupportFragmentManager(), "Dialog");
            }
        });

        examInfoViewModel.getMessageLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
            }
        });

        entranceStateViewModel.getCommonState().observeStates(this, this);

        // Second step of a course tap: when the entrance check passes, it requests the course's
        // basic info, passing on the response's courseId, source and itemExamId.
        entranceStateViewModel.getEntranceStateLiveData().observe(this, new Observer<CourseEntranceStateResponseBean>() {
            @Override
            public void onChanged(@Nullable CourseEntranceStateResponseBean responseBean) {
                if (responseBean == null || responseBean.getData() == null) {
                    return;
                }
                // A missing resultCode becomes -1, so only an explicit 0 continues to the
                // basic-info request.
                int resultCode = responseBean.getResultCode() != null ? responseBean.getResultCode() : -1;
                if (resultCode != 0) {
                    return;
                }

                // 获取课程基本信息
                basicInfoViewModel.requestCourseBasicInfo(ApiUrls.getInstance().courseBasicUrl(CourseAndTestActivity.this, responseBean.getCourseId()), segmentId, responseBean.getCourseId(), responseBean.getSource(), responseBean.getItemExamId());
            }
        });

        entranceStateViewModel.getMessageLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
            }
        });

        basicInfoViewModel.getCommonState().observeStates(this, this);

        // Last step of a course tap: it checks the course and the project state, then opens the
        // right study screen.
        basicInfoViewModel.getBasicInfoLiveData().observe(this, new Observer<CourseBasicInfoResponseBean>() {
            @Override
            public void onChanged(@Nullable CourseBasicInfoResponseBean responseBean) {
                // The course must be published (publishState "1") and not expired; a missing
                // expiry flag counts as not expired. Each failed check shows its own toast and
                // stops.
                if (responseBean == null || responseBean.getData() == null || responseBean.getData().getCourse() == null) {
                    return;
                }

                // 检查课程状态
                CourseBasicInfoCourse course = responseBean.getData().getCourse();
                // 检查课程是否下架
                if (!course.getPublishState().equals("1")) {
                    CommonUtils.showToast(CourseAndTestActivity.this, getString(R.string.no_publish_under_carriage));
                    return;
                }

                // 检查课程是否过期
                boolean isExpire = (course.isExpire() != null) ? course.isExpire() : false;
                if (isExpire) {
                    CommonUtils.showToast(CourseAndTestActivity.this, getString(R.string.out_of_date));
                    return;
                }

                // Study opens only in state 1, and only when the user's own project state is also
                // 1. States 0 and 2 show their own toast, and any other value returns without a
                // message.
                switch (progressState) {
                    case 0:
                        // 阶段未开始
                        CommonUtils.showToast(CourseAndTestActivity.this, getString(R.string.segment_no_start));
                        return;
                    case 1:
                        // 阶段进行中
                        int userProjectState = User.getInstance().getProjectState(CourseAndTestActivity.this);
                        // A user project state other than 0, 1 or 2 stops without a toast.
                        if (1 != userProjectState) {
                            if (0 == userProjectState) {
                                CommonUtils.showToast(CourseAndTestActivity.this, getString(R.string.project_no_start));
                            } else if (2 == userProjectState) {
                                CommonUtils.showToast(CourseAndTestActivity.this, getString(R.string.exam_project_end));
                            }
                            return;
                        }
                        break;
                    case 2:
                        // 阶段学习结束
                        CommonUtils.showToast(CourseAndTestActivity.this, getString(R.string.stage_end));
                        return;
                    default:
                        return;
                }

                // With no third-party URL the in-app study screen opens; otherwise the third-party
                // page opens in ICourseActivity.
                if (TextUtils.isEmpty(course.getThirdCourseUrl())) {
                    // Missing name and teachers become empty strings, and missing courseware type
                    // and code become "-1", which is parsed to -1 below. The exam-init request is
                    // sent before the study screen is launched.
                    String courseName = course.getName() != null ? course.getName() : "";
                    String courseTeacher = course.getTeachers() != null ? course.getTeachers() : "";
                    String coursewareType = course.getCoursewareType() != null ? course.getCoursewareType() : "-1";
                    String coursewareCode = course.getCoursewareCode() != null ? course.getCoursewareCode() : "-1";
                    // 课程封面图
                    String logoPath = "";
                    // 初始化课程考试
                    examInitViewModel.requestExamInit(ApiUrls.getInstance().courseTestExamInitUrl(CourseAndTestActivity.this), itemId, projectId, classId, responseBean.getItemExamId());

                    // Builds the course object the study screen expects. The teacher list holds
                    // the whole teachers string as one entry, or is empty, and the cover path is
                    // always empty here.
                    RequiredElectiveCourse requiredElectiveCourse = new RequiredElectiveCourse();
                    requiredElectiveCourse.setId(responseBean.getCourseId());
                    requiredElectiveCourse.setName(courseName);
                    List<String> teacherNameList = new ArrayList<>();
                    if (!TextUtils.isEmpty(courseTeacher)) {
                        teacherNameList.add(courseTeacher);
                    }
                    requiredElectiveCourse.setTeacherNameList(teacherNameList);
                    // 课程封面图
                    requiredElectiveCourse.setLogoPath(logoPath);
                    requiredElectiveCourse.setExaminationContent(examinationContent);
                    // Both values must parse as integers; a missing value arrives here as "-1" and
                    // becomes -1.
                    requiredElectiveCourse.setCoursewareType(Integer.parseInt(coursewareType));
                    requiredElectiveCourse.setCoursewareCode(Integer.parseInt(coursewareCode));

                    // 进入课程学习
                    ProjectCourseStudyOptimizeActivity.launch(CourseAndTestActivity.this, "", responseBean.getSource(), requiredElectiveCourse);
                } else {
                    // The third-party page gets the page URL and course name, plus timing
                    // parameters built from the course id and this item's id and segment.
                    Intent intent = new Intent(CourseAndTestActivity.this, ICourseActivity.class);
                    // The title extra is the string resource id as an int, not the resolved text.
                    intent.putExtra("title", R.string.third_course);
                    intent.putExtra("fromTag", 71);
                    intent.putExtra("htmlUrl", course.getThirdCourseUrl());
                    intent.putExtra("courseName", course.getName());

                    // Timing parameters for the page; the video id is fixed at 0 because no single
                    // video applies here.
                    VideoTimingParamBean videoTimingParamBean = new VideoTimingParamBean();
                    videoTimingParamBean.setCourseId(responseBean.getCourseId());
                    videoTimingParamBean.setItemId(examinationContent.getId());
                    videoTimingParamBean.setSegId(examinationContent.getSegmentId());
                    videoTimingParamBean.setVideoIdLong(0L);
                    videoTimingParamBean.setOpenClassTag(68);
                    intent.putExtra("aiCourseTimingParam", videoTimingParamBean);
                    startActivity(intent);
                }
            }
        });

        basicInfoViewModel.getMessageLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
            }
        });

        // The module list needs only the item id and is requested once here; the list itself waits
        // for the progress response.
        moduleViewModel.requestCourseAndTestModuleList(ApiUrls.getInstance().allCourseModuleUrl(this), examinationContent.getId() + "");
    }

    /**
     * Prepares the header before any data arrives: score-icon rule, title, zeroed hours and the
     * filter popup views.
     */
    private void initView() {
        // 设置积分按钮可见性规则
        HomeworkDialogManager.getInstance().updateScoreVisibility(this, ivAttention, tvAchieve);

        // The achieved-hours text starts hidden, whatever the previous call did to it.
        tvAchieve.setVisibility(View.INVISIBLE);
        // 隐藏标题栏下方线条
        lineView.setVisibility(View.GONE);
        //设置标题文字
        if (!CommonUtils.isEmpty(title)) {
            // With a title the header reads item_title filled with it; otherwise a default
            // course-exam title is shown until the progress response sets one.
            itemTitle = String.format(getString(R.string.item_title), title);
            titleView.setText(itemTitle);
        } else {
            titleView.setText(getString(R.string.course_title_exam));
        }

        // 更新积分查看弹出框内显示数据(通用方法)
        HomeworkDialogManager.getInstance().showAchievedHours(this, 0, 0, 0, tvRequire, tvFinish, tvAchieve, pbRate, tvRate);

        //课程学时模块筛选项
        filterListView = LayoutInflater.from(this).inflate(R.layout.pup_selectlist, null);
        // The popup list and its item view are inflated without a parent and handed to the filter
        // popup each time it opens.
        searchItemView = LayoutInflater.from(this).inflate(R.layout.search_param_item, null);
    }

    /**
     * Wires the clicks and paging. It must run after initRecyclerView, because it sets the click
     * listener on the adapter created there.
     */
    private void initListeners() {
        ivAttention.setOnClickListener(this);
        tvModule.setOnClickListener(this);
        // Requests the next page when scrolling stops with the list unable to scroll further down.
        rvCourseAndTest.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtils2.e("rvCourseAndTest", "newState=" + newState);
                // 判断是否已经滚动到最底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    // A footer state of 1 stops further load-more requests; any other state,
                    // including the first scroll to the end, triggers one.
                    LogUtils2.e("rvCourseAndTest", "newState=SCROLL_STATE_IDLE1");
                    // 检查是否已经加载了所有数据
                    if (adapter != null && adapter.getFooterState() != 1) {
                        // 实现下拉加载更多逻辑
                        LogUtils2.e("rvCourseAndTest", "newState=SCROLL_STATE_IDLE2");
                        // Load-more goes straight to the list (action 9) and does not fetch
                        // progress again.
                        refreshData();
                    }
                }
            }
        });

        // Routes taps by view id: the course area starts the entrance chain and the test area
        // either explains what is missing or requests exam info.
        adapter.setOnItemClickListener(new CourseAndTestAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@Nullable View view, @Nullable CourseAndTestCourseListBean courseAndTestCourseListBean, int position) {
                switch (view.getId()) {
                    case R.id.clCourse:
                        // 查询课程入口状态
                        Integer isThirdCourse = courseAndTestCourseListBean.getThirdCourse();
                        // A missing or zero thirdCourse is sent as 0, any other value as 1.
                        boolean isFromThirdCourse = isThirdCourse != null && isThirdCourse != 0;
                        String courseId = courseAndTestCourseListBean.getCourseId();
                        if (!CommonUtils.isEmpty(courseId)) {
                            // No request is sent for an empty course id; a missing itemExamId is
                            // sent as an empty string.
                            entranceStateViewModel.requestCourseEntranceState(ApiUrls.getInstance().courseEntranceUrl(CourseAndTestActivity.this, courseId), itemId, projectId, segmentId, courseId, isFromThirdCourse ? 1 : 0, courseAndTestCourseListBean.getItemExamId() != null ? courseAndTestCourseListBean.getItemExamId() : "");
                        }
                        break;
                    case R.id.clTest:
                        // A null row or a null courseProgress leaves the tap with no effect.
                        if (courseAndTestCourseListBean == null) {
                            break;
                        }
                        String courseProgress = courseAndTestCourseListBean.getCourseProgress();
                        if (null != courseProgress) {
                            // courseProgress arrives as text and must be an integer string, for
                            // example "100".
                            int courseProgressInt = Integer.parseInt(courseProgress);
                            // Rules come from the stored list response's item; without an item the
                            // tap does nothing.
                            CourseAndTestListItem item = listResponse.getData().getItem();
                            if (item != null) {
                                // A missing percentage becomes -1 and shows as "-1%" in the
                                // message.
                                int progressPercentage = item.getProgressPercentage() == null ? -1 : item.getProgressPercentage();
                                // Below 100 the test stays locked and a dialog explains the rule;
                                // at 100 or more the exam info is requested.
                                if (courseProgressInt < 100) {
                                    String content = "课程时长完成" + progressPercentage + "%";
                                    int creditRule = item.getCreditRule() == null ? -1 : item.getCreditRule();
                                    // creditRule 1 means the test has to be passed; any other
                                    // value, including a missing one, means it only has to be
                                    // submitted.
                                    if (1 == creditRule) {
                                        // 并且课后测验及格可获得课程学时
                                        content += "，并且课后测验及格可获得课程学时";
                                    } else {
                                        // 并且课后测验提交可获得课程学时
                                        content += "，并且课后测验提交可获得课程学时";
                                    }

                                    // The "no further accumulation" note is added only when
                                    // checkAssessment is 1 and cumulativeHour is not 0. Example:
                                    // 80%, creditRule 1, checkAssessment 1, cumulativeHour 5 gives
                                    // "课程时长完成80%，并且课后测验及格可获得课程学时，达到考核要求不再累计".
                                    int checkAssessment = item.getCheckAssessment() == null ? -1 : item.getCheckAssessment();
                                    if (1 == checkAssessment) {
                                        // 达到考核要求不再累计
                                        int cumulativeHour = item.getCumulativeHour() != null ? item.getCumulativeHour() : -1;
                                        // With cumulativeHour 0 the message is left as it is.
                                        if (0 == cumulativeHour) {
                                            content = content +  "";
                                        } else {
                                            content += "，达到考核要求不再累计";
                                        }
                                    }
                                    // Shows the built message under a fixed title telling the user
                                    // to finish the course first.
                                    showCompleteCourseDialog(content);
                                } else {
                                    // 请求课程考试之前的信息
                                    examInfoViewModel.requestCourseTestExamInfo(ApiUrls.getInstance().courseTestInfoUrl(CourseAndTestActivity.this), itemId, projectId, classId, courseAndTestCourseListBean.getItemExamId(), courseAndTestCourseListBean.getCourseName());
                                }
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Builds the module filter popup. Only a selection from the menu tagged "courseAndTestModules"
     * reloads the list, matching the tag passed when the popup is shown.
     */
    private void initFilterMenu() {
        filterMenu = ThreeLevelLinkagePopup.create(this, new ThreeLevelLinkagePopup.SelectionCallback() {
            @Override
            public void onValueSelected(Object value, String menuName) {
                if (menuName.equals("courseAndTestModules")) {
                    SearchListBean searchList = (SearchListBean) value;
                    // Stores the chosen entry's code, which is empty for "all modules", and
                    // reloads the list with a loading layout (action 7), starting from the list
                    // rather than from progress.
                    selectedModuleCode = searchList.code;
                    loadExamList(7);
                }
            }

            @Override
            public void onAdapterSelected(SelectableAdapter selectableAdapter, View showMenuView) {
            }

            @Override
            public void onDismissed(String arg0, boolean arg1) {
            }

            @Override
            public void onCleared() {
            }
        });
        filterMenu.setHighlightColorRes(R.color.white);

        filterMenu.setDismissEnabled(Boolean.TRUE);
        // The level keys match SearchListBean's name and code fields.
        filterMenu.setLevel1Key("name");
        filterMenu.setLevel2Key("code");
        filterMenu.setNormalTextColorRes(R.color.gray_353535);
        filterMenu.setSelectedTextColorRes(R.color.blue_4D83EF);
        filterMenu.setNormalColorRes(R.color.white);
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.activity_course_test_course_header;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_course_and_test;
    }

    /**
     * Creates a vertical layout manager and an adapter that starts empty; list responses fill it
     * later through the list view model.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvCourseAndTest.setLayoutManager(layoutManager);
        adapter = new CourseAndTestAdapter(this, new ArrayList<>());
        rvCourseAndTest.setAdapter(adapter);
    }

    /**
     * Starts this screen. onCreate reads both extras and dereferences the content, so content must
     * not be null; a null segmentState is treated as "0".
     */
    public static void launch(Context context, ExaminationContent content, String segmentState) {
        android.content.Intent intent = new android.content.Intent(context, CourseAndTestActivity.class);
        intent.putExtra("ExaminationContent_Transmit", content);
        intent.putExtra("segmentState", segmentState);
        context.startActivity(intent);
    }


    /**
     * Retry after a network error reloads everything, progress first, with the loading layout
     * (action 7).
     */
    @Override
    public void onNetRefreshClick(View view) {
        super.onNetRefreshClick(view);
        reloadProgress(7);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        onBackPressed();
    }

    /**
     * Every reload goes through the progress request; the action code is carried through to choose
     * how the list is loaded afterwards.
     */
    private void reloadProgress(final int action) {
        fetchProgress(action);
    }

    /**
     * Pull-to-refresh reloads progress and then refreshes the list (action 8).
     */
    @Override
    public void onRefreshData() {
        super.onRefreshData();
        reloadProgress(8);
    }

    /**
     * Load-more entry point, used by the scroll listener.
     */
    private void refreshData() {
        loadExamList(9);
    }

    // 9: 加载更多, 8: 刷新, 其余: 重新加载列表
    private void loadExamList(int loadingState) {
        // 9 and 8 use the view model's paging state without any loading layout; any other code
        // shows the loading layout and requests the first page again with the current module
        // filter.
        if (loadingState == 9) { // 下拉加载
            loadingStyle = BaseObserver.LOADING_STYLE.NONE;
            listViewModel.loadMore();
        } else if (loadingState == 8) { // 刷新
            loadingStyle = BaseObserver.LOADING_STYLE.NONE;
            listViewModel.refresh();
        } else {
            // The loading layout is shown before the request, and the LAYOUT style records that a
            // full-screen load is in progress.
            showLoading();
            loadingStyle = BaseObserver.LOADING_STYLE.LAYOUT;
            listViewModel.reloadList(ApiUrls.getInstance().projectCourseAndTestListUrl(this), itemId, segmentId, selectedModuleCode);
        }
    }

    /**
     * Requests the study progress for the content type and item id. On success it stores the
     * title, exam flag and progress state, then loads the list with the same action; on failure it
     * shows an error or an empty view instead.
     */
    private void fetchProgress(final int action) {
        if (action == 7) {
            showLoading();
        }
        // Allows up to 3 retries, with a 20000 ms timeout per attempt.
        httpClient3 = HttpClientManager.getInstance(this).createClient();
        httpClient3.setMaxRetriesAndTimeout(3, 20000);
        // 如果弹出框是显示的先关掉
        HomeworkDialogManager.getInstance().dismissDialog();
        // 恢复隐藏按钮，需要先走接口才显示
        ivAttention.setVisibility(View.GONE);

        // courseType and itemId are parsed as longs for this request, so both must be numeric
        // strings.
        CommentHttpClient.getInstance().fetchComments(this, httpClient3, Long.valueOf(courseType), Long.valueOf(itemId), new CommentCallback() {
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                // Callbacks that arrive after the activity is finishing or destroyed are dropped,
                // so no finished screen is updated.
                if (!isFinishing() && !isDestroyed()) {
                    try {
                        if (action == 8) {
                            stopRefreshing();
                        }
                        // The error body is read as a server message. If building or parsing it
                        // throws, the catch below shows the generic network error instead.
                        String jsonString = new String(arg2);
                        LogUtils2.e(TAG, "remoteProgressfail--" + jsonString);

                        BaseBean bean = JsonUtils.fromJson(jsonString, BaseBean.class);
                        // A server message takes priority: it is shown in the empty view and the
                        // save layout is hidden, and the network error is skipped.
                        if (!CommonUtils.isEmpty(bean.getMessage())) {
                            showEmptyView();
                            errorTextView.setText(bean.getMessage());
                            saveLayout.setVisibility(View.GONE);
                            return;
                        }
                        // Load-more (9) does not switch the whole screen to the network error
                        // view.
                        if (action != 9) {
                            showNetworkError();
                        }
                        hideLoadingLayout();
                    } catch (Exception ex) {
                        // Only the status code and the exception text are logged when the body
                        // cannot be read.
                        LogUtils2.e(TAG, "remoteProgressfail--arg0--" + arg0);
                        LogUtils2.e(TAG, "remoteProgressfail--arg3--" + arg3.getMessage());

                        if (action != 9) {
                            showNetworkError();
                        }
                        hideLoadingLayout();
                    }
                }
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                // As with failures, responses arriving after the activity is finishing or
                // destroyed are ignored.
                if (!isFinishing() && !isDestroyed()) {
                    try {
                        String jsonString = new String(arg2);
                        LogUtils2.e(TAG, "remoteProgress--" + jsonString);
                        Gson gson = new Gson();
                        // The response is parsed straight into the progress bean; its success flag
                        // decides whether the list is requested.
                        studyProgress = gson.fromJson(jsonString, StudyProgressBean.class);
                        if (studyProgress.isSuccess()) {
                            title = studyProgress.getData().getData().getTitle();
                            centralizationExam = studyProgress.getData().getData().getCentralizationExam();
                            //设置标题文字
                            if (!CommonUtils.isEmpty(title)) {
                                itemTitle = String.format(getString(R.string.item_title), title);
                                titleView.setText(itemTitle);
                            } else {
                                titleView.setText(getString(R.string.course_title_course_test));
                            }

                            studyProgress.getData().getData().getUserPercentage();
                            // Stored for later checks: the basic-info observer switches on it and
                            // the exam info copies it.
                            progressState = studyProgress.getData().getData().getProgressState();
                            // The list request carries the same action code, so 7 reloads with a
                            // layout, 8 refreshes and 9 loads more.
                            loadExamList(action);
                        } else {
                            // An unsuccessful progress response ends loading without requesting
                            // the list.
                            if (action == 8) {
                                stopRefreshing();
                            }
                            hideLoading();
                        }
                    } catch (Exception ex) {
                        // Any parse or data error hides the loading state and stops a
                        // pull-to-refresh. The list is not requested in that case.
                        if (action == 8) {
                            stopRefreshing();
                        }
                        hideLoading();
                    }
                }
            }
        });
    }

    /**
     * 显示"试卷正在分发"弹窗
     */
    private void showExamDistributingDialog() {
        // Closes any dialog already shown, since this field keeps only the latest one.
        if (dialog != null) {
            dialog.dismiss();
        }

        // Builds a one-button notice; the button only closes the dialog.
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle("试卷正在分发，请稍后再打开");
        dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = dialogBuilder.create(1);
        // Touching outside does not close the notice; the button does.
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }

    /**
     * Shared by both notice dialogs. Each show dismisses the previous one, and onStop dismisses
     * the current one.
     */
    public CustomBVideoDialog.Builder dialogBuilder;
    public CustomBVideoDialog dialog;

    /**
     * Shows why the test is locked, using the message built in the test tap handler.
     */
    private void showCompleteCourseDialog(String content) {
        if (dialog != null) {
            dialog.dismiss();
        }

        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle("请先完成课程学习，再进行课后测验");
        dialogBuilder.setMessage(content);
        dialogBuilder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Same construction as the distributing notice, with a message body added.
        dialog = dialogBuilder.create(1);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }

    /**
     * 开始考试动画
     */
    public void startExam(CourseTestExamInfoExam exam) {
        // 总进度条时间 1~19 秒
        int durat = (int) (Math.random() * 19 + 1);
        // The duration is a random whole number of seconds from 1 to 19: Math.random() * 19 + 1
        // lies in [1, 20) and the cast truncates it. Example: a random value of 0.5 gives 10.5, so
        // 10 seconds. The animator is created once and reused.
        if (progressAnimator == null) {
            progressAnimator = new ValueAnimator();
        }
        // The progress dialog is also created once and shown again on each start.
        if (progressDialog3 == null) {
            progressDialog3 = ProgressDialog.newInstance();
        }
        progressDialog3.show(getSupportFragmentManager(), "UpdateProgressDialog");
        // Old listeners are removed first; otherwise a reused animator would keep the previous
        // exam's listener and could open the exam twice.
        progressAnimator.removeAllUpdateListeners();
        ValueAnimator.AnimatorUpdateListener us = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animatedValue = (int) valueAnimator.getAnimatedValue();
                LogUtils2.e("joinExam", "animatedValue" + "----" + animatedValue);
                if (progressDialog3 != null) {
                    progressDialog3.setProgress(animatedValue);
                }
                // At 100 the dialog closes and the exam screen opens, so the exam starts only
                // after the animation finishes.
                if (animatedValue == 100) {
                    if (progressDialog3 != null) {
                        progressDialog3.dismissAllowingStateLoss();
                    }

                    String paperId = exam.getExamResourceId();
                    double finalScore = exam.getLastScore() == null ? 0 : exam.getLastScore();
                    // Missing submit state, exam type, score and getMemberNum values all default
                    // to 0; the submit state must be an integer string.
                    int submitState = exam.getSubmitState() == null ? 0 : Integer.parseInt(exam.getSubmitState());
                    int examType = exam.getExamType() == null ? 0 : exam.getExamType();
                    String realExamPaperId = exam.getRealExamPaperId();
                    int passMark = exam.getMemberNum() == null ? 0 : exam.getMemberNum();
                    // The value from getMemberNum is passed as the pass mark, together with the
                    // ids of this item.
                    ExaminationDescV2Activity.startExamination(CourseAndTestActivity.this, 78, courseType, projectId, "" + segmentId, "" + itemId, passMark, paperId, realExamPaperId, submitState, examType);
                }
            }
        };
        progressAnimator.addUpdateListener(us);
        // The animator counts from 0 to 100 over the chosen number of seconds, feeding each value
        // to the progress dialog.
        progressAnimator.setIntValues(0, 100);// 设置实时更新的数值范围
        progressAnimator.setDuration(durat * 1000);//设置动画执行的时间
        progressAnimator.start();

        // The bottom sheet is dismissed right after the animation starts, while the progress
        // dialog stays on screen.
        bottomSheetDialog.dismiss();
    }

    /**
     * 打开考试
     */
    public void openExamDetail(CourseTestExamInfoExam exam, String title) {
        // Opens the exam review for a finished test. A viewDetailsMode of 0, including a missing
        // value, allows viewing; any other value shows a toast instead.
        int passRate = exam.getMemberNum() == null ? 0 : exam.getMemberNum();
        String examResourceId = exam.getExamResourceId();
        int submitState = exam.getSubmitState() == null ? 0 : Integer.parseInt(exam.getSubmitState());
        int examType = exam.getExamType() == null ? 0 : exam.getExamType();
        int viewDetailsMode = exam.getViewDetailsMode() == null ? 0 : exam.getViewDetailsMode();

        //检查是否可查看试卷，学生端是否可以查看试题和考试记录
        if (0 == viewDetailsMode) {
            // With an empty title the review does not open and no message is shown.
            if (!CommonUtils.isEmpty(title)) {
                ExaminationDescV2Activity.startReview(this, 78, courseType, projectId, segmentId + "", itemId + "", passRate, examResourceId, title, submitState, examType);
            }
        } else {
            CommonUtils.showToast(this, getResources().getString(R.string.exam_no_allow_look));
        }
    }

    /**
     * Ends the loading state set for this screen and hides the loading layout when one is
     * attached.
     */
    private void hideLoadingLayout() {
        isLoading = false;
        if (null != loadingLayout) {
            loadingLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads the launch extras, derives the ids, creates the view models and then builds the UI in
     * a fixed order. Data loading starts later, in onStart.
     */
    @Override
    public void onCreate(Bundle bundle) {
        // These two values are set before super.onCreate, so they are already in place while the
        // base class's onCreate runs.
        setLayoutMode(0);
        refreshEnabled = true;
        super.onCreate(bundle);
        String stringExtra = getIntent().getStringExtra("segmentState");
        segmentState = stringExtra;
        // A missing segmentState becomes "0", so segmentStateCode is 0; any value given must be an
        // integer string.
        if (stringExtra == null) {
            stringExtra = "0";
        }
        segmentState = stringExtra;
        segmentStateCode = Integer.parseInt(stringExtra);
        // The content extra is required, because the next lines read its segment id, id, title and
        // type.
        examinationContent = (ExaminationContent) getIntent().getParcelableExtra("ExaminationContent_Transmit");
        segmentId = "" + examinationContent.getSegmentId();
        itemId = "" + examinationContent.getId();
        title = examinationContent.getTitle();
        // Project and class ids come from the stored user, not from the intent.
        projectId = String.valueOf(User.getInstance().getProjectID(this));
        classId = String.valueOf(User.getInstance().getClassID(this));
        courseType = examinationContent.getType();
        listViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                .get(CourseAndTestListViewModel.class);
        moduleViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                .get(CourseAndTestModuleViewModel.class);
        examInfoViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                .get(CourseTestExamInfoViewModel.class);
        examInitViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                .get(CourseAndTestExamInitViewModel.class);
        entranceStateViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                .get(CourseEntranceStateViewModel.class);
        basicInfoViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                .get(CourseBasicInfoViewModel.class);
        // Observers are registered before anything can trigger a request; initListeners must
        // follow initRecyclerView because it needs the adapter.
        initData();
        initView();
        initFilterMenu();
        initRecyclerView();
        initListeners();
    }

    /**
     * Releases the filter popup and closes the shared homework dialog so neither outlives the
     * screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != filterMenu) {
            filterMenu.release();
        }
        HomeworkDialogManager.getInstance().dismissDialog();
    }

    /**
     * Reloads progress and the list each time the screen becomes visible, including on return from
     * a course or an exam.
     */
    @Override
    public void onStart() {
        super.onStart();
        reloadProgress(7);
    }

    /**
     * Closes any notice dialog when the screen is no longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Handles the score icon and the module filter label.
     */
    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored.
        if (DoubleClickGuard.isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            // 积分查看弹出框
            case R.id.iv_attention:
                // 获取课程详细信息中的数据
                CourseAndTestListItem item = listResponse.getData().getItem();
                // The score dialog needs the item from the latest list response; with no item
                // nothing is shown.
                if (item != null) {
                    // 展示弹出视图
                    HomeworkDialogManager.getInstance().showScoreDialog(this, item.getHourConfig(), item.getProgressPercentage(), item.getCheckAssessment(), item.getCreditRule(), item.getCumulativeHour());
                }
                break;
            // 课程学时模块筛选项
            case R.id.tv_module:
                // The popup opens only when the module observer has filled the entries.
                if (searchItems != null && searchItems.size() > 0) {
                    View listViewSon = filterListView.findViewById(R.id.listview_son);
                    View sonLine = filterListView.findViewById(R.id.listview_grand_son);
                    // Hides the second and third level lists so the three-level popup shows a
                    // single list.
                    listViewSon.setVisibility(View.GONE);
                    sonLine.setVisibility(View.GONE);
                    // Opens the popup at screen size under the filter bar; the
                    // "courseAndTestModules" tag is the name the selection callback checks.
                    filterMenu.showWithAdapter(CommonUtils.getScreenWidth(CourseAndTestActivity.this), CommonUtils.getScreenHeight(CourseAndTestActivity.this), new SearchListAdapter(CourseAndTestActivity.this, searchItems), filterListView, searchItemView, llFilterMenu, tvModule, "courseAndTestModules", true);
                }
                break;
            default:
                break;
        }
    }
}
