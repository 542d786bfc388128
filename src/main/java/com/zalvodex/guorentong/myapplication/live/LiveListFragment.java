/*
 * Shows a paged list of live courses with pull-to-refresh, loading more on scroll, and a popup
 * that filters by progress state. onActivityCreated wires the views, filter options, popup, list
 * footer, adapter and listeners, and onStart then loads page 1 through reload. requestCourses
 * builds the query from pageNum, PAGE_SIZE, range and progressState and sends a GET with the user
 * token. Its success handler replaces or extends courses, then passes the list to
 * courseIntermediary and refreshes the adapter. The shared fields pageNum, loading, totalCount and
 * courses tie the scroll listener, footer and callbacks together, and each callback checks its
 * page against the current pageNum.
 */
package com.zalvodex.guorentong.myapplication.live;

import app.callback.OnItemClickListener;
import app.callback.ResponseHandler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseLoadingFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.LiveCourse;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.live.intermediary.LiveCourseIntermediary;
import com.zalvodex.guorentong.myapplication.project.live.ProjectLiveDetailH5Activity2;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.adapter4.SearchListAdapter;
import app.adapter4.SelectableAdapter;
import app.adapter4.ThreeLevelLinkagePopup;
import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.EventBusUtils;
import app.util.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 直播
 */
public class LiveListFragment extends BaseLoadingFragment implements RecyclerView.RecyclerListener, OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{

    /**
     * Sent as pageSize, so each request asks for up to 10 courses.
     */
    public static final int PAGE_SIZE = 10;
    public ViewGroup popupView;
    public View filterView;
    public TextView stateTitle;
    public RadioGroup projectStateGroup;
    public RadioButton goingRadio;
    public RadioButton noStartRadio;
    public RadioButton finishRadio;
    public View footerView;
    public ProgressBar footerProgress;
    public TextView footerMessage;
    public RelativeLayout footerLayout;
    public ThreeLevelLinkagePopup filterPopup;
    public List<LiveCourse> courses = new ArrayList<>();
    public LiveCourseIntermediary courseIntermediary;
    public RecyclerViewHeaderFooterAdapter adapter;
    /**
     * 标识是否正在加载下一页
     */
    public boolean loading = false;
    /**
     * Total reported by the latest successful response; the scroll listener compares it with
     * courses.size() to decide whether more pages exist.
     */
    public int totalCount;
    /**
     * Sent unchanged with every request; nothing in this file assigns another value.
     */
    public String range = "1";
    /**
     * Default "-1" equals the code of the "all" filter option; the popup replaces it with the
     * chosen option's code, and "4" selects the untagged parser on success.
     */
    public String progressState = "-1";
    /**
     * One-based page counter: reset to 1 by reload and onRefresh, raised by loadNextPage, and
     * lowered again when a later page fails.
     */
    public int pageNum = 1;
    public LinearLayout filterContentLayout;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public RelativeLayout listContainer;
    public TextView filterText;
    public TextView categoryText;
    public LinearLayout filterLayout;
    public FrameLayout listFrame;
    public ArrayList<SearchListBean> filterItems;
    public ArrayList<SearchListBean> orderItems;

    /**
     * Restarts the list from page 1; used by onStart, the network-retry button, the network-error
     * view and a filter choice.
     */
    private void reload() {
        hideRefreshing();
        pageNum = 1;
        requestCourses();
    }

    private void bindListeners() {
        recyclerView.setRecyclerListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Paging fires only when scrolling stops, the last visible position reaches the last
        // content row, no load is running, the list is not empty, and the server total exceeds
        // what is loaded. Footer rows are left out of itemCount. Example: totalCount 25, 20
        // courses, no header: itemCount is 20, so lastPosition 19 or 20 passes, and page 2 becomes
        // page 3.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = adapter.getContentItemCount() + adapter.getHeaderCount();
                boolean flag = newState == RecyclerView.SCROLL_STATE_IDLE && lastPosition >= itemCount - 1 && !loading &&
                        totalCount > courses.size() && courses.size() > 0;
                if (flag) {
                    loading = true;
                    loadNextPage();
                } else if (totalCount == courses.size()) {
                    showFooterEnd();
                }
            }
        });
        courseIntermediary.setItemClickListener(this);
    }

    /**
     * Compares the span of visible rows, from the first fully visible to the last visible, with
     * the row count of the whole data set (totalCount plus headers and footers). It is false only
     * when that span equals the whole list. Example: totalCount 3 with one footer gives 4, so rows
     * 0 to 3 on screen return false and the footer stays hidden.
     */
    private boolean canLoadMore(){
        return layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1 != totalCount + adapter.getHeaderCount() + adapter.getFooterCount();
    }

    private void clearFilterCheck() {
        projectStateGroup.clearCheck();
    }

    /**
     * Page 1 swaps in a new list object, so the list is handed to the intermediary again each time
     * before the full adapter refresh.
     */
    private void updateCourseList() {
        if (courses != null) {
            courseIntermediary.setCourses(courses);
            adapter.notifyDataSetChanged();
        } else {
            showEmpty();
        }
    }

    /**
     * pageNum is raised before the request so requestCourses asks for the next page; the failure
     * handler undoes this.
     */
    private void loadNextPage() {
        pageNum++;
        showFooterLoading();
        requestCourses();
    }

    private void hideRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Clearing loading here lets the scroll listener trigger again; every completion path of a
     * page request calls this.
     */
    private void hideFooter() {
        loading = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void requestCourses() {
        // The full loading view covers only an empty list; later pages show the footer spinner
        // instead.
        if (courses == null || courses.size() == 0) {
            showLoadingView();
        }
        if (pageNum == 1){
            EventBusUtils.postEvent(new EventMessage<>(43));
        }
        RequestParams params = new RequestParams();
        if (!CommonUtils.isEmpty("")) {
            params.put("orgId", "");
        }
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        params.put("range", range);
        // progressState is left out of the query when it is null or empty.
        if (progressState != null && !progressState.isEmpty()) {
            params.put("progressState", progressState);
        }
        params.put("platformId", "YOUR_PLATFORM_ID");
        // With no client or no user token, the method returns without a request. No callback runs,
        // so the loading view and the loading flag are cleared here.
        if (httpClient == null) {
            hideLoadingView();
            hideFooter();
            return;
        }

        if (CommonUtils.isEmpty(User.getInstance().getUserToken(getActivity()))) {
            hideLoadingView();
            hideFooter();
            return;
        }
        // Captured so the callbacks can tell whether pageNum moved meanwhile, for example when a
        // refresh resets it to 1 while page 3 is in flight.
        final int requestedPage = pageNum;
        // addHeader is called on the shared client, so the token header also stays on later
        // requests made with it.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        httpClient.get(ApiUrls.getInstance().liveList2Url(getActivity()), params, new ResponseHandler() {
            @Override
            public void handleFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                // A response arriving after the fragment is detached is ignored, since its views
                // may no longer be usable.
                if (!isAdded()) return;
                // Only a later page that is still current is rolled back. Example: page 3 fails
                // while pageNum is 3, so it becomes 2 and the next scroll asks for page 3 again.
                // Page 1 is never lowered.
                if (requestedPage > 1 && requestedPage == pageNum) {
                    pageNum--;
                }
                // Exceptions thrown while updating the error view and footer are caught and
                // ignored.
                try {
                    showNetworkError();
                    hideFooter();
                } catch (Exception e) {
                }
            }

            @Override
            public void handleSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isAdded()) return;
                // A response for a page other than the current one is dropped. Example: page 2
                // returns after a refresh reset pageNum to 1.
                if (requestedPage != pageNum) return;
                try {
                    hideLoadingView();
                    String response = new String(responseBody);
                    listContainer.setVisibility(View.VISIBLE);
                    // totalCount is updated before the empty check, so the scroll listener sees
                    // the new total even when no items come back.
                    totalCount = ResponseParser.parseTotalCount(response);
                    List<LiveCourse> CoursesTemp;
                    // Progress state "4" uses the plain parser; every other state is passed to the
                    // tagged parser.
                    if (progressState.equals("4")){
                        CoursesTemp = ResponseParser.parseLiveCourses(response);
                    }else{
                        CoursesTemp = ResponseParser.parseLiveCoursesWithTag(response, progressState);
                    }
                    hideRefreshing();
                    // An empty first page clears courses and shows the empty view. An empty later
                    // page keeps the list.
                    if (CoursesTemp == null || CoursesTemp.size() == 0) {
                        hideFooter();
                        if (requestedPage == 1) {
                            courses = new ArrayList<>();
                            updateCourseList();
                            showEmpty();
                        }
                        return;
                    }
                    hideFooter();
                    if (courses != null) {
                        // Page 1 replaces the list; later pages append. Example: 10 loaded plus a
                        // page-2 result of 10 gives 20 courses.
                        if (requestedPage == 1) {
                            courses = CoursesTemp;
                        } else {
                            courses.addAll(CoursesTemp);
                        }
                    }
                    updateCourseList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The footer is shown only while canLoadMore is true, that is when the list does not fit fully
     * on screen. It shows the loading text and spinner.
     */
    private void showFooterLoading() {
        if (footerLayout != null) {
            if (canLoadMore()) {
                footerLayout.setVisibility(View.VISIBLE);
            }else{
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
     * Uses the same visibility rule as showFooterLoading, but hides the spinner and shows the
     * no-more-data text.
     */
    private void showFooterEnd() {
        if (footerLayout != null) {
            if (canLoadMore()) {
                footerLayout.setVisibility(View.VISIBLE);
            }else{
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
     * Retrying from the network-error view restarts at page 1.
     */
    @Override
    public void onNetRefreshClick(View view) {
        super.onNetRefreshClick(view);
        reload();
    }

    /**
     * Only onValueSelected acts. For the "orderBy" key, which onClick passes when opening the
     * popup from the filter text, it turns the chosen bean's code into progressState and reloads.
     * Example: choosing the option with code "1" sets progressState to "1".
     */
    private void initFilterPopup(){
        filterPopup = ThreeLevelLinkagePopup.create(getActivity(), new ThreeLevelLinkagePopup.SelectionCallback() {
            @Override
            public void onValueSelected(Object selectedValue, String responseKey) {
                System.out.println("======"+selectedValue+"========="+responseKey);
                if (responseKey.equals("orderBy")){
                   progressState = "" +  ((SearchListBean)selectedValue).code;
                   reload();
                }
            }

            @Override
            public void onCleared() {

            }

            @Override
            public void onAdapterSelected(SelectableAdapter adapter, View view) {

            }

            @Override
            public void onDismissed(String responseKey, boolean isDismissedByUser) {

            }
        });
        filterPopup.setHighlightColorRes(R.color.white) ;
        filterPopup.setDismissEnabled(true);
        // Key names match the name and code fields filled on the option beans.
        filterPopup.setLevel1Key("name");
        filterPopup.setLevel2Key("code");
        filterPopup.setNormalTextColorRes(R.color.gray_353535);
        filterPopup.setSelectedTextColorRes(R.color.blue_4D83EF);
        filterPopup.setNormalColorRes(R.color.white);
    }

    /**
     * Builds the four progress-state options in popup order; the first has code "-1", the same as
     * the default progressState.
     */
    private void initFilterOptions(){
        filterItems = new ArrayList<>();

        SearchListBean bean0 = new SearchListBean();
        bean0.name = getString(R.string.all);// 全部
        bean0.code = "-1";

        SearchListBean bean1 = new SearchListBean();
        bean1.name = getString(R.string.going);// 进行中
        bean1.code = "1";

        SearchListBean bean2 = new SearchListBean();
        bean2.name = getString(R.string.no_start);// 未开始
        bean2.code = "0";

        SearchListBean bean3 = new SearchListBean();
        bean3.name = getString(R.string.finish);//已结束
        bean3.code = "2";

        filterItems.add(bean0);
        filterItems.add(bean1);
        filterItems.add(bean2);
        filterItems.add(bean3);
    }

    /**
     * Order matters: views must exist before the loading views attach to listFrame, the footer
     * must be inflated before initRecycler adds it, and the adapter and intermediary must exist
     * before bindListeners sets listeners on them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        settingTopLayout.setVisibility(View.GONE);

        initViews();

        addLoadingViewsTo(listFrame);

        initFilterOptions();
        initFilterPopup();
        initFooter();
        initRecycler();
        bindListeners();
    }

    /**
     * Builds the state filter panel and checks the radio button that matches progressState through
     * an intermediate index: "1" maps to going, "2" to no start, "3" to finish, and any other
     * value clears the group.
     */
    private void initFilterView() {
        popupView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.pup_selectlist, null);
        filterView = LayoutInflater.from(getActivity()).inflate(R.layout.pup_live_filter, popupView, false);
        filterContentLayout = (LinearLayout) filterView.findViewById(R.id.ll_content);
        projectStateGroup = (RadioGroup) filterView.findViewById(R.id.rg_project_state);
        goingRadio = (RadioButton) filterView.findViewById(R.id.rb_select_going);
        noStartRadio = (RadioButton) filterView.findViewById(R.id.rb_select_no_start);
        finishRadio = (RadioButton) filterView.findViewById(R.id.rb_select_finish);
        stateTitle = (TextView) filterView.findViewById(R.id.tv_project_state_title);
        TextView resetView = (TextView) filterView.findViewById(R.id.tv_reset);
        TextView okView = (TextView) filterView.findViewById(R.id.tv_ok);
        stateTitle.setText(R.string.content_include);
        int selectedCategory = 0;
        // A null progressState leaves the radio group unchanged.
        if (progressState != null) {
            switch (progressState) {
                case "1":
                    selectedCategory = 1;
                    break;
                case "2":
                    selectedCategory = 0;
                    break;
                case "3":
                    selectedCategory = 2;
                    break;
                default:
                    selectedCategory = -1;
                    break;
            }
            switch (selectedCategory) {
                case 0:
                    projectStateGroup.check(R.id.rb_select_no_start);
                    break;
                case 1:
                    projectStateGroup.check(R.id.rb_select_going);
                    break;
                case 2:
                    projectStateGroup.check(R.id.rb_select_finish);
                    break;
                default:
                    projectStateGroup.clearCheck();
            }
        }
        resetView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    /**
     * 初始化FooterView
     */
    private void initFooter() {

        // Inflated without a parent; initRecycler attaches it as the adapter footer.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        footerMessage = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.footer_view);
    }

    /**
     * Builds two options with codes "0" and "1".
     */
    private void initOrderOptions() {
        orderItems = new ArrayList<>();

        SearchListBean bean1 = new SearchListBean();
        bean1.setName(getString(R.string.all_live));// 全部
        bean1.setCode("0");

        SearchListBean bean2 = new SearchListBean();
        bean2.setName(getString(R.string.my_live));// 我的直播
        bean2.setCode("1");

        orderItems.add(bean1);
        orderItems.add(bean2);
    }

    /**
     * 初始化Recycler.
     */
    private void initRecycler() {

        layoutManager = new LinearLayoutManager(getActivity());
        // The intermediary starts with the current courses list; updateCourseList later hands it
        // replacements through setCourses.
        courseIntermediary = new LiveCourseIntermediary(getActivity(), courses);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, courseIntermediary);
        if (adapter != null) {
            // Registered as an adapter footer, so getFooterCount includes it in canLoadMore's row
            // total.
            adapter.addFooterView(footerView);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }

    }

    /**
     * 初始化控件
     */
    private void initViews(){

        // Views come from the base class's rootView; clicks on the filter text open the popup.
        listFrame = (FrameLayout) rootView.findViewById(R.id.fl_list);
        categoryText = (TextView) rootView.findViewById(R.id.tv_live_category);
        filterText = (TextView) rootView.findViewById(R.id.tv_filter);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_lesson);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_lesson);
        listContainer = (RelativeLayout) rootView.findViewById(R.id.recycle_view_layoutid);
        filterLayout =(LinearLayout) rootView.findViewById(R.id.ll_filter);
        filterText.setText("全部");

        filterText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The filter text opens the popup at full screen size with filterItems, anchored to
        // filterLayout and filterText, under the "orderBy" key the popup callback checks. Reset
        // clears the radio group, and OK confirms the popup selection.
        switch (view.getId()) {
            case R.id.net_fresh:
                reload();
                break;
            case R.id.tv_filter:
                View popupViewDialog = LayoutInflater.from(getActivity()).inflate(R.layout.pup_selectlist, null);
                View viewDialog = LayoutInflater.from(getActivity()).inflate(R.layout.search_param_item, null);
                filterPopup.showWithAdapter(
                        CommonUtils.getScreenWidth(getActivity()),
                        CommonUtils.getScreenHeight(getActivity()),
                        new SearchListAdapter(getActivity(), filterItems),
                        popupViewDialog, viewDialog, filterLayout, filterText, "orderBy", true);
                break;
            case R.id.tv_reset:
                clearFilterCheck();
                break;
            case R.id.tv_ok:
                filterPopup.confirmSelection();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Flags are set before calling the base onCreateView, which builds the view.
        setSkipStatusBarPadding(true);
        setSkipLoadingViews(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onItemClick(View view, int position) {
        // DoubleClickGuard drops rapid repeat taps.
        if (DoubleClickGuard.isDoubleClick()) {
            return;
        }
        // Adapter positions count header rows. Example: one header and position 3 gives courses
        // index 2.
        int realPosition = position - adapter.getHeaderCount();
        LiveCourse course = courses.get(realPosition);
        ProjectLiveDetailH5Activity2.Launcher.startActivity(getActivity(), "" + course.getId(), null, null, course.getLogoPath(), course.getName(), course.getOrgName(), 57);
    }

    /**
     * Works like reload: the pull spinner is hidden at once rather than when the response arrives.
     */
    @Override
    public void onRefresh() {
        hideRefreshing();
        pageNum = 1;
        requestCourses();
    }

    /**
     * Runs on every start, so returning to the fragment fetches page 1 again.
     */
    @Override
    public void onStart() {
        super.onStart();
        reload();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // When hidden, any pending popup selection is confirmed and the loading indicator is
        // dismissed; when shown, the shared studyType is set and the event is posted.
        if (!visible) {
            if (filterPopup != null) {
                filterPopup.confirmSelection();
            }
            dismissLoading();
        }
        if (visible) {
            StudyFragment parentFragment = (StudyFragment) LiveListFragment.this.getParentFragment();
            StudyFragment.studyType = 74;
            EventBusUtils.postEvent(new EventMessage<>(43));
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_live_list;
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.fragment_live_list_header;
    }

    /**
     * Recycled holders need no cleanup here.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    }


}
