/*
 * Shows the user's studios as a paged list loaded from the server, with a two-option filter popup,
 * pull-to-refresh and load-on-scroll paging. Every load goes through requestPage, which sends
 * pageNum, PAGE_SIZE and checkStuState. A requestType code picks the behaviour: 7 (first show,
 * filter change, retry) shows the full loading mask, 8 (pull refresh) posts event 43, and 9 (next
 * page) appends instead of replacing. On success the list is handed to MyStudioIntermediary after
 * a 500 ms delay. A tapped item is either verified and then opened as a detail page, or opened as
 * an external link.
 */
package com.zalvodex.guorentong.myapplication.studio;

import app.callback.OnItemClickListener;
import app.callback.ResponseHandler;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.MyStudioListBean;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.CommonUtils;
import app.util.ApiUrls;
import app.util.EventBusUtils;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;

import app.adapter4.SearchListAdapter;
import app.adapter4.SelectableAdapter;
import app.adapter4.ThreeLevelLinkagePopup;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 我的社区/学校
 */
public class MyStudioListFragment extends BaseLoadingFragment
        implements View.OnClickListener, OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(cn.jzvd.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_live_category)
    TextView tvLiveCategory;
    @BindView(R.id.rl_filter)
    RelativeLayout rlFilter;
    @BindView(R.id.rv_lesson)
    RecyclerView rvLesson;
    @BindView(R.id.srl_lesson)
    SwipeRefreshLayout srlLesson;
    @BindView(R.id.recycle_view_layoutid)
    RelativeLayout recycleViewLayoutid;
    @BindView(R.id.fl_studio)
    FrameLayout flStudio;
    /**
     * Created in initFilterPopup and set to null in onDestroyView, which is why
     * onVisibilityChanged checks it for null.
     */
    private ThreeLevelLinkagePopup filterPopup;
    private String[] filterTitles;
    /**
     * The two filter options, built in initFilterItems and handed to the popup adapter on each
     * filter click.
     */
    private ArrayList<SearchListBean> filterItems;


    // 筛选条件，作为 checkStuState 请求参数
    private int checkStuState = 2;
    /**
     * Replaced by the parsed server list on type 7 and 8 loads and appended to on next-page loads,
     * so the reference can change; the intermediary only sees it through setData in
     * updateListDelayed.
     */
    private List<MyStudioListBean.DataBean> dataList = new ArrayList<>();
    public static final int PAGE_SIZE = 10;
    private LinearLayoutManager layoutManager;
    // 当前页
    private int pageNum = 1;
    // 总数
    private int totalCount;
    // 是否正在加载
    private boolean loadingMore = false;

    private View footerView;
    private TextView footerMessage;
    private ProgressBar footerProgress;
    private RelativeLayout footerLayout;
    private RecyclerViewHeaderFooterAdapter adapter;
    private MyStudioIntermediary intermediary;
    private MyStudioListBean studioListBean;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_my_studio_list;
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.fragment_project_list_header;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // When the page is hidden, pending popup choices are confirmed and any loading dialog is
        // closed.
        if (!visible) {
            if (null != filterPopup) {
                filterPopup.confirmSelection();
            }
            dismissLoading();
        }
        if (visible) {
            StudyFragment activity = (StudyFragment) getParentFragment();
            // Becoming visible sets the shared StudyFragment.studyType and posts an EventMessage
            // with code 43.
            StudyFragment.studyType = 64;
            EventBusUtils.postEvent(new EventMessage<>(43));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addLoadingViewsTo(flStudio);
        settingTopLayout.setVisibility(View.GONE);
        // Titles must be loaded first: initTitleBar and initFilterItems index into them, and the
        // footer must exist before initRecyclerView adds it, while initListeners needs the adapter
        // and layout manager.
        filterTitles = getResources().getStringArray(R.array.my_open_studio_filter);
        initTitleBar(); // 事例化标题
        initFilterItems(); // 设定筛选条件
        initFilterPopup(); // 初始化popup
        initFooterView(); // 初始化Footer
        initRecyclerView(); // 初始化RecyclerView
        initListeners(); // 初始化监听
    }

    /**
     * 弹窗监听里面设置请求参数
     */
    private void initFilterPopup() {
        filterPopup = ThreeLevelLinkagePopup
                .create(getActivity(), new ThreeLevelLinkagePopup.SelectionCallback() {
                    @Override
                    public void onCleared() {
                    }

                    @Override
                    public void onAdapterSelected(SelectableAdapter adapter, View itemView) {
                    }

                    // Only this callback acts: for the "orderBy" classify passed in onClick, the
                    // chosen bean's code becomes checkStuState and page 1 reloads with the mask,
                    // e.g. picking the second option sets checkStuState to 1.
                    @Override
                    public void onValueSelected(Object value, String classify) {
                        System.out.println("======" + value + "=========" + classify);
                        if (classify.equals("orderBy")) {
                            checkStuState = Integer.parseInt(((SearchListBean) value).code);
                            loadFirstPage(7);
                        }
                    }

                    @Override
                    public void onDismissed(String classify, boolean cancelled) {
                    }
                });

        filterPopup.setHighlightColorRes(R.color.white);
        filterPopup.setDismissEnabled(true);
        filterPopup.setLevel1Key("name");
        filterPopup.setLevel2Key("code");
        filterPopup.setNormalTextColorRes(R.color.gray_353535);
        filterPopup.setSelectedTextColorRes(R.color.blue_4D83EF);
        filterPopup.setNormalColorRes(R.color.white);
    }

    // 初始化Footer
    private void initFooterView() {
        // 初始化FooterView
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        footerMessage = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.footer_view);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        // The intermediary gets the list and the state as a string; both are pushed to it again on
        // every update.
        intermediary = new MyStudioIntermediary(getActivity(), dataList,String.valueOf(checkStuState) );
        rvLesson.setLayoutManager(layoutManager);
        // The wrapper adds header and footer rows around the intermediary's items, so adapter
        // positions are offset by the header count.
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        adapter.addFooterView(footerView);
        rvLesson.setAdapter(adapter);
        srlLesson.setColorSchemeResources(R.color.colorPrimary); // 设置刷新组件的颜色
        intermediary.setListener(this);
    }

    private void initTitleBar() {
        if(TextUtils.equals("com.zalvodex.guorentong.myapplication", "com.zalvodex.guorentong.parentsnetschool")){
            tvTitle.setText("我的社区/学校");
        }else{
            tvTitle.setText(R.string.my_studio);
        }
        tvTitle.setCompoundDrawables(null, null, null, null);
        // State 2 shows filterTitles[0] and state 1 shows filterTitles[1]; any other value leaves
        // the label unchanged.
        switch (checkStuState) {
            case 1:
                tvLiveCategory.setText(filterTitles[1]);
                break;
            case 2:
                tvLiveCategory.setText(filterTitles[0]);
                break;
        }
        tvLiveCategory.setOnClickListener(this);
    }
    /**
     * Order and codes here must match the switch in initTitleBar: index 0 carries code "2" and
     * index 1 carries code "1".
     */
    private void initFilterItems() {
        filterItems = new ArrayList<>();
        SearchListBean bean = new SearchListBean();
        bean.setName(filterTitles[0]);
        bean.setCode("2");
        SearchListBean bean1 = new SearchListBean();
        bean1.setName(filterTitles[1]);
        bean1.setCode("1");
        filterItems.add(bean);
        filterItems.add(bean1);
    }

    private void initListeners() {
        srlLesson.setOnRefreshListener(this);
        rvLesson.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The footer is not counted, so reaching the last content row is enough to trigger
                // the next page.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = adapter.getContentItemCount() + adapter.getHeaderViewCount();

                // 判断是否滚动到底部、是否有数据正在加载、加载总数大于已加载条目数、列表是否有数据
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= totalItemCount - 1 &&
                        loadingMore == false && totalCount > dataList.size() && dataList.size() > 0) {
                    // 加载下一页
                    loadingMore = true;
                    loadNextPage(9);
                } else if (totalCount == dataList.size()) {
                    // 显示没有更多数据的提示
                    showNoMoreFooter();
                }
            }
        });
        // 设置Adapter监听点击事件
        intermediary.setListener(this);
    }

    /**
     * INVISIBLE rather than GONE keeps the footer's space in the list.
     */
    private void hideLoadMore() {
        loadingMore = false;
        if (null != footerLayout) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    // 下落刷新
    @Override
    public void onRefresh() {
        // Type 8 replaces the list and posts event 43 without the full-page mask; the swipe
        // spinner stays until hideRefreshing.
        loadFirstPage(8);
    }

    /**
     * Compares the number of rows on screen with all rows, including header and footer; e.g.
     * totalCount 3 plus one footer gives 4, and if positions 0 to 3 all fit, the footer is hidden.
     */
    private boolean isFooterNeeded() {
        return layoutManager.findLastVisibleItemPosition()
                - layoutManager.findFirstCompletelyVisibleItemPosition() + 1
                != totalCount + adapter.getHeaderViewCount() + adapter.getFooterViewCount();
    }

    // 显示正在加载的Footer提示
    private void showLoadingFooter() {
        if (null != footerLayout) {
            if (isFooterNeeded()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }

        if (null != footerMessage) {
            footerMessage.setText(R.string.loading);
        }

        if (null != footerProgress) {
            footerProgress.setVisibility(View.VISIBLE);
        }
    }

    // 显示已经全部加载完成的Footer提示
    private void showNoMoreFooter() {
        if (null != footerLayout) {
            if (isFooterNeeded()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (null != footerProgress) {
            footerProgress.setVisibility(View.GONE);
        }
        if (null != footerMessage) {
            footerMessage.setText(R.string.no_more_data);
        }
    }
    /**
     * The runnable reads dataList when it runs, so it uses whatever list the latest response
     * stored.
     */
    private void updateListDelayed() {
        if (null != dataList) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoadingView();   //隐藏当前页面加载进度蒙板
                    intermediary.setData(dataList,checkStuState+"");
                    adapter.notifyDataSetChanged();
                }
            }, 500);
        } else {
            showEmptyView();
        }
    }
    private void hideRefreshing() {
        if (null != srlLesson) {
            srlLesson.setRefreshing(false);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (DoubleClickGuard.isDoubleClick()) {
            return;
        }
        // Subtracting the header count turns the adapter position into a dataList index.
        MyStudioListBean.DataBean dataBean = dataList.get(position - adapter.getHeaderViewCount());
        int portalDomainType = dataBean.getPortalDomainType();
        // Type 0 is verified with the server before opening; type 1 opens its portal URL directly;
        // any other type does nothing.
        switch (portalDomainType) {
            case 0:
                openStudioDetail(dataBean.getId());
                break;
            case 1:
                Intent intent = new Intent(getActivity(), ExternalLinksActivity.class);
                intent.putExtra("verificationUrl", dataBean.getPortalDomainUrl());
                startActivity(intent);
                break;
        }
    }

    /**
     * The uuid is formatted into the verification URL and sent with source=1 and the user token
     * header.
     */
    private void openStudioDetail(String uuid) {
        showLoading();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        String verificationUrl = String.format(ApiUrls.getInstance().studioVerificationUrl(getActivity()), uuid);
        RequestParams params = new RequestParams();
        params.put("source", 1);
        httpClient.get(verificationUrl, params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A detached fragment has no activity to start or toast from, so late responses
                // are dropped.
                if (!isAdded()) {
                    return;
                }
                try {
                    dismissLoading();
                    String json = new String(responseBody);
                    BaseBean baseBean = JsonUtils.fromJson(json, BaseBean.class);
                    // A reply that is not successful only closes the loading dialog; nothing
                    // opens.
                    if (baseBean.isSuccess()) {
                        Intent intent = new Intent(getActivity(), StudioDescH5Activity.class);
                        intent.putExtra("fromTag", 67);
                        intent.putExtra("studioId", uuid);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isAdded()) {
                    return;
                }
                try {
                    dismissLoading();
                    // If the body cannot be read or parsed, the catch shows a generic
                    // network-error toast instead of the server message.
                    String json = new String(responseBody);
                    BaseBean baseBean = JsonUtils.fromJson(json, BaseBean.class);
                    CommonUtils.showToast(getActivity(), baseBean.getMessage());
                    // After a failed verification the list is reloaded from page 1 with the mask.
                    loadFirstPage(7);
                } catch (Exception e) {
                    CommonUtils.showToast(getActivity(), "网络异常");
                }

            }
        });

    }

    private void loadFirstPage(int requestType) {
        // Resets paging so the response replaces the list instead of appending.
        pageNum = 1;
        requestPage(requestType);
    }

    /**
     * 从服务器获取下一页数据
     */
    private void loadNextPage(int requestType) {
        pageNum++;
        // The footer spinner shows only for next pages; first-page loads use the mask or the swipe
        // spinner.
        showLoadingFooter();
        requestPage(requestType);
    }

    /**
     * 从服务器请求当前页数据
     */
    private void requestPage(final int requestType) {
        if (requestType == 8) {
            EventBusUtils.postEvent(new EventMessage<>(43));
        }
        if (requestType == 7) {
            showLoadingView();
        }

        // Swipe refresh is re-enabled here because a failed first-page load disables it.
        srlLesson.setEnabled(true);
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum); //页码
        params.put("pageSize", PAGE_SIZE); //每页多少条记录数
        params.put("checkStuState",checkStuState);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        String url = ApiUrls.getInstance().myStudioListUrl(getActivity());
        httpClient.get(url, params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (!isAdded()) {
                        return;
                    }
                    hideLoadingView();
                    String json = new String(responseBody);
                    studioListBean = JsonUtils.fromJson(json, MyStudioListBean.class);
                    String toCount = studioListBean.getPage().getTotalCount();
                    if (!CommonUtils.isEmpty(toCount)) {
                        totalCount = Integer.parseInt(toCount);
                    } else {
                        totalCount = 0;
                    }
                    hideRefreshing();
                    List<MyStudioListBean.DataBean> lessonList = studioListBean.getData();
                    // An empty or missing data list shows the empty view and returns before
                    // dataList or the adapter are touched.
                    if (lessonList == null || lessonList.size() == 0) {  //显示空页面
                        showEmptyView();
                        return;
                    }
                    hideLoadMore(); //切换页面
                    if (null != dataList) {
                        // 加载下一页时追加到数据源，否则替换数据源
                        if (requestType != 8 && requestType != 7) {
                            dataList.addAll(lessonList);
                        } else {
                            dataList = lessonList;
                        }
                    }
                    updateListDelayed();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    if (!isAdded()) {
                        return;
                    }
                    hideRefreshing();
                    // A failed first-page or refresh load shows the error view and blocks swiping;
                    // a failed next page keeps the list and rolls pageNum back, e.g. from 3 to 2,
                    // so the next bottom scroll asks for page 3 again.
                    if (requestType != 9) {
                        showNetworkError();
                        srlLesson.setEnabled(false);
                    } else {
                        pageNum--;
                    }
                    hideLoadMore();
                } catch (Exception e) {
                }
            }
        });
    }
    @Override
    public void onNetRefreshClick(View v) {
        super.onNetRefreshClick(v);
        // Retry from the error view restarts at page 1 with the mask.
        loadFirstPage(7);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (DoubleClickGuard.isDoubleClick()) {
            // A suppressed double click is still reported to the click tracker before returning.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (view.getId() == R.id.tv_live_category) {
            View filterContentView = LayoutInflater.from(getActivity()).inflate(R.layout.pup_selectlist, null);
            View filterBottomView = LayoutInflater.from(getActivity()).inflate(R.layout.search_param_item, null);
            SearchListAdapter categoryAdapter = new SearchListAdapter(getActivity(), filterItems);
            // The popup is sized to the full screen and anchored to rlFilter and the label, and it
            // tags the selection "orderBy", the key onValueSelected checks.
            filterPopup.showWithAdapter(CommonUtils.getScreenWidth(getActivity()), CommonUtils.getScreenHeight(getActivity()),
                    categoryAdapter, filterContentView,filterBottomView, this.rlFilter, tvLiveCategory, "orderBy", true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onLazyInit() {
        super.onLazyInit();
        // Type 7 shows the mask during the first lazy load.
        loadFirstPage(7);
    }

    @Override
    public void onStart() {
        super.onStart();
        //没有获取数据的时候，去调用网络获取数据
        if (getUserVisibleHint()) {
            loadFirstPage(7);    //加载数据，并显示load蒙板
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base loading views are skipped here; onActivityCreated attaches them to flStudio
        // instead.
        setSkipStatusBarPadding(true);  //跳过状态栏适配
        setSkipLoadingViews(true); //跳过加载蒙板
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        //释放弹窗资源
        filterPopup = null;
        // The popup is dropped before the views go away; later visibility callbacks check it for
        // null.
        super.onDestroyView();
    }
}
