/*
 * Lists training lessons page by page from a server endpoint, with sorting, a category picker,
 * enrollment filters and an optional search keyword. onCreate wires views, the shared popup, sort
 * options, footer and list, then calls reloadData. A sort, category or filter choice, a new
 * keyword, pull-to-refresh or retry resets pageNum to 1 and calls loadLessons, which builds the
 * query from the shared fields orderBy, categoryId, freeConfig, enrollType, audition and keyword.
 * Scrolling to the end while more lessons remain calls loadNextPage, and each response replaces
 * (page 1) or extends the lessons list before the adapters are refreshed. Tapping a lesson fetches
 * its detail and opens the course description screen unless the course state is 1.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import app.callback.OnItemClickListener;
import app.callback.ResponseHandler;
import ui.filter.FilterAdapter;
import app.adapter4.SearchListAdapter;
import app.adapter4.SelectableAdapter;
import app.adapter4.ThreeLevelLinkagePopup;
import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.OpenClassListBean;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.SelectiveCategory;
import com.zalvodex.guorentong.myapplication.bean.ThreeLevelLinkageBean;
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.firstPage.SearchActivity;
import com.zalvodex.guorentong.myapplication.openLesson.adapter.OpenClassListCourseIntermediary;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class TrainLessonActivity extends BaseActivity implements View.OnClickListener, RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {
    private TextView titleView;
    private LinearLayout titleBack;
    private TextView studyPeopleMaxView;
    private TextView categoryView;
    private TextView filterView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView lessonListView;
    private RecyclerView lessonRecyclerView;
    private Button retryButton;
    private TextView emptyText;
    private ProgressBar emptyLoader;
    private RelativeLayout listContainer;
    private RelativeLayout emptyContainer;
    private LinearLayout filterBar;
    private OpenClassListCourseIntermediary courseAdapter;
    private LinearLayoutManager layoutManager;
    private RecyclerViewHeaderFooterAdapter adapter;
    private View footerView;
    private TextView footerMessage;
    private ProgressBar footerLoader;
    // 底部提示文字容器
    private RelativeLayout footerContainer;
    private ThreeLevelLinkagePopup filterPopup;
    /**
     * Total lesson count reported by the server's page info; compared with lessons.size() to
     * decide whether another page can load or the no-more footer should show.
     */
    private int totalCount;
    /**
     * Two sort entries whose codes "0" and "1" are parsed into orderBy when chosen in the popup.
     */
    private List<SearchListBean> sortOptions;

    /**
     * Rebuilt every time the filter panel opens, so it never keeps stale items between openings.
     */
    private List<SearchListBean> filterItems;
    private View settingPopupView2;
    private FilterAdapter filterAdapter;
    private GridView mGridView;

    private SelectiveCategory categoryData;
    private List<SelectiveCategory.DataBean> categories;
    //一二三级分类
    private ArrayList<SelectiveCategory.DataBean> topCategories;
    /**
     * Second-level categories keyed by the string id of their top-level parent; filled by
     * initCategoryTree.
     */
    private HashMap<String, List<SelectiveCategory.DataBean>> childCategories;
    private HashMap<String, List<SelectiveCategory.DataBean>> grandChildCategories;

    /**
     * Taken from the level of the category picked in the popup.
     */
    private int categoryLevel;
    /**
     * Selected category id; 0 means no category, and loadLessons only sends it when it is above 0.
     */
    private long categoryId;


    /**
     * Working filter choices keyed by label string, edited while the filter panel is open; cleared
     * on dismiss, clear and reset, and copied into savedFilters when a filter selection is
     * delivered.
     */
    private HashMap<String, Boolean> selectedFilters = new HashMap<>();
    private OpenClassListBean lessonData;

    private View emptyView2;
    /**
     * Stops the scroll listener from firing a second next-page request; set true before
     * loadNextPage and reset by finishLoading.
     */
    private boolean loading = false;//数据加载中指示
    /**
     * Rows shown in the list; a first-page response replaces this reference, later pages are
     * appended to it.
     */
    private List<OpenClassListBean.DataBean> lessons= new ArrayList<>();
    /**
     * One-based page index sent to the server; raised by loadNextPage and lowered again if that
     * page fails.
     */
    private int pageNum = 1;
    /**
     * Sort code sent on every request, 0 or 1 as set from sortOptions.
     */
    private int orderBy=0;
    /**
     * Here and in the next two fields, -1 means the parameter is left out of the request.
     */
    private int enrollType=-1;
    private int freeConfig=-1;
    private int audition=-1;
    /**
     * Search text from the "searchTitle" extra; may become null when the extra is missing, which
     * loadLessons treats as no keyword.
     */
    private String keyword = "";
    private RelativeLayout searchLayout;
    private RelativeLayout topLayout;
    private TextView rightTopText;
    private TextView resultText;
    /**
     * Committed filter choices, copied back into selectedFilters each time the filter panel
     * reopens so the grid can show them.
     */
    private HashMap<String,Boolean> savedFilters = new HashMap<>();
    private boolean initialLoad = true;

    public static final String TAG = TrainLessonActivity.class.getSimpleName();
    private int fromTag;


    @Override
    public int getLayoutId() {
        return R.layout.activity_train_lesson;
    }

    /**
     * The init calls run in this order because initRecyclerView attaches the footer built by
     * initFooter, and setListeners needs the adapters from initRecyclerView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        keyword = intent.getStringExtra("searchTitle");
        fromTag = intent.getIntExtra("fromTag",-1);
        initView();
        initFilterPopup();
        initSortOptions();
        initFooter();
        initRecyclerView();
        setListeners();

        reloadData();

    }

    /**
     * The footer is inflated without a parent; initRecyclerView attaches it through the
     * header/footer adapter.
     */
    private void initFooter() {
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerLoader = footerView.findViewById(R.id.pb_foot_loader);
        footerContainer = footerView.findViewById(R.id.footer_view);
    }

    /**
     * The codes must stay numeric strings because the popup callback runs Integer.parseInt on
     * them.
     */
    private void initSortOptions() {

        sortOptions = new ArrayList<>();
        SearchListBean searchListBean1 = new SearchListBean();
        searchListBean1.setName(getString(R.string.study_people_max));
        searchListBean1.setCode("0");
        SearchListBean searchListBean2 = new SearchListBean();
        searchListBean2.setName(getString(R.string.lastest_course));
        searchListBean2.setCode("1");
        sortOptions.add(searchListBean1);
        sortOptions.add(searchListBean2);
    }

    /**
     * A new intent replaces the keyword but keeps the sort, category and filter choices, then
     * reloads from page 1.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        keyword = intent.getStringExtra("searchTitle");
        fromTag = intent.getIntExtra("fromTag",-1);
        reloadData();
    }

    /**
     * Request code 37 matches the one used when the search screen is started from onClick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 37) {
            keyword = data.getStringExtra("searchTitle");
            reloadData();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Drops the popup reference before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        filterPopup = null;
        super.onDestroy();
    }

    /**
     * The top bar gets a top margin equal to the status bar height so it sits below it; this cast
     * needs the bar's parent to be a LinearLayout.
     */
    private void initView() {
        resultText = findViewById(R.id.tv_result);
        searchLayout = findViewById(R.id.save_layout);
        rightTopText = findViewById(R.id.right_top_textview);
        topLayout = findViewById(R.id.top_relative_login);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        params.setMargins(0, CommonUtils.getStatusBarHeight(this),0,0);
        topLayout.setLayoutParams(params);
        titleBack = findViewById(R.id.title_back);
        titleView = findViewById(R.id.title_name);
        studyPeopleMaxView = findViewById(R.id.tv_study_people_max);
        categoryView = findViewById(R.id.tv_lesson_category);
        filterView = findViewById(R.id.tv_filter);
        refreshLayout = findViewById(R.id.srl_lesson);
        lessonRecyclerView = findViewById(R.id.rv_lesson);
        retryButton = findViewById(R.id.net_fresh);
        emptyText = findViewById(R.id.tv_empty_text);
        emptyLoader = findViewById(R.id.pb_empty_loader);
        listContainer = findViewById(R.id.recycle_view_layoutid);
        emptyContainer = findViewById(R.id.vg_empty_container);
        filterBar = findViewById(R.id.ll_filter);
        titleView.setText(R.string.train_lesson);
        searchLayout.setVisibility(View.VISIBLE);
        rightTopText.setText(null);
        rightTopText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_big,0,0,0);
        studyPeopleMaxView.setOnClickListener(this);
        categoryView.setOnClickListener(this);
        filterView.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        titleBack.setOnClickListener(this);
    }
    public static final int pageSize = 10;

    /**
     * One popup is shared by the sort list, the category list and the filter panel; the type
     * string passed when it is shown ("orderBy", "category" or "filter") comes back in the
     * callback and picks the branch below.
     */
    private void initFilterPopup() {

        /**
         * 弹窗控制
         */

        filterPopup = ThreeLevelLinkagePopup.create(this, new ThreeLevelLinkagePopup.SelectionCallback() {
            @Override
            public void onValueSelected(Object selectedValue, String type) {
                if (type.equals("orderBy")) {
                    SearchListBean bean = (SearchListBean) selectedValue;
                    orderBy = Integer.parseInt(bean.code);
                    reloadData();
                }
                if (type.equals("category")) {
                    ThreeLevelLinkageBean bean = (ThreeLevelLinkageBean) selectedValue;
                    // An id of 0 marks an "all" entry, so the parent's id is used instead; for
                    // example "all" under parent 12 yields categoryId 12, while a top-level "all"
                    // with parent 0 yields 0, which loadLessons treats as no category.
                    if (bean.getId()==0){
                        categoryId = bean.parentId;
                    } else{
                        categoryId = bean.id;
                    }

                    categoryLevel = bean.level;

                    reloadData();
                }
                if (type.equals("filter")) {
                    // The saved copy is refreshed before mapping, so reopening the panel shows
                    // what was last applied.
                    savedFilters.clear();
                    if (selectedFilters != null && selectedFilters.size() > 0) {
                        for (String key : selectedFilters.keySet()) {
                            savedFilters.put(key, selectedFilters.get(key));
                        }
                    }
                    // No selections at all reset every filter field to -1, dropping them from the
                    // request.
                    if (selectedFilters == null || selectedFilters.size() <= 0) {
                        audition = -1;
                        enrollType = -1;
                        freeConfig = -1;
                    } else {
                        //处理是否可试听、是否免费、是否付费
                        if (null == selectedFilters.get(getString(R.string.enabled_audition))) {
                            audition = -1;
                        } else if (selectedFilters.get(getString(R.string.enabled_audition))) {
                            audition = 0;
                        } else {
                            audition = -1;
                        }
                        // Audition maps true to 0 and anything else to -1. Below, free alone gives
                        // freeConfig 0, paid alone gives freeConfig 1, both give enrollType 0 with
                        // freeConfig -1, and none or both false leave both at -1; for example free
                        // true and paid false sends only freeConfig=0.
                        Boolean isFree = selectedFilters.get(getString(R.string.free_enroll));
                        Boolean isPaid = selectedFilters.get(getString(R.string.charge_enroll));
                        if (isFree == null && isPaid == null) {
                            freeConfig = -1;
                            enrollType = -1;
                        } else if (isFree != null && isPaid == null) { //只有免费时
                            if (isFree) {
                                freeConfig = 0;
                                enrollType = -1;
                            } else {
                                freeConfig = -1;
                                enrollType = -1;
                            }

                        } else if (isFree == null && isPaid != null) {//只有付费时
                            if (isPaid) {
                                freeConfig = 1;
                                enrollType = -1;
                            } else {
                                freeConfig = -1;
                                enrollType = -1;
                            }

                        } else if (isFree && !isPaid) { // 有免费无付费
                            freeConfig = 0;
                            enrollType = -1;

                        } else if (!isFree && isPaid) { //有付费无免费
                            freeConfig = 1;
                            enrollType = -1;
                        } else if (isFree && isPaid) {//两个都选择
                            freeConfig = -1;
                            enrollType = 0;
                        } else { //两个都不选择
                            freeConfig = -1;
                            enrollType = -1;
                        }
                    }
                    reloadData();
                }

            }

            // Dismissing or clearing the popup drops unconfirmed choices; the committed ones stay
            // in savedFilters.
            @Override
            public void onDismissed(String type, boolean confirmed) {
                selectedFilters.clear();
            }
            @Override
            public void onCleared() {
                selectedFilters.clear();
            }

            @Override
            public void onAdapterSelected(SelectableAdapter adapter, View textView) {
            }
        });
        //设置弹窗中找那些条目选中态
        filterPopup.setHighlightColorRes(R.color.white);
        filterPopup.setDismissEnabled(Boolean.TRUE);

        // 如果数据使用 name/code 字段
        filterPopup.setLevel1Key("name");
        filterPopup.setLevel2Key("code");
        //处理未选中文本和选中文本的颜色
        filterPopup.setNormalTextColorRes(R.color.gray_353535);
        filterPopup.setSelectedTextColorRes(R.color.blue_4D83EF);
        filterPopup.setNormalColorRes(R.color.white);
    }

    /**
     * Items are added free, paid, then audition, so that is the grid order; every code starts at
     * "-1".
     */
    private void initFilterOptions() {
        filterItems = new ArrayList<>();
        SearchListBean searchListBean3 = new SearchListBean();
        searchListBean3.name = "可试听";
        searchListBean3.code = "-1";
        SearchListBean searchListBean1 = new SearchListBean();
        searchListBean1.name = getString(R.string.free_enroll);
        searchListBean1.code = "-1";
        SearchListBean searchListBean2 = new SearchListBean();
        searchListBean2.name = getString(R.string.charge_enroll);
        searchListBean2.code = "-1";
        filterItems.add(searchListBean1);
        filterItems.add(searchListBean2);
        filterItems.add(searchListBean3);

    }

    /**
     * The inflated panel becomes the filter popup's content; its reset and ok buttons are routed
     * to the tv_reset and tv_ok cases of onClick.
     */
    private void initFilterGrid() {
        filterAdapter = new FilterAdapter(this, filterItems);
        settingPopupView2 = LayoutInflater.from(this).inflate(R.layout.pup_filter, null);
        mGridView = settingPopupView2.findViewById(R.id.gv_filter);
        TextView resetBtn = settingPopupView2.findViewById(R.id.tv_reset);
        TextView confirmBtn = settingPopupView2.findViewById(R.id.tv_ok);
        resetBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        mGridView.setAdapter(filterAdapter);
    }

    /**
     * Categories are fetched again on every tap of the category tab, converted to
     * ThreeLevelLinkageBean items and shown in the shared popup as type "category".
     */
    private void loadCategories() {
        RequestParams params = new RequestParams();
        params.put("platformId", "13145854983311"); // 平台ID
        params.put("type", 1);
        httpClient.get(ApiUrls.getInstance().teacherCategoryUrl(this), params, new ResponseHandler() {
            // Ids arrive as strings and are parsed with Long.parseLong; a parse or JSON error
            // lands in the catch and nothing is shown.
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    String str = new String(response);
                    Gson gson = new Gson();
                    categoryData = gson.fromJson(str, SelectiveCategory.class);
                    categories = (List) categoryData.getData();
                    // The activity may have closed while the request ran, so UI work stops here.
                    if(isFinishing() || isDestroyed()){
                        return ;
                    }
                    if (categories != null && categories.size() > 0) {
                        List<ThreeLevelLinkageBean> entityValue = new ArrayList<>();
                        for (int i = 0; i < categories.size(); i++) {
                            SelectiveCategory.DataBean bean = (SelectiveCategory.DataBean) categories.get(i);
                            ThreeLevelLinkageBean level = new ThreeLevelLinkageBean();
                            level.id = Long.parseLong(bean.getId());
                            level.name = bean.getName();
                            // A missing parent id leaves parentId at its default value.
                            if (bean.getParentId() != null) {
                                level.parentId = Long.parseLong(bean.getParentId());
                            }
                            entityValue.add(level);
                        }
                        if (entityValue.size() > 0) {
                            View settingPopupView2 = LayoutInflater.from(TrainLessonActivity.this).inflate(R.layout.pup_selectlist, null);
                            View item = LayoutInflater.from(TrainLessonActivity.this).inflate(R.layout.search_param_item, null);
                            // The popup is anchored to the filter bar with the category tab as its
                            // trigger view.
                            filterPopup.showWithList(CommonUtils.getScreenWidth(TrainLessonActivity.this), CommonUtils.getScreenHeight(TrainLessonActivity.this), entityValue, settingPopupView2, item, filterBar, categoryView, "category", true);
                        }
                    } else {
                        CommonUtils.showToast(TrainLessonActivity.this, getString(R.string.lesson_category_empty));
                    }
                } catch (Exception e) {

                }
            }

            // Any network failure shows a generic network error toast.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                try {
                    CommonUtils.showToast(TrainLessonActivity.this,"网络异常");
                } catch (Exception e1) {
                }
            }
        });
    }

    // 按父级ID把分类整理成一、二、三级，每级开头加一个“全部”
    private void initCategoryTree() {
        // The top level always starts with an "all" entry of id 0 and parent 0.
        topCategories = new ArrayList<>();
        SelectiveCategory.DataBean allBean = new SelectiveCategory.DataBean();
        allBean.setId("0");
        allBean.setName(getString(R.string.all));
        allBean.setParentId("0");
        allBean.setSort(0);
        topCategories.add(allBean);
        childCategories = new HashMap<>();
        grandChildCategories = new HashMap<>();
        if (categories != null && categories.size() != 0) {
            // Example: A (id 5, parent 0) and B (id 7, parent 5) give topCategories [all, A],
            // childCategories {"0": [], "5": [all, B]} and grandChildCategories {"0": [], "7":
            // [all]}; an "all" entry never gets children of its own.
            for (SelectiveCategory.DataBean bean : categories) {
                if (bean.getParentId().equals("0")) {
                    topCategories.add(bean);
                }
            }
            for (int i = 0; i < topCategories.size(); i++) {
                List<SelectiveCategory.DataBean> children = new ArrayList<>();
                for (int j = 0; j < categories.size(); j++) {
                    if (categories.get(j).getParentId().equals(topCategories.get(i).getId())
                            && Long.valueOf(topCategories.get(i).getId()).longValue() != 0L) {
                        children.add(categories.get(j));
                    }
                }
                if (Long.valueOf(topCategories.get(i).getId()).longValue() != 0L) {
                    SelectiveCategory.DataBean childAll = new SelectiveCategory.DataBean();
                    childAll.setId("0");
                    childAll.setName(getString(R.string.all));
                    childAll.setParentId(topCategories.get(i).getId());
                    childAll.setSort(0);
                    children.add(0, childAll);
                }
                childCategories.put(topCategories.get(i).getId(), children);
            }
            for (String key : childCategories.keySet()) {
                for (int i = 0; i < childCategories.get(key).size(); i++) {
                    List<SelectiveCategory.DataBean> grandChildren = new ArrayList<>();
                    for (int j = 0; j < categories.size(); j++) {
                        if (categories.get(j).getParentId().equals(childCategories.get(key).get(i).getId())
                                && Long.valueOf(childCategories.get(key).get(i).getId()).longValue() != 0L) {
                            grandChildren.add(categories.get(j));
                        }
                    }
                    if (Long.valueOf(childCategories.get(key).get(i).getId()).longValue() != 0L) {
                        SelectiveCategory.DataBean grandChildAll = new SelectiveCategory.DataBean();
                        grandChildAll.setId("0");
                        grandChildAll.setName(getString(R.string.all));
                        grandChildAll.setParentId(childCategories.get(key).get(i).getId());
                        grandChildAll.setSort(0);
                        grandChildren.add(0, grandChildAll);
                    }
                    grandChildCategories.put(childCategories.get(key).get(i).getId(), grandChildren);
                }
            }
        }
    }

    /**
     * The course adapter is wrapped in a header/footer adapter, and the footer is added before the
     * wrapper is set on the list.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        courseAdapter = new OpenClassListCourseIntermediary(this, lessons,keyword);
        if (lessonRecyclerView != null) {
            lessonRecyclerView.setLayoutManager(layoutManager);
        }
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, courseAdapter);

        if(adapter!=null){
            adapter.addFooterView(footerView);
        }
        if (lessonRecyclerView != null) {
            lessonRecyclerView.setAdapter(adapter);
        }
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    private void setListeners() {
        retryButton.setOnClickListener(this);
        lessonRecyclerView.setRecyclerListener(this);
        refreshLayout.setOnRefreshListener(this);

        lessonRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Runs on every scroll state change, not only when scrolling stops.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Counts headers plus lessons but not the footer, so the check passes once the
                // last lesson or the footer is visible; with 10 lessons and no header, itemCount
                // is 10 and position 9 or 10 triggers it.
                int itemCount = adapter.getInnerItemCount() + adapter.getHeaderCount();
                // 滑动到底部，加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItemPosition >= itemCount - 1
                        && !loading
                        && totalCount > lessons.size() && lessons.size() > 0) {
                    loading = true;
                    loadNextPage();
                } else if (totalCount == lessons.size()) {
                    showNoMoreData();
                }
            }
        });
        courseAdapter.setItemClickListener(this);
        emptyText.setOnClickListener(this);
    }

    /**
     * Pull-to-refresh hides the spinner at once and relies on the full-screen loader or the list
     * update instead.
     */
    @Override
    public void onRefresh() {
        stopRefreshing();
        pageNum = 1;
        // 加载数据
        loadLessons();
    }

    /**
     * A repeated tap inside the guard window is still reported to click tracking but does nothing
     * else.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if(DoubleClickGuard.isDoubleClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()){
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.net_fresh:
                reloadData();
                break;
            case R.id.save_layout:
                Intent intent = new Intent(TrainLessonActivity.this, SearchActivity.class);
                // The search screen gets one of two fromTag values depending on whether a keyword
                // is active, and its result comes back through onActivityResult with code 37.
                if (CommonUtils.isEmpty(keyword)){
                    intent.putExtra("fromTag",26);
                }else {
                    intent.putExtra("fromTag",36);
                }
                startActivityForResult(intent, 37);
                break;
            case R.id.tv_study_people_max:
                View settingPopupView = LayoutInflater.from(TrainLessonActivity.this).inflate(R.layout.pup_selectlist, null);
                View item = LayoutInflater.from(TrainLessonActivity.this).inflate(R.layout.search_param_item, null);
                filterPopup.showWithAdapter(CommonUtils.getScreenWidth(TrainLessonActivity.this), CommonUtils.getScreenHeight(TrainLessonActivity.this), new SearchListAdapter(this, sortOptions), settingPopupView, item, filterBar, studyPeopleMaxView, "orderBy",true);
                break;
            case R.id.tv_filter:
                // Options and grid are rebuilt on each opening, then committed choices are
                // restored into the working map before the panel is shown.
                View settingPopupView1 = LayoutInflater.from(TrainLessonActivity.this).inflate(R.layout.pup_selectlist, null);
                initFilterOptions();
                initFilterGrid();
                if (savedFilters != null && savedFilters.size() > 0) {
                    for (String key : savedFilters.keySet()) {
                        selectedFilters.put(key, savedFilters.get(key));
                    }
                }

                filterPopup.showWithView(CommonUtils.getScreenWidth(TrainLessonActivity.this), CommonUtils.getScreenHeight(TrainLessonActivity.this), settingPopupView1, settingPopupView2, filterBar, filterView, "filter", true);
                break;
            case R.id.tv_lesson_category:
                loadCategories();
                break;
            case R.id.tv_ok:
                filterPopup.confirmSelection();
                break;
            case R.id.tv_reset:
                // Reset only clears the working choices and redraws the grid; the committed
                // filters stay until a new filter selection arrives.
                selectedFilters.clear();
                filterAdapter.notifyDataSetChanged();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    /**
     * Called at the start of every reload so a pull-to-refresh spinner never stays visible.
     */
    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Restarts from the first page with the current sort, category, filter and keyword.
     */
    private void reloadData() {
        stopRefreshing();
        pageNum = 1;
        loadLessons();
    }
    /**
     * Counts rows from the first fully visible to the last visible and compares them with header +
     * footer + totalCount; for example rows 0 to 11 give 12, and 30 lessons with one footer give
     * 31, so this returns true.
     */
    private boolean isListShort() {
        int visibleItemCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        int totalCount1 = adapter.getHeaderCount() + adapter.getFooterCount() + totalCount;
        return visibleItemCount != totalCount1;
    }

    /**
     * The page number is raised before the request; the failure handler lowers it again so the
     * same page is retried.
     */
    private void loadNextPage() {
        pageNum++;
        showLoadingFooter();
        loadLessons();
    }

    /**
     * Adapter positions include header rows, so the header count is subtracted to index into
     * lessons.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (DoubleClickGuard.isDoubleClick()){
            return;
        }
        OpenClassListBean.DataBean item = lessons.get(position - adapter.getHeaderCount());
        checkAndOpenCourse(item);
    }


    /**
     * The full-screen loader shows only when no lessons are shown yet, so loading further pages
     * keeps the current rows visible. Optional parameters are sent only when set; for example page
     * 2 with keyword "java" and free only sends pageNum=2, pageSize=10, name=java, orderBy,
     * platformId and freeConfig=0.
     */
    private void loadLessons() {
        if (lessons == null || lessons.size() == 0) {
            showLoading();
        }
        if (httpClient == null) {
            return;
        }
        RequestParams params = new RequestParams();
        if (!CommonUtils.isEmpty("")){
            params.put("orgId", "");
        }
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        if(keyword!=null && !keyword.isEmpty()){
            params.put("name",keyword);
        }
        if (categoryId > 0) {
            params.put("categoryIds", categoryId);
        }

        params.put("orderBy", orderBy);
        params.put("platformId", "13145854983311");
        if (enrollType != -1) {
            params.put("enrollType", enrollType);
        }
        if (freeConfig != -1) {
            params.put("freeConfig", freeConfig);
        }
        if (audition != -1) {
            params.put("audition", audition);
        }
        // Each request carries the current user's token in the u-token header.
        httpClient.addHeader("u-token",User.getInstance().getUserToken(this));
        httpClient.get(ApiUrls.getInstance().trainLessonListUrl(TrainLessonActivity.this), params, new ResponseHandler() {
            // A non-numeric total count or malformed JSON is caught and only printed, leaving the
            // previous list on screen.
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if(isFinishing() || isDestroyed()){
                    return ;
                }
                try {
                    String str = new String(response);
                    listContainer.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    lessonData = gson.fromJson(str, OpenClassListBean.class);
                    totalCount = Integer.parseInt(lessonData.getPage().getTotalCount());
                    List<OpenClassListBean.DataBean> data = lessonData.getData();
                    // An empty page shows the empty state and ends the paging; an empty first page
                    // also clears the lessons of the previous filter or keyword.
                    if (data == null || data.size() == 0) {
                        // finishLoading runs first so the scroll listener can fire again even when
                        // a page comes back empty.
                        finishLoading();
                        if (pageNum == 1) {
                            lessons = new ArrayList<>();
                            courseAdapter.updateData(lessons,keyword);
                            adapter.notifyDataSetChanged();
                        }
                        showEmptyState();
                        return;
                    }

                    // Hides the full-screen loader and resets the paging flag before the list is
                    // updated.
                    hideLoading();
                    finishLoading();
                    // 根据pageNum决定是添加还是替换数据
                    if (lessons != null) {
                        // With a keyword, the result line shows the keyword and totalCount; in
                        // both branches page 1 replaces the list with the response and later pages
                        // append to it.
                        if(keyword!=null && !keyword.isEmpty()){
                            resultText.setVisibility(View.VISIBLE);
                            updateResultText();
                            List<OpenClassListBean.DataBean> releaseLessons;
                            releaseLessons = new ArrayList<>();
                            for (int i = 0; i < data.size(); i++) {
                                if (data.get(i).getPublishState()==1){
                                    releaseLessons.add(data.get(i));
                                }
                            }
                            if (pageNum == 1) {
                                lessons = data;
                            } else {
                                lessons.addAll(data);
                            }
                        }else{
                            if (pageNum == 1) {
                                lessons = data;
                            } else {
                                lessons.addAll(data);
                            }
                            resultText.setVisibility(View.GONE);
                            // Without a keyword the result line is hidden and emptyView2 is
                            // removed from the wrapper adapter.
                            adapter.removeView(emptyView2);
                        }
                    }
                    updateList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed later page lowers pageNum so the next scroll asks for the same page again;
            // page 1 stays 1.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                if(isFinishing() || isDestroyed()){
                    return ;
                }
                try {
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    showLoadFailure();
                    finishLoading();

                } catch (Exception e1) {

                }
            }
        });

    }

    /**
     * The detail request decides whether to navigate: a course state of 1 only shows a toast, any
     * other state opens the description screen with the course and organization ids.
     */
    private void checkAndOpenCourse(OpenClassListBean.DataBean course) {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("courseId", course.getId());
        httpClient.addHeader("u-token",User.getInstance().getUserToken(this));
        final String httpUrl = ApiUrls.getInstance().trainLessonDetailUrl(this,course.getId());
        httpClient.get(httpUrl, new ResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if(isFinishing() || isDestroyed()){
                    return ;
                }
                try {
                    hideLoading();
                    String str = new String(response);
                    Gson gson1 = new Gson();
                    TrainLessonDetailBean lessonDetailBean = gson1.fromJson(str, TrainLessonDetailBean.class);
                    if (lessonDetailBean.getData().getCourse().getState() ==1){
                        CommonUtils.showToast(TrainLessonActivity.this,getString(R.string.suspend_classes_dialog_str));
                        return;
                    }
                    OpenCourseDescActivity.Companion.start(TrainLessonActivity.this, course.getId(),course.getOrgId());
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(TrainLessonActivity.this,"数据异常");
                }
            }

            // The error body is parsed for a server message; a null or non-JSON body falls into
            // the catch and shows the generic network toast.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                if(isFinishing() || isDestroyed()){
                    return ;
                }
                try {
                    hideLoading();
                    String str = new String(errorResponse);
                    Gson gson = new Gson();
                    BaseBean resData = gson.fromJson(str, BaseBean.class);
                    CommonUtils.showToast(TrainLessonActivity.this,resData.getMessage());
                } catch (Exception e2) {
                    CommonUtils.showToast(TrainLessonActivity.this, getString(R.string.net_abnormal));
                }
            }
        });
    }

    /**
     * The empty container doubles as the loading overlay, with the retry button hidden and a
     * waiting message shown.
     */
    private void showLoading() {
        retryButton.setVisibility(View.GONE);
        showEmptyContainer();
        if (emptyText != null) {
            emptyText.setText(R.string.wait_for_loading);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, 0,0,0);
        }
        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        // Returns without changes when the empty text view is missing.
        if (emptyText == null) return;

        hideEmptyContainer();
        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.GONE);
        }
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



    /**
     * Shows the retry button, whose click runs reloadData, along with the offline picture.
     */
    private void showLoadFailure() {
        if (emptyText != null) {
            retryButton.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.load_fail);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0,0);
        }
        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only the text and picture; showEmptyState makes the container visible.
     */
    private void showNoContentText() {
        if (emptyText != null) {
            emptyText.setText(getString(R.string.no_content_new));
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0,0);

        }
    }

    /**
     * Hands the current list and keyword to the course adapter and refreshes the wrapper so the
     * footer position is updated too.
     */
    private void updateList() {
        if (lessons != null) {
            hideEmptyContainer();
            courseAdapter.updateData(lessons,keyword);
            adapter.notifyDataSetChanged();
        } else {
            showEmptyContainer();
        }
    }

    /**
     * Keywords longer than 20 characters are cut to 20 plus "...", so a 25-character keyword shows
     * as 23 characters. The formatted line includes the keyword and totalCount, and the keyword's
     * first occurrence is colored; an empty keyword gives a zero-length span at index 0.
     */
    private void updateResultText() {
        String keyword2 ="";
        if (!CommonUtils.isEmpty(keyword)){
            if (keyword.length()>20){
                 keyword2 = keyword.substring(0,20)+"...";
            }else {
                keyword2 = keyword;
            }
        }
        String text = String.format(getString(R.string.train_lesson_search_result_1_s_2_s),keyword2, totalCount);

        int startIndex = text.indexOf(keyword2);

        SpannableString spannableString = new SpannableString(text);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_f24724));
        spannableString.setSpan(foregroundColorSpan, startIndex, startIndex + keyword2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        resultText.setText(spannableString);
    }

    /**
     * Used when a page comes back empty, so the no-content message covers the list area.
     */
    private void showEmptyState() {
        emptyContainer.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        showNoContentText();
        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.GONE);
        }
    }


    /**
     * The footer is visible only while isListShort returns true, otherwise it stays invisible but
     * keeps its space.
     */
    private void showLoadingFooter() {
        if (footerContainer != null) {
            if (isListShort()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.loading);
        }
        if (footerLoader != null) {
            footerLoader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the paging flag and hides the footer; called on success, empty and failure alike.
     */
    private void finishLoading() {
        loading = false;
        if (footerContainer != null) {
            footerContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Uses the same visibility rule as showLoadingFooter, but hides the spinner and shows the
     * no-more-data text.
     */
    private void showNoMoreData() {
        if (footerContainer != null) {
            if (isListShort()) {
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
}
