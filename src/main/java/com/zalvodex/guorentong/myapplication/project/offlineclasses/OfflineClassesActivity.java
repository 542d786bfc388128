/*
 * Shows a paged list of offline classes for one examination item, with a header of study-progress
 * figures and a status filter. The item arrives as an ExaminationContent parcel in onCreate. Each
 * onResume first fetches the item's progress through CommentHttpClient and, on success, requests
 * page one of the class list. The list handler writes checkAssessment back into that progress data
 * and redraws the header. Scrolling to the end appends further pages, while a reload, refresh or
 * filter change replaces the list, and an int code passed through the load methods selects the
 * spinner, refresh and error handling each caller gets.
 */
package com.zalvodex.guorentong.myapplication.project.offlineclasses;

import app.api.HttpClientManager;
import app.adapter4.SearchListAdapter;
import app.adapter4.SelectableAdapter;
import app.adapter4.ThreeLevelLinkagePopup;
import app.callback.OnItemClickListener;
import app.callback.ResponseHandler;
import app.comment.CommentCallback;
import app.comment.CommentHttpClient;
import app.comment.HomeworkDialogManager;
import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.EventBusUtils;
import app.util.JsonUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.DailyDescBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.OfflineClassListBean;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 离线课程列表页面
 */
public class OfflineClassesActivity extends BaseLoadingActivity implements View.OnClickListener {
    /**
     * Sent as pageSize on every list request; pageNum counts pages of this size, so page 3 covers
     * items 21 to 30.
     */
    public static final int PAGE_SIZE = 10;
    @BindView(R.id.fl_daily_menu)
    public FrameLayout flDailyMenu;
    @BindView(R.id.iv_attention)
    public ImageView ivAttention;
    @BindView(R.id.ll_fliter_menu)
    public LinearLayout llFliterMenu;
    @BindView(R.id.pb_rate)
    public CustomProgressBar pbRate;
    @BindView(R.id.rv_offline_classes)
    public RecyclerView rvOfflineClasses;
    @BindView(R.id.tv_achieve)
    public TextView tvAchieve;
    @BindView(R.id.tv_daily_menu)
    public TextView tvDailyMenu;
    @BindView(R.id.tv_finish)
    public TextView tvFinish;
    @BindView(R.id.tv_rate)
    public TextView tvRate;
    @BindView(R.id.tv_require)
    public TextView tvRequire;
    @BindView(R.id.view_height_line)
    public View viewHeightLine;

    public CustomBVideoDialog.Builder videoDialogBuilder;
    public CustomBVideoDialog videoDialog;
    /**
     * 课程名称
     */
    public String courseTitle;
    public String itemTitle;

    public View filterPopupView;
    public View searchParamView;

    /**
     * Filled by buildFilterItems and handed to a SearchListAdapter each time the status menu
     * opens; the code string of the picked entry is what onValueSelected parses into studyState.
     */
    public List<SearchListBean> filterItems = new ArrayList<>();
    public ThreeLevelLinkagePopup filterPicker;
    /**
     * Copied from examinationContent in onCreate; itemId is later passed as a string to the
     * assessment description screen.
     */
    public long segmentId;
    public long itemId;
    /**
     * Read from the intent in onCreate; its segmentId and id go with every list request, its id
     * and type go with the progress request, and its type selects how the progress views are
     * drawn.
     */
    public ExaminationContent examinationContent;

    /**
     * Inflated by initFooterView and attached as the footer of headerFooterAdapter; the footer
     * methods below switch its layout, message and spinner between loading, no-more and hidden.
     */
    public View footerView;
    public TextView footerMessage;
    public ProgressBar footerLoader;
    public RelativeLayout footerLayout;

    public LinearLayoutManager layoutManager;

    public OfflineClassesIntermediary classesAdapter;
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    public OfflineClassListBean classListBean;
    /**
     * Parsed progress response; the list success handler and the row action listener both
     * dereference it, and on the reloadData path the list is only requested after this has been
     * set.
     */
    public StudyProgressBean progressBean;


    /**
     * One-based page index: restartPaging resets it to 1, loadNextPage increments it, and a failed
     * next-page load (code 9) decrements it again so the same page is requested on the next
     * scroll.
     */
    public int pageNum = 1;
    /**
     * Server total parsed from offlineCourseList.total, or 0 when that is missing or empty;
     * compared with classItems.size() to decide whether more pages remain.
     */
    public int totalCount;
    /**
     * Set by the scroll listener before loadNextPage and cleared only in hideFooter, so a second
     * next-page request cannot start while one is pending.
     */
    public boolean loadingMore = false;
    /**
     * Rows on screen. A first-page response replaces this reference and a next-page response
     * appends to it, which is why showClassList hands it to the adapter again through setData.
     */
    public List<OfflineClassListBean.DataDTO.OfflineCourseListDTO.ListDTO> classItems = new ArrayList<>();
    /**
     * Value sent as the state parameter; it starts at 3, the code of the first filter entry, and
     * becomes the parsed code of whichever entry is picked.
     */
    public int studyState = 3;
    public DailyDescBean dailyDescBean;
    /**
     * Timestamp from the latest list response, passed to the adapter together with the rows.
     */
    public String timestamp;
    /**
     * Holds the code picked under the "dailyCategoryMenu" value type; starts at "-1".
     */
    public String stateFilter = "-1";

    public OfflineClassesActivity() {
    }

    /**
     * The inner adapter receives the data, but the change is notified on headerFooterAdapter
     * because that wrapper is the adapter attached to the RecyclerView.
     */
    private void showClassList() {
        if (this.classItems != null) {
            this.hideLoading();
            this.classesAdapter.setData(this.classItems, this.timestamp);
            this.headerFooterAdapter.notifyDataSetChanged();
        } else {
            this.showErrorView();
        }
    }

    /**
     * Clearing loadingMore here is what lets the scroll listener request another page; INVISIBLE
     * keeps the footer's space in the layout.
     */
    private void hideFooter() {
        this.loadingMore = false;
        if (this.footerLayout != null) {
            this.footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Entries are added in display order; the codes "3", "0", "1" and "2" are the values later
     * parsed into studyState.
     */
    private void buildFilterItems() {
        SearchListBean all = new SearchListBean();
        all.setName("全部");
        all.setCode("3");
        SearchListBean notStarted = new SearchListBean();
        notStarted.setName("未开始");
        notStarted.setCode("0");
        SearchListBean inProgress = new SearchListBean();
        inProgress.setName("进行中");
        inProgress.setCode("1");
        SearchListBean ended = new SearchListBean();
        ended.setName("已结束");
        ended.setCode("2");
        this.filterItems.add(all);
        this.filterItems.add(notStarted);
        this.filterItems.add(inProgress);
        this.filterItems.add(ended);
    }

    /**
     * Builds the status popup. The value type passed to onValueSelected is the tag given when the
     * popup is shown, and onClick passes "dailyMenu".
     */
    private void initFilterPicker() {
        this.filterPicker = ThreeLevelLinkagePopup.create(this, new ThreeLevelLinkagePopup.SelectionCallback() {
            @Override
            public void onDismissed(String anchorTag, boolean hasSelection) {
            }

            @Override
            public void onValueSelected(Object s, String valueType) {
                System.out.println("======" + s + "=========" + valueType);
                // Parsing the picked entry's code into studyState and restarting with code 7
                // replaces the whole list from page 1 behind the full loading view. For example,
                // picking the entry with code "1" sends state=1, pageNum=1.
                if (valueType.equals("dailyMenu")) {
                    OfflineClassesActivity.this.studyState = Integer.parseInt(((SearchListBean) s).code);
                    OfflineClassesActivity.this.restartPaging(7);
                } else if (valueType.equals("dailyCategoryMenu")) {
                    OfflineClassesActivity.this.stateFilter = (((SearchListBean) s).getCode());
                    OfflineClassesActivity.this.restartPaging(7);
                }

            }

            @Override
            public void onAdapterSelected(SelectableAdapter adapter, View anchor) {
            }

            @Override
            public void onCleared() {
            }
        });
        this.filterPicker.setHighlightColorRes(R.color.white);
        this.filterPicker.setDismissEnabled(true);
        // These key names match the name and code fields set on each SearchListBean in
        // buildFilterItems.
        this.filterPicker.setLevel1Key("name");
        this.filterPicker.setLevel2Key("code");
        this.filterPicker.setNormalTextColorRes(R.color.project_text_color_black_2);
        this.filterPicker.setSelectedTextColorRes(R.color.project_page_text_color_colorful);
        this.filterPicker.setNormalColorRes(R.color.white);
    }

    /**
     * Inflated with no parent; it must exist before initRecyclerView adds it as the footer, which
     * the call order in onCreate ensures.
     */
    private void initFooterView() {
        this.footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        this.footerLayout = this.footerView.findViewById(R.id.footer_view);
        this.footerMessage = this.footerView.findViewById(R.id.tv_foot_message);
        this.footerLoader = this.footerView.findViewById(R.id.pb_foot_loader);
    }

    private void initData() {
        this.reloadData(7);
    }

    /**
     * The inner adapter is wrapped so the footer can sit after the rows. The wrapper, not the
     * inner adapter, is set on the RecyclerView.
     */
    private void initRecyclerView() {
        this.layoutManager = new LinearLayoutManager(this);
        this.classesAdapter = new OfflineClassesIntermediary(this, this.classItems);
        this.rvOfflineClasses.setLayoutManager(this.layoutManager);
        this.headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(this.layoutManager, this.classesAdapter);
        this.headerFooterAdapter.addFooterView(this.footerView);
        this.rvOfflineClasses.setAdapter(this.headerFooterAdapter);
        this.rvOfflineClasses.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The item count covers headers plus content but leaves out the footer, so the
                // test below holds once the last content row or the footer after it is on screen.
                int lastVisibleItem = OfflineClassesActivity.this.layoutManager.findLastVisibleItemPosition();
                int totalItemCount = OfflineClassesActivity.this.headerFooterAdapter.getContentItemCount() + OfflineClassesActivity.this.headerFooterAdapter.getHeaderCount();
                // Loads more only when scrolling has stopped (state 0 is idle), the end is
                // visible, no load is pending, and rows are already shown but fewer than the
                // total. For example, with a total of 25 and 10 rows, page 2 is requested; after
                // 20 rows page 3; at 25 the else branch shows the no-more footer.
                if (newState == 0 && lastVisibleItem >= totalItemCount - 1 && !OfflineClassesActivity.this.loadingMore && OfflineClassesActivity.this.totalCount > OfflineClassesActivity.this.classItems.size() && OfflineClassesActivity.this.classItems.size() > 0) {
                    OfflineClassesActivity.this.loadingMore = true;
                    OfflineClassesActivity.this.loadNextPage();
                } else if (OfflineClassesActivity.this.totalCount == OfflineClassesActivity.this.classItems.size()) {
                    OfflineClassesActivity.this.showFooterNoMore();
                }

            }
        });
        // Row actions first check the stage's progress state and then the project state, and only
        // a project state of 1 lets the click open a screen.
        this.classesAdapter.setActionListener(new OfflineClassesIntermediary.ItemActionListener() {
            @Override
            public void onAction(View v, OfflineClassListBean.DataDTO.OfflineCourseListDTO.ListDTO bean, int position) {
                if (DoubleClickGuard.isDoubleClick()) {
                    return;
                }
                // Turns the progress state into a string: "2" and "0" each show a toast and stop,
                // and any other value goes on to the project-state check.
                String state = OfflineClassesActivity.this.progressBean.getData().getData().getProgressState() + "";
                if (CommonUtils.isEquals(state, "2")) {
                    CommonUtils.showToast(OfflineClassesActivity.this, OfflineClassesActivity.this.getString(R.string.stage_end));
                } else if (CommonUtils.isEquals(state, "0")) {
                    CommonUtils.showToast(OfflineClassesActivity.this, OfflineClassesActivity.this.getString(R.string.segment_no_start));
                } else {
                    // Project state from User: 1 dispatches on the clicked view, 0 and 2 show
                    // toasts, and any other value does nothing.
                    int state1 = User.getInstance().getProjectState(OfflineClassesActivity.this);
                    if (1 == state1) {
                        switch (v.getId()) {
                            case 2131301774:
                                // An EventMessage is posted on the event bus before the class
                                // detail opens with the row's id and the current project id.
                                EventMessage<Object> objectEventMessage = new EventMessage<>(67);
                                EventBusUtils.postEvent(objectEventMessage);
                                long projectId = User.getInstance().getProjectID(OfflineClassesActivity.this);
                                OfflineCourseDescActivity.OfflineCourseLauncher.start(OfflineClassesActivity.this, bean.getId(), String.valueOf(projectId));
                                break;
                            case R.id.tvAskforleave:
                                // The leave screen receives the whole row bean under
                                // "OfflineClassBean" and is started for a result, sliding in from
                                // the bottom.
                                Intent intent = new Intent(OfflineClassesActivity.this, OfflineClassesLeaveActivity.class);
                                intent.putExtra("OfflineClassBean", bean);
                                OfflineClassesActivity.this.startActivityForResult(intent, 84);
                                OfflineClassesActivity.this.overridePendingTransition(R.anim.bottom_enter, R.anim.no_anim);
                        }
                    } else if (state1 == 0) {
                        CommonUtils.showToast(OfflineClassesActivity.this, OfflineClassesActivity.this.getString(R.string.project_no_start));
                    } else if (2 == state1) {
                        CommonUtils.showToast(OfflineClassesActivity.this, OfflineClassesActivity.this.getString(R.string.exam_project_end));
                    }

                }
            }
        });
        this.classesAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!DoubleClickGuard.isDoubleClick()) {
                }

            }
        });
    }

    /**
     * Runs in onCreate after examinationContent is read, because the progress call at the end
     * dereferences it. The title set here from the intent's title is overwritten once the progress
     * response supplies its own title.
     */
    private void initHeaderViews() {
        HomeworkDialogManager.getInstance().updateScoreVisibility(OfflineClassesActivity.this, ivAttention, tvAchieve);
        lineView.setVisibility(View.GONE);
        this.filterPopupView = LayoutInflater.from(this).inflate(R.layout.pup_selectlist, null);
        this.searchParamView = LayoutInflater.from(this).inflate(R.layout.search_param_item, null);
        if (!CommonUtils.isEmpty(this.courseTitle)) {
            this.itemTitle = String.format(this.getString(R.string.item_title), this.courseTitle);
            this.titleView.setText(this.itemTitle);
        } else {
            this.titleView.setText(this.getString(R.string.course_title_offline_classes));
        }

        // The top-right action is restyled as a plain text link with no drawable; onRightClick
        // opens the assessment description.
        this.saveLayout.setVisibility(View.VISIBLE);
        this.rightTopText.setText(this.getString(R.string.assessment_description));
        int leftPadding = (int) this.getResources().getDimension(R.dimen.dp_0);
        int topPadding = (int) this.getResources().getDimension(R.dimen.dp_2);
        this.rightTopText.setPadding(leftPadding, topPadding, leftPadding, topPadding);
        this.rightTopText.setTextColor(this.getResources().getColor(R.color.blue_4D83EF));
        this.rightTopText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        this.rightTopText.setCompoundDrawables(null, null, null, null);
        // Hidden until loadStudyProgress finds the user's show-score flag set.
        this.ivAttention.setVisibility(View.GONE);
        this.ivAttention.setOnClickListener(this);
        this.flDailyMenu.setOnClickListener(this);
        // Draws the progress header with zero counts until the progress and list responses arrive
        // and updateProgressViews redraws it.
        HomeworkDialogManager.getInstance().updateProgressViewsByValues(this, this.examinationContent.getType(), 0, 0, 0, 0, 2, this.tvRequire, this.tvFinish, this.tvAchieve, this.pbRate, this.tvRate);
    }

    /**
     * Compares visible rows with the full count of rows, headers and footers. For example, with no
     * header, one footer and a total of 3, a screen showing positions 0 to 3 gives 4 equals 4, so
     * false and the footer stays invisible. Any mismatch returns true.
     */
    private boolean needsFooter() {
        // 获取当前可视区域中最后一个可见和第一个完全显示的 item 位置
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        // 计算可视区域内的实际 item 数量
        int visibleCount = lastVisibleItem - firstVisibleItem + 1;
        // 获取所有 item 总数
        int totalItemCount = totalCount + headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount();
        // 若可视区域的 item 数量与所有 item 数量不等，需要尾部布局
        return visibleCount != totalItemCount;
    }

    /**
     * pageNum is raised before the request is sent; onFailure with code 9 undoes this.
     */
    private void loadNextPage() {
        ++this.pageNum;
        this.showFooterLoading();
        this.loadClassList(9);
    }

    /**
     * Every reload starts with the progress request; the list is fetched from its success handler
     * with the same code.
     */
    private void reloadData(int code) {
        this.loadStudyProgress(code);
    }

    /**
     * Resets to the first page so the response replaces the list instead of appending to it.
     */
    private void restartPaging(int code) {
        this.pageNum = 1;
        this.loadClassList(code);
    }

    /**
     * Mode codes as traced: 7 shows the full loading view and replaces the list, 10 shows the
     * second loader and replaces it, 8 replaces it and ends pull-to-refresh on failure, and 9
     * appends and stays quiet on errors.
     */
    private void loadClassList(int code) {
        // Any earlier loading dialog is cleared first; codes 8 and 9 show no loader here, and code
        // 9 relies on the footer spinner.
        this.dismissLoading();
        if (code == 7) {
            this.showLoading();
        } else if (code == 10) {
            this.showLoading2();
        }
        // A new client is created for each request and kept in the inherited httpClient field.
        this.httpClient = HttpClientManager.getInstance(this).createClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("pageNum", this.pageNum);
        requestParams.put("pageSize", PAGE_SIZE);
        long projectID = User.getInstance().getProjectID(this);
        requestParams.put("projectId", projectID);
        // Segment and item ids are sent only when an examination item is present; the request
        // always includes the page, size, project and state.
        if (this.examinationContent != null) {
            requestParams.put("segmentId", this.examinationContent.getSegmentId());
            requestParams.put("itemId", this.examinationContent.getId());
        }
        requestParams.put("state", this.studyState);
        String url;
        url = ApiUrls.getInstance().offlineClassListUrl(this);
        this.httpClient.get(url, requestParams, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The callback can arrive after the screen is closing, so views are only touched
                // while it is still alive.
                if (!OfflineClassesActivity.this.isFinishing() && !OfflineClassesActivity.this.isDestroyed()) {
                    try {
                        OfflineClassesActivity.this.hideLoading();
                        OfflineClassesActivity.this.dismissLoading();
                        String responseStr = new String(responseBody);
                        OfflineClassesActivity.this.classListBean = JsonUtils.fromJson(responseStr, OfflineClassListBean.class);
                        OfflineClassListBean.DataDTO totalData = OfflineClassesActivity.this.classListBean.getData();
                        // A missing data block or course list leaves totalStr null, which
                        // CommonUtils.isEmpty sends to the totalCount = 0 branch.
                        String totalStr = (totalData != null && totalData.getOfflineCourseList() != null) ? totalData.getOfflineCourseList().getTotal() : null;
                        boolean isEmpty = CommonUtils.isEmpty(totalStr);
                        if (!isEmpty) {
                            OfflineClassesActivity.this.totalCount = Integer.parseInt(totalStr);
                        } else {
                            OfflineClassesActivity.this.totalCount = 0;
                        }
                        // Pull-to-refresh is ended on every parsed success, whatever the code.
                        OfflineClassesActivity.this.stopRefreshing();
                        OfflineClassListBean.DataDTO resultDate = OfflineClassesActivity.this.classListBean.getData();
                        if (resultDate == null) {
                            OfflineClassesActivity.this.showErrorView();
                            return;
                        }

                        OfflineClassesActivity.this.timestamp = resultDate.getTimestamp();
                        // A null checkAssessment is stored as 0. The value is written into the
                        // shared progress data so the header redraw below uses the list response's
                        // flag.
                        Integer checkAssessment = (resultDate.getItem().getCheckAssessment() != null ? (int) resultDate.getItem().getCheckAssessment() : 0);
                        OfflineClassesActivity.this.progressBean.getData().getData().setCheckAssessment(checkAssessment);
                        HomeworkDialogManager.getInstance().updateProgressViews(OfflineClassesActivity.this, OfflineClassesActivity.this.progressBean.getData().getData(), OfflineClassesActivity.this.examinationContent.getType(), OfflineClassesActivity.this.tvRequire, OfflineClassesActivity.this.tvFinish, OfflineClassesActivity.this.tvAchieve, OfflineClassesActivity.this.pbRate, OfflineClassesActivity.this.tvRate);
                        OfflineClassListBean.DataDTO.OfflineCourseListDTO offlineCourseList = resultDate.getOfflineCourseList();
                        if (offlineCourseList == null) {
                            OfflineClassesActivity.this.showErrorView();
                            return;
                        }
                        List<OfflineClassListBean.DataDTO.OfflineCourseListDTO.ListDTO> classItems = offlineCourseList.getList();
                        // An empty or missing page shows the error view for every code, including
                        // a next-page load.
                        if (classItems != null && classItems.size() != 0) {
                            OfflineClassesActivity.this.hideFooter();
                            if (OfflineClassesActivity.this.classItems != null) {
                                // Codes 8, 7 and 10 take the response list as the new contents;
                                // code 9, and any other code, appends it. For example, a second
                                // page of 10 rows on 10 existing rows gives 20, which the scroll
                                // listener then compares with totalCount.
                                if (code != 8 && code != 7 && code != 10) {
                                    OfflineClassesActivity.this.classItems.addAll(classItems);
                                } else {
                                    OfflineClassesActivity.this.classItems = classItems;
                                }
                            }

                            OfflineClassesActivity.this.showClassList();
                        } else {
                            OfflineClassesActivity.this.showErrorView();
                        }
                    } catch (Exception e) {
                        OfflineClassesActivity.this.stopRefreshing();
                        if (code != 9) {
                            OfflineClassesActivity.this.showErrorView();
                        }
                        OfflineClassesActivity.this.hideFooter();
                    }


                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                if (!OfflineClassesActivity.this.isDestroyed() && !OfflineClassesActivity.this.isFinishing()) {

                    // Undoes loadNextPage's increment so the next scroll requests the same page
                    // again.
                    if (code == 9) {
                        --OfflineClassesActivity.this.pageNum;
                    }

                    if (code == 8) {
                        OfflineClassesActivity.this.stopRefreshing();
                    }

                    if (code == 10) {
                        OfflineClassesActivity.this.dismissLoading();
                    }

                    try {
                        // The error body is parsed as a BaseBean. A non-empty message replaces the
                        // list with the empty view showing that text; otherwise, and also when
                        // parsing throws, a network error is shown except for next-page loads.
                        BaseBean error = JsonUtils.fromJson(new String(responseBody), BaseBean.class);
                        if (!CommonUtils.isEmpty(error.getMessage())) {
                            OfflineClassesActivity.this.showEmptyView();
                            OfflineClassesActivity.this.errorTextView.setText(error.getMessage());
                        } else {
                            if (code != 9) {
                                OfflineClassesActivity.this.showNetworkError();
                            }

                            OfflineClassesActivity.this.hideFooter();
                        }
                    } catch (Exception e) {
                        if (code != 9) {
                            OfflineClassesActivity.this.showNetworkError();
                        }

                        OfflineClassesActivity.this.hideFooter();
                    }

                }
            }
        });
    }

    /**
     * Fetches progress for the item's type and id and, only when the response parses and reports
     * success, sets the title, the score icon and then requests page one.
     */
    private void loadStudyProgress(int code) {
        this.dismissLoading();
        this.httpClient = HttpClientManager.getInstance(this).createClient();
        // Any open homework dialog is closed before the data behind it is fetched again.
        HomeworkDialogManager.getInstance().dismissDialog();

        CommentHttpClient.getInstance().fetchComments(this,
                this.httpClient,
                Long.valueOf(this.examinationContent.getType()),
                this.examinationContent.getId(),
                new CommentCallback() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        if (!OfflineClassesActivity.this.isFinishing() && !OfflineClassesActivity.this.isDestroyed()) {
                            try {
                                String responseStr = new String(bytes);
                                Gson gson = new Gson();
                                // Parsed with a fresh Gson instance; a response whose isSuccess is
                                // false leaves the list unrequested.
                                OfflineClassesActivity.this.progressBean = gson.fromJson(responseStr, StudyProgressBean.class);
                                if (OfflineClassesActivity.this.progressBean.isSuccess()) {
                                    OfflineClassesActivity.this.courseTitle = OfflineClassesActivity.this.progressBean.getData().getData().getTitle();
                                    if (User.getInstance().getShowScoreFlag(OfflineClassesActivity.this)) {
                                        OfflineClassesActivity.this.ivAttention.setVisibility(View.VISIBLE);
                                    }

                                    // Same title rule as initHeaderViews: the formatted item title
                                    // when a title exists, otherwise the default offline-classes
                                    // title.
                                    if (!CommonUtils.isEmpty(OfflineClassesActivity.this.courseTitle)) {
                                        OfflineClassesActivity.this.itemTitle = String.format(OfflineClassesActivity.this.getString(R.string.item_title), OfflineClassesActivity.this.courseTitle);
                                        OfflineClassesActivity.this.titleView.setText(OfflineClassesActivity.this.itemTitle);
                                    } else {
                                        OfflineClassesActivity.this.titleView.setText(OfflineClassesActivity.this.getString(R.string.course_title_offline_classes));
                                    }

                                    // The code is passed on so the list load applies the same
                                    // loader and refresh handling the caller asked for.
                                    OfflineClassesActivity.this.restartPaging(code);
                                }
                            } catch (Exception e) {
                                // A failed parse still ends pull-to-refresh for code 8 before the
                                // error view is shown.
                                if (code == 8) {
                                    OfflineClassesActivity.this.stopRefreshing();
                                }
                                OfflineClassesActivity.this.showErrorView();
                            }

                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        if (!OfflineClassesActivity.this.isFinishing() && !OfflineClassesActivity.this.isDestroyed()) {
                            try {
                                if (code == 8) {
                                    OfflineClassesActivity.this.stopRefreshing();
                                }

                                // Same message handling as the list request, but a server message
                                // also hides saveLayout, removing the assessment description
                                // action.
                                BaseBean error = JsonUtils.fromJson(new String(bytes), BaseBean.class);
                                if (!CommonUtils.isEmpty(error.getMessage())) {
                                    OfflineClassesActivity.this.showEmptyView();
                                    OfflineClassesActivity.this.errorTextView.setText(error.getMessage());
                                    OfflineClassesActivity.this.saveLayout.setVisibility(View.GONE);
                                } else {
                                    if (code != 9) {
                                        OfflineClassesActivity.this.showNetworkError();
                                    }

                                    OfflineClassesActivity.this.hideFooter();
                                }
                            } catch (Exception e) {
                                if (code != 9) {
                                    OfflineClassesActivity.this.showNetworkError();
                                }

                                OfflineClassesActivity.this.hideFooter();
                            }

                        }
                    }
                }
        );


    }

    /**
     * Animates the rate bar and fills the three counts into their format strings, for example
     * require=5 into exam_count.
     */
    @SuppressLint("StringFormatMatches")
    private void bindProgressStats(int rate, int require, int achieve, int finish) {
        HomeworkDialogManager.getInstance().animateProgressWithText(rate, pbRate, tvRate);
        this.tvRequire.setText(String.format(this.getString(R.string.exam_count), require));
        this.tvFinish.setText(String.format(this.getString(R.string.finish_count), finish));
        this.tvAchieve.setText(String.format(this.getString(R.string.achieve_hour), achieve));
    }

    /**
     * Shows the footer only when the list does not already fit on screen, then switches it to the
     * loading text with its spinner visible.
     */
    private void showFooterLoading() {
        if (this.footerLayout != null) {
            if (this.needsFooter()) {
                this.footerLayout.setVisibility(View.VISIBLE);
            } else {
                this.footerLayout.setVisibility(View.INVISIBLE);
            }
        }

        if (this.footerMessage != null) {
            this.footerMessage.setText(R.string.loading);
        }

        if (this.footerLoader != null) {
            this.footerLoader.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same visibility rule as showFooterLoading, with the spinner removed and the no-more text
     * shown.
     */
    private void showFooterNoMore() {
        if (this.footerLayout != null) {
            if (this.needsFooter()) {
                this.footerLayout.setVisibility(View.VISIBLE);
            } else {
                this.footerLayout.setVisibility(View.INVISIBLE);
            }
        }

        if (this.footerLoader != null) {
            this.footerLoader.setVisibility(View.GONE);
        }

        if (this.footerMessage != null) {
            this.footerMessage.setText(R.string.no_more_data);
        }

    }

    /**
     * Retry from the error view runs the full reload with the code-7 loader.
     */
    @Override
    public void onNetRefreshClick(View view) {
        super.onNetRefreshClick(view);
        this.reloadData(7);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        this.onBackPressed();
    }

    /**
     * Opens the assessment description for the item id copied in onCreate.
     */
    @Override
    public void onRightClick() {
        super.onRightClick();
        OfflineAssessmentDescriptionActivity.Companion.start(this, String.valueOf(this.itemId));
    }

    /**
     * Pull-to-refresh uses code 8, so both request paths end the refreshing state when they
     * finish.
     */
    @Override
    public void onRefreshData() {
        super.onRefreshData();
        this.reloadData(8);
    }

    /**
     * A RESULT_OK result for request code 54 or 55 reloads the list from page one without
     * refetching progress.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && (requestCode == 54 || requestCode == 55)) {
            this.restartPaging(7);
        }
    }

    /**
     * A repeated click is still reported to the Sensors tracker but performs no action.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else {
            switch (v.getId()) {
                case R.id.fl_daily_menu:
                    // The popup is shown with the tag "dailyMenu", which is the value type
                    // onValueSelected matches to update studyState.
                    this.filterPicker.showWithAdapter(CommonUtils.getScreenWidth(this), CommonUtils.getScreenHeight(this), new SearchListAdapter(this, this.filterItems), this.filterPopupView, searchParamView, this.llFliterMenu, this.tvDailyMenu, "dailyMenu", true);
                    break;
                case R.id.iv_attention:
                    // Opens the tips dialog only when the progress data holds a data object.
                    if (this.progressBean.getData().getData() != null) {
                        HomeworkDialogManager.getInstance().showTipsDialog(this, this.progressBean.getData().getData(), this.examinationContent.getType());
                    }
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Layout mode and detail flag are set before super.onCreate. The intent is then read before
     * the header is set up, and the footer view is built before the RecyclerView that attaches it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setLayoutMode(0);
        this.setDetailEnabled(true);
        super.onCreate(savedInstanceState);
        if (this.getIntent() != null) {
            this.examinationContent = this.getIntent().getParcelableExtra("ExaminationContent_Transmit");
            this.segmentId = this.examinationContent.getSegmentId();
            this.itemId = this.examinationContent.getId();
            this.courseTitle = this.examinationContent.getTitle();
        }

        this.initHeaderViews();
        this.buildFilterItems();
        this.initFilterPicker();
        this.initFooterView();
        this.initRecyclerView();
    }

    /**
     * The picker is dropped before the base teardown, and the shared homework dialog is dismissed
     * afterwards.
     */
    @Override
    public void onDestroy() {
        this.filterPicker = null;
        super.onDestroy();
        HomeworkDialogManager.getInstance().dismissDialog();
    }

    /**
     * Every return to the foreground, including the first one after onCreate, refetches progress
     * and then page one, so the first load starts here.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.initData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_offline_classes;
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.activity_offline_classes_header;
    }
}
