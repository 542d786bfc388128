/*
 * Shows one discussion post in detail and lets the user edit it, reply to it and like or unlike
 * it. The header is first filled from the list item passed in the intent, then overwritten by a
 * detail request keyed by bbsId. Successful responses store voBean and the static editFlag, which
 * later gate editing, replying and liking. Likes go through CommunicationThumbUpViewModel, whose
 * success triggers a quiet re-fetch of the detail. Saved edits come back through onActivityResult
 * and re-fetch the detail with a loading indicator.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import app.callback.OnItemClickListener;
import app.callback.ResponseHandler;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationDescBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationDiscussListBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyBean;
import com.zalvodex.guorentong.myapplication.bean.DailyDescBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.CommunicationDialogFragment;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.api.ApiResponse;
import app.comment.CommentCallback;
import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.DoubleClickGuard;
import app.util.EventBusUtils;
import app.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Handles its own bottom-bar clicks through onClick; the reply and like tabs live in a ViewPager
 * below the collapsing header.
 */
public class CommunicationDescActivity extends BaseLoadingActivity implements View.OnClickListener, OnItemClickListener {

    public InputMethodManager inputMethodManager;

    @BindView(R.id.tabLayoutDesc)
    public SlidingTabLayout tabLayoutDesc;
    @BindView(R.id.vpDesc)
    public ViewPager vpDesc;

    @BindView(R.id.main_content)
    public CoordinatorLayout mainContent;
    @BindView(R.id.app_bar)
    public AppBarLayout appBar;
    @BindView(R.id.tv_communication_title)
    public TextView tvCommunicationTitle;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.tv_reply_count)
    public TextView tvReplyCount;
    @BindView(R.id.tv_desc)
    public TextView tvDesc;
    @BindView(R.id.tv_file)
    public TextView tvFile;
    @BindView(R.id.rv_file)
    public RecyclerView rvFile;
    @BindView(R.id.rl_file)
    public RelativeLayout rlFile;
    @BindView(R.id.img_like_bottom)
    public ImageView imgLikeBottom;
    @BindView(R.id.tv_like_bottom)
    public TextView tvLikeBottom;
    @BindView(R.id.ll_like_bottom)
    public LinearLayout ll_like_bottom;
    @BindView(R.id.llReplyFirstLevel)
    public LinearLayout llReplyFirstLevel;
    @BindView(R.id.fl_main)
    public FrameLayout flMain;
    @BindView(R.id.layout_abnormal)
    public RelativeLayout layoutAbnormal;
    @BindView(R.id.tv_abnormal)
    public TextView tvAbnormal;

    /**
     * Last parsed detail response; its data's vo is copied into voBean on every successful
     * request.
     */
    public CommunicationDescBean descBean;
    public List<DailyDescBean.DataBean.EntityBean.FileListBean> dailyFileList = new ArrayList<>();
    /**
     * Replaced on each successful detail response by the response's file list, so it may become
     * null. The file item click handler reads this field at click time, so it always indexes the
     * latest list.
     */
    public List<CommunicationDescBean.DataBean.VoBean.FileListBean> fileList = new ArrayList<>();
    public CommunicationDescVpAdapter vpAdapter;
    public CommunicationDescFileIntermediary fileIntermediary;
    public LinearLayoutManager layoutManager;
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    /**
     * Stays null until the first detail response succeeds. Like clicks are ignored while it is
     * null, and the edit screen receives it as "communicationBeanFlag", possibly still null.
     */
    public CommunicationDescBean.DataBean.VoBean voBean;
    public CommunicationDiscussListBean.DataBean discussBean;
    /**
     * Defaults to 44 when the intent has no "fromTag"; it is passed on to the reply dialog and to
     * the file list intermediary.
     */
    public int fromTag;
    /**
     * Static, so it is shared by every instance of this screen; it is reset in onCreate and then
     * keeps the value from the last detail response; "0" means editable, and it stays "0" until a
     * response arrives.
     */
    public static String editFlag = "0";
    public String title;
    public String memberName;
    public String memberId;
    public long createTime;
    public String replyCount;
    public String fileUrl;
    public CommunicationThumbUpViewModel thumbUpViewModel;
    public String currentUserId;
    public String extraTitle;
    /**
     * Both segId and itemId default to -1 when the intent omits them. They are forwarded unchanged
     * to the reply fragment, the edit screen and the reply dialog.
     */
    public long segId;
    public long itemId;
    /**
     * Post id taken from the list item; it keys the detail URL, both tab fragments, the like
     * request and the reply dialog.
     */
    public String bbsId;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_communication_desc;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset because the field is static: otherwise the flag from a previously opened post
        // would carry over and could block editing or replying before this post's detail arrives.
        editFlag = "0";
        Intent intent = getIntent();
        if (intent != null) {
            fromTag = intent.getIntExtra("fromTag", 44);
            // The caller must supply the list item under "communicationDiscuss"; its fields seed
            // the header until the detail response replaces them.
            discussBean = intent.getParcelableExtra("communicationDiscuss");
            bbsId = discussBean.getId();
            title = discussBean.getTitle();
            memberName = discussBean.getMemberName();
            memberId = discussBean.getMemberId();
            createTime = discussBean.getCreateTime();
            replyCount = discussBean.getReplyCount();
            segId = intent.getLongExtra("segId", -1);
            itemId = intent.getLongExtra("itemId", -1);
            extraTitle = intent.getStringExtra("title");
            // Compared with memberId in several places to decide which features are author-only:
            // the edit button, the like-list tab and the tab title rewrite.
            currentUserId = User.getInstance().getId(this);
        }
        // The views, the pager and the file adapter are all built before the detail request is
        // sent. Its success handler updates the pager titles and calls refreshFileList, which
        // needs fileIntermediary and headerFooterAdapter. Mode 7 shows the loading indicator.
        initView();
        initViewPager();
        initFileList();
        requestDetail(7);
        initViewModel();
    }


    private void initView() {
        if (CommonUtils.isEmpty(extraTitle)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(extraTitle);
        }
        saveLayout.setVisibility(View.VISIBLE);
        // Only the post's author sees the top-right edit action.
        if (currentUserId.equals(memberId)) {
            rightTopText.setText("编辑");
            rightTopText.setVisibility(View.VISIBLE);
        } else {
            rightTopText.setVisibility(View.GONE);
        }

        // Dimension resources are returned in pixels as floats and truncated to ints for
        // setPadding.
        int padding_h = (int) getResources().getDimension(R.dimen.dp_7);
        int padding_v = (int) getResources().getDimension(R.dimen.dp_2);
        rightTopText.setPadding(padding_h, padding_v, padding_h, padding_v);
        rightTopText.setTextColor(getResources().getColor(R.color.blue_4D83EF));
        rightTopText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Removes any drawables around the right-hand text so that only the styled label shows.
        rightTopText.setCompoundDrawables(null, null, null, null);
        tvCommunicationTitle.setText(title);
        if (!CommonUtils.isEmpty(memberName)) {
            tvName.setText(memberName);
        } else {//如果名字为空，则显示memberId
            tvName.setText(memberId);
        }

        // createTime is a millisecond-style long formatted to minute precision.
        tvTime.setText(DateUtils.formatWithPattern(createTime, "yyyy-MM-dd HH:mm"));
        tvReplyCount.setText(replyCount);
        tvDesc.setText("");
        ll_like_bottom.setOnClickListener(this);
        llReplyFirstLevel.setOnClickListener(this);
        tvFile.setOnClickListener(this);
        // Hidden until a detail response lists at least one file.
        rlFile.setVisibility(View.GONE);
        // Pull-to-refresh is switched off, so the detail is reloaded only after an edit result or
        // a successful like.
        refreshLayout.setEnabled(false);
    }


    private void initViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        // The reply list is always the first tab, and the like list is added only for the author.
        // With one fragment the offscreen limit computes to 0; ViewPager treats values below 1 as
        // 1.
        fragments.add(CommunicationDescReplyListFragment.Companion.newInstance(bbsId, segId, itemId));
        if (currentUserId.equals(memberId)) {
            fragments.add(CommunicationDescLikeListFragment.Companion.newInstance(bbsId));
        }
        String[] titles = getResources().getStringArray(R.array.communication_desc_title);
        vpAdapter = new CommunicationDescVpAdapter(getSupportFragmentManager(), fragments, titles,this);
        vpDesc.setAdapter(vpAdapter);
        // For the author, the 2 fragments give a limit of 1, which keeps both tabs alive while
        // switching.
        vpDesc.setOffscreenPageLimit((fragments.size() - 1));

        tabLayoutDesc.setViewPager(vpDesc);
    }



    @Override
    public void onBackClick() {
        super.onBackClick();
        onBackPressed();
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        //0表示可编辑
        if (CommonUtils.isEqual(editFlag, "0")) {
            Intent intent = new Intent(this, AddCommunicationActivity.class);
            intent.putExtra("fromTag", 84);
            intent.putExtra("segId", segId);
            intent.putExtra("itemId", itemId);
            intent.putExtra("bbsId", bbsId);
            intent.putExtra("title", extraTitle);
            intent.putExtra("communicationBeanFlag", voBean);
            // Request code 84 is matched in onActivityResult, which re-fetches the detail when the
            // edit screen returns RESULT_OK.
            startActivityForResult(intent, 84);
            overridePendingTransition(R.anim.bottom_enter, R.anim.no_anim);
        } else {
            CommonUtils.showToast(CommunicationDescActivity.this, getString(R.string.end_not_editable));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled edits return a result other than RESULT_OK and leave the shown detail
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 84:
                    requestDetail(7);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeated taps for every view routed here, so one tap cannot open two dialogs
        // or send two like requests.
        if (DoubleClickGuard.isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_file:
                if (!CommonUtils.isEmpty(fileUrl)) {
                    openFile(fileUrl);
                }
                break;
            case R.id.llReplyFirstLevel:
                if (CommonUtils.isEqual(editFlag, "0")) {//0表示可编辑
                    FragmentManager mag = getSupportFragmentManager();
                    // The dialog sends the reply itself through the shared httpClient; this screen
                    // only reacts to the result. A successful reply does not re-fetch the detail
                    // here and only posts event code 50.
                    CommunicationDialogFragment dialog = new CommunicationDialogFragment(fromTag, CommunicationDialogFragment.defaultMaxLength, httpClient, segId, itemId, bbsId, bbsId, "1", new CommentCallback() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            String result = new String(responseBody);
                            Gson gson = new Gson();
                            CommunicationReplyBean bean = gson.fromJson(result, CommunicationReplyBean.class);
                            // The dialog's success callback covers any HTTP success, so the body's
                            // own success flag still decides between the success and failure
                            // toasts.
                            if (bean.isSuccess()) {
                                CommonUtils.showToast(CommunicationDescActivity.this, getString(R.string.publish_success));
                                EventBusUtils.postEvent(new EventMessage<>(50));
                            }else {
                                String message = getString(R.string.publish_fail);
                                // The server's message replaces the generic publish-failure text
                                // only when the result code is 400 and the message is non-empty.
                                if (bean.getResultCode() == 400) {
                                    String resultMessage = bean.getMessage();
                                    if (resultMessage != null && !resultMessage.isEmpty()) {
                                        message = resultMessage;
                                    }
                                }
                                CommonUtils.showToast(CommunicationDescActivity.this, message);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // A null body means no server response arrived, so only the network
                            // toast is shown. Otherwise the BaseBean message is shown when it
                            // reports failure.
                            if (responseBody == null) {
                                CommonUtils.showToast(CommunicationDescActivity.this, getString(R.string.net_abnormal));
                                return;
                            }
                            String result = new String(responseBody);
                            Gson gson = new Gson();
                            BaseBean bean = gson.fromJson(result, BaseBean.class);
                            if (!bean.isSuccess()) {
                                CommonUtils.showToast(CommunicationDescActivity.this, bean.getMessage());
                            }
                        }
                    });
                    dialog.show(mag, "CommunicationDialogFragment");
                } else {
                    CommonUtils.showToast(CommunicationDescActivity.this, getString(R.string.end_not_editable));
                }
                break;
            case R.id.ll_like_bottom:
                String flag = "1";//1.表示点赞，2.表示取消点赞
                // The like state is unknown until a detail response arrives, so the tap does
                // nothing.
                if (voBean == null) {
                    break;
                }
                // The request toggles the current state. For example, likeFlag "1" sends "2" to
                // unlike, while null or any other value sends "1" to like.
                if ("1".equals(voBean.getLikeFlag())) {
                    flag = "2";
                }
                String url = ApiUrls.getInstance().thumbUpCommunicationUrl(CommunicationDescActivity.this);
                // Fire-and-forget here: the outcome arrives through the result observer set up in
                // initViewModel.
                thumbUpViewModel.requestThumbUp(url, bbsId, "", "0", flag);
                break;

        }
    }

    @Override
    public void onItemClick(View view, int position) {
    }


    /**
     * 请求详情数据
     *
     * @param mode 7显示加载框，8结束刷新，9出错时不显示网络异常页
     */
    private void requestDetail(final int mode) {
        if (mode == 7) {
            showLoading();
        }
        // The user token header is set on the shared client before each detail request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(ApiUrls.getInstance().communicationReplyDescUrl(CommunicationDescActivity.this, bbsId), new ResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The callback can arrive after the screen is closing, and updating its views then
                // is pointless.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                // A null body makes new String throw, and so does non-JSON. Either goes to the
                // catch block, which toasts and shows the network error page unless the mode is 9.
                // A parsable error body instead swaps the content for the abnormal layout showing
                // the server message.
                try {
                    // Mode 8 also stops the refresh spinner. Mode 12, used after a like, is not 9,
                    // so a failure there still shows the network error page.
                    if (mode == 8) {
                        stopRefreshing();
                    }
                    String result = new String(responseBody);
                    Gson gson = new Gson();
                    BaseBean bean = gson.fromJson(result, BaseBean.class);
                    layoutAbnormal.setVisibility(View.VISIBLE);
                    mainContent.setVisibility(View.GONE);
                    tvAbnormal.setText(bean.getMessage());
                } catch (Exception e) {
                    CommonUtils.showToast(CommunicationDescActivity.this, getString(R.string.net_abnormal));
                    if (mode != 9) {
                        showNetworkError();
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    // Restores the content if an earlier failure had switched to the abnormal
                    // layout.
                    mainContent.setVisibility(View.VISIBLE);
                    layoutAbnormal.setVisibility(View.GONE);
                    String result = new String(responseBody);
                    descBean = JsonUtils.fromJson(result, CommunicationDescBean.class);
                    voBean = descBean.getData().getVo();
                    tvCommunicationTitle.setText(voBean.getTitle());
                    tvName.setText(voBean.getMemberName());
                    tvTime.setText(DateUtils.formatWithPattern(voBean.getCreateTime(), "yyyy-MM-dd HH:mm"));
                    tvReplyCount.setText(voBean.getReplyCount());
                    tvLikeBottom.setText(voBean.getLikeCount());
                    String likeCount = voBean.getLikeCount();//点赞数量
                    // Overwrites the static flag with the server's value; "0" allows editing and
                    // replying until the next response changes it.
                    editFlag = voBean.getEditFlag();
                    // The author check uses memberId from the intent, not from the response.
                    // Titles are reloaded from resources each time, so a count dropping to "0"
                    // restores the default labels.
                    if (currentUserId.equals(memberId)) {
                        String[] titles = getResources().getStringArray(R.array.communication_desc_title);
                        // For example, likeCount "3" gives the tabs "评论" and "点赞3". A count of "0"
                        // keeps the resource titles unchanged.
                        if (!likeCount.equals("0")) {//当点赞数量不为0
                            titles[0] = "评论";
                            titles[1] = "点赞" + voBean.getLikeCount();
                        }
                        vpAdapter.setTitles(titles);
                        tabLayoutDesc.notifyDataSetChanged();
                    }
                    // Checked null-safely, because likeFlag may be absent from the response.
                    if (voBean.getLikeFlag() != null && voBean.getLikeFlag().equals("1")) {
                        imgLikeBottom.setImageResource(R.drawable.icon_already_liked);//如果点过赞，则显示已点赞图标
                    } else {
                        imgLikeBottom.setImageResource(R.drawable.icon_not_liked);
                    }
                    // Content is set as plain text, so any markup it holds appears literally.
                    if (CommonUtils.isEmpty(voBean.getContent())) {
                        tvDesc.setVisibility(View.GONE);
                    } else {
                        tvDesc.setVisibility(View.VISIBLE);
                        String databaseHtmlContent = voBean.getContent();
                        tvDesc.setText(databaseHtmlContent);
                    }
                    // Files already present are left unfiltered; an empty or null list hides the
                    // whole file area without touching the adapter.
                    fileList = voBean.getFileList();
                    if (fileList != null && fileList.size() > 0) {
                        rlFile.setVisibility(View.VISIBLE);
                        rvFile.setVisibility(View.VISIBLE);
                        refreshFileList();
                    } else {
                        rlFile.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs for every mode, including those that never showed the loading indicator.
                hideLoading();
            }

        });
    }

    private void refreshFileList() {
        // Passes both lists to the intermediary, which is built with them in initFileList, then
        // redraws through the wrapping header/footer adapter.
        if (dailyFileList != null || fileList != null) {
            fileIntermediary.setFiles(dailyFileList,fileList);
            headerFooterAdapter.notifyDataSetChanged();
        }
    }


    private void initViewModel() {
        // NewInstanceFactory builds the view model with its no-argument constructor. Scoping it to
        // this activity keeps one instance for the screen's lifetime.
        thumbUpViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CommunicationThumbUpViewModel.class);
        thumbUpViewModel.getCommonState().observeStates(this, this);
        thumbUpViewModel.getResult().observe(this, new Observer<ApiResponse>() {
            @Override
            public void onChanged(@Nullable ApiResponse baseBean) {
                // Result code 0 counts as success. The detail is then re-fetched with mode 12,
                // which shows no loading indicator, so the like icon, like count and tab title
                // update in place. Event code 53 is then posted on the bus.
                if (baseBean.getResultCode()==0){
                    requestDetail(12);
                    EventBusUtils.postEvent(new EventMessage<>(53));
                }
            }
        });
        thumbUpViewModel.getMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
            }
        });

    }



    private void initFileList() {
        // Files are shown through a header/footer wrapper, so adapter positions include header
        // rows.
        layoutManager = new LinearLayoutManager(this);
        fileIntermediary = new CommunicationDescFileIntermediary(this, dailyFileList,fileList,fromTag);
        rvFile.setLayoutManager(layoutManager);
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, fileIntermediary);
        rvFile.setAdapter(headerFooterAdapter);
        fileIntermediary.setViewClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (DoubleClickGuard.isDoubleClick())
                    return;
                // Adapter positions are shifted by the header count. For example, with 1 header,
                // position 1 maps to fileList index 0.
                CommunicationDescBean.DataBean.VoBean.FileListBean bean = fileList.get(position - headerFooterAdapter.getHeaderCount());
                openFile(bean.getFileUrl());
            }
        });
    }

    private void openFile(String fileUrl) {
        // A non-empty URL is handed to any app that can view it. An empty URL shows the document
        // error toast instead.
        if (!CommonUtils.isEmpty(fileUrl)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(fileUrl));
            startActivity(intent);
        } else {
            CommonUtils.showToast(this, this.getString(R.string.look_document_fault));
        }
    }


}
