/*
 * Shows a paged list of training projects from a server. Users can narrow it by a category picked
 * in a three-level linkage popup, by enrollment and project-state choices in a filter popup, and
 * by a search keyword that comes back from the search screen. Every filter change goes through
 * resetAndLoad, which clears the list, sets page 1 and calls loadProjects. Scrolling to the bottom
 * calls loadMore, which raises pageNum and runs the same request. Each response is checked against
 * requestSeq, so only the newest request updates the list, footer and empty view. Tapping an item
 * first asks the server for the project's entrance state, then either shows a message or opens the
 * detail screen.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import app.callback.OnItemClickListener;
import app.callback.ResponseHandler;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.zalvodex.guorentong.myapplication.bean.OpenClassListBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectEntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.SelectiveCategory;
import com.zalvodex.guorentong.myapplication.bean.ThreeLevelLinkageBean;
import com.zalvodex.guorentong.myapplication.bean.TrainProjectListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.firstPage.SearchActivity;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;
import app.util.ResponseParser;

import app.util.text.TextUtilsKt;

import app.adapter4.SelectableAdapter;
import app.adapter4.ThreeLevelLinkagePopup;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * The activity is its own click, item-click, recycler and refresh listener, so all view taps meet
 * in one onClick switch keyed by view id.
 */
public class TrainProjectActivity extends BaseActivity
        implements
        View.OnClickListener,
        OnItemClickListener,
        RecyclerView.RecyclerListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Sent as pageSize with each list request; pageNum counts pages of this size.
     */
    public static final int PAGE_SIZE = 10;

    public LinearLayout titleBack;
    public TextView titleName;
    public TextView categoryText;
    public TextView filterText;

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public Button retryButton;
    public TextView emptyText;
    public ProgressBar emptyProgress;
    public RelativeLayout recycleLayout;
    public RelativeLayout emptyContainer;
    public LinearLayout filterLayout;

    public LinearLayoutManager layoutManager;
    public ThreeLevelLinkagePopup filterPopup;
    public TrainProjectIntermediary intermediary;
    public RecyclerViewHeaderFooterAdapter adapter;
    public View footerView;
    public TextView footerText;
    public ProgressBar footerProgress;
    public RelativeLayout footerContainer;
    public OpenClassListBean openClassListBean;
    public SelectiveCategory selectiveCategory;
    public List<SelectiveCategory.DataBean> categoryList;
    public ArrayList<Object> itemList;

    /**
     * 0 means no category, and loadProjects then leaves out the categoryId parameter. Set from the
     * category popup's selection.
     */
    public long categoryId = 0;
    /**
     * Stored from the chosen category bean together with categoryId.
     */
    public int level;
    /**
     * Items loaded so far. A page-1 response replaces the list object and later pages append to
     * it. onItemClick indexes into this list by adapter position.
     */
    public List<TrainProjectListBean.DataBean> projectList = new ArrayList<>();
    /**
     * Total reported by the server. The scroll listener compares it with projectList.size() to
     * decide whether another page exists.
     */
    public int totalCount;
    /**
     * Set to true just before loadMore and cleared only in hideFooterView, so repeated idle scroll
     * events cannot start a second page request while one is pending.
     */
    public boolean loadingMore = false;
    /**
     * One-based page index sent as pageNum. It is stepped back after a failed page above 1.
     */
    public int pageNum = 1;
    /**
     * Raised once per list request. Each callback captured its own value and returns if this has
     * moved on, so a slow response from an older filter cannot overwrite a newer one.
     */
    private int requestSeq = 0;

    public View filterView;
    public LinearLayout filterContent;
    public RadioGroup stateRadioGroup;
    public RadioButton goingRadio;
    public RadioButton noStartRadio;
    public RadioButton finishRadio;
    /**
     * -1 means "not filtered" for all three fields. enrollState is only ever 1 or -1, and it is
     * sent only when it is 1. enrollType 0 or 1 is sent as is. projectState is sent as the "state"
     * string.
     */
    public int enrollState = -1;
    public int projectState = -1;
    public int enrollType = -1;

    public ViewGroup popupContainer;

    public RelativeLayout topLayout;
    public TextView searchResultText;
    /**
     * Name filter. It comes from the "searchTitle" extra at creation, in onNewIntent and in the
     * search screen's result. An empty or null value sends no name parameter.
     */
    public String searchKeyword;
    public CheckBox freeEnrollCheck;
    public CheckBox chargeEnrollCheck;
    public RelativeLayout searchLayout;
    public TextView rightTopText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_train_project;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the first load so the first request already filters by name.
        searchKeyword = getIntent().getStringExtra("searchTitle");

        // The order matters. initAdapter adds the footer made by initFooterView, initListeners
        // needs the adapter, intermediary and layout manager, and resetAndLoad must come last
        // because it clears the intermediary.
        initView();
        initFilterPopup();
        initFooterView();
        initAdapter();
        initPopupViews();
        initListeners();
        resetAndLoad();
    }

    private void initView() {
        searchResultText = (TextView) findViewById(R.id.tv_result);
        searchLayout = (RelativeLayout) findViewById(R.id.save_layout);
        rightTopText = (TextView) findViewById(R.id.right_top_textview);

        // The search entry is shown at once. The result line stays hidden until a keyword search
        // returns data.
        searchLayout.setVisibility(View.VISIBLE);
        searchResultText.setVisibility(View.GONE);
        // The text is cleared so the top-right view shows only the search icon.
        rightTopText.setText(null);
        rightTopText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_big,0,0,0);

        topLayout = (RelativeLayout) findViewById(R.id.top_relative_login);
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        // Pushes the title bar down by the status bar height. The cast assumes the bar's parent is
        // a LinearLayout.
        topParams.setMargins(0, CommonUtils.getStatusBarHeight(this),0,0);
        topLayout.setLayoutParams(topParams);

        titleBack = (LinearLayout) findViewById(R.id.title_back);
        titleBack.setVisibility(View.VISIBLE);
        titleName = (TextView) findViewById(R.id.title_name);
        categoryText = (TextView) findViewById(R.id.tv_project_category);
        filterText = (TextView) findViewById(R.id.tv_filter);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_lesson);
        recyclerView = (RecyclerView) findViewById(R.id.rv_lesson);
        retryButton = (Button) findViewById(R.id.net_fresh);
        emptyText = (TextView) findViewById(R.id.empty_text);
        emptyProgress = (ProgressBar) findViewById(R.id.pb_empty_loader);
        recycleLayout = (RelativeLayout) findViewById(R.id.recycle_view_layoutid);
        emptyContainer = (RelativeLayout) findViewById(R.id.vg_empty_container);
        filterLayout = (LinearLayout) findViewById(R.id.ll_filter);

        titleName.setText(R.string.train_project);

        categoryText.setOnClickListener(this);
        filterText.setOnClickListener(this);
        titleBack.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
    }

    private void initFooterView() {
        // Inflated with no parent. It is attached through the adapter's footer support, and only
        // its container's visibility is toggled later.
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerText = footerView.findViewById(R.id.tv_foot_message);
        footerProgress = footerView.findViewById(R.id.pb_foot_loader);
        footerContainer = footerView.findViewById(R.id.footer_view);
    }

    private void initAdapter() {
        layoutManager = new LinearLayoutManager(this);
        // projectState is still -1 here, so the intermediary starts with the state string "-1".
        intermediary = new TrainProjectIntermediary(this, projectList, projectState + "");

        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }

        // The header/footer adapter wraps the intermediary. Footer and header counts are kept
        // apart from getContentItemCount, which the scroll and canLoadMore checks rely on.
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        if (adapter != null) {
            adapter.addFooterView(footerView);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }

        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    private void initFilterPopup() {
        (filterPopup = ThreeLevelLinkagePopup.create(this, new ThreeLevelLinkagePopup.SelectionCallback() {
            @Override
            public void onAdapterSelected(SelectableAdapter adapter, View view) {}

            @Override
            public void onValueSelected(Object value, String id) {
                System.out.println("======" + value + "=========" + id);
                if (id.equals("category")) {
                    ThreeLevelLinkageBean bean = (ThreeLevelLinkageBean) value;
                    // A bean whose id is 0 selects its parent instead. For example, id 0 with
                    // parentId 12 gives categoryId 12; otherwise the bean's own id is used.
                    if (bean.getId() == 0L) {
                        categoryId = bean.parentId;
                    } else {
                        categoryId = bean.id;
                    }
                    level = bean.level;
                    resetAndLoad();
                }
                if (id.equals("filter")) {
                    // 免费+收费: enrollState=1；仅免费: enrollType=0；仅收费: enrollType=1
                    if (freeEnrollCheck.isChecked() && chargeEnrollCheck.isChecked()) {
                        enrollState = 1;
                        enrollType = -1;
                    } else if (freeEnrollCheck.isChecked() && !chargeEnrollCheck.isChecked()) {
                        enrollState = -1;
                        enrollType = 0;
                    } else if (!freeEnrollCheck.isChecked() && chargeEnrollCheck.isChecked()) {
                        enrollState = -1;
                        enrollType = 1;
                    } else {
                        // With neither box checked, both fields reset to -1, so no enrollment
                        // parameter is sent.
                        enrollState = -1;
                        enrollType = -1;
                    }

                    // A cleared radio group has no checked id and falls to default, which turns
                    // the state filter off.
                    switch (stateRadioGroup.getCheckedRadioButtonId()) {
                        case R.id.rb_select_finish :
                            projectState = 0;     //已结束
                            break;
                        case R.id.rb_select_going :
                            projectState = 2;     //进行中
                            break;
                        case R.id.rb_select_no_start :
                            projectState = 1;     //未开始
                            break;
                        default:
                            projectState = -1;
                    }

                    // Called only after both the enrollment and state fields are set, so the new
                    // request carries both.
                    resetAndLoad();
                }
            }

            @Override
            public void onCleared() {
            }

            @Override
            public void onDismissed(String id, boolean dataChanged) {
            }
        }))
                .setHighlightColorRes(R.color.white);
        filterPopup.setDismissEnabled(true);
        filterPopup.setLevel1Key("name");
        filterPopup.setLevel2Key("code");

        filterPopup.setNormalTextColorRes(R.color.gray_353535);
        filterPopup.setSelectedTextColorRes(R.color.blue_4D83EF);
        filterPopup.setNormalColorRes(R.color.white);
    }

    private void initPopupViews() {
        // The container and filter view are inflated once and reused on every opening. Widget
        // state therefore lasts between openings until restoreFilterState overwrites it.
        popupContainer = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.pup_selectlist, null);
        filterView = LayoutInflater.from(this).inflate(R.layout.pup_project_filter, popupContainer, false);
        filterContent = (LinearLayout) filterView.findViewById(R.id.ll_content);
        freeEnrollCheck = (CheckBox) filterView.findViewById(R.id.cb_free_enroll);
        chargeEnrollCheck = (CheckBox) filterView.findViewById(R.id.cb_charge_enroll);
        stateRadioGroup = (RadioGroup) filterView.findViewById(R.id.rg_project_state);
        goingRadio = (RadioButton) filterView.findViewById(R.id.rb_select_going);
        noStartRadio = (RadioButton) filterView.findViewById(R.id.rb_select_no_start);
        finishRadio = (RadioButton) filterView.findViewById(R.id.rb_select_finish);
        TextView resetButton = (TextView) filterView.findViewById(R.id.tv_reset);
        TextView okButton = (TextView) filterView.findViewById(R.id.tv_ok);

        // Reset and OK in the popup are handled by this activity's onClick.
        resetButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    private void initListeners() {
        retryButton.setOnClickListener(this);
        recyclerView.setRecyclerListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Example with no header: 10 items loaded, totalCount 25. At idle with the last visible
        // position 9 >= 10 - 1, a page request starts. Once projectList.size() equals totalCount,
        // the "no more data" footer is shown instead.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // The footer is left out of this count, so reaching the last content row is
                // enough. The footer's own position also meets the >= test.
                int totalItemCount = adapter.getContentItemCount() + adapter.getHeaderCount();

                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem >= totalItemCount - 1
                        && !loadingMore
                        && totalCount > projectList.size()
                        && projectList.size() > 0) {
                    // Set before the request starts so the idle events that follow are ignored
                    // until hideFooterView clears it.
                    loadingMore = true;
                    loadMore();
                } else if(totalCount == projectList.size()) {
                    showNoMoreData();
                }
            }
        });
        intermediary.setItemClickListener(this);
        emptyText.setOnClickListener(this);
    }

    // ---- 数据加载 ----

    private void resetAndLoad() {
        // Clears both this list and the intermediary's data, stops the refresh spinner and starts
        // again from page 1.
        if (projectList != null) {
            projectList.clear();
        }
        intermediary.clearData();
        stopRefresh();
        pageNum = 1;
        loadProjects();
    }

    private void loadMore() {
        // Raised before the request. Both failure paths step it back when it is above 1.
        pageNum++;
        // Shows the footer with the loading text and spinner while the next page is fetched.
        updateFooter();
        loadProjects();
    }

    /**
     * True unless the number of visible rows equals totalCount plus header and footer rows.
     * Example: totalCount 3, no header, one footer gives 4; with rows 0 to 3 all shown, 4 equals 4
     * and the result is false, so the footer stays invisible.
     */
    private boolean canLoadMore() {
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        //view的个数
        int showItemCount = lastVisibleItem - firstVisibleItem + 1;
        //总条数加上头尾个数
        int currentTotalCount = totalCount + adapter.getHeaderCount() + adapter.getFooterCount();
        return showItemCount != currentTotalCount;
    }

    private void loadProjects() {
        // The full-screen loading state appears only when nothing is listed yet, so loading a
        // later page keeps the current items on screen.
        if (projectList == null || projectList.size() == 0) {
            showLoading();
        }
        if (httpClient == null) {
            return;
        }
        RequestParams params = new RequestParams();
        if (!CommonUtils.isEmpty("")) {
            params.put("orgId", "");
        }
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        params.put("platformId", "YOUR_PLATFORM_ID");
        // Each optional filter is added only when it differs from its "off" value (0 for
        // categoryId, -1 for the others), so a cleared filter sends no key at all.
        if (categoryId != 0) {
            params.put("categoryId", categoryId);
        }
        if (enrollState == 1) {
            params.put("enrollState", enrollState);
        }
        if (enrollType != -1) {
            params.put("enrollType", enrollType);
        }
        if (projectState != -1) {
            // The state is sent as a decimal string, for example "2".
            params.put("state", projectState+"");
        }
        if (searchKeyword != null && !searchKeyword.isEmpty()) {
            params.put("name", searchKeyword);
        }
        // Captured for both callbacks. Any later call to loadProjects makes this request stale.
        final int seq = ++requestSeq;
        // The user token is set on the shared client before each request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(ApiUrls.getInstance().trainProjectListUrl(this), params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Returns without touching views once the activity is finishing or destroyed.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // A newer list request has started since this one, so its result is dropped.
                if (seq != requestSeq) {
                    return;
                }
                try {
                    showLoadFailed();
                    // After a failed page the footer is hidden, loadingMore is cleared and the page
                    // number is stepped back, so scrolling can retry the same page number.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    hideFooterView();
                } catch (Exception e) {
                }
            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (seq != requestSeq) {
                    return;
                }
                try {
                    // Decoded with the platform default charset before parsing.
                    String rspStr = new String(responseBody);
                    TrainProjectListBean listBean = JsonUtils.fromJson(rspStr, TrainProjectListBean.class);
                    recycleLayout.setVisibility(View.VISIBLE);
                    // The server sends the total as a string. A value that does not parse throws
                    // into the catch below, so the list stays as it was.
                    totalCount = Integer.parseInt(listBean.getPage().getTotalCount());
                    List<TrainProjectListBean.DataBean> dataList = listBean.getData();
                    // An empty page returns before the list is changed. Only page 1 shows the
                    // empty view.
                    if (dataList == null || dataList.size() == 0) {
                        hideFooterView();
                        if (pageNum == 1) {
                            showEmpty();
                        }
                        return;
                    }
                    hideLoading();
                    hideFooterView();
                    if (projectList != null ) {
                        if ( pageNum == 1) {
                            // Page 1 replaces the list with the server's list, dropping earlier
                            // items, for example after pull-to-refresh. Later pages append to the
                            // current list.
                            projectList = dataList;
                        } else {
                            projectList.addAll(dataList);
                        }

                    }
                    // The result line is shown only for a keyword search that returned data; an
                    // empty result exits earlier and leaves it as it was.
                    if (searchKeyword != null && !searchKeyword.isEmpty()) {
                        searchResultText.setVisibility(View.VISIBLE);
                        updateSearchResult();
                    }
                    refreshProjects();


                } catch (Exception e) {
                    // A parse or format error is handled like a network failure: failure view,
                    // page stepped back, footer hidden and loadingMore cleared.
                    e.printStackTrace();
                    showLoadFailed();
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    hideFooterView();
                }
            }
        });
    }

    /**
     * An empty list makes the empty-state container visible. Otherwise the container is hidden,
     * the keyword, list and state string are passed to the intermediary, and the whole adapter is
     * redrawn.
     */
    private void refreshProjects() {

        if (projectList == null || projectList.size() == 0) {
            showContent();
        } else {
            hideEmptyContainer();
            intermediary.setKeyword(searchKeyword);
            intermediary.setData(projectList, projectState+"");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears only the widgets. The filter fields change only when the "filter" selection reaches
     * onValueSelected.
     */
    private void resetFilters() {
        freeEnrollCheck.setChecked(false);
        chargeEnrollCheck.setChecked(false);
        stateRadioGroup.clearCheck();
    }

    // ---- Helper methods ----

    private void updateSearchResult() {
        // With no keyword there is nothing to highlight, so the line is left unchanged.
        if (TextUtils.isEmpty(searchKeyword)) {
            return;
        }

        // The keyword is passed through truncateWithEllipsis with a limit of 20 before it goes
        // into the formatted string.
        String userInputContent = TextUtilsKt.truncateWithEllipsis(searchKeyword, 20);
        String resultStr = String.format(this.getString(R.string.train_lesson_search_result_1_s_2_s), userInputContent, totalCount);
        // Finds the first place the shown keyword appears in the formatted text and colours that
        // span only.
        int start = resultStr.indexOf(userInputContent);
        SpannableString spannable = new SpannableString(resultStr);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f24724)),
                start, start + userInputContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        searchResultText.setText(spannable);
    }

    /**
     * Rebuilds the popup widgets from the saved fields, dropping any unconfirmed changes made
     * since the last OK. For example, enrollState 1 checks both boxes, and enrollType 1 checks
     * only the charge box.
     */
    private void restoreFilterState() {
        freeEnrollCheck.setChecked(false);
        chargeEnrollCheck.setChecked(false);
        stateRadioGroup.clearCheck();

        if (enrollState == 1) {
            freeEnrollCheck.setChecked(true);
            chargeEnrollCheck.setChecked(true);
        } else {
            if (enrollType == 0) {
                freeEnrollCheck.setChecked(true);
                chargeEnrollCheck.setChecked(false);
            } else if (enrollType == 1) {
                freeEnrollCheck.setChecked(false);
                chargeEnrollCheck.setChecked(true);
            } else {
                freeEnrollCheck.setChecked(false);
                chargeEnrollCheck.setChecked(false);
            }
        }

        // The reverse of the mapping in onValueSelected: 0 is finished, 1 is not started, 2 is
        // going, and anything else clears the group.
        switch (projectState) {
            case 0:
                stateRadioGroup.check(R.id.rb_select_finish);
                break;
            case 1:
                stateRadioGroup.check(R.id.rb_select_no_start);
                break;
            case 2:
                stateRadioGroup.check(R.id.rb_select_going);
                break;
            default:
                stateRadioGroup.clearCheck();
                break;
        }
    }

    private void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * The footer is shown only when canLoadMore finds rows beyond the screen. It always gets the
     * loading text and spinner.
     */
    private void updateFooter() {
        if (footerContainer != null) {
            if (canLoadMore()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerText != null) {
            footerText.setText(R.string.loading);
        }
        if (footerProgress != null) {
            footerProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also clears loadingMore, so every path that ends a page request through here turns scroll
     * loading back on.
     */
    private void hideFooterView() {
        loadingMore = false;
        if (footerContainer != null) {
            footerContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Uses the same visibility rule as updateFooter but hides the spinner and shows the
     * no-more-data text.
     */
    private void showNoMoreData() {
        if (footerContainer != null) {
            if (canLoadMore()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerProgress != null) {
            footerProgress.setVisibility(View.GONE);
        }
        if (footerText != null) {
            footerText.setText(R.string.no_more_data);
        }
    }

    /**
     * Hides retry, makes the empty-state container visible and shows the waiting text with a
     * spinner and no icon.
     */
    private void showLoading() {
        retryButton.setVisibility(View.GONE);
        showContent();
        if (emptyText != null) {
            emptyText.setText(R.string.wait_for_loading);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (emptyProgress != null) {
            emptyProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows retry and the failure text and icon. It does not change the container's visibility, so
     * this is seen only when the container is already visible, as after showLoading on an empty
     * list.
     */
    private void showLoadFailed() {
        if(emptyText != null){
            retryButton.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.load_fail);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if(emptyProgress != null){
            emptyProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Used only for an empty first page. It shows the container and text with the no-content icon
     * and hides the spinner.
     */
    private void showEmpty() {
        emptyContainer.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        showEmptyText();
        if (emptyProgress != null) {
            emptyProgress.setVisibility(View.GONE);
        }
    }

    private void showEmptyText() {
        if (emptyText != null) {
            emptyText.setText(getString(R.string.no_content_new));
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    /**
     * Makes the empty-state container visible. Both showLoading and refreshProjects on an empty
     * list rely on this.
     */
    private void showContent() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early when emptyText was not found. Otherwise it hides the container and spinner.
     */
    private void hideLoading() {
        if (emptyText == null) {
            return;
        }
        hideEmptyContainer();
        if (emptyProgress != null) {
            emptyProgress.setVisibility(View.GONE);
        }
    }

    // ---- Event handlers ----

    private void openProjectDetail(TrainProjectListBean.DataBean dataBean) {
        // Covers the list with the loading state while the entrance check runs. Both callbacks
        // call hideLoading when they handle the response.
        showLoading();
        final String id = dataBean.getId();
        RequestParams params = new RequestParams();
        params.put("platformId", "YOUR_PLATFORM_ID");
        params.put("projectId", id);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        // The project id is formatted into the URL template, and the GET is made without a params
        // object.
        String url = String.format(ApiUrls.getInstance().projectEnrollIndexHandleUrl(this), id + "");
        httpClient.get(url, new ResponseHandler() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    hideLoading();
                    String rspStr = new String(responseBody);
                    recycleLayout.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    ProjectEntranceStateBean entranceStateBean = gson.fromJson(rspStr, ProjectEntranceStateBean.class);
                    // With no data in the response, the loading state is already hidden and
                    // nothing opens.
                    if (entranceStateBean.getData() == null) {
                        return;
                    }
                    // Types 6 and 7 show a message and stay on this screen. Any other type opens
                    // the detail screen with the project id as "openProjectId".
                    switch (entranceStateBean.getData().getType()) {
                        case 6:
                            CommonUtils.showToast(TrainProjectActivity.this, getString(R.string.item_delete));
                            break;
                        case 7:
                            CommonUtils.showToast(TrainProjectActivity.this, getString(R.string.project_under_carriage));
                            break;
                        default:
                            Intent intent = new Intent(TrainProjectActivity.this, ProjectDetailH5Activity.class);
                            intent.putExtra("openProjectId", dataBean.getId());
                            startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    hideLoading();
                    // Uses the error message parsed from the response body when there is one, else
                    // the generic failure text. A null or empty message shows no toast.
                    String rspStr = responseBody != null ? new String(responseBody) : null;
                    String errMsg = rspStr != null ? ResponseParser.parseErrorMessage(rspStr) : getString(R.string.load_fail);
                    if (errMsg != null && !errMsg.isEmpty()) {
                        CommonUtils.showToast(TrainProjectActivity.this, errMsg);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Categories are fetched on every tap of the category label. The popup is built from the fresh
     * response each time.
     */
    private void loadCategories() {

        RequestParams params = new RequestParams();
        params.put("platformId", "YOUR_PLATFORM_ID");
        params.put("type", 5);
        httpClient.get(ApiUrls.getInstance().teacherCategoryUrl(this), params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    CommonUtils.showToast(TrainProjectActivity.this, "网络异常");
                } catch (Exception e) {
                }
            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isDestroyed() || isFinishing()){
                    return;
                }
                try {
                    String rspStr = new String(responseBody);
                    Gson gson = new Gson();
                    selectiveCategory = gson.fromJson(rspStr, SelectiveCategory.class);
                    categoryList = selectiveCategory.getData();

                    if (isFinishing() || isDestroyed()){
                        return;
                    }

                    if (categoryList != null && categoryList.size() > 0) {

                        List<ThreeLevelLinkageBean> levelLinkageBeans = new ArrayList<>();
                        for (int i = 0; i < categoryList.size(); i++) {
                            SelectiveCategory.DataBean dataBean = categoryList.get(i);
                            ThreeLevelLinkageBean linkageBean = new ThreeLevelLinkageBean();
                            // Ids arrive as strings and are parsed to long. A value that does not
                            // parse throws into the catch below, and no popup is shown. A null
                            // parentId leaves the bean's default.
                            linkageBean.id = Long.parseLong(dataBean.getId());
                            linkageBean.name = dataBean.getName();

                            if (dataBean.getParentId() != null) {
                                linkageBean.parentId = Long.parseLong(dataBean.getParentId());
                            }
                            levelLinkageBeans.add(linkageBean);
                        }
                        if (levelLinkageBeans.size() > 0) {
                            // A new container and row view are inflated for each showing of the
                            // category popup.
                            View popupContainer = LayoutInflater.from(TrainProjectActivity.this)
                                    .inflate(R.layout.pup_selectlist, null);
                            View dataView = LayoutInflater.from(TrainProjectActivity.this).inflate(R.layout.search_param_item, null);

                            // The "category" tag comes back as the id in onValueSelected and
                            // selects the category branch there.
                            filterPopup.showWithList(
                                    CommonUtils.getScreenWidth(TrainProjectActivity.this),
                                    CommonUtils.getScreenHeight(TrainProjectActivity.this),
                                    levelLinkageBeans,
                                    popupContainer,
                                    dataView,
                                    filterLayout,
                                    categoryText, "category"
                                    , true);
                        }

                    } else {
                        // An empty or missing category list shows a message instead of the popup.
                        CommonUtils.showToast(TrainProjectActivity.this, getString(R.string.item_category_empty));
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Dropped before the superclass teardown. The filter-tap branch checks it for null.
        filterPopup = null;
        super.onDestroy();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_filter:
                if (filterPopup != null) {
                    // Syncs the widgets with the saved filters before the popup appears.
                    restoreFilterState();
                    filterPopup.showWithView(
                            CommonUtils.getScreenWidth(TrainProjectActivity.this),
                            CommonUtils.getScreenHeight(TrainProjectActivity.this),
                            popupContainer,
                            filterView,
                            filterLayout,
                            filterText, "filter"
                            , true);
                }
                break;
            case R.id.tv_reset:
                resetFilters();
                break;
            case R.id.tv_ok:
                // OK hands the choice to the popup. The fields update when it reports the "filter"
                // selection back through onValueSelected.
                filterPopup.confirmSelection();
                break;
            case R.id.tv_project_category:
                loadCategories();
                break;
            case R.id.net_fresh:
                // Retry restarts from page 1 with the current filters.
                resetAndLoad();
                break;
            case R.id.save_layout:
                Intent i = new Intent(TrainProjectActivity.this, SearchActivity.class);
                // fromTag is 72 with no current keyword and 73 with one. The chosen keyword comes
                // back through onActivityResult under request code 74.
                if (CommonUtils.isEmpty(searchKeyword)){
                    i.putExtra("fromTag", 72);
                }else{
                    i.putExtra("fromTag", 73);
                }
                startActivityForResult(i, 74);
                break;
            default:
                break;
        }
        // Every click, including ids not handled above, is passed to the click tracker after it
        // has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onRefresh() {
        // The spinner stops at once. The list is not cleared; the page-1 response replaces it when
        // it arrives.
        stopRefresh();
        pageNum = 1;
        loadProjects();
    }

    @Override
    public void onItemClick(View view, int position) {
        // A second tap within the guard's window is ignored, so the detail check does not run
        // twice.
        if (DoubleClickGuard.isDoubleClick()){
            return;
        }
        // The adapter position is used directly as the index into projectList.
        openProjectDetail(projectList.get(position));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only stores the new keyword. It takes effect on the next load.
        searchKeyword = intent.getStringExtra("searchTitle");
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request code 74 applies the returned keyword and reloads from
        // page 1. Other results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 74:
                    searchKeyword = data.getStringExtra("searchTitle");
                    resetAndLoad();
                    break;
                default:
                    break;
            }
        }
    }
}
