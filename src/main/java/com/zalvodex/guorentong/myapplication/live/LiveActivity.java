/*
 * Shows a paged list of live courses that the user can narrow by a range choice, a progress-state
 * filter and a search keyword, ten courses per request. Every load goes through requestCourses,
 * which sends page, range, progressState and the keyword. Its response handler either replaces the
 * list (page 1) or appends to it, then refreshes the wrapping adapter. onStart, pull-to-refresh,
 * retry, the search result and popup confirmations all restart at page 1, while a scroll listener
 * asks for the next page once the last row is reached and more remain. page, totalCount, courses
 * and isLoadingMore are shared between the scroll listener and the response handler, and the empty
 * layout serves as the loading, empty and failure display.
 */
package com.zalvodex.guorentong.myapplication.live;

import app.adapter4.SearchListAdapter;
import app.adapter4.SelectableAdapter;
import app.adapter4.ThreeLevelLinkagePopup;
import app.callback.OnItemClickListener;
import app.callback.ResponseHandler;
import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.ResponseParser;
import app.util.text.TextUtilsKt;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.LiveCourse;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.firstPage.SearchActivity;
import com.zalvodex.guorentong.myapplication.live.intermediary.LiveCourseIntermediary;
import com.zalvodex.guorentong.myapplication.project.live.ProjectLiveDetailH5Activity2;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 直播课程列表页面
 * 展示直播课程列表，支持筛选、搜索、无限滚动加载
 */
public class LiveActivity extends BaseActivity implements View.OnClickListener, RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    // 直播课程数据列表
    public List<LiveCourse> courses = new ArrayList<>();
    // RecyclerView 中介者，负责绑定数据和视图
    public LiveCourseIntermediary courseIntermediary;

    //当前页数
    public int page = 1;
    //范围
    public String range = "0";
    //进行中的状态 ，"-1"全部；"1"进行中；"2"未开始；"3"已结束
    public String progressState = "-1";

    //每页数量
    public static final int pageSize = 10;

    // 线性布局管理器
    public LinearLayoutManager layoutManager;
    // 外层包装适配器，支持添加底部布局
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    // 搜索关键词
    public String searchTitle;
    // 数据总条数
    public int totalCount;

    //列表正在加载数据
    public boolean isLoadingMore = false;
    /**
     * Title bar caption, set to the live string in initView.
     */
    public TextView titleText;
    /**
     * Top-right text of the title bar; initView clears its text so only the search icon shows.
     */
    public TextView rightTopText;
    // 结果提示文字
    public TextView resultText;
    // 返回按钮容器
    public LinearLayout titleBackLayout;
    // 下拉刷新布局
    public SwipeRefreshLayout refreshLayout;
    // 课程列表
    public RecyclerView lessonList;
    // 重试按钮
    public Button retryButton;
    // 空状态文字
    public TextView emptyText;
    // 加载中进度条
    public ProgressBar emptyLoader;
    // 列表内容布局
    public RelativeLayout recycleViewLayout;
    // 底部加载更多进度条
    public ProgressBar footLoader;
    // 底部加载更多文字
    public TextView footMessage;
    // 空状态布局
    public RelativeLayout emptyLayout;
    // 搜索按钮容器
    public RelativeLayout saveLayout;
    // 顶部布局
    public RelativeLayout topLayout;

    //筛选
    //状态筛选
    public TextView stateTitle;
    /**
     * Recreated by initFilterView on each filter open; onValueSelected reads its checked id to
     * derive progressState, so it must be the group of the panel being confirmed.
     */
    public RadioGroup stateGroup;
    public RadioButton goingRadio;
    public RadioButton noStartRadio;
    public RadioButton finishRadio;
    //筛选视图包装布局
    public ViewGroup filterPopupView;
    //筛选内容视图
    public View filterView;
    //筛选内容容器
    public LinearLayout filterContent;

    //范围筛选
    //分类文字
    public TextView categoryText;
    //筛选文字
    public TextView filterText;
    //范围数据列表
    public ArrayList<SearchListBean> rangeList;
    //状态数据列表
    public ArrayList<SearchListBean> stateList;

    //筛选容器
    public LinearLayout filterBar;
    /**
     * One popup serves both the range list and the filter panel; onValueSelected branches on the
     * same keys, orderBy and filter, that onClick passes when showing it.
     */
    public ThreeLevelLinkagePopup popup;

    //底部加载更多布局
    public View footerView;
    // 底部布局容器
    public RelativeLayout footLayout;


    @Override
    public int getLayoutId() {
        return R.layout.activity_live;
    }

    /**
     * 显示加载失败状态
     */
    private void showLoadFailure() {
        // Called from the request failure callback: hides the list and shows the retry button with
        // the offline image in the empty area; retry has id net_fresh, which onClick routes to
        // reloadFirstPage.
        if (emptyText != null) {
            recycleViewLayout.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.load_fail);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定所有事件监听器
     * 包括点击事件、滚动事件、刷新事件等
     */
    private void bindListeners() {
        // Must run after initView and initRecyclerView, since it dereferences the views,
        // layoutManager, headerFooterAdapter and courseIntermediary they create.
        retryButton.setOnClickListener(this);
        lessonList.setRecyclerListener(this);
        refreshLayout.setOnRefreshListener(this);
        lessonList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Threshold is header rows plus content rows; e.g. no header and 10 courses gives
                // 10, so a last visible index of 9 (last course) or 10 (footer) passes the check.
                int totalAdditionalItems = headerFooterAdapter.getContentItemCount() + headerFooterAdapter.getHeaderCount();

                // 当滚动到底部且不在加载中时，触发加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisibleItemPosition >= totalAdditionalItems - 1 &&
                        !isLoadingMore &&
                        totalCount > courses.size() &&
                        courses.size() > 0) {
                    // Set before the request so further idle events while it is in flight are
                    // ignored; totalCount > size means e.g. 25 total with 10 loaded asks for page
                    // 2, and size > 0 keeps an empty list from paging.
                    isLoadingMore = true;
                    loadNextPage();
                } else if (totalCount == courses.size()) {
                    showNoMoreFooter();
                }
            }
        });
        // Taps on course rows arrive at onItemClick.
        courseIntermediary.setItemClickListener(this);
        emptyText.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dispatches by view id; the filter panel's reset and ok buttons also land here because
        // initFilterView registers this activity on them.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.net_fresh:
                reloadFirstPage();
                break;
            case R.id.save_layout: {
                Intent intent = new Intent(LiveActivity.this, SearchActivity.class);
                // The fromTag extra differs by whether a keyword is already set; request code 77
                // is the one onActivityResult checks for.
                if (CommonUtils.isEmpty(searchTitle)) {
                    intent.putExtra("fromTag", 75);
                } else {
                    intent.putExtra("fromTag", 76);
                }
                startActivityForResult(intent, 77);
            }
            break;
            //分类选择
            case R.id.tv_live_category: {
                // Fresh container views are inflated on each tap and the list adapter is built
                // from rangeList; onValueSelected handles the resulting orderBy key.
                View searchPopupView = LayoutInflater.from(LiveActivity.this).inflate(R.layout.pup_selectlist, null);
                View filterView = LayoutInflater.from(LiveActivity.this).inflate(R.layout.search_param_item, null);
                popup.showWithAdapter(CommonUtils.getScreenWidth(LiveActivity.this), CommonUtils.getScreenHeight(LiveActivity.this), new SearchListAdapter(this, rangeList), searchPopupView, filterView, filterBar, categoryText, "orderBy", true);
            }
            break;
            //筛选选择
            case R.id.tv_filter:
                // The panel is rebuilt before each show, so stateGroup and its checked radio
                // reflect the current progressState.
                initStateList();
                initFilterView();
                popup.showWithView(CommonUtils.getScreenWidth(LiveActivity.this), CommonUtils.getScreenHeight(LiveActivity.this), filterPopupView, filterView, filterBar, filterText, "filter", true);
                break;
            case R.id.tv_reset:
                // Only unchecks the radios; progressState changes when ok is pressed, where no
                // check maps to -1.
                clearFilterState();
                break;
            case R.id.tv_ok:
                // For the filter key, onValueSelected reads the radio group and reloads page 1.
                popup.confirmSelection();
                break;
        }
        // Reports the click to the Sensors analytics SDK after handling, for every branch
        // including ids with no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 清除筛选状态
     */
    private void clearFilterState() {
        stateGroup.clearCheck();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // searchTitle is read first so the first request, sent from onStart, already carries the
        // keyword.
        super.onCreate(savedInstanceState);
        searchTitle = getIntent().getStringExtra("searchTitle");
        // Order matters: initFooterView must precede initRecyclerView, which adds footerView to
        // the adapter, and bindListeners needs everything created before it.
        initView();
        initRangeList();
        initFilterPopup();
        initFooterView();
        initRecyclerView();
        bindListeners();
    }

    /**
     * 更新课程列表显示
     */
    private void updateCourseList() {
        // courses is reassigned on page 1 loads, so the current list is handed to the intermediary
        // before the outer adapter, which wraps it, is notified.
        if (courses != null) {
            hideEmptyLayout();
            courseIntermediary.setKeyword(searchTitle);
            courseIntermediary.setCourses(courses);
            headerFooterAdapter.notifyDataSetChanged();
        } else {
            showEmptyLayout();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only stores the new keyword; no request is sent here, so it takes effect with the next
        // load.
        searchTitle = intent.getStringExtra("searchTitle");
    }

    // ========================================
    // 初始化方法
    // ========================================

    /**
     * 初始化视图组件
     * 绑定控件、设置初始状态、处理状态栏沉浸式
     */
    private void initView() {
        resultText = findViewById(R.id.tv_result);
        saveLayout = findViewById(R.id.save_layout);
        rightTopText = findViewById(R.id.right_top_textview);
        // The search entry is shown, while the result count line stays hidden until a keyword
        // search returns courses.
        saveLayout.setVisibility(View.VISIBLE);
        resultText.setVisibility(View.GONE);
        rightTopText.setText(null);
        rightTopText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_big, 0, 0, 0);

        topLayout = findViewById(R.id.top_relative_login);
        // Pushes the title bar down by the status bar height so it is not drawn under the status
        // bar; the cast requires its parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        params.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        topLayout.setLayoutParams(params);

        titleBackLayout = findViewById(R.id.title_back);
        titleBackLayout.setVisibility(View.VISIBLE);

        titleText = findViewById(R.id.title_name);
        categoryText = findViewById(R.id.tv_live_category);
        filterText = findViewById(R.id.tv_filter);
        refreshLayout = findViewById(R.id.srl_lesson);
        lessonList = findViewById(R.id.rv_lesson);
        retryButton = findViewById(R.id.net_fresh);
        emptyText = findViewById(R.id.empty_text);
        emptyLoader = findViewById(R.id.pb_empty_loader);
        recycleViewLayout = findViewById(R.id.recycle_view_layoutid);
        emptyLayout = findViewById(R.id.vg_empty_container);
        filterBar = findViewById(R.id.ll_filter);
        // Category label starts as all live, matching range 0, the code of the first rangeList
        // entry.
        titleText.setText(R.string.live);
        categoryText.setText(R.string.all_live);
        categoryText.setOnClickListener(this);
        filterText.setOnClickListener(this);
        titleBackLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
    }

    /**
     * 初始化状态列表数据（进行中、未开始、已结束）
     */
    private void initStateList() {
        // Rebuilt on every filter tap, so the three beans replace the previous list instead of
        // accumulating.
        stateList = new ArrayList<>();
        SearchListBean g = new SearchListBean();
        g.name = getString(R.string.going);
        g.code = "1";
        SearchListBean n = new SearchListBean();
        n.name = getString(R.string.no_start);
        n.code = "0";
        SearchListBean f = new SearchListBean();
        f.name = getString(R.string.finish);
        f.code = "2";
        stateList.add(g);
        stateList.add(n);
        stateList.add(f);
    }

    /**
     * 初始化筛选视图
     * 包括页面结构、状态选择、按钮处理
     */
    private void initFilterView() {
        // Inflated anew per call, so the selection survives only in progressState; filterView
        // takes layout params from filterPopupView but is not attached to it.
        filterPopupView = (ViewGroup) LayoutInflater.from(LiveActivity.this).inflate(R.layout.pup_selectlist, null);
        filterView = LayoutInflater.from(LiveActivity.this).inflate(R.layout.pup_live_filter, filterPopupView, false);
        filterContent = filterView.findViewById(R.id.ll_content);
        stateGroup = filterView.findViewById(R.id.rg_project_state);
        goingRadio = filterView.findViewById(R.id.rb_select_going);
        noStartRadio = filterView.findViewById(R.id.rb_select_no_start);
        finishRadio = filterView.findViewById(R.id.rb_select_finish);
        stateTitle = filterView.findViewById(R.id.tv_project_state_title);
        TextView resetBtn = filterView.findViewById(R.id.tv_reset);
        TextView okBtn = filterView.findViewById(R.id.tv_ok);

        stateTitle.setText(R.string.content_include);
        // Restores the radio from progressState with the inverse of onValueSelected's mapping: 1
        // going, 2 not started, 3 finished; -1 or any other value leaves nothing checked.
        if (progressState != null) {
            switch (progressState) {
                case "1":
                    stateGroup.check(R.id.rb_select_going);
                    break;
                case "2":
                    stateGroup.check(R.id.rb_select_no_start);
                    break;
                case "3":
                    stateGroup.check(R.id.rb_select_finish);
                    break;
                default:
                    stateGroup.clearCheck();
            }
        }

        // Reset and ok reach onClick through their ids tv_reset and tv_ok.
        resetBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    /**
     * 初始化底部加载更多视图
     */
    private void initFooterView() {
        // Inflated without a parent; initRecyclerView adds it to the wrapping adapter, and the
        // footer helpers toggle footLayout's visibility.
        footerView = LayoutInflater.from(LiveActivity.this).inflate(R.layout.include_footer_view, null);
        footMessage = footerView.findViewById(R.id.tv_foot_message);
        footLoader = footerView.findViewById(R.id.pb_foot_loader);
        footLayout = footerView.findViewById(R.id.footer_view);
    }

    /**
     * 初始化筛选弹窗
     * 设置回调、UI 样式
     */
    private void initFilterPopup() {
        popup = ThreeLevelLinkagePopup.create(LiveActivity.this, new ThreeLevelLinkagePopup.SelectionCallback() {
            @Override
            public void onAdapterSelected(SelectableAdapter adapter, View root) {

            }

            @Override
            public void onValueSelected(Object val, String key) {
                System.out.println("======" + val + "=========" + key);
                // orderBy carries a SearchListBean from rangeList; its code becomes range, e.g.
                // choosing my live gives 1, and the list restarts at page 1.
                if (key.equals("orderBy")) {
                    range = "" + ((SearchListBean) val).code;
                    reloadFirstPage();
                }
                if (key.equals("filter")) {
                    // Maps the checked radio to progressState: going 1, not started 2, finished 3,
                    // none -1; must stay the inverse of the switch in initFilterView.
                    switch (stateGroup.getCheckedRadioButtonId()) {
                        case R.id.rb_select_going:
                            progressState = "1";
                            break;
                        case R.id.rb_select_finish:
                            progressState = "3";
                            break;
                        case R.id.rb_select_no_start:
                            progressState = "2";
                            break;
                        default:
                            progressState = "-1";
                    }
                    reloadFirstPage();
                }
            }

            @Override
            public void onDismissed(String key, boolean isCancelled) {

            }

            @Override
            public void onCleared() {

            }


        });

        popup.setHighlightColorRes(R.color.white);
        popup.setDismissEnabled(true);
        popup.setLevel1Key("name");
        popup.setLevel2Key("code");
        popup.setNormalTextColorRes(R.color.gray_353535);
        popup.setSelectedTextColorRes(R.color.blue_4D83EF);
        popup.setNormalColorRes(R.color.white);
    }

    /**
     * 初始化 RecyclerView
     * 设置布局管理器、适配器、刷新颜色
     */
    private void initRecyclerView() {
        // The intermediary starts on the same courses object; later page 1 loads replace that
        // object, so updateCourseList passes the new one via setCourses.
        layoutManager = new LinearLayoutManager(this);
        courseIntermediary = new LiveCourseIntermediary(this, courses);

        if (lessonList != null)
            lessonList.setLayoutManager(layoutManager);

        // The wrapper adds the footer around the intermediary's rows; onItemClick subtracts
        // getHeaderCount to turn an adapter position into a course index.
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, courseIntermediary);

        if (headerFooterAdapter != null) {
            headerFooterAdapter.addFooterView(footerView);
        }

        if (lessonList != null)
            lessonList.setAdapter(headerFooterAdapter);

        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    /**
     * 初始化范围筛选列表
     */
    private void initRangeList() {
        // Codes 0 and 1 become the range query value; 0 is also range's initial value.
        rangeList = new ArrayList<>();
        SearchListBean bean = new SearchListBean();
        bean.setName(getString(R.string.all_live));
        bean.setCode("0");

        SearchListBean bean2 = new SearchListBean();
        bean2.setName(getString(R.string.my_live));
        bean2.setCode("1");
        rangeList.add(bean);
        rangeList.add(bean2);
    }

    // ========================================
    // 加载相关方法
    // ========================================

    /**
     * 判断屏幕上可见的条目数是否不等于列表全部条目数
     * @return true表示列表超出一屏，需要显示底部
     */
    private boolean isListNotFilled() {
        // Counts rows from the first fully visible to the last visible, inclusive, against
        // totalCount plus header and footer rows; e.g. rows 0 to 5 give 6 against 25 + 0 + 1 = 26,
        // so true. It uses the server's total, not the loaded size.
        int firstCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        int totalItems = totalCount + headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount();
        return firstCompletelyVisibleItemPosition != totalItems;
    }

    /**
     * 加载下一页数据
     */
    private void loadNextPage() {
        // page is advanced before the request so requestCourses sends the next page number;
        // isLoadingMore was already set by the scroll listener.
        page++;
        showFooterLoading();
        requestCourses();
    }

    /**
     * 停止下拉刷新
     */
    private void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false); // 隐藏刷新动画
        }
    }

    /**
     * 加载课程数据
     * 根据当前页码、筛选条件请求网络数据
     */
    private void requestCourses() {
        // The full-area loading state appears only when no course is held yet, so refreshing or
        // paging a filled list keeps the rows visible.
        if (courses == null || 0 == courses.size()) {
            showLoading();
        }
        RequestParams params = new RequestParams();
        if (!CommonUtils.isEmpty("")) {
            params.put("orgId", "");
        }
        // pageNum and pageSize select the slice, e.g. page 3 of size 10 asks for the third block
        // of ten.
        params.put("pageNum", page);
        params.put("pageSize", pageSize);
        params.put("range", range);
        if (progressState != null && !progressState.isEmpty()) {
            params.put("progressState", progressState);
        }
        params.put("platformId", "13145854983311");

        // Without an httpClient no request is sent and the method ends here.
        if (httpClient == null) {
            return;
        }

        // The keyword is sent as name only when it is non-empty.
        if (searchTitle != null && !searchTitle.isEmpty()) {
            params.put("name", searchTitle);
        }
        // The user token header is set on the shared client before each request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(ApiUrls.getInstance().liveList2Url(this), params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // The response may arrive after the activity is closing; views are not touched
                // then.
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                try {
                    String result = new String(response);
                    recycleViewLayout.setVisibility(View.VISIBLE);
                    // totalCount is refreshed from every page's response and drives both the
                    // paging condition and the no-more footer check.
                    totalCount = ResponseParser.parseTotalCount(result);

                    List<LiveCourse> tempCourses;
                    // A progressState of 4 uses the plain parser; every other value, including -1,
                    // goes to the tagged parser together with the state.
                    if (progressState.equals("4")) {
                        tempCourses = ResponseParser.parseLiveCourses(result);
                    } else {
                        tempCourses = ResponseParser.parseLiveCoursesWithTag(result, progressState);
                    }

                    // When a page comes back empty, the empty state is shown and the footer is
                    // hidden. On page 1 the old courses are cleared from the list and adapter.
                    if (tempCourses == null || tempCourses.size() == 0) {
                        hideFooter();
                        if (page == 1 && courses != null) {
                            courses.clear();
                            courseIntermediary.setCourses(courses);
                            headerFooterAdapter.notifyDataSetChanged();
                        }
                        showEmptyState();
                        return;
                    } else {
                        hideLoading();
                        hideFooter();

                        if (courses != null) {
                            // Page 1 replaces the list object with the parsed one; later pages
                            // append, e.g. 10 loaded plus a page of 10 gives 20.
                            if (page == 1) {
                                courses = tempCourses;
                            } else {
                                courses.addAll(tempCourses);
                            }
                        }

                        // The result count line is shown only for a keyword search and uses the
                        // totalCount just parsed.
                        if (searchTitle != null && !searchTitle.isEmpty()) {
                            resultText.setVisibility(View.VISIBLE);
                            showSearchResult();
                        }

                        updateCourseList();
                    }
                } catch (Exception e) {
                    // Exceptions from parsing or view updates are only printed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                try {
                    // A failure on any page swaps the list for the retry view and clears
                    // isLoadingMore through hideFooter.
                    showLoadFailure();
                    hideFooter();
                } catch (Exception e) {
                }
            }
        });
    }

    // ========================================
    // UI 状态方法
    // ========================================

    /**
     * 显示空状态
     */
    private void showEmptyState() {
        // Replaces any loading or failure text with the no-content text and image.
        emptyLayout.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        setEmptyMessage();
        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.GONE);
        }
    }

    /**
     * 设置空状态显示内容
     */
    private void setEmptyMessage() {
        if (emptyText != null) {
            emptyText.setText(getString(R.string.no_content_new));
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    /**
     * 显示搜索结果统计
     */
    private void showSearchResult() {
        if (TextUtils.isEmpty(searchTitle))
            return;
        // The keyword is cut to 20 characters with an ellipsis before formatting, so the
        // highlighted span matches the shown text.
        String truncatedTitle = TextUtilsKt.truncateWithEllipsis(searchTitle, 20);
        String fullMessage = String.format(getString(R.string.train_lesson_search_result_1_s_2_s), truncatedTitle, totalCount);
        // The highlight covers the first occurrence of the truncated title in the message; e.g. a
        // title at index 4 with length 6 colours characters 4 through 9.
        int startIndex = fullMessage.indexOf(truncatedTitle);

        SpannableString spannableString = new SpannableString(fullMessage);
        ForegroundColorSpan highlightSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_f24724));
        spannableString.setSpan(highlightSpan, startIndex, startIndex + truncatedTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        resultText.setText(spannableString);
    }

    /**
     * 隐藏底部加载布局
     */
    private void hideFooter() {
        // Both success branches and the failure callback call this, and it is the only place
        // isLoadingMore goes back to false, which re-enables scroll paging.
        isLoadingMore = false;
        if (footLayout != null) {
            footLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示底部加载中状态
     */
    private void showFooterLoading() {
        if (footLayout != null) {
            // The footer shows only when isListNotFilled reports that the list exceeds the screen,
            // so a short list gets no loading row beneath it.
            if (isListNotFilled()) {
                footLayout.setVisibility(View.VISIBLE);
            } else {
                footLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footMessage != null) {
            footMessage.setText(R.string.loading);
        }
        if (footLoader != null) {
            footLoader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示没有更多数据的底部状态
     */
    private void showNoMoreFooter() {
        if (footLayout != null) {
            // Same visibility rule as showFooterLoading; only the spinner and text differ.
            if (isListNotFilled()) {
                footLayout.setVisibility(View.VISIBLE);
            } else {
                footLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footLoader != null) {
            footLoader.setVisibility(View.GONE);
        }
        if (footMessage != null) {
            footMessage.setText(R.string.no_more_data);
        }
    }

    /**
     * 显示空状态布局
     */
    private void showEmptyLayout() {
        if (emptyLayout != null)
            emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏空状态布局
     */
    private void hideEmptyLayout() {
        if (emptyLayout != null)
            emptyLayout.setVisibility(View.GONE);
    }

    /**
     * 显示加载中状态
     */
    private void showLoading() {
        // Retry is hidden so a reload started from the failure view stops showing it; the empty
        // area switches to a waiting message without an image.
        retryButton.setVisibility(View.GONE);
        showEmptyLayout();
        if (emptyText != null) {
            emptyText.setText(R.string.wait_for_loading);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏加载中状态
     */
    private void hideLoading() {
        // Returns early when emptyText is null, leaving the empty layout as it is.
        if (emptyText == null) {
            return;
        }
        hideEmptyLayout();
        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.GONE);
        }
    }

    // ========================================
    // 生命周期方法
    // ========================================

    /**
     * Activity 开始时加载第一页数据
     */
    @Override
    public void onStart() {
        super.onStart();
        // Loads page 1 each time the activity is started, including the first start after onCreate
        // and returns from other screens.
        reloadFirstPage();
    }

    /**
     * 停止刷新并重新加载第一页数据
     */
    private void reloadFirstPage() {
        // The swipe spinner stops at once rather than when the response arrives; progress then
        // shows only through showLoading, for an empty list.
        stopRefresh();
        page = 1;
        requestCourses();
    }

    /**
     * 刷新事件处理
     */
    @Override
    public void onRefresh() {
        // Same steps as reloadFirstPage.
        stopRefresh();
        page = 1;
        requestCourses();
    }

    /**
     * 页面销毁时释放资源
     */
    @Override
    public void onDestroy() {
        // Drops the popup reference before the base teardown.
        popup = null;
        super.onDestroy();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    /**
     * 处理搜索结果返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 77 applies; the returned keyword, possibly
        // null, replaces searchTitle and the list restarts at page 1.
        if (resultCode == RESULT_OK && requestCode == 77) {
            searchTitle = data.getStringExtra("searchTitle");
            reloadFirstPage();
        }
    }

    /**
     * 列表项点击事件
     * 跳转到直播详情页
     */
    @Override
    public void onItemClick(View view, int position) {
        // Ignores rapid repeat taps.
        if (DoubleClickGuard.isDoubleClick()) return;
        // Adapter positions include header rows; e.g. with no header, position 3 maps to
        // courses.get(3).
        int actualPosition = position - headerFooterAdapter.getHeaderCount();
        LiveCourse course = courses.get(actualPosition);
        String id = course.getId() + "";
        // The course id is passed as text along with its logo path, name and organisation name.
        ProjectLiveDetailH5Activity2.Launcher.startActivity(LiveActivity.this, id, null, null, course.getLogoPath(), course.getName(), course.getOrgName(), 57);
    }
}
