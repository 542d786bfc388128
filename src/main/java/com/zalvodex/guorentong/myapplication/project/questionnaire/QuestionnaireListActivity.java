/*
 * Shows a paged list of questionnaires for one project and class, and opens the chosen one in a
 * web page. onCreate builds the footer, list and listeners, then asks for page 1. Each request
 * fetches one page of PAGE_SIZE items. On success, page 1 replaces questionnaireList and later
 * pages are appended to it. Page, totalCount and the loading flag are shared between the scroll
 * listener, the request callbacks and the refresh paths. Scrolling to the last content row asks
 * for the next page while the server's totalCount exceeds the rows held, and the footer or
 * full-screen empty view shows loading, no-more-data, empty or failure states.
 */
package com.zalvodex.guorentong.myapplication.project.questionnaire;

import app.callback.OnItemClickListener;
import app.callback.ResponseHandler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ProjectWjxList;
import com.zalvodex.guorentong.myapplication.bean.ProjectWjxListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;
import app.util.LogUtils2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class QuestionnaireListActivity extends BaseActivity implements View.OnClickListener, RecyclerView.RecyclerListener, SwipeRefreshLayout
        .OnRefreshListener, OnItemClickListener {
    /**
     * Tag used for the log line written when an item is opened.
     */
    private String TAG = QuestionnaireListActivity.class.getSimpleName();

    private Context mContext;

    /**
     * Sent as pageSize; with totalCount 45 the list fills after pages of 20, 20 and 5.
     */
    public static final int PAGE_SIZE = 20;
    private LinearLayoutManager layoutManager;

    @BindView(R.id.title_back)
    public View backView;
    @BindView(R.id.title_name)
    public TextView courseTitleTextView;
    @BindView(R.id.questionnaire_swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.questionnaire_recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.vg_empty_container)
    public RelativeLayout mRlEmpty;
    @BindView(R.id.pb_empty_loader)
    public ProgressBar mPbEmptyLoader;
    @BindView(R.id.tv_empty_message)
    public TextView mTvEmpty;
    @BindView(R.id.net_fresh)
    public Button net_freshButton;
    private RecyclerViewHeaderFooterAdapter adapter;
    private ProjectWjxIntermediary intermediary;
    /**
     * Total row count reported by the server for this class; compared with
     * questionnaireList.size() to decide whether more pages exist.
     */
    private int totalCount;
    private View footerView;
    private RelativeLayout footerLayout;
    private TextView footerMessage;
    private ProgressBar footerProgress;
    private List<ProjectWjxList> questionnaireList = new ArrayList<>();
    /**
     * 1-based page number sent as pageNum; the success handler replaces the list only when it is
     * 1.
     */
    private int page = 1;
    /**
     * Set by the scroll listener before a next-page request and cleared in finishFooterLoading on
     * every outcome, so at most one scroll-triggered load runs at a time.
     */
    private boolean loading = false;
    private String projectId;
    private String classId;
    private RelativeLayout noticeBulletinTop;

    @Override
    public int getLayoutId() {
        return R.layout.activity_questionnaire_list;
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        // Both ids are read once and reused for every request and for the questionnaire URL built
        // on click.
        projectId = getIntent().getStringExtra("projectId");
        classId = getIntent().getStringExtra("classID");
        //搞了一个自带的titlebar的高度来适配状态栏
        noticeBulletinTop = findViewById(R.id.notice_bulletin_top);
        // The cast requires the title bar's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) noticeBulletinTop.getLayoutParams();
        params.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        noticeBulletinTop.setLayoutParams(params);
        // Order matters: the footer must exist before the adapter adds it, and the adapter and
        // intermediary must exist before setupViews attaches listeners to them.
        initFooterView();
        initRecyclerView();
        setupViews();
        reloadFirstPage();
    }

    private void initFooterView() {
        footerView = LayoutInflater.from(mContext).inflate(R.layout.include_footer_view, null);
        footerLayout = footerView.findViewById(R.id.footer_view);
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerProgress = footerView.findViewById(R.id.pb_foot_loader);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(mContext);
        intermediary = new ProjectWjxIntermediary(mContext, questionnaireList);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        // The wrapper adapter counts header and footer rows around the intermediary's content
        // rows, so list positions are offset by getHeaderCount.
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);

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

    private void setupViews() {
        courseTitleTextView.setText(R.string.questionnaire);
        backView.setOnClickListener(this);
        net_freshButton.setOnClickListener(this);
        recyclerView.setRecyclerListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Triggers only on reaching idle. Example with totalCount 45, 20 rows held and no header:
        // the last visible index 19 is at least 20 + 0 - 1, so page 2 loads. The footer row is not
        // counted, so the last content row is enough.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = adapter.getContentItemCount() + adapter.getHeaderCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= totalItemCount - 1 && !loading &&
                        totalCount > questionnaireList.size() && questionnaireList.size() > 0) {
                    loading = true;
                    loadNextPage();
                } else if (totalCount == questionnaireList.size()) {
                    showFooterNoMoreData();
                }
            }
        });
        // Taps on rows reach onItemClick through the intermediary.
        intermediary.setListener(this);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    private void updateList() {
        if (questionnaireList != null) {
            hideEmptyContainer();
            // Passing the list again is needed because a page-1 response replaces
            // questionnaireList with a new list object that the intermediary does not hold yet.
            intermediary.setItems(questionnaireList);
            adapter.notifyDataSetChanged();
        } else {
            showEmptyContainer();
        }
    }

    private void hideEmptyContainer() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * True when the rows on screen are fewer than all rows plus header and footer. With rows 0..9
     * visible, totalCount 20 and one footer, 10 differs from 21, so the footer is shown. With 5
     * items and rows 0..5 visible, 6 equals 5 + 0 + 1, so it is made invisible.
     */
    private boolean isListNotFilled() {
        return layoutManager.findLastVisibleItemPosition() - layoutManager
                .findFirstCompletelyVisibleItemPosition() + 1 !=
                totalCount + adapter.getHeaderCount() + adapter.getFooterCount();
    }

    /**
     * The request carries classId, page and PAGE_SIZE. The success handler reads page to choose
     * between replacing and appending.
     */
    private void loadNextPage() {
        page++;
        showFooterLoading();
        requestProjectList();
    }

    private void showFooterLoading() {
        if (footerLayout != null) {
            if (isListNotFilled()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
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

    private void showFooterNoMoreData() {
        if (footerLayout != null) {
            if (isListNotFilled()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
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

    private void finishFooterLoading() {
        loading = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The 300 ms delay keeps the loading view up briefly. Returning when mTvEmpty is null skips
     * the work once unbind has cleared the bound views.
     */
    private void hideLoading() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTvEmpty == null) {
                    return;
                }
                hideEmptyContainer();
                if (mPbEmptyLoader != null) {
                    mPbEmptyLoader.setVisibility(View.GONE);
                }
            }
        }, 300L);
    }

    private void reloadFirstPage() {
        // Hides the pull indicator right away, so it never waits for the response.
        stopRefreshing();
        page = 1;
        requestProjectList();
    }

    private void showLoadFailed() {
        if (mTvEmpty != null) {
            net_freshButton.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.load_fail);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }

        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        net_freshButton.setVisibility(View.GONE);

        showEmptyContainer();
        if (mTvEmpty != null) {
            mTvEmpty.setText(R.string.wait_for_loading);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.VISIBLE);
        }
    }

    private void showEmptyContainer() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void showEmptyContent() {
        setNoContentText();
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    private void setNoContentText() {
        if (mTvEmpty != null) {
            mTvEmpty.setText(getString(R.string.no_content_new));
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }


    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void requestProjectList() {
        // The full-screen loader appears only when nothing is listed yet. Later loads rely on the
        // footer instead.
        if (questionnaireList == null || questionnaireList.size() == 0) {
            showLoading();
        }
        String url = ApiUrls.getInstance().projectWjxListUrl(mContext, projectId);
        RequestParams params = new RequestParams();
        params.put("classId", classId);
        params.put("pageNum", page);
        params.put("pageSize", PAGE_SIZE);
        // Sets the token header on the inherited client before each request, so it follows the
        // current user.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(mContext));
        httpClient.get(url, params, new ResponseHandler() {

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The response can arrive after the activity closes; returning here keeps the
                // callback from touching its views.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                try {
                    // A parse error, or an exception thrown while reading the data, lands in the
                    // catch, which shows the failure and skips hideLoading.
                    ProjectWjxListBean bean = JsonUtils.fromJson(new String(responseBody), ProjectWjxListBean.class);
                    if (bean != null) {
                        // A response without a data object throws here and is treated as a failure
                        // by the catch.
                        totalCount = bean.getData().getTotalCount();
                        List<ProjectWjxList> list = bean.getData().getList();
                        // An empty page leaves the no-content text and hides the spinner, but does
                        // not make the empty container visible. After page 1 has hidden it, the
                        // change is not seen on later pages.
                        if (list == null || list.size() == 0) {
                            finishFooterLoading();
                            showEmptyContent();
                            return;
                        }
                        finishFooterLoading();
                        if (questionnaireList != null) {
                            // Page 1 takes the response's list as the backing list, so later pages
                            // are appended into that same list.
                            if (page == 1) {
                                questionnaireList = list;
                            } else {
                                questionnaireList.addAll(list);
                            }
                        }
                        updateList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showLoadFailed();
                    finishFooterLoading();
                    return;
                }
                hideLoading();
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                // Both the full-screen failure state and the footer reset are applied, because the
                // failed request may have been either a first or a next page.
                showLoadFailed();
                finishFooterLoading();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Works like reloadFirstPage: it resets to page 1 and replaces the list when data arrives.
        stopRefreshing();
        page = 1;
        requestProjectList();
    }

    @Override
    public void onItemClick(View v, int position) {
        if (DoubleClickGuard.isDoubleClick()) {
            return;
        }
        // Converts the adapter position to an index in questionnaireList by removing the header
        // rows.
        int pos = position - adapter.getHeaderCount();

        String itemUrl = questionnaireList.get(pos).getUrl();
        questionnaireList.get(pos).getPartakeState();
        String spId = questionnaireList.get(pos).getWjId();//问卷id
        int type = questionnaireList.get(pos).getTypes();
        questionnaireList.get(pos).getItemId();
        int isAnonymous = questionnaireList.get(pos).getScopeType();
        String targetId = questionnaireList.get(pos).getTargetId();
        // When the item has no target id, the questionnaire id is used as the target.
        if (targetId.isEmpty()) {
            targetId = spId;
        }
        String spReaId = User.getInstance().getId(this);
        String spRealnameid = User.getInstance().getSpRealName(this);
        // Type 0 opens the item's own URL. Any other type gets a URL built from the ids, user and
        // class, with type 2 passed as 0 and other types passed unchanged.
        if (type != 0) {
            if (type == 2) {
                type = 0;
            }
            itemUrl = ApiUrls.getInstance().studyQuestionUrl(this, spId, spId, projectId, spReaId
                    , spRealnameid, classId, "2", targetId, "", "13145854983311", "", 4, type,
                    isAnonymous);
        }
        LogUtils2.e(TAG, "我的课堂-问卷调查--url--" + itemUrl);
        Html5CurrencyActivity.launchWithUrl(this, R.string.project_questionnaire, itemUrl);
    }

    /**
     * 点按事件处理器
     */
    @Override
    public void onClick(View v) {
        if (DoubleClickGuard.isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;

            case R.id.net_fresh://刷新按钮
                // Retries with the current page value. After a failed next-page load that page was
                // already incremented, so the same page is requested again rather than page 1.
                requestProjectList();
                break;

            default:
                break;
        }
    }
}
