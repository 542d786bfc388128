/*
 * Shows a paged, pull-to-refresh list of projects, in one of two modes chosen by the "hotPorject"
 * intent extra: a hot-project list or the user's own project list, each with its own endpoint,
 * title and state choices. loadProjects fetches pages of PAGE_SIZE items for the current pageNum
 * and stateFilter, and onStart, pull-to-refresh, the state popup and the retry button all restart
 * it at page 1. The scroll listener requests the next page when the last data row comes into view,
 * with loadingMore guarding against overlapping requests. A shared empty container switches
 * between loading, no-content and load-error states. Tapping a row either opens a web detail page
 * or asks the server for the project's entrance state and routes on the returned type.
 */
package com.zalvodex.guorentong.myapplication.project;

import app.callback.OnItemClickListener;
import app.callback.ResponseHandler;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.bean.ProjectEntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.openProject.EnrollInfo2Activity;
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity;
import com.zalvodex.guorentong.myapplication.openProject.ProjectInfoActivity;
import com.zalvodex.guorentong.myapplication.openProject.SelectClassActivity;
import com.zalvodex.guorentong.myapplication.project.intermediary.ProjectLessonIntermediary;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.EmojiFilter;
import app.util.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import app.adapter4.SearchListAdapter;
import app.adapter4.SelectableAdapter;
import app.adapter4.ThreeLevelLinkagePopup;

public class ProjectSelectPage1Activity extends BaseActivity implements View.OnClickListener, RecyclerView.RecyclerListener,
        SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {
    public LinearLayoutManager layoutManager;
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    public ProjectLessonIntermediary lessonAdapter;
    public View footerView;
    public LinearLayout titleBack;
    public TextView titleText, categoryText, filterText;

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public Button netFreshButton;

    public TextView emptyText;
    public ProgressBar emptyProgress;
    public RelativeLayout emptyContainer;
    public LinearLayout filterLayout;
    public ProgressBar footerProgress;
    public TextView footerText;
    public RelativeLayout recycleContainer, footerContainer;
    public RelativeLayout topLayout;
    /**
     * Holds the loaded rows and is what onItemClick indexes into. A first-page response replaces
     * this reference and later pages append to it, so the adapter is handed the current list again
     * through setData after every load.
     */
    public List<Project> projects = new ArrayList<>();
    public int pageNum = 1; // 请求页数
    public int totalCount; // 总条数
    public String hotProject = "1"; //非空表示热门项目
    /**
     * Set to true just before loadNextPage and cleared only by hideFooter, which runs on every
     * success and failure path of loadProjects, so at most one next-page request is in flight.
     */
    public boolean loadingMore = false;
    /**
     * Current state choice, sent as the "state" request parameter except when it is -1, which
     * means no state is sent. initView sets it to -1 in hot mode and to 1 otherwise, and the sort
     * popup replaces it with the chosen item's code. A value of 3 makes onItemClick pass 1 instead
     * of 2 as the entrance mode.
     */
    public int stateFilter = 1;

    public View anchorView;
    public ViewGroup popupContainer;
    public ThreeLevelLinkagePopup linkagePopup;
    public RadioGroup radioGroup;
    public RadioButton radioOne, radioTwo, radioThree;
    public CheckBox checkBox;
    public static String defaultCode = "0";
    public String[] titleArray;
    public ArrayList<SearchListBean> filterItems;
    /**
     * Entries of the category popup. Their codes are parsed into stateFilter when one is picked.
     */
    public ArrayList<SearchListBean> sortItems;
    public LinearLayout unusedLayout;
    public static final int PAGE_SIZE = 10;
    /**
     * Computed once in onCreate from hotProject. It selects the list endpoint and the row-tap
     * behaviour.
     */
    public boolean isHotProject;


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                this.finish();
                break;
            case R.id.tv_filter:
                initFilterData();
                // Passes the "filter" flag, which the popup callback does not act on, so a choice
                // made here does not reload the list.
                linkagePopup.showWithView(CommonUtils.getScreenWidthPx(this),
                        CommonUtils.getScreenHeightPx(this),
                        popupContainer,anchorView,filterLayout, filterText,
                        "filter", true);
                break;
            case R.id.tv_reset:
                resetFilter();
                break;
            case R.id.tv_ok:
                linkagePopup.confirmSelection();
                break;
            case R.id.tv_live_category:
                View level1Item = LayoutInflater.from(this).inflate(R.layout.pup_selectlist, null);
                View popup = LayoutInflater.from(this).inflate(R.layout.search_param_item, null);
                SearchListAdapter searchListAdapter = new SearchListAdapter(this, sortItems);
                // The "orderBy" flag is the one onValueSelected matches, so picking an entry here
                // updates stateFilter and reloads from page 1.
                linkagePopup.showWithAdapter(CommonUtils.getScreenWidthPx(this),CommonUtils.getScreenHeightPx(this),searchListAdapter,level1Item,popup,filterLayout, categoryText,"orderBy",true);
                break;
            case R.id.net_fresh:
                reloadList();
                break;
        }
        // Reports the click to the Sensors Data auto-track helper after the view-specific handling
        // has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null or empty extra selects the user's own project list, and any other value selects
        // hot mode.
        hotProject = getIntent().getStringExtra("hotPorject");
        titleArray = getResources().getStringArray(R.array.my_project_title);
        isHotProject = !TextUtils.isEmpty(hotProject);
        // Must run before initSortData, because initView replaces titleArray with the mode's array
        // that initSortData reads the labels from.
        initView();
        //初始化顶部筛选数据
        initSortData();
          //初始化筛选popup
        initFilterPopup();
        // The footer view has to exist before initRecyclerView adds it to the header/footer
        // adapter, and initListeners in turn needs the adapters that initRecyclerView creates.
        initFooter();
        initRecyclerView();
        initListeners();
    }

    private void initListeners() {
        netFreshButton.setOnClickListener(this);
        recyclerView.setRecyclerListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Pagination trigger. It acts only when scrolling stops, not on every scroll offset.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Counts headers plus data rows and leaves the footer out, so reaching the last
                // real project is enough to trigger the next page.
                int dataCount = headerFooterAdapter.getDataItemCount() + headerFooterAdapter.getHeaderCount();
                // For example, with no header, 20 loaded rows and totalCount 25, the last visible
                // position 19 satisfies 19 >= 20 - 1. pageNum then goes from 2 to 3 and the next
                // request starts. The size > 0 check keeps an empty list from paging.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition >= dataCount - 1
                        && !loadingMore && totalCount > projects.size() && projects.size() > 0) {
                    loadingMore = true;
                    loadNextPage();
                } else if(totalCount == projects.size()){
                    showNoMoreData();
                }
            }
        });

        lessonAdapter.setItemClickListener(this);
        emptyText.setOnClickListener(this);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {

    }


    /**
     * 根据项目入口状态，区别处理。
     *
     */
    private void checkProjectEntrance(final long projectId, final int position, final int whichProject) {
        // Asks the server for the project's entrance state and routes on data.type. whichProject 2
        // (stateFilter is not 3) leads to study-entry actions or refusal toasts, and any other
        // value leads to the project detail page for most types.
        showLoading();
        RequestParams params = new RequestParams();
        params.put("platformId", "13145854983311");
        params.put("projectId", projectId);
        // The token header is added to the shared httpClient, so it also travels with the other
        // requests this activity sends through that client.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        // The project id is formatted into the endpoint URL itself.
        String apiurl = String.format(ApiUrls.getInstance().projectEnrollIndexHandleUrl(this), projectId+"");
        httpClient.get(apiurl, new ResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] data) {
                try {
                    // Drops the response if the activity is closing, so no views are touched or
                    // activities started after it is gone.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    String jsonData = new String(data);
                    recycleContainer.setVisibility(View.VISIBLE);
                    ProjectEntranceStateBean projectEntranceStateBeanfirst = new Gson().fromJson(jsonData, ProjectEntranceStateBean.class);
                    // A response without a data object does nothing besides hiding the loading
                    // state.
                    if (projectEntranceStateBeanfirst.getData() != null) {
                        switch (projectEntranceStateBeanfirst.getData().getType()) {
                            case 0:
                                // Type 0 in mode 2 shows a "processing failed" toast.
                                if (whichProject == 2) {
                                    CommonUtils.showToast(ProjectSelectPage1Activity.this, "处理失败");
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            case 1:
                                if (whichProject == 2) {
                                    // Stores the project and its class id before switching to
                                    // MainActivity, whose extras ask it to open tab 2 and jump to
                                    // the project detail page.
                                    User.getInstance().storeProject(ProjectSelectPage1Activity.this, projectId, Long.valueOf(projectEntranceStateBeanfirst.getData().getClassId()));
                                    Intent intent1 = new Intent(ProjectSelectPage1Activity.this, MainActivity.class);
                                    intent1.putExtra("currCheckedId", 2);
                                    intent1.putExtra("jumpLocation", "ProjectDetailH5Activity");
                                    startActivity(intent1);
                                } else {
                                    openProjectDetail(position);
                                }

                                break;
                            case 2:
                                if (whichProject == 2) {
                                    // Type 2 in mode 2 shows a toast saying the user is not a
                                    // student of the project's institution or has been blocked by
                                    // it.
                                    CommonUtils.showToast(ProjectSelectPage1Activity.this, "您不是项目所属机构学员，或已被该机构屏蔽，不能参加此项目学习");
                                } else {
                                    openProjectDetail(position);
                                }

                                break;
                            case 3: {
                                if (whichProject == 2) {
                                    // Types 3, 4 and 5 in mode 2 all go to SelectClassActivity,
                                    // which receives the type itself. openSelectClass decides
                                    // which extra goes with each type.
                                    openSelectClass(projectEntranceStateBeanfirst.getData().getType(), projectId);
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            }
                            case 5:
                                if (whichProject == 2) {
                                    openSelectClass(projectEntranceStateBeanfirst.getData().getType(), projectId);
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            case 4:
                                if (whichProject == 2) {
                                    openSelectClass(projectEntranceStateBeanfirst.getData().getType(), projectId);
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            // Types 6 and 7 show a toast in both modes. Type 6 reports that the
                            // project was deleted, and type 7 shows the off-shelf message.
                            case 6:
                                CommonUtils.showToast(ProjectSelectPage1Activity.this, "项目已删除");
                                break;
                            case 7:
                                CommonUtils.showToast(ProjectSelectPage1Activity.this, ProjectSelectPage1Activity.this.getString(R.string.project_under_carriage));
                                break;
                            // Type 8 opens the detail page regardless of mode.
                            case 8:
                                openProjectDetail(position);
                                break;
                            case 9:
                                if (whichProject == 2) {
                                    // Type 9 in mode 2 shows a toast saying the user is not a
                                    // student of this project yet.
                                    CommonUtils.showToast(ProjectSelectPage1Activity.this, "您不是项目学员，还不能参加此项目进行学习");
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            // Any type not listed, including 10 in this method, is handled like
                            // type 1.
                            default:
                                if (whichProject == 2) {
                                    User.getInstance().storeProject(ProjectSelectPage1Activity.this, projectId, Long.valueOf(projectEntranceStateBeanfirst.getData().getClassId()));
                                    Intent intent = new Intent(ProjectSelectPage1Activity.this, MainActivity.class);
                                    intent.putExtra("currCheckedId", 2);
                                    intent.putExtra("jumpLocation", "ProjectDetailH5Activity");
                                    startActivity(intent);
                                } else {
                                    openProjectDetail(position);
                                }
                                break;

                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the catch as well, so a response that cannot be parsed still clears
                // the loading overlay.
                hideLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] data,
                                  Throwable throwable) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                // Shows the server's error message only when the body is present and parses to a
                // non-empty message. Otherwise the failure is silent apart from hiding the loading
                // state.
                String errorJsonStr = data == null ? null : new String(data);
                String message = errorJsonStr == null ? null : ResponseParser.parseErrorMessage(errorJsonStr);
                if (message != null && !message.isEmpty()) {
                    CommonUtils.showToast(ProjectSelectPage1Activity.this, message);
                }
            }


        });
    }



    /**
     * Same request and routing as checkProjectEntrance, with two differences. Type 1 in mode 2
     * opens ProjectActivity directly, without MainActivity's tab extras, and type 10 opens
     * ProjectInfoActivity in both modes. onItemClick uses this variant for course-project ids
     * listed in EmojiFilter.infoProjectIds.
     */
    private void checkProjectEntranceWithInfo(final long projectId, final int position, final int whichProject) {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("platformId", "13145854983311");
        params.put("projectId", projectId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String apiurl = String.format(ApiUrls.getInstance().projectEnrollIndexHandleUrl(this), projectId+"");
        httpClient.get(apiurl, new ResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] data) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    String jsonData = new String(data);
                    recycleContainer.setVisibility(View.VISIBLE);
                    ProjectEntranceStateBean projectEntranceStateBeanfirst = new Gson().fromJson(jsonData, ProjectEntranceStateBean.class);
                    if (projectEntranceStateBeanfirst.getData() != null) {
                        switch (projectEntranceStateBeanfirst.getData().getType()) {
                            case 0:
                                if (whichProject == 2) {
                                    CommonUtils.showToast(ProjectSelectPage1Activity.this, "处理失败");
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            case 1:
                                if (whichProject == 2) {
                                    User.getInstance().storeProject(ProjectSelectPage1Activity.this, projectId, Long.valueOf(projectEntranceStateBeanfirst.getData().getClassId()));
                                    Intent intent1 = new Intent(ProjectSelectPage1Activity.this, ProjectActivity.class);
                                    startActivity(intent1);
                                } else {
                                    openProjectDetail(position);
                                }

                                break;
                            case 2:
                                if (whichProject == 2) {
                                    CommonUtils.showToast(ProjectSelectPage1Activity.this, "您不是项目所属机构学员，或已被该机构屏蔽，不能参加此项目学习");
                                } else {
                                    openProjectDetail(position);
                                }

                                break;
                            case 3: {
                                if (whichProject == 2) {
                                    openSelectClass(projectEntranceStateBeanfirst.getData().getType(), projectId);
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            }
                            case 5:
                                if (whichProject == 2) {
                                    openSelectClass(projectEntranceStateBeanfirst.getData().getType(), projectId);
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            case 4:
                                if (whichProject == 2) {
                                    openSelectClass(projectEntranceStateBeanfirst.getData().getType(), projectId);
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            case 6:
                                CommonUtils.showToast(ProjectSelectPage1Activity.this, "项目已删除");
                                break;
                            case 10:
                                // Passes the class id, id and name from the response data along
                                // with the project id.
                                ProjectInfoActivity.start(ProjectSelectPage1Activity.this, projectId, projectEntranceStateBeanfirst.getData().getClassId(), projectEntranceStateBeanfirst.getData().getId(), projectEntranceStateBeanfirst.getData().getName());
                                break;
                            case 7:
                                CommonUtils.showToast(ProjectSelectPage1Activity.this, ProjectSelectPage1Activity.this.getString(R.string.project_under_carriage));
                                break;
                            case 8:
                                openProjectDetail(position);
                                break;
                            case 9:
                                if (whichProject == 2) {
                                    CommonUtils.showToast(ProjectSelectPage1Activity.this, "您不是项目学员，还不能参加此项目进行学习");
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            default:
                                if (whichProject == 2) {
                                    User.getInstance().storeProject(ProjectSelectPage1Activity.this, projectId, Long.valueOf(projectEntranceStateBeanfirst.getData().getClassId()));
                                    Intent intent = new Intent(ProjectSelectPage1Activity.this, MainActivity.class);
                                    intent.putExtra("currCheckedId", 2);
                                    intent.putExtra("jumpLocation", "ProjectDetailH5Activity");
                                    startActivity(intent);
                                } else {
                                    openProjectDetail(position);
                                }
                                break;

                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] data,
                                  Throwable throwable) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                String errorJsonStr = data == null ? null : new String(data);
                String message = errorJsonStr == null ? null : ResponseParser.parseErrorMessage(errorJsonStr);
                if (message != null && !message.isEmpty()) {
                    CommonUtils.showToast(ProjectSelectPage1Activity.this, message);
                }
            }


        });
    }
    private void resetFilter() {
        checkBox.setChecked(false);
        radioGroup.clearCheck();
    }

    private void hideEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Besides hiding the footer, this resets the pagination guard so the scroll listener may
     * request again. INVISIBLE keeps the footer's space in the list.
     */
    private void hideFooter() {
        loadingMore = false;
        if (footerContainer != null) footerContainer.setVisibility(View.INVISIBLE);

    }

    /**
     * Hides the list, shows the retry button and swaps the empty-text icon to the offline image.
     * It does not change emptyContainer's visibility, so the message appears where the container
     * is already shown, as after showLoading on an empty list.
     */
    private void showLoadError() {
        if (emptyText != null) {
            recycleContainer.setVisibility(View.GONE);
            netFreshButton.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.load_fail);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (emptyProgress != null) {
            emptyProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Used when page 1 comes back empty. It shows the container with the no-content text and icon
     * and stops the spinner.
     */
    private void showNoContent() {
        emptyContainer.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        showNoContentText();

        if (emptyProgress != null) {
            emptyProgress.setVisibility(View.GONE);
        }
    }

    private void initFilterPopup() {
        // Only the "orderBy" flag is acted on. Its selection is a SearchListBean whose numeric
        // code becomes stateFilter before reloading. Dismissal, adapter and clear events are
        // ignored.
        linkagePopup = ThreeLevelLinkagePopup.create(this, new ThreeLevelLinkagePopup.SelectionCallback() {
            @Override
            public void onValueSelected(Object ob, String flag) {
                System.out.println("======" + ob + "=========" + flag);
                if (flag.equals("orderBy")) {
                    // For example, picking the hot-mode "all" entry (code "-1") sets stateFilter
                    // to -1, so the next request carries no "state" parameter.
                    stateFilter = Integer.parseInt(((SearchListBean)ob).code);
                    reloadList();
                }
            }

            @Override
            public void onDismissed(String tabName, boolean isSelected) {

            }

            @Override
            public void onAdapterSelected(SelectableAdapter adapter, View level1Item) {

            }

            @Override
            public void onCleared() {

            }
        });
        linkagePopup.setHighlightColorRes(R.color.white);
        linkagePopup.setDismissEnabled(true);
        // Tells the popup to read item labels from "name" and values from "code", matching the
        // SearchListBean fields set in initSortData and initFilterData.
        linkagePopup.setLevel1Key("name");
        linkagePopup.setLevel2Key("code");
        linkagePopup.setNormalTextColorRes(R.color.gray_353535);
        linkagePopup.setSelectedTextColorRes(R.color.blue_4D83EF);
        linkagePopup.setNormalColorRes(R.color.white);
    }

    private void initFilterData() {
        // Rebuilt on every filter-tab click. All three entries carry code "-1".
        filterItems = new ArrayList<>();
        SearchListBean preLive = new SearchListBean();
        preLive.setName(getString(R.string.going));
        preLive.setCode("-1");
        SearchListBean ongoingLive = new SearchListBean();
        ongoingLive.setName(getString(R.string.no_start));
        ongoingLive.setCode("-1");
        SearchListBean endedLive = new SearchListBean();
        endedLive.setName(getString(R.string.finish));
        endedLive.setCode("-1");
        filterItems.add(preLive);
        filterItems.add(ongoingLive);
        filterItems.add(endedLive);

    }

    private void initFooter() {
        // The footer is inflated without a parent, so it gets its layout only when the wrapping
        // adapter attaches it.
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerText = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        footerContainer = (RelativeLayout) footerView.findViewById(R.id.footer_view);
    }

    private void initSortData() {
        // The label order depends on which array initView loaded. In hot mode, index 0 is "all"
        // with code -1 and it is listed first. In the other mode, indices 0 to 3 map to codes 1,
        // 0, 2 and 3 in array order.
        if (!TextUtils.isEmpty(hotProject)) {
            sortItems = new ArrayList<>();
            SearchListBean haveStart = new SearchListBean();
            haveStart.setName(titleArray[1]);
            haveStart.setCode("1");
            SearchListBean sentLive = new SearchListBean();
            sentLive.setName(titleArray[2]);
            sentLive.setCode("0");
            SearchListBean notStart = new SearchListBean();
            notStart.setName(titleArray[3]);
            notStart.setCode("2");
            SearchListBean all = new SearchListBean();
            all.setName(titleArray[0]);
            all.setCode("-1");
            sortItems.add(all);
            sortItems.add(haveStart);
            sortItems.add(sentLive);
            sortItems.add(notStart);
        } else {
            // Own-project mode has no "all" entry sending -1, and its fourth choice sends state 3,
            // which also changes the routing in onItemClick.
            sortItems = new ArrayList<>();
            SearchListBean haveStart = new SearchListBean();
            haveStart.setName(titleArray[0]);
            haveStart.setCode("1");
            SearchListBean sentLive = new SearchListBean();
            sentLive.setName(titleArray[1]);
            sentLive.setCode("0");
            SearchListBean notStart = new SearchListBean();
            notStart.setName(titleArray[2]);
            notStart.setCode("2");
            SearchListBean all = new SearchListBean();
            all.setName(titleArray[3]);
            all.setCode("3");
            sortItems.add(haveStart);
            sortItems.add(sentLive);
            sortItems.add(notStart);
            sortItems.add(all);
        }

    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        // The adapter receives the same list instance and the state as a string. updateProjectList
        // refreshes both after every load.
        lessonAdapter = new ProjectLessonIntermediary(this, projects, stateFilter+"");
        if (recyclerView != null) recyclerView.setLayoutManager(layoutManager);
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, lessonAdapter);
        // The footer added here is the one that updateFooter and showNoMoreData show or hide.
        if (headerFooterAdapter != null) headerFooterAdapter.addFooterView(footerView);
        if (recyclerView != null) recyclerView.setAdapter(headerFooterAdapter);
        if (refreshLayout != null) refreshLayout.setColorSchemeResources(R.color.colorPrimary);
    }

    /**
     * Compares the number of rows on screen with the full row count. For example, with totalCount
     * 3, no headers and one footer, the full count is 4. If rows 0 to 3 are all visible, 4 equals
     * 4, so the list is not scrollable and the footer stays invisible. totalCount is the server
     * total, not the loaded size.
     */
    private boolean isScrollable() {
        return (layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition()) + 1 !=
                totalCount + headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount();
    }


    private void openEnrollInfo(long projectId) {
        Intent intent = new Intent(this, EnrollInfo2Activity.class);
        intent.putExtra("projectID", projectId);
        startActivity(intent);
    }

    private void openProjectDetail(int position) {
        // Overwrites the row's id with its course-project id in the shared list, so later reads of
        // getId for this row return that value.
        Project project = projects.get(position);
        project.setId(project.getCourseProjectId());

        Intent intent = new Intent(this, ProjectDetailH5Activity.class);
        intent.putExtra("openProjectId", project.getId() + "");
        intent.putExtra("fromMyProjectList", true);
        startActivity(intent);
    }

    private void loadNextPage() {
        // The page number is raised before the request, and the footer switches to its loading
        // text while the page loads.
        pageNum += 1;
        updateFooter();
        loadProjects();
    }

    private void stopRefreshing() {
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
    }

    /**
     * Requests page pageNum for the current mode and state. Page 1 replaces the list, and later
     * pages append to it.
     */
    private void loadProjects() {
        // The full loading overlay is shown only while the list is empty, so a next-page load does
        // not cover rows already on screen.
        if (this.projects == null || this.projects.size() == 0) {
            showLoading();
        }
        if (httpClient == null) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        if(stateFilter!=-1){
            params.put("state", stateFilter);
        }
        params.add("platformId", "13145854983311");
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));

        // Hot mode and own-project mode use different list endpoints with the same parameters.
        String apiurl = isHotProject ? ApiUrls.getInstance().projectSelectFirstPageUrl(this) : ApiUrls.getInstance().projectSelectUrl(this);
        httpClient.get(apiurl, params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] data) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    String jsonData = new String(data);
                    recycleContainer.setVisibility(View.VISIBLE);
                    // totalCount is refreshed from every page's response, so the scroll listener
                    // compares against the latest server total.
                    totalCount = ResponseParser.parseTotalCount(jsonData);
                    List<Project> projectList = ResponseParser.parseProjects(jsonData);
                    // An empty first page shows the no-content state; an empty later page only
                    // hides the footer and the loading state.
                    if ((projectList == null || projectList.size() == 0)) {
                        hideFooter();
                        // An empty page 1 shows the no-content state. An empty later page only
                        // clears the overlay and keeps the rows already loaded.
                        if (pageNum == 1) {
                            showNoContent();
                        } else {
                            hideLoading();
                        }
                        return;
                    }
                    hideFooter();
                    if (projects != null) {
                        if (pageNum == 1) {
                            // Adopts the parsed list as the new backing list, dropping earlier
                            // pages.
                            projects = projectList;
                        } else {
                            projects.addAll(projectList);
                        }
                    }

                    updateProjectList();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A response that cannot be parsed shows the load-error state and returns
                    // before hideLoading, so the error message stays visible.
                    showLoadError();
                    hideFooter();
                    return;
                }
                hideLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] data,
                                  Throwable throwable) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                try {

                    // Network failures show the load-error state and release the pagination guard.
                    // Exceptions thrown here are swallowed.
                    showLoadError();
                    hideFooter();
                } catch (Exception exp) {
                }

            }
        });

    }


    private void showNoContentText() {
        if (emptyText != null) {
            emptyText.setText(getString(R.string.no_content_new));
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    private void reloadList() {
        // Stops the pull-to-refresh spinner immediately. The empty-container overlay, not the
        // spinner, shows loading progress.
        stopRefreshing();
        pageNum = 1;
        loadProjects();
    }

    private void updateProjectList() {
        if (projects != null) {
            hideEmptyContainer();
            lessonAdapter.setData(projects, stateFilter+"");
            // The wrapping adapter is the one notified, so row positions including the footer are
            // recomputed.
            headerFooterAdapter.notifyDataSetChanged();
        } else {
            showEmptyContainer();
        }
    }

    private void showLoading() {
        // Hides the retry button left over from a load error, shows the container with the waiting
        // text and no icon, and starts the spinner.
        netFreshButton.setVisibility(View.GONE);
        showEmptyContainer();
        if (emptyText != null) {
            emptyText.setText(R.string.wait_for_loading);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        if (emptyProgress != null) {
            emptyProgress.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        topLayout = (RelativeLayout) findViewById(R.id.top_relative_login);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        // Pushes the title bar below the status bar by the bar's height. This relies on topLayout
        // sitting in a LinearLayout, since its layout params are cast to that type.
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        topLayout.setLayoutParams(layoutParams);
        titleBack = (LinearLayout) findViewById(R.id.title_back);
        titleBack.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.title_name);
        categoryText = (TextView) findViewById(R.id.tv_live_category);
        filterText = (TextView) findViewById(R.id.tv_filter);
        filterText.setVisibility(View.GONE);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_lesson);
        recyclerView = (RecyclerView) findViewById(R.id.rv_lesson);
        netFreshButton = (Button) findViewById(R.id.net_fresh);
        emptyText = (TextView) findViewById(R.id.tv_empty_desc);
        emptyProgress = (ProgressBar) findViewById(R.id.pb_empty_loader);
        recycleContainer = (RelativeLayout) findViewById(R.id.recycle_view_layoutid);
        emptyContainer = (RelativeLayout) findViewById(R.id.vg_empty_container);
        filterLayout = (LinearLayout) findViewById(R.id.ll_filter);

        if (!TextUtils.isEmpty(hotProject)) {
            titleText.setText(R.string.project_name);
            titleArray = getResources().getStringArray(R.array.live_title);
            // stateFilter is fixed just before the if-chain, so only one branch runs. Hot mode
            // takes the last branch and labels the tab with titleArray[0], the "all" entry.
            // Own-project mode takes stateFilter 1 and labels it with titleArray[0], whose code in
            // initSortData is also 1.
            stateFilter = -1;
            if (stateFilter == 0) {
                categoryText.setText(titleArray[2]);
            } else if (stateFilter == 1) {
                categoryText.setText(titleArray[1]);
            } else if (stateFilter == 2) {
                categoryText.setText(titleArray[3]);
            } else {
                categoryText.setText(titleArray[0]);
            }
        } else {
            stateFilter = 1;
            titleText.setText(R.string.my_project);
            titleArray = getResources().getStringArray(R.array.my_project_title);
            if(stateFilter==0){
                categoryText.setText(titleArray[1]);
            } else if(stateFilter==1){
                categoryText.setText(titleArray[0]);
            } else if(stateFilter==2){
                categoryText.setText(titleArray[2]);
            } else if(stateFilter==3){
                categoryText.setText(titleArray[3]);
            }

        }
        categoryText.setOnClickListener(this);
        filterText.setOnClickListener(this);
        titleBack.setOnClickListener(this);
    }


    /**
     * Shows the footer with the "no more data" text and no spinner, but only when the list can
     * scroll. A list that fits on screen keeps the footer invisible.
     */
    private void showNoMoreData() {
        if (footerContainer != null) {
            if (isScrollable()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerProgress != null) footerProgress.setVisibility(View.GONE);
        if (footerText != null) footerText.setText(R.string.no_more_data);

    }


    private void openSelectClass(int selectTag, long projectID) {
        Intent intent = new Intent(this, SelectClassActivity.class);
        // Type 4 passes the project id, while types 3 and 5 pass a message string (no class
        // created or classes not yet assigned). Every type also passes its own value as
        // selectClassTag.
        if (selectTag == 4) {
            intent.putExtra("projectID", projectID);
        } else if (selectTag == 3) {
            intent.putExtra("projectValue", getString(R.string.no_create_class));

        } else if (selectTag == 5) {
            intent.putExtra("projectValue", getString(R.string.no_divide_class));
        }
        intent.putExtra("selectClassTag", selectTag);
        startActivity(intent);
    }


    private void hideLoading() {
        // Hides the overlay 300 ms later on the looper of the calling thread. A showLoading call
        // made within that delay is hidden again when the runnable runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (emptyText == null) return;
                hideEmptyContainer();
                if (emptyProgress != null) {
                    emptyProgress.setVisibility(View.GONE);
                }
            }
        }, 300);

    }

    private void showEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    private void updateFooter() {

        if (footerContainer != null) {
            // Uses the same scrollability rule as showNoMoreData, then sets the loading text and
            // shows the footer spinner.
            if (isScrollable()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }

        if (footerText != null) footerText.setText(R.string.loading);
        if (footerProgress != null) footerProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads from page 1 every time the activity becomes visible, including on return from a
        // detail or class screen.
        reloadList();
    }

    @Override
    public void onRefresh() {
        // Same steps as reloadList: stop the spinner, reset to page 1, and load.
        stopRefreshing();
        pageNum = 1;
        loadProjects();
    }

    @Override
    public void onItemClick(View view, int pos) {

        // Repeated taps within the guard's window are ignored, so each tap starts at most one
        // request or activity.
        if (DoubleClickGuard.isDoubleClick()) {
            return;
        }

        // pos counts adapter rows, so the header count is subtracted to index into projects.
        // footerView is added as a footer, so it is not counted among those headers.
        int index = pos - headerFooterAdapter.getHeaderCount();
        Project project = projects.get(index);
        long projectId = project.getId();
        String status = project.getPublishState();
        // Rows whose publish state is "1" or empty are opened, and any other state shows the
        // off-shelf toast.
        if ("1".equals(status) || TextUtils.isEmpty(status)) {
            // In hot mode a row with a real id opens the generic web page, and the "Events" extra
            // carries a string resource id, not text.
            if (isHotProject && projectId != -1) {
                Intent intent = new Intent(this, Html5CurrencyActivity.class);
                intent.putExtra("projectID", projectId);
                intent.putExtra("Events", R.string.project_simple_detail);
                startActivity(intent);
            } else {

                project.getAuditState();
                long whichProject = project.getCourseProjectId();
                boolean pLostAndFound = false;
                // Checks whether the course-project id appears in EmojiFilter.infoProjectIds. A
                // match selects checkProjectEntranceWithInfo, which also handles entrance type 10.
                int notUsePhoneInfoSize = EmojiFilter.infoProjectIds.length;
                for (int i = 0; i < notUsePhoneInfoSize; i++) {
                    long sLestSize = EmojiFilter.infoProjectIds[i];
                    if (sLestSize == whichProject) {
                        pLostAndFound = true;
                    }
                }
                // Mode 2 applies to every state except 3. With state 3, mode 1 sends most entrance
                // types straight to the detail page.
                if (stateFilter != 3) {
                    if (pLostAndFound) {
                        checkProjectEntranceWithInfo(whichProject, index, 2);
                    } else {
                        checkProjectEntrance(whichProject, index, 2);
                    }
                } else {
                    if (pLostAndFound) {
                        checkProjectEntranceWithInfo(whichProject, index, 1);
                    } else {
                        checkProjectEntrance(whichProject, index, 1);
                    }

                }
            }
        } else {
            CommonUtils.showToast(this, getString(R.string.project_under_carriage));

        }
    }


}
