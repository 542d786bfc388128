/*
 * Shows a paged list of past meetings grouped by day. onCreate sets up the title bar, footer and
 * RecyclerView, then requests page 1 with source code 7. A successful response replaces
 * meetingList for codes 7 and 8 or appends to it for code 9. groupAndShowList then rebuilds
 * historyList by bucketing meetings on their formatted start date and sorting by start time, and
 * hands it to the adapter. Scrolling to the end while fewer than totalCount meetings are loaded
 * raises pageNum and requests the next page, and isLoadingMore blocks further requests until a
 * callback clears it through hideFooterLayout.
 */
package com.zalvodex.guorentong.myapplication.mine.meetingmine;

import app.callback.ResponseHandler;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.MeetingCourseBean;
import com.zalvodex.guorentong.myapplication.bean.MeetingHistoryListBean;
import com.zalvodex.guorentong.myapplication.project.facetoface.FaceProjectDiscussDetailH5Activity;

import app.api.HttpClientManager;
import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;
import app.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Relies on inherited members from BaseLoadingActivity (refreshLayout, settingTopLayout,
 * rootLayout, httpClient, errorTextView, saveLayout and the loading, empty and error view
 * helpers), so changes to that base class can affect this screen.
 */
public class MeetingHistoryListActivity extends BaseLoadingActivity implements View.OnClickListener {

    /**
     * These view fields are filled by MeetingHistoryListActivity_ViewBinding; initTitleBar and
     * initRecyclerView dereference them, so binding must be done before those run near the end of
     * onCreate.
     */
    @BindView(R.id.rv_meeting_history)
    public RecyclerView rvMeetingHistory;
    @BindView(R.id.cl_title)
    public ConstraintLayout clTitle;
    @BindView(R.id.iv_back)
    public ImageView backIv;
    @BindView(R.id.tv_title)
    public TextView titleTv;
    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
    @BindView(R.id.title_name)
    public TextView tvTitleName;

    public LinearLayoutManager layoutManager;
    /**
     * Sent as the pageSize query parameter on every request.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Flat list of every meeting loaded so far: replaced by the response list on first load or
     * refresh and appended to on load-more. Its size compared with totalCount decides whether
     * another page is requested.
     */
    public List<MeetingCourseBean.DataDTO> meetingList = new ArrayList<>();
    /**
     * Day groups derived from meetingList; this same list object is handed to the adapter, so
     * clearing it here also empties the adapter's data.
     */
    public List<MeetingHistoryListBean>  historyList = new ArrayList<>();
    public MeetingCourseBean response;
    public MeetingHistoryListAdapter adapter;
    /**
     * 1-based page index: reset to 1 by reloadPage, raised before a load-more request and lowered
     * again if that request fails.
     */
    public int pageNum = 1;
    /**
     * True while a load-more request is in flight; hideFooterLayout resets it in every response
     * path that reaches it.
     */
    public boolean isLoadingMore = false;
    /**
     * Starts at 50 until the first response sets it from page.totalCount, or to 0 if that is
     * blank. Example: totalCount 23 with 20 loaded lets another page load; at 23 loaded the footer
     * switches state.
     */
    public int totalCount = 50;
    public String initialSourceType = "0";
    /**
     * Sent as the sourceType query parameter; always "1" in this code.
     */
    public String sourceType = "1";
    /**
     * Filled by initFooterView from a separately inflated footer layout; hideFooterLayout checks
     * footerLayout for null before hiding it.
     */
    public RelativeLayout footerLayout;
    public View footerRootView;
    public TextView footerMessageTv;
    public ProgressBar footerLoader;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_meeting_history_list1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLayoutMode(0);
        setDetailEnabled(true);
        setSkipStatusBarPadding(true);
        super.onCreate(savedInstanceState);
        // initRecyclerView creates the adapter that the scroll listener and response callbacks
        // use, so it runs before initData starts the first request.
        initTitleBar();
        initFooterView();
        initRecyclerView();
        initData();
    }

    /**
     * Makes the status bar transparent and lets content draw behind it, then pushes the title bar
     * down by the status bar height so the title is not covered.
     */
    private void initStatusBar() {
        StatusBarHelper.setLightStatusBar(this, false);
        StatusBarHelper.setTransparent(this);
        // When the helper reports no support for this style, a fixed status bar colour is set
        // instead.
        if (!StatusBarHelper.isStatusBarSupported(this, true)) {
            StatusBarHelper.setStatusBarColor(this, 0x55000000);
        }
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        int statusBarHeight = StatusBarHelper.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) clTitle.getLayoutParams();
        // Only the top margin is replaced; the other margins keep their layout values.
        params.setMargins(params.leftMargin, statusBarHeight, params.rightMargin, params.bottomMargin);
        clTitle.setLayoutParams(params);
    }

    private void initTitleBar() {
        initStatusBar();
        // 禁用下拉刷新
        refreshLayout.setEnabled(false);
        // Hidden at start; updateTopLayout(true) shows it again when a failure or empty result
        // leaves no meetings loaded.
        settingTopLayout.setVisibility(View.GONE);
        titleTv.setText(R.string.mine_meeting_history);
        backIv.setOnClickListener(this);
        // Both title text views get the same string, and both back views route to onClick, which
        // finishes the activity.
        tvTitleName.setText(R.string.mine_meeting_history);
        llTitleBack.setOnClickListener(this);
    }

    private void initFooterView() {
        // Inflated with a null parent, so the footer root's layout params are not applied at this
        // point.
        footerRootView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerLayout = footerRootView.findViewById(R.id.footer_view);
        footerMessageTv = footerRootView.findViewById(R.id.tv_foot_message);
        footerLoader = footerRootView.findViewById(R.id.pb_foot_loader);
    }

    private void initRecyclerView() {
        layoutManager =new LinearLayoutManager(this);
        rvMeetingHistory.setLayoutManager(layoutManager);
        adapter = new MeetingHistoryListAdapter(this, historyList);
        rvMeetingHistory.setAdapter(adapter);
        rvMeetingHistory.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = adapter.getItemCount();

                // Loads the next page only when scrolling has stopped, the last visible position
                // has reached the adapter's last row, no load is in flight, and fewer meetings
                // than totalCount are loaded; size > 0 keeps an empty list from paging. Example:
                // 10 loaded, totalCount 23 requests page 2.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItemPosition >=itemCount-1 && !isLoadingMore
                        && (totalCount > meetingList.size())
                        && meetingList.size()> 0) {
                    isLoadingMore = true;
                    requestNextPage();
                } else if (totalCount == meetingList.size()){
                    adapter.setState(true,false);
                }
            }
        });

        adapter.setOnItemClickListener((view, position, dto) -> {
            String id = dto.getId();
            // Only the meeting's id is used; it is passed with an empty second argument and
            // TYPE_TWO to open the discussion detail screen.
            FaceProjectDiscussDetailH5Activity.Companion.start(MeetingHistoryListActivity.this, id, "",FaceProjectDiscussDetailH5Activity.Companion.getTYPE_TWO());
        });
    }

    /**
     * Rebuilds historyList from meetingList. Example: start times 300 (day A), 200 (day B), 100
     * (day A) give A=[300,100] with group time 300 and B=[200] with group time 200; sorting gives
     * B then A, and A's meetings become [100,300].
     */
    private void groupAndShowList() {
        if (null != meetingList ) {
            historyList.clear();
            // Only called after a non-empty page, so the top layout is hidden and the root padding
            // is reset before the list is shown.
            updateTopLayout(false);
            adapter.setState(false,true);
            // HashMap iteration order is arbitrary, which is why the groups are sorted after they
            // are built.
            Map<String, List<MeetingCourseBean.DataDTO>> groupedMeet = new HashMap<>();

            // 按开始日期分组
            for (int i = 0; i < meetingList.size(); i++) {
                MeetingCourseBean.DataDTO bt = meetingList.get(i);
                String dataDate = CommonUtils.formatDate(bt.getStartTime());
                if (!groupedMeet.containsKey(dataDate)) {
                    groupedMeet.put(dataDate, new ArrayList<>());
                }
                groupedMeet.get(dataDate).add(bt);
            }
            for (Map.Entry<String, List<MeetingCourseBean.DataDTO>> entry : groupedMeet.entrySet()) {
                String date = entry.getKey();
                List<MeetingCourseBean.DataDTO> meetings = entry.getValue();
                MeetingCourseBean.DataDTO firstMeeting = meetings.get(0);
                // The group time is the first meeting in meetingList order, taken before the inner
                // sort, so it is not necessarily the day's earliest start time.
                long startTime = firstMeeting.getStartTime();

                MeetingHistoryListBean mb = new MeetingHistoryListBean(date, startTime, meetings);
                historyList.add(mb);
            }
            // Days are ordered by ascending group start time; Collections.sort is stable, so equal
            // times keep their map iteration order.
            Collections.sort(historyList, new StartTimeBeanComparator());
            for (int i = 0; i < historyList.size(); i++) {
                Collections.sort(historyList.get(i).getMeetings(), new StartTimeDtoComparator());
            }
            hideLoading();
            // The same list object is passed back, and the full refresh makes the adapter re-read
            // section and item counts.
            adapter.setGroups(historyList);
            adapter.notifyDataSetChanged();
        } else {
            showErrorView();
        }
    }

    /**
     * Clears isLoadingMore so the next scroll to the bottom can request another page.
     */
    private void hideFooterLayout() {
        isLoadingMore = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * true pads the root by the status bar height and shows the top layout; false hides it and
     * removes the padding.
     */
    private void updateTopLayout(boolean visible) {
        if (visible) {
            int statusBarHeight = CommonUtils.getStatusBarHeight(this);
            // 只设置 Activity 跟布局的顶部填充
            rootLayout.setPadding(0, statusBarHeight, 0, 0);
            settingTopLayout.setVisibility(View.VISIBLE);

        } else {
            settingTopLayout.setVisibility(View.GONE);
            rootLayout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * pageNum is raised before the request, and onFailure lowers it again for source 9.
     */
    private void requestNextPage() {
        pageNum ++;
        adapter.setState(true,true);
        // 9：加载更多
        requestMeetingList(9);

    }
    /**
     * 启动入口
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        // Starts the activity with no extras; the list always begins at page 1.
        Intent intent = new Intent(context, MeetingHistoryListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Resets to page 1; onSuccess replaces the list instead of appending for codes 7 and 8.
     */
    private void reloadPage(int fromSource) {
        pageNum = 1;
        requestMeetingList(fromSource);

    }
    /**
     * 请求历史会议列表接口
     *
     * @param fromSource 7：首次加载，8：下拉刷新，9：加载更多
     */
    private void requestMeetingList(int fromSource) {
        // Only a first load shows the full-screen loading view; refresh and load-more use their
        // own indicators.
        if (fromSource == 7) {
            showLoading();
        }

        // A new client is created for each request and stored in the inherited httpClient field.
        httpClient = HttpClientManager.getInstance(this).createClient();
        final RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        params.put("sourceType", sourceType);


        httpClient.get(ApiUrls.getInstance().hwMeetingListUrl(MeetingHistoryListActivity.this), params, new ResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Callbacks can arrive after the activity is closing; they are ignored then
                // because its views may already be torn down.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                // Undoes requestNextPage's increment so a retry asks for the same page. Example:
                // page 3 fails, pageNum returns to 2, and the next scroll raises it to 3 again.
                if (fromSource == 9) {
                    pageNum --;
                }
                // 下拉刷新
                if (fromSource == 8) {
                    stopRefreshing();
                }

                try {
                    //若旧数据被清空则显示置顶布局
                    if (null == meetingList || meetingList.size() == 0) {
                        updateTopLayout(true);
                    }

                    // The error body is parsed as BaseBean; a missing or unparsable body ends in
                    // the catch below, which shows the network error.
                    BaseBean response = JsonUtils.fromJson(new String(responseBody), BaseBean.class);
                    // 返回错误信息
                    if (!CommonUtils.isEmpty(response.getMessage())) {
                        // A failed load-more keeps the loaded list on screen and only hides the
                        // footer.
                        if (fromSource != 9) {
                            showEmptyView();
                            // The server's message replaces the empty view's text, and saveLayout
                            // is hidden.
                            errorTextView.setText(response.getMessage());
                            saveLayout.setVisibility(View.GONE);
                        }
                        hideFooterLayout();
                    } else {
                        if (fromSource != 9) {
                            showNetworkError();
                        }
                        hideFooterLayout();
                    }
                } catch (Exception e) {
                    if (fromSource != 9) {
                        showNetworkError();
                    }
                    hideFooterLayout();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Same guard as onFailure: responses after the activity closes are dropped.
                if (isFinishing()||isDestroyed()) return;
                try {
                    // Loading is hidden first, so it stays hidden even if parsing below throws.
                    hideLoading();

                    String str = new String(responseBody);
                    response = JsonUtils.fromJson(str, MeetingCourseBean.class);

                    // totalCount arrives as a string: blank means 0, otherwise it is parsed; a
                    // non-numeric value throws and lands in the final catch, which only logs it.
                    String strTotalCount = response.getPage().getTotalCount();
                    if (!CommonUtils.isEmpty(strTotalCount)) {
                        totalCount = Integer.parseInt(strTotalCount);
                    }else {totalCount = 0;}

                    // Called on every parsed success, whichever source started the request.
                    stopRefreshing();
                    List<MeetingCourseBean.DataDTO> data = response.getData();
                    // An empty page shows the error view unless it is a load-more. The method
                    // returns before the list is touched.
                    if (null == data || data.size() == 0) {
                        hideFooterLayout();
                        if (fromSource != 9) {
                            showErrorView();
                        }
                        // The top layout is shown only if nothing was loaded before this empty
                        // page.
                        if (null == meetingList || meetingList.size() == 0) {
                            updateTopLayout(true);
                        }
                        return;
                    }
                    hideFooterLayout();

                    if (null != meetingList) {
                        // Load-more appends (10 loaded plus 10 more gives 20), while first load
                        // and refresh adopt the response list object itself.
                        if (fromSource != 8 && fromSource != 7) {
                            meetingList.addAll(data);

                        } else { // 首次加载或下拉刷新
                            meetingList = data;

                        }
                    }
                    //更新显示(先分组后屏幕显示）

                    groupAndShowList();

                } catch (Exception e) {
                    // Any exception here is only logged; the list and views keep their previous
                    // state.
                    e.printStackTrace();
                }
            }
        });
    }

    private void initData() {
        reloadPage(7);
    }

    /**
     * Orders meetings by ascending start time; comparing instead of subtracting avoids overflow
     * when a long difference is cast to int.
     */
    public static class StartTimeDtoComparator implements Comparator<MeetingCourseBean.DataDTO> {
        @Override
        public int compare(MeetingCourseBean.DataDTO dto1, MeetingCourseBean.DataDTO dto2) {
            long startTime1 = dto1.getStartTime();
            long startTime2 = dto2.getStartTime();
            if (startTime1 < startTime2) {
                return -1;
            } else if (startTime1 > startTime2) {
                return 1;
            } else {
                return 0;
            }
        }
    }
    /**
     * Orders day groups by their group start time, ascending, with the same compare logic as the
     * meeting comparator.
     */
    public static class StartTimeBeanComparator implements Comparator<MeetingHistoryListBean> {
        @Override
        public int compare(MeetingHistoryListBean bean1, MeetingHistoryListBean bean2) {
            long startTime1 = bean1.getStartTime();
            long startTime2 = bean2.getStartTime();
            if (startTime1 < startTime2) {
                return -1;
            } else if (startTime1 > startTime2) {
                return 1;
            } else {
                return 0;
            }
        }
    }
    /**
     * Retrying from the error view reloads as a first load (7), so the full-screen loading view
     * appears again.
     */
    @Override
    public void onNetRefreshClick(View v) {
        super.onNetRefreshClick(v);
        // 重新加载页面
        reloadPage(7);
    }

    /**
     * Reloads with source 8, so the callbacks stop the refresh indicator and replace the list.
     */
    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // 重新加载页面
        reloadPage(8);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A click within the guard's window is ignored but still passed to the analytics tracker.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Both back views close the screen; other ids do nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        // No extra cleanup; requests in flight are handled by the isDestroyed and isFinishing
        // checks in the callbacks.
        super.onDestroy();
    }
}
