/*
 * Shows a face-to-face project's meeting course list below a study-progress header, filtered by
 * meeting state and loaded page by page. Each load starts in loadData, which first fetches the
 * learner's progress for the item passed in the intent. Only when that succeeds does it reset to
 * page 1 and request the course list. The mode 7, 8 or 9 is carried through both requests and
 * decides whether the loading view, the pull refresh or the footer is updated. Scrolling to the
 * end requests the next page, and picking a filter in the drop-down menu reloads page 1 with the
 * chosen state code, while the fields pageNum, totalCount, loading and dataList carry paging state
 * between the scroll listener and the response handlers.
 */
package com.zalvodex.guorentong.myapplication.project.meeting;

import app.callback.ResponseHandler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.MeetingCourseBean;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.facetoface.FaceProjectDiscussDetailH5Activity;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;

import app.api.HttpClientManager;

import java.util.ArrayList;
import java.util.List;

import app.comment.CommentHttpClient;
import app.comment.CommentCallback;
import app.comment.HomeworkDialogManager;

import org.apache.http.Header;

import app.adapter4.SearchListAdapter;
import app.adapter4.SelectableAdapter;
import app.adapter4.ThreeLevelLinkagePopup;

/**
 * 面授项目-面授会议课程列表
 */
public class MeetingCourseActivity extends BaseLoadingActivity implements View.OnClickListener {

    @BindView(R.id.view_height_line)
    View viewHeightLine;
    @BindView(R.id.tv_live_menu)
    TextView tvLiveMenu;
    private long segmentId;
    /**
     * Item id from the passed ExaminationContent, sent as itemId with every list request.
     */
    private long itemId;
    /**
     * Filter choices for the drop-down menu, filled once in initSearchList; the code of the picked
     * entry is parsed into progressFilter.
     */
    private List<SearchListBean> searchList = new ArrayList<>();
    private ThreeLevelLinkagePopup liveMenuPopup;
    private View pullDownView;
    private View searchParamView;
    /**
     * Meeting state sent as progressState in the list request; -1 is the code of the all-meetings
     * entry in searchList, so the first load is unfiltered, and the menu replaces it with 0, 1 or
     * 2.
     */
    private int progressFilter = -1;
    /**
     * Rows shown by the list; a first load or refresh replaces this reference with the response
     * list, while load more appends to it.
     */
    List<MeetingCourseBean.DataDTO> dataList = new ArrayList<>();

    /**
     * Pushes dataList to the intermediary before notifying the adapter; this is needed because a
     * first load or refresh assigns a new list object, which the intermediary, built around the
     * old one, would otherwise not see.
     */
    private void updateList() {
        if (dataList != null) {
            hideLoading();
            courseIntermediary.setDataList(dataList);
            listAdapter.notifyDataSetChanged();
        } else {
            showErrorView();
        }
    }

    @BindView(R.id.ll_fliter_menu)
    LinearLayout llFliterMenu;

    @BindView(R.id.tv_require)
    TextView tvRequire;
    @BindView(R.id.tv_finish)
    TextView tvFinish;

    @BindView(R.id.tv_achieve)
    TextView tvAchieve;
    @BindView(R.id.pb_rate)
    CustomProgressBar pbRate;

    @BindView(R.id.tv_rate)
    TextView tvRate;
    @BindView(R.id.iv_attention)
    ImageView ivAttention;

    //RecyclerView
    private RecyclerViewHeaderFooterAdapter listAdapter;
    @BindView(R.id.rv_meeting)
    RecyclerView rvMeeting;

    /**
     * Rows per page; together with pageNum it fixes which slice the server returns, e.g. pageNum 3
     * asks for rows 21 to 30.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * Total rows the server reports for the current filter, parsed from the page info; the scroll
     * listener compares it with dataList.size() to decide whether another page exists.
     */
    private int totalCount;
    private LinearLayoutManager layoutManager;
    /**
     * Page to request next; reset to 1 by resetAndRequestList, raised by loadNextPage, and lowered
     * again when a load-more request fails so the same page is retried.
     */
    private int pageNum = 1;
    private boolean loading = false; // 防重复加载

    // 底部布局
    private View footerView;
    private RelativeLayout footerContainer;
    private TextView footerMessage;
    private ProgressBar footerProgressBar;

    /**
     * Set from the progress response and checked on each enter click before the project state.
     */
    private String progressState = "0";//至学员的学习状态，0未学习 1进行中 2已结束

    MeetingCourseIntermediary courseIntermediary;

    /**
     * Raises the page first, so requestList sends the new number; mode 9 makes the response append
     * rows and keeps the full-screen loading view hidden.
     */
    private void loadNextPage() {
        pageNum++;
        showFooterLoading();
        requestList(9);
    }

    private String title;
    private String formattedTitle;
    private MeetingCourseBean meetingCourse;
    private StudyProgressBean studyProgress;
    private ExaminationContent examinationContent;

    /**
     * Inflated without a parent because the header-footer adapter attaches it; must run before
     * initRecyclerView, which adds this view as the footer.
     */
    private void initFooterView() {
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerContainer = footerView.findViewById(R.id.footer_view);
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerProgressBar = footerView.findViewById(R.id.pb_foot_loader);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        courseIntermediary = new MeetingCourseIntermediary(this, dataList);
        rvMeeting.setLayoutManager(layoutManager);
        listAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, courseIntermediary);
        listAdapter.addFooterView(footerView);
        rvMeeting.setAdapter(listAdapter);
        rvMeeting.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Positions count the header rows, so the sum of content and header counts minus
                // one is the index of the last row; reaching it means the user scrolled to the
                // end.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = listAdapter.getContentItemCount() + listAdapter.getHeaderCount();
                // Loads more only when scrolling has stopped at the end, no page is in flight, the
                // server has more rows than are shown and at least one row exists. For example,
                // with totalCount 25 and 20 rows shown, a stop at the end requests page 3.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem >= totalItemCount - 1
                        && !loading
                        && totalCount > dataList.size()
                        && dataList.size() > 0) {
                    // Set before the request. It is cleared only in hideFooter, which runs when
                    // the request returns, so this blocks duplicate page requests until then.
                    loading = true;
                    loadNextPage();
                } else if (totalCount == dataList.size()) {
                    showFooterNoMore();
                }

            }
        });
        courseIntermediary.setClickListener(new MeetingCourseIntermediary.OnItemClickListener() {
            @Override
            public void onItemClick10(View v, MeetingCourseBean.DataDTO data, int position) {
                // Ignores a second tap that comes too soon after the last, so the detail screen is
                // not opened twice.
                if (DoubleClickGuard.isDoubleClick()){
                    return;
                }
                // Only the enter button is handled; the stage state from the progress response is
                // checked first, so an ended or unstarted stage shows a toast whatever the project
                // state is.
                if (v.getId() == R.id.tv_meeting_enter) {
                    if (CommonUtils.isEqual(progressState, "2")) {
                        CommonUtils.showToast(MeetingCourseActivity.this, getString(R.string.stage_end));
                        return;
                    }
                    if (CommonUtils.isEqual(progressState, "0")) {
                        CommonUtils.showToast(MeetingCourseActivity.this, getString(R.string.segment_no_start));
                        return;
                    }
                    // Then the project state decides: 1 opens the discussion detail page, 0 and 2
                    // show toasts, and any other value does nothing.
                    int status = User.getInstance().getProjectState(MeetingCourseActivity.this);
                    if (1 == status) {
                        // The adapter position includes header rows, so the header count is
                        // subtracted to index dataList; with one header, position 3 is row 2.
                        String itemId = dataList.get(position - listAdapter.getHeaderCount()).getId();
                        String projectId = String.valueOf(User.getInstance().getProjectID(MeetingCourseActivity.this));

                        FaceProjectDiscussDetailH5Activity.Companion companion = FaceProjectDiscussDetailH5Activity.Companion;
                        companion.start(MeetingCourseActivity.this, itemId, projectId, companion.getTYPE_ONE());
                    } else if (0 == status) {
                        CommonUtils.showToast(MeetingCourseActivity.this, getString(R.string.project_no_start));
                    } else if (2 == status) {
                        CommonUtils.showToast(MeetingCourseActivity.this, getString(R.string.exam_project_end));
                    }
                    return;
                }
            }

        });
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.activity_meeting_course_header;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_meeting_course;
    }

    /**
     * Prepares the header; the progress views are first filled with zeros so they show a blank
     * state until the progress response arrives. It reads examinationContent, so onCreate must set
     * that field first.
     */
    private void initHeader() {
        HomeworkDialogManager.getInstance().updateScoreVisibility(this, ivAttention, tvAchieve);
        lineView.setVisibility(View.GONE);
        pullDownView = LayoutInflater.from(this).inflate(R.layout.pup_selectlist, null);
        searchParamView = LayoutInflater.from(this).inflate(R.layout.search_param_item, null);
        // The score icon starts hidden and is shown only by a successful progress response when
        // the user's score flag is set.
        ivAttention.setVisibility(View.GONE);
        ivAttention.setOnClickListener(this);
        tvLiveMenu.setOnClickListener(this);
        HomeworkDialogManager.getInstance().updateProgressViewsByValues(this, examinationContent.getType(),
                0, 0, 0, 0, 2, tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
        saveLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both are set before super.onCreate so they are in place before the base class's creation
        // runs.
        setLayoutMode(0);
        setDetailEnabled(true);
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // The passed content supplies the ids and title; later calls such as initHeader and
            // requestProgress read examinationContent directly.
            examinationContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");
            segmentId = examinationContent.getSegmentId();
            itemId = examinationContent.getId();
            title = examinationContent.getTitle();
        }
        // The title from the intent is shown at once; the progress response may replace it later
        // with the server title.
        if (!CommonUtils.isEmpty(title)) {
            formattedTitle = String.format(getString(R.string.item_title), title);
            titleView.setText(formattedTitle);
        } else {
            titleView.setText(getString(R.string.course_title_meeting));
        }
        // Order matters: the footer view must exist before initRecyclerView adds it, and the
        // search list is filled before the menu can show it.
        initHeader();
        initSearchList();
        initLiveMenu();
        initFooterView();
        initRecyclerView();
        initData();
    }

    private void initData() {

    }

    @Override
    public void onDestroy() {
        // The popup is released and dropped before the base class is destroyed; any dialog opened
        // by the homework dialog manager is dismissed afterwards.
        liveMenuPopup.release();
        liveMenuPopup = null;
        super.onDestroy();
        //销毁dialog
        HomeworkDialogManager.getInstance().dismissDialog();
    }

    @Override
    public void onNetRefreshClick(View v) {
        super.onNetRefreshClick(v);
        // Retries from the start with mode 7, so the full loading view is shown again.
        loadData(7);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        onBackPressed();
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // Pull to refresh runs both requests with mode 8, which stops the refresh indicator and
        // replaces the rows.
        loadData(8);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, so returning from the detail page reloads
        // progress and page 1.
        loadData(7);
    }

    /**
     * 请求数据
     *
     * @param mode 7 首次加载，8 下拉刷新，9 加载更多
     */
    private void loadData(final int mode) {
        requestProgress(mode);
    }

    /**
     * Used for first load, refresh and filter changes; resetting to page 1 pairs with modes 7 and
     * 8 replacing dataList rather than appending.
     */
    private void resetAndRequestList(int mode) {
        pageNum = 1;
        requestList(mode);
    }

    private void requestList(final int mode) {
        // Only the first load covers the screen with the loading view; refresh and load more have
        // their own indicators.
        if (mode == 7) {
            showLoading();
        }
        httpClient = HttpClientManager.getInstance(this).createClient();
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        params.put("projectId", User.getInstance().getProjectID(this));
        params.put("itemId", itemId);
        // Sends the filter code picked in the menu, or -1 when none has been picked.
        params.put("progressState", progressFilter);
        httpClient.get(ApiUrls.getInstance().courseMeetingListUrl(this), params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A response arriving after the activity is closing is dropped, since its views
                // may be gone.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                // Undoes the raise from loadNextPage so the next scroll asks for the same page
                // again.
                if (mode == 9) {
                    pageNum--;
                }
                if (mode == 8) {
                    stopRefreshing();
                }
                try {
                    // The error body is parsed as a base bean; a server message is shown in the
                    // empty view, while a missing message or an unparsable body falls back to the
                    // network error view, except during load more, which keeps the rows and only
                    // hides the footer.
                    BaseBean baseBean = JsonUtils.fromJson(new String(responseBody), BaseBean.class);
                    if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                        showEmptyView();
                        errorTextView.setText(baseBean.getMessage());
                        saveLayout.setVisibility(View.GONE);
                    } else {
                        if (mode != 9) {
                            showNetworkError();
                        }
                        hideFooter();
                    }
                } catch (Exception e) {
                    if (mode != 9) {
                        showNetworkError();
                    }
                    hideFooter();
                }
            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    hideLoading();
                    String json_mockData = new String(responseBody);
                    meetingCourse = JsonUtils.fromJson(json_mockData, MeetingCourseBean.class);
                    // The total arrives as a string; an empty value counts as 0, which stops
                    // further load-more requests.
                    String total = meetingCourse.getPage().getTotalCount();
                    if (!CommonUtils.isEmpty(total)) {
                        totalCount = Integer.parseInt(total);
                    } else totalCount = 0;
                    stopRefreshing();
                    List<MeetingCourseBean.DataDTO> data = meetingCourse.getData();
                    // An empty page shows the error view, except for load more, which keeps the rows.
                    if (data == null || data.size() == 0) {
                        if (mode != 9) {
                            showErrorView();
                        }
                        hideFooter();
                    } else {
                        hideFooter();
                        // Modes 7 and 8 take the new page as the whole list; mode 9 appends it,
                        // e.g. 10 rows plus a page of 10 gives 20.
                        if (dataList != null) {
                            if (mode == 8 || mode == 7) {
                                dataList = data;
                            } else {
                                dataList.addAll(data);
                            }
                        }
                        updateList();
                    }

                } catch (Exception e) {
                    // Any parse or view error lands here: load more gives the page number back,
                    // other modes show the network error view.
                    e.printStackTrace();
                    if (mode == 8) {
                        stopRefreshing();
                    }
                    if (mode == 9) {
                        pageNum--;
                    } else {
                        showNetworkError();
                    }
                    hideFooter();
                }
            }
        });
    }

    /**
     * First step of every load: fetches the learner's progress for this item, updates the title
     * and header from it and, only on success, starts the list request with the same mode. An
     * unsuccessful or unparsable response hides the loading view and never requests the list.
     */
    private void requestProgress(final int mData) {
        if (mData == 7) {
            showLoading();
        }
        httpClient = HttpClientManager.getInstance(this).createClient();
        //销毁dialog
        HomeworkDialogManager.getInstance().dismissDialog();
        // The type and id of the passed content select whose progress is fetched.
        CommentHttpClient.getInstance().fetchComments(this, httpClient, Long.valueOf(examinationContent.getType()), examinationContent.getId(), new CommentCallback() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    if (mData == 8) {
                        stopRefreshing();
                    }
                    BaseBean baseBean = JsonUtils.fromJson(new String(responseBody), BaseBean.class);
                    if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                        showEmptyView();
                        errorTextView.setText(baseBean.getMessage());
                        saveLayout.setVisibility(View.GONE);
                    } else {
                        if (mData != 9) {
                            showNetworkError();
                        }
                        hideFooter();
                    }
                } catch (Exception e) {
                    if (mData != 9) {
                        showNetworkError();
                    }
                    hideFooter();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    String json_mockData = new String(responseBody);
                    Gson gson = new Gson();
                    studyProgress = gson.fromJson(json_mockData, StudyProgressBean.class);
                    if (studyProgress.isSuccess()) {
                        // The server title overrides the one from the intent, with the same
                        // fallback to the default meeting title when empty.
                        title = studyProgress.getData().getData().getTitle();
                        if (!CommonUtils.isEmpty(title)) {
                            formattedTitle = String.format(getString(R.string.item_title), title);
                            titleView.setText(formattedTitle);
                        } else {
                            titleView.setText(getString(R.string.course_title_meeting));
                        }
                        // Concatenation turns the numeric state into the string compared against 0
                        // and 2 in the enter click handler.
                        progressState = studyProgress.getData().getData().getProgressState() + "";
                        if (User.getInstance().getShowScoreFlag(MeetingCourseActivity.this)) {
                            ivAttention.setVisibility(View.VISIBLE);
                        }
                        HomeworkDialogManager.getInstance().updateProgressViews(MeetingCourseActivity.this, studyProgress.getData().getData(), examinationContent.getType(), tvRequire, tvFinish, tvAchieve, pbRate, tvRate);

                        // Starts the list only after progress is known, passing on the mode so the
                        // list response treats it as a first load, refresh or load more.
                        resetAndRequestList(mData);
                    } else {
                        hideLoading();
                        if (mData == 8) {
                            stopRefreshing();
                        }
                    }
                } catch (Exception e) {
                    hideLoading();
                    if (mData == 8) {
                        stopRefreshing();
                    }
                }
            }
        });
    }

    /**
     * Builds the four filter entries; the codes -1, 0, 1 and 2 become progressFilter when picked,
     * with -1 being the all-meetings entry.
     */
    private void initSearchList() {
        SearchListBean searchListBean = new SearchListBean();
        searchListBean.setName("全部会议");
        searchListBean.setCode("-1");
        SearchListBean searchListBean1 = new SearchListBean();
        searchListBean1.setName("进行中");
        searchListBean1.setCode("0");
        SearchListBean searchListBean2 = new SearchListBean();
        searchListBean2.setName("即将开始");
        searchListBean2.setCode("1");
        SearchListBean searchListBean3 = new SearchListBean();
        searchListBean3.setName("已结束");
        searchListBean3.setCode("2");
        searchList.add(searchListBean);
        searchList.add(searchListBean1);
        searchList.add(searchListBean2);
        searchList.add(searchListBean3);
    }

    private void initLiveMenu() {
        liveMenuPopup = ThreeLevelLinkagePopup.create(this, new ThreeLevelLinkagePopup.SelectionCallback() {
                    @Override
                    public void onValueSelected(Object data, String extra1) {
                        System.out.println("======" + data + "=========" + extra1);
                        // The tag matches the one onClick passes when showing this menu, so
                        // selections from any other use of the callback are ignored.
                        if (extra1.equals("projectLiveMenu")) {
                            // Parses the picked entry's code, e.g. 1 for the about-to-start entry,
                            // and reloads page 1 with mode 7, which shows the loading view and
                            // replaces the rows.
                            progressFilter = Integer.parseInt(((SearchListBean) data).code);
                            resetAndRequestList(7);
                        }
                    }

                    @Override
                    public void onAdapterSelected(SelectableAdapter sampleAdapter, View adapterView) {

                    }

                    @Override
                    public void onDismissed(String extra1, boolean extra2) {

                    }

                    @Override
                    public void onCleared() {

                    }
                });
        // The display keys set below, name and code, match the fields filled in initSearchList.
        liveMenuPopup.setHighlightColorRes(R.color.white);
        liveMenuPopup.setDismissEnabled(true);
        liveMenuPopup.setLevel1Key("name");//一级菜单的显示数据对应key
        liveMenuPopup.setLevel2Key("code");//二级菜单
        liveMenuPopup.setNormalTextColorRes(R.color.gray_353535);
        liveMenuPopup.setSelectedTextColorRes(R.color.blue_4D83EF);
        liveMenuPopup.setNormalColorRes(R.color.white);
    }

    /**
     * Shows the footer with the loading text and spinner; the container is made visible only when
     * isContentShort returns true, otherwise it keeps its space but stays invisible.
     */
    private void showFooterLoading() {
        if (footerContainer != null) {
            if (isContentShort()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.loading);
        }
        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts the rows from the first fully visible one to the last visible one and compares that
     * with the total rows plus header and footer counts; any difference returns true. For example,
     * with one header and one footer, 25 total rows and positions 0 to 7 visible, 8 differs from
     * 27, so the result is true.
     */
    private boolean isContentShort() {
        int absoluteHeight = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        int exactHeight = totalCount + listAdapter.getHeaderCount() + listAdapter.getFooterCount();
        return absoluteHeight != exactHeight;
    }

    /**
     * Switches the footer to the no-more message with the spinner hidden, using the same
     * visibility rule as the loading footer.
     */
    private void showFooterNoMore() {
        if (footerContainer != null) {
            if (isContentShort()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.GONE);
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.no_more_data);
        }
    }

    /**
     * Clearing loading here lets the scroll listener request the next page again; a list request
     * that ends through this method releases that flag.
     */
    private void hideFooter() {
        loading = false;
        if (footerContainer != null) {
            footerContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A repeated tap is still reported to the analytics helper before being ignored, the same
        // as a normal tap at the end.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_attention) {
            // The tips dialog opens only when the progress response held inner data.
            if (studyProgress.getData().getData() != null) {
                HomeworkDialogManager.getInstance().showTipsDialog(this, studyProgress.getData().getData(), examinationContent.getType());
            }

        } else if (id == R.id.tv_live_menu) {
            // Opens the filter menu over the full screen with the four entries, tagged
            // projectLiveMenu so onValueSelected knows which menu answered.
            liveMenuPopup.showWithAdapter(CommonUtils.getScreenWidth(this), CommonUtils.getScreenHeight(this),
                    new SearchListAdapter(this, searchList),
                    pullDownView, searchParamView, llFliterMenu, tvLiveMenu, "projectLiveMenu", true);

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
