/*
 * Shows one first-level comment (author, time, content) and pages its second-level replies from
 * the server into a RecyclerView inside a NestedScrollView. onCreate reads the intent extras.
 * initData then copies the ids from the passed reply, so that loadReplies can request pages. Every
 * load goes through resetAndLoad or loadMore, which set pageNum. The response either replaces or
 * extends replyList, and updateReplyList then hands the list to the adapter. Scrolling controls
 * both the top-right reply button and the load-more trigger, while posting a reply or confirming a
 * delete reloads the list from page 1.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import app.callback.ResponseHandler;
import app.comment.CommentCallback;
import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;
import app.util.LogUtils2;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean2;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.project.CommunicationDialogFragment;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.CircleImageView;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Implements View.OnClickListener only for the in-page reply button registered in initView; the
 * other clicks go to anonymous listeners.
 */
public class CommunicationSecondReplyActivity extends BaseLoadingActivity implements View.OnClickListener {

    @BindView(R.id.view_header)
    RelativeLayout viewHeader;
    @BindView(R.id.fl_communication_content)
    FrameLayout flCommunicationContent;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_floor)
    TextView tvFloor;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.rv_reply)
    RecyclerView rvReply;
    @BindView(R.id.nsv)
    NestedScrollView nsv;
    @BindView(R.id.tv_reply_count)
    TextView tvReplyCount;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    /**
     * 当前需要展示的评论数据
     */
    private CommunicationReplyListBean.DataBean communicationReply;
    /**
     * 评论的id 一级评论id
     */
    private String replyId;
    /**
     * 留言板id
     */
    private String bbsId;
    private String replyCount;
    /**
     * 用来区分是哪个父界面进来的
     */
    private int fromTag;
    private String headerUrl;

    /**
     * Zero hides the floor label in initData; any other value shows it.
     */
    private int adminReply;
    /**
     * Backing list for the adapter: replaced by the server's list on a page-1 load, extended on
     * load-more, then pushed to the adapter through updateReplyList.
     */
    private List<CommunicationReplyListBean.DataBean> replyList = new ArrayList<>();
    /**
     * One-based page number sent to the server; loadMore increments it before requesting and a
     * failed load-more decrements it again, so the next bottom scroll asks for the same page.
     */
    private int pageNum = 1;
    public static final int PAGE_SIZE = 10;
    private int floorFlag;
    /**
     * segId and itemId come from the intent and are only passed through to the reply dialog
     * fragment.
     */
    private long segId;
    private long itemId;

    /**
     * Server-reported reply total, parsed from a string and set to 0 when that string is empty;
     * compared with replyList.size() to decide between loading more and showing the no-more
     * footer.
     */
    private int totalCount;
    private CommunicationSecondReplyIntermediary replyAdapter;
    private RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Blocks a second load-more while one is in flight; set in the scroll listener and cleared by
     * hideFooterView when a response is handled.
     */
    private boolean loadingMore = false;
    private View footerView;
    private String title;

    private RelativeLayout footerLayout;
    private TextView footerText;
    private ProgressBar footerProgress;
    /**
     * When true, updateReplyList scrolls the page so the header just leaves the screen; only a
     * post-reply load (type 11) leaves it untouched, every other load type clears it.
     */
    private boolean scrollToBottom = false;
    /**
     * Running sum of scroll deltas, compared against the header's bottom to tell whether the
     * header has scrolled out of view.
     */
    private int scrollOffset;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_communication_second_reply;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class sees it during its own setup; the loading
        // views are then attached to the content frame once the bound views exist.
        setSkipLoadingViews(true);
        super.onCreate(savedInstanceState);

        addLoadingViewsTo(flCommunicationContent);
        Intent intent = getIntent();
        if (intent != null) {
            // fromTag defaults to 44; loadReplies picks its list URL for 44 or 47, and any other
            // value leaves the URL empty.
            fromTag = intent.getIntExtra("fromTag", 44);
            communicationReply = intent.getParcelableExtra("communicationDiscussReply");
            floorFlag = intent.getIntExtra("floorFlag", 0);
            itemId = intent.getLongExtra("itemId", 0);
            segId = intent.getLongExtra("segId", 0);
            title = intent.getStringExtra("title");
        }
        // The footer must be inflated before initRecyclerView adds it, and the adapters must exist
        // before initData's first load reaches updateReplyList.
        initView();
        initFooterView();
        initRecyclerView();
        initData();
    }


    private void initView() {
        // An empty or missing title hides the title view entirely.
        if (CommonUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        // The top-right button is styled here but starts hidden; the scroll listener reveals it
        // once the header has scrolled away.
        saveLayout.setVisibility(View.VISIBLE);
        rightTopText.setText("我来回复");
        rightTopText.setBackgroundResource(R.drawable.bg_submit_order_pay);
        // Padding values come from dimension resources, so they are already in pixels for this
        // screen.
        int px15 = (int) getResources().getDimension(R.dimen.dp_7);
        int px5 = (int) getResources().getDimension(R.dimen.dp_2);
        rightTopText.setPadding(px15, px5, px15, px5);
        rightTopText.setTextColor(getResources().getColor(R.color.white));
        rightTopText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightTopText.setCompoundDrawables(null, null, null, null);
        rightTopText.setVisibility(View.GONE);


        tvReplyCount.setText(replyCount);
        // The in-page button gets the same styling as the top-right one; its taps go to onClick.
        tvReplyCount.setText("我来回复");
        tvReplyCount.setBackgroundResource(R.drawable.bg_submit_order_pay);
        tvReplyCount.setPadding(px15, px5, px15, px5);
        tvReplyCount.setTextColor(getResources().getColor(R.color.white));
        tvReplyCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvReplyCount.setCompoundDrawables(null, null, null, null);
        tvReplyCount.setOnClickListener(this);

        ImageLoader.getInstance().loadImage(this, headerUrl, ivAvatar, 4);
        nsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 累积滚动距离
                scrollOffset += (scrollY - oldScrollY);

                // 获取 viewHeader 的底部 Y 坐标
                int headerBottom = viewHeader.getBottom();

                // 判断是否滚出 viewHeader
                if (scrollOffset <= headerBottom) {
                    // 尚未滚出 viewHeader，隐藏 rightTopText
                    rightTopText.setVisibility(View.INVISIBLE);
                    // saveLayout is disabled along with hiding the text, so the invisible button
                    // cannot receive taps.
                    saveLayout.setEnabled(false);
                } else {
                    // 已滚出 viewHeader，显示 rightTopText
                    saveLayout.setEnabled(true);

                    rightTopText.setVisibility(View.VISIBLE);
                    // mutate() gives this view its own copy of the drawable state before its alpha
                    // is reset to fully opaque.
                    rightTopText.getBackground().mutate().setAlpha(255);
                    rightTopText.setBackgroundResource(R.drawable.bg_submit_order_pay);

                }
                // 如果到底部并且还有更多数据，加载更多
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())
                        && !loadingMore && totalCount > replyList.size() && replyList.size() > 0) {
                    // Reached only when the scroll sits at the very bottom (child height minus
                    // viewport, e.g. 2400 - 1800 = 600), no load is in flight, fewer rows are
                    // loaded than the total, and at least one row exists, so an empty first page
                    // never triggers paging.
                    loadingMore = true;
                    loadMore();
                } else if (totalCount == replyList.size()) {
                    // Once every reply is loaded, any scroll that does not start paging switches
                    // the footer to the no-more state; with a total of 0 and an empty list this
                    // branch also runs.
                    showNoMoreFooter();
                }
            }
        });
    }

    /**
     * Copies ids and display fields from the passed reply; the bbsId and replyId set here are what
     * every list, post and delete request sends, so they stay null when no reply was passed.
     */
    @SuppressLint("StringFormatMatches")
    private void initData() {
        // 初始化当前评论
        if (communicationReply != null) {
            bbsId = communicationReply.getBbsId();
            replyId = communicationReply.getId();
            headerUrl = communicationReply.getHeaderUrl();
            replyCount = communicationReply.getReplyCount();
            adminReply = communicationReply.getAdminReply();
            String memberName = communicationReply.getMemberName();
            String memberId = communicationReply.getMemberId();
            // Falls back to the member id when the reply has no member name.
            if (CommonUtils.isEmpty(memberName)) {
                memberName = memberId;
            }
            tvName.setText(memberName);
            if (adminReply == 0) {
                tvFloor.setVisibility(View.GONE);
            } else {
                tvFloor.setVisibility(View.VISIBLE);
            }

            tvContent.setText(communicationReply.getContent());
            tvTime.setText(DateUtils.formatWithPattern(communicationReply.getReplyTime(), "yyyy-MM-dd HH:mm"));

            ImageLoader.getInstance().loadImage(this, communicationReply.getHeaderUrl(), ivAvatar, 4);
            // A getSfDiary() of zero labels the author as "我", overriding the name set above.
            if (communicationReply.getSfDiary() == 0) {
                tvName.setText("我");
            } else {
                tvName.setText(memberName);
            }
        }
        //加载回复列表
        resetAndLoad(7);
    }

    /**
     * Inflated without a parent; the three child views are cached so the footer helpers can switch
     * between the loading, no-more and hidden states.
     */
    private void initFooterView() {
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerLayout = footerView.findViewById(R.id.footer_view);
        footerText = footerView.findViewById(R.id.tv_foot_message);
        footerProgress = footerView.findViewById(R.id.pb_foot_loader);
    }

    /**
     * Wraps the reply adapter in a header/footer adapter so the footer row follows the replies;
     * later change notifications go to the wrapper, which the RecyclerView is bound to.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        replyAdapter = new CommunicationSecondReplyIntermediary(this, replyList,fromTag);
        rvReply.setLayoutManager(layoutManager);
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, replyAdapter);
        headerFooterAdapter.addFooterView(footerView);
        rvReply.setAdapter(headerFooterAdapter);
        replyAdapter.setDeleteListener(new CommunicationSecondReplyIntermediary.DeleteClickListener() {
            @Override
            public void onDeleteClick(View view, CommunicationReplyListBean.DataBean reply, int position) {
                //连点防护
                if (DoubleClickGuard.isDoubleClick()) {
                    return;
                }
                // Only taps on the delete icon open the confirm dialog; other views reported to
                // this listener are ignored.
                if (view.getId() == R.id.iv_delete) {
                    showDeleteDialog(position, reply);
                }
            }
        });
    }

    /**
     * Visible rows are the last visible position minus the first completely visible position plus
     * one, and total rows are totalCount plus header and footer rows. Example: rows 0..4 visible
     * and totalCount 4 with one footer give 5 against 5, so the footer stays invisible.
     */
    private boolean shouldShowFooter() {
        int visibleItemCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        int totalItemCount = totalCount + headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount();
        return visibleItemCount != totalItemCount;
    }

    /**
     * The page is advanced before the request; the failure paths in loadReplies undo the increment
     * for type 9.
     */
    private void loadMore() {
        pageNum++;
        showLoadingFooter();
        loadReplies(9);
    }

    /**
     * Every non-paging load restarts at page 1, which is why those responses replace replyList
     * instead of extending it.
     */
    private void resetAndLoad(int requestType) {
        pageNum = 1;
        loadReplies(requestType);
    }

    // type: 7 首次加载, 8 下拉刷新, 9 加载更多, 10 删除后刷新, 11 发表回复后刷新
    private void loadReplies(int type) {
        // Only the first load (7) shows the full loading view, while the delete (10) and post (11)
        // refreshes use showLoading2; every type except 11 clears scrollToBottom.
        if (type == 7) {
            scrollToBottom = false;
            showLoading();
        } else if (type == 10) {
            showLoading2();
            scrollToBottom = false;
        } else if (type == 11) {
            showLoading2();
        } else {
            scrollToBottom = false;
        }
        // The user token header is set on the shared client before each list request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        params.put("bbsId", bbsId);
        params.put("replyId", replyId);
        String replyUrl = "";
        // The list endpoint depends on which screen opened this one, as carried by fromTag.
        if (fromTag == 44) {
            replyUrl = ApiUrls.getInstance().dailySecondReplyListUrl(this);
        } else if (fromTag == 47) {
            replyUrl = ApiUrls.getInstance().communicationSecondReplyListUrl(this);
        }

        httpClient.get(replyUrl, params, new ResponseHandler() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Responses arriving while the activity is finishing or destroyed are dropped
                // before any view is touched.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    hideLoading();
                    dismissLoading();
                    // A malformed body, a missing page object or a non-numeric total throws, and
                    // is handled by the catch below.
                    CommunicationReplyListBean repliesBean = JsonUtils.fromJson(new String(responseBody), CommunicationReplyListBean.class);
                    String totalCountStr = repliesBean.getPage().getTotalCount();
                    LogUtils2.e("totalCountStr", "onSuccess: totalCountStr----" + totalCountStr);
                    // An empty total string counts as zero, which the scroll listener then treats
                    // as nothing more to load.
                    if (!CommonUtils.isEmpty(totalCountStr)) {
                        totalCount = Integer.parseInt(totalCountStr);
                    } else {
                        totalCount = 0;
                    }
                    stopRefreshing();
                    List<CommunicationReplyListBean.DataBean> list = repliesBean.getData();
                    // An empty page during load-more keeps the loaded rows; otherwise the list is
                    // cleared and the error view is shown.
                    if (list == null || list.size() == 0) {
                        hideFooterView();
                        if (type != 9) {
                            replyList = new ArrayList<>();
                            updateReplyList();
                            showErrorView();
                        }
                        return;
                    } else {
                        hideFooterView();
                    }
                    // Types 7, 8, 10 and 11 adopt the returned list object itself; type 9 appends
                    // the new page to the rows already shown.
                    if (replyList != null) {
                        //首次加载和刷新
                        if (type == 7
                                || type == 8
                                || type == 10 || type == 11) {
                            replyList = list;
                        } else {
                            replyList.addAll(list);
                        }
                    }
                    updateReplyList();
                } catch (Exception e) {
                    e.printStackTrace();
                    stopRefreshing();
                    hideFooterView();
                    // A failed load-more keeps the current rows and steps pageNum back so the same
                    // page is requested again; other types show the error view.
                    if (type != 9) {
                        showErrorView();
                    } else {
                        pageNum--;
                    }
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                try {
                    // Only pull-to-refresh (8) has a refresh indicator to stop on failure.
                    if (type == 8) {
                        stopRefreshing();
                    }
                    // Load-more failures keep the page in place and undo the page increment; every
                    // other type replaces the content with the network error view.
                    if (type != 9) {
                        showNetworkError();
                    } else {
                        pageNum--;
                    }
                    dismissLoading();
                    hideFooterView();
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Hands the list to the inner adapter but notifies the wrapper. A pending scroll is posted so
     * it runs after the new rows are laid out; fling(0) halts any ongoing fling, and the target is
     * the header's bottom, not the end of the list.
     */
    private void updateReplyList() {
        if (replyList != null) {
            hideLoading();
            replyAdapter.setData(replyList);
            headerFooterAdapter.notifyDataSetChanged();
            if (scrollToBottom) {
                int headerBottom = viewHeader.getBottom();
                nsv.post(new Runnable() {
                    @Override
                    public void run() {
                        nsv.fling(0);
                        nsv.smoothScrollTo(0, headerBottom);
                    }
                });
            }
        } else {
            showErrorView();
        }
    }

    /**
     * Also clears loadingMore, so each handled response re-enables paging here.
     */
    private void hideFooterView() {
        loadingMore = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The footer row is made visible only when the list does not fit on screen, so a short list
     * shows no trailing "no more" text.
     */
    private void showNoMoreFooter() {
        if (footerLayout != null) {
            if (shouldShowFooter()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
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

    /**
     * Uses the same fit-on-screen test as showNoMoreFooter, then switches the text and spinner to
     * the loading state.
     */
    private void showLoadingFooter() {
        if (footerLayout != null) {
            if (shouldShowFooter()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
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





    /**
     * Retry from the error view restarts at page 1 with the full loading view.
     */
    @Override
    public void onNetRefreshClick(View view) {
        super.onNetRefreshClick(view);
        resetAndLoad(7);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        onBackPressed();
    }
    /**
     * Rebuilt on every showDeleteDialog call; only the latest builder is kept.
     */
    private CustomBVideoDialog.Builder dialogBuilder;
    @Override
    public void onRightClick() {
        super.onRightClick();
        FragmentManager fm = getSupportFragmentManager();
        CommunicationDialogFragment fragment = new CommunicationDialogFragment(fromTag, CommunicationDialogFragment.defaultMaxLength, httpClient, segId, itemId, bbsId, replyId, "2", new CommentCallback() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    String jsonStr = new String(responseBody);
                    CommunicationReplyBean communicationReplyBean = new Gson().fromJson(jsonStr, CommunicationReplyBean.class);
                    if (communicationReplyBean.isSuccess()) {
                        //刷新列表
                        CommonUtils.showToast(CommunicationSecondReplyActivity.this, getString(R.string.publish_success));
                        // Must be set before resetAndLoad(11), since type 11 is the only load type
                        // that leaves the flag as it is.
                        scrollToBottom = true;
                        resetAndLoad(11);
                    } else {
                        CommonUtils.showToast(CommunicationSecondReplyActivity.this, getString(R.string.publish_fail));
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    // A null errorResponse makes the String constructor throw, which falls through
                    // to the network-error toast.
                    String errorString = new String(errorResponse);
                    BaseBean baseBean = new Gson().fromJson(errorString, BaseBean.class);
                    // The server's message is shown only when the body marks the request as
                    // unsuccessful.
                    if (!baseBean.isSuccess()) {
                        CommonUtils.showToast(CommunicationSecondReplyActivity.this, baseBean.getMessage());
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(CommunicationSecondReplyActivity.this,
                            getString(R.string.net_abnormal));
                }
            }
        });
        fragment.show(fm, "CommunicationDialogFragment");
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        resetAndLoad(8);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps so the reply dialog is not opened twice.
        if (DoubleClickGuard.isDoubleClick()) {
            return;
        }
        int viewId = v.getId();
        // Opens the same reply dialog as onRightClick, but this path does not set scrollToBottom
        // itself; the reload scrolls only if the flag is already true.
        if (viewId == R.id.tv_reply_count) {
            FragmentManager fm = getSupportFragmentManager();
            CommunicationDialogFragment fragment = new CommunicationDialogFragment(fromTag, CommunicationDialogFragment.defaultMaxLength, httpClient, segId, itemId, bbsId, replyId, "2", new CommentCallback() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    try {
                        String jsonStr = new String(responseBody);
                        CommunicationReplyBean communicationReplyBean = new Gson().fromJson(jsonStr, CommunicationReplyBean.class);
                        if (communicationReplyBean.isSuccess()) {
                            //刷新列表
                            CommonUtils.showToast(CommunicationSecondReplyActivity.this, getString(R.string.publish_success));
                            resetAndLoad(11);
                        } else {
                            CommonUtils.showToast(CommunicationSecondReplyActivity.this, getString(R.string.publish_fail));
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    try {
                        String errorString = new String(errorResponse);
                        BaseBean baseBean = new Gson().fromJson(errorString, BaseBean.class);
                        if (!baseBean.isSuccess()) {
                            CommonUtils.showToast(CommunicationSecondReplyActivity.this, baseBean.getMessage());
                        }
                    } catch (Exception e) {
                        CommonUtils.showToast(CommunicationSecondReplyActivity.this,
                                getString(R.string.net_abnormal));
                    }
                }
            });
            fragment.show(fm, "CommunicationDialogFragment");
        }
    }

    /**
     * Posts a level-2 delete for the given reply and reloads the list from page 1 whether the
     * server reports success or failure. It does not reload when the response cannot be read.
     */
    private void sendDeleteRequest(final int position, CommunicationReplyListBean.DataBean reply) {
        showLoading2();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));

        RequestParams params = new RequestParams();
        params.put("bbsId", bbsId);
        params.put("level", 2);// 删除二级评论为2
        // The delete URL is a format string whose placeholder receives the reply's id.
        String deleteUrl = String.format(ApiUrls.getInstance().deleteDiaryReplyUrl(this), reply.getId());

        httpClient.post(deleteUrl, params, new ResponseHandler() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    dismissLoading();
                    String jsonStr = new String(responseBody);
                    BaseBean2 baseBean = JsonUtils.fromJson(jsonStr, BaseBean2.class);
                    // An unsuccessful result only shows a toast; the list is still reloaded so it
                    // reflects the server's state.
                    if (!baseBean.isSuccess()) {
                        CommonUtils.showToast(CommunicationSecondReplyActivity.this, "删除失败");
                    }
                    refreshReplies();
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(CommunicationSecondReplyActivity.this, "删除失败");
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                try {
                    dismissLoading();
                    String errorString = new String(errorResponse);
                    BaseBean baseBean = JsonUtils.fromJson(errorString, BaseBean.class);
                    // The server's own message is preferred, with a generic delete-failed text
                    // when it is empty.
                    if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                        CommonUtils.showToast(CommunicationSecondReplyActivity.this, baseBean.getMessage());
                    } else {
                        CommonUtils.showToast(CommunicationSecondReplyActivity.this, "删除失败");
                    }
                    refreshReplies();
                } catch (Exception e) {
                    dismissLoading();
                    CommonUtils.showToast(CommunicationSecondReplyActivity.this, "删除失败");
                }
            }
        });
    }

    private CustomBVideoDialog deleteDialog;
    /**
     * Dismisses any previous confirm dialog before building a new one, so only one is on screen.
     * The request is sent before this dialog closes, and touching outside does not cancel it.
     */
    private void showDeleteDialog(final int position, final CommunicationReplyListBean.DataBean reply) {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle(getString(R.string.confirm_delete_daily_comment));

        dialogBuilder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendDeleteRequest(position, reply);
                dialog.dismiss();
            }
        });
        dialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        deleteDialog = dialogBuilder.create(0);
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();
    }

    /**
     * Reloads from page 1 as type 10, which shows the lighter loading view and clears any pending
     * scroll.
     */
    private void refreshReplies() {
        resetAndLoad(10);
    }
}
