/*
 * Shows the live courses of one stage item in the current project, with a study-progress header, a
 * status filter, pull-to-refresh and paging on scroll. Each start fetches study progress first,
 * and only when that succeeds does it set the title, projectState and progress views and then load
 * page 1 of the live list. The load type runs through both requests: 7 shows the full loading view
 * and replaces the list, 8 is a pull refresh that also replaces it, and 9 is load-more, which
 * appends a page. Each resume asks StudyPeriodViewModel for stage hours, and a 3005 failure makes
 * item clicks show a dialog instead of opening a course.
 */
package com.zalvodex.guorentong.myapplication.project.live;

import app.adapter4.SearchListAdapter;
import app.adapter4.SelectableAdapter;
import app.adapter4.ThreeLevelLinkagePopup;
import app.api.ApiResponse;
import app.api.HttpClientManager;
import app.callback.OnItemClickListener;
import app.callback.ResponseHandler;
import app.comment.CommentCallback;
import app.comment.CommentHttpClient;
import app.comment.HomeworkDialogManager;
import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;
import app.util.Logger2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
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
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ProjectLiveListBean;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.StudyPeriodResponseBean;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.mandatoryNotice.StudyPeriodViewModel;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 直播课程列表页面
 */
public class LiveCourseActivity extends BaseLoadingActivity implements View.OnClickListener {

    @BindView(R.id.iv_attention)
    public ImageView ivAttention;
    @BindView(R.id.tv_live_menu)
    public TextView tvLiveMenu;
    @BindView(R.id.ll_fliter_menu)
    public LinearLayout llFliterMenu;
    /**
     * Required, finished and achieved figures plus the rate bar and text; HomeworkDialogManager
     * fills these from the study progress data.
     */
    @BindView(R.id.tv_require)
    public TextView tvRequire;
    @BindView(R.id.tv_finish)
    public TextView tvFinish;
    @BindView(R.id.tv_achieve)
    public TextView tvAchieve;
    @BindView(R.id.pb_rate)
    public CustomProgressBar pbRate;
    @BindView(R.id.tv_rate)
    public TextView tvRate;

    @BindView(R.id.view_height_line)
    public View viewHeightLine;

    @BindView(R.id.rv_discuss)
    public RecyclerView rvDiscuss;

    //选项参数
    private View filterPopupView;
    /**
     * Inflated once in initViews and passed with filterPopupView to the popup each time the filter
     * menu opens.
     */
    private View searchParamView;

    /**
     * Created in initFilterMenu and released and set to null in onDestroy.
     */
    private ThreeLevelLinkagePopup filterPicker;
    //筛选选项
    private List<SearchListBean> filterItems = new ArrayList<>();

    //筛选状态
    private int progressState = -1;

    /**
     * Shared by the scroll listener and isListIncomplete to read which adapter positions are
     * visible.
     */
    LinearLayoutManager layoutManager;

    /**
     * Added to the adapter as its footer in initRecyclerView, so initFooterView must run first.
     */
    private View footerView; //加载更多footer
    private TextView footerMessage; //显示刷新footer的消息
    private ProgressBar footerProgressBar; //刷新进度
    /**
     * The part of the footer whose visibility is switched; resetLoadingFlag hides it, and the two
     * footer methods show it only when the list does not fit on screen.
     */
    private RelativeLayout footerLayout; //获取该footer的layout看其可见性

    /**
     * Turns liveItems into rows and reports item clicks; refreshListView hands it the current list
     * after each successful load.
     */
    private ProjectLiveCourseIntermediary courseIntermediary;
    private RecyclerViewHeaderFooterAdapter adapter;

    /**
     * Set only when a progress response reports success; until then it stays null.
     */
    private StudyProgressBean studyProgress;
    /**
     * The server's total record count; the scroll listener compares it with liveItems.size() to
     * choose between loading another page and showing the no-more footer.
     */
    private int totalCount;
    private ProjectLiveListBean liveListBean;

    /**
     * Replaced by the response list on load types 7 and 8 and extended on type 9.
     */
    private List<ProjectLiveListBean.DataBean> liveItems = new ArrayList<>();

    /**
     * Page number sent to the server, counted from 1.
     */
    private int pageNum = 1;
    /**
     * Page size; fetchLiveList sends the same value, 10, as a literal.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Set by the scroll listener before loadMore and cleared by resetLoadingFlag, so a second idle
     * scroll event cannot start a request for the same page.
     */
    private boolean loading = false;//是否正在加载数据
    /**
     * Read from the intent's ExaminationContent; itemId is sent with every live-list request.
     */
    private long segmentId, itemId;
    private String title;
    private String itemTitle;
    /**
     * String form of the progress state from the study progress response. The default "0" makes
     * item clicks show the not-started toast until that response arrives.
     */
    private String projectState = "0";
    private ExaminationContent examinationContent;

    private CustomBVideoDialog.Builder dialogBuilder;
    /**
     * Kept so that showMessageDialog can dismiss the previous dialog before it shows a new one.
     */
    private Dialog dialog;
    /**
     * Set by a 3005 study-period failure and cleared by any new raw study-period value;
     * errorMessage holds the server text that the dialog shows.
     */
    private boolean hasError = false;
    private String errorMessage;
    private StudyPeriodViewModel viewModel;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_communication_discuss;
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.activity_live_course_header;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLayoutMode(0);
        setDetailEnabled(true);
        super.onCreate(savedInstanceState);

        // The ExaminationContent extra supplies the segment id, item id and title. initViews,
        // fetchStudyProgress and the click handlers read examinationContent directly afterwards.
        if (getIntent() != null) {
            examinationContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");
            segmentId = examinationContent.getSegmentId();
            itemId = examinationContent.getId();
            title = examinationContent.getTitle();
        }


        // A non-empty title is formatted into the item_title string; otherwise the generic live
        // course title is shown. fetchStudyProgress repeats this choice with the server's title.
        if (!CommonUtils.isEmpty(title)) { //动态标题
            itemTitle = String.format(getString(R.string.item_title), title);
            titleView.setText(itemTitle);
        } else {
            titleView.setText(getString(R.string.course_title_live));
        }

        // initViews needs examinationContent from the intent, and the footer must exist before the
        // adapter takes it. No data is requested here, because onStart starts the first load.
        initViews();
        initFilterItems();
        initFilterMenu();
        initFooterView();
        initRecyclerView();
        initData();
    }

    /**
     * 监听阶段学时查询结果
     */
    private void initData() {
        // A failure with code 3005 sets hasError and keeps its message, and later item clicks then
        // show that message in a dialog instead of opening the course, until a later check
        // succeeds.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(StudyPeriodViewModel.class);
        viewModel.getRawStudyPeriod().observe(this, new Observer<StudyPeriodResponseBean>() {
            @Override
            public void onChanged(@Nullable StudyPeriodResponseBean studyPeriodResponseBean) {
                // Any new value, null included, clears the block; only the result observer below
                // can set it again.
                hasError = false;
            }
        });

        viewModel.getStudyPeriodResult().observe(this, new Observer<ApiResponse>() {
            @Override
            public void onChanged(@Nullable ApiResponse response) {
                // A null result changes nothing. A failure whose code is not 3005 also leaves
                // hasError as it was.
                if (null == response) {
                    return;
                }
                if (!response.isSuccess()) {
                    if (response.code() == 3005) {
                        hasError = true;
                        errorMessage = response.getMessage();
                    }
                }

            }
        });
    }

    /**
     * The intermediary is given liveItems again because types 7 and 8 put a new list object in the
     * field. After that the whole adapter is redrawn.
     */
    private void refreshListView() {
        if (liveItems != null) {
            hideLoading();
            courseIntermediary.setDataList(liveItems);
            adapter.notifyDataSetChanged();
        } else {
            showErrorView();
        }
    }

    /**
     * Clears the flag so the next idle scroll at the bottom can ask for another page, and hides
     * the footer.
     */
    private void resetLoadingFlag() {
        loading = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化筛选对象
     */
    private void initFilterItems() {
        // Filter options and the progressState codes they send: all lives is -1, in progress is 1,
        // about to start is 0 and ended is 2.
        SearchListBean searchListBean = new SearchListBean();
        searchListBean.setName("全部直播");
        searchListBean.setCode("-1");
        SearchListBean searchListBean1 = new SearchListBean();
        searchListBean1.setName("进行中");
        searchListBean1.setCode("1");
        SearchListBean searchListBean2 = new SearchListBean();
        searchListBean2.setName("即将开始");
        searchListBean2.setCode("0");
        SearchListBean searchListBean3 = new SearchListBean();
        searchListBean3.setName("已结束");
        searchListBean3.setCode("2");
        filterItems.add(searchListBean);
        filterItems.add(searchListBean1);
        filterItems.add(searchListBean2);
        filterItems.add(searchListBean3);
    }

    /**
     * 显示提示对话框
     */
    private void showMessageDialog(String message) {
        // Only one prompt is shown at a time: the previous one is dismissed before a new one is
        // built.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle("提示");
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog = dialogBuilder.create(1);
        // The prompt can be closed only by its OK button, not by tapping outside it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 初始化下拉菜单
     */
    private void initFilterMenu() {
        filterPicker = ThreeLevelLinkagePopup.create(this, new ThreeLevelLinkagePopup.SelectionCallback() {
            @Override
            public void onAdapterSelected(SelectableAdapter sender, View selectableView) {
            }

            @Override
            public void onValueSelected(Object itemValue, String data) {
                System.out.println("======" + itemValue + "=========" + data);
                // The tag matches the one onClick passes to showWithAdapter, so only this menu's
                // selections change the filter.
                if (data.equals("projectLiveMenu")) { //筛选
                    SearchListBean searchListBean = (SearchListBean) itemValue;
                    // The chosen option's code becomes progressState. For example, picking ended
                    // sets 2 and reloads page 1 with type 7, which replaces the list.
                    progressState = Integer.parseInt(searchListBean.getCode());
                    resetAndLoad(7);
                }
            }

            @Override
            public void onDismissed(String data, boolean selected) {
            }

            @Override
            public void onCleared() {
            }
        });

        filterPicker.setHighlightColorRes(R.color.white);
        filterPicker.setDismissEnabled(true);
        filterPicker.setLevel1Key("name");
        filterPicker.setLevel2Key("code");
        filterPicker.setNormalTextColorRes(R.color.gray_353535);
        filterPicker.setSelectedTextColorRes(R.color.blue_4D83EF);
        filterPicker.setNormalColorRes(R.color.white);
    }

    /**
     * 初始化尾部
     */
    private void initFooterView() {
        // Inflated without a parent because the adapter, not a layout, holds it as a footer.
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerLayout = footerView.findViewById(R.id.footer_view);
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerProgressBar = footerView.findViewById(R.id.pb_foot_loader);
    }

    /**
     * 初始化列表及适配器
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        courseIntermediary = new ProjectLiveCourseIntermediary(this, liveItems);
        rvDiscuss.setLayoutManager(layoutManager);
        // The wrapper puts header and footer rows around the intermediary's rows, so adapter
        // positions are offset by the header count.
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, courseIntermediary);
        adapter.addFooterView(footerView);
        rvDiscuss.setAdapter(adapter);

        //设置滚动加载更多监听器
        rvDiscuss.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Despite its name this holds an adapter position, the index of the last visible
                // row.
                int visibleItemCount = layoutManager.findLastVisibleItemPosition();//最后一个可见条目角标
                // Counts header and content rows but not the footer.
                int totalVisibleItemCount = adapter.getHeaderCount() + adapter.getContentItemCount();

                // A page is fetched only when scrolling stops at the last content row (or the
                // footer), no load is running, the server has more records and the list is not
                // empty. For example, with no header, 10 items and totalCount 25, the last visible
                // position 9 meets 10 - 1 and page 2 is requested. When the count equals the list
                // size, the no-more footer is shown instead, and this includes the case where both
                // are 0.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && visibleItemCount >= totalVisibleItemCount - 1
                        && !loading && totalCount > liveItems.size() && liveItems.size() > 0) { //加载还未加载的数据
                    loading = true;
                    loadMore();
                } else if (totalCount == liveItems.size()) {
                    //显示没有更多数据时的样式
                    showNoMoreFooter();
                }
            }
        });

        courseIntermediary.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Repeated taps are ignored before any state is checked.
                if (DoubleClickGuard.isDoubleClick()) {
                    return;
                }
                // A 3005 study-period failure takes priority over every other check.
                if (hasError) {
                    showMessageDialog(getString(R.string.examination_restriction_period) + errorMessage);
                } else {
                    // The stage's progress state is checked first; only states other than "2" and
                    // "0" go on to the project check.
                    if (CommonUtils.isEqual(projectState, "2")) {
                        CommonUtils.showToast(LiveCourseActivity.this, getString(R.string.stage_end)); //阶段学习结束
                    } else if (CommonUtils.isEqual(projectState, "0")) {
                        CommonUtils.showToast(LiveCourseActivity.this, getString(R.string.segment_no_start)); //阶段学习未开始
                    } else {
                        // Only project state 1 opens a course; 0 and 2 show a toast, and any other
                        // value does nothing.
                        int state = User.getInstance().getProjectState(LiveCourseActivity.this);
                        if (1 == state) {
                            // The header count is subtracted because the click position is an
                            // adapter position, while liveItems holds content rows only.
                            ProjectLiveListBean.DataBean bean = liveItems.get(position - adapter.getHeaderCount());
                            ProjectLiveDetailH5Activity2.Launcher.startActivity(LiveCourseActivity.this,  bean.getId(), "" + examinationContent.getSegmentId(), "" + examinationContent.getId(), bean.getLogoPath(), bean.getName(),  bean.getOrgName(), 56);

                        } else if (state == 0) {
                            CommonUtils.showToast(LiveCourseActivity.this, getString(R.string.project_no_start)); //项目尚未开始
                        } else if (2 == state) {
                            CommonUtils.showToast(LiveCourseActivity.this, getString(R.string.exam_project_end)); //项目已结束
                        }
                    }
                }

            }
        });
    }

    /**
     * 查询阶段学时
     */
    private void loadStudyPeriod() {
        // The result arrives through the LiveData observers set up in initData, not as a return
        // value.
        String url = ApiUrls.getInstance().studyPeriodUrl(this);
        viewModel.requestStudyPeriod(url, User.getInstance().getProjectID(this));
    }

    /**
     * 初始化页面控件
     */
    private void initViews() {
        // The score icon is hidden again just below; onSuccess of fetchStudyProgress shows it only
        // when the user's score flag is set.
        HomeworkDialogManager.getInstance().updateScoreVisibility(this, ivAttention, tvAchieve);

        //隐藏底部下划线
        lineView.setVisibility(View.GONE);

        // Both views are inflated without a parent and are handed to the filter popup when it
        // opens.
        filterPopupView = LayoutInflater.from(this).inflate(R.layout.pup_selectlist, null);
        searchParamView = LayoutInflater.from(this).inflate(R.layout.search_param_item, null);

        ivAttention.setVisibility(View.GONE);//默认隐藏攻克值

        ivAttention.setOnClickListener(this);
        tvLiveMenu.setOnClickListener(this);

        // Fills the progress views with zero values until fetchStudyProgress supplies the real
        // figures.
        HomeworkDialogManager.getInstance().updateProgressViewsByValues(this, examinationContent.getType(), 0, 0, 0, 0, 2, tvRequire, tvFinish, tvAchieve, pbRate, tvRate);

        //隐藏保存按钮
        saveLayout.setVisibility(View.GONE);
    }

    /**
     * 判断列表条目是否未全部可见
     */
    private boolean isListIncomplete() {
        // Compares the number of visible rows with all rows, header and footer included. For
        // example, with no header, one footer and totalCount 3, visible positions 0 to 3 give 4,
        // which equals 3 + 0 + 1, so the method returns false and the footer stays hidden because
        // everything already fits.
        return layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1
                != totalCount + adapter.getHeaderCount() + adapter.getFooterCount();
    }

    /**
     * 加载第下一页数据
     */
    private void loadMore() {
        // The page number moves forward before the request, steps back if the request fails, and
        // is reset to 1 by resetAndLoad.
        pageNum++;
        // The footer is set to its loading look before the request goes out; type 9 appends the
        // result.
        showLoadingFooter();
        fetchLiveList(9);
    }

    /**
     * 加载并刷新数据
     */
    private void loadData(int loadType) {
        // Only progress is fetched here. The list reloads from page 1 inside its success path, so
        // a failed progress request leaves the list unchanged.
        fetchStudyProgress(loadType);
    }

    /**
     * 从第一页重新加载数据
     */
    private void resetAndLoad(int loadType) {
        // Any filter change or full reload starts again from page 1, so later load-more requests
        // count up from there.
        this.pageNum = 1;
        fetchLiveList(loadType);
    }

    /**
     * 获取获取直播列表
     */
    private void fetchLiveList(final int loadType) {
        //每次加载数据显示加载进度条
        if (loadType == 7) {
            // Only type 7 shows the full loading view; refresh has its own indicator, and
            // load-more uses the footer.
            showLoading();
        }

        // A new client is created for every request and stored in the inherited httpClient field.
        httpClient = HttpClientManager.getInstance(this).createClient();
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        params.put("projectId", User.getInstance().getProjectID(this));
        params.put("itemId", itemId);

        // The default -1 asks for all live courses.
        params.put("progressState", progressState);
        Logger2.e("Tag", ApiUrls.getInstance().projectLiveListUrl(this));

        httpClient.get(ApiUrls.getInstance().projectLiveListUrl(this), params, new ResponseHandler() {

            @Override
            public void onFailureResponse(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Responses that arrive after the activity is finishing or destroyed are dropped.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                // Only a pull refresh needs its bounce animation stopped here.
                if (loadType == 8) {
                    stopRefreshing(); //正在刷新时，重置回弹效果
                }
                // Undoes the increment made in loadMore, so the next scroll asks for the same page
                // again.
                if (loadType == 9) {
                    pageNum--;
                }
                try {
                    // Outside load more, if the body carries a server message, it replaces the
                    // list with an empty view showing that message. A body without a message, or
                    // one that cannot be parsed, is treated as a network error. For load more (9)
                    // the list stays and only the footer and loading flag are reset.
                    BaseBean result = JsonUtils.fromJson(new String(responseBody), BaseBean.class);
                    if (loadType != 9 && !CommonUtils.isEmpty(result.getMessage())) { //错误提示
                        showEmptyView();
                        errorTextView.setText(result.getMessage());
                        saveLayout.setVisibility(View.GONE);
                    } else {
                        if (loadType != 9) {
                            showNetworkError();
                        }
                        resetLoadingFlag();
                    }
                } catch (Exception e) {
                    if (loadType != 9) {
                        showNetworkError();
                    }
                    resetLoadingFlag();
                }
            }

            @Override
            public void onResponseSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Late responses are dropped, as in the failure path.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    hideLoading();
                    String responseString = new String(responseBody);
                    liveListBean = JsonUtils.fromJson(responseString, ProjectLiveListBean.class);
                    // The total comes as a string; an empty one counts as 0. For example, "25"
                    // gives 25, so paging continues until 25 items are loaded. A value that is not
                    // a number throws, and the catch below then only resets the loading flag.
                    if (!CommonUtils.isEmpty(liveListBean.getPage().getTotalCount())) {
                        totalCount = Integer.parseInt(liveListBean.getPage().getTotalCount()); //总记录条数
                    } else {
                        totalCount = 0;
                    }
                    // Called on every success, whatever the load type.
                    stopRefreshing(); //正在刷新时，重置回弹效果
                    List<ProjectLiveListBean.DataBean> listBeans = liveListBean.getData();

                    // An empty page shows the error view, except on a load-more request.
                    if (listBeans == null || listBeans.size() == 0) {
                        if (loadType != 9) {
                            showErrorView();
                        }
                        resetLoadingFlag();
                    } else {
                        // The flag is cleared before the list changes, so the next page can be
                        // asked for once this one is shown.
                        resetLoadingFlag();

                        if (liveItems != null) {
                            // Types 7 and 8 replace the list, and type 9 appends. For example, a
                            // second page of 10 items after the first 10 gives 20 rows.
                            if (loadType == 8 || loadType == 7) {
                                liveItems = listBeans;
                            } else {
                                liveItems.addAll(listBeans);
                            }
                        }
                        refreshListView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A response that cannot be parsed leaves the current list as it was and only
                    // frees the load-more guard.
                    resetLoadingFlag();
                }
            }
        });
    }

    /**
     * 显示加载尾部
     */
    private void showLoadingFooter() {
        // The footer is visible only when the rows do not all fit on screen; otherwise it stays
        // hidden.
        if (footerLayout != null) {
            if (isListIncomplete()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        // Loading text and spinner; showNoMoreFooter swaps both for the end-of-list look.
        if (footerMessage != null) {
            footerMessage.setText(R.string.loading);
        }
        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示没有更多数据时的样式
     */
    private void showNoMoreFooter() {
        if (footerLayout != null) {
            if (isListIncomplete()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        // The spinner is removed entirely and the text reads no more data.
        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.GONE);
        }

        if (footerMessage != null) {
            footerMessage.setText(R.string.no_more_data);
        }
    }

    /**
     * 获取学习进度
     */
    private void fetchStudyProgress(final int loadType) {
        //每次加载数据显示加载进度条
        if (loadType == 7) {
            // As in fetchLiveList, only type 7 shows the full loading view.
            showLoading();
        }

        httpClient = HttpClientManager.getInstance(this).createClient();

        //重置打断循环动画
        HomeworkDialogManager.getInstance().cancelProgressAnimation();

        // The request goes through CommentHttpClient.fetchComments with the content type and id,
        // and its body is parsed as StudyProgressBean below.
        CommentHttpClient.getInstance().fetchComments(this, httpClient, Long.valueOf(examinationContent.getType()), examinationContent.getId(), new CommentCallback() {

            /**
             * 获取成功数据
             */
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                try {
                    String responseString = new String(responseBody);
                    Gson gson = new Gson();
                    StudyProgressBean progress = gson.fromJson(responseString, StudyProgressBean.class);
                    // Only a success response updates the page. Any other response, or one that
                    // cannot be parsed, just hides the loading view, and the list is not loaded.
                    if (progress.isSuccess()) {
                        studyProgress = progress;
                        // The server's title replaces the one taken from the intent.
                        title = studyProgress.getData().getData().getTitle();
                        if (!CommonUtils.isEmpty(title)) { //拼接标题
                            itemTitle = String.format(getString(R.string.item_title), title);
                            titleView.setText(itemTitle);
                        } else {
                            titleView.setText(getString(R.string.course_title_live));
                        }

                        // Stored as a string so the item click handler can compare it with "0" and
                        // "2".
                        projectState = studyProgress.getData().getData().getProgressState() + "";
                        if (User.getInstance().getShowScoreFlag(LiveCourseActivity.this)) {
                            ivAttention.setVisibility(View.VISIBLE);
                        }
                        //设置必修进度
                        HomeworkDialogManager.getInstance().updateProgressViews(LiveCourseActivity.this, studyProgress.getData().getData(), examinationContent.getType(), tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
                        // The load type is passed on, so 7 keeps the full loading behaviour and 8
                        // replaces the list and ends the refresh.
                        resetAndLoad(loadType);
                    } else {
                        hideLoading();
                    }
                } catch (Exception e) {
                    hideLoading();
                }
            }

            /**
             * 获取失败
             */
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                try {
                    // The only calls in this class pass 7 or 8, so the type 9 checks below never
                    // apply here.
                    if (loadType == 8) {
                        stopRefreshing(); //正在刷新时，重置回弹效果
                    }
                    BaseBean result = JsonUtils.fromJson(new String(responseBody), BaseBean.class);
                    // A server message replaces the page with the empty view showing that text;
                    // otherwise the network error view is shown.
                    if (!CommonUtils.isEmpty(result.getMessage())) { //错误提示
                        showEmptyView();
                        errorTextView.setText(result.getMessage());
                        saveLayout.setVisibility(View.GONE);
                    } else {
                        if (loadType != 9) {
                            showNetworkError();
                        }
                        resetLoadingFlag();
                    }
                } catch (Exception e) {
                    if (loadType != 9) {
                        showNetworkError();
                    }
                    resetLoadingFlag();
                }
            }

        });

    }

    @Override
    public void onNetRefreshClick(View v) {
        super.onNetRefreshClick(v);
        // Retry after a network error repeats the full first load.
        loadData(7);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        onBackPressed();
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // A pull refresh reloads progress and then page 1, replacing the list.
        loadData(8);
    }

    @Override
    public void onDestroy() {
        // The popup is released before super.onDestroy, and the progress animation is cancelled
        // afterwards so it does not keep running once the page is gone.
        filterPicker.release();
        filterPicker = null;
        super.onDestroy();
        HomeworkDialogManager.getInstance().cancelProgressAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the study-period block is checked again after returning from
        // another page.
        loadStudyPeriod();
    }

    /**
     * Progress and then the list are fetched each time the page becomes visible, starting again
     * from page 1.
     */
    @Override
    public void onStart() {
        super.onStart();
        //查询进度
        fetchStudyProgress(7);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A repeated tap is still reported to the tracking helper before it is ignored.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_live_menu) { //筛选
            // The popup fills the screen and lists filterItems under the "projectLiveMenu" tag
            // that onValueSelected checks.
            filterPicker.showWithAdapter(CommonUtils.getScreenWidth(this), CommonUtils.getScreenHeight(this),
                    new SearchListAdapter(this, filterItems), filterPopupView, searchParamView, llFliterMenu, tvLiveMenu, "projectLiveMenu", true);
        } else if (id == R.id.iv_attention) {
            // Reads the progress data from the last successful fetchStudyProgress response.
            if (studyProgress.getData().getData() != null) {
                HomeworkDialogManager.getInstance().showTipsDialog(this, studyProgress.getData().getData(), examinationContent.getType());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
