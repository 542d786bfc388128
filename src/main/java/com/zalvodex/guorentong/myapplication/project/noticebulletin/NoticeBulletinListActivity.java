/*
 * Shows a paged list of notice titles in a RecyclerView, loaded over HTTP from one of three
 * endpoints chosen by an integer intent extra read in onCreate. onCreate reads that extra, moves
 * the top bar below the status bar, builds the footer, adapter and listeners, and then requests
 * page 1. requestNotices builds its parameters from pageNum and fromType; its success callback
 * replaces titleList for page 1 or appends to it for later pages, then hands the list to the
 * intermediary and redraws. Scrolling to the end while the server reports more rows than are
 * loaded starts loadNextPage; the loadingMore flag stops a second start, and hideFooter clears it.
 * The empty-container views show loading, no-content and failure states, and tapping a row opens
 * Html5CurrencyActivity with that notice's id.
 */
package com.zalvodex.guorentong.myapplication.project.noticebulletin;

import app.callback.OnItemClickListener;
import app.callback.ResponseHandler;

import android.annotation.SuppressLint;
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
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.NoticeBulletinTitle;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.intermediary.NoticeBulletinIntermediary;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * The activity handles the click, recycler, refresh and item-click callbacks itself, so
 * initListeners registers this one instance for each of them.
 */
public class NoticeBulletinListActivity extends BaseActivity implements View.OnClickListener, RecyclerView.RecyclerListener
        , SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {
    // title
    @BindView(R.id.title_back)
    View backView;
    @BindView(R.id.title_name)
    TextView courseTitleTextView;
    @BindView(R.id.net_fresh)
    Button net_freshButton;
    @BindView(R.id.notice_bulletin_swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.notice_bulletin_recyclerView)
    RecyclerView recyclerView;
    /**
     * Not bound by annotation. onCreate looks it up by id and sets its top margin.
     */
    RelativeLayout topLayout;
    // 空时显示的layout
    @BindView(R.id.vg_empty_container)
    RelativeLayout mRlEmpty;
    // 空时显示圈
    @BindView(R.id.pb_empty_loader)
    ProgressBar mPbEmptyLoader;
    // 空时显示的消息
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;

    // footerView
    private View footerView;
    private RelativeLayout footerLayout;
    private TextView footerMessageTextView;
    private ProgressBar footerProgressBar;


    private Context context21;

    private LinearLayoutManager layoutManager;

    /**
     * Page number sent with the next request, starting at 1. onRefresh and reloadFirstPage reset
     * it to 1 and loadNextPage recomputes it. In the success callback, a value of 1 means the
     * response replaces the list rather than being appended.
     */
    private int pageNum = 1;

    /**
     * Total row count from the latest response. It is compared with titleList.size() to decide
     * whether more pages exist or the no-more footer is due.
     */
    private int totalCount;

    private static final int PAGE_SIZE = 20;

    /**
     * Set when a next-page load starts and cleared only by hideFooter. While it is set, the scroll
     * listener cannot start another page request.
     */
    private boolean loadingMore =false;

    // bundle get 获取到的数据
    private int fromType;
    /**
     * Read only when fromType is 6. The default branch of onItemClick passes it to the detail
     * screen.
     */
    private String orgId;
    private String courseId;

    /**
     * Loaded rows in display order. A first-page response replaces this reference, so it may no
     * longer be the list given to the intermediary's constructor; refreshList passes the current
     * one through setNotices.
     */
    private List<NoticeBulletinTitle> titleList = new ArrayList<>();

    private RecyclerViewHeaderFooterAdapter adapter;

    private NoticeBulletinIntermediary intermediary;

    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context21 = this;
        // Defaults to -1 when the extra is absent. For any value other than 5, 6 or 7,
        // requestNotices returns without sending a request.
        fromType = getIntent().getIntExtra("notice_from_firstPage", -1);
        switch (fromType) {
            case 5:
                break;
            case 6:
                orgId = getIntent().getStringExtra("orgId");
                break;
            case 7:
                courseId = getIntent().getStringExtra("courseId");
                break;
        }
// 沉浸式状态栏的
        topLayout = (RelativeLayout)findViewById(R.id.notice_bulletin_top);
        // The cast assumes the bar's layout params are RelativeLayout params. Setting the top
        // margin to the status bar height moves the bar below it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        topLayout.setLayoutParams(layoutParams);
//初始化和网络请求顺序不能颠倒
        initFooterView();
        initRecyclerView();
        initListeners();
        reloadFirstPage();
    }

    @Override
    public int getLayoutId() {
        return R.layout.notice_bulletin_layout;
    }


    private void initFooterView() {
        // Inflated with no parent; the adapter attaches it later as a footer.
        footerView = LayoutInflater.from(context21).inflate(R.layout.include_footer_view, null);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.footer_view);
        footerMessageTextView = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(context21);
        intermediary = new NoticeBulletinIntermediary(context21, titleList);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager,intermediary);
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

    private void initListeners() {
        courseTitleTextView.setText(R.string.noticebulletin);
        backView.setOnClickListener(this);
        net_freshButton.setOnClickListener(this);
        recyclerView.setRecyclerListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The count covers content rows plus headers and leaves out the footer. When
                // lastVisibleItem reaches totalItemCount - 1, the last notice row is on screen.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                int totalItemCount = adapter.getContentItemCount() + adapter.getHeaderCount();
                // A next page loads only when scrolling has stopped, the last row is visible, no
                // page load is running, the server reports more rows than are loaded, and at least
                // one row exists. Example: with no headers, totalCount 45, 20 rows loaded and
                // position 19 visible, page 2 is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem >= totalItemCount - 1
                        && !loadingMore
                        && totalCount>titleList.size()&&titleList.size()>0) {
                    loadingMore =true;
                    loadNextPage();
                } else if(totalCount==titleList.size()) {
                    showFooterNoMore();
                }

            }
        });
        // Sends row taps from the intermediary to onItemClick.
        intermediary.setListener(this);

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    private void requestNotices() {

        // The full-screen loading state appears only while the list is empty; next-page loads use
        // the footer instead.
        if (titleList == null || titleList.size() == 0) {
            showLoading();
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("pageNum", pageNum);
        requestParams.put("pageSize", PAGE_SIZE);

        String url;
        // Each supported fromType selects both the endpoint and its filter parameter. Value 6
        // sends the stored user's project and class ids, not the orgId extra.
        switch (fromType) {
            case 5:
                requestParams.put("platformId", "13145854983311");
                // 链接是平台的
                url = ApiUrls.getInstance().noticeBulletinFromFirstPageUrl(context21);
                break;
            case 6:
                requestParams.put("projectId", User.getInstance().getProjectID(context21));
                requestParams.put("classId", User.getInstance().getClassID(context21));
                url = ApiUrls.getInstance().noticeBulletinUrl(context21);
                break;
            case 7:
                requestParams.put("courseId", courseId);
                // 链接是线上公开课的
                url = ApiUrls.getInstance().openClassNoticeListUrl(context21);
                break;
            default:
                return;
        }
        // Sends the stored user token under the u-token header.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context21));
        httpClient.get(url, requestParams, new ResponseHandler() {

            // 请求失败
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Responses that arrive while the activity is finishing or destroyed are ignored,
                // so its views are not touched.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                showLoadFailed();
                hideFooter();
            }

            // 请求成功
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                try {
                    // Decoded with the platform default charset.
                    String responseString = new String(responseBody);
                    // Stored before the rows are checked, so an empty page still updates the
                    // total.
                    totalCount = ResponseParser.parseTotalCount(responseString);
                    List<NoticeBulletinTitle> titleList1 = ResponseParser.parseNoticeBulletins(responseString);

                    // An empty or unparsable page list shows the no-content state and skips the
                    // list update.
                    if (titleList1 == null || titleList1.size() == 0) {
                        showNoContent();
                        return;
                    }
                    hideFooter();
                    if (titleList != null) {
                        // Page 1 replaces the list, so a refresh drops the old rows. Later pages
                        // are appended in order.
                        if (pageNum == 1) {
                            titleList = titleList1;
                        } else {
                            titleList.addAll(titleList1);
                        }
                    }
                    refreshList();
                } catch (Exception e) {
                    e.printStackTrace();
                    showLoadFailed();
                    hideFooter();
                    return;
                }
                // Reached only after the list has been updated.
                hideLoading();
            }
        });

    }

    // 利用item的点击事件传递数据 以及跳转
    @Override
    public void onItemClick(View view, int position) {
        if (DoubleClickGuard.isDoubleClick()) {
            return;
        }
// 减去头部数量得到列表中的位置
        position = position -  adapter.getHeaderCount();
        NoticeBulletinTitle noticeTitle = titleList.get(position);
        Intent intent = new Intent(context21, Html5CurrencyActivity.class);
        // 第一个平台的公告
        switch (fromType) {
            case 5:
                intent.putExtra("Events", R.string.noticebulletin_detail);
                break;
            // 第三个线上公开课的公告
            case 7:
                intent.putExtra("Events", R.string.noticebulletin_detail);
                // 标志是课程的公告内容
                intent.putExtra("noticeFlag",18);
                intent.putExtra("openClassId",courseId);
                break;
            // 第二个教学项目的公告
            default:
                intent.putExtra("Events", R.string.noticebulletin_detail_project);
                intent.putExtra("orgId", orgId);
                break;

        }
        // Every branch also passes the notice id. Events carries a string resource id as an int,
        // not the text itself.
        intent.putExtra("noticeId",noticeTitle.getId());
        context21.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (DoubleClickGuard.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.net_fresh:
                // Retries with the current pageNum, so a failed next-page load is requested again
                // as the same page.
                requestNotices();
                break;
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is hidden right away instead of after the response arrives.
        stopRefreshing();
        pageNum = 1;
        requestNotices();
    }


    // 刷新视图
    private void refreshList() {
        // A null list shows the empty container instead of redrawing.
        if(titleList != null) {
            hideEmptyView();
            intermediary.setNotices(titleList);
            adapter.notifyDataSetChanged();
        } else{
            showEmptyView();
        }
    }
    /**
     * Same steps as onRefresh. onCreate uses it for the first load.
     */
    private void reloadFirstPage() {
        stopRefreshing();
        pageNum = 1;
        requestNotices();
    }

    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * Example: 40 loaded rows give 40 / 20 + 1 = 3. Integer division also turns 45 rows into page
     * 3.
     */
    private void loadNextPage() {
        // This is set from the loaded rows before the request, so requestNotices sends the next
        // page number.
        pageNum = titleList.size() / PAGE_SIZE + 1;
        showFooterLoading();
        requestNotices();
    }
    private void showFooterLoading() {
        if (footerLayout != null) {
            // The footer is visible only when isListShort returns true; otherwise it stays
            // invisible while still taking up space.
            if (isListShort()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessageTextView != null) {
            footerMessageTextView.setText(R.string.loading);
        }
        if(footerProgressBar != null) {
            footerProgressBar.setVisibility(View.VISIBLE);
        }

    }

    private void showFooterNoMore() {
        if (footerLayout != null) {
            if (isListShort()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.GONE);
        }
        if (footerMessageTextView != null) {
            footerMessageTextView.setText(R.string.no_more_data);
        }

    }
    private void hideFooter() {
        loadingMore =false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Compares the number of adapter positions on screen, from the first fully visible one to the
     * last visible one, with the server's total plus the header and footer counts. Example: no
     * headers, one footer, totalCount 5 and positions 0 to 5 on screen give 6 == 5 + 0 + 1, so it
     * returns false.
     */
    private boolean isListShort() {
        int visibleMax = layoutManager.findLastVisibleItemPosition();
        int visibleMin = layoutManager.findFirstCompletelyVisibleItemPosition();
        int firstHeaderSize = adapter.getHeaderCount();
        int lastHeaderSize = adapter.getFooterCount();
        int visibleCount = visibleMax - visibleMin + 1;

        return visibleCount != totalCount + firstHeaderSize + lastHeaderSize;
    }

    private void showLoading() {
        // Hides retry while a request runs; showLoadFailed shows it again.
        net_freshButton.setVisibility(View.GONE);
        showEmptyView();
        if(mTvEmpty != null) {
            mTvEmpty.setText(R.string.wait_for_loading);
            // Clears any icon left over from the failure or no-content state.
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.VISIBLE);
        }
    }


    private void showNoContent() {
        setEmptyMessage();
        if(mPbEmptyLoader!= null){
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    private void setEmptyMessage() {
        if(mTvEmpty!= null){
            // fromType 7 has its own message; every other value uses the shared no-content string
            // resource.
            if (fromType == 7) {
                mTvEmpty.setText("老师没有发布公告");
                mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
            } else {
                mTvEmpty.setText(getString(R.string.no_content_new));
                mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
            }
        }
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

    private void hideEmptyView() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.GONE);
        }
    }

    private void showEmptyView() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.VISIBLE);
        }
    }

    //延迟隐藏空时视图
    private void hideLoading() {
        // Hides the empty container 300 ms later. The mTvEmpty check skips this if the bindings
        // were cleared in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTvEmpty == null) {
                    return;
                }
                hideEmptyView();
                if(mPbEmptyLoader != null) {
                    mPbEmptyLoader.setVisibility(View.GONE);
                }
            }
        },300);
    }

}
