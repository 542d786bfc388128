/*
 * Shows a paged list of homework tests for one examination item taken from the launching Intent,
 * with the user's progress toward that item's assessment in the header. onCreate sets up the
 * views, a footer, the adapter and the listeners, then requests page 1. Scrolling to the bottom
 * while idle requests the next page, and swipe-to-refresh resets to page 1. Each homework response
 * sets totalCount, then either replaces homeworkList (page 1) or appends to it before the adapter
 * is refreshed. Progress is fetched separately on each onStart, refresh and retry, and overwrites
 * the header text first filled from the Intent extra.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callback.OnItemClickListener;
import app.callback.ResponseHandler;
import app.comment.CommentCallback;
import app.comment.CommentHttpClient;
import app.comment.HomeworkDialogManager;
import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.ResponseParser;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.HomeworkTest;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.intermediary.HomeWorkIntermediary;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Acts as its own listener for clicks, recycled views, swipe refresh and list item clicks, so the
 * callbacks below are entry points driven by the framework.
 */
public class HomeWorkActivity extends BaseActivity implements View.OnClickListener, RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    public static final String TAG = HomeWorkActivity.class.getSimpleName();
    @BindView(R.id.title_back)
    public View backView;
    public RecyclerViewHeaderFooterAdapter adapter;
    public Context context;
    @BindView(R.id.requiredElective_recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.setting_top)
    public View headerViewLayout;
    @BindView(R.id.blue_course_layout)
    public View courseProgressView;
    public HomeWorkIntermediary intermediary;

    @BindView(R.id.requiredElective_swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.current_progress_textview)
    public TextView current_progress_textview;
    @BindView(R.id.title_name)
    public TextView courseTitleTextView;
    @BindView(R.id.progress_bar_id)
    public ProgressBar progressBar;
    @BindView(R.id.assessment_requirements)
    public TextView assessment_requirementsTextView;

    @BindView(R.id.pb_empty_loader)
    public ProgressBar mPbEmptyLoader;
    @BindView(R.id.net_fresh)
    public Button net_freshButton;
    @BindView(R.id.vg_empty_container)
    public RelativeLayout mRlEmpty;
    @BindView(R.id.tv_empty)
    public TextView mTvEmpty;

    @BindView(R.id.pb_rate)
    public CustomProgressBar pbRate;
    @BindView(R.id.tv_require)
    public TextView tvRequire;
    @BindView(R.id.tv_finish)
    public TextView tvFinish;
    @BindView(R.id.tv_achieve)
    public TextView tvAchieve;
    @BindView(R.id.tv_rate)
    public TextView tvRate;
    @BindView(R.id.iv_attention)
    public ImageView ivAttention;

    public LinearLayoutManager layoutManager;
    /**
     * Page 1 responses swap in a new list object, so the intermediary must be handed the current
     * reference again on each update.
     */
    public List<HomeworkTest> homeworkList = new ArrayList<>();
    public static final int PAGE_SIZE = 10;
    /**
     * One-based page number sent as pageNum; it is raised before a next-page request and lowered
     * again if that request fails.
     */
    public int pageIndex = 1;

    public View footerView;
    public RelativeLayout footerLayout;
    public TextView footerTextView;
    public ProgressBar footerProgressBar;
    /**
     * Set when a scroll triggers a next-page load and cleared only by hideFooter, which keeps
     * repeated idle scroll events from stacking page requests.
     */
    public boolean loadingMore = false;
    /**
     * Server-side total from the latest response; comparing it with homeworkList.size() decides
     * whether more pages remain.
     */
    public int totalCount;
    public ExaminationContent examinationContent;
    public StudyProgressBean progressBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = HomeWorkActivity.this;
        // Order matters: initView reads the extra that initAdapter needs for the intermediary's
        // type, the footer must exist before the adapter adds it, and bindListeners uses the
        // adapter and intermediary.
        initView();
        initFooterView();
        initAdapter();
        bindListeners();
        reloadFirstPage();
    }

    private void initView() {
        // Adds a top margin equal to the status bar height so the header sits below the status
        // bar; the cast assumes the header's parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerViewLayout.getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(HomeWorkActivity.this), 0, 0);
        headerViewLayout.setLayoutParams(layoutParams);

        // Stays hidden until a progress response parses successfully, which is when progressBean
        // becomes available to the dialog.
        ivAttention.setVisibility(View.GONE);
        ivAttention.setOnClickListener(this);

        // Everything that fills the header below depends on this extra being present.
        examinationContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");
        if (examinationContent != null) {
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) courseProgressView.getLayoutParams();
            // Height scales with screen width, e.g. a 1080 px wide screen gives 1080 * 11 / 81 =
            // 146 px after integer division.
            layoutParams2.height = CommonUtils.getScreenWidth(context) * 11 / 81;
            courseProgressView.setLayoutParams(layoutParams2);

            courseTitleTextView.setText(examinationContent.getModelTile());
            current_progress_textview.setText("当前进度" + examinationContent.getUserPercentage() + "%");
            // Reads as assessment requires N items, M completed, H study hours earned, all taken
            // from the Intent's copy of the item.
            assessment_requirementsTextView.setText("考核要求" + examinationContent.getAssessNumTimes() + "个，已完成" + examinationContent.getUserScore() + "个，获得" + examinationContent.getUserHour() + "学时");
            progressBar.setProgress((int) examinationContent.getUserPercentage());

            // Fills the second progress panel with zero values until requestProgress returns real
            // figures through updateProgressViews.
            HomeworkDialogManager.getInstance().updateProgressViewsByValues(HomeWorkActivity.this, examinationContent.getType(), 0, 0, 0, 0, 2, tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
            backView.setOnClickListener(this);
        }
    }

    private void initFooterView() {
        // Inflated with no parent, so the adapter decides where the footer is attached.
        footerView = LayoutInflater.from(context).inflate(R.layout.include_footer_view, null);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.footer_view);
        footerTextView = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
    }

    private void initAdapter() {
        layoutManager = new LinearLayoutManager(this.context);
        if (examinationContent != null) {
            intermediary = new HomeWorkIntermediary(this.context, homeworkList, examinationContent.getType());
        }

        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        // The wrapper adapter puts header and footer positions around the intermediary's rows,
        // which is why positions are offset by getHeaderCount elsewhere.
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        if (adapter != null) {
            adapter.addFooterView(footerView);
        }
        if (adapter != null) {
            adapter.addFooterView(footerView);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    private void bindListeners() {
        net_freshButton.setOnClickListener(this);

        recyclerView.setRecyclerListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Example: with no headers and 10 loaded rows, visibleItemCount is 10, so a load
                // fires once position 9 or the footer after it is visible.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = adapter.getContentItemCount() + adapter.getHeaderCount();
                // A page loads only when scrolling has stopped at the bottom, no load is running,
                // the server reports more rows and at least one page is already shown, so the
                // first page is never requested twice.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition >= visibleItemCount - 1
                        && !loadingMore && totalCount > homeworkList.size() && homeworkList.size() > 0) {
                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == homeworkList.size()) {
                    showFooterNoMore();
                }
            }
        });
        intermediary.setListener(this);
    }

    //可见条目数与全部条目数不一致时为true
    private boolean isListNotFull() {
        // visibleCount spans from the first fully visible row to the last visible one, while
        // itemCount uses the server total plus header and footer rows. Example: no header, one
        // footer, totalCount 10 and positions 0 to 10 on screen give 11 == 11, so it returns
        // false.
        int last = layoutManager.findLastVisibleItemPosition();
        int completelyVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int visibleCount = last - completelyVisiblePosition + 1;
        int itemCount = totalCount + adapter.getHeaderCount() + adapter.getFooterCount();
        return visibleCount != itemCount;
    }


    private void loadNextPage() {
        // The increment comes before the request so pageNum carries the new page, and onFailure
        // undoes it.
        pageIndex += 1;
        showFooterLoading();
        requestHomework();
    }

    private void reloadFirstPage() {
        stopRefreshing();
        // Existing rows stay on screen until the page 1 response replaces them.
        pageIndex = 1;
        requestHomework();
    }

    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void requestHomework() {
//请求网络数据
        if (homeworkList == null || homeworkList.size() == 0) {
            showLoading();
        }
        // With no client the method returns after the loading view has already been shown.
        if (httpClient == null) {
            return;
        }
        // The user token is set on the shared client before every request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        RequestParams params = new RequestParams();
        if (examinationContent != null) {
            params.put("itemId", examinationContent.getId());
        }
        params.put("pageNum", pageIndex);
        params.put("pageSize", PAGE_SIZE);
        httpClient.get(ApiUrls.getInstance().homeworkListUrl(this.context), params, new ResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                try {
                    // Rolling back lets the next scroll ask for the same page again; page 1 is
                    // never lowered.
                    if (pageIndex > 1) {
                        pageIndex -= 1;
                    }
                    showLoadFailed();
                    // hideFooter also clears loadingMore, so scrolling can trigger another
                    // attempt.
                    hideFooter();
                } catch (Exception e) {
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (isDestroyed() || isFinishing()) return;
                try {
                    // Decoded with the platform default charset before both parsers read the same
                    // text.
                    String responseBytes = new String(bytes);
                    // totalCount is updated before the list is checked, so even an empty page
                    // changes it.
                    totalCount = ResponseParser.parseTotalCount(responseBytes);
                    List<HomeworkTest> list = ResponseParser.parseHomeworkTests(responseBytes);
                    // An empty or missing page switches to the no-content view and returns before
                    // the list is changed.
                    if (list == null || list.size() == 0) {
//空视图
                        showEmptyContent();
                        return;
                    }
                    hideFooter();
                    if (homeworkList != null) {
                        // Page 1 replaces the list reference, which is how a refresh drops old
                        // rows; later pages append.
                        if (pageIndex == 1) {
//重新加载首页，等价于刷新
                            homeworkList = list;
                        } else {
                            homeworkList.addAll(list);
                        }
                    }
                    updateList();
                } catch (Exception e) {
                    e.printStackTrace();
                    showLoadFailed();
                    return;
                }
                hideLoading();
            }
        });
    }

    private void updateList() {
        if (homeworkList != null) {
            hideEmptyView();
            // Passes the current reference because page 1 responses swap homeworkList for a new
            // list.
            intermediary.setHomeworks(homeworkList);
            adapter.notifyDataSetChanged();
        } else {
//已经没有数据
            showEmptyView();
        }
    }

    private void requestProgress() {
        // The response is parsed as a StudyProgressBean whose nested data feeds both the header
        // text and the progress panel.
        CommentHttpClient.getInstance().fetchComments(this, httpClient, Long.valueOf(examinationContent.getType()), examinationContent.getId(), new CommentCallback() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                try {
                    String response = new String(bytes);
                    Gson gson = new Gson();
                    // Kept in a field so the attention icon's dialog can reuse the same data
                    // later.
                    progressBean = gson.fromJson(response, StudyProgressBean.class);
                    renderProgressBean();
                    // The icon becomes visible only after parsing and rendering succeed, so the
                    // iv_attention click branch runs with progressBean set.
                    ivAttention.setVisibility(View.VISIBLE);
                    HomeworkDialogManager.getInstance().updateProgressViews(HomeWorkActivity.this, progressBean.getData().getData(), examinationContent.getType(), tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
            }
        });
    }

    /**
     * Hides the retry button, opens the empty container with the waiting text and a spinner, and
     * removes any icon left by a failure or no-content state.
     */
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

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_work_list_layout;
    }

    /**
     * Leaves the empty container's visibility unchanged and turns it into a retry prompt with the
     * offline icon and no spinner.
     */
    private void showLoadFailed() {
        if (mTvEmpty != null) {
            net_freshButton.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.load_fail);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (null != mPbEmptyLoader) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Used when a response parses to no rows; the spinner is hidden so only the no-content message
     * and icon remain.
     */
    private void showEmptyContent() {
        showNoContent();
        if (null != mPbEmptyLoader) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    private void showNoContent() {
        if (mTvEmpty != null) {
            mTvEmpty.setText(getString(R.string.no_content_new));
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    private void hideLoading() {
        // The Handler uses the calling thread's looper, and the overlay is removed 300 ms after a
        // successful update.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the work when the bound text view is missing, in which case the container
                // is left as it was.
                if (mTvEmpty == null) {
                    return;
                }
                hideEmptyView();
                if (null != mPbEmptyLoader) {
                    mPbEmptyLoader.setVisibility(View.GONE);
                }
            }
        }, 300L);
    }

    private void showEmptyView() {
        if (null != mRlEmpty) {
            mRlEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyView() {
        if (null != mRlEmpty) {
            mRlEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * The footer is shown only when the list is longer than the screen, so a short list never
     * displays it under the last row.
     */
    private void showFooterLoading() {
        if (footerLayout != null) {
            if (isListNotFull()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerTextView != null) {
            footerTextView.setText(R.string.loading);
        }
        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideFooter() {
        // Clearing the flag here is what re-enables scroll-triggered paging after both success and
        // failure.
        loadingMore = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void showFooterNoMore() {
        if (footerLayout != null) {
            // Uses the same screen-fit rule as the loading footer, but swaps the spinner for the
            // no-more-data text.
            if (isListNotFull()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.GONE);
        }
        if (footerTextView != null) {
            footerTextView.setText(R.string.no_more_data);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Rapid repeat clicks are ignored but still reported to the analytics tracker, as normal
        // clicks are at the end.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        switch (v.getId()) {
            case R.id.title_back:
                this.finish();
                break;
            case R.id.net_fresh:
                // Retry reloads the current pageIndex, not necessarily page 1, and also refreshes
                // the progress header.
                requestHomework();
                requestProgress();
                break;
            case R.id.iv_attention:
                // progressBean is set by the time this icon can be clicked, because the icon only
                // becomes visible after a successful progress response.
                if (progressBean.getData().getData() != null) {
                    HomeworkDialogManager.getInstance().showTipsDialog(HomeWorkActivity.this, progressBean.getData().getData(), examinationContent.getType());
                }
                break;

            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onItemClick(View view, int position) {
        if (DoubleClickGuard.isDoubleClick()) {
            return;
        }
        int headersCount = adapter.getHeaderCount();
        // Adapter positions include header rows, so with one header a click at position 3 maps to
        // homeworkList index 2.
        int actualPosition = position - headersCount;
        HomeworkTest homeworkTest = homeworkList.get(actualPosition);
    }

    @Override
    public void onRefresh() {
        requestProgress();
        // The refresh spinner is stopped immediately rather than when the response arrives; the
        // list's own loading states cover the wait.
        stopRefreshing();
        pageIndex = 1;
        requestHomework();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, so progress is refetched after
        // returning from another screen.
        requestProgress();
    }

    private void renderProgressBean() {
        current_progress_textview.setText("当前进度" + progressBean.getData().getData().getUserPercentage() + "%");
        // The completed count comes from userFinishNum here, while the Intent-based text uses
        // userScore.
        assessment_requirementsTextView.setText("考核要求" + progressBean.getData().getData().getAssessNumTimes() + "个，已完成" + progressBean.getData().getData().getUserFinishNum() + "个，获得" + progressBean.getData().getData().getUserHour() + "学时");
        progressBar.setProgress(progressBean.getData().getData().getUserPercentage());
    }

    private void renderExamination() {
        // Rebuilds the header from the Intent extra with the same wording and rules as initView.
        current_progress_textview.setText("当前进度" + examinationContent.getUserPercentage() + "%");
        assessment_requirementsTextView.setText("考核要求" + examinationContent.getAssessNumTimes() + "个，已完成" + examinationContent.getUserScore() + "个，获得" + examinationContent.getUserHour() + "学时");
        progressBar.setProgress((int) examinationContent.getUserPercentage());
    }
}
