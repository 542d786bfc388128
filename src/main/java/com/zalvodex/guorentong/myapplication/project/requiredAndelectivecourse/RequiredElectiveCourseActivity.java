/*
 * Shows a paged list of required or elective courses for one examination item, with status, module
 * or category filters, a progress summary and, for elective lists, a delete mode. onCreate
 * registers ViewModel observers, sends one-off checks, reads the mode from the passed item and
 * builds the views. onStart loads the filter data and the study record. A successful study record
 * updates the progress views, reloads page one of the list, then loads the module list. Mode "1"
 * loads through loadElectiveCourses and mode "2" through loadCourseList; both write the shared
 * courseList, pageIndex and totalCount that the scroll listener reads to load further pages. A
 * filter broadcast replaces currentClick and restarts paging, and tapping a course runs project
 * checks, then either a VR link or an entrance-state and course-detail request before a study
 * screen starts.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.CheckVocBena;
import com.zalvodex.guorentong.myapplication.bean.CourseBasicBean;
import com.zalvodex.guorentong.myapplication.bean.CourseModuleData;
import com.zalvodex.guorentong.myapplication.bean.CourseVrUrlResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CreateByTjzjResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CreateByTjzjResponseData;
import com.zalvodex.guorentong.myapplication.bean.ElectiveCourseCategoryData;
import com.zalvodex.guorentong.myapplication.bean.EntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;
import com.zalvodex.guorentong.myapplication.bean.Request_Course_Module;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveClick;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.StudyPeriodResponseBean;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.ThreeLevelLinkageBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.VideoTimingParamBean;
import com.zalvodex.guorentong.myapplication.project.CourseRemoveModel;
import com.zalvodex.guorentong.myapplication.project.CreateByTjzjViewModel;
import com.zalvodex.guorentong.myapplication.project.ICourseActivity;
import com.zalvodex.guorentong.myapplication.project.intermediary.RequiredElectiveIntermediary;
import com.zalvodex.guorentong.myapplication.project.mandatoryNotice.StudyPeriodViewModel;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.tjzj.ProjectCourseStudyTJZJActivity;
import com.zalvodex.guorentong.myapplication.widget.CustomDialog;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.LoadingProgressBar;
import com.zalvodex.guorentong.myapplication.widget.NewCustomDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.WrapContentLinearLayoutManager;
import com.zalvodex.guorentong.myapplication.widget.floatbutton.widget.FloatViewLayout;

import app.adapter4.SearchListAdapter;
import app.adapter4.SelectableAdapter;
import app.adapter4.ThreeLevelLinkagePopup;
import app.api.ApiResponse;
import app.api.HttpClientManager;
import app.callback.OnItemClickListener;
import app.callback.ResponseHandler;
import app.comment.CommentCallback;
import app.comment.CommentHttpClient;
import app.comment.HomeworkDialogManager;
import ui.exam.CourseChooseAdapter;
import app.ui.list.BaseListItem;
import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;
import app.util.LogUtils2;
import app.util.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, pull-to-refresh, recycler and list-item listener, so one onClick switch
 * handles every view that registers this activity. Most state lives in public fields that the
 * request callbacks and observers change on the main thread.
 */
public class RequiredElectiveCourseActivity extends BaseActivity implements View.OnClickListener, RecyclerView.RecyclerListener,
        SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    public static final String TAG = RequiredElectiveCourseActivity.class.getSimpleName();

    // 分页常量
    public static final int PAGE_SIZE = 10;
    /**
     * Its two result streams set isRestricted and restrictionPeriod, which onItemClick checks
     * before opening any course outside edit mode.
     */
    public StudyPeriodViewModel studyPeriodViewModel;
    // 上下文
    public Activity activity;
    // 专题基本信息
    public ExaminationContent examinationContent;
    // 课程列表数据
    public List<RequiredElectiveCourse> courseList = new ArrayList<>();
    // 课程列适配器
    public RequiredElectiveIntermediary intermediary;
    // 排列方式
    public LinearLayoutManager layoutManager;
    // 课程类别（1必修，2选修）
    public String courseMode;
    // 页码
    public int pageIndex = 1;
    /**
     * Sends the delete request built by submitDelete. A successful result clears the selection,
     * shows a toast and reloads page one.
     */
    public CourseRemoveModel courseRemoveModel;
    // 总条数
    public int totalCount;
    // 筛选方式（0按模块筛选，其它按分类筛选）
    public int courseTypeCode;
    /**
     * Category filter for the category-based elective list. loadCourseList sends it only when it
     * is above zero, so 0 means no category filter.
     */
    public long categoryId;
    /**
     * Module filter for the module-based elective list, parsed from the chosen SearchListBean
     * code. It is sent only when above zero, so the "all" entry with code "0" clears the filter.
     */
    public long moduleId;
    /**
     * Set when a scroll starts the next page and cleared by resetLoadingFooter, so further idle
     * scroll events cannot start a second page request while one is pending.
     */
    public boolean loadingMore = false;

    /**
     * Supplies the category tree for the elective category filter. Its observers open the popup
     * only when a result carries operateState 1.
     */
    public XxkCourseCategoryListViewModel categoryViewModel;

    /**
     * courseMode parsed as a number in initViews; it is passed as the course type to the
     * study-record request in loadStudyState.
     */
    public long courseTypeId;

    /**
     * Supplies the elective module list that fills moduleList for the module popup.
     */
    public CourseModuleListViewModel courseModuleViewModel;
    public CheckVocViewModel checkVocViewModel;
    // 根布局引用
    public RelativeLayout rootLayout;

    /**
     * Placeholder over the list, switched between the loading look (spinner, wait text), the empty
     * look and the failure look (offline icon, retry button) by the helpers below.
     */
    @BindView(R.id.vg_empty_container)
    public RelativeLayout mRlEmpty;
    @BindView(R.id.pb_empty_loader)
    public ProgressBar mPbEmptyLoader;
    @BindView(R.id.tv_empty)
    public TextView mTvEmpty;
    /**
     * 加载下一页时显示的底部页脚布局
     */
    public View footerView;
    /**
     * Parts of footerView, looked up in initFooterView. showFooterLoading and showFooterNoMore set
     * their text and loader, and resetLoadingFooter hides the container.
     */
    public RelativeLayout footerContainer;
    public TextView footerMessage;
    public ProgressBar footerLoader;
    /**
     * Filter passed to the list loads: status types, optional module and the required or elective
     * value. reloadCourses creates a default with types "-1" when it is null, and
     * CourseModuleReceiver replaces it with the chosen filter.
     */
    public RequiredElectiveClick currentClick = null;
    /**
     * Module list for this item, filled by loadStudyProgress. In required mode, a non-empty list
     * shows the right tab and feeds the module panel it opens.
     */
    public List<Request_Course_Module> linkedModules = new ArrayList<>();
    /**
     * Category tree from categoryViewModel. While it is empty, a left-tab tap in elective mode
     * fetches data instead of showing the popup at once.
     */
    public List<ThreeLevelLinkageBean> categoryList = new ArrayList<>();
    /**
     * Set to true once the create result equals "1". From then on, non-HTML courses without a
     * third-party URL open in ProjectCourseStudyTJZJActivity together with createByTjzjData.
     */
    public boolean isTjzjCourseFlag=false;
    public CreateByTjzjViewModel createByTjzjViewModel;
    public CreateByTjzjResponseData createByTjzjData;
    /**
     * When true, a tap on a course outside edit mode only shows a dialog built from
     * restrictionPeriod.
     */
    public boolean isRestricted = false;
    public String restrictionPeriod;
    public CourseVrUrlViewModel courseVrTokenViewModel;
    /**
     * Delete-selection mode. While it is true, item taps toggle selection instead of opening
     * courses.
     */
    public boolean isEditing = false;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    public CourseModuleReceiver courseModuleReceiver;
    /**
     * Initial left-tab label for elective lists, picked from courseTypeCode in initViews. It stays
     * null for codes other than 0, 1 and 2.
     */
    public String allCourseLabel;
    /**
     * Text of the top-right toggle. resetEditUi writes it back to the view, so it must be set
     * before that runs.
     */
    public String rightTopLabel = "";
    public boolean isVocChecked = false;

    /**
     * Module carried by the last filter broadcast. In required mode, its name labels the right
     * tab.
     */
    public Request_Course_Module selectedModule = null;

    /**
     * Progress summary views, found in initViews and filled by HomeworkDialogManager: first with
     * zeros, then from the study record.
     */
    public CustomProgressBar progressBar;
    public TextView achieveText;
    public TextView finishText;
    public TextView rateText;
    public TextView requireText;
    public ImageView attentionIconView;
    public ImageView iconView;
    public Toast toast;
    public boolean stateFlag = false;
    /**
     * Options for the module popup: an "all" entry with code "0" first, then the modules from
     * courseModuleViewModel. The list is cleared and rebuilt on each result.
     */
    public    List<SearchListBean> moduleList = new ArrayList<>();
    /**
     * Created only when courseMode is not "1", which is why code reachable in required mode checks
     * it for null.
     */
    public ThreeLevelLinkagePopup threeLevelPopup;

    /**
     * Shown with the server's message when a failed request's body carries one. The next
     * successful list load hides it again.
     */
    @BindView(R.id.layout_abnormal)
    public RelativeLayout layoutAbnormal;
    /**
     * Delete bar, visible only in edit mode.
     */
    @BindView(R.id.ll_delete)
    public LinearLayout llDelete;
    @BindView(R.id.tv_abnormal)
    public TextView tvAbnormal;
    /**
     * Retry button on the failure view. It reloads the current pageIndex with currentClick for the
     * active mode.
     */
    @BindView(R.id.net_fresh)
    public Button net_freshButton;
    /**
     * Filter bar container. initViews sets its height to a fixed fraction of the screen height.
     */
    @BindView(R.id.course_choose)
    public View popView;


    /**
     * Switches the placeholder's text and icon to the failure look and shows the retry button. It
     * does not change mRlEmpty's visibility, so the look appears only if the placeholder is
     * already visible.
     */
    private void showLoadFailureView() {
        if (mTvEmpty != null) {
            net_freshButton.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.load_fail);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.offnet, 0, 0);
        }
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }
    /**
     * Backdrop shown together with dialogFrame while the selector panel is open. Tapping it closes
     * the panel and resets the tab looks.
     */
    @BindView(R.id.rela_background)
    public RelativeLayout back_layout;
    @BindView(R.id.tv_delete)
    public TextView tvDelete;
    @BindView(R.id.title_back)
    public View backView;
    /**
     * Top-right label that reads as the manage or cancel text, depending on isEditing.
     */
    @BindView(R.id.right_top_textview)
    public TextView rightTtextview;
    /**
     * Tapping it toggles edit mode through actionTramsImage.
     */
    @BindView(R.id.save_layout)
    public View saceView;
    @BindView(R.id.title_name)
    public TextView courseTitleTextView;
    /**
     * Left filter tab. In required mode it shows the status filter; otherwise it shows the chosen
     * module or category name, cut to five characters plus an ellipsis.
     */
    @BindView(R.id.left_click_textView)
    public TextView leftClickTextView;
    /**
     * Right filter tab. In required mode it opens the module panel; otherwise it opens the status
     * panel.
     */
    @BindView(R.id.right_click_textView)
    public TextView rightClickTextView;

    /**
     * Floating button used only for elective lists, set up in initFloatView.
     */
    public   FloatViewLayout floatView;
    /**
     * initViews pushes it down by the status-bar height.
     */
    @BindView(R.id.setting_top)
    public View headerView;


    /**
     * Created when the floating button inflates its view. actionTramsImage hides the anchor in
     * edit mode and shows it again on leaving.
     */
    public View floatContentView;
    public View floatAnchorView;
    /**
     * Created lazily by showLoadingDialog while a course is being opened. The entrance, detail and
     * VR responses dismiss it.
     */
    public LoadingProgressBar loadingDialog;
    /**
     * Shows the selected elective minutes, taken from extra.courseTime in the list response. It is
     * hidden for required lists.
     */
    @BindView(R.id.center_click_textView)
    public TextView centerClickTextView;
    /**
     * List inside dialogFrame that holds the status or module choices built by showSelectorPanel.
     */
    public ListView dialogListView;

    // 课程列表区域
    @BindView(R.id.requiredElective_recyclerView)
    public RecyclerView recyclerView;

    // 刷新控件
    @BindView(R.id.requiredElective_swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Anchor view for the module or category popup.
     */
    public LinearLayout courseChooseLayout;

    /**
     * Last entrance-state response. resultCode 0 lets loadEntranceState continue to the course
     * detail.
     */
    public EntranceStateBean entranceState;

    /**
     * Detail of the course being opened. Its publish state, expiry and third-party URL decide how
     * the course opens.
     */
    public CourseBasicBean.DataBean.CourseBean currentCourse;

    /**
     * Wraps intermediary and adds the footer. Its positions include header rows, so onItemClick
     * subtracts getHeadersCount before indexing courseList.
     */
    public RecyclerViewHeaderFooterAdapter adapter;


    /**
     * Stage from the intent. onItemClick requires progressState "1" before any course opens; the
     * floating button refuses when it is "2".
     */
    public ProjectStage projectStage;

    /**
     * Selector panel container. While it is visible, pull-to-refresh is off, and several clicks
     * close it first.
     */
    public FrameLayout dialogFrame;


    /**
     * <p>加载下一页课程</p>
     */
    private void loadNextPage() {
        // pageIndex is raised before the request so the loaders send the new page number; their
        // failure handlers step it back so a retry asks for the same page.
        pageIndex++;
        showFooterLoading();
        if ("1".equals(courseMode)) {
            loadElectiveCourses(currentClick);
            return;
        }
        if ("2".equals(courseMode)) {
            loadCourseList(currentClick);
        }
    }

    /**
     * 刷新列表数据
     */
    private void refreshList() {
        // Page one replaces courseList with a new list object, so the current object is handed to
        // the intermediary each time before the adapter is notified.
        if (courseList != null) {
            hideEmptyContainer();
            intermediary.setCourses(courseList);
            adapter.notifyDataSetChanged();
            return;
        }
        // A null list only makes the placeholder visible and leaves its text as it was.
        showEmptyState2();
    }

    /**
     * <p>从json中解析出课程时长</p>
     *
     * @param json 接口返回的json数据
     * @return 课程时长
     */
    private String parseCourseTime(String json) {
        // Returns an empty string when extra or extra.courseTime is null or missing, or when the
        // body is not valid JSON. For example, {"extra":{"courseTime":"45"}} gives "45", which the
        // elective list shows as (已选45分钟).
        String courseTime = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.isNull("extra")) {
                return courseTime;
            }
            JSONObject extra = jsonObject.getJSONObject("extra");
            if (extra.isNull("courseTime")) return courseTime;
            courseTime = extra.getString("courseTime");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return courseTime;
    }

    /**
     * 空列表处理，显示空视图
     */
    private void showEmptyState() {
        // Reached only for an empty first page; a later empty page just resets the footer.
        mRlEmpty.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.VISIBLE);
        showNoContentText();
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Both buttons only dismiss the dialog and record the click with the analytics helper. The
     * dialog cannot be dismissed by touching outside it.
     */
    public static void showOpen4GDialog(Context context) {
        final NewCustomDialog.Builder builder = new NewCustomDialog.Builder(context);
        builder.setMessage(context.getString(R.string.caution_open_4G_changer));
        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {

            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setNegativeButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {

            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);

            }
        });
        Dialog dialog = builder.create(0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 获得学习记录
     *
     */
    private void loadStudyState() {
        // Fetches the study record for this item and course type. Pull-to-refresh and onStart both
        // go through here, and a success then reloads the list and the module list.
        httpClient = HttpClientManager.getInstance(this).createClient();
        // Closes any dialog the manager still shows before a new record replaces its data.
        HomeworkDialogManager.getInstance().dismissDialog();
        CommentHttpClient.getInstance().fetchComments(activity, httpClient, courseTypeId, examinationContent.getId(), new CommentCallback() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Responses can arrive after the screen is closing, so callbacks return early
                // instead of touching its views.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // The refresh spinner stops here on failure; on success, reloadCourses stops it.
                stopRefreshing();
                try {
                    // A failure body with a message shows that message in the abnormal layout. An
                    // empty message or an unparsable body falls back to the generic failure view.
                    final BaseBean responseBean = JsonUtils.fromJson(new String(responseBody), BaseBean.class);
                    if (!CommonUtils.isEmpty(responseBean.getMessage())) {
                       layoutAbnormal.setVisibility(View.VISIBLE);
                       tvAbnormal.setText(responseBean.getMessage());
                    }else {
                        showLoadFailureView();
                        resetLoadingFooter();
                    }

                } catch (Exception e) {
                    showLoadFailureView();
                    resetLoadingFooter();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                String responseBodyString = new String(responseBody);
                Gson gson = new Gson();

                // Kept for the attention icon, whose click shows tips built from the same data.
                studyProgress = gson.fromJson(responseBodyString, StudyProgressBean.class);
                // The attention icon appears only when the user's score flag allows it.
                if (User.getInstance().getShowScoreFlag(activity)) {
                    attentionIconView.setVisibility(View.VISIBLE);
                }
                HomeworkDialogManager homeworkDialogManager = HomeworkDialogManager.getInstance();
                // Fills the progress summary views from the record, using courseMode to choose the
                // required or elective presentation.
                homeworkDialogManager.updateProgressViews(activity, studyProgress.getData().getData(), courseMode,
                        requireText, finishText, achieveText, progressBar, rateText);

                // Page one reloads before the module list request goes out, so both run after a
                // fresh record.
                reloadCourses();

                loadStudyProgress();

            }
        });
    }

    /**
     * 获得选修课程列表
     *
     */
    private void loadCourseList(RequiredElectiveClick click) {
        // The full placeholder loader shows only when nothing is listed yet; later pages use the
        // footer instead.
        if (courseList == null || courseList.size() == 0) {
            showLoading();
        }

        // A fresh client is made for each request and kept in the shared httpClient field.
        httpClient = HttpClientManager.getInstance(this).createClient();
        RequestParams params = new RequestParams();
        params.put("pageNum", pageIndex);
        params.put("pageSize", PAGE_SIZE);
        if (examinationContent != null) {
            params.put("itemId", examinationContent.getId());
            params.put("segmentId", examinationContent.getSegmentId());
        }
        // types "-1" means every status and is left out of the request. "0", "1" and "2" filter by
        // studying, not studied and completed, matching the labels in reloadCourses.
        if (!"-1".equals(click.getTypes()) && click.getTypes() != null) {
            params.put("types", click.getTypes());
        }
        String loadcoursesUrl;
        // courseTypeCode 0 uses the module-based elective URL and also sends projectId and
        // moduleId; any other code uses the category URL with categoryId.
        if (courseTypeCode == 0) {
            params.put("projectId", User.getInstance().getProjectID(this));
            loadcoursesUrl = ApiUrls.getInstance().getElectiveModuleCoursesUrl(this);
            if (moduleId > 0) {
                params.put("moduleId", moduleId);
            }
        } else {
            loadcoursesUrl = ApiUrls.getInstance().getElectiveCategoryCoursesUrl(this);
            if (categoryId > 0) {
                params.put("categoryId", categoryId);
            }
        }

        httpClient.get(loadcoursesUrl, params, new ResponseHandler() {

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) return;
                // Undoes the increment from loadNextPage so the same page is asked for again. Page
                // one is never stepped below 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                try {
                    // The body is parsed for a server message; any parse exception falls to the
                    // generic failure view below.
                    final BaseBean responseBean = JsonUtils.fromJson(new String(responseBody), BaseBean.class);
                    if (!CommonUtils.isEmpty(responseBean.getMessage())) {
                       layoutAbnormal.setVisibility(View.VISIBLE);
                       tvAbnormal.setText(responseBean.getMessage());
                       resetLoadingFooter();
                    }else {
                        showLoadFailureView();
                        resetLoadingFooter();
                    }

                } catch (Exception e) {
                    showLoadFailureView();
                    resetLoadingFooter();
                }
            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    layoutAbnormal.setVisibility(View.GONE);
                    String json = new String(responseBody);
                    // Overwritten by every successful response; the scroll listener compares it
                    // with courseList.size() to decide whether more pages exist.
                    totalCount = ResponseParser.parseTotalCount(json);
                    // 内容解析，注入适配器
                    List<RequiredElectiveCourse> list = ResponseParser.parseRequiredElectiveCourses(json);
                    String courseTime = parseCourseTime(json);
                    // An empty first page shows the empty view; an empty later page only resets the
                    // footer. Both return before the list is touched.
                    if (list == null || list.size() == 0) {
                        if (pageIndex > 1) {
                            resetLoadingFooter();
                            return;
                        }
                        showEmptyState();
                        return;
                    }
                    // 数据处理
                    hideLoading();
                    // Clears loadingMore so the next idle scroll can request another page.
                    resetLoadingFooter();
                    // Page one replaces the list and later pages append. For example, totalCount
                    // 23 loads pages of 10, 10 and 3; the scroll listener then sees 23 == 23 and
                    // shows the no-more footer.
                    if (courseList != null) {
                        if (pageIndex == 1) {
                            // 第一页数据刷新时替换列表
                            courseList = list;
                        } else {
                            // 分页加载时追加数据
                            courseList.addAll(list);
                        }
                    }

                    // 选修课显示已选时长
                    if (courseMode.equals("2")) {
                        // Only elective lists show the minutes. An empty courseTime gives (已选分钟).
                        centerClickTextView.setText("(已选" + courseTime + "分钟)");
                    }

                    refreshList();
                } catch (Exception e) {
                    // Any exception while parsing or binding shows the failure view and frees the
                    // footer.
                    e.printStackTrace();
                    showLoadFailureView();
                    resetLoadingFooter();
                    return;
                }
            }

        });
    }


    /**
     * Joins the selected ids in selection order with commas, so ids 12, 7 and 30 become "12,7,30",
     * and sends them with the item id. The result arrives in courseRemoveModel's observer.
     */
    private void submitDelete() {
        // An empty selection only shows a toast and sends nothing.
        if (selectedCourses == null || selectedCourses.size() == 0) {
            CommonUtils.showToast(this, "请选择要删除的课程");
            return;
        }
        StringBuilder coursesId = new StringBuilder();
        for (int i = 0; i < selectedCourses.size(); i++) {
            if (i > 0) {
                coursesId.append(",");
            }
            coursesId.append(selectedCourses.get(i).getId());
        }

        String url = ApiUrls.getInstance().courseRemoveUrl(this);
        courseRemoveModel.requestCourseRemove(url, String.valueOf(examinationContent.getId()), coursesId.toString());
    }



    /**
     * Set by the study-record response and read when the attention icon is tapped.
     */
    public StudyProgressBean studyProgress;

    /**
     * 获得必修课程数据
     *
     */
    private void loadElectiveCourses(RequiredElectiveClick requiredElectiveClick) {
        // Same paging, placeholder and error handling as loadCourseList, but it uses the
        // required-course URL, sets no minutes text and can filter by the module on the click.
        if (courseList == null || courseList.size() == 0) {
            showLoading();
        }
        // The click must be non-null here; reloadCourses creates a default before the first load.
        Request_Course_Module module_course_module = requiredElectiveClick.getRequest_Course_Module();
        httpClient = HttpClientManager.getInstance(this).createClient();
        RequestParams params = new RequestParams();
        params.put("pageNum", pageIndex);
        params.put("pageSize", PAGE_SIZE);
        if (examinationContent != null) {
            params.put("itemId", examinationContent.getId());
            params.put("segmentId", examinationContent.getSegmentId());
        }
        // Leaves out the "-1" all-status value, as in loadCourseList.
        if (!"-1".equals(requiredElectiveClick.getTypes()) && requiredElectiveClick.getTypes() != null) {
            params.put("types", requiredElectiveClick.getTypes());
        }
        // A module id of -1 means no module filter, so the id is sent only for a real module.
        if (module_course_module != null && module_course_module.getId() != -1) {
            params.put("moduleId", module_course_module.getId());
        }
        String loadcoursesUrl = ApiUrls.getInstance().getRequiredCoursesUrl(this);
        httpClient.get(loadcoursesUrl, params, new ResponseHandler() {

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) return;
                // Steps back the page raised by loadNextPage so a retry repeats it.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                try {
                    final BaseBean responseBean = JsonUtils.fromJson(new String(responseBody), BaseBean.class);
                    if (!CommonUtils.isEmpty(responseBean.getMessage())) {
                       layoutAbnormal.setVisibility(View.VISIBLE);
                       tvAbnormal.setText(responseBean.getMessage());
                       resetLoadingFooter();
                    }else {
                        showLoadFailureView();
                        resetLoadingFooter();
                    }

                } catch (Exception e) {
                    showLoadFailureView();
                    resetLoadingFooter();
                }
            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    layoutAbnormal.setVisibility(View.GONE);
                    String json = new String(responseBody);
                    // Drives the scroll listener's more-pages check for required lists.
                    totalCount = ResponseParser.parseTotalCount(json);
                    // 内容解析，注入适配器
                    List<RequiredElectiveCourse> list = ResponseParser.parseRequiredElectiveCourses(json);
                    if (list == null || list.size() == 0) {
                        if (pageIndex > 1) {
                            resetLoadingFooter();
                            return;
                        }
                        showEmptyState();
                        return;
                    }
                    // 数据处理
                    hideLoading();
                    resetLoadingFooter();
                    // Page one replaces the list object; later pages append to it before
                    // refreshList passes it on.
                    if (courseList != null) {
                        if (pageIndex == 1) {
                            // 第一页数据刷新时替换列表
                            courseList = list;
                        } else {
                            // 分页加载时追加数据
                            courseList.addAll(list);
                        }
                    }
                    refreshList();
                } catch (Exception e) {
                    e.printStackTrace();
                    showLoadFailureView();
                    resetLoadingFooter();
                    return;
                }
            }

        });
    }


    /**
     * 切换管理（删除）模式
     */
    private void actionTramsImage() {
        // Entering or leaving edit mode always starts from an empty selection, so the delete
        // counter shows 0.
        selectedCourses.clear();
        checkedMap.clear();
        tvDelete.setText(String.format(activity.getString(R.string.courses_delete_mun),
                String.valueOf(selectedCourses.size())));
        // Leaving edit mode restores the manage label and the floating anchor; entering shows the
        // cancel label and the delete bar and hides the anchor.
        if (isEditing) {
            rightTopLabel = getString(R.string.pickerview_Administration);
            rightTtextview.setText(rightTopLabel);
            isEditing = false;
            llDelete.setVisibility(View.GONE);
            floatAnchorView.setVisibility(View.VISIBLE);
        } else {
            rightTopLabel = getString(R.string.pickerview_cancel);
            rightTtextview.setText(rightTopLabel);
            isEditing = true;
            llDelete.setVisibility(View.VISIBLE);
            floatAnchorView.setVisibility(View.GONE);
        }
        // The intermediary draws check marks while isEditing is true; the notify redraws every
        // row.
        intermediary.setCheckMode(isEditing);
        adapter.notifyDataSetChanged();
    }


    private void bindListeners() {

        // The retry button and the top-bar views all route through this activity's onClick.
        net_freshButton.setOnClickListener(this);

        recyclerView.setRecyclerListener(this);

        swipeRefreshLayout.setOnRefreshListener(this);

        // 滚动监听（分页触发）
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only when scrolling stops with the last data row in view, fewer rows
                // than totalCount are loaded and at least one row exists. For example, with one
                // header and 10 rows, last visible position 10 is at least 10+1−1, so page 2
                // loads.
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                boolean loadMore = newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastPosition >= adapter.getRealItemCount() + adapter.getHeadersCount() - 1;
                if (loadMore && !loadingMore && totalCount > courseList.size() && courseList.size() > 0) {
                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == courseList.size()) {
                    showFooterNoMore();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        // 数据交互中间件的点击事件
        intermediary.setListener(this);
    }

    /**
     * Static, so the same selection map and list are shared by every instance of this activity.
     * They are keyed by course id with true for selected and cleared together by resetEditUi and
     * actionTramsImage.
     */
    public static Map<String, Boolean> checkedMap = new HashMap<>();
    public static List<RequiredElectiveCourse> selectedCourses = new ArrayList<>();


    /**
     * Runs on each resume for elective lists and after a successful delete. It restores the
     * top-right label and clears the selection, but leaves isEditing and the delete bar as they
     * are.
     */
    private void resetEditUi() {
        rightTtextview.setText(rightTopLabel);
        rightTtextview.setTextSize(15);
        rightTtextview.setTextColor(getResources().getColor(R.color.main_color));
        saceView.setVisibility(View.VISIBLE);
        checkedMap.clear();
        selectedCourses.clear();
        adapter.notifyDataSetChanged();
        tvDelete.setText(String.format(activity.getString(R.string.courses_delete_mun),
                String.valueOf(selectedCourses.size())));
    }


    /**
     * Builds the popup for the elective left tab. A module pick sets moduleId and a category pick
     * sets categoryId; each then reloads page one with the current status filter.
     */
    private  void initModuleFilter (){
        threeLevelPopup = ThreeLevelLinkagePopup.create(this, new ThreeLevelLinkagePopup.SelectionCallback() {
            @Override
            public void onValueSelected(Object obj, String type) {
                System.out.println("======" + obj + "=========" + type);

                // The type string comes from showCategoryPopup: "module" for the module list and
                // "category" for the category tree.
                if (type.equals("module")) {
                    SearchListBean module = (SearchListBean) obj;
                    String name = module.name;
                    if (name != null) {
                        // Names longer than five characters are cut, so "Safety Training" shows as
                        // "Safet...".
                        if (name.length() > 5) {
                            leftClickTextView.setText(name.substring(0, 5) + "...");
                        } else {
                            leftClickTextView.setText(name);
                        }
                    }
                    // The code is parsed as a long. The "all" entry's "0" gives 0, which
                    // loadCourseList leaves out of the request.
                    moduleId = Long.parseLong(module.code);
                    reloadCourses();
                } else {
                    ThreeLevelLinkageBean category = (ThreeLevelLinkageBean) obj;
                    if (category == null) return;
                    String name = category.name;
                    if (name != null) {
                        if (name.length() > 5) {
                            leftClickTextView.setText(name.substring(0, 5) + "...");
                        } else {
                            leftClickTextView.setText(name);
                        }
                    }
                    // An entry with id 0 filters by its parentId instead of its own id.
                    if (category.getId() == 0) {
                        categoryId = category.parentId;
                    } else {
                        categoryId = category.id;
                    }
                    reloadCourses();
                }

            }

            @Override
            public void onCleared() {
                if ("1".equals(courseMode)) {

                }
            }

            @Override
            public void onDismissed(String s, boolean selected) {

            }

            @Override
            public void onAdapterSelected(SelectableAdapter adapter, View baseItemView) {

            }
        });
        // Display settings for the popup: white highlight, dismiss on outside tap, the item keys
        // for the two levels, and text colours for normal and selected entries.
        threeLevelPopup.setHighlightColorRes(R.color.white);
        threeLevelPopup.setDismissEnabled(true);
        threeLevelPopup.setLevel1Key("name");
        threeLevelPopup.setLevel2Key("code");

// 设置颜色
        threeLevelPopup.setNormalTextColorRes(R.color.gray_353535);
        threeLevelPopup.setSelectedTextColorRes(R.color.blue_4D83EF);
        threeLevelPopup.setNormalColorRes(R.color.white);

    }

    /**
     * Used only for elective lists. getView inflates the floating button and hides its anchor in
     * required mode; bindView opens SelectiveChooseActivity with the item unless the stage's
     * progressState is "2".
     */
    private  void initFloatView (){
        floatView = (FloatViewLayout) findViewById(R.id.layoutFloat);
        floatView.setmFloatView(new BaseListItem() {
            @Override
            public View getView() {
                floatContentView = LayoutInflater.from(RequiredElectiveCourseActivity.this).inflate(R.layout.layout_select_elective_course_float_view, null);
                floatAnchorView = floatContentView.findViewById(R.id.ivFloat);
                if ("1".equals(courseMode)) {
                    floatAnchorView.setVisibility(View.GONE);
                } else {
                    floatAnchorView.setVisibility(View.VISIBLE);
                }
                return floatContentView;
            }

            @Override
            public void bindView(View contentView) {
                if (projectStage.getProgressState().equals("2")) {
                    CommonUtils.showToast(activity, getString(R.string.stage_end));
                } else {
                    Intent intent = new Intent(RequiredElectiveCourseActivity.this, SelectiveChooseActivity.class);
                    intent.putExtra("ExaminationContent_Transmit", examinationContent);
                    startActivity(intent);
                }
            }

            @Override
            public boolean isSelectable() {
                return false;
            }

            @Override
            public int getColumnSpan() {
                return -50;
            }

            @Override
            public int getRowSpan() {
                return -10;
            }
        });

    }

    /**
     * Must run before initRecyclerView, which adds footerView to the adapter. The looked-up parts
     * are kept for the footer helpers.
     */
    private void initFooterView() {
        footerView = LayoutInflater.from(activity).inflate(R.layout.include_footer_view, null);
        footerContainer = (RelativeLayout)footerView.findViewById(R.id.footer_view);
        footerMessage = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerLoader = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
    }

    /**
     * Reuses one dialog instance across course taps.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingProgressBar(this, R.style.custom_dialog_style);
        }
        loadingDialog.show();
    }

    /**
     * Checks isShowing so a second response path does not dismiss the dialog twice.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void initRecyclerView() {
        // The intermediary first gets the initial empty courseList object; later lists reach it
        // through setCourses in refreshList.
        layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // 必选课程和选修课程使用的适配器
        intermediary = new RequiredElectiveIntermediary(activity, courseList);

        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        // 加入脚标
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        if (adapter != null) {
            adapter.addFooterView(footerView);
        }

        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        // 设置刷新样式
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    public int tempPositions[];

    /**
     * The result arrives in studyPeriodViewModel's observers registered in onCreate, which set or
     * clear isRestricted.
     */
    private void loadStudyPeriod() {
        String url = ApiUrls.getInstance().studyPeriodUrl(this);
        studyPeriodViewModel.requestStudyPeriod(url, User.getInstance().getProjectID(activity));
    }

    /**
     * First of two requests when opening a normal course. resultCode 0 continues with
     * loadCourseDetail; any other code shows the network-failure toast.
     */
    private void loadEntranceState(RequiredElectiveCourse course) {
        httpClient = HttpClientManager.getInstance(this).createClient();
        RequestParams params = new RequestParams();
        // This is the item onItemClick attached to the course, shadowing the field of the same
        // name.
        ExaminationContent examinationContent = course.getExaminationContent();
        params.put("orgId", examinationContent.getId());
        params.put("projectId", User.getInstance().getProjectID(activity));
        params.put("segId", examinationContent.getSegmentId());
        params.put("type", 1);
        String loadcoursesUrl = ApiUrls.getInstance().getEntranceStateUrl(activity, course.getId());
        httpClient.get(loadcoursesUrl, params, new ResponseHandler() {

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // The loading dialog closes before the message is shown, on failure as well as
                // success.
                dismissLoadingDialog();
                try {
                    String responseBodyString = new String(responseBody);
                    Gson gson = new Gson();
                    // Shows the server's message; an unparsable body shows the generic
                    // network-failure text.
                    BaseBean responseBean = gson.fromJson(responseBodyString, BaseBean.class);
                    CommonUtils.showToast(RequiredElectiveCourseActivity.this, responseBean.getMessage());
                } catch (Exception e) {
                    CommonUtils.showToast(activity, getString(R.string.network_fail));
                }
            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                // An exception while parsing a success body shows the network-failure toast.
                try {
                    String responseBodyString = new String(responseBody);
                    Gson gson = new Gson();
                    entranceState = gson.fromJson(responseBodyString, EntranceStateBean.class);
                    if (entranceState.getResultCode() == 0) {
                        loadCourseDetail(course);
                    } else {
                        CommonUtils.showToast(RequiredElectiveCourseActivity.this,getString(R.string.network_fail) );
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(activity, getString(R.string.network_fail));
                }
            }

        });
    }

    /**
     * 获取课程详情并进入学习
     */
    private void loadCourseDetail(RequiredElectiveCourse course) {
        // Gets the course detail and chooses how to open the course. Unpublished or expired
        // courses stop with a toast. Without a third-party URL, the course opens as an HTML
        // course, in the special study screen or in the regular study screen; with one, it opens
        // that URL in ICourseActivity.
        httpClient = HttpClientManager.getInstance(this).createClient();
        RequestParams params = new RequestParams();
        params.put("segId", course.getExaminationContent().getSegmentId());
        String url = ApiUrls.getInstance().getCourseDetailUrl(activity,course.getId());
        httpClient.get(url, params, new ResponseHandler() {

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) return;
                dismissLoadingDialog();
                try {
                    String responseBodyString = new String(responseBody);
                    Gson gson = new Gson();
                    BaseBean responseBean =
                            gson.fromJson(responseBodyString, BaseBean.class);
                    CommonUtils.showToast(RequiredElectiveCourseActivity.this, responseBean.getMessage());
                } catch (Exception e) {
                    CommonUtils.showToast(activity, getString(R.string.network_fail));
                }
            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) return;
                dismissLoadingDialog();
                try {
                    String responseBodyString = new String(responseBody);
                    Gson gson = new Gson();
                    CourseBasicBean course1 =
                            gson.fromJson(responseBodyString, CourseBasicBean.class);
                    currentCourse = course1.getData().getCourse();
                    // Only publish state "1" may open; any other value shows the unpublished
                    // toast.
                    String type = currentCourse.getPublishState();
                    if (!type.equals("1")) {
                       CommonUtils.showToast(RequiredElectiveCourseActivity.this, getString(R.string.no_publish_under_carriage));
                        return;
                    }
                    boolean expire = currentCourse.isIsExpire();
                    if (expire) {
                       CommonUtils.showToast(RequiredElectiveCourseActivity.this,getString(R.string.out_of_date));
                        return;
                    }
                    // An empty third-party URL means the course's own courseware decides the
                    // screen.
                    if (TextUtils.isEmpty(currentCourse.getThirdCourseUrl())) {
                        int type1 = course.getCoursewareType();
                        int coursewareCode = course.getCoursewareCode();
                        String coursewareaddress = course.getCoursewareAddress();
                        // HTML courseware needs coursewareType 1, coursewareCode 0 and a non-empty
                        // address. Type 1 with code 1 never gets here, because onItemClick sends
                        // it to the VR path.
                        boolean isHtml = (type1 == 1) && (coursewareCode == 0) && !TextUtils.isEmpty(coursewareaddress);
                        if (isHtml) {
                            Intent icourseIntent = new Intent(activity, ICourseActivity.class);
                            icourseIntent.putExtra("title", getString(R.string.untitled));
                            icourseIntent.putExtra("type", courseMode);
                            icourseIntent.putExtra("fromTag", 71);
                            icourseIntent.putExtra("htmlUrl", coursewareaddress);
                            icourseIntent.putExtra("courseName", course.getName());
                            icourseIntent.putExtra("courseDuration", course.getDuration());
                            ExaminationContent item = course.getExaminationContent();
                            // Timing data for the study screen: course, item and segment ids, a
                            // zero video id and a fixed tag.
                            VideoTimingParamBean videoTimingParamBean = new VideoTimingParamBean();
                            videoTimingParamBean.setCourseId(course.getId());
                            videoTimingParamBean.setItemId(item.getId());
                            videoTimingParamBean.setSegId(item.getSegmentId());
                            videoTimingParamBean.setVideoIdLong(0L);
                            videoTimingParamBean.setOpenClassTag(68);
                            icourseIntent.putExtra("aiCourseTimingParam", videoTimingParamBean);
                            activity.startActivity(icourseIntent);
                            return;
                        }

                        // Set from the create result in onCreate; when true, every remaining
                        // course opens in the special study screen.
                        if (isTjzjCourseFlag) {
                            ProjectCourseStudyTJZJActivity.Companion.start(RequiredElectiveCourseActivity.this,
                                    courseMode, currentCourse.getSource(), course, createByTjzjData);
                            return;
                        }


                        // When the list item has no teacher names, the detail's teachers string
                        // becomes a one-element list, or an empty list when blank, so the study
                        // screen gets a non-null list.
                        List<String> teacherNameList = course.getTeacherNameList();

                        if (teacherNameList == null || teacherNameList.isEmpty()) {
                            String teachers = currentCourse.getTeachers();
                            List<String> list = new ArrayList<>();
                            if (!TextUtils.isEmpty(teachers)) {
                                list.add(teachers);
                            }
                            course.setTeacherNameList(list);
                        }


                        ProjectCourseStudyOptimizeActivity.
                                Companion.launch(RequiredElectiveCourseActivity.this,
                                courseMode, currentCourse.getSource(), course);


                    } else {
                        // Third-party courses open their URL in the same web screen as HTML
                        // courses, with the same timing data.
                        Intent icourseIntent = new Intent(activity, ICourseActivity.class);
                        icourseIntent.putExtra("title", getString(R.string.third_course));
                        icourseIntent.putExtra("type", courseMode);
                        icourseIntent.putExtra("fromTag", 71);
                        icourseIntent.putExtra("htmlUrl", (currentCourse.getThirdCourseUrl()));
                        icourseIntent.putExtra("courseName", course.getName());
                        icourseIntent.putExtra("courseDuration", course.getDuration());
                        ExaminationContent item = course.getExaminationContent();
                        VideoTimingParamBean videoTimingParamBean = new VideoTimingParamBean();
                        videoTimingParamBean.setCourseId(course.getId());
                        videoTimingParamBean.setItemId(item.getId());
                        videoTimingParamBean.setSegId(item.getSegmentId());
                        videoTimingParamBean.setVideoIdLong(0L);
                        videoTimingParamBean.setOpenClassTag(68);
                        icourseIntent.putExtra("aiCourseTimingParam", videoTimingParamBean);
                        activity.startActivity(icourseIntent);
                    }

                } catch (Exception e) {
                    // Any exception while parsing the detail or starting a screen shows the
                    // network-failure toast.
                    e.printStackTrace();
                    CommonUtils.showToast(activity, getString(R.string.network_fail));
                }
            }

        });
    }

    /**
     * 获取课程模块列表
     *
     */
    private void loadStudyProgress() {
        // Fetches this item's module list into linkedModules. Failures are ignored and keep the
        // previous list.
        httpClient = HttpClientManager.getInstance(this).createClient();
        RequestParams requestParams = new RequestParams();
        if (examinationContent != null) {
            requestParams.put("itemId", examinationContent.getId());
        }
        String loadcoursesUrl = ApiUrls.getInstance().getRequiredModulesUrl(activity);
        httpClient.get(loadcoursesUrl, requestParams, new ResponseHandler() {

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    String responseBodyString = new String(responseBody);
                    linkedModules = ResponseParser.parseCourseModules(responseBodyString);
                    // Modules make the right tab visible. Without them, it is hidden only in
                    // required mode, because elective lists use that tab for the status filter.
                    if (linkedModules != null && linkedModules.size() > 0) {
                        rightClickTextView.setVisibility(View.VISIBLE);
                    } else {
                        if ("1".equals(courseMode)) {
                            rightClickTextView.setVisibility(View.GONE);
                        } else {
                            rightClickTextView.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        });
    }

    /**
     * <p>当前可见的条目数是否与全部条目数（含头尾）不一致</p>
     *
     * @return 可见条目数与全部条目数不一致时返回true
     */
    private boolean isLastPageIncomplete() {
        // Compares the rows on screen with headers, totalCount and footers. With no header, one
        // footer and totalCount 5, positions 0–5 all visible give 6 == 6, so it returns false and
        // the footer stays invisible; with 23 courses and 8 rows on screen, it returns true.
        int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        int lastVisablePageItemCount = lastPosition - firstPosition + 1;
        int totalItemCount = adapter.getHeadersCount() + totalCount + adapter.getFootersCount();
        return lastVisablePageItemCount != totalItemCount;
    }

    private void stopRefreshing() {
        // 取消刷新的表现
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void hideEmptyContainer() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Clears loadingMore so the scroll listener may request again. The list responses call this on
     * success and failure.
     */
    private void resetLoadingFooter() {
        loadingMore = false;
        // 脚标处理
        if (footerContainer != null) {
            footerContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the retry button and turns the placeholder into the loading look: wait text, no icon,
     * spinner visible.
     */
    private void showLoading() {
        net_freshButton.setVisibility(View.GONE);
        showEmptyState2();
        // 为占位信息重置样式
        if (mTvEmpty != null) {
            mTvEmpty.setText(R.string.wait_for_loading);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.VISIBLE);
        }
    }

    private void showEmptyState2() {
        // 控制空容器显示
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when the placeholder views were not bound.
     */
    private void hideLoading() {
        if (mTvEmpty == null) {
            return;
        }
        hideEmptyContainer();
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    private void showNoContentText() {
        if (mTvEmpty != null) {
            mTvEmpty.setText(getString(R.string.no_content_new));
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
            int visibility = mTvEmpty.getVisibility();
        }
    }


    /**
     * <p>显示加载时的页脚布局</p>
     */
    private void showFooterLoading() {
        // The footer shows only when the list is longer than the screen, so a short list never
        // shows a loading row.
        if (footerContainer != null) {
            if (isLastPageIncomplete()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        // The text and spinner change even while the container stays invisible.
        if (footerMessage != null) {
            footerMessage.setText(R.string.loading);
        }
        if (footerLoader != null) {
            footerLoader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * <p>显示没有更多数据时的页脚布局</p>
     */
    private void showFooterNoMore() {
        // Same visibility rule as showFooterLoading, with the spinner hidden and the no-more text
        // shown.
        if (footerContainer != null) {
            if (isLastPageIncomplete()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerLoader != null) {
            footerLoader.setVisibility(View.GONE);
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.no_more_data);
        }
    }

    @Override
    public void onRefresh() {
        // Closes the selector panel first so pull-to-refresh is enabled again, then refreshes
        // everything through the study record.
        if (dialogFrame.getVisibility() == View.VISIBLE) {
            dialogFrame.setVisibility(View.GONE);
            back_layout.setVisibility(View.GONE);
            swipeRefreshLayout.setEnabled(true);
        }
        loadStudyState();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // Repeated taps within the guard's window are dropped.
        if (DoubleClickGuard.isDoubleClick()) {
            return;
        }
        // Adapter positions count header rows, so with one header, position 3 is courseList index
        // 2.
        final int righPosition = position - adapter.getHeadersCount();
        if (courseList == null || courseList.size() == 0) {
            return;
        }

        RequiredElectiveCourse currentItem = courseList.get(righPosition);
        // In edit mode, progress is cast to int before the check, so progress below 1, such as
        // 0.5, counts as unstarted and the course can still be selected.
        if (isEditing) {
            //编辑模式下的删除操作
            if ((int) currentItem.getProgress() > 0) {
                CommonUtils.showToast(activity, "课程已学习，不可以删除");
                return;
            }


            // A missing key counts as unselected, so the first tap selects the course; later taps
            // flip it and keep selectedCourses in step.
            if (checkedMap != null && checkedMap.get(currentItem.getId()) != null) {
                if (checkedMap.get(currentItem.getId()).booleanValue()) {
                    checkedMap.put(currentItem.getId(), false);
                    selectedCourses.remove(currentItem);
                } else {
                    checkedMap.put(currentItem.getId(), true);
                    selectedCourses.add(currentItem);
                }
            } else {
                // 第一次选中这个item，放入 map 中
                checkedMap.put(currentItem.getId(), true);
                selectedCourses.add(currentItem);
            }
            // The delete counter shows the selected count after each toggle.
            tvDelete.setText(String.format(activity.getString(R.string.courses_delete_mun),
                    String.valueOf(selectedCourses.size())));
            adapter.notifyDataSetChanged();
            return;
        }


        //普通模式下的加载课程
        if (isRestricted) {
            // The restriction set by the study-period check blocks opening and shows the period
            // text returned with code 3005.
            showRestrictionDialog(getString(R.string.examination_restriction_period) +
                    restrictionPeriod);
            return;
        }

        // Attaches this screen's item so the entrance and detail requests can read its ids and
        // segment.
        currentItem.setExaminationContent(examinationContent);

        int coursewareType = currentItem.getCoursewareType();
        int coursewareCode = currentItem.getCoursewareCode();
        //课程地址
        String coursewareaddress = currentItem.getCoursewareAddress();

        // Without a projectStage, progressState stays empty and the stage-ended toast shows.
        String progressState = "";
        if (projectStage !=null){
            progressState = projectStage.getProgressState() ;
        }
        // The project state must be 1 as well; 0 and 2 show their own toasts, and any other value
        // shows nothing.
        int status = User.getInstance().getProjectState(this);
        //项目状态：1进行中2已结束0未开始
        if ("1".equals(progressState)) {
            if (1 == status) {
                //VR课件单独处理
                User.getInstance().getVideoStatus(activity);
                // coursewareType 1 with coursewareCode 1 asks for a VR URL, which the VR observer
                // opens with ACTION_VIEW; any other courseware goes through the entrance-state
                // check.
                if (coursewareType == 1 && coursewareCode == 1) {
                    showLoadingDialog();
                    courseVrTokenViewModel.loadVrUrl(ApiUrls.getInstance().courseVrTokenUrl(RequiredElectiveCourseActivity.this),
                            coursewareaddress, User.getInstance().getProjectID(activity) + "");

                } else {
                    showLoadingDialog();
                    loadEntranceState(currentItem);
                }
            } else if (status == 0) {
                CommonUtils.showToast(activity, getString(R.string.project_no_start));
            } else if (2 == status) {
                CommonUtils.showToast(activity, getString(R.string.exam_project_end));
            }
        } else {
            CommonUtils.showToast(activity, getString(R.string.stage_end));
        }
    }

    private void showRestrictionDialog(String msg) {

        // Dismisses any earlier dialog so only one restriction dialog shows at a time.
        if (videoDialog != null) {
            videoDialog.dismiss();
        }

        videoDialogBuilder = new CustomBVideoDialog.Builder(activity);
        videoDialogBuilder.setTitle("提示");
        videoDialogBuilder.setMessage(msg);

        videoDialogBuilder.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        // The dialog cannot be dismissed by an outside tap; only the OK button closes it.
        videoDialog = videoDialogBuilder.create(1);

        videoDialog.setCanceledOnTouchOutside(false);
        videoDialog.show();

    }

    /**
     * <p>将指定视图恢复为未选中样式</p>
     *
     * @param textView 需要恢复样式的视图
     */
    public void highlightSelectedTab(TextView textView) {
        // Sets the grey text and down arrow, the look used elsewhere for an inactive filter tab.
        textView.setTextColor(getResources().getColor(R.color.h3_black));
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
    }

    public void showStatusView() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * courseTypeCode 0 shows moduleList with type "module"; any other code shows the category tree
     * with type "category". That type string picks the branch in onValueSelected.
     */
    private void showCategoryPopup() {
        View decorView = LayoutInflater.from(this).inflate(R.layout.pup_selectlist, null);
        View contentView = LayoutInflater.from(this).inflate(R.layout.search_param_item, null);
        if (courseTypeCode == 0) {
            threeLevelPopup.showWithAdapter(CommonUtils.getScreenWidth(this),
                    CommonUtils.getScreenHeight(this), new SearchListAdapter(this, moduleList), decorView, contentView, courseChooseLayout, leftClickTextView, "module", true);

        } else {
            threeLevelPopup.showWithList(CommonUtils.getScreenWidth(this),
                    CommonUtils.getScreenHeight(this), categoryList, decorView, contentView, courseChooseLayout, leftClickTextView, "category", true);
        }
    }



    @Override
    public int getLayoutId() {
        return R.layout.requiredelective_layout;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A double tap is still reported to analytics but does nothing else.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.save_layout:
                actionTramsImage();
                break;
            // Highlights the left tab and greys the right. Required mode opens the status panel.
            // Elective mode opens the popup, or first loads its data with operateState 1 when
            // categoryList is empty. In module mode categoryList stays empty, so each tap reloads
            // the modules.
            case R.id.left_click_textView:
                if (dialogFrame.getVisibility() == View.VISIBLE) {
                    dialogFrame.setVisibility(View.GONE);
                    back_layout.setVisibility(View.GONE);
                    swipeRefreshLayout.setEnabled(true);
                }

                leftClickTextView.setTextColor(getResources().getColor(R.color.blue_4D83EF));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_arrow, 0);
                rightClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                if ("1".equals(courseMode)) {
                    openModuleSelector();
                } else {
                    if (categoryList == null || categoryList.size() == 0) {
                        if (courseTypeCode == 0) {
                            String modulelistUrl = ApiUrls.getInstance().getElectiveModulesUrl(this);
                            courseModuleViewModel.loadModuleList(modulelistUrl, examinationContent.getId() + "", 1);
                        } else {
                            String url = ApiUrls.getInstance().getElectiveCategoriesUrl(this);
                            String itemType = examinationContent.getId() + "";
                            String itemId = examinationContent.getSegmentId() + "";
                            categoryViewModel.loadCategories(url, itemType, itemId, 1);
                        }
                    } else {
                        showCategoryPopup();
                    }

                }
                break;
            // Confirms any pending popup choice before switching the tab looks.
            case R.id.right_click_textView:
                if (threeLevelPopup != null) {
                    threeLevelPopup.confirmSelection();
                }
                if (dialogFrame.getVisibility() == View.VISIBLE) {
                    dialogFrame.setVisibility(View.GONE);
                    back_layout.setVisibility(View.GONE);
                    swipeRefreshLayout.setEnabled(true);
                }
                rightClickTextView.setTextColor(getResources().getColor(R.color.blue_4D83EF));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_arrow, 0);
                leftClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                // Required mode opens the module panel only when modules exist, keeping the
                // current status filter. Elective mode opens the status panel.
                if ("1".equals(courseMode)) {
                    RequiredElectiveClick requiredElectiveClick = new RequiredElectiveClick();
                    if (linkedModules != null && linkedModules.size() > 0) {
                        // currentClick is set by reloadCourses after the study record arrives.
                        requiredElectiveClick.setTypes(currentClick.getTypes());
                        requiredElectiveClick.setCourseOrModuleType("2");
                        requiredElectiveClick.setCompulsoryOrElective("1".equals(courseMode) ? "1" : "2");
                        requiredElectiveClick.setList(linkedModules);
                        showSelectorPanel(requiredElectiveClick);
                    }
                } else {
                    if ("2".equals(courseMode)) {
                        threeLevelPopup.confirmSelection();
                        openModuleSelector();
                    }
                }
                break;
            // Tapping the backdrop closes the panel and greys the tabs; the right tab is greyed
            // only in required mode.
            case R.id.rela_background:
                if (dialogFrame.getVisibility() == View.VISIBLE) {
                    dialogFrame.setVisibility(View.GONE);
                    back_layout.setVisibility(View.GONE);
                    swipeRefreshLayout.setEnabled(true);
                }
                leftClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                if ("1".equals(courseMode)) {
                    rightClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                    rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                }
                break;
            // Retries the current page with the current filter for the active mode.
            case R.id.net_fresh:
                if ("1".equals(courseMode)) {
                    loadElectiveCourses(currentClick);
                } else if ("2".equals(courseMode)) {
                    loadCourseList(currentClick);
                }
                break;
            case R.id.tv_delete:
               submitDelete();
                break;
            // Shows the tips dialog only when the study record has data.
            case R.id.iv_attention:
                if (studyProgress.getData().getData() != null) {
                    HomeworkDialogManager dialogManager = HomeworkDialogManager.getInstance();
                    dialogManager.showTipsDialog(this, studyProgress.getData().getData(), courseMode);
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens dialogFrame, turns off pull-to-refresh and fills dialogListView. courseOrModuleType
     * "1" lists the status choices from a string array; "2" lists one entry per module. The
     * chooser listener here only greys both tabs again.
     */
    public void showSelectorPanel(RequiredElectiveClick requiredElectiveClick) {
        CourseChooseAdapter courseChooseAdapter = null;
        back_layout.setVisibility(View.VISIBLE);
        dialogFrame.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setEnabled(false);
        dialogListView.setDivider(null);
        courseChooseAdapter = new CourseChooseAdapter(activity);
        if (requiredElectiveClick.getCourseOrModuleType().equals("1")) {
            List<RequiredElectiveClick> mapList = new ArrayList<>();
            String[] course_click_left = activity.getResources().getStringArray(R.array.course_click_left);
            for (int i = 0; i < course_click_left.length; i++) {
                RequiredElectiveClick clickObj = new RequiredElectiveClick();
                clickObj.setCompulsoryOrElective(requiredElectiveClick.getCompulsoryOrElective());
                clickObj.setCourseOrModuleType(requiredElectiveClick.getCourseOrModuleType());
                clickObj.setStr(course_click_left[i]);
                // Status types come from array position minus one, so the entries become "-1",
                // "0", "1", "2", matching the labels in reloadCourses.
                clickObj.setTypes(String.valueOf(i - 1));
                // Keeps the current module on each status choice so choosing a status does not
                // drop the module filter.
                if (requiredElectiveClick.getRequest_Course_Module() != null) {
                    clickObj.setRequest_Course_Module(requiredElectiveClick.getRequest_Course_Module());
                }

                mapList.add(clickObj);
            }
            courseChooseAdapter.setDialog(customDialog);
            courseChooseAdapter.setData(mapList);
            dialogListView.setAdapter(courseChooseAdapter);
        } else if (requiredElectiveClick.getCourseOrModuleType().equals("2")) {
            List<Request_Course_Module> list = requiredElectiveClick.getList();
            List<RequiredElectiveClick> mapList = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                RequiredElectiveClick clickObj = new RequiredElectiveClick();
                clickObj.setCompulsoryOrElective(requiredElectiveClick.getCompulsoryOrElective());
                clickObj.setCourseOrModuleType(requiredElectiveClick.getCourseOrModuleType());
                // Each module entry keeps the current status types, so choosing a module keeps the
                // status filter.
                clickObj.setRequest_Course_Module(list.get(i));
                clickObj.setTypes(requiredElectiveClick.getTypes());
                mapList.add(clickObj);
            }
            courseChooseAdapter.setDialog(customDialog);
            courseChooseAdapter.setData(mapList);
            dialogListView.setAdapter(courseChooseAdapter);
        }

        courseChooseAdapter.setOnChooseItemListener(new CourseChooseAdapter.OnChooseItemListener() {
            @Override
            public void onItemChosen(View v) {
                leftClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                rightClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
            }
        });

    }
    public CustomDialog customDialog = null;

    public CustomBVideoDialog.Builder videoDialogBuilder;
    public CustomBVideoDialog videoDialog;


    /**
     * <p>设置课程筛选面板</p>
     */
    private void openModuleSelector() {
        // Builds a status-panel request that carries the current module, unless the module has the
        // all-modules placeholder name, which would then be sent as a filter.
        RequiredElectiveClick requiredElectiveClick = new RequiredElectiveClick();
        Request_Course_Module request_course_module = currentClick.getRequest_Course_Module();
        if (request_course_module != null && !"全部课程模块".equals(request_course_module.getName())) {
            requiredElectiveClick.setRequest_Course_Module(request_course_module);
        }
        requiredElectiveClick.setCourseOrModuleType("1");
        requiredElectiveClick.setCompulsoryOrElective("1".equals(courseMode) ? "1" : "2");
        showSelectorPanel(requiredElectiveClick);
    }


    /**
     * Restarts paging at page one with currentClick. On first use, it creates a default all-status
     * filter; afterwards, it labels the status tab from types: the left tab for required lists and
     * the right tab for elective lists.
     */
    private void reloadCourses() {
        stopRefreshing();
        pageIndex = 1;
        // The first call comes from the study-record success, so before then currentClick is null.
        if (currentClick == null) {
            RequiredElectiveClick requiredElectiveClick = new RequiredElectiveClick();
            requiredElectiveClick.setCompulsoryOrElective(courseMode);
            requiredElectiveClick.setCourseOrModuleType("1");
            requiredElectiveClick.setTypes("-1");
            if ("1".equals(courseMode)) {
                leftClickTextView.setText("全部课程");
            }
            currentClick = requiredElectiveClick;
        } else {
            String types = currentClick.getTypes();
            if (types != null && !types.isEmpty()) {
                if ("1".equals(courseMode)) {
                    switch (types) {
                        case "0":
                            leftClickTextView.setText("学习中");
                            break;
                        case "1":
                            leftClickTextView.setText("未学习");
                            break;
                        case "2":
                            leftClickTextView.setText("已完成");
                            break;
                        case "-1":
                        default:
                            leftClickTextView.setText("全部课程");
                            break;
                    }
                } else {
                    switch (types) {
                        case "0":
                            rightClickTextView.setText("学习中");
                            break;
                        case "1":
                            rightClickTextView.setText("未学习");
                            break;
                        case "2":
                            rightClickTextView.setText("已完成");
                            break;
                        case "-1":
                        default:
                            rightClickTextView.setText("全部课程");
                            break;
                    }
                }
            }

        }
        // Any mode other than "1" or "2" loads nothing.
        if ("1".equals(courseMode)) {
            loadElectiveCourses(currentClick);
        } else if ("2".equals(courseMode)) {
            loadCourseList(currentClick);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Observers are registered before the one-off requests and before initViews. courseMode is
        // set only in initViews, so the mode checks at the end of onCreate run after it.
        this.activity = this;
        this.examinationContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");
        this.projectStage = getIntent().getParcelableExtra("projectStage");

        categoryViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(XxkCourseCategoryListViewModel.class);
         // A result with operateState 1 opens the popup; tap-started loads pass 1 and onStart
         // passes 0, so start-up only stores the data.
         categoryViewModel.getCategories().observe(RequiredElectiveCourseActivity.this, new Observer<ElectiveCourseCategoryData>() {
            @Override
            public void onChanged(@Nullable ElectiveCourseCategoryData data) {
                if (data == null) {
                    return;
                }
                categoryList = data.getXxkCourseCategoryList();
                if (data.getOperateState() == 1) {
                    showCategoryPopup();
                }
            }
        });

         // The fallback result leaves categoryList unchanged and may still open the popup with
         // what is already stored.
         categoryViewModel.getFallbackCategories().observe(RequiredElectiveCourseActivity.this, new Observer<ElectiveCourseCategoryData>() {
            @Override
            public void onChanged(@Nullable ElectiveCourseCategoryData data) {
                if (data.getOperateState() == 1) {
                    showCategoryPopup();
                }
            }
        });

        courseModuleViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CourseModuleListViewModel.class);
       courseModuleViewModel.getModuleLive().observe(this, new Observer<CourseModuleData>() {
            @Override
            public void onChanged(@Nullable CourseModuleData data) {
                if (data == null) {
                    return;
                }
                // The list is rebuilt with the "all" entry (code "0") first, followed by the
                // loaded modules.
                moduleList.clear();
                SearchListBean all = new SearchListBean();
                all.setName(getString(R.string.all_textview));
                all.setCode("0");
                moduleList.add(all);
                List<SearchListBean> searchListBeans = data.getSearchListBeanList();
                moduleList.addAll(searchListBeans);
                if (data.getOperateState() == 1) {
                    showCategoryPopup();
                }

            }
        });


        // An empty module result leaves only the "all" entry.
        courseModuleViewModel.getEmptyModuleLive().observe(this, new Observer<CourseModuleData>() {
            @Override
            public void onChanged(CourseModuleData data) {
                moduleList.clear();
                SearchListBean all = new SearchListBean();
                all.setName(getString(R.string.all_textview));
                all.setCode("0");
                moduleList.add(all);
                if (data.getOperateState() == 1) {
                    showCategoryPopup();
                }
            }
        });

        courseVrTokenViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CourseVrUrlViewModel.class);

       courseVrTokenViewModel.getVrUrl().observe( this, new Observer<CourseVrUrlResponseBean>() {
            @Override
            public void onChanged(@Nullable CourseVrUrlResponseBean data) {

                // The dialog closes before the null checks, so it also closes when no URL came
                // back.
                dismissLoadingDialog();
                if (data == null) {
                    return;
                }

                if (data.getData() == null) {
                    return;
                }

                String vrUrl = data.getData().getVrUrl();

                // The VR URL opens in whatever app handles ACTION_VIEW for it.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(vrUrl);
                intent.setData(content_url);
                startActivity(intent);

            }
        });

       courseVrTokenViewModel.getMessages().observe( this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String msg) {

                dismissLoadingDialog();
                // An empty error message falls back to a fixed VR failure toast.
                LogUtils2.e("mCourseVrTokenViewModel", "error:msg:" + msg);
                if (TextUtils.isEmpty(msg)) {
                    CommonUtils.showToast(RequiredElectiveCourseActivity.this, "VR课程获取失败");
                } else {
                    CommonUtils.showToast(RequiredElectiveCourseActivity.this, msg);
                }

            }
        });

        createByTjzjViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CreateByTjzjViewModel.class);
        createByTjzjViewModel.getCreateResult().observe(this, new Observer<CreateByTjzjResponseBean>() {
            @Override
            public void onChanged(@Nullable CreateByTjzjResponseBean data) {
                if (data == null) {
                    return;
                }
                // The response data is stored even when the result is not "1", but only "1"
                // switches the flag on.
                createByTjzjData = data.getData();
                String tjzjFlag = data.getData().getResult();
                if (tjzjFlag == null) {
                    return;
                }
                if (tjzjFlag.isEmpty()) {
                    return;
                }

                if (tjzjFlag.equals("1")) {
                    isTjzjCourseFlag = true;
                }

            }
        });

        createByTjzjViewModel.getErrorMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String msg) {

            }
        });

        // The project id is appended to the URL path.
        String url = ApiUrls.getInstance().tjzjCreateByTjzjUrl(this)+ User.getInstance().getProjectID(activity);
        createByTjzjViewModel.requestCreateByTjzj(url, "0");






        studyPeriodViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(StudyPeriodViewModel.class);
        studyPeriodViewModel.getRawStudyPeriod().observe(this, new Observer<StudyPeriodResponseBean>() {
            @Override
            public void onChanged(@Nullable StudyPeriodResponseBean data) {
                // Any raw study-period response lifts the restriction; failures reach the observer
                // below.
                isRestricted = false;
            }
        });
        studyPeriodViewModel.getStudyPeriodResult().observe(this,new Observer<ApiResponse>() {
            @Override
            public void onChanged(@Nullable ApiResponse data) {

                if (data == null) {
                    return;
                }

                // Only failures arrive here; a success clears the restriction in the observer above.
                // Only code 3005 sets the restriction, using the message as the period text.
                if (data.isSuccess()) {
                    return;
                }

                if(data.code()==3005){
                    isRestricted = true;
                    restrictionPeriod = data.getMessage();
                }

            }
        });

        courseRemoveModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CourseRemoveModel.class);
        // Only a successful delete resets the edit state, shows a toast and reloads page one;
        // errors are ignored.
        courseRemoveModel.getCourseRemoveResult().observe(this,new Observer<ApiResponse>() {
            @Override
            public void onChanged(@Nullable ApiResponse data) {
                if (data == null) {
                    return;
                }
                if (data.isSuccess()) {
                    resetEditUi();
                    CommonUtils.showToast(RequiredElectiveCourseActivity.this, "删除成功");
                    reloadCourses();
                }

            }
        });
        courseRemoveModel.getErrorMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String msg) {

            }
        });



        checkVocViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CheckVocViewModel.class);

        // Stores the flag from the check result.
        checkVocViewModel.getCheckVocs().observe(this, new Observer<CheckVocBena>() {
            @Override
            public void onChanged(CheckVocBena checkVocBena) {
                isVocChecked = checkVocBena.getData().isVocCheck();
            }
        });

        String  url2 = ApiUrls.getInstance().checkVocUrl(this);
        checkVocViewModel.checkVoc(url2, String.valueOf(User.getInstance().getProjectID(activity)));




        // initViews reads the mode and filter type from the item; the receiver is registered right
        // after.
        initViews();
        registerCourseReceiver();

        // The filter popup and floating button exist only for elective lists.
        if (!"1".equals(courseMode)) {
            initModuleFilter();
            initFloatView();
            rightTopLabel = getString(R.string.pickerview_Administration);
        }
        // The footer must exist before the recycler view adds it to the adapter; listeners are
        // bound last because they need the adapter.
        initFooterView();
        initRecyclerView();
        bindListeners();

    }

    /**
     * Receives the chosen filter, replaces currentClick, updates the tab labels, clears the list
     * and loads page one for the click's required or elective value, then closes the panel.
     */
    public class CourseModuleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            currentClick = (RequiredElectiveClick) intent.getSerializableExtra("courseModuleClicked");
            // The load below is chosen by the click's own required or elective value, not by
            // courseMode.
            String riderType = currentClick.getCompulsoryOrElective();


            String courseModuleName = currentClick.getStr();

            selectedModule = currentClick.getRequest_Course_Module();
            if ("1".equals(courseMode)) {
                if (!TextUtils.isEmpty(courseModuleName)) {
                    leftClickTextView.setText(courseModuleName);
                }
                if (selectedModule != null) {
                    String name = selectedModule.getName();
                    if (!TextUtils.isEmpty(name)) {
                        rightClickTextView.setText(name);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(courseModuleName)) {
                    rightClickTextView.setText(courseModuleName);
                }
            }

            // Emptying the list first makes the loaders show the full placeholder instead of the
            // footer.
            if (courseList != null) {
                courseList.clear();
            }
            intermediary.clearCourses();


            stopRefreshing();
            pageIndex = 1;
            if ("1".equals(riderType)) {
                loadElectiveCourses(currentClick);
            } else if ("2".equals(riderType)) {
                loadCourseList(currentClick);
            }

            back_layout.setVisibility(View.GONE);
            dialogFrame.setVisibility(View.GONE);
            swipeRefreshLayout.setEnabled(true);


        }
    }

    private void reservedHook(){}

    /**
     * Listens for the "courseModuleClicked" action, and only from senders that hold the
     * "broadcast.permission" permission.
     */
    private void registerCourseReceiver() {
        courseModuleReceiver = new CourseModuleReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("courseModuleClicked");
        activity.registerReceiver(courseModuleReceiver, intentFilter, "broadcast.permission", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver, frees the popup and closes any open dialog.
        if (courseModuleReceiver != null) {
            activity.unregisterReceiver(courseModuleReceiver);
        }
        if (threeLevelPopup != null) {
            threeLevelPopup.release();
        }
        HomeworkDialogManager dialogManager = HomeworkDialogManager.getInstance();
        dialogManager.dismissDialog();
    }



    /**
     * Sets courseMode, courseTypeCode and courseTypeId from the passed item, then prepares the
     * tabs, title, click listeners and zeroed progress views. When no item is passed, none of this
     * runs and courseMode stays null.
     */
    private void initViews() {
        //动态设置 header view 的 marginTop
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
        // Top margin equals the status-bar height so the header sits below it.
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        headerView.setLayoutParams(layoutParams);

        swipeRefreshLayout.setEnabled(true);

        progressBar = (CustomProgressBar)  findViewById(R.id.pb_rate);
        rateText = (TextView)  findViewById(R.id.tv_rate);
        requireText = (TextView)findViewById(R.id.tv_require);
        finishText = (TextView) findViewById(R.id.tv_finish);
        achieveText =  (TextView)  findViewById(R.id.tv_achieve);
        attentionIconView =  (ImageView) findViewById(R.id.iv_attention);
        courseChooseLayout =  (LinearLayout)  findViewById(R.id.course_choose);

        rootLayout =  (RelativeLayout) findViewById(R.id.rl_root);
        dialogFrame =  (FrameLayout)  findViewById(R.id.dialog_fra_id);
        dialogListView = (ListView) findViewById(R.id.required_elective_courseDialog_listView);
        // The icon starts hidden and the score settings may show it again.
        attentionIconView.setVisibility(View.GONE);
        attentionIconView.setOnClickListener(this);

        HomeworkDialogManager.getInstance().updateScoreVisibility(this, attentionIconView, achieveText);
        if (examinationContent != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) popView.getLayoutParams();
            // The height scales with the screen height, so a 2660-pixel screen gives 160 pixels.
            params.height = (CommonUtils.getScreenHeight(activity) * 80) / 1330;
            popView.setLayoutParams(params);
            // 必选课程或者选修课程
            courseMode = examinationContent.getType();
            courseTypeCode = examinationContent.getCourseType();
            leftClickTextView.setVisibility(View.VISIBLE);
            // Codes 0 and 2 share one "all" label, code 1 uses the all-courses label, and any
            // other code leaves allCourseLabel null.
            switch (courseTypeCode) {

                case 0:
                    allCourseLabel = getString(R.string.all_textview);
                    break;
                case 1:
                    allCourseLabel = getString(R.string.all_course);
                    break;
                case 2:
                    allCourseLabel = getString(R.string.all_textview);
                    break;
                default:
                    break;
            }
            courseTypeId = Long.valueOf(courseMode);

            String modelTile = examinationContent.getModelTile();

            // A non-empty title is formatted into the header; otherwise a fixed required or
            // elective title is used.
            String title = examinationContent.getTitle();
            if (!CommonUtils.isEmpty(title)) {
                title = String.format(getString(R.string.item_title), title);
                courseTitleTextView.setText(title);
            } else {
                if ("1".equals(courseMode)) {
                    courseTitleTextView.setText("我的课堂-必修课");
                } else {
                    courseTitleTextView.setText("我的课堂-选修课");
                }
            }
            // Required mode hides the minutes text and the right tab until modules load. Elective
            // mode shows the minutes text, starting at 0, and a right status tab.
            if ("1".equals(courseMode)) {
                leftClickTextView.setText("全部课程");
                rightClickTextView.setText("全部课程模块");
                centerClickTextView.setVisibility(View.INVISIBLE);
                rightClickTextView.setVisibility(View.GONE);
                rightClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                rightClickTextView.setCompoundDrawablePadding(CommonUtils.dp2px(5, activity));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_bottom), null);
            } else {
                leftClickTextView.setText(allCourseLabel);
                centerClickTextView.setVisibility(View.VISIBLE);
                centerClickTextView.setText("(已选0分钟)");
                rightClickTextView.setVisibility(View.VISIBLE);
                rightClickTextView.setText("全部课程");
                rightClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                rightClickTextView.setCompoundDrawablePadding(CommonUtils.dp2px(5, activity));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_bottom), null);
            }
            leftClickTextView.setOnClickListener(this);
            rightClickTextView.setOnClickListener(this);
            backView.setOnClickListener(this);
            saceView.setOnClickListener(this);
            back_layout.setOnClickListener(this);
            tvDelete.setOnClickListener(this);

            HomeworkDialogManager homeworkDialogManager = HomeworkDialogManager.getInstance();
            // Zero values show until the study record arrives.
            homeworkDialogManager.updateProgressViewsByValues(this, courseMode, 0, 0, 0, 0, 2,
                    requireText, finishText, achieveText, progressBar, rateText);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start: loads filter options with operateState 0 so the data is stored
        // without opening the popup, then the study record, which reloads the list.
        if (this.courseTypeCode == 0) {
            String modulelistUrl = ApiUrls.getInstance().getElectiveModulesUrl(this);
            courseModuleViewModel.loadModuleList(modulelistUrl, this.examinationContent.getId() + "", 0);
        } else {
            String url = ApiUrls.getInstance().getElectiveCategoriesUrl(this);
            String itemType = "" + this.examinationContent.getId();
            String itemId = "" + this.examinationContent.getSegmentId();
            categoryViewModel.loadCategories(url, itemType, itemId, 0);
        }
        loadStudyState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The study period is checked again on every resume, so a 3005 result blocks opening
        // courses until a later check succeeds.
        loadStudyPeriod();
        // Elective lists clear the selection on each resume; isEditing itself is left unchanged.
        if (!"1".equals(courseMode)) {
            resetEditUi();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the selector panel and confirms any pending popup choice when the screen stops.
        back_layout.setVisibility(View.GONE);
        dialogFrame.setVisibility(View.GONE);
        if (threeLevelPopup != null) {
            threeLevelPopup.confirmSelection();
        }
    }



}
