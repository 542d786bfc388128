/*
 * Shows a paged, pull-to-refresh list of study discussion groups and opens a web page for the
 * group that is tapped. onCreate builds the footer, adapter and listeners, then requests page 1.
 * fetchGroups sends pageNum and PAGE_SIZE; its callback replaces the shared groups list on page 1
 * or appends to it otherwise, then pushes the list into the intermediary. Scrolling to the end
 * while totalCount exceeds the loaded count requests the next page, and loadingMore blocks
 * overlapping loads until hideFooter clears it. An empty-state container shows loading, no-content
 * and failure messages, with a retry button that requests the current page again.
 */
package com.zalvodex.guorentong.myapplication.firstPage;

import app.callback.OnItemClickListener;
import app.callback.ResponseHandler;

import android.content.Context;
import android.content.Intent;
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
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.StudyTalkGroup;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.studentgroup.StudentGroupHtml5Activity;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.DoubleClickGuard;
import app.util.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 学习群聊
 */
public class StudyTalkGroupActivity extends BaseActivity implements View.OnClickListener, RecyclerView
        .RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {
    @BindView(R.id.title_back)
    public View backView;

    @BindView(R.id.title_name)
    public TextView courseTitleTextView;

    @BindView(R.id.study_talk_swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.study_talk_recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.vg_empty_container)
    public RelativeLayout mRlEmpty;

    @BindView(R.id.pb_empty_loader)
    public ProgressBar mPbEmptyLoader;

    @BindView(R.id.tv_empty_message)
    public TextView mTvEmpty;

    @BindView(R.id.net_fresh)
    public Button net_freshButton;


    /**
     * Footer row that initFooterView inflates and initRecyclerView adds to the adapter; its child
     * views show either the "loading" or the "no more data" state.
     */
    public View footerView;
    public RelativeLayout footerLayout;
    public TextView footerMessage;
    public ProgressBar footerLoader;
    public StudyTalkGroupIntermediary intermediary;
    /**
     * Rows loaded so far, in page order; replaced by a new list when page 1 arrives and extended
     * by later pages.
     */
    public List<StudyTalkGroup> groups = new ArrayList<>();

    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    public LinearLayoutManager layoutManager;
    /**
     * Page that fetchGroups requests; reset to 1 on refresh and derived from groups.size() when
     * loading more. A response for a page that no longer matches this value is dropped.
     */
    public int pageNum = 1;
    public static final int PAGE_SIZE = 10;
    /**
     * Set when a next-page load starts and cleared only in hideFooter, so a second scroll to the
     * end cannot start an overlapping load.
     */
    public boolean loadingMore = false;
    /**
     * Total row count from the last parsed response; compared with groups.size() to decide whether
     * more pages exist.
     */
    public int totalCount;
    public Context context3;


    @Override
    public int getLayoutId() {
        return R.layout.study_talkgroup_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context3 = this;
        // The footer must exist before initRecyclerView adds it to the adapter, and the
        // intermediary must exist before initListeners registers its click listener, so this order
        // is required.
        initFooterView();
        initRecyclerView();
        initListeners();
        reloadFirstPage();
    }

    private void reloadFirstPage() {
        stopRefreshing();
        pageNum = 1;
        fetchGroups();
    }

    private void initListeners() {
        courseTitleTextView.setText(R.string.study_talk_group);
        backView.setOnClickListener(this);
        net_freshButton.setOnClickListener(this);
        recyclerView.setRecyclerListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Load-more trigger: it fires once scrolling stops with the last content row visible, no
        // load running, fewer rows held than totalCount and at least one row loaded. For example,
        // with totalCount 25, 20 rows held, no header and last visible position 19, the check 19
        // >= 20 - 1 passes and page 3 is requested.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int childCount = headerFooterAdapter.getContentItemCount() + headerFooterAdapter.getHeaderCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition
                        >= childCount - 1 && !loadingMore && totalCount > groups.size() && groups.size() >
                        0) {
                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == groups.size()) {
                    showFooterNoMore();
                }
            }
        });
        intermediary.setItemClickListener(this);
    }

    private void loadNextPage() {
        // The page comes from the number of rows held, not from incrementing. With 20 rows, 20 /
        // 10 + 1 = 3; with 25 rows the result is also 3, because integer division drops the
        // partial page.
        pageNum = groups.size() / PAGE_SIZE + 1;
        showFooterLoading();
        fetchGroups();
    }

    @Override
    public void onClick(View view) {
        if (DoubleClickGuard.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.net_fresh:

                // Retries with the current pageNum, so whichever page failed, first or later, is
                // requested again.
                fetchGroups();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once; progress shows through the empty container, and only
        // when the list is empty.
        stopRefreshing();
        pageNum = 1;
        fetchGroups();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    private void refreshGroups() {
        if (groups != null) {
            hideEmptyView();
            // Hands the current list to the intermediary, since groups may be a new object after a
            // page-1 response.
            intermediary.setGroups(groups);
            headerFooterAdapter.notifyDataSetChanged();
        } else {
            showEmptyView();
        }

    }

    private boolean isListScrollable() {
        // Compares the rows on screen with all rows, header and footer included. For example,
        // totalCount 3, no header and one footer give 4 rows; with positions 0 to 3 on screen the
        // visible count is also 4, so the list is not scrollable.
        int itemTotal = layoutManager.findLastVisibleItemPosition() - layoutManager
                .findFirstCompletelyVisibleItemPosition() + 1;
        int listTotal = totalCount + headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount();
        return itemTotal != listTotal;
    }

    private void showFooterLoading() {
        if (footerLayout != null) {
            // When the whole list fits on screen, the footer is kept invisible rather than shown.
            if (isListScrollable()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.loading);
        }
        if (footerLoader != null) {
            footerLoader.setVisibility(View.VISIBLE);
        }
    }

    private void showFooterNoMore() {
        if (footerLayout != null) {
            if (isListScrollable()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerLoader != null) {
            footerLoader.setVisibility(View.GONE);
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.no_more_data);
        }
    }

    private void hideFooter() {
        // Clearing loadingMore here re-enables the scroll trigger after each success, empty result
        // or failure.
        loadingMore = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(context3);
        intermediary = new StudyTalkGroupIntermediary(context3, groups);
        if (recyclerView != null) {
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
        }
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        if (headerFooterAdapter != null) {
            headerFooterAdapter.addFooterView(footerView);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(headerFooterAdapter);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    private void initFooterView() {
        // Inflated with no parent, so the adapter decides where it is placed as a footer row.
        footerView = (LayoutInflater.from(context3)).inflate(R.layout.include_footer_view, null);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.footer_view);
        footerMessage = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerLoader = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
    }

    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void fetchGroups() {
        // The full-screen loading state shows only when no rows are loaded, so appending a page
        // leaves the list in view.
        if (groups == null || groups.size() == 0) {
            showLoading();
        }
        // With no httpClient, no request is sent and the loading state set above stays.
        if (httpClient == null) {
            return;
        }
        RequestParams params = new RequestParams();
        // Captured so the callback can tell whether pageNum changed while the request was in
        // flight, for example when a pull-to-refresh resets it to 1 during a page-3 load.
        final int requestedPage = pageNum;
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        // The headers are added to the shared client before each request, and the token is read
        // for the current context each time.
        httpClient.addHeader("platformId", "PLATFORM_ID");
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context3));
        httpClient.get(ApiUrls.getInstance().studyCommunicationGroupsUrl(context3), params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // Keeps the callback from touching views once the activity is finishing or
                // destroyed.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (requestedPage != pageNum) {
                    return;
                }
                try {
                    String content = new String(response);
                    totalCount = ResponseParser.parseTotalCount(content);
                    List<StudyTalkGroup> studyTalkGroups = ResponseParser.parseStudyTalkGroups(content);
                    // An empty or null page, whether first or later, shows the no-content message
                    // and ends the load.
                    if (studyTalkGroups == null || studyTalkGroups.size() == 0) {
                        showNoContent();
                        hideFooter();
                        return;
                    }
                    hideFooter();
                    if (groups != null) {
                        // Page 1 replaces the list so that a refresh drops old rows; later pages
                        // append in order.
                        if (pageNum == 1) {
                            groups = studyTalkGroups;
                        } else {
                            groups.addAll(studyTalkGroups);
                        }
                    }
                    refreshGroups();
                } catch (Exception e) {
                    e.printStackTrace();
                    showLoadFailure();
                    hideFooter();
                    return;
                }
                // Not reached when parsing throws; the failure message is shown instead.
                hideLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Exceptions while updating views are caught and ignored, so a failed request
                // cannot crash the callback.
                try {
                    showLoadFailure();
                    hideFooter();
                } catch (Exception e1) {

                }
            }
        });

    }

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

    private void hideLoading() {
        // Hides the empty container 300 ms later. If unbind has cleared mTvEmpty by then, the
        // runnable does nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTvEmpty == null) {
                    return;
                }
                hideEmptyView();
                if (mPbEmptyLoader != null) {
                    mPbEmptyLoader.setVisibility(View.GONE);
                }
            }
        }, 300);
    }

    private void showEmptyView() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyView() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Used when a response parses but holds no rows: the loader is hidden and the message gets the
     * no-content image.
     */
    private void showNoContent() {
        showNoContentText();
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    private void showNoContentText() {
        if (mTvEmpty != null) {
            mTvEmpty.setText(getString(R.string.no_content_new));
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    private void showLoadFailure() {
        if (mTvEmpty != null) {
            // The retry button appears only when the message view is bound, together with the
            // offline image.
            net_freshButton.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.load_fail);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The row's own click handler has already passed the double-click guard for this tap.
        // Adapter positions include header rows, so the header count is subtracted to index into
        // groups.
        position = position - headerFooterAdapter.getHeaderCount();
        StudyTalkGroup studyTalkGroup = groups.get(position);
        if (studyTalkGroup != null) {
            Intent toHtml5 = new Intent(this, StudentGroupHtml5Activity.class);
            // Passes the resource id of the title string, not its text.
            toHtml5.putExtra("Events", R.string.classmate_group);
            // The class id is held as a string and parsed to a long here; a non-numeric id makes
            // Long.parseLong throw NumberFormatException.
            toHtml5.putExtra("classID", Long.parseLong(studyTalkGroup.getClassId()));
            startActivity(toHtml5);
        }
    }
}
