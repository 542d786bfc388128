/*
 * Shows the user's progress on one project item and a paged list of its homework submissions, and
 * sends taps to the homework detail screen or to the withdraw and back-reason sheets. Every load
 * starts in loadStudyProgress, which stores projectState and the title and, only on success, calls
 * reloadFirstPage, so the list request always runs after projectState is known. Load mode 7 is a
 * full load with the loading view, 8 a pull-to-refresh and 9 the next page. The scroll listener,
 * the response handlers and the footer helpers share dataList, pageNum, totalCount and loading.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import app.callback.OnItemClickListener;
import app.callback.ResponseHandler;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.HomeWorkListBean;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.examination.WithDrawBottomSheetDialogFragment;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;

import app.api.HttpClientManager;

import java.util.ArrayList;
import java.util.List;

import app.comment.CommentHttpClient;
import app.comment.CommentCallback;
import app.comment.HomeworkDialogManager;

import org.apache.http.Header;

/**
 * 作业
 */

public class NewHomeWorkActivity extends BaseLoadingActivity implements View.OnClickListener, WithDrawBottomSheetDialogFragment.OnFinishListener {

    public @BindView(R.id.iv_attention) ImageView ivAttention;
    public @BindView(R.id.tv_require) TextView tvRequire;
    public @BindView(R.id.tv_finish) TextView tvFinish;
    public @BindView(R.id.tv_achieve) TextView tvAchieve;
    public @BindView(R.id.pb_rate) CustomProgressBar pbRate; // 百分比进度条
    public @BindView(R.id.tv_rate) TextView tvRate; // 百分比

    /**
     * Receives the header/footer adapter in initRecyclerView; its scroll listener drives next-page
     * loading.
     */
    public @BindView(R.id.rv_discuss) RecyclerView rvHomework; // 作业Recycler

    public LinearLayoutManager layoutManager;
    public RecyclerViewHeaderFooterAdapter adapter;
    /**
     * Renders the rows of dataList and reports row and operator-button taps back to the listeners
     * set in initListeners.
     */
    public NewHomeWorkIntermediary intermediary;
    public View footerView;
    public RelativeLayout footerContainer;
    public TextView footerMessage;
    public ProgressBar footerLoader;

    /**
     * Builder and dialog are both kept so showHomeworkDialog can dismiss the previous dialog
     * before creating a new one.
     */
    public CustomBVideoDialog.Builder dialogBuilder;
    public CustomBVideoDialog homeworkDialog;

    /**
     * The intermediary holds this list; a mode 7 or 8 load replaces the reference and refreshItems
     * hands the new list over, while a mode 9 load appends to it.
     */
    public List<HomeWorkListBean.DataBean> dataList = new ArrayList<>();
    public HomeWorkListBean homeWorkList;
    /**
     * One-based page index sent to the server; loadNextPage increments it before requesting, and a
     * failed next-page request decrements it again so the same page is asked for on the next
     * scroll.
     */
    public int pageNum = 1;
    public static final int pageSize = 10;
    /**
     * Set by the scroll listener before a next-page request and cleared in finishLoading, so
     * scrolling starts at most one page request at a time.
     */
    public boolean loading = false;
    /**
     * Stays -1 until loadStudyProgress succeeds; openExamPage has no case for -1, so a tap before
     * then neither navigates nor shows a toast.
     */
    public int projectState = -1; // 阶段状态 0:未开始;1:进行中;2:已结束
    public BackReasonBottomSheetDialogFragment backReasonDialog;
    /**
     * Both are read from the ExaminationContent in onCreate and passed as strings to the detail
     * screen and the withdraw sheet.
     */
    public long segmentId, itemId; // 阶段id，作业id
    /**
     * Total record count from the server's page info; compared with dataList size to decide
     * whether another page exists.
     */
    public int totalCount; // 总数量
    public ExaminationContent examination;

    /**
     * Filled from a successful progress response; the progress views themselves are drawn by
     * HomeworkDialogManager from the response data.
     */
    public int userPercentage;
    public String assessNumTimes, userHour, userFinishNum;
    public String projectId, formattedTitle, itemTitle;
    public String extraInfo;
    // 使用LoopJ访问网络框架
    public AsyncHttpClient httpClient6;
    public StudyProgressBean progressBean;

    // 由intent的toFlag传入
    public int fromFlag;

    /**
     * Runs in onCreate before any network data, so it uses the title from the intent and draws
     * placeholder progress with zeros; loadStudyProgress later overwrites both.
     */
    private void initView() {

        HomeworkDialogManager.getInstance().updateScoreVisibility(this, ivAttention, tvAchieve);

        // 赋值章节标题
        if (!CommonUtils.isEmpty(itemTitle)) {
            formattedTitle = String.format(getString(R.string.item_title), itemTitle);
            titleView.setText(formattedTitle);
        } else {
            // With no title, flag 61 selects the research-result title, and 46 or any other flag
            // selects the homework title.
            if (fromFlag == 46) titleView.setText(getString(R.string.course_title_homework));
            else if (fromFlag == 61) titleView.setText(getString(R.string.course_title_research_result));
            else titleView.setText(getString(R.string.course_title_homework));
        }

        // 先显示占位的进度，获取数据后再刷新
        HomeworkDialogManager.getInstance().updateProgressViewsByValues(this, examination.getType(), 0, 0, 0, 0, 2,
                tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
    }

    /**
     * Must run before initRecyclerView, which attaches footerView to the adapter.
     */
    private void initFooter() {
        // 初始化列表下方footer显示
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerContainer = footerView.findViewById(R.id.footer_view);
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerLoader = footerView.findViewById(R.id.pb_foot_loader);
    }

    /**
     * The intermediary gets the current dataList reference here; later replacements reach it
     * through refreshItems.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        intermediary = new NewHomeWorkIntermediary(this, dataList);
        rvHomework.setLayoutManager(layoutManager);
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        adapter.addFooterView(footerView);
        rvHomework.setAdapter(adapter);
    }

    private void initListeners() {
        ivAttention.setOnClickListener(this);
        // Only idle scroll states with the last row in view can start a page load; any other state
        // change can still switch the footer to its end-of-list text.
        rvHomework.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Example: no header, 10 loaded rows, last visible position 9 and totalCount 25; 9
                // >= 10 - 1 and 25 > 10, so page 2 is requested. The dataList.size() > 0 check
                // keeps an empty list from paging.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = adapter.getHeaderCount() + adapter.getContentItemCount();
                // newState 为 RecyclerView.SCROLL_STATE_IDLE 才是滑动到最后一条的状态
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= totalItemCount - 1 &&
                        !loading && totalCount > dataList.size() && dataList.size() > 0) {
                    loading = true;
                    loadNextPage();
                } else if (totalCount == dataList.size()) { // 当获取到最后一页时，改变加载更多的提示状态
                    // Also fires when totalCount and dataList size are both 0, before the first
                    // page arrives.
                    showEndOfList();
                }
            }
        });

        intermediary.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 若快速点击，则最先点击的条目起作用
                if (DoubleClickGuard.isDoubleClick()) return;
                HomeWorkListBean.DataBean dataBean = dataList.get(position);
                // A row tap uses the same routing as the large operator buttons.
                openExamPage(dataBean, dataBean.getBtnDisplay(), dataBean.getResitState(), dataBean.getResitProgress(), dataBean.getExamType());
            }
        });

        intermediary.setOperatorClickListener(new NewHomeWorkIntermediary.OperatorClickListener() {
            @Override
            public void onOperatorClick(View view, HomeWorkListBean.DataBean data, int position) {
                // 若快速点击，则最先点击的条目起作用
                if (DoubleClickGuard.isDoubleClick()) return;
                int btnDisplay = data.getBtnDisplay();
                int resitState = data.getResitState();
                int resitProgress = data.getResitProgress();
                int examType = data.getExamType();
                // Both large operators open the detail page; both small operators act on
                // btnDisplay, where 1 opens the withdraw sheet, 3 shows the back reason and other
                // values do nothing.
                switch (view.getId()) {
                    case R.id.tv_big_operator : {
                        openExamPage(data, btnDisplay, resitState, resitProgress, examType);
                    } break;
                    case R.id.tv_big_operator2: {
                        openExamPage(data, btnDisplay, resitState, resitProgress, examType);
                    } break;
                    case R.id.tv_small_operator : {
                        // The activity is the sheet's callback, so a completed withdrawal reaches
                        // onFinish and reloads progress and list.
                        if (btnDisplay == 1) showWithDrawDialog("" + segmentId, "" + itemId, data.getExamResourceId());
                        else if (btnDisplay == 3) {
                            String backReason = data.getBackReason();
                            // Kept in a field so onDestroy can drop the reference.
                            backReasonDialog = BackReasonBottomSheetDialogFragment.newInstance(backReason);
                            backReasonDialog.show(getSupportFragmentManager(), "Dialog");
                        }
                    } break;
                    case R.id.tv_small_operator2: {
                        if (btnDisplay == 1) showWithDrawDialog("" + segmentId, "" + itemId, data.getExamResourceId());
                        else if (btnDisplay == 3) {
                            String backReason = data.getBackReason();
                            backReasonDialog = BackReasonBottomSheetDialogFragment.newInstance(backReason);
                            backReasonDialog.show(getSupportFragmentManager(), "Dialog");
                        }
                    } break;
                }
            }
        });

    }

    /**
     * Chooses between a toast and the detail screen from the stage state, the user's project
     * state, the button state and, for examType 2, the resit fields. Wherever a branch opens the
     * screen, btnDisplay 1 sends questionState 49 and 2 sends 51; 48 and 53 depend on the branch.
     * Combinations with no case, such as projectState -1, do nothing.
     */
    private void openExamPage(final HomeWorkListBean.DataBean data, int btnDisplay, int resitState, int resitProgress, int examType) {
        User user = User.getInstance();
        int userState = user.getProjectState(this); // 0:未开始;1:进行中;2:已结束
        Intent intent = new Intent(this, HomeworkDescActivity.class);
        // 发送fromFlag，以便接收界面判断
        if (fromFlag == 46)
            intent.putExtra("fromTag", 46);
        else intent.putExtra("fromTag", 61);
        // All extras are attached up front; only branches that call startActivity use the intent.
        intent.putExtra("projectId", projectId);
        intent.putExtra("segId", "" + segmentId);
        intent.putExtra("itemId", "" + itemId);
        intent.putExtra("itemType", examination.getType());
        intent.putExtra("examResourceId", data.getExamResourceId());
        intent.putExtra("submitExamId", data.getId());
        intent.putExtra("resitState", resitState);
        intent.putExtra("resitProgress", resitProgress);
        intent.putExtra("projectState", projectState);
        // Example: examType 1, projectState 1, btnDisplay 3 and userState 1 opens the screen with
        // questionState 53 and the back reason.
        if (examType != 2) { // 按阶段状态与按钮状态跳转
            switch (projectState) {
                case 0 : CommonUtils.showToast(this, getString(R.string.segment_no_start)); break;
                case 1 : {
                    switch (btnDisplay) {
                        // btnDisplay -1 only produces toasts; a user in state 1 gets no response
                        // at all.
                        case -1 : {
                            if (userState == 0) CommonUtils.showToast(this, getString(R.string.project_no_start));
                            else if (2 == userState) CommonUtils.showToast(this, getString(R.string.exam_project_end));
                        } break;
                        case 0 : {
                            if (1 == userState) {
                                intent.putExtra("questionState", 48);
                                startActivity(intent);
                            } else if (userState == 0) CommonUtils.showToast(this, getString(R.string.project_no_start));
                            else if (2 == userState) CommonUtils.showToast(this, getString(R.string.exam_project_end));
                        } break;
                        case 1 : {
                            intent.putExtra("questionState", 49);
                            startActivity(intent);
                        } break;
                        case 2 : {
                            intent.putExtra("questionState", 51);
                            startActivity(intent);
                        } break;
                        case 3 : {
                            if (1 == userState) {
                                intent.putExtra("homeWorkBackReason", data.getBackReason()); // 传递打回原因
                                intent.putExtra("questionState", 53);
                                startActivity(intent);
                            } else if (userState == 0) CommonUtils.showToast(this, getString(R.string.project_no_start));
                            else if (2 == userState) CommonUtils.showToast(this, getString(R.string.exam_project_end));
                        } break;
                    }
                } break;
                // After the stage has ended, only btnDisplay 1 and 2 still open the screen; 0 and
                // 3 show the stage-ended toast.
                case 2 : {
                    switch (btnDisplay) {
                        case 0 :
                        case 3 : {
                            CommonUtils.showToast(this, getString(R.string.stage_end));
                        } break;
                        case 1 : {
                            intent.putExtra("questionState", 49);
                            startActivity(intent);
                        } break;
                        case 2 : {
                            intent.putExtra("questionState", 51);
                            startActivity(intent);
                        } break;
                    }
                } break;
            }
        } else { // examType 为 2 时先按补考进度判断
            // For examType 2, resitProgress is checked first: 0 only shows the not-started toast,
            // 1 allows both running and ended stages, 2 treats them differently.
            switch (resitProgress) {
                case 0 : {
                    CommonUtils.showToast(this, getString(R.string.after_hand_no_start));
                } break;
                case 1 : {
                    switch (projectState) {
                        case 0 : CommonUtils.showToast(this, getString(R.string.segment_no_start)); break;
                        case 1 :
                        case 2 : {
                            // A resitState of 1 opens the screen with questionState 48 whatever
                            // btnDisplay is.
                            if (resitState == 1) {
                                intent.putExtra("questionState", 48);
                                startActivity(intent);
                            } else {
                                switch (btnDisplay) {
                                    case 0 : {
                                        if (1 == userState) {
                                            intent.putExtra("questionState", 48);
                                            startActivity(intent);
                                        } else if (userState == 0) CommonUtils.showToast(this, getString(R.string.project_no_start));
                                        else if (2 == userState) CommonUtils.showToast(this, getString(R.string.exam_project_end));
                                    } break;
                                    case 1 : {
                                        intent.putExtra("questionState", 49);
                                        startActivity(intent);
                                    } break;
                                    case 2 : {
                                        intent.putExtra("questionState", 51);
                                        startActivity(intent);
                                    } break;
                                    case 3 : {
                                        if (1 == userState) {
                                            intent.putExtra("homeWorkBackReason", data.getBackReason()); // 传递打回原因
                                            intent.putExtra("questionState", 53);
                                            startActivity(intent);
                                        } else if (userState == 0) CommonUtils.showToast(this, getString(R.string.project_no_start));
                                        else if (2 == userState) CommonUtils.showToast(this, getString(R.string.exam_project_end));
                                    } break;
                                }
                            }
                        } break;
                    }
                } break;
                case 2 : {
                    switch (projectState) {
                        case 0 : CommonUtils.showToast(this, getString(R.string.segment_no_start)); break;
                        case 1 : {
                            if (resitState == 1) {
                                intent.putExtra("questionState", 48);
                                startActivity(intent);
                            } else {
                                switch (btnDisplay) {
                                    // Unlike resitProgress 1, btnDisplay 3 here opens with
                                    // questionState 48 and sends no back reason.
                                    case 0 :
                                    case 3 : {
                                        if (1 == userState) {
                                            intent.putExtra("questionState", 48);
                                            startActivity(intent);
                                        } else if (userState == 0) CommonUtils.showToast(this, getString(R.string.project_no_start));
                                        else if (2 == userState) CommonUtils.showToast(this, getString(R.string.exam_project_end));
                                    } break;
                                    case 1 : {
                                        intent.putExtra("questionState", 49);
                                        startActivity(intent);
                                    } break;
                                    case 2 : {
                                        intent.putExtra("questionState", 51);
                                        startActivity(intent);
                                    } break;
                                }
                            }
                        } break;
                        // Once the stage has ended during resitProgress 2, only btnDisplay 1 and 2
                        // open the screen; every other case shows the resit-ended toast.
                        case 2 : {
                            if (resitState == 1) CommonUtils.showToast(this, getString(R.string.after_hand_end));
                            else {
                                switch (btnDisplay) {
                                    case 0 :
                                    case 3 : {
                                        CommonUtils.showToast(this, getString(R.string.after_hand_end));
                                    } break;
                                    case 1 : {
                                        intent.putExtra("questionState", 49);
                                        startActivity(intent);
                                    } break;
                                    case 2 : {
                                        intent.putExtra("questionState", 51);
                                        startActivity(intent);
                                    } break;
                                }
                            }
                        } break;
                    }
                } break;
            }
        }

    }

    /**
     * Requests page pageNum of the homework list for projectId and itemId. loadMode decides
     * whether the loading view is shown, whether results replace or extend dataList, and whether
     * errors replace the screen.
     */
    private void loadHomeWorkList(final int loadMode) {
        if (loadMode == 7) showLoading(); // 更新加载提示
        // A new client is created and stored for every request, replacing the previous reference.
        httpClient6 = HttpClientManager.getInstance(this).createClient();
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("projectId", projectId);
        params.put("itemId", itemId);
        // The user token goes in the u-token header on each request.
        httpClient6.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient6.get(ApiUrls.getInstance().projectCenterHomeworkUrl(this), params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Responses arriving after the activity is finishing or destroyed are dropped so
                // no views are touched.
                if (isFinishing() || isDestroyed()) return;
                // Undoes the increment from loadNextPage so the failed page is requested again on
                // the next scroll.
                if (loadMode == 9) pageNum -= 1;
                try {
                    if (loadMode == 8) stopRefreshing();
                    // A null or non-JSON error body throws here, and the catch block falls back to
                    // the network-error view.
                    BaseBean baseBean = JsonUtils.fromJson(new String(errorResponse), BaseBean.class);
                    // A server message replaces the screen only for modes 7 and 8; a failed next
                    // page keeps the rows already shown.
                    if (!CommonUtils.isEmpty(baseBean.getMessage()) && loadMode != 9) { // 有错误信息时显示
                        showEmptyView();
                        errorTextView.setText(baseBean.getMessage());
                        saveLayout.setVisibility(View.GONE);
                    } else {
                        if (loadMode != 9) showNetworkError();
                        finishLoading();
                    }
                } catch (Exception e1) {
                    if (loadMode != 9) showNetworkError();
                    finishLoading();
                }
            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) return;
                try {
                    // Both indicators are cleared for every mode, including next-page loads.
                    hideLoading();
                    stopRefreshing();
                    String response = new String(responseBody);
                    homeWorkList = JsonUtils.fromJson(response, HomeWorkListBean.class);
                    // totalCount arrives as a string; a missing or non-numeric value throws and is
                    // caught at the end.
                    totalCount = Integer.parseInt(homeWorkList.getPage().getTotalCount());
                    List<HomeWorkListBean.DataBean> value = homeWorkList.getData();
                    // 刷新或首次加载时替换列表，否则追加
                    if (value != null && value.size() != 0) {
                        finishLoading();
                        if (dataList != null) {
                            // Example: with 10 rows shown, a mode 9 page of 10 grows dataList to
                            // 20, while a mode 8 refresh swaps in the new 10.
                            if (loadMode == 8 || loadMode == 7) dataList = value;
                            else dataList.addAll(value);
                        }
                        // Passes the possibly replaced list to the intermediary and redraws.
                        refreshItems();
                    }
                    else if (loadMode != 9) showErrorView();
                    else finishLoading();
                } catch (Exception e7) {
                    e7.printStackTrace();
                }
            }

        });
    }

    /**
     * Resets paging so a full load or refresh starts again from page 1.
     */
    private void reloadFirstPage(final int loadMode) {
        pageNum = 1;
        loadHomeWorkList(loadMode);
    }

    /**
     * Increments pageNum before the request; the mode 9 failure path relies on this and decrements
     * it.
     */
    private void loadNextPage() {
        pageNum += 1;
        showFooterLoading();
        loadHomeWorkList(9);
    }

    /**
     * Compares the number of on-screen rows with all rows including header and footer. Example:
     * totalCount 3, no header, one footer gives 4; if positions 0 to 3 are all in view, 4 equals 4
     * and the footer stays hidden, because the whole list already fits.
     */
    private boolean isFooterVisible() {
        int visibleItemCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        int realCount = totalCount + adapter.getHeaderCount() + adapter.getFooterCount();
        return visibleItemCount != realCount;
    }

    /**
     * Shows the spinner and loading text; the container is shown only when the list does not fit
     * on one screen.
     */
    private void showFooterLoading() {
        if (footerContainer != null) {
            if (isFooterVisible()) footerContainer.setVisibility(View.VISIBLE);
            else footerContainer.setVisibility(View.INVISIBLE);
        }
        if (footerMessage != null) footerMessage.setText(R.string.loading);
        if (footerLoader != null) footerLoader.setVisibility(View.VISIBLE);
    }

    /**
     * Dismisses any earlier dialog first so only one is open; the positive button only closes it
     * and reports the click to analytics.
     */
    private void showHomeworkDialog() {
        Dialog dialog = homeworkDialog;
        if (dialog != null) dialog.dismiss();
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_homework, null);
        dialogBuilder.setCustomView(view);
        dialogBuilder.setPositiveButton(getString(R.string.know), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
            }
        });
        homeworkDialog = dialogBuilder.create(1);
        // Touching outside does not close it, so it is closed only through its button or by code.
        homeworkDialog.setCanceledOnTouchOutside(false);
        homeworkDialog.show();
    }

    /**
     * Clears the paging guard and hides the footer container.
     */
    private void finishLoading() {
        loading = false;
        if (footerContainer != null) footerContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * A null list shows the error view instead of redrawing.
     */
    private void refreshItems() {
        if (dataList != null) {
            intermediary.setDataList(dataList);
            adapter.notifyDataSetChanged();
        } else showErrorView(); // 错误提示
    }

    /**
     * Stops the pull-to-refresh indicator of the base layout.
     */
    private void stopRefresh() {
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
    }

    /**
     * Replaces the spinner with the no-more-data text, using the same visibility rule as
     * showFooterLoading.
     */
    private void showEndOfList() {
        if (footerContainer != null) {
            if (isFooterVisible()) footerContainer.setVisibility(View.VISIBLE);
            else footerContainer.setVisibility(View.INVISIBLE);
        }
        if (footerLoader != null) footerLoader.setVisibility(View.GONE);
        if (footerMessage != null) footerMessage.setText(R.string.no_more_data);
    }

    /**
     * Fetches the user's progress for this item, then updates the filter, title, score icon and
     * progress views, and only then loads the first list page with the same loadMode.
     */
    private void loadStudyProgress(final int loadMode) {
        if (loadMode == 7) showLoading(); // 更新加载提示
        httpClient6 = HttpClientManager.getInstance(this).createClient();
        // Closes any open progress tips dialog before the data behind it is refreshed.
        HomeworkDialogManager.getInstance().dismissDialog();
        CommentHttpClient.getInstance().fetchComments(this, httpClient6, Long.valueOf(examination.getType()), examination.getId(), new CommentCallback() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (isFinishing() || isDestroyed()) return;
                try {
                    String s = new String(response);
                    Gson gson = new Gson();
                    progressBean = gson.fromJson(s, StudyProgressBean.class);
                    // A response that parses but reports failure hides the loading view and does
                    // not load the list.
                    if (progressBean.isSuccess()) {
                        // 成功获取数据的情况
                        userPercentage = progressBean.getData().getData().getUserPercentage();
                        assessNumTimes = progressBean.getData().getData().getAssessNumTimes();
                        userHour = progressBean.getData().getData().getUserHour();
                        userFinishNum = progressBean.getData().getData().getUserFinishNum();
                        projectState = progressBean.getData().getData().getProgressState();

                        // The intermediary gets the new stage state and existing rows are redrawn
                        // before the list reload finishes.
                        intermediary.setStatusFilter(projectState);
                        if (dataList != null) adapter.notifyDataSetChanged(); // 更新数据

                        // 赋值章节标题（每次都刷新一次）
                        itemTitle = progressBean.getData().getData().getTitle();
                        // The title is rewritten on every successful load; an empty title falls
                        // back to the exam title rather than the homework title chosen in
                        // initView.
                        if (!CommonUtils.isEmpty(itemTitle)) {
                            formattedTitle = String.format(getString(R.string.item_title), itemTitle);
                            titleView.setText(formattedTitle);
                        } else titleView.setText(getString(R.string.course_title_exam));

                        // The score icon is only made visible here, never hidden, so it stays
                        // visible once shown.
                        if (User.getInstance().getShowScoreFlag(NewHomeWorkActivity.this)) ivAttention.setVisibility(View.VISIBLE);
                        HomeworkDialogManager.getInstance().updateProgressViews(NewHomeWorkActivity.this, progressBean.getData().getData(), examination.getType(),
                                tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
                        // The list is reloaded only on this success path, so projectState is
                        // always set before rows are routed.
                        reloadFirstPage(loadMode); // 成功后由此方法重新加载列表
                    } else hideLoading(); // 数据错误直接隐藏加载
                } catch (Exception e) {
                    hideLoading();
                }
            }

            // Unlike the list failure path, a server message replaces the screen for every load
            // mode.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                if (isFinishing() || isDestroyed()) return;
                try {
                    if (loadMode == 8) stopRefreshing();
                    BaseBean baseBean = JsonUtils.fromJson(new String(errorResponse), BaseBean.class);
                    if (!CommonUtils.isEmpty(baseBean.getMessage())) { // 有错误信息时显示
                        showEmptyView();
                        errorTextView.setText(baseBean.getMessage());
                        saveLayout.setVisibility(View.GONE);
                    } else {
                        if (loadMode != 9) showNetworkError();
                        finishLoading();
                    }
                } catch (Exception e1) {
                    if (loadMode != 9) showNetworkError();
                    finishLoading();
                }
            }

        });
    }

    /**
     * Single entry point for reloads started by the user, passing the mode straight to
     * loadStudyProgress.
     */
    private void loadProgress(int loadMode) {
        loadStudyProgress(loadMode);
    }

    /**
     * The retry button on the error view reloads with the full loading view.
     */
    @Override
    public void onNetRefreshClick(View v) {
        super.onNetRefreshClick(v);
        loadProgress(7);
    }

    /**
     * Called by the withdraw sheet when it finishes; reloads progress and list so the withdrawn
     * row shows its new state.
     */
    @Override
    public void onFinish() {
        loadStudyProgress(7);
    }

    /**
     * Passes the ids as strings, and the activity as the callback so onFinish runs afterwards.
     */
    private void showWithDrawDialog(String segmentId, String itemId, String examResourceId) {
        WithDrawBottomSheetDialogFragment withDrawBottomSheetDialogFragment =
                WithDrawBottomSheetDialogFragment.newInstance(segmentId, itemId, examResourceId);
        withDrawBottomSheetDialogFragment.setCallback(this);
        withDrawBottomSheetDialogFragment.show(getSupportFragmentManager(), "Dialog");
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.activity_course_header;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_communication_discuss;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        finish();
    }

    /**
     * Pull-to-refresh reloads with mode 8, which replaces the list and stops the refresh
     * indicator.
     */
    @Override
    public void onRefreshData() {
        super.onRefreshData();
        loadProgress(8);
    }

    /**
     * The analytics click is reported on both the blocked double-click path and the normal path.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // 若快速点击，则最先点击的条目起作用
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.iv_attention: {
                // Uses progressBean from the last successful progress load to build the tips
                // dialog.
                if (progressBean.getData().getData() != null) {
                    HomeworkDialogManager.getInstance().showTipsDialog(this, progressBean.getData().getData(), examination.getType());
                }
            } break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Layout options are set before super.onCreate.
        setLayoutMode(0);
        setDetailEnabled(true);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        User userInfo = User.getInstance();
        // projectId comes from the stored user, not from the intent.
        projectId = String.valueOf(userInfo.getProjectID(this));
        if (intent != null) {
            // The extra is read under the key toFlag and defaults to 46 when missing.
            fromFlag = getIntent().getIntExtra("toFlag", 46);
            // Segment id, item id and title all come from this ExaminationContent, and initView
            // and openExamPage read its type.
            examination = getIntent().getParcelableExtra("ExaminationContent_Transmit");
            segmentId = examination.getSegmentId();
            itemId = examination.getId();
            itemTitle = examination.getTitle();
        }
        // Order matters: the footer must exist before the adapter adds it, and the intermediary
        // must exist before listeners are set on it.
        initView(); // 初始化View
        initFooter(); // 初始化footer
        initRecyclerView(); // 初始化Recycler
        initListeners(); // 初始化监听器
    }

    @Override
    public void onDestroy() {
        backReasonDialog = null;
        super.onDestroy();
        // Closes any progress dialog still open when the activity goes away.
        HomeworkDialogManager.getInstance().dismissDialog();
    }

    /**
     * Runs each time the activity becomes visible, including on return from the detail screen, so
     * progress and list are reloaded with the full loading view.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadStudyProgress(7);
    }

}
