/*
 * Lets the user pick elective courses for one examination item, received as an intent extra, from
 * a paged list, keeps a running total of the chosen courses' minutes, and posts the chosen ids to
 * the server. onCreate sets the request headers and builds the views, the adapter and the
 * ViewModel observers, and every onStart reloads page one. Page-one loads bump a request
 * generation so stale responses are dropped, and later pages are appended through the adapter's
 * load-more callback. The label at the top opens a filter: a module popup fed by a ViewModel when
 * the course type is 0, otherwise a three-column category panel built from a flat category list.
 * Selection lives in two static collections, a map of course id to checked flag and an ordered
 * list of checked beans, and those two collections plus the minute total are reset on each
 * page-one load.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import app.callback.ResponseHandler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.CourseModuleData;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.SelectiveCategory;
import com.zalvodex.guorentong.myapplication.bean.SelectiveCourse;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.intermediary.SelectiveCourseAdapter;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.CircularProgressBar;

import app.util.CommonUtils;
import app.util.ApiUrls;
import app.util.DoubleClickGuard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

import app.photo.LoadMoreFooter;

import app.adapter4.ThreeLevelLinkagePopup;
import app.adapter4.SearchListAdapter;
import app.adapter4.SelectableAdapter;

import category.CategoryListAdapter;

/**
 * 选修课程选中界面
 */
public class SelectiveChooseActivity extends BaseActivity implements View.OnClickListener, SelectedCourseDialogFragment.SelectionCallback, SelectedCourseDialogFragment.DismissCallback {
    /**
     * Alias of this, used as the Context for toasts, dialogs, adapters and the token lookup.
     */
    public Activity activity;
    /**
     * Created in observeViewModel; a label click with course type 0 asks it for modules, and the
     * answer comes back through its two LiveData streams.
     */
    public CourseModuleListViewModel moduleViewModel;
    //课程分类
    public SelectiveCategory categoryData;
    //popupwindow
    public PopupWindow groupPopup;
    // 全部分类数据
    public List<SelectiveCategory.DataBean> categoryList;
    //分类ID
    public long categoryId;
    //模块ID
    public long moduleId;
    //页面类型
    public int courseType;
    //无内容显示
    public TextView emptyText;
    public boolean isLoadingMore;
    //title
    public TextView titleView;
    public int pageIndex;
    /**
     * Read from the intent extra in initView; it supplies the course type, the item and segment
     * ids for requests, and the required hours shown beside the selected total.
     */
    public ExaminationContent examContent;
    // 课程数据List
    public List<SelectiveCourse.DataBean> courseList = new ArrayList<>();
    //课程时间
    public int totalMinutes = 0;
    //每页显示数据
    public static final int pageSize = 10;
    //总条数
    public int totalPages = 0;
    //已加载条数
    public int loadedCount = 0;
    //页面头部
    public TextView leftClickText;
    //一级分类、二级分类、三级分类
    public List<SelectiveCategory.DataBean> topCategories, subList = new ArrayList<>(), grandsonList = new ArrayList<>();
    /**
     * Keyed by a parent category id string; built by buildCategoryTree and handed to
     * showCategoryPanel, which looks up the next column's entries by the clicked id.
     */
    public Map<String, List<SelectiveCategory.DataBean>> subCategoryMap, grandsonCategoryMap;
    //页面左侧类型
    public String courseTypeLabel;
    public LinearLayout backLayout;
    public RelativeLayout rootLayout, headerLayout, popLayout, courseInfoLayout, emptyContainer;
    //课程时间信息
    public RelativeLayout courseTimeLayout;
    //顶部
    public RelativeLayout topLayout;
    //已选课程时长
    public TextView courseTimeText;
    //完成
    public TextView confirmText, rightTopText;
    public RelativeLayout saveLayout, loginLayout;
    //完成加载动画
    public ProgressBar bottomProgress;
    //页面布局
    public RelativeLayout contentLayout;
    public View anchorView;
    public RelativeLayout footerLayout;
    public TextView footerText, hintText;
    public ProgressBar footerProgress;
    //期望修课时间dialog
    public SelectedCourseDialogFragment timeDialogFragment;
    //重新请求按钮
    public Button retryButton;
    /**
     * Course id to checked flag: true means selected, false means selected once and then unticked,
     * and no entry means never touched. Static, so it outlives a single activity instance; it is
     * cleared in onCreate and on each successful first page.
     */
    public static Map<String, Boolean> selectedMap = new HashMap<String, Boolean>();
    /**
     * Selected beans in click order; that order becomes the order of ids in the submitted
     * courseIds string. Static like selectedMap.
     */
    public static List<SelectiveCourse.DataBean> selectedCourses = new ArrayList<>();
    /**
     * Page number of the last response that passed the generation check; load-more asks for this
     * plus one. Static, so a new instance starts from whatever value the previous one left.
     */
    public static int currentPage = 1;
    //下拉刷新
    public SwipeRefreshLayout swipeRefreshLayout;
    //加载进度条
    public CircularProgressBar emptyLoader;
    //列表滑动view
    public RecyclerView recyclerView;
    //切换模块，展示筛选展示数据
    public List<SearchListBean> moduleSearchList = new ArrayList<>();
    //recyclerview的linearLayoutManager
    public LinearLayoutManager listLayoutManager;
    //课程展示adapter
    public SelectiveCourseAdapter courseAdapter;
    //筛选弹窗
    public ThreeLevelLinkagePopup searchFilter;

    //成功弹窗，遮罩层，完成dialog
    public CustomBVideoDialog completeDialog;
    public ImageView dimView, maskView;
    //确认时提交选课期望修课时间的dialog
    public CustomBVideoDialog.Builder dialogBuilder;

    //是否可以继续加载
    public boolean canLoadMore = true;

    //列表请求批次，第一页请求时递增
    private int requestGeneration = 0;

    /**
     * Runs on every return to the foreground, so coming back from another screen reloads page one
     * and drops the current selection and minute total.
     */
    @Override
    public void onStart() {
        super.onStart();
        //加载选修课程
        requestFirstPage();
    }

    /**
     * 请求第一页数据
     */
    private void requestFirstPage() {
        // Page one always goes through the generation bump in loadCourses, invalidating any
        // request still in flight.
        loadCourses(1);
    }

    /**
     * Order matters: the headers must be on the client before any request, and initView must run
     * before initRecyclerView and the observers because they use views and examContent set there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        // Added to the inherited client, so every later request from this screen, including list,
        // category and submit, carries the user token.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
        httpClient.addHeader("User-Agent", "grtapp,android-V1.0.0");
        //清空选中状态
        selectedMap.clear();
        initView();
        initRecyclerView();
        observeViewModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_selective_choose;
    }

    @SuppressLint("StringFormatMatches")
    private void initView() {
        // The top bar gets a top margin equal to the status bar height so it sits below the status
        // bar.
        topLayout = (RelativeLayout) findViewById(R.id.setting_top);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) topLayout
                .getLayoutParams();
        int statusBarHeight = CommonUtils.getStatusBarHeight(activity);

        param.setMargins(0, statusBarHeight, 0, 0);
        topLayout.setLayoutParams(param);

        // initView reads the course type from this object a few steps later without checking it,
        // so the screen needs this extra to be present.
        examContent = getIntent().getParcelableExtra(
                "ExaminationContent_Transmit");
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        titleView = (TextView) findViewById(R.id.title_name);
        backLayout = (LinearLayout) findViewById(R.id.title_back);
        rightTopText = (TextView) findViewById(R.id.right_top_textview);
        saveLayout = (RelativeLayout) findViewById(R.id.save_layout);
        loginLayout = (RelativeLayout) findViewById(R.id.top_relative_login);
        headerLayout = (RelativeLayout) findViewById(R.id.header_title_view);
        leftClickText = (TextView) findViewById(R.id.left_click_textView);
        popLayout = (RelativeLayout) findViewById(R.id.pop_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srf_lesson);
        emptyLoader = (CircularProgressBar) findViewById(R.id.pb_empty_loader);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        retryButton = (Button) findViewById(R.id.net_fresh);
        emptyContainer = (RelativeLayout) findViewById(R.id.vg_empty_container);
        contentLayout=(RelativeLayout)findViewById(R.id.rl_detail);
        courseTimeText=(TextView) findViewById(R.id.tv_course_time);
        confirmText=(TextView) findViewById(R.id.tv_confirm);
        courseTimeLayout=(RelativeLayout)findViewById(R.id.ll_course_time);
        courseInfoLayout=(RelativeLayout)findViewById(R.id.rl_course_selection_info);
        maskView=(ImageView)findViewById(R.id.iv_touming);
        bottomProgress=(ProgressBar)findViewById(R.id.pb_load);
        retryButton.setOnClickListener(this);
        leftClickText.setOnClickListener(this);
        courseTimeLayout.setOnClickListener(this);
        titleView.setText(R.string.select_lesson);
        // Course type 0 shows the module filter labelled with the all-items string, 1 hides the
        // filter bar and leaves the label text null, and 2 shows the category filter labelled with
        // the all-items string.
        courseType = examContent.getCourseType();
        popLayout.setVisibility(View.VISIBLE);
        switch (courseType) {
            case 0:
                courseTypeLabel = getString(R.string.all_textview);
                break;
            case 1:
                popLayout.setVisibility(View.GONE);
                break;
            case 2:
                courseTypeLabel = getString(R.string.all_textview);
                break;
        }
        leftClickText.setText(courseTypeLabel);

        backLayout.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        maskView.setVisibility(View.GONE);

        //已选课程时长
        courseTimeText.setText(String.format(getResources().getString(R.string.select_lesson_all_time),0,examContent.getAssessNumTimes()));
        // Pull-to-refresh is a first-page load, so it also clears the selection and resets the
        // minute total.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //请求加载第一页(刷新)
                loadCourses(1);
            }
        });
        // The filter popup is built once here and reused by showModuleFilterPopup on every module
        // list that arrives.
        initModuleFilter();
    }

    /**
     * 模块筛选条件的筛选器
     */
    private void initModuleFilter() {
        //创建实例
        searchFilter = ThreeLevelLinkagePopup.create(this,
                new ThreeLevelLinkagePopup.SelectionCallback() {
                    // Only the "module" key reacts; it is the key passed by showModuleFilterPopup.
                    @Override
                    public void onValueSelected(Object value, String key) {
                        System.out.println("======" + value + "=========" + key);

                        if (key.equals("module")) {
                            SearchListBean searchView = (SearchListBean) value;
                            if (searchView.name != null) {
                                leftClickText.setText(searchView.name);
                            }
                            // The synthetic all-items entry has code "0", which parses to 0 and
                            // makes loadCourses omit the moduleId parameter; a non-numeric code
                            // would throw NumberFormatException here.
                            moduleId = Long.parseLong(searchView.code);
                            //请求课程
                            loadCourses(1);
                        }
                    }

                    @Override
                    public void onAdapterSelected(SelectableAdapter adapter, View selectedView) {
                    }

                    @Override
                    public void onDismissed(String key, boolean isSubmit) {

                    }

                    @Override
                    public void onCleared() {

                    }
                });
        // Level keys and colours for the popup; level one reads each item's name and level two its
        // code.
        searchFilter.setHighlightColorRes(R.color.white);
        searchFilter.setDismissEnabled(true);
        searchFilter.setLevel1Key("name");
        searchFilter.setLevel2Key("code");
        searchFilter.setNormalTextColorRes(R.color.gray_353535);
        searchFilter.setSelectedTextColorRes(R.color.blue_4D83EF);
        searchFilter.setNormalColorRes(R.color.white);

    }

    /**
     * 初始化课程View
     */
    private void initRecyclerView() {
        // The static list may still hold beans from an earlier instance, so it is emptied before
        // the adapter starts.
        selectedCourses.clear();
        // 调整为 LinearLayoutManager
        listLayoutManager = new LinearLayoutManager(activity);
        if(recyclerView!=null) {
            recyclerView.setLayoutManager(listLayoutManager);
            // 设置 Adapter
            courseAdapter = new SelectiveCourseAdapter(this, R.layout.item_selective_course, courseList);

            // Stable ids let RecyclerView keep item views matched across the full
            // notifyDataSetChanged calls made on each tick.
            courseAdapter.setHasStableIds(true);
            recyclerView.setAdapter(courseAdapter);


            courseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @SuppressLint("StringFormatMatches")
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Rapid repeated taps are ignored so one course is not toggled twice by a
                    // double tap.
                    if (DoubleClickGuard.isDoubleClick()) {
                        return;
                    }
                    // The position indexes courseList because the adapter is always handed that
                    // same list, both at construction and in applyCourseListItems.
                    SelectiveCourse.DataBean course = courseList.get(position);
                    // Courses whose check state is false cannot be ticked; the tap does nothing.
                    if (course.isChkState()) {
                        // Three-way toggle: no entry means select, true means unselect, and false
                        // means select again. For example, tapping a course with id "7" three
                        // times gives true, then false, then true, adding, removing and re-adding
                        // the bean.
                        if (selectedMap == null || selectedMap.get(course.getId()) == null) {
                            selectedMap.put(course.getId(), true);
                            selectedCourses.add(course);
                        } else if (selectedMap != null && selectedMap.get(course.getId()) != null) {
                            if (selectedMap.get(course.getId())) {
                                selectedMap.put(course.getId(), false);
                                selectedCourses.remove(course);
                            } else {
                                selectedMap.put(course.getId(), true);
                                selectedCourses.add(course);
                            }
                        }
                        // Must run after the map update, because updateTotalDuration adds or
                        // subtracts according to the flag just written.
                        updateTotalDuration(course);
                        // The total is kept in minutes and shown in whole hours by integer
                        // division: 45 plus 50 minutes is 95, which shows as 1.
                        courseTimeText.setText(String.format(getResources().getString(R.string.select_lesson_all_time), totalMinutes / 60, examContent.getAssessNumTimes()));
                        courseAdapter.notifyDataSetChanged();
                    }
                }
            });
            //设置加载更多布局
            courseAdapter.setLoadMoreView(new LoadMoreFooter());
            // Posting with zero delay moves the decision to the next pass of the main loop,
            // outside the adapter's own callback.
            courseAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // totalPages holds the server's total item count and loadedCount the
                            // size of courseList, so paging stops once every item is loaded; with
                            // 23 items and page size 10, the third page brings loadedCount to 23
                            // and the next request ends paging.
                            if (loadedCount >= totalPages) {
                                courseAdapter.loadMoreEnd();
                            } else {
                                loadCourses(currentPage + 1);
                            }
                        }
                    }, 0);
                }
            }, recyclerView);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    /**
     * 列表可见条目数是否与总条数不一致
     */
    private boolean isNotAllVisible() {
        return listLayoutManager.findLastVisibleItemPosition() - listLayoutManager.findFirstCompletelyVisibleItemPosition() + 1 != totalPages + 1;
    }

    /**
     * 请求加载列表
     *
     * @param page 正在处理的页索引
     */
    @SuppressLint("StringFormatMatches")
    private void loadCourses(int page) {
        // A first-page load starts a new generation, so responses from earlier requests are
        // ignored. It also clears the selection, zeroes the total and shows the loading state
        // before the request goes out.
        if (page == 1) {
            requestGeneration++;
            selectedCourses.clear();
            totalMinutes=0;
            courseTimeText.setText(String.format(getResources().getString(R.string.select_lesson_all_time), totalMinutes / 60, examContent.getAssessNumTimes()));
            showLoading();
        }
        canLoadMore=true;
        // Captured so both callbacks can tell whether a newer first-page load started meanwhile;
        // load-more requests reuse the current generation and are dropped only if page one is
        // requested again.
        final int generation = requestGeneration;

        // Stays empty when examContent is null, and then no parameters are added either.
        String url = "";
        RequestParams params = new RequestParams();
        if (examContent != null) {
            params.put("itemId", examContent.getId());
            params.put("segmentId", examContent.getSegmentId());
            params.put("pageSize", pageSize);
            params.put("pageNum", page);

            // Type 2 queries the category endpoint with an optional categoryId; types 0 and 1
            // query the module endpoint with the project id and an optional moduleId. A filter
            // value of 0 means no filter, so the parameter is left out.
            if (courseType == 2) {
                url = ApiUrls.getInstance().selectiveCourseListUrl(this);
                if (categoryId != 0) {
                    params.put("categoryId", categoryId);
                }
            } else {
                url = ApiUrls.getInstance().selectiveModuleCourseListUrl(this);
                params.put("projectId", User.getInstance().getProjectID(this));
                if (moduleId != 0) {
                    params.put("moduleId", moduleId);
                }
            }
        }

        httpClient.get(url, params, new ResponseHandler() {

            @Override
            @SuppressLint("StringFormatMatches")
            public void onRequestSuccess(int statusCode, Header[] headers,
                                  byte[] body) {
                try {
                    // Ignores responses that arrive after the screen is finishing or destroyed, or
                    // that belong to an older generation.
                    if (isFinishing()||isDestroyed()||generation != requestGeneration) {
                        return;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    // Recorded before parsing, so a parse failure further down still leaves
                    // currentPage at this page.
                    currentPage = page;


                    // Decoded with the platform default charset and mapped with Gson onto
                    // SelectiveCourse.
                    String jsonString = new String(body);
                    Gson gson = new Gson();
                    SelectiveCourse course = gson.fromJson(jsonString,
                            SelectiveCourse.class);
                    // Null or empty data shows the empty state and returns for any page, before
                    // the list or the adapter is touched.
                    if (course.getData() != null) {
                        if (course.getData().size() == 0) {
                            showEmptyState();
                            return;
                        } else {
                            hideLoading();
                        }
                    } else {
                        showEmptyState();
                        return;
                    }
                    //加载第一页时清理之前的数据

                    if (page == 1) {
                        // A successful first page wipes the selection once more, including the map
                        // that page-one requests leave intact until now.
                        courseTimeText.setText(String.format(getResources().getString(R.string.select_lesson_all_time), 0, examContent.getAssessNumTimes()));
                        selectedCourses.clear();
                        selectedMap.clear();
                    } else {
                        // For later pages the total is rebuilt from the selected beans' duration
                        // strings, for example "30" plus "45" gives 75 minutes, shown as 1; a
                        // non-numeric duration throws into the catch below.
                        totalMinutes = 0;
                        for (int i = 0; i < selectedCourses.size(); i++) {
                            int duration = Integer.parseInt(selectedCourses.get(i).getDuration());
                            totalMinutes += duration;
                        }
                        courseTimeText.setText(String.format(getResources().getString(R.string.select_lesson_all_time), totalMinutes / 60, examContent.getAssessNumTimes()));
                    }

                    if (courseList == null) {
                        return;
                    }

                    // Later pages are appended to the existing list; the first page replaces it
                    // with the response list.
                    if (page != 1) {
                        //加载下一页，把新数据追加到List尾部
                        courseList.addAll(course.getData());
                        // Data is already known to be non-empty here, so this normally marks the
                        // footer as ready for the next page.
                        if(course.getData()!=null&&course.getData().size()>0){
                        courseAdapter.loadMoreComplete();}
                        else {
                            courseAdapter.loadMoreEnd();
                        }
                    } else {
                        // 加载第一页，用新数据替换旧数据
                        courseList=course.getData();
                    }
                    // totalCount arrives as a string and is parsed to int; a missing page object
                    // or non-numeric count throws into the catch.
                    totalPages=Integer.parseInt(course.getPage().getTotalCount());
                    loadedCount=courseList.size();
                    // Hands the merged list to the adapter; for later pages it is the whole list,
                    // old items plus the new ones.
                    applyCourseListItems(courseList, page);

                } catch (Exception e) {
                    // Any exception in parsing or view updates lands here.
                    e.printStackTrace();
                    // A failed later page marks only the footer as failed and stops further
                    // paging; a failed first page switches to the full-screen failure view with
                    // the retry button.
                    if (page > 1) {
                        canLoadMore=false;
                        courseAdapter.loadMoreFail();
                    } else {
                        showLoadFailure();
                    }
                }

            }

            @Override
            public void onRequestFailure(int statusCode,
                                  Header[] headers, byte[] errorResponse, Throwable error) {
                try {
                    // Same staleness and lifecycle check as the success path, so an old request's
                    // failure cannot overwrite a newer page.
                    if (isFinishing()||isDestroyed()||generation != requestGeneration) {
                        return;
                    }

                    // A network failure on a later page leaves the loaded items and the selection
                    // in place and marks only the footer.
                    if (page > 1) {
                        canLoadMore=false;
                        courseAdapter.loadMoreFail();

                    } else {
                        // A first-page network failure shows the retry view and resets the
                        // selection list and total again, as the page-one request already did.
                        showLoadFailure();
                        selectedCourses.clear();
                        totalMinutes=0;
                        courseTimeText.setText(String.format(getResources().getString(R.string.select_lesson_all_time), totalMinutes / 60, examContent.getAssessNumTimes()));
                    }
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * 显示加载失败
     */
    private void showLoadFailure() {
        // Does not show the empty container itself; it relies on showLoading having shown it when
        // the first-page request started.
        if (emptyText != null) {
            retryButton.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.load_fail);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }

        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.GONE);
        }
    }

    /**
     * 显示正在加载
     */
    private void showLoading() {
        // The retry button is hidden so it only appears after a failure.
        retryButton.setVisibility(View.GONE);
        showEmptyContainer();

        if (emptyText != null) {
            emptyText.setText(R.string.wait_for_loading);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示列表为空
     */
    private void showEmptyState() {

        // Unlike the other helpers, this one uses emptyContainer and emptyText without null
        // checks.
        emptyContainer.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        showNoContentHint();
        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.GONE);
        }
    }

    /**
     * 显示空列表提示
     */
    private void showNoContentHint() {
        if (emptyText != null) {
            emptyText.setText(getString(R.string.no_content_new));
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.no_content, 0, 0);
        }
    }

    /**
     * 隐藏加载提示
     */
    private void hideLoading() {
        // If the empty text view is missing, the container and spinner are left as they are.
        if (emptyText == null) {
            return;
        }
        hideEmptyContainer();

            if (emptyLoader != null) {
                emptyLoader.setVisibility(View.GONE);
            }
    }

    /**
     * 显示列表为空布局
     */
    private void showEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏列表为空布局
     */
    private void hideEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * @param courses 新数据
     *                应用新数据
     */
    private void applyCourseListItems(List<SelectiveCourse.DataBean> courses, int pageNum) {
        // The adapter library's setNewData replaces its item list with the given list, and
        // disableLoadMoreIfNotFullPage then turns load-more off when the items do not fill the
        // screen.
        courseList = courses;
        //设置数据
        courseAdapter.setNewData(courseList);
            courseAdapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every branch falls through to the analytics call at the end.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.left_click_textView:
                // Course type 0 asks the ViewModel for modules using the item id as a string and
                // page 1; the popup opens later from the observers in observeViewModel. Other
                // types fetch categories and open the category panel.
                if (courseType == 0) {
                    String requiredCourseModuleListUrl = ApiUrls.getInstance().requiredCourseModuleListUrl(this);
                    String itemId = examContent.getId() + "";

                    moduleViewModel.loadModuleList(requiredCourseModuleListUrl, itemId, 1);
                } else {
                    fetchCategories();
                }
                break;
            case R.id.net_fresh:
                // The retry button reloads page one.
                loadCourses(1);
                break;
           case R.id.ll_course_time:

               // Both guards show the same toast and skip the dialog when nothing can be shown.
               if(courseList==null){
                   CommonUtils.showToast(activity,getString(R.string.no_select_course));
                   break;
               }
               if(selectedCourses.size()==0){
                   CommonUtils.showToast(activity,getString(R.string.no_select_course));
                   break;
               }
                showTimeDialog();
                break;
            case R.id.tv_confirm:
                showSubmitDialog();
                break;

            default:
                break;
        }
        // Reports the click to the analytics SDK; it runs for every view id, including ids the
        // switch ignores.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 显示提交课程弹窗
     */
    public void showSubmitDialog(){
        // The same guards as the time dialog: with no list or no selection, only a toast is shown.
        if(courseList==null){
            CommonUtils.showToast(activity,getString(R.string.no_choose_course));
            return;
        }
        if(selectedCourses.size()==0){
            CommonUtils.showToast(activity,getString(R.string.no_choose_course));
            return;
        }

        // Any earlier dialog is closed before a new one is built, so only one confirmation is on
        // screen.
        if (completeDialog != null) {
            completeDialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(activity);

        dialogBuilder.setTitle(getString(R.string.select_complete));

        // Confirm starts the submission and closes the dialog; the progress state from
        // showSubmitProgress stays until the response comes back.
        dialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> {
            submitSelection();
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });
        dialogBuilder.setNegativeButton(getString(R.string.go_on_select_course), (dialog, which) -> {
            // Going back to selecting closes the dialog and keeps the current selection.
            completeDialog.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });
        // Tapping outside does not close it; the user must pick one of the two buttons.
        completeDialog = dialogBuilder.create(0);
        completeDialog.setCanceledOnTouchOutside(false);
        completeDialog.show();

    }

    /**
     * 提交选择课程数据
     */
    private void submitSelection() {
        // Swaps the confirm text for a spinner until either callback restores it.
        showSubmitProgress();
        RequestParams options = new RequestParams();
        if (examContent != null) {
            options.put("itemId", examContent.getId());
            options.put("segmentId", examContent.getSegmentId());
            options.put("projectId", User.getInstance().getProjectID(activity));
            // Joins the selected ids in selection order with commas and no trailing comma, so ids
            // 12, 15 and 20 become "12,15,20".
            String courseIds = "";
            for (int i =0; i < selectedCourses.size(); i++) {
                SelectiveCourse.DataBean course = selectedCourses.get(i);
                if(i==selectedCourses.size()-1){
                    courseIds +=course.getId();
                }else {
                    courseIds +=course.getId()+",";
                }
            }
            options.put("courseIds", courseIds);
            // Sent only when examContent is present; otherwise the spinner from showSubmitProgress
            // stays visible.
            httpClient.post(ApiUrls.getInstance().selectiveAddCourseUrl(activity), options, new ResponseHandler() {

                @Override
                public void onRequestFailure(int statusCode,
                                      Header[] headers, byte[] errorResponse, Throwable error) {
                    try {
                        // After the screen is gone, the response is ignored.
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        // The confirm button comes back before the toast, so the user can retry.
                        restoreConfirmButton();
                        CommonUtils.showToast(activity, getString(R.string.add_fail_bad_net));
                    } catch (Exception e) {

                    }

                }

                @Override
                public void onRequestSuccess(int statusCode, Header[] headers,
                                      byte[] body) {
                    try {
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        restoreConfirmButton();
                        String jsonString = new String(body);
                        JSONObject result = new JSONObject(jsonString);
                        // The response is read as JSON with a boolean "success" field; a missing
                        // field throws and is only printed.
                        boolean success = result.getBoolean("success");
                        // On success the selected-course dialog, if any, is closed and the
                        // activity finishes.
                        if (success) {
                            CommonUtils.showToast(activity, getString(R.string.add_success));
                            if (timeDialogFragment != null) {
                                timeDialogFragment.dismiss();
                            }
                            finish();
                        } else {
                            CommonUtils.showToast(activity, getString(R.string.add_fail_server));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

    /**
     * 显示已选课程弹窗
     */
    private void showTimeDialog() {
        // Passes the height of the selection summary bar and the required hours as a string; the
        // mask is shown until onDismiss hides it.
        timeDialogFragment = SelectedCourseDialogFragment.newInstance(courseInfoLayout.getHeight(),examContent.getAssessNumTimes()+"");
        timeDialogFragment.show(getSupportFragmentManager(), SelectedCourseDialogFragment.TAG);
        maskView.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the dialog with its current list. It rebuilds the flags and the minute total from
     * that list alone: every map entry is set to false, durations are summed, and entries whose id
     * is in the list are set back to true.
     */
    @Override
    @SuppressLint("StringFormatMatches")
    public void onSelectedListChanged(List<SelectiveCourse.DataBean> selectedList) {

        totalMinutes=0;
        for(String key:selectedMap.keySet()){
            System.out.println("Key = " + key);
            // Only keys already in the map are changed here and below; an id in the list with no
            // map entry still counts toward the total but gets no flag.
            selectedMap.put(key,false);
        }
        // For example, if the map holds a and b as true and the list holds only a, a with 40
        // minutes, the map ends as a true and b false, and the total is 40 minutes, shown as 0.
        for(int i=0;i<selectedList.size();i++){
            int duration = Integer.parseInt(selectedList.get(i).getDuration());
            totalMinutes+=duration;
        }
        for(String key:selectedMap.keySet()){
            for(int i=0;i<selectedList.size();i++){
                if(key.equals(selectedList.get(i).getId())){
                    selectedMap.put(key,true);
                }
            }
        }

        courseAdapter.notifyDataSetChanged();
        courseTimeText.setText(String.format(getResources().getString(R.string.select_lesson_all_time),totalMinutes/60,examContent.getAssessNumTimes()));
    }

    /**
     * Dismiss callback from the dialog; the mask shown by showTimeDialog is hidden again.
     */
    @Override
    public void onDismiss() {
        maskView.setVisibility(View.GONE);
    }


    /**
     * 更新期望修课时间
     */
    private void updateTotalDuration(SelectiveCourse.DataBean course) {

        // Reads the flag the click handler just set, so a new tick adds the duration and an untick
        // subtracts it; a duration of "90" moves the total by 90.
        int duration = Integer.parseInt(course.getDuration());
        if (selectedMap.get(course.getId())) {
            totalMinutes += duration;
        } else {
            totalMinutes -= duration;
        }
    }

    //设置窗口透明度
    public void setWindowAlpha(float f) {
        // Alpha runs from 0 (transparent) to 1 (opaque); the changed attributes are applied only
        // when written back with setAttributes.
        WindowManager.LayoutParams localLayoutParams = getWindow()
                .getAttributes();
        localLayoutParams.alpha = f;
        getWindow().setAttributes(localLayoutParams);
    }

    /**
     * 请求分类数据
     */
    private void fetchCategories() {
        // Failures are ignored and exceptions in the success path are swallowed, so the panel
        // simply does not open.
        RequestParams options = new RequestParams();
        if (examContent != null) {
            options.put("itemId", examContent.getId());
        }

        httpClient.get(ApiUrls.getInstance().selectiveCourseCategoryListUrl(this), options,
                new ResponseHandler() {

                    @Override
                    public void onRequestFailure(int statusCode,
                                          Header[] headers, byte[] errorResponse, Throwable error) {
                    }

                    @Override
                    public void onRequestSuccess(int statusCode, Header[] headers, byte[] body) {
                        try {
                            if (isDestroyed() || isFinishing()) {
                                return;
                            }
                            String jsonString = new String(body);
                            Gson gson = new Gson();
                            // Raw flat category list; the tree is built from the parent ids.
                            categoryData = gson.fromJson(jsonString, SelectiveCategory.class);
                            categoryList = categoryData.getData();
                            // The tree must exist before the panel is shown, because
                            // showCategoryPanel takes the top list and both maps as arguments.
                            buildCategoryTree();//组装树
                            //左上角popupWindow
                            showCategoryPanel(popLayout, leftClickText, topCategories, subCategoryMap, grandsonCategoryMap);
                            // While the panel is open the label is blue with a blue arrow; the
                            // panel's dismiss listener sets them back.
                            leftClickText.setTextColor(getResources().getColor(R.color.blue_4D83EF));
                            leftClickText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                    R.drawable.blue_arrow, 0);
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * 构建课程分类树
     */
    private void buildCategoryTree() {
        // Builds three levels from parent ids, each starting with a synthetic all-items entry
        // whose id is "0". With A (id 1, parent 0), B (id 2, parent 1) and C (id 3, parent 2), the
        // top list is [all, A], sub "0" is [] and sub "1" is [all, B]. Grandson "2" is [all, C],
        // and grandson "0" is [].
        topCategories = new ArrayList<>();
        SelectiveCategory.DataBean dataBean = new SelectiveCategory.DataBean();
        dataBean.setId("0");
        dataBean.setName("全部");
        dataBean.setParentId("0");
        dataBean.setSort(0);

        topCategories.add(dataBean);

        subCategoryMap = new HashMap<>();
        grandsonCategoryMap = new HashMap<>();
        // With no categories, only the synthetic top entry exists and both maps stay empty.
        if (categoryList != null && categoryList.size() != 0) {
            for (SelectiveCategory.DataBean bean : categoryList) {
                if (bean.getParentId().equals("0")) {
                    topCategories.add(bean);
                }
            }
            for (int x = 0; x < topCategories.size(); x++) {
                List<SelectiveCategory.DataBean> subList = new ArrayList<>();
                for (int i = 0; i < categoryList.size(); i++) {
                    // The synthetic top entry (id 0) gets no children and no all-items entry, so
                    // its key maps to an empty list; ids are parsed with Long.valueOf, and a
                    // non-numeric id throws and the panel does not open.
                    if (categoryList.get(i).getParentId().equals(topCategories.get(x).getId()) && Long.valueOf(topCategories.get(x).getId()) != 0) {
                        subList.add(categoryList.get(i));
                    }
                }
                // Each real top-level category gets an all-items entry whose parentId points back
                // to it; the column-2 click handler uses that parentId.
                if (Long.valueOf(topCategories.get(x).getId()) != 0) {
                    SelectiveCategory.DataBean dd = new SelectiveCategory.DataBean();
                    dd.setId("0");
                    dd.setName("全部");
                    dd.setParentId(topCategories.get(x).getId());
                    dd.setSort(0);
                    subList.add(0, dd);
                }
                subCategoryMap.put(topCategories.get(x).getId(), subList);
            }

            // Each synthetic second-level entry writes an empty list under key "0", so that key is
            // overwritten with the same empty result.
            for (String gg : subCategoryMap.keySet()) {
                for (int k = 0; k < subCategoryMap.get(gg).size(); k++) {
                    List<SelectiveCategory.DataBean> grandsonList = new ArrayList<>();
                    for (int s = 0; s < categoryList.size(); s++) {
                        if (categoryList.get(s).getParentId().equals(subCategoryMap.get(gg).get(k).getId()) && Long.valueOf(subCategoryMap.get(gg).get(k).getId()) != 0) {
                            grandsonList.add(categoryList.get(s));
                        }
                    }
                    // Every real second-level category gets at least the all-items entry, so
                    // clicking it always opens the third column.
                    if (Long.valueOf(subCategoryMap.get(gg).get(k).getId()) != 0) {
                        SelectiveCategory.DataBean cc = new SelectiveCategory.DataBean();
                        cc.setId("0");
                        cc.setName("全部");
                        cc.setParentId(subCategoryMap.get(gg).get(k).getId());
                        cc.setSort(0);
                        grandsonList.add(0, cc);
                    }
                    grandsonCategoryMap.put(subCategoryMap.get(gg).get(k).getId(), grandsonList);
                }
            }
        }
    }

    /**
     * 恢复确认按钮
     * 恢复提交页面正常状态
     */
    private void restoreConfirmButton() {
        // Undoes showSubmitProgress.
        confirmText.setVisibility(View.VISIBLE);
        bottomProgress.setVisibility(View.GONE);
    }
    /** 隐藏确认按钮
     * 显示正在提交课程数据状态
     * */
    private void showSubmitProgress() {
        confirmText.setVisibility(View.GONE);
        bottomProgress.setVisibility(View.VISIBLE);
    }

    /**
     * 监听模块数据请求
     */
    private void observeViewModel() {
        // The no-argument factory builds the ViewModel with its default constructor; the provider
        // keys it to this activity.
        ViewModelProvider.NewInstanceFactory factory = new ViewModelProvider.NewInstanceFactory();
        moduleViewModel = new ViewModelProvider(this, factory).get((CourseModuleListViewModel.class));
        moduleViewModel.getModuleLive().observe(this, new Observer<CourseModuleData>() {
            @Override
            public void onChanged(@Nullable CourseModuleData courseModuleData) {
                // Null values are ignored.
                if (courseModuleData == null) {
                    return;
                }
                // The list is rebuilt each time: an all-items entry with code "0" first, then the
                // modules from the server.
                moduleSearchList.clear();
                SearchListBean searchListBean = new SearchListBean();
                searchListBean.setName(getString(R.string.all_textview));
                searchListBean.setCode("0");
                moduleSearchList.add(searchListBean);
                final List<SearchListBean> courseModuleListBean = courseModuleData.getSearchListBeanList();
                moduleSearchList.addAll(courseModuleListBean);
                // Only operate state 1 opens the popup; other states just refresh the list.
                if (courseModuleData.getOperateState() == 1) {
                    showModuleFilterPopup();
                }

            }
        });

        moduleViewModel.getEmptyModuleLive().observe(this, new Observer<CourseModuleData>() {
            @Override
            public void onChanged(CourseModuleData courseModuleData) {
                // Same as above, but the list holds only the all-items entry.
                int operateState = courseModuleData.getOperateState();
                moduleSearchList.clear();
                SearchListBean searchListBean = new SearchListBean();
                searchListBean.setName(getString(R.string.all_textview));
                searchListBean.setCode("0");
                moduleSearchList.add(searchListBean);
                if (operateState == 1) {
                    showModuleFilterPopup();
                }

            }
        });


    }

    /**
     * 展示模块筛选弹窗
     */
    private void showModuleFilterPopup() {
        // Both inflated views and the screen size go to the popup, which lays out its own content.
        View searchDownReal = LayoutInflater.from(this).inflate(
                R.layout.pup_selectlist, null);
        View searchView = LayoutInflater.from(this).inflate(
                R.layout.search_param_item, null);

        int width = CommonUtils.getScreenWidth(this);
        int height = CommonUtils.getScreenHeight(this);
        // The "module" key passed here is the key checked in onValueSelected.
        searchFilter.showWithAdapter(width, height,
                new SearchListAdapter(this, moduleSearchList),
                searchDownReal, searchView, popLayout, leftClickText, "module", true);
    }

    /**
     * 展示筛选条件
     */
    private void showCategoryPanel(View popupAnchorView, View contentView, List<SelectiveCategory.DataBean> topList, Map<String, List<SelectiveCategory.DataBean>> midList, Map<String, List<SelectiveCategory.DataBean>> bottomList) {
        // The panel uses the full width and half the display height.
        final View view = LayoutInflater.from(this).inflate(
                R.layout.group_list, null, false);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        groupPopup = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, dm.heightPixels / 2);

        ListView lvCategory = (ListView) view.findViewById(R.id.lv_category);
        ListView lvSonCategory = (ListView) view.findViewById(R.id.lv_son_category);
        ListView lvGrandCategory = (ListView) view.findViewById(R.id.lv_grandson_category);
        // Columns two and three stay invisible until a parent with children is chosen.
        lvSonCategory.setVisibility(View.INVISIBLE);
        lvGrandCategory.setVisibility(View.INVISIBLE);
        //一级分类
        CategoryListAdapter topCategoryAdapter = new CategoryListAdapter(activity, topList, 0);
        //二级分类
        CategoryListAdapter midCategoryAdapter = new CategoryListAdapter(activity, subList, 1);
        //三级分类
        CategoryListAdapter bottomCategoryAdapter = new CategoryListAdapter(activity, grandsonList, 2);

        // Single-choice mode on columns two and three.
        lvSonCategory.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvSonCategory.setAdapter(midCategoryAdapter);
        lvGrandCategory.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvGrandCategory.setAdapter(bottomCategoryAdapter);

        // categoryId is set as soon as an entry is tapped, even if the panel stays open for deeper
        // levels. Real categories always have an all-items child, so only the synthetic top entry
        // (id 0) closes the panel and reloads without a category filter.
        lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                categoryId = Long.valueOf(topList.get(position).getId());
                String name = topList.get(position).getName();
                // 一级分类点击选中
                topCategoryAdapter.selectPosition(position);


                List<SelectiveCategory.DataBean> adList = midList.get(topList.get(position)
                        .getId());

                if ((adList != null && adList.size() > 0)) {

                    // The field is replaced so the column-2 and column-3 handlers read the list
                    // currently shown.
                    subList = adList;
                    lvSonCategory.setVisibility(View.VISIBLE);
                    midCategoryAdapter.setItems(subList);
                    midCategoryAdapter.notifyDataSetChanged();
                } else {
                    groupPopup.dismiss();
                    ((TextView) contentView).setText(name);
                    loadCourses(1);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // Real second-level entries always open column three; only the all-items entry, whose list
        // is empty, closes the panel.
        lvSonCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                categoryId = Long.valueOf(subList.get(position).getId());
                String name = subList.get(position).getName();
                // 二级分类点击刷新
                midCategoryAdapter.selectPosition(position);
                List<SelectiveCategory.DataBean> imList = bottomList.get(subList.get(position)
                        .getId());
                if (imList != null && imList.size() > 0) {
                    grandsonList = imList;
                    lvGrandCategory.setVisibility(View.VISIBLE);
                    bottomCategoryAdapter.setItems(grandsonList);
                    bottomCategoryAdapter.notifyDataSetChanged();
                } else {
                    // The all-items entry stands for its whole parent, so the filter becomes the
                    // parent id and the label shows the parent's name.
                    if (name.equals("全部")) {
                        categoryId = Long.valueOf(subList.get(position).getParentId());
                        for (int y = 0; y < topList.size(); y++) {
                            if (subList.get(position).getParentId().equals(topList.get(y).getId())) {
                                name = topList.get(y).getName();
                            }
                        }
                    }
                    groupPopup.dismiss();
                    ((TextView) contentView).setText(name);
                    loadCourses(1);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);

            }
        });
        // A third-column tap always closes the panel and reloads, whichever entry is chosen.
        lvGrandCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                groupPopup.dismiss();

                categoryId = Long.valueOf(grandsonList.get(position).getId());
                String name = grandsonList.get(position).getName();

                // As in column two, all-items selects the second-level parent: with parent id 2
                // named B, categoryId becomes 2 and the label reads B.
                if (name.equals("全部")) {
                    categoryId = Long.valueOf(grandsonList.get(position).getParentId());
                    for (int i = 0; i < subList.size(); i++) {
                        if (grandsonList.get(position).getParentId().equals(subList.get(i).getId())) {
                            name = subList.get(i).getName();
                        }

                    }
                }
                bottomCategoryAdapter.selectPosition(position);

                ((TextView) contentView).setText(name);
                // 课程跟随分类刷新
                loadCourses(1);

                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        lvCategory.setAdapter(topCategoryAdapter);
        lvCategory.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Focusable together with a background drawable lets a back press or an outside tap close
        // the panel.
        groupPopup.setFocusable(true);
        groupPopup.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        groupPopup.setBackgroundDrawable(new BitmapDrawable());
        WindowManager dd = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        //屏幕宽度的一半
        int p = dd.getDefaultDisplay().getWidth() / 2;
        int y = groupPopup.getWidth() / 2;
        int[] location = new int[2];
        contentView.getLocationInWindow(location);
        // Writes the label's screen coordinates into the same array, replacing the window
        // coordinates from the line above; the overlay margin uses the y value.
        contentView.getLocationOnScreen(location);
        // The previous overlay is removed first so overlays do not pile up across openings.
        if (dimView != null) {
            rootLayout.removeView(dimView);
        }
        dimView = new ImageView(this);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The dim overlay starts below the label and anchor: top margin = label's screen y + label
        // height + anchor height. The previous overlay is removed and a new one is added on each
        // opening; it is hidden on dismiss.
        param.setMargins(0, location[1] + contentView.getHeight() + popupAnchorView.getHeight(), 0, 0);
        dimView.setLayoutParams(param);
        // The overlay is filled with the semi-transparent black colour resource.
        dimView.setBackgroundColor(getResources().getColor(R.color.black_30));
        rootLayout.addView(dimView);
        dimView.setVisibility(View.VISIBLE);

        // The panel drops down directly below the anchor passed in, the filter bar.
        groupPopup.showAsDropDown(popupAnchorView);
        // On close, the overlay is hidden and the label's colour and arrow return to their normal
        // state.
        groupPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //popupWindow隐藏时这个方法被调用
            @Override
            public void onDismiss() {
                dimView.setVisibility(View.GONE);
                leftClickText.setTextColor(getResources().getColor(R.color.h3_black));
                leftClickText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.arrow_bottom, 0);
            }
        });

    }



}
