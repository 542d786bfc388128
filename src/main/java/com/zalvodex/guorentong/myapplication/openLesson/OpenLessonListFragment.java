/*
 * Shows a paged list of the user's open lessons filtered by studyState, with swipe-to-refresh,
 * load-more on scroll, and an empty or error panel with a retry button. onActivityCreated looks up
 * the views, builds the footer and adapters, binds listeners and requests page 1. requestLessons
 * is the one network path, used by first load, refresh, retry and load-more. Its callback either
 * replaces the list for page 1 or appends to it, then switches the footer and the empty panel.
 * pageNum, loadingMore and totalCount are shared by the scroll listener and the callback: they
 * keep one load-more in flight and drop responses for a page that is no longer current.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLazyFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.MyOpenLessonListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.openLesson.adapter.OpenClassMyCourseIntermediary;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.callback.OnItemClickListener;
import app.callback.ResponseHandler;
import app.util.ApiUrls;
import app.util.DoubleClickGuard;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class OpenLessonListFragment extends BaseLazyFragment implements View.OnClickListener,
        RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener{
    /**
     * Sent as pageSize with every request; whether another page exists is decided by comparing
     * totalCount with the loaded row count, not by this size.
     */
    public static final int PAGE_SIZE= 10;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public FragmentActivity activity;
    /**
     * Rows loaded so far. A page-1 response replaces this reference with the response list, later
     * pages append to it, and the adapter receives it again through updateData after each change.
     */
    public List<MyOpenLessonListBean.DataBean> lessons = new ArrayList<>();

    public TextView footerMessage;
    public ProgressBar footerLoader;
    public RelativeLayout footerContainer;
    public View footerView;
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    /**
     * Total reported in the response's page object; the scroll listener compares it with
     * lessons.size() to decide between loading more and showing the no-more-data footer.
     */
    public int totalCount;
    public LinearLayoutManager layoutManager;
    public OpenClassMyCourseIntermediary courseAdapter;
    public RelativeLayout emptyContainer;
    public Button retryButton;
    public RelativeLayout backgroundLayout;
    /**
     * Stays -1 unless set through setStudyState or restored from the saved "type" key; it is sent
     * as a request parameter and passed to the adapter when the adapter is built.
     */
    public int studyState = -1;
    public RelativeLayout recycleViewLayout;
    public MyOpenLessonListBean lessonListBean;
    public TextView emptyText;
    public ProgressBar emptyLoader;
    /**
     * Page being requested, starting at 1; raised before a load-more request and checked against
     * each response so a stale page is ignored.
     */
    public int pageNum = 1;
    /**
     * Set when a load-more starts and cleared by resetLoadingFooter when a response is handled, so
     * the scroll listener cannot start a second next-page request meanwhile.
     */
    public boolean loadingMore = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_open_lesson_list;
    }

    public int getStudyState() {
        return studyState;
    }

    public void setStudyState(int studyState) {
        this.studyState = studyState;
    }

    /**
     * The order matters: initAdapter needs recyclerView from findViews and footerView from
     * initFooterView, and bindListeners needs courseAdapter, so the first request only goes out
     * once everything is wired.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // Restoring here runs before initAdapter, so the adapter and the first request both see
        // the restored state.
        if (savedInstanceState != null) {
            studyState = savedInstanceState.getInt("type", -1);
        }
        findViews();
        initFooterView();
        initAdapter();
        bindListeners();
        reloadFirstPage();
    }


    @Override
    public void onLazyInit() {
        super.onLazyInit();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    /**
     * 满一页时返回true,否则返回false
     */
    private boolean isContentShort() {
        // Compares the number of rows on screen with all rows, including header and footer. For
        // example, with no header, 20 lessons and the footer there are 21 rows; if positions 0 to
        // 7 are visible, 8 differs from 21 and this returns true, so the footer is shown. If all 5
        // lessons and the footer fit, 6 equals 6 and it returns false.
        return layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1 != totalCount + headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount();
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        retryButton.setOnClickListener(this);
        recyclerView.setRecyclerListener(this);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Counts header and content rows but not the footer, so the trigger fires once the
                // last real lesson is reached.
                int itemCount = headerFooterAdapter.getContentItemCount() + headerFooterAdapter.getHeaderCount();
                // Example with no header: 10 lessons loaded out of 23, itemCount is 10, and
                // stopping with position 9 or later visible loads page 2. The else branch below
                // runs on any scroll state change once everything is loaded.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= itemCount - 1  && !loadingMore
                        && totalCount >lessons.size() && lessons.size() > 0) {
                    // 当前是底部,且为实际底部
                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == lessons.size() ) {
                    // 数据已全部加载
                    showFooterNoMoreData();
                }
            }
        });

        courseAdapter.setItemClickListener(this);
        emptyText.setOnClickListener(this);
    }

    private void loadNextPage() {
        // Raised before the request so requestLessons sends the new page and records it as the
        // expected response.
        pageNum += 1;
        // 显示加载更多
        showFooterLoading();
        requestLessons();
    }


    private void findViews() {
        recycleViewLayout = rootView.findViewById(R.id.recycle_view_layoutid);
        backgroundLayout = rootView.findViewById(R.id.rela_background);
        refreshLayout = rootView.findViewById(R.id.srl_lesson);
        recyclerView = rootView.findViewById(R.id.rv_lesson);
        emptyContainer = rootView.findViewById(R.id.vg_empty_container);
        emptyLoader = rootView.findViewById(R.id.pb_empty_loader);
        emptyText = rootView.findViewById(R.id.tv_empty_detail);
        retryButton = rootView.findViewById(R.id.net_fresh);
    }

    private void initFooterView() {
        // Inflated without a parent because the header/footer adapter attaches it later.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerLoader = footerView.findViewById(R.id.pb_foot_loader);
        footerContainer = footerView.findViewById(R.id.footer_view);
    }

    private void initAdapter() {
        layoutManager = new LinearLayoutManager(activity);
        courseAdapter = new OpenClassMyCourseIntermediary(activity, lessons, studyState);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        // Wraps courseAdapter so the footer row follows the lessons; positions from this adapter
        // include header rows.
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, courseAdapter);
        if (headerFooterAdapter != null) headerFooterAdapter.addFooterView(footerView);
        if (recyclerView != null) recyclerView.setAdapter(headerFooterAdapter);
        if (refreshLayout != null)
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
    }

    /**
     * 重新载入第一页数据
     */
    private void reloadFirstPage() {
        // Only the page counter is reset; the visible rows stay until the page-1 response replaces
        // or clears them.
        stopRefreshing();
        pageNum = 1;
        requestLessons();
    }

    private void stopRefreshing() {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
    }

    /**
     * request my open lesson list
     */
    private void requestLessons() {
        // The full-panel loader is shown only when nothing is listed, so load-more and refresh
        // keep the list on screen.
        if (lessons == null || lessons.size() == 0) showEmptyLoading();
        // httpClient comes from the base class; when it is null no request is made and the loading
        // panel stays as set above.
        if (httpClient == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        // Captured per request; the callback compares it with the current pageNum.
        final int requestedPage = pageNum;
        params.put("pageSize", PAGE_SIZE);
        params.put("studyState", studyState);
        // The user token is sent as the u-token header on the shared client before each request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
        httpClient.get(ApiUrls.getInstance().getMyOpenLessonListUrl(activity), params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Responses arriving after the fragment is detached are dropped, before any view
                // is touched.
                if (!OpenLessonListFragment.this.isAdded()) return;
                // For example, a page-2 load still running when a refresh sets pageNum back to 1
                // returns here, so the old page is not appended to the fresh list.
                if (requestedPage != pageNum) return;
                try {
                    String result = new String(responseBody);
                    // Brings the list back after showLoadError hid it.
                    recycleViewLayout.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    lessonListBean = gson.fromJson(result, MyOpenLessonListBean.class);
                    // Malformed JSON, a missing page object or a non-numeric count throws, and the
                    // catch below shows the load-failure panel.
                    totalCount = Integer.parseInt(lessonListBean.getPage().getTotalCount());
                    List<MyOpenLessonListBean.DataBean> data = lessonListBean.getData();
                    //如果为空
                    if (data == null || data.size() == 0) {
                        // This return also skips hideFooterLoaderDelayed.
                        resetLoadingFooter();
                        // An empty first page clears the old rows; an empty later page leaves the
                        // loaded rows and only shows the empty panel.
                        if (pageNum == 1 && lessons != null) {
                            lessons.clear();
                            courseAdapter.updateData(lessons, studyState);
                            headerFooterAdapter.notifyDataSetChanged();
                        }
                        showEmptyState();
                        return;
                    } else {
                        // 重置加载更多
                        resetLoadingFooter();
                        if (lessons != null) {
                            // 如果下拉刷新,清空列表
                            if (pageNum == 1){
                                // Page 1 takes the response list itself as the backing list; later
                                // pages append to it.
                                lessons = data;
                            }else { // 如果是上拉加载,放到列表
                                lessons.addAll(data);
                            }
                        }
                        updateList();
                    }
                } catch (Exception e) {
                    // Any failure while parsing or updating views ends in the retry panel, and the
                    // footer is reset so scrolling can trigger loading again.
                    e.printStackTrace();
                    showLoadError();
                    resetLoadingFooter();
                    return;
                }
                // Runs after a non-empty page, and hides the empty container
                // after 300 ms.
                hideFooterLoaderDelayed();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!OpenLessonListFragment.this.isAdded()) return;
                // On a network failure pageNum keeps its value, and the retry button reloads from
                // page 1.
                showLoadError();
                resetLoadingFooter();
            }
        });
    }

    private void showFooterLoading() {
        if (footerContainer != null) {
            // The footer is only visible when isContentShort returns true; otherwise it keeps its
            // space but is hidden.
            if (isContentShort()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }

        }
        if (footerMessage != null) footerMessage.setText(R.string.loading);
        if (footerLoader != null) footerLoader.setVisibility(View.VISIBLE);
    }

    private void showFooterNoMoreData() {
        if (footerContainer != null) {
            if (isContentShort()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerLoader != null) footerLoader.setVisibility(View.GONE);
        if (footerMessage != null) footerMessage.setText(R.string.no_more_data);
    }

    private void resetLoadingFooter() {
        // Clearing the flag here lets the scroll listener start the next page once this response
        // is handled.
        loadingMore = false;
        if (footerContainer != null) footerContainer.setVisibility(View.INVISIBLE);
    }

    private void hideFooterLoaderDelayed() {
        // After the 300 ms delay the loading panel is hidden, so the list shows once it has been
        // refreshed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (emptyText == null) return;
                hideEmptyContainer();
                if (emptyLoader != null) emptyLoader.setVisibility(View.GONE);
            }
        }, 300);
    }

    private void showEmptyLoading() {
        // The retry button has no null check, so findViews must have run before any request.
        retryButton.setVisibility(View.GONE);
        showEmptyContainer();
        if (emptyText != null) {
            emptyText.setText(R.string.wait_for_loading);
            // Removes the icon that showLoadError or showNoContentHint may have set.
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (emptyLoader != null) emptyLoader.setVisibility(View.VISIBLE);
    }

    private void showEmptyState() {
        emptyContainer.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        showNoContentHint();
        if (emptyLoader != null) emptyLoader.setVisibility(View.GONE);

    }

    private void showLoadError() {
        if (emptyText != null) {
            // On error the list is hidden entirely, leaving only the panel with the retry button.
            recycleViewLayout.setVisibility(View.GONE);
            showEmptyContainer();
            retryButton.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.load_fail);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (emptyLoader != null) emptyLoader.setVisibility(View.GONE);
    }

    private void updateList() {
        if (lessons != null) {
            hideEmptyContainer();
            // The adapter gets the current reference because page 1 may have replaced it.
            courseAdapter.updateData(lessons, studyState);
            headerFooterAdapter.notifyDataSetChanged();
        } else {
            showEmptyContainer();
        }
    }

    private void showNoContentHint() {
        if (emptyText != null) {
            emptyText.setText(getString(R.string.no_content_new));
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }
    private void showEmptyContainer() {
        if (emptyContainer != null) emptyContainer.setVisibility(View.VISIBLE);
    }

    private void hideEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.GONE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A repeated click is still tracked but triggers no action.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Only the retry button reloads; other views using this listener, such as the empty text,
        // are only tracked.
        if (v.getId() == R.id.net_fresh) {
            reloadFirstPage();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onItemClick(View view, int position) {
        if (DoubleClickGuard.isDoubleClick()) {
            return;
        }
        // Converts the adapter position to a lessons index: with one header, position 3 maps to
        // index 2.
        position -= headerFooterAdapter.getHeaderCount();
        MyOpenLessonListBean.DataBean dataBean = lessons.get(position);
        OpenCourseStudyActivity.startActivity(getActivity(), dataBean.getCourseId());
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once rather than when the response arrives; page 1 then
        // replaces the list.
        stopRefreshing();
        pageNum = 1;
        requestLessons();
    }
}
