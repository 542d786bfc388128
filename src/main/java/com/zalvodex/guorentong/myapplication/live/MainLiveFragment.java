/*
 * Shows a paged list of live courses from a server, with pull-to-refresh, loading more at the end
 * of the list, and an overlay for the waiting, empty and error states. onActivityCreated registers
 * a broadcast receiver, builds the footer and the list, wires the listeners and then calls
 * reloadCourses. reloadCourses resets pageNum to 1, bumps requestGeneration and calls
 * requestCourses, whose callbacks drop any response from an older generation. A successful page
 * replaces the list (page 1) or is appended to it (later pages), and refreshCourses then pushes
 * the list to courseIntermediary. Scrolling to rest at the last item calls loadNextPage, with
 * isLoading blocking overlapping page requests, and a "courseModuleClicked" broadcast can change
 * the static range filter and reload.
 */
package com.zalvodex.guorentong.myapplication.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.LiveCourse;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveClick;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.live.intermediary.LiveCourseIntermediary;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.callback.OnItemClickListener;
import app.callback.ResponseHandler;
import util.ApiUrls;
import app.util.DoubleClickGuard;
import util.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MainLiveFragment extends BaseFragment implements View.OnClickListener, androidx.recyclerview.widget.RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {
    @BindView(R.id.recycle_view_layoutid)
    public View recycle_view_Layout;
    @BindView(R.id.rela_background)
    public View back_layout;
    @BindView(R.id.net_fresh)
    public Button net_freshButton;
    /**
     * Sent as pageSize with each request; whether more pages exist is judged from totalCount, not
     * from this value.
     */
    public static final int PAGE_SIZE = 10;
    @BindView(R.id.srl_lesson)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_lesson)
    public RecyclerView recyclerView;
    public View footerView;
    public TextView footerMessage;
    public ProgressBar footerLoader;
    public RelativeLayout footerLayout;
    @BindView(R.id.vg_empty_container)
    public RelativeLayout mRlEmpty;
    @BindView(R.id.pb_empty_loader)
    public ProgressBar mPbEmptyLoader;
    @BindView(R.id.tv_empty_hint)
    public TextView mTvEmpty;
    public Context context;
    public RecyclerViewHeaderFooterAdapter adapter;
    /**
     * Total reported by the latest response; compared with courses.size() to decide between
     * loading another page and showing "no more".
     */
    public int totalCount;
    /**
     * Set just before loadNextPage and cleared only in hideLoadingFooter, so repeated idle scroll
     * events cannot start a second page request while one is pending.
     */
    public boolean isLoading = false;
    public List<LiveCourse> courses = new ArrayList<>();
    /**
     * 1-based page number; a response for page 1 replaces courses, any higher page is appended to
     * it.
     */
    public int pageNum = 1;
    /**
     * Bumped on every reload and captured by each request, so a slow page 3 response arriving
     * after a pull-to-refresh cannot append to the new page 1 list.
     */
    private int requestGeneration;
    public androidx.recyclerview.widget.LinearLayoutManager layoutManager;
    public LiveCourseIntermediary courseIntermediary;
    public CourseClickReceiver courseClickReceiver;
    /**
     * Static, so every instance of this fragment shares one value; it starts at "0" and only the
     * broadcast receiver changes it.
     */
    public static String range = "0";
    /**
     * Sent as progressState and also passed to the parser; kept across recreation through the
     * saved state.
     */
    public String type;

    @Override
    public int getLayoutId() {
        return R.layout.main_live_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set first, because registerCourseReceiver and initRecyclerView both use context.
        context = getActivity();
        registerCourseReceiver();
        // Order matters: the footer must exist before initRecyclerView adds it, and
        // courseIntermediary must exist before bindListeners sets its click listener.
        initFooterView();
        initRecyclerView();
        bindListeners();
        // Restored before the first request so that the request carries the saved type.
        if (savedInstanceState != null) {
            type = savedInstanceState.getString("type");
        }
        reloadCourses();
    }

    private void bindListeners() {
        net_freshButton.setOnClickListener(this);
        recyclerView.setRecyclerListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setOnScrollListener(new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {

            // Loads the next page once the list comes to rest at its last item
            @Override
            public void onScrollStateChanged(androidx.recyclerview.widget.RecyclerView recyclerView, int newState) {
                // Example with no header: 10 courses loaded and totalCount 25, so the last visible
                // position 9 is at least 10 - 1, the list is not loading and 25 > 10, and page 2
                // is requested.
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // The footer is left out, so paging starts once the last course row is visible,
                // even if the footer is still off screen.
                int totalItemCount = adapter.getContentItemCount() + adapter.getHeaderCount();
                if (newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE
                        && lastPosition >= totalItemCount - 1 && !isLoading && totalCount > courses.size() && (courses.size() > 0)) {
                    isLoading = true;
                    loadNextPage();

                } else if (totalCount == courses.size()) {
                    // Reached on any scroll state change once every course is loaded, e.g. 25 of
                    // 25.
                    showFooterNoMore();
                }
            }

        });
        courseIntermediary.setOnItemClickListener(this);
        mTvEmpty.setOnClickListener(this);
    }


    private void registerCourseReceiver() {
        // Skips registering again if a receiver already exists.
        if (courseClickReceiver != null) {
            return;
        }
        courseClickReceiver = new CourseClickReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("courseModuleClicked");
        // Only broadcasts from senders holding this permission are delivered; onDestroy
        // unregisters the receiver.
        context.registerReceiver(courseClickReceiver, filter, "broadcast.permission", null);
    }

    //刷新课程
    private void refreshCourses() {
        if (courses != null) {
            hideEmptyContainer();
            // The list is handed over again because a page 1 response replaces courses with a new
            // list object, unlike the one given to the intermediary at creation.
            courseIntermediary.setCourses(courses);
            adapter.notifyDataSetChanged();
        } else {
            showEmptyView();
        }
    }

    //获取课程列表
    private void requestCourses() {
        // The waiting overlay appears only while nothing is shown, so refreshing or paging keeps
        // the current rows visible.
        if (null==courses||courses.size()==0){
            showWaitingHint();
        }
        // Without a client, no request is sent and no callback runs.
        if (null == httpClient) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        params.put("range", range);
        params.put("progressState", type);
        params.put("platformId", "13145854983311");
        // The token header is set on the shared client before every request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        final int generation = requestGeneration;
        httpClient.get(ApiUrls.getInstance().liveList2Url(context), params, new ResponseHandler() {
            @Override
            public void handleSuccess(int statusCode, Header[] headers, byte[] rspBody) {
                // Drops the response if the fragment is detached or a reload has started since
                // this request was sent.
                if (!isAdded() || generation != requestGeneration) return;
                try {
                    String body = new String(rspBody);
                    recycle_view_Layout.setVisibility(View.VISIBLE);
                    // totalCount is updated even when the page turns out to be empty.
                    totalCount = ResponseParser.parseTotalCount(body);
                    List<LiveCourse> tempList = ResponseParser.parseLiveCoursesWithTag(body, type);
                    // An empty page hides the footer and clears isLoading; only on page 1 does it
                    // show the "no content" hint, while later pages leave the list unchanged.
                    if (tempList == null || tempList.size() == 0) {
                        hideLoadingFooter();
                        if (pageNum == 1) {
                            showEmptyResult();
                        }
                        return;
                    }
                    hideLoadingFooter();
                    if (courses != null) {
                        if (pageNum == 1) {
                            courses = tempList;
                        } else {
                            courses.addAll(tempList);
                        }

                    }
                    refreshCourses();
                } catch (Exception e) {
                    e.printStackTrace();
                    showLoadErrorState();
                    hideLoadingFooter();
                    return;
                }
                // Reached only when a page with items was shown.
                scheduleHideEmpty();
            }

            @Override
            public void handleFailure(int statusCode, Header[] headers, byte[] errString, Throwable throwable) {
                if (!isAdded() || generation != requestGeneration) return;
                try {
                    showLoadErrorState();
                    hideLoadingFooter();
                } catch (Exception e) {

                }

            }
        });
    }

    private void initFooterView() {
        // Inflated without a parent; the adapter attaches it as a footer row.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerLoader = footerView.findViewById(R.id.pb_foot_loader);
        footerLayout = footerView.findViewById(R.id.footer_view);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(context);
        courseIntermediary = new LiveCourseIntermediary(context, courses);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        // The adapter wraps courseIntermediary and adds header and footer positions around the
        // course rows.
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, courseIntermediary);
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

    // The footer is shown only when the list does not fit on one screen
    private boolean shouldShowFooter() {
        // Counts the rows on screen; if that equals all rows (header, totalCount courses, footer),
        // the list fits on one screen and the footer stays hidden. Example: no header, 1 footer,
        // totalCount 3, rows 0 to 3 visible gives 4 = 3 + 0 + 1.
        int visible = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        return visible != totalCount + adapter.getHeaderCount() + adapter.getFooterCount();
    }

    private void showFooterLoading() {
        if (footerLayout != null) {
            if (shouldShowFooter()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the footer's space in the layout, unlike GONE.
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

    private void hideLoadingFooter() {
        // The only place isLoading is reset, so every response path, including errors, calls this
        // method.
        isLoading = false;
        if (footerLayout != null)
            footerLayout.setVisibility(View.INVISIBLE);
    }

    private void showFooterNoMore() {
        if (footerLayout != null) {
            if (shouldShowFooter()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (null != footerLoader) {
            footerLoader.setVisibility(View.GONE);
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.no_more_data);
        }
    }


    private void loadNextPage() {
        // Incremented before requestCourses so that the request reads the new page number.
        pageNum++;
        showFooterLoading();
        requestCourses();
    }

    private void scheduleHideEmpty() {
        // After 300 ms the overlay and its spinner are hidden; the null check skips this once the
        // views have been unbound.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTvEmpty == null) return;
                hideEmptyContainer();
                if (mPbEmptyLoader != null) {
                    mPbEmptyLoader.setVisibility(View.GONE);
                }
            }
        }, 300);

    }

    private void showLoadErrorState() {
        if (mTvEmpty != null) {
            // Hides the list and shows the retry button; showWaitingHint hides the button again
            // when the next request starts with an empty list.
            recycle_view_Layout.setVisibility(View.GONE);
            net_freshButton.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.load_fail);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    private void showNoContentHint() {
        if (mTvEmpty != null) {
            mTvEmpty.setText(getString(R.string.no_content_new));
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    private void showEmptyView() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.VISIBLE);
        }
    }


    private void showWaitingHint() {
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

    private void showEmptyResult() {
        // Used when page 1 returns no courses.
        mRlEmpty.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.VISIBLE);
        showNoContentHint();
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    private void hideEmptyContainer() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View v) {
        // Ignores a tap that comes too soon after the previous one.
        if (DoubleClickGuard.isDoubleClick()) {
            return;
        }
        // The empty hint text also routes taps here, but only the retry button's id triggers a
        // reload.
        if (v.getId() == R.id.net_fresh) {
            reloadCourses();
        }
    }

    private void reloadCourses() {
        // Stops the pull spinner at once, since onRefresh also comes through here.
        hideRefreshing();
        pageNum = 1;
        // Invalidates any request still in flight, so its callbacks return early.
        requestGeneration++;
        adapter.notifyDataSetChanged();
        requestCourses();

    }

    @Override
    public void onViewRecycled(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (courseClickReceiver != null) {
            context.unregisterReceiver(courseClickReceiver);
        }
    }

    public class CourseClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            RequiredElectiveClick requiredElectiveClick = (RequiredElectiveClick) intent.getSerializableExtra("courseModuleClicked");
            // Only type "6" affects this list: range takes the event's types value and the list
            // reloads from page 1.
            if ("6".equals(requiredElectiveClick.getCourseOrModuleType())) {
                range = requiredElectiveClick.getTypes();
                reloadCourses();
            }
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        if (DoubleClickGuard.isDoubleClick()) {
            return;
        }
        // Adapter positions count header rows, so they are subtracted to index courses.
        LiveCourse course = courses.get(position - adapter.getHeaderCount());
        Intent intent = new Intent(getActivity(), Html5CurrencyActivity.class);
        // The extra is the string resource id as an int, not the text.
        intent.putExtra("Events", R.string.live_detail);
        intent.putExtra("toLiveDetail", course);
        startActivity(intent);
    }

    private void hideRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        reloadCourses();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Restored both in onActivityCreated and in onViewStateRestored.
        outState.putString("type", type);
        super.onSaveInstanceState(outState);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            type = savedInstanceState.getString("type");
        }
    }
}
