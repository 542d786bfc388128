/*
 * Shows a paged list of journal records for one assessment item, with a progress header, two
 * filter menus, and add, edit, delete and detail actions. The item arrives through the intent, and
 * onStart first fetches the progress statistics; only when that succeeds does it reload page one
 * of the list, passing on the same request tag. The tag (7 full load, 8 pull refresh, 9 next page,
 * 10 after delete) decides which loading indicator is shown, whether a page replaces or extends
 * dailyRecords, and whether errors are shown. The filters type and categoryId, plus pageNum,
 * totalCount and loadingMore, are state shared by the list request and the scroll listener.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean2;
import com.zalvodex.guorentong.myapplication.bean.DailyDescBean;
import com.zalvodex.guorentong.myapplication.bean.DailyRecordListBean;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.project.offlineclasses.OfflineAssessmentDescriptionActivity;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.adapter4.SearchListAdapter;
import app.adapter4.SelectableAdapter;
import app.adapter4.ThreeLevelLinkagePopup;
import app.api.HttpClientManager;
import app.callback.OnItemClickListener;
import app.callback.ResponseHandler;
import app.comment.CommentCallback;
import app.comment.CommentHttpClient;
import app.comment.HomeworkDialogManager;
import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;
import app.util.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 【日志】
 */
public class DailyRecordActivity extends BaseLoadingActivity implements View.OnClickListener {

    /**
     * Rows requested per page. With totalCount 23, pages 1, 2 and 3 bring the list to 10, 20 and
     * then 23 rows, after which the scroll listener shows the no-more footer.
     */
    public static final int PAGE_SIZE = 10;

    @BindView(R.id.fl_daily_menu)
    public FrameLayout flDailyMenu;
    @BindView(R.id.fl_category_menu)
    public FrameLayout flCategoryMenu;
    @BindView(R.id.view_height_line)
    public View viewHeightLine;
    @BindView(R.id.ll_fliter_menu)
    public LinearLayout llFliterMenu;
    @BindView(R.id.tv_daily_menu)
    public TextView tvDailyMenu;
    @BindView(R.id.tv_category_menu)
    public TextView tvCategoryMenu;
    @BindView(R.id.tv_require)
    public TextView tvRequire;
    @BindView(R.id.tv_finish)
    public TextView tvFinish;
    @BindView(R.id.tv_achieve)
    public TextView tvAchieve;
    @BindView(R.id.iv_attention)
    public ImageView ivAttention;
    @BindView(R.id.tv_rate)
    public TextView tvRate;
    @BindView(R.id.pb_rate)
    public CustomProgressBar pbRate;
    @BindView(R.id.rv_discuss)
    public RecyclerView rvDiscuss;
    @BindView(R.id.ll_assessment_description)
    public LinearLayout ll_assessment_description;//评估说明
    /**
     * Detail of the record being edited, filled by openEditRecord just before
     * AddDailyRecordActivity is opened.
     */
    public DailyDescBean dailyDescBean;

    public LinearLayoutManager layoutManager;
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    /**
     * Row adapter wrapped by headerFooterAdapter. It is handed a new list in applyRecords because
     * dailyRecords can be replaced by a new object.
     */
    public DailyRecordIntermediary intermediary;

    /**
     * Views inflated once and reused every time the filter popup is shown; footerView is added to
     * the list as its footer.
     */
    public View popupView, searchParamView, footerView;
    public ThreeLevelLinkagePopup popup;
    /**
     * Built from a string-array resource, with each entry's code set to its array index.
     * onValueSelected therefore can parse the code straight into type.
     */
    public List<SearchListBean> dailyMenuItems = new ArrayList<>(); // 日志菜单
    /**
     * Starts with one "all categories" entry whose code is "-1". loadCategories replaces the whole
     * list with the server's list when it succeeds.
     */
    public List<SearchListBean> categoryItems = new ArrayList<>();//分类中item
    public long segmentId;//标段id
    public long itemId;//阶段id
    /**
     * 1-based page index. reloadRecords resets it to 1, and loadNextPage raises it before each
     * next-page request.
     */
    public int pageNum = 1;
    /**
     * Total rows reported by the server for the current filters, parsed in loadRecords (0 when
     * blank). The scroll listener and isListNotFull compare against it.
     */
    public int totalCount;
    /**
     * Set when a next-page request starts and cleared by resetLoadingState, so only one next-page
     * request runs at a time.
     */
    public boolean loadingMore = false;
    public RelativeLayout footerLayout;
    public TextView footerMessage;
    public ProgressBar footerProgress;
    /**
     * Rows shown in the list. A page-one load (tags 7, 8, 10) replaces this reference with the
     * server's list, and a next-page load (tag 9) appends to it.
     */
    public List<DailyRecordListBean.DataBean> dailyRecords = new ArrayList<>();
    public DailyRecordListBean recordList;
    public StudyProgressBean studyProgress;
    /**
     * projectState comes first from the intent extra and is then overwritten with the progress
     * state on each successful progress fetch. The value "2" blocks adding records.
     */
    public String projectState, itemName, displayTitle;
    public CustomBVideoDialog.Builder dialogBuilder;
    /**
     * Only one delete dialog is kept; showDeleteDialog dismisses the previous one before it builds
     * a new one.
     */
    public CustomBVideoDialog dialog;
    /**
     * Record filter sent as "type"; it holds the index of the chosen daily-menu entry, with 0 as
     * the initial value.
     */
    public int type = 0;
    /**
     * Category filter; "-1" means no filter, and in that case loadRecords leaves temAssessLogId
     * out of the request.
     */
    public String categoryId = "-1";
    public ExaminationContent examContent;

    /**
     * The init calls below run in a required order. initViews, initCategoryData and the requests
     * all read examContent, so the "ExaminationContent_Transmit" extra must be present.
     * initFooterView must run before initRecyclerView, which adds footerView to the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLayoutMode(0);
        setDetailEnabled(true);
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            examContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");
            // Segment and item ids are copied from the item so that add, edit and delete requests
            // can send them without reading examContent again.
            segmentId = examContent.getSegmentId();
            itemId = examContent.getId();
            itemName = examContent.getTitle();
            projectState = getIntent().getStringExtra("projectState");
        }

        initViews();
        initCategoryData();
        initDailyMenu();
        initFooterView();
        initRecyclerView();
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.activity_daily_record_header;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_communication_discuss;
    }

    /**
     * lineView, titleView, saveLayout and rightTopText are inherited from the base activity. Score
     * visibility is applied first, then the header is set up.
     */
    private void initViews() {
        HomeworkDialogManager.getInstance().updateScoreVisibility(this, ivAttention, tvAchieve);// 根据配置显示或隐藏学分
        lineView.setVisibility(View.GONE);
        popupView = LayoutInflater.from(this).inflate(R.layout.pup_selectlist, null);
        searchParamView = LayoutInflater.from(this).inflate(R.layout.search_param_item, null);

        // The title uses the item name from the intent when it has one, otherwise the generic
        // journal title. fetchProgress later redoes this with the server's title.
        if (!CommonUtils.isEmpty(itemName)) {
            displayTitle = String.format(getString(R.string.item_title), itemName);
            titleView.setText(displayTitle);
        } else {
            titleView.setText(getString(R.string.course_title_daily));
        }

        // The score-tips icon stays hidden until a progress fetch succeeds and the user's score
        // flag is set.
        ivAttention.setVisibility(View.GONE);
        ivAttention.setOnClickListener(this);
        flDailyMenu.setOnClickListener(this);
        flCategoryMenu.setOnClickListener(this);

        // Starts the progress header at zero values so it shows numbers before the progress
        // request returns.
        HomeworkDialogManager.getInstance().updateProgressViewsByValues(this, examContent.getType(), 0, 0, 0, 0, 2,// 初始化进度显示
                tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
        saveLayout.setVisibility(View.VISIBLE);
        ll_assessment_description.setOnClickListener(this);
        ll_assessment_description.setVisibility(View.VISIBLE);
        // The right-hand action shows only the add icon, with no text; tapping it reaches
        // onRightClick.
        rightTopText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add, 0, 0, 0);
        rightTopText.setText("");
        categoryItems.add(new SearchListBean("全部分类", "-1"));

        // Since the "all categories" entry was just added, the list is non-empty here and the
        // category menu starts visible and enabled. loadCategories can hide it later.
        if (categoryItems != null && categoryItems.size() > 0) {
            flCategoryMenu.setVisibility(View.VISIBLE);
            flCategoryMenu.setEnabled(true);
        } else {
            flCategoryMenu.setVisibility(View.INVISIBLE);
            flCategoryMenu.setEnabled(false);
        }
    }

    /**
     * 初始化数据
     */
    private void initCategoryData() {
        // Each entry gets its array index as its code. For example, the third entry gets code "2",
        // which becomes type 2 once it is selected.
        String[] category_array = getResources().getStringArray(R.array.daily_record_category);
        for (int i = 0; i < category_array.length; i++) {
            SearchListBean searchListBean = new SearchListBean();
            searchListBean.setName(category_array[i]);
            searchListBean.setCode(i + "");
            dailyMenuItems.add(searchListBean);
        }
        // Category loading is started here, in parallel with the progress fetch done in onStart.
        loadCategories();
    }

    /**
     * 加载日志分类数据
     */
    private void loadCategories() {
        // A request failure is ignored, which leaves the menu with its starting "all categories"
        // entry.
        httpClient = HttpClientManager.getInstance(this).createClient();
        RequestParams params = new RequestParams();
        params.put("itemId", examContent.getId());
        httpClient.get(ApiUrls.getInstance().diaryOnWebUrl(this), params, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The response may arrive after the activity has closed; returning here avoids
                // touching views that are no longer in use.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                try {
                    String response = new String(responseBody);
                    // Replaces the whole list. An empty or null result hides and disables the
                    // category menu so it cannot be opened.
                    categoryItems = ResponseParser.parseSearchList(response);
                    if (categoryItems != null && categoryItems.size() > 0) {
                        flCategoryMenu.setVisibility(View.VISIBLE);
                        flCategoryMenu.setEnabled(true);
                    } else {
                        flCategoryMenu.setVisibility(View.INVISIBLE);
                        flCategoryMenu.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        onBackPressed();
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        if (CommonUtils.isEqual(projectState, "2")) {
            CommonUtils.showToast(this, getString(R.string.stage_end));
        } else {
            int state = User.getInstance().getProjectState(this);
            if (1 == state) {
                Intent intent = new Intent(this, AddDailyRecordActivity.class);
                intent.putExtra("fromTag", 44);
                intent.putExtra("segId", segmentId);
                intent.putExtra("itemId", itemId);
                // A RESULT_OK for request code 54 comes back in onActivityResult and reloads page
                // one.
                startActivityForResult(intent, 54);
                // 底部手风琴效果
                overridePendingTransition(R.anim.bottom_enter, R.anim.no_anim);
            } else if (0 == state) {
                CommonUtils.showToast(this, getString(R.string.project_no_start));
            } else if (2 == state) {
                CommonUtils.showToast(this, getString(R.string.exam_project_end));
            }
        }
    }

    /**
     * 初始化【日志菜单】
     */
    private void initDailyMenu() {
        // 创建三级联动弹窗
        popup = ThreeLevelLinkagePopup.create(this, new ThreeLevelLinkagePopup.SelectionCallback() {
            @Override
            public void onValueSelected(Object value, String key) {
                System.out.println("======" + value + "=========" + key);
                // 处理单菜单点击事件
                if (key.equals("dailyMenu")) {
                    SearchListBean bean = (SearchListBean) value;
                    // The code is the array index set in initCategoryData, so it always parses as
                    // an int. Any filter change restarts the list from page one with a full
                    // loading view.
                    type = Integer.parseInt(bean.code);
                    reloadRecords(7);
                }
                // 处理二级菜单子项点击事件
                else if (key.equals("dailyCategoryMenu")) {
                    SearchListBean bean = (SearchListBean) value;
                    // The code comes from the server's category list; "-1" clears the category
                    // filter.
                    categoryId = bean.getCode();
                    reloadRecords(7);
                }
            }

            @Override
            public void onAdapterSelected(SelectableAdapter adapter, View anchor) {

            }

            @Override
            public void onDismissed(String key, boolean shouldRefresh) {

            }

            @Override
            public void onCleared() {

            }
        });
        popup.setHighlightColorRes(R.color.white); // 设置高亮状态下的字体颜色
        popup.setDismissEnabled(true);
        // Maps the popup's two levels to the "name" and "code" fields of SearchListBean.
        popup.setLevel1Key("name");
        popup.setLevel2Key("code");
        popup.setNormalTextColorRes(R.color.project_text_color_black_2);
        popup.setSelectedTextColorRes(R.color.project_page_text_color_colorful);
        popup.setNormalColorRes(R.color.white);
    }

    private void initFooterView() {
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.footer_view);
        footerMessage = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
    }

    /**
     * The list layout needs footerView to exist already. The scroll listener drives paging, and
     * the two click listeners below handle row actions and opening a row's detail.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        intermediary = new DailyRecordIntermediary(this, dailyRecords, projectState);
        rvDiscuss.setLayoutManager(layoutManager);
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        headerFooterAdapter.addFooterView(footerView);
        rvDiscuss.setAdapter(headerFooterAdapter);

        rvDiscuss.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Counts data rows plus headers, leaving out the footer. With no header and 10
                // rows, the last row has index 9, so seeing item 9 counts as reaching the bottom.
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = headerFooterAdapter.getDataCount() + headerFooterAdapter.getHeaderCount();
                boolean isBottom = lastPosition >= itemCount - 1;
                // The next page loads only when scrolling has stopped at the bottom, no request is
                // running, rows remain on the server, and the list is not empty. For example, with
                // 10 of 23 rows loaded, page 2 is requested.
                if ((newState == RecyclerView.SCROLL_STATE_IDLE) && isBottom && !loadingMore
                        && (totalCount > dailyRecords.size()) && (dailyRecords.size() > 0)) {
                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == dailyRecords.size()) {
                    showFooterNoMore();
                }
            }
        });

        intermediary.setActionListener(new DailyRecordIntermediary.OnItemActionListener() {
            @Override
            public void onItemAction(View anchor, DailyRecordListBean.DataBean dailyDiscuss,
                                     int position) {
                // Ignores a second tap that comes right after the first one, so a quick double tap
                // cannot open two dialogs or screens.
                if (DoubleClickGuard.isDoubleClick()) {
                    return;
                }
                int id = anchor.getId();
                if (id == R.id.fl_delete) {
                    showDeleteDialog(position, dailyDiscuss);
                } else if (id == R.id.fl_edit) {
                    openEditRecord(dailyDiscuss);
                }
            }
        });

        intermediary.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (DoubleClickGuard.isDoubleClick()) {
                    return;
                }
                // The adapter position counts header rows, so the header count is subtracted to
                // index dailyRecords.
                DailyRecordListBean.DataBean dailyRecord = dailyRecords
                        .get(position - headerFooterAdapter.getHeaderCount());
                Intent intent = new Intent(DailyRecordActivity.this, DailyRecordDescActivity.class);
                intent.putExtra("fromTag", 44);
                intent.putExtra("dailyDiscuss", dailyRecord);
                intent.putExtra("segId", examContent.getSegmentId());
                intent.putExtra("itemId", examContent.getId());
                // displayTitle is null when no item name has been found, so the detail screen may
                // get no title.
                intent.putExtra("title", displayTitle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // One guard covers all four clickable views, so rapid taps do not open a popup or screen
        // twice.
        if (DoubleClickGuard.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.fl_daily_menu:
                popup.showWithAdapter(
                        CommonUtils.getScreenWidth(this),
                        CommonUtils.getScreenHeight(this),
                        new SearchListAdapter(this, dailyMenuItems),
                        popupView,
                        searchParamView,
                        llFliterMenu,
                        tvDailyMenu,
                        "dailyMenu",
                        true
                );
                break;
            case R.id.fl_category_menu:
                // The last argument is true when there are six or fewer categories; the daily menu
                // always passes true.
                boolean showLarge = categoryItems.size() <= 6;
                popup.showWithAdapter(
                        CommonUtils.getScreenWidth(this),
                        CommonUtils.getScreenHeight(this),
                        new SearchListAdapter(this, categoryItems),
                        popupView,
                        searchParamView,
                        llFliterMenu,
                        tvCategoryMenu,
                        "dailyCategoryMenu",
                        showLarge
                );
                break;
            case R.id.iv_attention:
                // studyProgress is set by fetchProgress; the icon becomes visible only after that
                // fetch succeeds.
                if (studyProgress.getData().getData() != null) {
                    HomeworkDialogManager.getInstance().showTipsDialog(this, studyProgress.getData().getData(), examContent.getType());
                }
                break;
            case R.id.ll_assessment_description:
                OfflineAssessmentDescriptionActivity.Companion.start(this, String.valueOf(itemId));
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The popup reference is dropped before the base class tears down, and any open homework
        // dialog is closed afterwards.
        if (popup != null) {
            popup = null;
        }
        super.onDestroy();
        HomeworkDialogManager.getInstance().dismissDialog();
    }

    @Override
    public void onNetRefreshClick(View v) {
        super.onNetRefreshClick(v);
        // Retrying from the network-error view repeats the full load: progress first, then page
        // one with tag 7.
        refreshProgress(7);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, including on return from the detail screen.
        // Progress and the first page are therefore reloaded every time.
        fetchProgress(7);
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // Pull-to-refresh uses tag 8, so stopRefreshing ends the refresh indicator however the
        // requests finish.
        refreshProgress(8);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 54 (add) and 55 (edit) reload only the list with RESULT_OK. The progress
        // header is left as it is until the next onStart.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 54:
                    reloadRecords(7);
                    break;
                case 55:
                    reloadRecords(7);
                    break;
            }
        }
    }

    /**
     * 获取即时进度及列表
     *
     * @param requestTag 刷新标签
     */
    private void refreshProgress(int requestTag) {
        // The list is loaded only after the progress request succeeds, through the callback in
        // fetchProgress.
        fetchProgress(requestTag);
    }

    /**
     * 重新加载列表
     *
     * @param requestTag 刷新标签
     */
    private void reloadRecords(int requestTag) {
        // A reload always starts again from page one; loadRecords then replaces dailyRecords
        // because none of its tags is 9.
        pageNum = 1;
        loadRecords(requestTag);
    }

    /**
     * 获取作业值及进度值
     */
    private void fetchProgress(int fromTag) {
        dismissLoading();

        httpClient = HttpClientManager
                .getInstance(this).createClient();
        HomeworkDialogManager.getInstance().dismissDialog();
        CommentHttpClient.getInstance().fetchComments(this, httpClient,
                Long.valueOf(examContent.getType()), examContent.getId(), new CommentCallback() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        try {
                            String response = new String(responseBody);
                            Gson gson = new Gson();
                            // The server's title and progress state win over the intent values.
                            // projectState becomes the number as a string, which onRightClick then
                            // checks against "2".
                            studyProgress = gson.fromJson(response, StudyProgressBean.class);
                            if (studyProgress.isSuccess()) {
                                itemName = studyProgress.getData().getData().getTitle();
                                if (User.getInstance().getShowScoreFlag(DailyRecordActivity.this)) {//评估设置是否显示学分
                                    ivAttention.setVisibility(View.VISIBLE);
                                }
                                if (!CommonUtils.isEmpty(itemName)) {
                                    displayTitle = String.format(getString(R.string.item_title), itemName);
                                    titleView.setText(displayTitle);
                                } else {
                                    titleView.setText(getString(R.string.course_title_daily));
                                }
                                projectState = studyProgress.getData().getData().getProgressState() + "";
                                // Passes the new state to the row adapter and redraws the rows,
                                // which can change how each row looks for the new state.
                                intermediary.setMode(projectState);
                                if (dailyRecords != null) {
                                    headerFooterAdapter.notifyDataSetChanged();
                                }
                                HomeworkDialogManager.getInstance().updateProgressViews(
                                        DailyRecordActivity.this,
                                        studyProgress.getData().getData(),
                                        examContent.getType(), tvRequire, tvFinish, tvAchieve, pbRate, tvRate
                                );
                                // Chains the list load with the caller's tag, so the tag's loading
                                // indicator and replace-or-append rule carry on through to the
                                // list.
                                reloadRecords(fromTag);
                            } else if (fromTag == 8) {
                                stopRefreshing();
                            }
                        } catch (Exception e) {
                            if (fromTag == 8) {
                                stopRefreshing();
                            }
                            // Tag 9 never shows the full-page network error, so rows already on
                            // screen stay visible.
                            if (fromTag != 9) {
                                showNetworkError();
                            }
                            resetLoadingState();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        try {
                            if (fromTag == 8) {
                                stopRefreshing();
                            }
                            String response = new String(responseBody);
                            BaseBean baseBean = JsonUtils.fromJson(response, BaseBean.class);
                            // A server error message replaces the page with the empty view showing
                            // that text and hides the save area. Without a message, the generic
                            // network error is shown instead.
                            if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                                showEmptyView();
                                errorTextView.setText(baseBean.getMessage());
                                saveLayout.setVisibility(View.GONE);
                            } else {
                                if (fromTag != 9) {
                                    showNetworkError();
                                }
                                resetLoadingState();
                            }
                        } catch (Exception e) {
                            if (fromTag != 9) {
                                showNetworkError();
                            }
                            resetLoadingState();
                        }
                    }
                }
        );
    }

    /**
     * 动画显示进度和进度文字
     *
     * @param rate        进度
     * @param examSize    要求作业总数
     * @param achieveTime 达标时间
     * @param finishSize  完成作业数
     */
    @SuppressLint("StringFormatMatches")
    private void updateStatistics(int rate, int examSize, int achieveTime, int finishSize) {
        HomeworkDialogManager.getInstance().animateProgressWithText(rate, pbRate, tvRate);// 进度条动画
        tvRequire.setText(String.format(getString(R.string.exam_count), examSize));
        tvFinish.setText(String.format(getString(R.string.finish_count), finishSize));
        tvAchieve.setText(String.format(getString(R.string.achieve_hour), achieveTime));// 达标时间
    }

    /**
     * 打开编辑日志
     */
    private void openEditRecord(DailyRecordListBean.DataBean dailyDiscuss) {
        showLoading2();
        httpClient = HttpClientManager
                .getInstance(this).createClient();
        httpClient.get(
                ApiUrls.getInstance().dailyReplyDescUrl(this, dailyDiscuss.getId()),
                new ResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // 检查Activity生命周期，防止崩溃
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        try {
                            // The loading dialog is dismissed first, so a parse failure below does
                            // not leave it showing.
                            dismissLoading();
                            String response = new String(responseBody);
                            dailyDescBean = JsonUtils.fromJson(response, DailyDescBean.class);
                            DailyDescBean.DataBean.EntityBean dailyRecordBeanFlag = dailyDescBean.getData().getEntity();
                            Intent intent = new Intent(DailyRecordActivity.this, AddDailyRecordActivity.class);
                            intent.putExtra("fromTag", 55);
                            intent.putExtra("segId", segmentId);
                            intent.putExtra("itemId", itemId);
                            intent.putExtra("bbsId", dailyDiscuss.getId());
                            // The record's current category id is passed on so the editor can
                            // preselect it.
                            intent.putExtra("categoryId", dailyDiscuss.getTemAssessLogId());
                            intent.putExtra("dailyRecordBeanFlag", dailyRecordBeanFlag);
                            startActivityForResult(intent, 55);
                            // 底部手风琴效果
                            overridePendingTransition(R.anim.bottom_enter, R.anim.no_anim);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // 检查Activity生命周期，防止崩溃
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // On failure the server's message is shown as a toast; if the body cannot
                        // be parsed, the network-error view is shown.
                        dismissLoading();
                        try {
                            String response = new String(responseBody);
                            BaseBean ins = new Gson().fromJson(response, BaseBean.class);
                            CommonUtils.showToast(DailyRecordActivity.this, ins.getMessage());
                        } catch (Exception e) {
                            showNetworkError();
                        }
                    }
                });
    }

    /**
     * Shows the footer's spinner and loading text. The footer itself is visible only when
     * isListNotFull reports that the whole list does not fit on screen.
     */
    private void showFooterLoading() {
        if (footerLayout != null) {
            if (isListNotFull()) {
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
     * Same visibility rule as showFooterLoading, but the spinner is hidden and the no-more-data
     * text is shown.
     */
    private void showFooterNoMore() {
        if (footerLayout != null) {
            if (isListNotFull()) {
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
     * 显示【删除】弹出框
     */
    private void showDeleteDialog(final int index, final DailyRecordListBean.DataBean discuss) {
        // Dismissing the earlier dialog keeps only one delete confirmation open at a time.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle(getString(R.string.confirm_delete_daily_record));
        dialogBuilder.setPositiveButton(getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteRecord(index, discuss);
                        dialog.dismiss();
                    }
                });
        dialogBuilder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog = dialogBuilder.create(0);
        // Taps outside the dialog do not close it, so it can only be closed with one of its two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 删除日志
     */
    private void deleteRecord(final int position, final DailyRecordListBean.DataBean discuss) {
        showLoading2();
        httpClient = HttpClientManager
                .getInstance(this).createClient();
        RequestParams params = new RequestParams();
        params.put("segmentId", examContent.getSegmentId());
        params.put("itemId", examContent.getId());
        // The delete URL is a format string, and the record id is put into it.
        String url = String.format(ApiUrls.getInstance().deleteDiaryUrl(this), discuss.getId());
        httpClient.post(url, params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    dismissLoading();
                    String response = new String(responseBody);
                    BaseBean2 result = JsonUtils.fromJson(response, BaseBean2.class);
                    // A reply marked unsuccessful still leads to a refresh, so the list shows what
                    // the server now holds.
                    if (!result.isSuccess()) {
                        CommonUtils.showToast(DailyRecordActivity.this, "删除失败");
                    }
                    refreshAfterDelete();
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(DailyRecordActivity.this, "删除失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                dismissLoading();
                try {
                    String response = new String(responseBody);
                    BaseBean ins = JsonUtils.fromJson(response, BaseBean.class);
                    if (!CommonUtils.isEmpty(ins.getMessage())) {
                        CommonUtils.showToast(DailyRecordActivity.this, ins.getMessage());
                    } else {
                        CommonUtils.showToast(DailyRecordActivity.this, "删除失败");
                    }
                    refreshAfterDelete();
                } catch (Exception e) {
                    CommonUtils.showToast(DailyRecordActivity.this, "删除失败");
                }
            }
        });
    }

    /**
     * Returns true when the visible row count differs from header plus totalCount plus footer. For
     * example, with no header, 3 records and a footer, the full count is 4; if positions 0 to 3
     * are all on screen it returns false and the footer stays invisible.
     */
    private boolean isListNotFull() {
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int visibleItemCount = lastPosition - firstPosition + 1;
        int fullItemCount = headerFooterAdapter.getHeaderCount() + totalCount
                + headerFooterAdapter.getFooterCount();
        if (visibleItemCount != fullItemCount) {
            return true;
        } else {
            return false;
        }
    }

    private void refreshAfterDelete() {
        // Tag 10 makes loadRecords show the smaller loading dialog and replace the list with page
        // one.
        refreshProgress(10);
    }

    /**
     * 加载日志列表
     */
    private void loadRecords(int requestTag) {
        // Any earlier loading dialog is cleared first. Tag 7 then shows the full loading view and
        // tag 10 the dialog; tags 8 and 9 show neither, since their own refresh or footer
        // indicator is already showing.
        dismissLoading();
        if (requestTag == 7) {
            showLoading();
        } else if (requestTag == 10) {
            showLoading2();
        }
        httpClient = HttpClientManager
                .getInstance(this).createClient();
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        params.put("projectId", User.getInstance().getProjectID(this));
        if (examContent != null) {
            params.put("segmentId", examContent.getSegmentId());
            params.put("itemId", examContent.getId());
        }
        // Only a real category id is sent. It must parse as a long, which holds for codes from the
        // server's category list.
        if (!CommonUtils.isEqual(categoryId, "-1")) {
            params.put("temAssessLogId", Long.parseLong(categoryId));
        }
        params.put("type", type);
        httpClient.get(ApiUrls.getInstance().journalListUrl(this), params, new ResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // 检查Activity生命周期，防止崩溃
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                try {
                    hideLoading();
                    dismissLoading();
                    saveLayout.setVisibility(View.VISIBLE);
                    String response = new String(responseBody);
                    recordList = JsonUtils.fromJson(response, DailyRecordListBean.class);
                    // A blank total becomes 0, which makes the scroll listener treat the list as
                    // complete.
                    String temp = recordList.getPage().getTotalCount();
                    if (!CommonUtils.isEmpty(temp)) {
                        totalCount = Integer.parseInt(temp);
                    } else {
                        totalCount = 0;
                    }
                    // Called for every tag here, so a pull refresh always ends when a page
                    // arrives.
                    stopRefreshing();
                    List<DailyRecordListBean.DataBean> extra = recordList
                            .getData();
                    if (extra != null && extra.size() != 0) {
                        resetLoadingState();
                        if (dailyRecords != null) {
                            // Page-one tags take the server's list as the new dailyRecords; tag 9
                            // appends. For example, 10 rows plus a next page of 10 gives 20.
                            if ((requestTag == 8 || requestTag == 7 || requestTag == 10)) {
                                dailyRecords = extra;
                            } else {
                                dailyRecords.addAll(extra);
                            }
                        }
                        applyRecords();
                    } else {
                        // An empty page leads to the error view, except on a next-page load,
                        // which keeps the rows shown. loadingMore is cleared either way.
                        if (requestTag != 9) {
                            showErrorView();
                        }
                        resetLoadingState();
                    }
                } catch (Exception e) {
                    stopRefreshing();
                    if (requestTag != 9) {
                        showNetworkError();
                    }
                    resetLoadingState();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 检查Activity生命周期，防止崩溃
                if (isDestroyed() || isFinishing()) {
                    return;
                }

                // Only the tags with their own indicator clear it here: 8 the pull refresh, 10 the
                // loading dialog.
                if (requestTag == 8) {
                    stopRefreshing();
                }
                if (requestTag == 10) {
                    dismissLoading();
                }
                try {
                    String response = new String(responseBody);
                    BaseBean entry = JsonUtils.fromJson(response, BaseBean.class);
                    // As in fetchProgress, a server message becomes the empty view with that text
                    // and hides the save area.
                    if (!CommonUtils.isEmpty(entry.getMessage())) {
                        showEmptyView();
                        errorTextView.setText(entry.getMessage());
                        saveLayout.setVisibility(View.GONE);
                    } else {
                        if (requestTag != 9) {
                            showNetworkError();
                        }
                        resetLoadingState();
                    }
                } catch (Exception e) {
                    if (requestTag != 9) {
                        showNetworkError();
                    }
                    resetLoadingState();
                }

            }
        });
    }

    /**
     * 刷新列表
     */
    private void applyRecords() {
        // The intermediary is given the list again because page-one loads swap dailyRecords for a
        // new list object.
        if (dailyRecords != null) {
            hideLoading();
            intermediary.setDataList(dailyRecords);
            headerFooterAdapter.notifyDataSetChanged();
        } else {
            showErrorView();
        }
    }

    // 重置加载状态
    private void resetLoadingState() {
        // Clears the flag on every finished or failed page, so the scroll listener can ask for the
        // next page again.
        loadingMore = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // The page number goes up before the request is sent. The footer shows the spinner while
        // it runs, and tag 9 appends the result and keeps errors quiet.
        pageNum++;
        showFooterLoading();
        loadRecords(9);
    }
}
