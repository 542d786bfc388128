/*
 * Shows a paged, filterable list of journal entries for one assessment item, with that item's
 * progress summary above the list. onCreate wires the views, registers a broadcast receiver,
 * builds the footer and the adapter that wraps the rows with a footer, and then loads page 1 and
 * the list of journal categories. A filter picked in the drop-down overlay comes back as a
 * broadcast whose RequiredElectiveClick replaces currentClick and currentDiaryType, and page 1 is
 * then reloaded. requestJournals builds its query from those fields, pageNum and
 * examinationContent. Scrolling to the end asks for the next page while totalCount exceeds the
 * rows held, and the loading flag keeps only one such request running at a time.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

import app.callback.OnItemClickListener;
import app.callback.ResponseHandler;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.zalvodex.guorentong.myapplication.bean.CommunicationDiscussAndJournal;
import com.zalvodex.guorentong.myapplication.bean.DiaryType;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveClick;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.communicationdiscussion.CommunicationAndDiaryIntermediary;
import com.zalvodex.guorentong.myapplication.widget.CustomDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.ResponseParser;

import app.comment.CommentCallback;
import app.comment.CommentHttpClient;

import ui.exam.CourseChooseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * The activity acts as its own click, recycler, pull-to-refresh and row-click listener, and
 * bindListeners and initView register it for each of these.
 */
public class JournalActivity extends BaseActivity implements View.OnClickListener, RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    public static final String TAG = JournalActivity.class.getSimpleName();

    /**
     * 日志
     */
    public List<CommunicationDiscussAndJournal> journals = new ArrayList<>();

    /**
     * Set to this at the start of onCreate, before any init step runs, because the inflater,
     * adapters, screen-size helpers and receiver registration all use it.
     */
    public Activity activity;

    /**
     * 考核内容
     */
    public ExaminationContent examinationContent;

    /**
     * Rows asked for in each request. Whether another page is fetched depends on the server's
     * total count compared with the rows held, not on this size.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * 当前页
     */
    public int pageNum = 1;

    /**
     * 数据加载状态标志
     */
    public boolean loading = false;

    /**
     * 列表总数
     */
    public int totalCount;

    /**
     * 广播接收器
     */
    public CourseModuleReceiver courseModuleReceiver;

    /**
     * 底部脚
     */
    public View footerView;

    /**
     * This and the next two views are found inside footerView by initFooterView, and each footer
     * helper checks them for null before use.
     */
    public RelativeLayout footerLayout;

    public TextView footerMessageTextView;

    public ProgressBar footerProgressBar;

    /**
     * Adapter for the journal rows. It is wrapped by headerFooterAdapter, which appends the
     * footer, so positions reported by the RecyclerView count any header rows as well.
     */
    public CommunicationAndDiaryIntermediary journalAdapter;

    /**
     * 包含脚view的适配器
     */
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;

    /**
     * 布局管理器
     */
    public LinearLayoutManager layoutManager;

    /**
     * 当前点击的筛选条件
     */
    public RequiredElectiveClick currentClick = null;

    /**
     * 当前日志类型
     */
    public DiaryType currentDiaryType = null;

    /**
     * 日记类型集合
     */
    public List<DiaryType> diaryTypeList;

    public CustomDialog courseDialog = null;

    /**
     * 学习进度
     */
    public StudyProgressBean studyProgress;

    @BindView(R.id.title_back)
    public View backView; // 标题栏返回按钮

    @BindView(R.id.title_name)
    public TextView courseTitleTextView; // 课程标题

    @BindView(R.id.setting_top)
    public View headerView;

    @BindView(R.id.pb_empty_loader)
    public ProgressBar mPbEmptyLoader; //空页面loading

    @BindView(R.id.vg_empty_container)
    public RelativeLayout mRlEmpty; //空页面容器

    @BindView(R.id.net_fresh)
    public Button net_freshButton; //空页面刷新按钮

    @BindView(R.id.requiredElective_swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.requiredElective_recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.current_progress_textview)
    public TextView current_progress_textview; // 当前进度

    @BindView(R.id.assessment_requirements)
    public TextView assessment_requirementsTextView; // 考核要求

    @BindView(R.id.progress_bar_id)
    public ProgressBar progressBar;

    @BindView(R.id.rela_background)
    public RelativeLayout back_layout;

    @BindView(R.id.blue_course_layout)
    public View courseProgressView;

    @BindView(R.id.course_choose)
    public View popView;

    @BindView(R.id.left_click_textView)
    public TextView leftClickTextView;

    @BindView(R.id.center_click_textView)
    public TextView centerClickTextView; // 笔记分类

    @BindView(R.id.right_click_textView)
    public TextView rightClickTextView; // 发布笔记

    @BindView(R.id.tv_empty_message)
    public TextView mTvEmpty; //空页面

    /**
     * Looked up in initView rather than bound. Together with back_layout it forms the filter
     * overlay: showCourseDialog shows it, and the receiver, a background click or onRefresh hide
     * it.
     */
    public FrameLayout dialogFrame;
    public ListView courseDialogListView;

    @Override
    public int getLayoutId() {
        return R.layout.journal_layout;
    }

    /**
     * 广播接受者 刷新页面
     */
    public class CourseModuleReceiver extends BroadcastReceiver {

        /**
         * Handles a filter picked in the overlay. The extra replaces currentClick, so its types
         * value becomes the next request's type parameter. Types "4" and "5" run the same steps:
         * they update the labels, go back to page 1 and request again. Any other type only closes
         * the overlay.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // The extra uses the same key as the action registered in init.
            currentClick = (RequiredElectiveClick) intent.getSerializableExtra("courseModuleClicked");
            // 按类型刷新
            if ("4".equals(currentClick.getCourseOrModuleType())) {
                currentDiaryType = currentClick.getDiaryType();
                String clickText = currentClick.getStr();
                if (!TextUtils.isEmpty(clickText)) {
                    leftClickTextView.setText(clickText);
                }
                if (currentDiaryType != null) {
                    String name = currentDiaryType.getName();
                    if (!TextUtils.isEmpty(name)) {
                        centerClickTextView.setText(name);
                    }
                }
                // The swipe spinner is stopped and pageNum is set to 1 before the request, so the
                // success handler replaces the list instead of appending to it.
                stopRefreshing();
                pageNum = 1;
                requestJournals();
                // 按日志分类刷新
            } else if ("5".equals(currentClick.getCourseOrModuleType())) {
                currentDiaryType = currentClick.getDiaryType();
                String clickText = currentClick.getStr();
                if (!TextUtils.isEmpty(clickText)) {
                    leftClickTextView.setText(clickText);
                }
                if (currentDiaryType != null) {
                    String name = currentDiaryType.getName();
                    if (!TextUtils.isEmpty(name)) {
                        centerClickTextView.setText(name);
                    }
                }
                stopRefreshing();
                pageNum = 1;
                requestJournals();
            }
            // Runs for every broadcast, so a choice of either kind always closes the overlay.
            back_layout.setVisibility(View.GONE);
            dialogFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after initRecyclerView, because it calls into journalAdapter and the scroll
     * listener reads layoutManager and headerFooterAdapter.
     */
    private void bindListeners() {
        net_freshButton.setOnClickListener(this);
        recyclerView.setRecyclerListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Adapter position of the footer. With 0 header rows and 10 journals it is 10, so
                // the check below passes once position 9, the last row, or the footer itself is
                // visible.
                int footerStart = headerFooterAdapter.getContentItemCount() + headerFooterAdapter.getHeaderCount();

                //返回SCROLL_STATE_IDLE说明滚动结束
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= footerStart - 1
                        && !loading && totalCount > journals.size() && journals.size() > 0) {
                    // The flag is set before the request so that further idle events cannot start
                    // a second page. resetLoadingState clears it on every response path.
                    loading = true;
                    loadNextPage();
                    // 列表数目与总数一致
                } else if (totalCount == journals.size()) {
                    updateFooterNoMore();
                }
            }
        });

        journalAdapter.setItemClickListener(this);
    }


    /**
     * The list reference may have been swapped by the success handler, so it is handed to the
     * adapter again before the wrapper is notified. This hides the empty container, which covers
     * the list.
     */
    private void refreshList() {
        if (journals != null) {
            hideEmptyContainer();
            journalAdapter.setItems(journals);
            headerFooterAdapter.notifyDataSetChanged();
        } else {
            showEmptyContainer();
        }

    }


    /**
     * 设置pageNum++，更新footer加载状态，并请求日志列表
     */
    private void loadNextPage() {
        // The increment comes first because requestJournals reads pageNum. If the request fails,
        // onFailure moves it back down by one.
        pageNum++;
        updateFooterLoading();
        requestJournals();
    }

    /**
     * Runs after initFooterView, because the footer is added to the wrapper here and a null
     * footerView would be added otherwise.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(activity);
        journalAdapter = new CommunicationAndDiaryIntermediary(activity, journals);

        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }

        // headerFooterAdapter, not journalAdapter, is set on the RecyclerView, so every notify
        // below goes through the wrapper.
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, journalAdapter);
        headerFooterAdapter.addFooterView(footerView);

        if (recyclerView != null) {
            recyclerView.setAdapter(headerFooterAdapter);
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    private void initFooterView() {
        // Inflated with no parent, so the footer gets its layout parameters only when the wrapper
        // places it in the list.
        footerView = LayoutInflater.from(activity).inflate(R.layout.include_footer_view, null);
        footerLayout = footerView.findViewById(R.id.footer_view);
        footerMessageTextView = footerView.findViewById(R.id.tv_foot_message);
        footerProgressBar = footerView.findViewById(R.id.pb_foot_loader);
    }

    /**
     * 停止swipeRefreshLayout
     */
    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 获取日志列表
     */
    private void requestJournals() {
        // The full-page loading view appears only while no rows are shown. Later pages show
        // progress in the footer instead.
        if (journals == null || journals.size() == 0) {
            showLoading();
        }
        // Returns without sending anything. If the loading view was just shown, it stays up,
        // because only the callbacks hide it.
        if (httpClient == null) {
            return;
        }
        // The user token goes on the client as a header for this and every later request it sends.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
        RequestParams params = new RequestParams();
        // pageNum is 1-based. Together with PAGE_SIZE it selects a window, so page 3 covers rows
        // 21 to 30.
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        params.put("projectId", User.getInstance().getProjectID(activity));
        // The segment and item filters are sent only when an ExaminationContent came in with the
        // Intent.
        if (examinationContent != null) {
            params.put("segmentId", examinationContent.getSegmentId());
            params.put("itemId", examinationContent.getId());
        }
        params.put("classId", User.getInstance().getClassID(activity));

        // A null category, or one with id "-1", sends no category filter, which lists all
        // categories.
        if (currentDiaryType != null && !"-1".equals(currentDiaryType.getId())) {
            params.put("temAssessLogId", Long.parseLong(currentDiaryType.getId()));
        }
        // currentClick must be non-null here. onCreate sets it to types "0" before the first call,
        // and the receiver replaces it afterwards.
        params.put("type", currentClick.getTypes());
        // Captures the page this request is for, so the callbacks can tell whether pageNum has
        // changed since it was sent.
        final int requestedPage = pageNum;
        httpClient.get(ApiUrls.getInstance().journalListUrl(activity), params, new ResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (!JournalActivity.this.isDestroyed() && !JournalActivity.this.isFinishing()) {
                    try {
                        // Drops a stale reply. For example, if page 3 is in flight and a refresh
                        // sets pageNum to 1, the page 3 rows are discarded and not appended to the
                        // new first page.
                        if (requestedPage != pageNum) {
                            return;
                        }
                        String responseString = new String(response);
                        // totalCount is stored even when the page turns out empty, and the scroll
                        // listener compares it with journals.size().
                        totalCount = ResponseParser.parseTotalCount(responseString);
                        List<CommunicationDiscussAndJournal> data = ResponseParser
                                .parseDiscussList(responseString, "Journal_type");
                        // Returns before refreshList and hideLoading. Later pages keep the rows
                        // already shown, while page 1 clears them and shows the no-content message.
                        if (data == null || data.size() == 0) {
                            resetLoadingState();
                            if (pageNum == 1) {
                                journals = new ArrayList<>();
                                journalAdapter.setItems(journals);
                                headerFooterAdapter.notifyDataSetChanged();
                                showEmptyContainer();
                            }
                            showNoContentState();
                            return;
                        }

                        // The loading flag is cleared and the footer hidden before the list
                        // changes, so the next scroll-to-end can request again.
                        resetLoadingState();
                        if (journals != null) {
                            if (pageNum == 1) {
                                // Page 1 replaces the whole list with the parsed data, which drops
                                // the rows of an earlier filter.
                                journals = data;
                            } else {
                                // Later pages are appended in order, so row indices keep matching
                                // the adapter positions of the rows.
                                journals.addAll(data);
                            }

                        }

                        refreshList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after an exception as well as after a normal update, but not after the
                    // empty-data return above, which keeps the empty container up.
                    hideLoading();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response,
                                  Throwable error) {
                if (!JournalActivity.this.isDestroyed() && !JournalActivity.this.isFinishing()) {
                    // The refresh button becomes visible, and tapping it reloads page 1 through
                    // reloadFirstPage.
                    showLoadFailed();
                    // Steps back to the failed page and clears the loading flag so that a later
                    // scroll requests it again.
                    if (requestedPage > 1 && requestedPage == pageNum) {
                        pageNum--;
                    }
                    resetLoadingState();
                }
            }
        });
    }

    /**
     * 获取日志筛选条件列表
     */
    private void requestDiaryTypes() {
        // Loads the journal categories for the current item. They fill the centre drop-down and
        // decide whether the centre label is visible.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
        RequestParams params = new RequestParams();
        params.put("itemId", examinationContent.getId());
        httpClient.get(ApiUrls.getInstance().diaryOnWebUrl(activity), params, new ResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (!JournalActivity.this.isDestroyed() && !JournalActivity.this.isFinishing()) {
                    try {
                        String responseString = new String(response);
                        // The field is assigned before the emptiness check, so an empty reply
                        // still replaces any earlier list.
                        diaryTypeList = ResponseParser.parseDiaryTypes(responseString);
                        if (diaryTypeList == null || diaryTypeList.size() <= 0) {
                            return;
                        }

                        if (diaryTypeList != null && diaryTypeList.size() > 0) {
                            // Reached only with a non-empty list. The centre label, hidden in
                            // onCreate, becomes visible once categories exist.
                            centerClickTextView.setVisibility(View.VISIBLE);
                        } else {
                            centerClickTextView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // On failure the categories and the visibility of the centre label stay as they were.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response,
                                  Throwable error) {
            }
        });
    }

    /**
     * 数据为空
     */
    private void showNoContentState() {
        // Sets the no-content text and hides the spinner. It does not change the visibility of the
        // empty container, so the caller decides whether it is shown.
        showNoContentText();

        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    /**
     * 加载失败
     */
    private void showLoadFailed() {
        // The refresh button is shown only when the message view exists, together with the failure
        // text and the offline icon.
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
     * 空展示
     */
    private void showNoContentText() {
        if (mTvEmpty != null) {
            mTvEmpty.setText(getString(R.string.no_content_new));
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.no_content, 0, 0);
        }
    }

    private void showEmptyContainer() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void showLoading() {
        // The refresh button is hidden so that a retry cannot be tapped while this request is in
        // flight.
        net_freshButton.setVisibility(View.GONE);
        showEmptyContainer();
        if (mTvEmpty != null) {
            mTvEmpty.setText(R.string.wait_for_loading);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The footer is made INVISIBLE, not GONE, when the list cannot scroll, so it keeps its space
     * while its text and spinner are still updated.
     */
    private void updateFooterLoading() {
        if (footerLayout != null) {
            if (isListScrollable()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }

        if (footerMessageTextView != null) {
            footerMessageTextView.setText(R.string.loading);
        }

        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        // The Handler is created on the thread that calls this, which is the main thread in the
        // callbacks here. After 300 ms the runnable hides the empty container and the spinner,
        // unless the message view is null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTvEmpty == null) {
                    return;
                }
                hideEmptyContainer();

                if (mPbEmptyLoader != null) {
                    mPbEmptyLoader.setVisibility(View.GONE);
                }
            }
        }, 300);
    }

    private void hideEmptyContainer() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * 更新footer无更多内容提示
     */
    private void updateFooterNoMore() {
        // Same visibility rule as updateFooterLoading, but the spinner is hidden and the
        // end-of-list text is shown.
        if (footerLayout != null) {
            if (isListScrollable()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }

        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.GONE);
        }

        if (footerMessageTextView != null) {
            footerMessageTextView.setText(R.string.no_more_data);
        }
    }

    /**
     * 可见条目数与全部条目数（含头、脚）不一致时列表可滚动
     */
    private boolean isListScrollable() {
        // Compares the visible span with the total item count. For example, totalCount 10, no
        // header and 1 footer give 11 items. If positions 0 to 10 are visible, the span is 11, so
        // the method returns false; if positions 0 to 6 are visible, the span is 7 and the result
        // is 4, so it returns true.
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int visibleCount = lastVisiblePosition - firstVisiblePosition + 1;
        int totalDataCount = totalCount + headerFooterAdapter.getHeaderCount()
                + headerFooterAdapter.getFooterCount();
        int result = totalDataCount - visibleCount;
        return result != 0;
    }

    private void resetLoadingState() {
        // Called on every response path, so the flag cannot stay set after any reply.
        loading = false;

        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Used for the first load and for the refresh button. The spinner is stopped first, and
     * pageNum is set to 1 before the request reads it.
     */
    private void reloadFirstPage() {
        stopRefreshing();
        pageNum = 1;
        requestJournals();
    }

    private void init() {
        // 注册广播
        courseModuleReceiver = new CourseModuleReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("courseModuleClicked");
        // Registered with a permission string, so only senders that hold that permission reach
        // this receiver.
        activity.registerReceiver(courseModuleReceiver, intentFilter,
                "broadcast.permission", null);
    }

    private void initView() {
        // Pushes the title bar down by the status bar height so it sits below it.
        RelativeLayout.LayoutParams layoutParamsheaderRelativeLayout = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
        layoutParamsheaderRelativeLayout.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        headerView.setLayoutParams(layoutParamsheaderRelativeLayout);

        // May be null. The layout changes and the listeners below are applied only when it is
        // present.
        examinationContent = getIntent().getParcelableExtra("ExaminationContent_Transmit"); // 考核内容
        dialogFrame = findViewById(R.id.dialog_fra_id);
        courseDialogListView = findViewById(R.id.required_elective_courseDialog_listView);

        if (examinationContent != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) courseProgressView.getLayoutParams();
            // The integer product comes before the division, so the fraction does not truncate to
            // 0. For example, a 1620 px screen gives 1620 * 11 / 81 = 220 px, and the next bar
            // gets 1620 * 80 / 1330 = 97 px.
            layoutParams.height = CommonUtils.getScreenHeight(activity) * 11 / 81;
            courseProgressView.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) popView.getLayoutParams();
            layoutParams1.height = CommonUtils.getScreenHeight(activity) * 80 / 1330;
            popView.setLayoutParams(layoutParams1);

            courseTitleTextView.setText(examinationContent.getModelTile());

            // 考核进度
            current_progress_textview.setText("当前进度" + examinationContent.getUserPercentage() + "%");
            assessment_requirementsTextView.setText("考核要求" + examinationContent.getAssessNumTimes()
                    + "个，已完成" + examinationContent.getUserScore() + "个，获得" + examinationContent.getUserHour() + "学时");
            // The percentage is cast to int, which drops any fraction. A value of 42.9, for
            // example, fills the bar to 42.
            progressBar.setProgress((int) examinationContent.getUserPercentage());

            leftClickTextView.setText(R.string.all_journal);
            centerClickTextView.setText(R.string.all_classification);
            rightClickTextView.setText(R.string.write_journal);
            // The write-journal label is hidden, and the centre label is hidden again in onCreate
            // until categories arrive.
            rightClickTextView.setVisibility(View.GONE);
            centerClickTextView.setVisibility(View.VISIBLE);
            rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.write_journal), null, null, null);

            // 标题 返回按钮
            backView.setOnClickListener(this);
            leftClickTextView.setOnClickListener(this);
            centerClickTextView.setOnClickListener(this);
            rightClickTextView.setOnClickListener(this);
            back_layout.setOnClickListener(this);
        }
    }

    /**
     * Opens the overlay and fills its list according to the kind of click passed in. The items
     * built here come back through the broadcast handled by CourseModuleReceiver.
     */
    public void showCourseDialog(final RequiredElectiveClick currentClick) {
        back_layout.setVisibility(View.VISIBLE);
        dialogFrame.setVisibility(View.VISIBLE);
        courseDialogListView.setDivider(null);
        CourseChooseAdapter courseChooseadapter = new CourseChooseAdapter(activity);
        if (currentClick.getCourseOrModuleType().equals("4")) {
            List<RequiredElectiveClick> requiredElectiveClicks = new ArrayList<>();
            // Each entry's types value is its index in the string array, so the third entry sends
            // type "2" as the request's type parameter.
            String[] strings = activity.getResources().getStringArray(R.array.Journal_click);
            for (int i = 0; i < strings.length; i++) {
                RequiredElectiveClick requiredElectiveClick = new RequiredElectiveClick();
                requiredElectiveClick.setStr(strings[i]);
                requiredElectiveClick.setTypes(String.valueOf(i));
                requiredElectiveClick.setCourseOrModuleType("4");
                requiredElectiveClicks.add(requiredElectiveClick);
            }
            courseChooseadapter.setCustomDialog(courseDialog);
            courseChooseadapter.setData(requiredElectiveClicks);
            courseDialogListView.setAdapter(courseChooseadapter);
        } else if (currentClick.getCourseOrModuleType().equals("5")) {
            List<DiaryType> listDiaryType = currentClick.getDiaryTypeList();
            List<RequiredElectiveClick> requiredElectiveClicks = new ArrayList<>();
            for (DiaryType diaryType : listDiaryType) {
                RequiredElectiveClick requiredElectiveClick = new RequiredElectiveClick();
                // Every category entry carries the current types value, so picking a category
                // keeps the active left filter.
                requiredElectiveClick.setTypes(currentClick.getTypes());
                requiredElectiveClick.setDiaryType(diaryType);
                requiredElectiveClick.setCourseOrModuleType("5");
                requiredElectiveClicks.add(requiredElectiveClick);
            }
            courseChooseadapter.setCustomDialog(courseDialog);
            courseChooseadapter.setData(requiredElectiveClicks);
            courseDialogListView.setAdapter(courseChooseadapter);
        }
        // When an entry is chosen, both labels go back to the black colour and the down arrow.
        courseChooseadapter.setOnChooseItemListener(new CourseChooseAdapter.OnChooseItemListener() {
            @Override
            public void onChoose(View v) {
                leftClickTextView.setTextColor(activity.getResources().getColor(R.color.h3_black));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                centerClickTextView.setTextColor(activity.getResources().getColor(R.color.h3_black));
                centerClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A rapid repeat tap is still reported to tracking, but it performs no action.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        switch (v.getId()) {
            case R.id.title_back: // 返回上一页
                finish();
                break;
            case R.id.left_click_textView: {
                // Highlights the left label, resets the other two, and opens the overlay with type
                // "4", the journal-kind choices.
                leftClickTextView.setTextColor(getResources().getColor(R.color.blue_4D83EF));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_arrow, 0);
                centerClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                centerClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                rightClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                RequiredElectiveClick clickModel = new RequiredElectiveClick();
                clickModel.setCourseOrModuleType("4");
                showCourseDialog(clickModel);
                break;
            }
            case R.id.center_click_textView: { // 笔记分类
                centerClickTextView.setTextColor(getResources().getColor(R.color.blue_4D83EF));
                centerClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_arrow, 0);
                leftClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                rightClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                RequiredElectiveClick clickModel2 = new RequiredElectiveClick();
                clickModel2.setCourseOrModuleType("5");
                // Passes the latest category list and the active types value, which the type "5"
                // entries then copy.
                clickModel2.setDiaryTypeList(diaryTypeList);
                clickModel2.setTypes(currentClick.getTypes());
                showCourseDialog(clickModel2);
                break;
            }
            case R.id.right_click_textView: // 发布笔记
                // Records a click event only; no screen is opened.
                CommonUtils.recordClickEvent(activity, "右点击");
                break;
            case R.id.rela_background:
                // A tap on the dimmed background closes the overlay and resets both label styles.
                if (dialogFrame.getVisibility() == View.VISIBLE) {
                    dialogFrame.setVisibility(View.GONE);
                    back_layout.setVisibility(View.GONE);
                }
                leftClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                centerClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                centerClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                break;
            case R.id.net_fresh: {
                reloadFirstPage();
                break;

            }
            default:
                break;
        }
        // Reached by every non-repeat tap, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The order matters: the views come first, then the receiver, then the footer before the
        // adapter that uses it, and finally the listeners that need that adapter.
        initView();
        init();
        initFooterView();
        initRecyclerView();
        bindListeners();
        // Starts with types "0" and no category, so the first request lists the default kind
        // across all categories.
        RequiredElectiveClick clickModel = new RequiredElectiveClick();
        clickModel.setTypes("0");
        currentClick = clickModel;
        // 重新获取日志列表数据
        reloadFirstPage();
        requestDiaryTypes();
        // This runs before the asynchronous category reply, so the centre label stays hidden until
        // a non-empty category list arrives.
        centerClickTextView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (courseModuleReceiver != null) {
            // The receiver is always created in init, so it is always unregistered here. This
            // stops broadcasts from reaching a finished activity.
            activity.unregisterReceiver(courseModuleReceiver);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (DoubleClickGuard.isDoubleClick()) {
            return;
        }
        // Removes the header offset, so the position indexes into journals. The looked-up item is
        // not used any further.
        position = position - headerFooterAdapter.getHeaderCount();

        CommunicationDiscussAndJournal item = journals.get(position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onRefresh() {
        // Closes an open filter overlay before refreshing, so the refreshed list is not hidden
        // behind it.
        if (dialogFrame.getVisibility() == View.VISIBLE) {
            dialogFrame.setVisibility(View.GONE);
            back_layout.setVisibility(View.GONE);
        }
        // 获取学习进度
        CommentHttpClient.getInstance().fetchComments(this, httpClient, Long.valueOf(examinationContent.getType()),
                examinationContent.getId(),
                new CommentCallback() {
                    // Parses the reply into StudyProgressBean with Gson and redraws the progress
                    // views from it.
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        final String jsonStr = new String(response);
                        Gson gson = new Gson();
                        studyProgress = gson.fromJson(jsonStr, StudyProgressBean.class);
                        updateStudyProgressViews();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {

                    }
                });
        // 获取日志筛选条件列表数据
        requestDiaryTypes();
        // 重新获取日志列表数据
        stopRefreshing();
        // The refresh always goes back to page 1, and a reply for a page that is still in flight
        // is then dropped by the requestedPage check.
        pageNum = 1;
        requestJournals();
    }

    /**
     * Redraws the progress texts and bar from the refreshed progress data, reading each figure
     * from the nested data object.
     */
    private void updateStudyProgressViews() {
        // 考核进度
        current_progress_textview.setText("当前进度" + studyProgress.getData().getData().getUserPercentage() + "%");
        // The text reads as required count, completed count and earned study hours. The completed
        // count here comes from getUserFinishNum.
        assessment_requirementsTextView.setText("考核要求" + studyProgress.getData().getData().getAssessNumTimes()
                + "个，已完成" + studyProgress.getData().getData().getUserFinishNum() + "个，获得" + studyProgress.getData().getData().getUserHour() + "学时");
        progressBar.setProgress(studyProgress.getData().getData().getUserPercentage());
    }

    /**
     * Redraws the same views from examinationContent, as initView does, using getUserScore as the
     * completed count.
     */
    private void updateProgressViews() {
        // 考核进度
        current_progress_textview.setText("当前进度" + examinationContent.getUserPercentage() + "%");
        assessment_requirementsTextView.setText("考核要求" + examinationContent.getAssessNumTimes()
                + "个，已完成" + examinationContent.getUserScore() + "个，获得" + examinationContent.getUserHour() + "学时");
        progressBar.setProgress((int) examinationContent.getUserPercentage());
    }
}
