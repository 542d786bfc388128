/*
 * Shows one daily record with its attachments and a paged list of replies. The header is first
 * filled from the record passed in the launching Intent. It is then refreshed by a detail request,
 * and only when that request succeeds is a page of replies fetched. A numeric load type travels
 * through both requests and decides which loading indicator is used and whether fetched replies
 * replace or extend the list. The fields pageNum, totalCount and loadingMore are shared between
 * the scroll listener and the reply requests. Posting a reply through a dialog fragment, or
 * deleting one after confirmation, reloads everything from page one.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

import app.callback.OnItemClickListener;
import app.callback.ResponseHandler;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean2;
import com.zalvodex.guorentong.myapplication.bean.CommentDataBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationDescBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationDiscussListBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyListBean;
import com.zalvodex.guorentong.myapplication.bean.DailyDescBean;
import com.zalvodex.guorentong.myapplication.bean.DailyRecordListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.CommunicationDialogFragment;
import com.zalvodex.guorentong.myapplication.project.communicationdiscussion.CommunicationDescFileIntermediary;
import com.zalvodex.guorentong.myapplication.project.communicationdiscussion.CommunicationDescReplyIntermediary;
import com.zalvodex.guorentong.myapplication.project.communicationdiscussion.CommunicationSecondReplyActivity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.CommonUtils;
import app.util.ApiUrls;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import app.comment.CommentCallback;

import org.apache.http.Header;

/**
 * Acts as the click listener for the reply and document buttons (onClick) and as the row listener
 * of the reply list (onItemClick); the base activity supplies httpClient, refreshLayout, titleView
 * and the loading and error views used throughout.
 */
public class DailyRecordDescActivity extends BaseLoadingActivity implements View.OnClickListener, OnItemClickListener {

    public static final int REQUEST_CODE = 200;
    /**
     * Sent as pageSize with every reply list request; together with totalCount it decides whether
     * scrolling to the end asks for another page.
     */
    public static final int PAGE_SIZE = 10;

    @BindView(R.id.app_bar)
    public AppBarLayout appBar;
    @BindView(R.id.tv_communication_title)
    public TextView tvCommunicationTitle;
    @BindView(2131302234)
    public TextView tvName;
    @BindView(2131302426)
    public TextView tvTime;
    @BindView(R.id.tv_reply_count)
    public TextView tvReplyCount;
    @BindView(R.id.tv_desc)
    public TextView tvDesc;
    @BindView(R.id.rl_file)
    public RelativeLayout rlFile;
    @BindView(R.id.rv_file)
    public RecyclerView rvFile;
    @BindView(R.id.tv_file)
    public TextView tvFile;
    @BindView(R.id.tv_reply)
    public TextView tvReply;
    @BindView(R.id.rv_reply)
    public RecyclerView rvReply;

    @BindView(R.id.fl_desc)
    public FrameLayout flDesc;
    @BindView(R.id.fl_main)
    public FrameLayout flMain;
    @BindView(R.id.main_content)
    public CoordinatorLayout mainContent;

    @BindView(R.id.layout_abnormal)
    public RelativeLayout layoutAbnormal;
    @BindView(R.id.tv_abnormal)
    public TextView tvAbnormal;

    /**
     * Each successful detail response replaces this list object, so the file intermediary must be
     * handed the new reference again (refreshFiles does that).
     */
    public List<DailyDescBean.DataBean.EntityBean.FileListBean> dailyFiles = new ArrayList<>();
    /**
     * Passed to the file intermediary beside dailyFiles; no shown method adds anything to it.
     */
    public List<CommunicationDescBean.DataBean.VoBean.FileListBean> communicationFiles = new ArrayList<>();
    public LinearLayoutManager fileLayoutManager;
    public CommunicationDescFileIntermediary fileIntermediary;
    public RecyclerViewHeaderFooterAdapter fileAdapter;

    public DailyDescBean dailyDesc;
    /**
     * Parcelable record from the launching list; its fields are copied below so the header can
     * show something before any request returns.
     */
    public DailyRecordListBean.DataBean dailyRecord;
    public String title;
    public String bbsId;
    public String communicationTitle;
    public String memberName;
    public String memberId;
    public long createTime;
    public String commentNumber;
    /**
     * Opened by the document button; that click does nothing while this is empty.
     */
    public String fileUrl;

    /**
     * Replaced by a new list object for load types 7, 8, 10 and 11 and appended to for type 9,
     * which is why refreshReplies passes it to the intermediary again before redrawing.
     */
    public List<CommunicationReplyListBean.DataBean> replies = new ArrayList<>();
    public LinearLayoutManager replyLayoutManager;
    public CommunicationDescReplyIntermediary replyIntermediary;
    public RecyclerViewHeaderFooterAdapter replyAdapter;
    public View footerView;
    public RelativeLayout footerLayout;
    public TextView footerMessage;
    public ProgressBar footerProgress;
    /**
     * One-based page index sent with the reply list request: reset to 1 by reloadReplies, raised
     * by loadNextPage and lowered again when a load-more request fails.
     */
    public int pageNum = 1;
    /**
     * Guards against a second load-more request while one is in flight; set by the scroll listener
     * and cleared by finishLoadMore.
     */
    public boolean loadingMore = false;
    /**
     * Server-side reply total from the last list response, or 0 when the server sends none;
     * compared with replies.size() to decide if more pages remain.
     */
    public int totalCount;
    /**
     * Source screen tag from the Intent, 44 when absent; passed to both list intermediaries and
     * the reply dialog.
     */
    public int fromTag;
    public PopupWindow popupWindow;
    public TextView popupMessage;
    public ProgressBar popupProgress;
    public long segId;
    public long itemId;
    public List<CommentDataBean> comments;
    public CommunicationDiscussListBean.DataBean discussBean;
    public CommunicationDescBean communicationDesc;
    public CommunicationDescBean.DataBean.VoBean communicationVo;

    public String commId;
    public CustomBVideoDialog.Builder dialogBuilder;
    public CustomBVideoDialog deleteDialog;
    public InputMethodManager inputMethodManager;
    /**
     * Set to true only after a reply is published; loadReplies clears it for every other load
     * type, so only a post-publish reload scrolls the list back to the top.
     */
    public boolean scrollToTop = false;
    public boolean refreshPending;
    public int selectedPosition;
    @BindView(R.id.nested_scroll_view)
    public NestedScrollView nsv;
    public View emptyView3;
    public String extraLabel;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_daily_record;
    }

    /**
     * Changes the alpha of the whole window; the attributes have to be set back on the window for
     * the new value to take effect.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    /**
     * Retry from the network error view counts as a first load (type 7), so the full loading view
     * is shown again.
     */
    @Override
    public void onNetRefreshClick(View view) {
        super.onNetRefreshClick(view);
        reloadReplies(7);
    }

    /**
     * Pull-to-refresh uses type 8, which relies on the refresh layout's own spinner and stops it
     * when the request ends.
     */
    @Override
    public void onRefreshData() {
        super.onRefreshData();
        reloadReplies(8);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Loading views are skipped in the base class before super.onCreate and then attached to
     * flDesc. The footer must exist before initReplyList adds it, and both lists must be built
     * before the first request because the callbacks use their adapters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setSkipLoadingViews(true);
        super.onCreate(savedInstanceState);

        addLoadingViewsTo(flDesc);
        nsv.setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent != null) {
            // The record extras are read only when an Intent is present; dailyRecord is
            // dereferenced right away, so the Intent is expected to carry "dailyDiscuss".
            fromTag = intent.getIntExtra("fromTag", 44);
            dailyRecord = intent.getParcelableExtra("dailyDiscuss");
            bbsId = dailyRecord.getId();
            communicationTitle = dailyRecord.getTitle();
            memberName = dailyRecord.getMemberName();
            memberId = dailyRecord.getMemberId();
            createTime = dailyRecord.getCreateTime();
            commentNumber = dailyRecord.getCommentNumber();
            // Both ids default to -1 when missing and are only forwarded, to the reply dialog and
            // to the second-level reply screen.
            segId = intent.getLongExtra("segId", -1L);
            itemId = intent.getLongExtra("itemId", -1L);
            title = intent.getStringExtra("title");
        }

        initFooterView();
        initView();
        initFileList();
        initReplyList();
        reloadReplies(7);
    }

    /**
     * Reload used after a delete attempt (type 10), which shows the overlay loading indicator
     * instead of the full-page one.
     */
    private void reloadReplyList() {
        reloadReplies(10);
    }

    //加载类型 7:首次加载 8:下拉刷新 9:加载更多 10:删除后刷新 11:发表后刷新
    private void reloadReplies(final int loadType) {
        pageNum = 1;
        loadDailyDetail(loadType);
    }

    private void loadDailyDetail(final int loadType) {
        // Type 7 shows the full loading view, types 10 and 11 show the overlay from showLoading2,
        // and type 8 relies on the pull-to-refresh spinner; load-more (9) never comes through here
        // because loadNextPage calls loadReplies directly.
        if (loadType == 7) {
            nsv.setVisibility(View.VISIBLE);
            showLoading();
        } else if (loadType == 10 || loadType == 11) {
            showLoading2();
        }

        // The user token header is set on the shared client before each request made by this
        // screen.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(DailyRecordDescActivity.this));
        String url = ApiUrls.getInstance().dailyReplyDescUrl(DailyRecordDescActivity.this, bbsId);

        httpClient.get(url, new ResponseHandler() {
            @Override
            public void onFailure(final int statusCode, final Header[] headers,
                                  final byte[] responseBody, final Throwable error) {
                // Response callbacks can arrive after the activity is closing; touching its views
                // then is skipped.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                try {
                    // Each indicator is stopped the same way it was started: the refresh spinner
                    // for type 8 and the overlay for types 10 and 11.
                    if (loadType == 8) {
                        stopRefreshing();
                    }
                    if (loadType == 10 || loadType == 11) {
                        dismissLoading();
                    }
                    // The error body is parsed for a server message, which replaces the main
                    // content in the abnormal layout. If the body is null or is not JSON, the
                    // exception path shows a toast and the network error view instead.
                    String responeStr = new String(responseBody);
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(responeStr, BaseBean.class);
                    layoutAbnormal.setVisibility(View.VISIBLE);
                    mainContent.setVisibility(View.GONE);
                    tvAbnormal.setText(baseBean.getMessage());
                } catch (Exception e) {
                    CommonUtils.showToast(DailyRecordDescActivity.this, DailyRecordDescActivity.this.getString(R.string.net_abnormal));
                    // A load-more failure keeps the current list on screen instead of covering it
                    // with the network error view.
                    if (loadType != 9) {
                        showNetworkError();
                        nsv.setVisibility(View.VISIBLE);
                    }
                    dismissLoading();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    // The main content is restored here because an earlier failure may have
                    // replaced it with the abnormal layout.
                    mainContent.setVisibility(View.VISIBLE);
                    layoutAbnormal.setVisibility(View.GONE);
                    String result = new String(responseBody);
                    dailyDesc = JsonUtils.fromJson(result, DailyDescBean.class);

                    // A response without data or entity throws here and ends in the catch block,
                    // which shows the network error view.
                    DailyDescBean.DataBean.EntityBean entityBean = dailyDesc.getData().getEntity();
                    tvCommunicationTitle.setText(entityBean.getTitle());
                    tvName.setText(entityBean.getMemberName());
                    // For example, a time stored as epoch milliseconds is shown in the pattern
                    // 2024-01-31 09:05, with minutes and no seconds.
                    tvTime.setText(DateUtils.formatWithPattern(entityBean.getCreateTime(), "yyyy-MM-dd HH:mm"));

                    // An empty or missing count is shown as "0" instead of leaving the value taken
                    // from the list record.
                    if (CommonUtils.isEmpty(entityBean.getCommentNumber())) {
                        tvReplyCount.setText("0");
                    } else {
                        tvReplyCount.setText(entityBean.getCommentNumber());
                    }
                    if (CommonUtils.isEmpty(entityBean.getContent())) {
                        tvDesc.setVisibility(View.GONE);
                    } else {
                        tvDesc.setVisibility(View.VISIBLE);
                        tvDesc.setText(entityBean.getContent());
                    }
                    // Replaces the list reference; the intermediary still points at the old list
                    // until refreshFiles passes the new one.
                    dailyFiles = entityBean.getFileList();

                    // With a null or empty list the whole file section is hidden and the adapter
                    // is not updated, so earlier rows may remain but are not visible.
                    if ((dailyFiles != null && dailyFiles.size() > 0)) {
                        rlFile.setVisibility(View.VISIBLE);
                        rvFile.setVisibility(View.VISIBLE);

                        refreshFiles();
                    } else {
                        rlFile.setVisibility(View.GONE);
                    }

                    // Replies are requested only after the detail succeeds, with the same load
                    // type, so the list request keeps the same indicator and replace-or-append
                    // rule.
                    loadReplies(loadType);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or view failure clears both loading indicators and the refresh
                    // spinner before the network error view is shown.
                    dismissLoading();
                    hideLoading();
                    nsv.setVisibility(View.GONE);
                    stopRefreshing();
                    showNetworkError();
                    nsv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Hands both file lists to the intermediary and redraws the file list whenever at least one of
     * them is non-null.
     */
    private void refreshFiles() {
        if (dailyFiles != null
                || communicationFiles != null) {
            fileIntermediary.setFiles(dailyFiles, communicationFiles);
            fileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null reply list shows the error view. Otherwise the current list object is given to the
     * intermediary, which is needed because loadReplies may have swapped it, before the adapter
     * redraws.
     */
    private void refreshReplies() {
        if (replies != null) {
            hideLoading();
            nsv.setVisibility(View.GONE);

            replyIntermediary.setReplies(replies);
            replyAdapter.notifyDataSetChanged();
            if (scrollToTop) {
                rvReply.smoothScrollToPosition(0);
            }
        } else {
            showErrorView();
            nsv.setVisibility(View.VISIBLE);
        }
    }

    //更新View
    private void initView() {
        // The toolbar title is hidden when the launching screen passed no title.
        if (CommonUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        tvCommunicationTitle.setText(communicationTitle);
        // Falls back to the member id when the record has no member name.
        if (!CommonUtils.isEmpty(memberName)) {
            tvName.setText(memberName);
        } else {
            tvName.setText(memberId);
        }
        tvTime.setText(DateUtils.formatWithPattern(createTime, "yyyy-MM-dd HH:mm"));
        // Initial count comes straight from the list record; the detail response later replaces
        // it, with "0" for an empty value.
        tvReplyCount.setText(commentNumber);
        // Content stays blank until the detail response arrives.
        tvDesc.setText("");
        tvReply.setOnClickListener(this);
        tvFile.setOnClickListener(this);

        // The file section stays hidden until the detail reports at least one file.
        rlFile.setVisibility(View.GONE);

        // Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0). When the
        // bar is collapsed, for example at offset -120, refresh is disabled unless a refresh is
        // already running, so a spinning refresh is not cut off.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset >= 0) {
                    refreshLayout.setEnabled(true); // 滑动到了顶端
                } else {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.setEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * Clears the load-more guard and hides the footer; INVISIBLE keeps the footer's height, so
     * rows do not jump.
     */
    private void finishLoadMore() {
        loadingMore = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void initFileList() {
        fileLayoutManager = new LinearLayoutManager(this);
        // The intermediary gets the initial list objects and fromTag; the header/footer adapter
        // wraps it, so adapter positions include any header rows.
        fileIntermediary = new CommunicationDescFileIntermediary(this, dailyFiles, communicationFiles, fromTag);
        rvFile.setLayoutManager(fileLayoutManager);
        fileAdapter = new RecyclerViewHeaderFooterAdapter(fileLayoutManager, fileIntermediary);
        rvFile.setAdapter(fileAdapter);
        fileIntermediary.setViewClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (DoubleClickGuard.isDoubleClick()) {
                    return;
                }
                // Adapter positions count header rows, so the header count is subtracted to index
                // dailyFiles; with one header, position 3 opens dailyFiles.get(2). Taps only ever
                // index dailyFiles, never communicationFiles.
                DailyDescBean.DataBean.EntityBean.FileListBean fileListBean = dailyFiles.get(position - fileAdapter.getHeaderCount());
                openUrl(fileListBean.getFileUrl());
            }
        });
    }

    //列表底部的加载更多视图
    private void initFooterView() {
        // Inflated without a parent; the footer gets its layout parameters once the reply adapter
        // adds it as a footer row.
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerLayout = footerView.findViewById(R.id.footer_view);
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerProgress = footerView.findViewById(R.id.pb_foot_loader);
    }

    private void initReplyList() {
        replyLayoutManager = new LinearLayoutManager(this);
        replyIntermediary = new CommunicationDescReplyIntermediary(this, replies, fromTag);
        rvReply.setLayoutManager(replyLayoutManager);
        replyAdapter = new RecyclerViewHeaderFooterAdapter(replyLayoutManager, replyIntermediary);
        replyAdapter.addFooterView(footerView);
        rvReply.setAdapter(replyAdapter);

        rvReply.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // visibleItem is the count of header plus reply rows; with 0 headers and 10
                // replies it is 10, so a last visible position of 9 or more means the last reply
                // is on screen.
                int lastVisibleItem = replyLayoutManager.findLastVisibleItemPosition();
                int visibleItem = replyAdapter.getContentItemCount() + replyAdapter.getHeaderCount();
                //当前是停止状态 并且最后一个可见的View的索引为数据源的长度-1
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= visibleItem - 1
                        && !loadingMore
                        && totalCount > replies.size() && replies.size() > 0) {
                    loadingMore = true;// 防止多次加载
                    loadNextPage();
                } else if (totalCount == replies.size()) {
                    showNoMoreData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //列表滑到顶部且AppBar完全展开时才允许下拉刷新
                if (recyclerView.getChildCount() == 0 || recyclerView.getChildAt(0).getTop() >= 0) {
                    recyclerView.setNestedScrollingEnabled(true);
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
                    CoordinatorLayout.Behavior behavior = params.getBehavior();
                    if (behavior instanceof AppBarLayout.Behavior) {
                        AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                        int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
                        if (topAndBottomOffset == 0) {
                            refreshLayout.setEnabled(true);
                        }
                    }
                } else {
                    recyclerView.setNestedScrollingEnabled(false);
                }
            }
        });
        // Row taps go to this activity's onItemClick; the delete icon in a row has its own
        // listener below.
        replyIntermediary.setViewClickListener(this);
        replyIntermediary.setReplyClickListener(new CommunicationDescReplyIntermediary.ReplyItemClickListener() {
            @Override
            public void onItemClick3(View view, CommunicationReplyListBean.DataBean item, int position) {
                if (DoubleClickGuard.isDoubleClick()) {
                    return;
                }
                // Only the delete icon opens the confirmation; other views that report through
                // this listener are ignored.
                if (view.getId() == R.id.iv_delete) {
                    showDeleteReplyDialog(position, item);
                }
            }
        });
    }

    /**
     * Visible rows are last visible minus first completely visible plus one. Expected rows are
     * headers plus the server total plus footers. For example, positions 0 to 5 give 6 visible,
     * while 0 headers, totalCount 23 and 1 footer give 24, so the result is true. The local
     * totalCount shadows the field, which is read through this.
     */
    private boolean isListNotFull() {
        int visibleCount = replyLayoutManager.findLastVisibleItemPosition()
                - replyLayoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        int totalCount = replyAdapter.getHeaderCount() + this.totalCount + replyAdapter.getFooterCount();
        boolean notFull = visibleCount != totalCount;
        return notFull;
    }

    //加载下一页
    private void loadNextPage() {
        // The page number is advanced before the request so that loadReplies sends it. It goes
        // back to 1 in reloadReplies and back one page when a load-more request fails.
        pageNum++;
        // The footer shows its loading state before the request is sent.
        showFooterLoading();

        if (httpClient == null) {
            return;
        }

        // Load-more fetches only the next reply page (type 9) and does not reload the record
        // detail.
        loadReplies(9);
    }

    /**
     * Opens the second-level reply screen for the tapped reply. floorFlag is the reply's
     * zero-based index in replies, and fromTag is fixed at 44 instead of the field value.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (DoubleClickGuard.isDoubleClick()) {
            return;
        }

        CommunicationReplyListBean.DataBean item = replies.get(position - replyAdapter.getHeaderCount());
        Intent intent = new Intent(this, CommunicationSecondReplyActivity.class);
        intent.putExtra("fromTag", 44);
        intent.putExtra("communicationDiscussReply", item);
        intent.putExtra("itemId", itemId);
        intent.putExtra("segId", segId);
        intent.putExtra("floorFlag", position - replyAdapter.getHeaderCount());
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * An empty URL shows a toast. Otherwise the URL is handed to whatever app handles ACTION_VIEW
     * for it.
     */
    private void openUrl(String url) {
        if (!CommonUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        } else {
            CommonUtils.showToast(DailyRecordDescActivity.this, getString(R.string.look_document_fault));
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The tracking call is made on both return paths, so a click dropped as a double click is
        // still recorded.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        switch (v.getId()) {
            case R.id.tv_reply:
                FragmentManager ft = getSupportFragmentManager();
                // The dialog fragment sends the reply itself using the shared client and the ids
                // passed here; this callback only reacts to its result.
                CommunicationDialogFragment communicationDialogFragment = new CommunicationDialogFragment(fromTag,
                        CommunicationDialogFragment.defaultMaxLength, httpClient, segId, itemId, bbsId, bbsId, "1", new CommentCallback() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String result = new String(responseBody);
                        Gson gson = new Gson();
                        CommunicationReplyBean communicationReplyBean = gson.fromJson(result, CommunicationReplyBean.class);
                        // After a successful post, scrollToTop is set before reloading with type
                        // 11, so refreshReplies scrolls the fresh list to the first row.
                        if (communicationReplyBean.isSuccess()) {
                            CommonUtils.showToast(DailyRecordDescActivity.this, getString(R.string.publish_success));
                            scrollToTop = true;
                            reloadReplies(11);
                        } else {
                            CommonUtils.showToast(DailyRecordDescActivity.this, getString(R.string.publish_fail));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        String responeStr = new String(responseBody);
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(responeStr, BaseBean.class);
                        // A message is shown only when the parsed failure body reports an
                        // unsuccessful result.
                        if (!baseBean.isSuccess()) {
                            CommonUtils.showToast(DailyRecordDescActivity.this, baseBean.getMessage());
                        }
                    }
                });
                communicationDialogFragment.show(ft, "CommunicationDialogFragment");
                break;
            case R.id.tv_file:
                //查看文档
                if (!CommonUtils.isEmpty(fileUrl)) {
                    openUrl(fileUrl);
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //删除日志评论
    private void deleteReply(int position, CommunicationReplyListBean.DataBean item) {
        // Deletes a reply by its id, which is formatted into the URL, with bbsId and level 1 as
        // form parameters. The overlay loading indicator covers the request.
        showLoading2();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(DailyRecordDescActivity.this));
        RequestParams params = new RequestParams();
        params.put("bbsId", bbsId);
        params.put("level", 1);
        String baseUrl = ApiUrls.getInstance().deleteDiaryReplyUrl(DailyRecordDescActivity.this);
        String url = String.format(baseUrl, item.getId());
        httpClient.post(url, params, new ResponseHandler() {
            @Override
            public void onFailure(final int statusCode, final Header[] headers,
                                  final byte[] responseBody, final Throwable error) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                try {
                    dismissLoading();
                    String responeStr = new String(responseBody);
                    // On failure the server message is shown, or a generic text if it is empty,
                    // and the list is reloaded so it matches the server. If parsing throws, only
                    // the toast is shown and nothing is reloaded.
                    BaseBean baseBean = JsonUtils.fromJson(responeStr, BaseBean.class);
                    if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                        CommonUtils.showToast(DailyRecordDescActivity.this, baseBean.getMessage());
                    } else {
                        CommonUtils.showToast(DailyRecordDescActivity.this, "删除失败");
                    }
                    reloadReplyList();
                } catch (Exception e) {
                    dismissLoading();
                    CommonUtils.showToast(DailyRecordDescActivity.this, "删除失败");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    dismissLoading();
                    String result = new String(responseBody);
                    BaseBean2 baseBean2 = JsonUtils.fromJson(result, BaseBean2.class);
                    // An unsuccessful result shows a toast, but the list is reloaded in both
                    // cases.
                    if (!baseBean2.isSuccess()) {
                        CommonUtils.showToast(DailyRecordDescActivity.this, "删除失败");
                    }
                    reloadReplyList();
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(DailyRecordDescActivity.this, "删除失败");
                }
            }
        });
    }

    /**
     * Sets the indicator for the list request: the full view for type 7 and the overlay for 10 and
     * 11. scrollToTop is cleared for every type except 11, which keeps the value set after
     * publishing.
     */
    private void loadReplies(final int loadType) {
        if (loadType == 7) {
            scrollToTop = false;
            showLoading();
            nsv.setVisibility(View.VISIBLE);
        } else if (loadType == 10) {
            scrollToTop = false;
            showLoading2();
        } else if (loadType == 11) {
            showLoading2();
        } else {
            scrollToTop = false;
        }
        httpClient.addHeader("u-token", User.getInstance().getUserToken(DailyRecordDescActivity.this));
        RequestParams params = new RequestParams();
        // Requests page pageNum of PAGE_SIZE replies for this record.
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        params.put("bbsId", bbsId);

        String url = ApiUrls.getInstance().dailyReplyListUrl(DailyRecordDescActivity.this);
        httpClient.get(url, params, new ResponseHandler() {
            @Override
            public void onFailure(final int statusCode, final Header[] headers,
                                  final byte[] responseBody, final Throwable error) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                try {
                    if (loadType == 8) {
                        stopRefreshing();
                    }
                    if (loadType == 10 || loadType == 11) {
                        dismissLoading();
                    }
                    // Only non-load-more failures replace the screen with the network error view.
                    if (loadType != 9) {
                        showNetworkError();
                        nsv.setVisibility(View.VISIBLE);
                    }
                    // Restores the page number raised by loadNextPage, so the next scroll to the
                    // end asks for the same page again; finishLoadMore then clears the guard.
                    if (loadType == 9) {
                        pageNum--;
                    }
                    finishLoadMore();
                } catch (Exception e) {
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    // Success hides both loading indicators before the data is parsed.
                    hideLoading();
                    nsv.setVisibility(View.GONE);

                    dismissLoading();
                    String result = new String(responseBody);
                    CommunicationReplyListBean replyListBean = JsonUtils.fromJson(result, CommunicationReplyListBean.class);
                    // A missing total becomes 0; a non-numeric total throws and ends in the catch
                    // block, leaving the list unchanged.
                    String totalCountStr = replyListBean.getPage().getTotalCount();
                    if (!CommonUtils.isEmpty(totalCountStr)) {
                        totalCount = Integer.parseInt(totalCountStr);
                    } else {
                        totalCount = 0;
                    }

                    stopRefreshing();
                    List<CommunicationReplyListBean.DataBean> data = replyListBean.getData();
                    // An empty page shows the error view and returns early, leaving replies as it
                    // was.
                    if (data == null || data.size() == 0) {
                        showErrorView();
                        nsv.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        finishLoadMore();
                    }

                    // Types 7, 8, 10 and 11 replace the list with the fetched page, and type 9
                    // appends it; for example, 20 loaded plus a last page of 3 gives 23, equal to
                    // totalCount.
                    if (replies != null) {
                        if (loadType == 8
                                || loadType == 10
                                || loadType == 7
                                || loadType == 11) {
                            replies = data;
                        } else {
                            replies.addAll(data);
                        }
                    }
                    refreshReplies();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Any dialog still showing is dismissed first, so only one confirmation is open at a time.
     * Touches outside are ignored, so the user must pick a button.
     */
    private void showDeleteReplyDialog(final int position, final CommunicationReplyListBean.DataBean item) {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle(getString(R.string.confirm_delete_daily_comment));
        dialogBuilder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // The delete request is sent before the dialog closes; the outcome is reported
                // through toasts and a type 10 reload.
                deleteReply(position, item);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        deleteDialog = dialogBuilder.create(0);
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();
    }

    // 显示底部加载View
    private void showFooterLoading() {
        if (footerLayout != null) {
            if (isListNotFull()) {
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

    /**
     * Same visibility rule as showFooterLoading, but the spinner is removed and the footer shows
     * the no-more-data text.
     */
    private void showNoMoreData() {
        if (footerLayout != null) {
            if (isListNotFull()) {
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

    /**
     * toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
     */
    private void showSoftInput() {
        inputMethodManager = (InputMethodManager) tvReply.getContext().getSystemService(INPUT_METHOD_SERVICE);
        //切换软键盘的显示状态
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
