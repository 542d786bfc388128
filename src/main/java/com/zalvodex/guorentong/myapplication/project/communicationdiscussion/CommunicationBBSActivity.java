/*
 * Shows a paged list of discussion topics for the course segment passed in by intent, under a
 * header with study progress and a topic-type picker. onCreate wires the views, registers a
 * broadcast receiver and loads page 1 with type "0". loadData sends the page number, page size,
 * project, segment, class and type, then replaces or extends journals and refreshes the
 * header/footer adapter. Scrolling to the end while idle requests the next page. Pull-to-refresh
 * and the retry button restart at page 1, and a courseModuleClicked broadcast switches the type
 * and reloads. The scroll listener and the response callbacks share pageNum, loading and
 * totalCount, so a second next-page request isn't started while one is pending.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import app.callback.OnItemClickListener;
import app.callback.ResponseHandler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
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
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveClick;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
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
 * Acts as its own listener for view clicks, list item clicks, view recycling and pull-to-refresh;
 * initView and initListeners attach it.
 */
public class CommunicationBBSActivity extends BaseActivity implements View.OnClickListener, RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {
    private static final String TAG = "CommunicationActivity";
    /**
     * Rows per request, sent as pageSize, so a full page holds 10 topics.
     */
    private static final int PAGE_SIZE = 10;
    private Context context17;// 上下文
    private ExaminationContent examContent;// 课程、
    private List<CommunicationDiscussAndJournal> journals = new ArrayList<>();// 交流研讨列表
    private CourseModuleReceiver courseReceiver;// 选择课程广播接收器
    private View footerView;// 加载更多布局
    private RelativeLayout footerLayout;// 加载更多布局下的布局
    private TextView footerText;//提示布局
    private ProgressBar footerProgress;//加载更多布局下的加载

    private CommunicationAndDiaryIntermediary listAdapter;// 数据适配器
    private RecyclerViewHeaderFooterAdapter headerFooterAdapter;// footView和HeadView适配器
    /**
     * 1-based index of the page to request. loadNextPage increments it, every reload sets it back
     * to 1, and a failed page after the first rolls it back by one.
     */
    private int pageNum = 1;// 默认访问第一页
    private LinearLayoutManager layoutManager;// recyclerView管理器
    /**
     * The scroll listener sets this before a next-page request and resetLoadingState clears it, so
     * repeated idle scroll events don't start duplicate page requests.
     */
    private boolean loading = false;// 是否正在加载
    /**
     * Total row count reported by the server, parsed from each reply and compared with
     * journals.size() to decide whether more pages exist.
     */
    private int totalCount;// recyclerView总数量
    /**
     * Its getTypes() value is sent as the type parameter, so it must be set before loadData runs;
     * onCreate sets type "0" and the receiver replaces it.
     */
    private RequiredElectiveClick selectedClick = null;// 前一次点击课程ID、模块ID和课程名称
    private CustomDialog courseDialog = null;// 选择课程的dialog
    /**
     * Filled by the progress request in onRefresh and read by updateStudyProgress.
     */
    private StudyProgressBean studyProgress;

    private FrameLayout dialogFrame;

    private ListView courseListView;

    @BindView(R.id.right_click_textView)
    TextView rightClickTextView;// 标题布局右侧点击按钮
    @BindView(R.id.net_fresh)
    Button net_freshButton;// 重新加载按钮
    @BindView(R.id.rela_background)
    RelativeLayout back_layout;// dialog覆盖整个activity的后一层布局，控制dialog显示和隐藏
    @BindView(R.id.pb_empty_loader)
    ProgressBar mPbEmptyLoader;// 进度条
    @BindView(R.id.vg_empty_container)
    RelativeLayout mRlEmpty;// 提示内容布局
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;// 提示内容
    @BindView(R.id.left_click_textView)
    TextView leftClickTextView;// 标题布局左侧点击按钮
    @BindView(R.id.requiredElective_swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.progress_bar_id)
    ProgressBar progressBar;
    @BindView(R.id.blue_course_layout)
    View courseProgressView;
    @BindView(R.id.title_back)
    View backView;
    @BindView(R.id.setting_top)
    View headerView;// 课程、模块名称布局
    @BindView(R.id.current_progress_textview)
    TextView current_progress_textview;
    @BindView(R.id.title_name)
    TextView courseTitleTextView;
    @BindView(R.id.assessment_requirements)
    TextView assessment_requirementsTextView;
    @BindView(R.id.course_choose)
    View popView;

    @BindView(R.id.requiredElective_recyclerView)
    RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.communication_bbs_layout;
    }// 得到布局文件ID

    /**
     * Required by RecyclerListener; nothing is released when a row is recycled.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    // 隐藏空视图
    private void hideEmptyView() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.GONE);
        }
    }

    // 空视图-网络加载错误提示布局显示
    private void showEmptyView() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.VISIBLE);
        }
    }

    // 网络加载错误提示样式
    private void showLoadFailed() {
        // Switches the empty view to the failure look with the retry button, but doesn't make the
        // container visible itself; it shows only if showLoading or showEmptyView made it visible
        // earlier.
        if (mTvEmpty != null) {
            net_freshButton.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.load_fail);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    // 空视图样式
    private void setEmptyText() {
        if (mTvEmpty != null) {
            mTvEmpty.setText(getString(R.string.no_content_new));
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    // 网络加载过程中空视图样式
    private void showLoading() {
        net_freshButton.setVisibility(View.GONE);
        showEmptyView();
        if (mTvEmpty != null) {
            mTvEmpty.setText(R.string.wait_for_loading);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.VISIBLE);
        }
    }

    // 网络加载完成空视图隐藏样式
    private void hideLoading() {
        // Hides the empty view after 300 ms; the mTvEmpty null check skips the work when that
        // bound view is null.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (mTvEmpty == null) return;
                hideEmptyView();
                if (mPbEmptyLoader != null) {
                    mPbEmptyLoader.setVisibility(View.GONE);
                }
            }
        }, 300);
    }

    /**
     * Gives the empty view its no-content look and stops its spinner, leaving the container's
     * visibility as it is.
     */
    private void showEmptyState() {
        setEmptyText();
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    // 初始化布局
    private void initFooterView() {
        // 初始化加载更多布局
        footerView = LayoutInflater.from(context17).inflate(R.layout.include_footer_view, null);
        // footerView is inflated without a parent because initRecyclerView hands it to the
        // header/footer adapter as its footer row, so this must run first.
        footerLayout = footerView.findViewById(R.id.footer_view);
        footerText = footerView.findViewById(R.id.tv_foot_message);
        footerProgress = footerView.findViewById(R.id.pb_foot_loader);
    }

    // 初始化列表
    private void initRecyclerView() {
        // 初始化recyclerView布局,适配器，管理器
        layoutManager = new LinearLayoutManager(context17);
        // The adapter starts with the current journals list; loadData may later replace that list,
        // which is why refreshList passes it again through setItems.
        listAdapter = new CommunicationAndDiaryIntermediary(context17, journals);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        // Wraps the list adapter so adapter positions include header and footer rows; positions
        // reported back must subtract getHeaderCount().
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, listAdapter);
        if (headerFooterAdapter != null) {
            headerFooterAdapter.addFooterView(footerView);// 添加加载更多布局
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(headerFooterAdapter);// 设置适配器
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);// 设置刷新进度颜色
        }
    }

    private void initListeners() {
        // These calls need the bound views and listAdapter, so initRecyclerView must run first.
        net_freshButton.setOnClickListener(this);// 重新加载点击监听器
        recyclerView.setRecyclerListener(this);// 条目回收监听器
        swipeRefreshLayout.setOnRefreshListener(this);
        // 获取当前页末尾数据监听事件
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Pagination trigger. itemCount counts content plus header rows, so the check
                // passes once the last row or the footer after it is visible. Example: 10 rows and
                // no header give itemCount 10; an idle stop with position 9 or 10 in view, loading
                // false and totalCount 25 requests page 2.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = headerFooterAdapter.getContentItemCount() + headerFooterAdapter.getHeaderCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItemPosition >= itemCount - 1
                        && !loading && (totalCount > journals.size()) && journals.size() > 0) {
                    loading = true;
                    loadNextPage();// 加载下一页
                } else if (totalCount == journals.size()) {
                    showFooterNoMore();// 没有更多
                }
            }
        });
        // 条目点击监听器
        listAdapter.setItemClickListener(this);
    }

    // CourseModuleReceiver广播接收器
    private class CourseModuleReceiver extends BroadcastReceiver {
        /**
         * Runs for each courseModuleClicked broadcast, using the filter set up in init. The extra
         * replaces selectedClick, so the next loadData sends the chosen type, and its text becomes
         * the left button label when it is non-empty.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);

            //获取用户选择的模块id、课程id、和课程名称
            selectedClick = (RequiredElectiveClick) intent.getSerializableExtra("courseModuleClicked");
            String course_name = selectedClick.getStr();
            if (!TextUtils.isEmpty(course_name)) {
                leftClickTextView.setText(course_name);
            }
            // Stops the refresh spinner, restarts at page 1, and closes the picker and its dim
            // background layer.
            stopRefreshing();
            pageNum = 1;
            loadData();
            back_layout.setVisibility(View.GONE);
            dialogFrame.setVisibility(View.GONE);
        }
    }

    // 刷新列表数据
    private void refreshList() {
        // After page 1 loads, journals may be a new list, so it is handed to the adapter again
        // before the notification goes through the header/footer wrapper.
        if (journals != null) {
            hideEmptyView();
            listAdapter.setItems(journals);
            headerFooterAdapter.notifyDataSetChanged();
        } else {
            showEmptyView();
        }
    }

    // item点击事件
    @Override
    public void onItemClick(View v, int pos) {
        if (DoubleClickGuard.isDoubleClick()) {//防止连续快速重复点击
            return;
        }
        // Adapter positions include header rows; subtracting the header count maps the position
        // back to an index in journals.
        int position = pos - headerFooterAdapter.getHeaderCount();
        CommunicationDiscussAndJournal journal = journals.get(position);
    }

    // 页面销毁生命周期
    @Override
    public void onDestroy() {
        // Releases the receiver registered in init.
        super.onDestroy();
        if (courseReceiver != null) {
            context17.unregisterReceiver(courseReceiver);
        }
    }// 注销广播接收器

    // 其他View点击事件
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A rejected double tap is still reported to the tracking helper before returning.
        if (DoubleClickGuard.isDoubleClick()) {//防止连续快速重复点击
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            // 点击左侧按钮
            case R.id.left_click_textView:
                // Highlights the left button in blue with the blue arrow, resets the right button,
                // and opens the picker with a type "3" request.
                leftClickTextView.setTextColor(getResources().getColor(R.color.blue_4D83EF));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.blue_arrow, 0);
                rightClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.arrow_bottom, 0);
                RequiredElectiveClick in = new RequiredElectiveClick();
                in.setCourseOrModuleType("3");
                showCourseDialog(in);// 选择课程弹窗显示
                break;
            // 点击dialog以外的地方
            case R.id.rela_background:
                // A tap on the dim layer closes the picker if it is open and resets both header
                // buttons to black with the down arrow.
                if (dialogFrame.getVisibility() == View.VISIBLE) {
                    dialogFrame.setVisibility(View.GONE);  //隐藏选择课程弹窗显示
                    back_layout.setVisibility(View.GONE);// 隐藏遮背景布局
                }
                leftClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.arrow_bottom, 0);
                rightClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.arrow_bottom, 0);
                break;
            // 新建交流按钮
            case R.id.right_click_textView:
                // Shows a toast and highlights the right button; initView hides this button.
                CommonUtils.showToast(CommunicationBBSActivity.this, "新建主题");
                rightClickTextView.setTextColor(getResources().getColor(R.color.blue_4D83EF));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.blue_arrow, 0);
                leftClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.arrow_bottom, 0);
                break;
            // 重新加载按钮
            case R.id.net_fresh:
                // Retry reloads from page 1.
                restartLoading();
                break;
            case R.id.title_back:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 初始化页面 获取传递过来的课程
    private void initView() {
        //适配头部高度
        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
        // Pushes the title header down by the status bar height so it sits below the status bar.
        int topMargin = CommonUtils.getStatusBarHeight(CommunicationBBSActivity.this);
        para.setMargins(0, topMargin, 0, 0);
        headerView.setLayoutParams(para);

        // The rest of the setup, including the click listeners for back, both header buttons and
        // the dim layer, runs only when the intent carries the course; without it those views get
        // no listener here.
        examContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");
        dialogFrame = findViewById(R.id.dialog_fra_id);
        courseListView = findViewById(R.id.required_elective_courseDialog_listView);
        if (examContent != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) courseProgressView.getLayoutParams();
            // Heights scale with screen width using integer division. On a 1080 px wide screen
            // this gives 1080 * 11 / 81 = 146 px here and 1080 * 80 / 1330 = 64 px for the picker
            // row.
            layoutParams.height = CommonUtils.getScreenWidth(context17) * 11 / 81;
            courseProgressView.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) popView.getLayoutParams();
            layoutParams1.height = CommonUtils.getScreenWidth(context17) * 80 / 1330;
            popView.setLayoutParams(layoutParams1);
            courseTitleTextView.setText(examContent.getModelTile());
            current_progress_textview.setText("当前进度" + examContent.getUserPercentage() + "%");
            assessment_requirementsTextView.setText("考核要求" + examContent.getAssessNumTimes() + "个，已完成" +
                    examContent.getUserScore() + "个，获得" + examContent.getUserHour() + "学时");
            // The cast narrows the percentage to int and drops any fraction, so 66.7 shows as 66.
            progressBar.setProgress((int) examContent.getUserPercentage());

            leftClickTextView.setText(R.string.all_theme);
            rightClickTextView.setText(R.string.new_theme);
            rightClickTextView.setVisibility(View.GONE);
            Drawable drawable2 = getResources().getDrawable(R.drawable.elective_add);
            rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);

            backView.setOnClickListener(this);
            leftClickTextView.setOnClickListener(this);// 全部主题 点击事件监听
            rightClickTextView.setOnClickListener(this);// 新建主题 点击事件监听
            back_layout.setOnClickListener(this);
        }
    }

    // 初始化 设置广播接收器
    private void init() {
        // Uses context17, so onCreate sets it first. Only senders holding the broadcast.permission
        // permission can deliver to this receiver, and because the scheduler handler is null,
        // onReceive runs on the main thread.
        courseReceiver = new CourseModuleReceiver();// 初始化CourseModuleReceiver
        // 过滤器选择意图
        IntentFilter intentFilter = new IntentFilter();
        // 设置广播接收器捕获条件
        intentFilter.addAction("courseModuleClicked");
        // 注册courseReceiver广播接收器
        context17.registerReceiver(courseReceiver, intentFilter, "broadcast.permission", null);
    }

    // 选择课程弹窗事件监听
    public void showCourseDialog(RequiredElectiveClick requiredElectiveClick) {
        // Shows the dim layer and the picker frame; the receiver or a tap on the dim layer hides
        // them again.
        back_layout.setVisibility(View.VISIBLE);// 显示按钮遮罩层布局
        dialogFrame.setVisibility(View.VISIBLE);

        // 初始化选择框适配器
        CourseChooseAdapter dialogAdapter = new CourseChooseAdapter(context17);

        List<RequiredElectiveClick> list = new ArrayList<>();

        String[] communications = context17.getResources().getStringArray(R.array.communication_click);

        // Builds one picker row for each entry of the communication_click array, with the entry's
        // index as its type, so the first entry carries type "0", the default used in onCreate.
        for (int i = 0; i < communications.length; i++) {
            RequiredElectiveClick communicationitem = new RequiredElectiveClick();
            communicationitem.setStr(communications[i]);
            communicationitem.setTypes(String.valueOf(i));
            list.add(communicationitem);
        }

        dialogAdapter.setDialog(courseDialog);

        dialogAdapter.setData(list);// 设置适配器
        // 弹窗条目点击监听器
        dialogAdapter.setOnChooseItemListener(new CourseChooseAdapter.OnChooseItemListener() {
            @Override
            public void onChoose(View v) {
                // A choice resets both header buttons to black with the down arrow.
                leftClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.arrow_bottom, 0);
                rightClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.arrow_bottom, 0);
            }
        });
        courseListView.setAdapter(dialogAdapter);// 显示弹框
    }

    private void updateStudyProgress() {
        // Builds the same header text as updateExamProgress, but from the refresh reply two data
        // levels deep, and takes the finished count from getUserFinishNum.
        current_progress_textview.setText("当前进度" + studyProgress.getData().getData().getUserPercentage() + "%");
        assessment_requirementsTextView.setText("考核要求" + studyProgress.getData().getData().getAssessNumTimes() + "个，已完成" +
                studyProgress.getData().getData().getUserFinishNum() + "个，获得" + studyProgress.getData().getData().getUserHour() + "学时");
        progressBar.setProgress(studyProgress.getData().getData().getUserPercentage());
    }

    private void updateExamProgress() {
        // Rebuilds the header from the intent's course, the same way initView does.
        current_progress_textview.setText("当前进度" + examContent.getUserPercentage() + "%");
        assessment_requirementsTextView.setText("考核要求" + examContent.getAssessNumTimes() + "个，已完成" +
                examContent.getUserScore() + "个，获得" + examContent.getUserHour() + "学时");
        progressBar.setProgress((int) examContent.getUserPercentage());
    }

    // 刷新重新获取数据
    private void restartLoading() {
        // Shared entry point for a full reload: stop the spinner, go back to page 1, fetch.
        stopRefreshing();
        pageNum = 1;
        loadData();
    }

    // 结束刷新动画
    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void loadData() {
        // The full-screen loading view appears only when nothing is listed yet; later pages use
        // the footer instead.
        if (journals == null || journals.size() == 0) {// 数据列表为空执行动画
            showLoading();
        }

        // Without the inherited HTTP client no request is made.
        if (httpClient == null) return;

        // The user token header is set again on every request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context17));
        final RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        params.put("projectId", User.getInstance().getProjectID(context17));
        // segId is sent only when the intent supplied the course.
        if (examContent != null) {
            params.put("segId", examContent.getSegmentId());
        }
        params.put("classId", User.getInstance().getClassID(context17));
        params.put("type", selectedClick.getTypes());
        httpClient.get(ApiUrls.getInstance().communicationListUrl(context17), params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Ignores replies that arrive after the activity is finishing or destroyed.
                if (isDestroyed() || isFinishing()) return;
                // Rolling the page back makes the next scroll ask for the same page again. For
                // example, a failed page 3 leaves pageNum at 2, and the retry increments it back
                // to 3.
                if (pageNum > 1) pageNum--;
                showLoadFailed();
                resetLoadingState();
            }

            // 访问成功回调
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    String rep = new String(responseBody);
                    // totalCount is updated before the list, so the scroll listener's more-pages
                    // check uses the latest server total.
                    totalCount = ResponseParser.parseTotalCount(rep);
                    List<CommunicationDiscussAndJournal> l = ResponseParser.parseDiscussList(rep, "CommunicationBBS_type");// 访问数据

                    // 没有获取到返回数据
                    if (l == null || l.size() == 0) {
                        // An empty page 1 clears the list and shows the empty view; an empty later
                        // page only clears the loading state. In both cases the empty view gets
                        // its no-content look and hideLoading is skipped.
                        resetLoadingState();
                        if (pageNum == 1 && journals != null) {
                            journals.clear();
                            headerFooterAdapter.notifyDataSetChanged();
                            showEmptyView();
                        }
                        showEmptyState();
                        return;
                    }

                    resetLoadingState();
                    if (journals != null) {
                        // Page 1 replaces the list with the new rows and later pages append to it;
                        // with 10 rows loaded, a page 2 of 5 rows makes 15.
                        if (pageNum == 1) {
                            journals = l;
                        } else {
                            journals.addAll(l);
                        }
                    }
                    refreshList();// 显示访问数据

                } catch (Exception e) {
                    // A parse error is handled like a failed request, including the page rollback.
                    e.printStackTrace();
                    if (pageNum > 1) pageNum--;
                    showLoadFailed();
                    resetLoadingState();
                    return;
                }
                // Runs only once a reply has been parsed, so the loading view is taken down when
                // rows arrive.
                hideLoading();
            }
        });
    }

    // 重置加载状态
    private void resetLoadingState() {
        // Clears the in-flight flag and hides the footer row while keeping its space.
        loading = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    // 一页充满屏幕
    private boolean isListFilled() {
        // Counts the span from the first fully visible row to the last visible one. The method
        // returns true when that span differs from the full row count (server total plus header
        // and footer rows). Example: a total of 3, no header and one footer give 4; with positions
        // 0 to 3 in view it returns false.
        int fullyVisibleItemCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        // False: 列表未充满屏幕
        return fullyVisibleItemCount != totalCount + headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount();
    }

    // 加载下一页
    private void loadNextPage() {
        // Called only from the scroll listener after it sets loading; the failure paths roll this
        // increment back.
        pageNum++;
        showFooterLoading();
        loadData();
    }

    // 加载页面循环按钮
    private void showFooterLoading() {
        if (footerLayout != null) {
            // The footer is shown only when isListFilled returns true; otherwise it stays
            // invisible but keeps its space.
            if (isListFilled()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                // 初始状态列表不足一屏
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerText != null) {
            footerText.setText(R.string.loading);
        }
        if (footerProgress != null) {
            footerProgress.setVisibility(View.VISIBLE);
        }
    }

    // 隐藏页面循环按钮
    private void showFooterNoMore() {
        // Same visibility rule as showFooterLoading, but with the spinner removed and the no-more
        // text.
        if (footerLayout != null) {
            if (isListFilled()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                // 初始状态列表不足一屏
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerProgress != null) {
            footerProgress.setVisibility(View.GONE);
        }
        if (footerText != null) {
            footerText.setText(R.string.no_more_data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the init steps need context17, the footer must exist before the
        // adapter, the adapter before the listeners, and selectedClick before the first loadData.
        context17 = this;
        initView();
        init();
        initFooterView();
        initRecyclerView();
        initListeners();
        RequiredElectiveClick in = new RequiredElectiveClick();
        in.setTypes("0");
        selectedClick = in;
        restartLoading();
    }

    @Override
    public void onRefresh() {
        // Refresh runs two requests. The progress request for the course's type and id updates the
        // header when it returns, while the list reloads from page 1 straight away without waiting
        // for it.
        CommentHttpClient.getInstance().fetchComments(this, httpClient, Long.valueOf(examContent.getType()), examContent.getId(), new CommentCallback() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                Gson gson = new Gson();
                studyProgress = gson.fromJson(response, StudyProgressBean.class);
                updateStudyProgress();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });

        // The spinner stops at once, not when either reply arrives.
        stopRefreshing();
        pageNum = 1;
        loadData();
    }


}
