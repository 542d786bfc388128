/*
 * Shows a paged, pull-to-refresh list of projects fetched from the server, optionally filtered by
 * a state value, and reacts when a project is tapped. onActivityCreated builds the footer, the
 * RecyclerView and the listeners, then requests page 1. When the user scrolls to the end and the
 * server reports more items than are held, pageNum goes up and the next page is requested. Page 1
 * replaces the list and later pages are appended to it. The fields pageNum, isLoading, totalCount
 * and projects are shared by the scroll listener, the request callbacks and the footer and
 * empty-page helpers.
 */
package com.zalvodex.guorentong.myapplication.project;

import app.callback.OnItemClickListener;
import app.callback.ResponseHandler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.intermediary.ProjectLessonIntermediary;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.CommonUtils;
import app.util.ApiUrls;
import app.util.DoubleClickGuard;
import app.util.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * The fragment implements the click, recycler, refresh and item-click callbacks itself, so
 * initListeners registers this one instance for each of them.
 */
public class ProjectSelectPageFragment extends BaseFragment implements View.OnClickListener, RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    /**
     * Number of items asked for per page; it is sent as pageSize with every request.
     */
    public static final int pageSize = 10;

    /**
     * ProjectSelectPageFragment_ViewBinding fills these view fields from the layout and sets them
     * back to null in unbind, which is why most helpers below null-check them.
     */
    @BindView(R.id.srl_lesson)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_lesson)
    public RecyclerView recyclerView;
    //空页面内容及布局
    @BindView(R.id.vg_empty_container)
    public RelativeLayout mRlEmpty;
    @BindView(R.id.pb_empty_loader)
    public ProgressBar mPbEmptyLoader;
    @BindView(R.id.tv_empty_page)
    public TextView mTvEmpty;
    @BindView(R.id.net_fresh)
    public Button net_freshButton;

    /**
     * Set in onActivityCreated and null before it; used for the layout manager, the intermediary,
     * the token and the URLs.
     */
    public Context context;

    //footer
    public View footerView;
    /**
     * Parts of footerView, looked up once in initFooterView; the footer shows either a spinner
     * with a loading text or the no-more-data text.
     */
    public TextView footerMessage;
    public ProgressBar footerLoader;
    public RelativeLayout footerContainer;

    //项目列表及相关
    public List<Project> projects = new ArrayList<>();
    /**
     * Total item count from the latest response; it is compared with projects.size() to decide
     * whether another page exists.
     */
    public int totalCount;
    public RecyclerViewHeaderFooterAdapter adapter;
    public LinearLayoutManager layoutManager;
    public ProjectLessonIntermediary intermediary;
    /**
     * 1-based page of the latest request; it goes up before a next-page request and back down on
     * failure, so a retry asks for the same page again.
     */
    public int pageNum = 1;
    /**
     * Set by the scroll listener before loadNextPage and cleared in finishLoading, so repeated
     * idle events at the bottom don't start a second page request while one is pending.
     */
    public boolean isLoading = false;
    /**
     * A value of -1 leaves the state parameter out of the request; any other value is sent as
     * state. The intermediary reads it in initRecyclerView, so it must be set before
     * onActivityCreated.
     */
    public int projectState;
    /**
     * Chooses both the request URL (projectSelectFirstPageUrl when true) and what a tap does in
     * onItemClick.
     */
    public boolean openDetailOnClick = false;


    public int getProjectState() {
        return projectState;
    }

    public void setProjectState(int projectState) {
        this.projectState = projectState;
    }

    @Override
    public int getLayoutId() {
        return R.layout.project_select_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: the footer must exist before initRecyclerView adds it to the adapter,
        // and initListeners needs recyclerView, layoutManager, adapter and intermediary before the
        // first request goes out.
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        initFooterView();
        initRecyclerView();
        initListeners();
        reloadFirstPage();
    }

    private void initFooterView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        this.footerView = view;
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerLoader = footerView.findViewById(R.id.pb_foot_loader);
        footerContainer = footerView.findViewById(R.id.footer_view);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(context);
        intermediary = new ProjectLessonIntermediary(context, projects, "" + projectState);

        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        if (adapter != null) {
            // The footer follows the header and content rows, so its adapter position is header
            // count plus content count.
            adapter.addFooterView(footerView);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    private void initListeners() {
        net_freshButton.setOnClickListener(this);
        recyclerView.setRecyclerListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);

        //监听滑动事件
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
                // Counts the header and content rows only, so the footer sits at index
                // adapterItemCount. With no header and 10 items, reaching position 9 or the footer
                // at 10 meets the bottom test.
                int adapterItemCount = adapter.getContentItemCount() + adapter.getHeaderCount();

                // Loads more only when scrolling has stopped at the bottom, no page request is
                // pending, the list isn't empty and totalCount exceeds the held count. For
                // example, 25 total with 10 held loads page 2. When the counts are equal, the
                // footer switches to the no-more-data text instead.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePos >= adapterItemCount - 1
                        && !isLoading
                        && totalCount > projects.size()
                        && projects.size() > 0) {
                    isLoading = true;
                    loadNextPage();
                } else if (totalCount == projects.size()) {
                    showNoMoreData();
                }
            }
        });

        //item点击响应
        intermediary.setItemClickListener(this);
    }

    private void loadNextPage() {
        // The page number goes up before the request; onFailure steps it back.
        pageNum += 1;

        showFooterLoading();
        requestProjects();
    }

    private boolean shouldShowFooter() {
        int lastVisibleItemPos = layoutManager.findLastVisibleItemPosition();
        int firstCompleteVisibleItemPos = layoutManager.findFirstCompletelyVisibleItemPosition();
        // Returns false when the visible row count equals all adapter rows (totalCount plus header
        // and footer), meaning the whole list fits on screen. For example, rows 0 to 6 visible,
        // totalCount 6, no header and one footer gives 7 == 7, so the footer is left INVISIBLE.
        return lastVisibleItemPos - firstCompleteVisibleItemPos + 1 != (totalCount + adapter.getHeaderCount() + adapter.getFooterCount());
    }

    private void showNoMoreData() {
        if (footerContainer != null) {
            if (shouldShowFooter()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the footer's space in the layout.
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerLoader != null) {
            footerLoader.setVisibility(View.GONE);
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.no_more_data);
        }
    }

    private void showFooterLoading() {
        if (footerContainer != null) {
            if (shouldShowFooter()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.loading);
        }
        if (footerLoader != null) {
            footerLoader.setVisibility(View.VISIBLE);
        }
    }

    private void showEmptyLoading() {
        // The retry button is hidden while a request runs and comes back only through
        // showLoadError.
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

    private void showNoContent() {
        if (mTvEmpty != null) {
            mTvEmpty.setText(getString(R.string.no_content_new));
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    /**
     * Used at startup and by the retry button. The list is not cleared here; a page 1 response
     * replaces it when it arrives.
     */
    private void reloadFirstPage() {
        stopRefreshing();
        pageNum = 1;
        requestProjects();
    }

    private void requestProjects() {
        // The empty-page loader is shown only when nothing is held, so a reload or next page over
        // existing items keeps them on screen.
        if (projects == null || projects.size() == 0) {
            showEmptyLoading();
        }

        // Without httpClient no request is sent, and the empty-page loader shown above stays on
        // screen.
        if (httpClient == null) {
            return;
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("pageNum", pageNum);
        requestParams.put("pageSize", pageSize);
        if (projectState != -1) {
            requestParams.put("state", projectState);
        }
        requestParams.add("platformId", "13145854983311");

        // The user token is added as the u-token header on the shared client before each request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        String url = openDetailOnClick ?
                ApiUrls.getInstance().projectSelectFirstPageUrl(context) : ApiUrls.getInstance().projectSelectUrl(context);
        httpClient.get(url, requestParams, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseStr = new String(responseBody);

                    //更新totalCount
                    totalCount = ResponseParser.parseTotalCount(responseStr);
                    //解析Projects
                    List<Project> projectList = ResponseParser.parseProjects(responseStr);

                    //当前页空数据
                    if (projectList == null || projectList.size() == 0) {
                        finishLoading();
                        // Only page 1 clears the held list and reveals the empty page. An empty
                        // later page keeps the items already loaded.
                        if (pageNum == 1 && projects != null) {
                            projects.clear();
                            refreshList();
                            showEmptyContainer();
                        }
                        showEmptyState();
                        // Returning here skips hideEmptyDelayed, so the no-content empty page
                        // stays visible.
                        return;
                    //更新adapter 数据源
                    } else {
                        finishLoading();
                        if (projects != null) {
                            if (pageNum == 1) {
                                // Page 1 replaces the list reference with the parsed list, and
                                // refreshList hands that new list to the intermediary.
                                projects = projectList;
                            } else {
                                projects.addAll(projectList);
                            }
                        }
                        refreshList();
                    }
                } catch (Exception e) {
                    // Parse errors are logged and shown as a load error with the retry button.
                    e.printStackTrace();
                    // A parse failure leaves the held items as they were and shows the load-fail
                    // text with the retry button.
                    showLoadError();
                    finishLoading();
                    return;
                }

                // Runs only after a non-empty page was applied.
                hideEmptyDelayed();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    int length = responseBody.length;
                }
                // Undoes the increment from loadNextPage, so the next scroll retries the same
                // page; page 1 is never decremented.
                if (pageNum > 1) {
                    pageNum -= 1;
                }

                // Exceptions from these view updates are swallowed so the failure callback itself
                // can't throw.
                try {
                    showLoadError();
                    finishLoading();
                } catch (Exception ignored) {
                }
            }
        });
    }

    private void refreshList() {
        // The intermediary always gets the current list, because a page 1 response swaps the
        // reference.
        if (projects != null) {
            hideEmptyContainer();
            intermediary.setData(projects, ""+projectState);
            adapter.notifyDataSetChanged();
        } else {
            showEmptyContainer();
        }
    }

    private void finishLoading() {
        // Re-enables paging from the scroll listener and hides the footer until the next load or
        // the end-of-list check shows it.
        isLoading = false;
        if (footerContainer != null) {
            footerContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void hideEmptyDelayed() {
        // The Runnable runs 300 ms later on the looper of the calling thread. The mTvEmpty check
        // skips the work once the views have been unbound.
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
        }, 300);
    }

    private void showLoadError() {
        if (mTvEmpty != null) {
            // The retry button is shown together with the failure text, and its click goes to
            // reloadFirstPage.
            net_freshButton.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.load_fail);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    private void hideEmptyContainer() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.GONE);
        }
    }

    private void showEmptyContainer() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void showEmptyState() {
        showNoContent();
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Kept empty; the method exists only to meet the RecyclerListener interface.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The click is tracked on both paths, but a repeated click does nothing else.
        if (DoubleClickGuard.isDoubleClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.net_fresh) {
            reloadFirstPage();
        }
SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onItemClick(View view, int pos) {
        if (DoubleClickGuard.isDoubleClick()){
            return;
        }
        // Adapter positions include header rows, so the header count is subtracted to get the
        // projects index; with one header, position 3 maps to projects.get(2).
        pos = pos - adapter.getHeaderCount();
        Project project = projects.get(pos);
        long projectId = project.getId();
        String publishState = project.getPublishState();

        // A publish state of "1" or an empty one counts as available; any other value only shows a
        // toast.
        if ("1".equals(publishState) || TextUtils.isEmpty(publishState)) {
            // A projectId of -1 falls through to the broadcast even when openDetailOnClick is set.
            if (openDetailOnClick && projectId != -1) {
                Intent intent = new Intent(getActivity(), Html5CurrencyActivity.class);
                intent.putExtra("projectID", projectId);
                intent.putExtra("Events", R.string.project_simple_detail);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction("PROJECT_CLICKED");
                intent.putExtra("project", project);
                intent.setPackage(CommonUtils.getPackageName(getActivity()));
                // setPackage keeps the broadcast inside the app's own package, and only receivers
                // holding broadcast.permission get it.
                getActivity().sendBroadcast(intent, "broadcast.permission");
            }
        } else {
            CommonUtils.showToast(getActivity(), getString(R.string.project_under_carriage));
        }

    }

    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once; while the list is empty, progress shows only in
        // the empty-page loader.
        stopRefreshing();
        pageNum = 1;
        requestProjects();
    }
}
