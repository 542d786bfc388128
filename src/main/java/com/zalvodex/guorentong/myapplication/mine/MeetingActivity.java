/*
 * Shows a paged list of lesson entries in a RecyclerView wrapped by a header/footer adapter, under
 * a title bar pushed below the status bar. onCreate runs initView, initFooter, initRecyclerView
 * and bindListeners in that order, so the views and the footer exist before the adapter is built
 * and the listeners are attached. A scroll listener drives paging. When scrolling stops at the end
 * of the list and totalCount says more items remain, loadMore advances pageIndex, switches the
 * footer to its loading state and calls reloadData. The loadingMore flag keeps later stops from
 * starting another load.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.MyOpenLessonListBean;
import com.zalvodex.guorentong.myapplication.openLesson.adapter.OpenClassMyCourseIntermediary;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.CommonUtils;
import app.util.DoubleClickGuard;

import java.util.ArrayList;
import java.util.List;

public class MeetingActivity extends BaseActivity implements View.OnClickListener, RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener {

    public static final int PAGE_SIZE = 10;
    @BindView(R.id.title_name)
    public TextView titleNameTextView;
    @BindView(R.id.title_back)
    public View backView;
    public Context context;
    public RelativeLayout settingTopLayout;
    /**
     * Page number of the list, starting at 1; loadMore increments it before each further request.
     */
    public int pageIndex = 1;
    /**
     * Compared with lessonList.size() to decide whether another page exists and when to show the
     * no-more footer.
     */
    public int totalCount;
    /**
     * Set to true when a load-more starts, so later idle scroll events skip the load branch while
     * it stays true.
     */
    public boolean loadingMore = false;
    /**
     * Handed to the course adapter in initRecyclerView.
     */
    public List<MyOpenLessonListBean.DataBean> lessonList = new ArrayList<>();
    public OpenClassMyCourseIntermediary courseAdapter;
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public View footerView;
    public TextView footerMessageView;
    public ProgressBar footerLoader;
    public RelativeLayout footerContainer;
    public RelativeLayout emptyContainer;
    public ProgressBar emptyLoader;
    public TextView emptyTextView;
    public Button netFreshButton;

    public static void start(Context context) {
        Intent starter = new Intent(context, MeetingActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_meeting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before initView and initFooter, which use it for the status bar
        // height and the footer inflater.
        context = this;
        initView();
        initFooter();
        initRecyclerView();
        bindListeners();
    }

    private void initView() {
        // Moves the top bar down by the status bar height using a top margin; the cast requires
        // the bar's parent to be a LinearLayout, otherwise it throws ClassCastException.
        settingTopLayout = (RelativeLayout) findViewById(R.id.setting_top);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) settingTopLayout.getLayoutParams();
        int height = CommonUtils.getStatusBarHeight(context);
        params.setMargins(0, height, 0, 0);
        settingTopLayout.setLayoutParams(params);
        settingTopLayout = (RelativeLayout) findViewById(R.id.setting_top);
        // titleNameTextView and backView are the ButterKnife-bound fields, so they must already be
        // bound when this runs.
        titleNameTextView.setText(getResources().getString(R.string.meeting));
        backView.setOnClickListener(this);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.srl_meeting);
        recyclerView = (RecyclerView) findViewById(R.id.rv_meeting);
        emptyContainer = (RelativeLayout) findViewById(R.id.vg_empty_container);
        emptyLoader = (ProgressBar) findViewById(R.id.pb_empty_loader);
        emptyTextView = findViewById(R.id.tv_empty_text);
        netFreshButton = findViewById(R.id.net_fresh);
    }

    private void bindListeners() {
        netFreshButton.setOnClickListener(this);
        recyclerView.setRecyclerListener(this);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // totalItemCount counts headers and real items but not the footer, so the bottom
                // counts as reached once the last real item or the footer is visible; e.g. with no
                // header and 10 items, totalItemCount is 10, and position 9 or the footer at 10
                // passes lastVisibleItem >= 9.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = headerFooterAdapter.getRealItemCount() + headerFooterAdapter.getHeaderCount();
                // 判断是否滚动到底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= totalItemCount - 1
                        && !loadingMore && totalCount > lessonList.size() && lessonList.size() > 0) {
                    // 加载更多功能
                    loadingMore = true;
                    // Reached only in the idle state with a non-empty list and totalCount above
                    // its size; e.g. totalCount 25 with 10 loaded passes, while 10 of 10 does not.
                    loadMore();
                } else if (totalCount == lessonList.size()) {
                    // Runs on any state change that does not start a load whenever the list size
                    // equals totalCount, including when both are 0.
                    showNoMoreFooter();
                }
            }
        });
        emptyTextView.setOnClickListener(this);
    }

    private void initFooter() {
        // Inflated without a parent; the header/footer adapter places it in the list.
        footerView = LayoutInflater.from(context).inflate(R.layout.include_footer_view, null);
        footerMessageView = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerLoader = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        footerContainer = (RelativeLayout) footerView.findViewById(R.id.footer_view);
    }

    /**
     * Needs recyclerView and swipeRefresh from initView and footerView from initFooter; the footer
     * is added before the adapter is set on the RecyclerView.
     */
    private void initRecyclerView() {

        layoutManager = new LinearLayoutManager(context);
        courseAdapter = new OpenClassMyCourseIntermediary(context, lessonList, 1);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        //创建RecyclerView头部Footer适配器
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, courseAdapter);

        if (headerFooterAdapter != null) {
            headerFooterAdapter.addFooterView(footerView);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(headerFooterAdapter);
        }
        //设置刷新进度条的颜色
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    /**
     * Counts rows from the first fully visible one to the last visible one, and returns false only
     * when that equals all items plus headers and footers, so the whole list fits; e.g. totalCount
     * 3, no header, one footer, positions 0 to 3 visible gives 4 == 4, which returns false.
     */
    private boolean isListScrollable() {

        int visibleCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        int headerFooterCount = headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount();
        return (visibleCount != totalCount + headerFooterCount);
    }

    private void loadMore() {
        pageIndex++;
        showLoadingFooter();
        reloadData();
    }

    /**
     * When the list is not scrollable the footer becomes INVISIBLE rather than GONE, so it keeps
     * its space but shows nothing.
     */
    private void showLoadingFooter() {
        if (footerContainer != null) {
            if (isListScrollable()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessageView != null) {
            footerMessageView.setText(R.string.loading);
        }
        if (footerLoader != null) {
            footerLoader.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same visibility rule as showLoadingFooter, but it hides the spinner and shows the
     * no-more-data text.
     */
    private void showNoMoreFooter() {
        if (footerContainer != null) {
            if (isListScrollable()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerLoader != null) {
            footerLoader.setVisibility(View.GONE);
        }
        if (footerMessageView != null) {
            footerMessageView.setText(R.string.no_more_data);
        }
    }

    private void reloadData() {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A repeated click returns early but is still reported to the Sensors Data tracker, as the
        // normal path does at the end.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.net_fresh:
                retryRequest();
                break;
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void retryRequest() {

    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public void onRefresh() {

    }
}
