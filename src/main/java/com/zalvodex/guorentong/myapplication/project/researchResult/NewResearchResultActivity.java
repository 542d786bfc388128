/*
 * Shows the learner's assessment progress for one examination item and a paged list of homework
 * results under it. Each load first fetches the progress through CommentHttpClient and fills the
 * progress bar and the three count texts. Only after that does it request page 1 of the list, and
 * scrolling to the end requests further pages of pageSize rows and appends them. An int type is
 * passed along the chain to pick the loading UI: 7 for the first or retried load (from onStart and
 * the network-retry button), 8 for pull-to-refresh, and 9 for the next page. The footer views, the
 * shared items list and the pageNum, loadingMore and totalCount fields tie the scroll listener to
 * the response handlers.
 */
package com.zalvodex.guorentong.myapplication.project.researchResult;

import app.callback.ResponseHandler;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.HomeWorkListBean;
import com.zalvodex.guorentong.myapplication.bean.MineOrderListBean;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.homework.WithDrawActivity;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import app.comment.CommentCallback;
import app.comment.CommentHttpClient;
import app.comment.HomeworkDialogManager;

import org.apache.http.Header;

/**
 * 研修成果：考核进度及分页列表
 */
public class NewResearchResultActivity extends BaseLoadingActivity implements View.OnClickListener {

    @BindView(R.id.pb_rate)
    public CustomProgressBar pbRate;
    @BindView(R.id.iv_attention)
    public ImageView ivAttention;
    @BindView(R.id.tv_rate)
    public TextView tvRate;
    @BindView(R.id.tv_require)
    public TextView tvRequire;
    @BindView(R.id.tv_finish)
    public TextView tvFinish;
    @BindView(R.id.tv_achieve)
    public TextView tvAchieve;
    @BindView(R.id.rv_discuss)
    public RecyclerView rvResearch;

    /**
     * Builds the row views from the data list it holds, and the activity receives row button
     * clicks through its action listener.
     */
    public ResearchResultIntermediary intermediary;    //中介者
    public RecyclerViewHeaderFooterAdapter adapter;
    public List<HomeWorkListBean.DataBean> items = new ArrayList<>();
    public HomeWorkListBean homeWorkList;
    public ExaminationContent examination;    //考核内容
    public StudyProgressBean studyProgress;   //进度信息

    public RelativeLayout footerLayout;
    public TextView footerMessage;
    public ProgressBar footerLoader;
    public View footerView;
    public LinearLayoutManager layoutManager;


    /**
     * One-based page sent as pageNum. loadNextPage increases it, reloadData resets it to 1, and a
     * failed next-page request steps it back.
     */
    public int pageNum = 1; //分页查询的当前页
    public static final int pageSize = 10; //每页的行数
    /**
     * Set before a next-page request and cleared in resetLoadMoreState, so repeated idle scroll
     * events at the bottom do not start a second request for the same page.
     */
    public boolean loadingMore = false;  //是否正在加载下一页

    public String formattedTitle;
    /**
     * Parsed from the server's page info on every list response. The scroll listener compares it
     * with items.size() to choose between loading another page and showing the no-more-data
     * footer.
     */
    public int totalCount; // 获取到的总条数
    /**
     * itemId is copied from the examination extra and sent as the itemId query parameter.
     */
    public long itemId, segmentId; // 任务详情ID，segmentId
    public String itemTitle; // 标题
    public String projectId;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_communication_discuss;
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.activity_course_header;
    }

    /**
     * Uses the examination title in the header when one was passed, and the generic
     * research-result title otherwise.
     */
    private void initView() {
        lineView.setVisibility(View.GONE);
        if (!CommonUtils.isEmpty(itemTitle)) {
            formattedTitle = String.format(getString(R.string.item_title), itemTitle);
            titleView.setText(formattedTitle);
        } else {
            titleView.setText(getString(R.string.course_title_research_result));
        }

        ivAttention.setOnClickListener(this);
    }

    private void initFooterView() {
        // Inflated with no parent so it can be handed to the adapter as a footer. The three views
        // looked up below are what the load-more helpers show and hide.
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.footer_view);
        footerMessage = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerLoader = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);

    }

    /**
     * Sets up a vertical layout manager, an intermediary over the shared items list, and the
     * header/footer adapter that wraps it.
     */
    private void initRecyclerView() {
        // 1、定义一个线性布局管理器
        layoutManager = new LinearLayoutManager(this);
        // 2、设置布局管理器
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        //创建中介者
        intermediary = new ResearchResultIntermediary(this, items);
        rvResearch.setLayoutManager(layoutManager);
        //创建适配器
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        if (adapter != null) {
            adapter.addFooterView(footerView);
        }
        rvResearch.setAdapter(adapter);
    }

    /**
     * 初始化事件监听
     */
    private void initListeners() {
        ivAttention.setOnClickListener(this);

        rvResearch.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int totalItemCount;
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                totalItemCount = adapter.getContentItemCount() + adapter.getHeaderCount();
                // Loads more only when scrolling stops with the last content row visible, no
                // request is in flight, the server reports more rows than are held, and at least
                // one row is held. Example with 10 rows held, totalCount 25 and no header: the
                // last visible position 9 is at least 10 − 1, so page 2 is requested. Once page 3
                // brings the held rows to 25, the else branch shows the no-more-data footer
                // instead.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= totalItemCount - 1 && !loadingMore
                        && totalCount > items.size() && items.size() > 0) {
                    loadingMore = true;
                    // 后台进行异步网络请求，并加载更多内容（每页 10 条）
                    loadNextPage();
                } else if (totalCount == items.size()) { // 如果加载到当前已经不能加载
                    showNoMoreData(); //显示没有更多数据
                }
            }
        });

        //代表根据点击的位置进行相应处理
        intermediary.setActionListener(new ResearchResultIntermediary.OnActionClickListener() {
            @Override
            public void onActionClick(View v, MineOrderListBean.DataBean data, int position) {
                // Rapid repeated taps are ignored before any screen is opened.
                if (DoubleClickGuard.isDoubleClick()) {
                    return;
                }
                Intent intent = null;
                // The clicked view id picks the target screen. Neither intent carries extras, and
                // any other id does nothing.
                switch (v.getId()) {
                    case R.id.tv_small_operator:
                        intent = new Intent(NewResearchResultActivity.this, WithDrawActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.tv_big_operator:
                        intent = new Intent(NewResearchResultActivity.this, ResearchResultDescActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * 刷新列表
     */
    private void refreshAdapter() {
        if (items != null) {
            // Passing items again matters after a reload, because items then points to the list
            // taken from the response rather than the one the intermediary was built with.
            intermediary.setDataList(items);
            adapter.notifyDataSetChanged();
        } else {
            showErrorView();
        }
    }

    /**
     * 下拉刷新相关
     */
    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // Pull-to-refresh fetches the progress again and then page 1 with type 8, which replaces
        // the list and stops the refresh indicator.
        loadData(8);
    }

    @Override
    public void onNetRefreshClick(View view) {
        super.onNetRefreshClick(view);
        // The retry button on the network error view restarts the whole chain with type 7, which
        // shows the loading view again.
        loadData(7); // 再次请求数据
    }

    /**
     * 重置上拉加载的内容视图
     */
    private void resetLoadMoreState() {
        loadingMore = false;

        // 加载完成，再隐藏起来，免得影响正常列表的显示
        if (footerLayout != null) {
            // INVISIBLE hides the footer's content but keeps its space in the list.
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 可见的条目数与全部条目数不一致时为 true
     */
    private boolean isNotAllItemsVisible() {
        // Counts the rows on screen, from the first fully visible position to the last visible
        // one, and compares that with all adapter positions (rows, header and footer). Example:
        // positions 0 to 5 on screen give 6, while totalCount 25 with one footer and no header
        // gives 26, so the result is true and the footer is shown.
        int countItems = layoutManager.findLastVisibleItemPosition() -
                layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        int total = totalCount + adapter.getHeaderCount() + adapter.getFooterCount();
        return countItems != total;
    }

    /**
     * 加载下一页的列表数据
     */
    private void loadNextPage() {
        // The page is advanced before the request, and the type 9 failure path steps it back.
        pageNum++;
        showLoadingFooter();
        requestData(9);
    }

    /**
     * 加载数据
     */
    private void loadData(int type) {
        // Every load starts with the progress request. The list request is made only from that
        // request's success path.
        requestProgress(type);
    }


    /**
     * 重新加载列表数据
     */
    private void reloadData(int type) {
        // Restarts paging so the list request asks for the first page.
        pageNum = 1;
        requestData(type);
    }

    /**
     * 获取列表数据
     */
    private void requestData(int type) {
        // Only type 7 shows the full loading view. Type 8 uses the pull-to-refresh indicator and
        // type 9 uses the footer.
        if (type == 7) {
            showLoading();
        }
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize); //每页的行数
        params.put("projectId", projectId);
        params.put("itemId", itemId);  //考核任务
        // The token header is set on the shared client before each request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(ApiUrls.getInstance().projectCenterHomeworkUrl(this), params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Responses that arrive after the activity starts finishing are dropped, so no
                // views of a closing screen are touched.
                if (isFinishing() || isDestroyed()) return;
                try {
                    stopRefreshing();
                    // A type 9 failure keeps the rows already shown, steps pageNum back and resets
                    // the footer.
                    if (type != 9) {
                        // 普通请求时，需要显示网络错误提示信息
                        showNetworkError();
                    } else {
                        pageNum--;
                    }
                    // 恢复加载更多的视图
                    resetLoadMoreState();
                } catch (Exception error1) {

                }
            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) return;
                try {
                    hideLoading();
                    stopRefreshing();
                    String json = new String(responseBody);
                    homeWorkList = JsonUtils.fromJson(json, HomeWorkListBean.class);
                    //总共的条数
                    totalCount = Integer.parseInt(homeWorkList.getPage().getTotalCount());
                    List<HomeWorkListBean.DataBean> data = homeWorkList.getData();
                    // An empty or missing data list shows the error view instead of rows.
                    if (data == null || data.size() == 0) {
                        showErrorView();
                        return;
                    }
                    resetLoadMoreState();
                    if (items != null) {
                        // Types 7 and 8 replace the held rows with this page, while type 9 appends
                        // it. For example, 10 held rows plus a 10-row page 2 give 20.
                        if (type == 8 || type == 7) {
                            items = data;
                        } else {
                            items.addAll(data);
                        }
                    }
                    refreshAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure during a next-page load leaves the rows already on screen
                    // and only resets the footer.
                    if (type != 9) {
                        showErrorView();
                    }
                    resetLoadMoreState();
                }
            }
        });
    }

    /**
     * 获取考核进度
     */
    private void requestProgress(int type) {
        CommentHttpClient.getInstance().fetchComments(this, httpClient, Long.valueOf(examination.getType()), examination.getId(), new CommentCallback() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (isFinishing() || isDestroyed()) return;
                        try {
                            String jsonString = new String(responseBody);
                            Gson gson = new Gson();
                            studyProgress = gson.fromJson(jsonString, StudyProgressBean.class);
                            // When the server does not report success, only the loading view is
                            // hidden and the list is not requested.
                            if (studyProgress.isSuccess()) {
                                int userPercentage = studyProgress.getData().getData().getUserPercentage();
                                String assessNumTimes = studyProgress.getData().getData().getAssessNumTimes();
                                String userHour = studyProgress.getData().getData().getUserHour();
                                String userFinishNum = studyProgress.getData().getData().getUserFinishNum();
                                showProgressInfo(userPercentage, assessNumTimes, userHour, userFinishNum);
                                reloadData(type);
                            } else {
                                hideLoading();
                            }
                        } catch (Exception e) {
                            // Malformed JSON or a null nested data object ends up here. The
                            // refresh indicator is stopped only for type 8.
                            hideLoading();
                            if (type == 8) {
                                stopRefreshing();
                            }
                            showErrorView();
                        }
                    }


                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        if (isFinishing() || isDestroyed()) return;
                        try {
                            if (type == 8) {
                                stopRefreshing();
                            }
                            // An error body that carries a message shows that text on the empty
                            // view and hides the save layout, and an error body without one shows
                            // the network error instead. A null body makes the String constructor
                            // throw, and the catch handles that the same way.
                            String errorResponse = new String(responseBody); // 取得响应的内容
                            BaseBean baseBean = JsonUtils.fromJson(errorResponse, BaseBean.class);
                            String message = baseBean.getMessage();
                            if (!CommonUtils.isEmpty(message)) {
                                // 显示空视图及错误消息
                                showEmptyView();
                                errorTextView.setText(baseBean.getMessage());
                                saveLayout.setVisibility(View.GONE);
                            } else {
                                if (type != 9) {
                                    // 普通请求时，需要显示网络错误提示信息
                                    showNetworkError();
                                }
                                // 恢复加载更多的视图
                                resetLoadMoreState();
                            }
                        } catch (Exception e) {
                            // 转换JSON异常，也要显示网络错误的视图
                            if (type != 9) {
                                // 普通请求时，需要显示网络错误提示信息
                                showNetworkError();
                            }
                            // 恢复加载更多的视图
                            resetLoadMoreState();
                        }
                    }
                }

        );
    }

    /**
     * 加载进度信息
     */
    @SuppressLint("StringFormatMatches")
    private void showProgressInfo(int userPercentage, String assessNumTimes, String userHour, String userFinishNum) {
        // The percentage is animated into the progress bar and its text. The three strings are
        // placed unchanged into formatted resource texts.
        HomeworkDialogManager.getInstance().animateProgressWithText(userPercentage, pbRate, tvRate);
        tvRequire.setText(String.format(getString(R.string.exam_count), assessNumTimes));
        tvFinish.setText(String.format(getString(R.string.finish_count), userFinishNum));
        tvAchieve.setText(String.format(getString(R.string.achieve_hour), userHour));
    }

    /**
     * 显示上拉加载的内容视图
     */
    private void showLoadingFooter() {
        if (footerLayout != null) {
            if (isNotAllItemsVisible()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }

        if (footerMessage != null)
            footerMessage.setText(R.string.loading);
        if (footerLoader != null)
            footerLoader.setVisibility(View.VISIBLE);
    }

    /**
     * 加载到最底部时，没有更多的数据
     */
    private void showNoMoreData() {
        if (footerLayout != null) {
            if (isNotAllItemsVisible()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }

        if (footerLoader != null)
            footerLoader.setVisibility(View.GONE);
        if (footerMessage != null)
            footerMessage.setText(R.string.no_more_data);
    }

    /**
     * 弹出考核提示信息
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A repeated tap returns early but is still reported to the click tracker, just as the
        // normal path is.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.iv_attention:
                // The tips dialog needs the nested progress data, so it appears only after a
                // successful progress response.
                if (studyProgress != null && studyProgress.getData() != null && studyProgress.getData().getData() != null) {
                    HomeworkDialogManager.getInstance().showTipsDialog(this, studyProgress.getData().getData(), examination.getType());
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // projectId is read from the stored user and sent as a string with every list request.
        projectId = String.valueOf(User.getInstance().getProjectID(this));
        if (intent != null) {
            // 取得考核内容
            examination = getIntent().getParcelableExtra("ExaminationContent_Transmit");
            segmentId = examination.getSegmentId();
            itemId = examination.getId();
            itemTitle = examination.getTitle();
        }
        // Order matters: the footer view must exist before initRecyclerView adds it to the
        // adapter, and the intermediary created there must exist before initListeners attaches its
        // click listener.
        initView();
        initFooterView();
        initRecyclerView();
        initListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any tips dialog held by the shared manager so that it does not outlive this
        // screen.
        HomeworkDialogManager.getInstance().dismissDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading in onStart rather than in onCreate fetches the progress and page 1 again each
        // time the screen becomes visible, such as after returning from another screen.
        loadData(7);
    }
}
