/*
 * Shows the user's joined projects as a paged, pull-to-refresh list that runs in one of two modes,
 * each calling its own endpoint and mapping its rows into Project objects. Two filter popups write
 * projectState and categoryType, and every load reads both when it builds its request. pageNum and
 * totalCount control paging: scrolling to the bottom advances pageNum, and a failed next-page
 * request rolls it back. Loads of type 7 or 8 replace the projects list, type 9 appends to it, and
 * refreshAdapter hands the result to the intermediary before redrawing. Row taps are checked
 * against restricted organisations and then routed by a server entrance check or straight to a
 * detail screen.
 */
package com.zalvodex.guorentong.myapplication.project;

import app.callback.OnItemClickListener;
import app.callback.ResponseHandler;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingFragment;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.ExOrgBean;
import com.zalvodex.guorentong.myapplication.bean.JoinedUnitsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MyProjectListBean;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.bean.ProjectEntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectTeamListBean;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver;
import com.zalvodex.guorentong.myapplication.common.network.GrtException;
import com.zalvodex.guorentong.myapplication.mine.pay.ShoppingCartActivity;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.CartAddCommodityViewModel;
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity;
import com.zalvodex.guorentong.myapplication.openProject.ProjectInfoActivity;
import com.zalvodex.guorentong.myapplication.openProject.SelectClassActivity;
import com.zalvodex.guorentong.myapplication.project.intermediary.ProjectLessonIntermediary;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.CommonUtils;
import app.util.ApiUrls;
import app.util.EventBusUtils;
import app.util.JsonUtils;
import app.util.ResponseParser;
import app.util.LogUtils2;

import app.api.ApiRequests;
import app.api.ApiResponse;

import app.adapter4.SelectableAdapter;
import app.adapter4.SearchListAdapter;
import app.adapter4.ThreeLevelLinkagePopup;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 我参与的项目列表页面
 */
@BindEventBus
public class ProjectListFragment extends BaseLoadingFragment implements View.OnClickListener, RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    /**
     * Log tag used by the org-info and team-list requests.
     */
    public String TAG5 = "ProjectListFragment";

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public TextView categoryText;
    public TextView titleView3;
    /**
     * Binds the project rows. refreshAdapter gives it the current list, the state filter as a
     * string and the mode on every update, so it never depends on the list it was built with.
     */
    public ProjectLessonIntermediary intermediary;

    public LinearLayoutManager layoutManager;
    /**
     * Wraps the intermediary with header and footer rows. Positions it reports include the header
     * rows, which is why onItemClick subtracts getHeaderCount before indexing projects.
     */
    public RecyclerViewHeaderFooterAdapter adapter;

    /**
     * Set true when scrolling starts a next-page request and cleared by hideFooter, so the scroll
     * listener starts only one load-more at a time.
     */
    public boolean isLoading = false;
    /**
     * Sent as pageSize on every list request in both modes.
     */
    public static final int PAGE_SIZE = 10;
    public static String defaultFilter = "0";
    /**
     * Total row count the server reports for the current filter. The scroll listener compares it
     * with projects.size() to decide whether another page exists.
     */
    public int totalCount;

    /**
     * Organisation ids filled by loadOrgInfo. Rows whose orgId is in this list cannot be opened;
     * while it is null or empty, no row is blocked.
     */
    public List<String> restrictedOrgIds;

    /**
     * Rows currently shown. Loads of type 7 and 8 replace the reference and type 9 appends, and
     * its index equals adapter position minus header count.
     */
    public List<Project> projects = new ArrayList<>();

    /**
     * Its result LiveData opens the shopping cart screen on every emission; see initViews.
     */
    public CartAddCommodityViewModel viewModel;

    /**
     * Footer views created by initFooter. They must exist before initRecyclerView adds footerView
     * to the adapter.
     */
    public View footerView;
    public TextView footerMessage;
    public ProgressBar footerLoader;
    public RelativeLayout footerContainer;
    /**
     * Set by onItemClick before checkProjectEntrance runs. The entrance callback reads it for
     * types 1 and 10 and for unknown types, so it must still hold the tapped row when the response
     * arrives.
     */
    public Project selectedProject;
    public RadioGroup radioGroup;
    public LinearLayout headerLayout;
    public CheckBox selectAllCheckBox;
    public RadioButton firstRadioButton;
    public RadioButton secondRadioButton;
    public RadioButton thirdRadioButton;
    public View loadMoreView;
    /**
     * 1-based page to request. It is reset to 1 by reloads and refreshes, incremented before a
     * load-more and decremented when that load-more fails.
     */
    public int pageNum = 1;

    public ItemActionListener itemListener;

    public FrameLayout listContainer;
    public RelativeLayout recycleViewLayout;
    public RelativeLayout filterLayout;

    /**
     * One popup serves both filters. The tag passed to showWithAdapter ("orderBy" or "teamBy")
     * decides which field the selection callback writes.
     */
    public ThreeLevelLinkagePopup filterPopup;

    /**
     * State filter entries built by initOrderOptions; teamOptions holds the two mode entries built
     * by initCategoryOptions.
     */
    public ArrayList<SearchListBean> orderOptions;
    public ArrayList<SearchListBean> teamOptions;
    public ArrayList<SearchListBean> unusedOptions;


    public ViewGroup containerView;

    /**
     * Read from resources in onActivityCreated. Indexes 0 to 3 label state codes 1, 0, 2 and 3 in
     * that order, as initOrderOptions and onEvent both assume.
     */
    public String[] projectStateTitles;
    public String[] categoryTitles;

    /**
     * 项目状态筛选值，-1 表示不筛选
     */
    public int projectState = 1;


    /**
     * 0 项目模式 1组队模式
     */
    public int categoryType = 0;

    /**
     * Stops the pull-to-refresh spinner. The load callbacks call it on both their success and
     * failure paths, because the spinner may be running even when the load did not start from a
     * pull.
     */
    private void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }


    // loadType：7 初次加载，8 下拉刷新，9 加载更多
    private void loadMyProjects(int loadType) {
        // Only a first load (type 7) shows the full-page loading view; a refresh (8) relies on the
        // swipe spinner and a load-more (9) on the footer.
        if (loadType == 7) {
            showLoadingView();
        }
        dismissLoading();

        // Turns pull-to-refresh back on, because the failure path turns it off after a first-load
        // or refresh error.
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
        }
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        // -1 means no state filter, so the state parameter is left out of the request.
        if (projectState != -1)
            params.put("state", projectState);
        params.add("platformId", "13145854983311");

        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));

        String myProjectUrl = ApiUrls.getInstance().projectSelectUrl(getActivity());
        httpClient.get(myProjectUrl, params, new ResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                // The response can arrive after the fragment has been detached, when touching
                // views or resources would fail, so the handler returns early.
                if (!isAdded()) {
                    return;
                }
                try {

                    hideLoadingView();
                    String responseMessage = new String(bytes);
                    recycleViewLayout.setVisibility(View.VISIBLE);
                    //返回数据中加入了包含的总数
                    totalCount = ResponseParser.parseTotalCount(responseMessage);

                    List<Project> myProjects = ResponseParser.parseProjects(responseMessage);
                    stopRefresh();

                    // no data found
                    if (myProjects == null || myProjects.size() == 0) {

                        showErrorView();

                    } else {

                        hideFooter();
                        if (projects != null) {

                            // Types 7 and 8 swap in the new page and type 9 appends. For example,
                            // 10 rows on page 1 plus 10 from a load-more gives 20. The swapped-in
                            // list reaches the screen only because refreshAdapter passes the
                            // current reference to the intermediary.
                            if (loadType == 8 || loadType == 7) {
                                projects = myProjects;
                            } else {
                                projects.addAll(myProjects);
                            }

                        }

                        refreshAdapter();
                    }

                } catch (Exception e) {
                    //ignore
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                if (!isAdded()) {
                    return;
                }
                try {

                    stopRefresh();
                    // A failed first load or refresh shows the network error and disables
                    // pull-to-refresh until the next load re-enables it. A failed load-more rolls
                    // pageNum back, so a failure on page 3 leaves pageNum at 2 and the next scroll
                    // asks for page 3 again.
                    if (loadType != 9) {
                        showNetworkError();
                        refreshLayout.setEnabled(false);
                    } else {
                        pageNum -= 1;
                    }
                    // Clearing isLoading here lets a later scroll start a new load-more after a
                    // failure.
                    hideFooter();
                } catch (Exception e) {
                    //ignore
                }
            }
        });
    }

    /**
     * 加载组织机构模式信息
     */
    private void loadOrgInfo() {
        // Runs on every onStart. A failure leaves restrictedOrgIds as it was.
        String getOrgInfoUrl = ApiUrls.getInstance().exOrgUrl(getActivity());
        httpClient.get(getOrgInfoUrl, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                if (!isAdded()) {
                    return;
                }
                try {
                    String responseMessage = new String(bytes);
                    LogUtils2.e(TAG5, "str-----" + responseMessage);
                    ExOrgBean exOrgBean = JsonUtils.fromJson(responseMessage, ExOrgBean.class);
                    if (exOrgBean != null) {
                        // Replaced only when the body parses to a bean. A null getData result
                        // leaves no restriction in force.
                        restrictedOrgIds = exOrgBean.getData();
                    }
                } catch (Exception e) {
                    //ignore
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });

    }

    /**
     * Team-mode counterpart of loadMyProjects. It uses the same loading view, paging and
     * replace-or-append rules, but sends a different token header and a translated state
     * parameter, and builds Project rows from ProjectTeamListBean.
     */
    private void loadProjectTeams(final int loadType) {
        if (loadType == 7) {
            showLoadingView();
        }
        dismissLoading();

        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
        }
        RequestParams params = new RequestParams();

        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        if (projectState != -1) {
            // Maps filter codes to this endpoint's values: 1 becomes 0, 0 becomes 1, and 2 and 3
            // pass through. Any other value adds no projectState parameter.
            switch (projectState) {
                case 1:
                    params.put("projectState", 0);
                    break;
                case 0:
                    params.put("projectState", 1);
                    break;
                case 2:
                    params.put("projectState", 2);
                    break;
                case 3:
                    params.put("projectState", 3);
                    break;
            }
        }

        // This endpoint takes the token under a different header name from the one project mode
        // uses.
        httpClient.addHeader("X-Grt-UserToken", User.getInstance().getUserToken(getActivity()));
        httpClient.addHeader("source-domain", "portal.example");

        String myProjectUrl = ApiUrls.getInstance().projectTeamListUrl(getActivity());
        LogUtils2.e(TAG5, "url-----" + myProjectUrl);
        httpClient.get(myProjectUrl, params, new ResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                if (!isAdded()) {
                    return;
                }
                try {
                    hideLoadingView();
                    String responseMessage = new String(bytes);
                    recycleViewLayout.setVisibility(View.VISIBLE);
                    List<Project> myProjects = new ArrayList<>();
                    ProjectTeamListBean projectTeamListBean = JsonUtils.fromJson(responseMessage, ProjectTeamListBean.class);
                    if (projectTeamListBean != null) {
                        int state = projectTeamListBean.getResultCode();
                        // The total arrives as a string. A non-numeric value throws into the catch
                        // below, which skips the rest of this handler.
                        totalCount = Integer.parseInt(projectTeamListBean.getPage().getTotalCount());
                        List<ProjectTeamListBean.DataBean> data = projectTeamListBean.getData();
                        if (data != null && data.size() > 0) {

                            //组装数据
                            long id;
                            long courseProjectId;
                            String projectName;
                            String orgId;
                            String orgName;
                            long startTime;
                            long endTime;
                            String studyState;
                            String imagePath;
                            String giveState;
                            long classId;
                            String publishState;
                            String maxPersonNum;
                            int auditState;
                            String reason;
                            for (int i = 0; i < data.size(); i++) {
                                ProjectTeamListBean.DataBean dataBean = data.get(i);
                                // A blank projectId becomes -1. Team rows fill both id and
                                // courseProjectId from projectId, and classId is fixed at -1.
                                id = CommonUtils.isEmpty(dataBean.getProjectId()) ? -1 : Long.parseLong(dataBean.getProjectId());
                                classId = -1;
                                courseProjectId = CommonUtils.isEmpty(dataBean.getProjectId()) ? -1 : Long.parseLong(dataBean.getProjectId());

                                projectName = dataBean.getProjectName();
                                orgName = dataBean.getOrgName();
                                startTime = dataBean.getProjectStartTime();
                                endTime = dataBean.getProjectEndTime();
                                dataBean.getFaceTeachingEnableState();
                                reason = dataBean.getCheckFailReason();
                                imagePath = dataBean.getLogoImage();
                                giveState = "";
                                orgId = dataBean.getOrgId();
                                // The enum code is stored as a string, because Project takes
                                // publishState as text.
                                publishState = dataBean.getProjectPublishState().getCode() + "";
                                maxPersonNum = "";
                                //按项目进度状态换算学习状态和审核状态
                                switch (dataBean.getProjectProgressState().getCode()) {
                                    case 0:
                                        studyState = "1";
                                        auditState = 1;
                                        break;
                                    case 1:
                                        studyState = "0";
                                        auditState = 1;
                                        break;
                                    case 2:
                                        studyState = "2";
                                        auditState = 1;
                                        break;
                                    case 3:
                                        studyState = "0";
                                        auditState = 0;
                                        break;
                                    case 4:
                                        studyState = "0";
                                        auditState = 2;
                                        break;
                                    default:
                                        studyState = "";
                                        auditState = 0;
                                        break;
                                }
                                // state is the response's result code, so every row in the page
                                // gets the same value.
                                Project project = new Project(id, courseProjectId, projectName, orgName, startTime, endTime, studyState,
                                        imagePath, giveState, state, classId, publishState, maxPersonNum, auditState, reason,
                                        orgId);
                                project.setProjectYear(dataBean.getProjectYear());
                                // The raw team row is attached to the Project alongside the mapped
                                // fields.
                                project.setObj(dataBean);
                                myProjects.add(project);
                            }
                        }
                    }
                    stopRefresh();

                    // An empty team page shows the error view and returns before hideFooter and
                    // refreshAdapter run.
                    if (myProjects.size() == 0) {
                        showErrorView();
                        return;
                    }

                    hideFooter();

                    if (projects != null) {
                        if (loadType == 8 || loadType == 7) {
                            projects = myProjects;
                        } else {
                            projects.addAll(myProjects);
                        }
                    }
                    refreshAdapter();


                } catch (Exception e) {
                    //ignore
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                if (!isAdded()) {
                    return;
                }
                try {

                    stopRefresh();
                    if (loadType != 9) {
                        showNetworkError();
                        refreshLayout.setEnabled(false);
                    } else {
                        pageNum -= 1;
                    }
                    hideFooter();
                } catch (Exception e) {
                    //ignore
                }
            }
        });
    }

    /**
     * Registers refresh, recycling, load-more-on-scroll and row-click handling. It must run after
     * initRecyclerView, because it reads layoutManager, adapter and intermediary.
     */
    private void setupListeners() {

        recyclerView.setRecyclerListener(this);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The last visible position counts header rows, so the content count adds
                // getHeaderCount and leaves out the footer. With 1 header and 10 rows, count is
                // 11, and the load fires once position 10 is visible.
                int check = layoutManager.findLastVisibleItemPosition();
                int count = adapter.getContentItemCount() + adapter.getHeaderCount();
                // Fires only when scrolling has stopped, no load-more is running, the list is
                // non-empty and the server reports more rows than are held. With totalCount 25 and
                // 20 rows held, pageNum moves to 3.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && check >= count - 1 && !isLoading
                        && totalCount > projects.size() && projects.size() > 0) {
                    isLoading = true;
                    loadNextPageRequest(9);
                } else if (totalCount == projects.size()) {
                    showNoMoreData();
                }
            }
        });

        intermediary.setItemClickListener(this);

    }

    /**
     * Passes the list, the state filter as a string and the mode to the intermediary, then redraws
     * the whole adapter. Any categoryType other than 0 is sent as mode 1.
     */
    private void refreshAdapter() {
        if (projects != null) {

            if (categoryType == 0) {
                intermediary.setDataWithMode(projects, projectState + "", 0);
            } else {
                intermediary.setDataWithMode(projects, projectState + "", 1);
            }
            adapter.notifyDataSetChanged();

        } else {
            showErrorView();

        }

    }

    //检查项目入口状态：actionType 为 2 时按状态进入项目或提示，否则多数状态打开项目详情
    private void checkProjectEntrance(long projectId, int position, final int actionType) {
        // Shows a loading dialog for the entrance check; the callbacks below dismiss it.
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("platformId", "13145854983311");
        params.put("projectId", projectId);

        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));

        // The project id is substituted into the URL template with String.format.
        String checkUrl = String.format(ApiUrls.getInstance().projectEntranceUrl(getActivity()), projectId + "");
        httpClient.get(checkUrl, new ResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                if (!isAdded()) {
                    return;
                }
                //切换到了其他页面，只显示最上面的；其他页面不执行跳转
                if (MainActivity.currentTab != 1) return;

                try {
                    dismissLoading();
                    String responseMessage = new String(bytes);
                    recycleViewLayout.setVisibility(View.VISIBLE);
                    // Parsed with a new Gson instance. When data is null, no branch runs and
                    // nothing is opened.
                    ProjectEntranceStateBean stateBean = new Gson().fromJson(responseMessage, ProjectEntranceStateBean.class);
                    if (stateBean.getData() != null) {
                        // The entrance type picks the route. With actionType 2, which every row
                        // tap uses, types 0, 2 and 9 show a toast, types 1 and unknown open
                        // ProjectActivity, and types 3 to 5 open class selection; any other
                        // actionType opens the detail page for these types. Types 6, 7, 8 and 10
                        // act the same for any actionType.
                        switch (stateBean.getData().getType()) {
                            case 0:
                                if (actionType == 2) {
                                    CommonUtils.showToast(getActivity(), "处理失败");
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            case 1:

                                if (actionType == 2) {

                                    // Stores selectedProject through User before ProjectActivity
                                    // starts.
                                    User.getInstance().storeProject(getActivity(), selectedProject);
                                    Intent intent = new Intent(getActivity(), ProjectActivity.class);
                                    startActivity(intent);

                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            case 2:
                                if (actionType == 2) {
                                    CommonUtils.showToast(getActivity(), "您不是项目所属机构学员，或已被该机构屏蔽，不能参加此项目学习");
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            case 3:
                                if (actionType == 2) {
                                    // The entrance type itself (3, 4 or 5 here) is passed on, and
                                    // openSelectClass uses it to choose which extra to add.
                                    int id = stateBean.getData().getType();
                                    openSelectClass(id, projectId);

                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            case 4:
                                if (actionType == 2) {
                                    int id = stateBean.getData().getType();
                                    openSelectClass(id, projectId);
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            case 5:
                                if (actionType == 2) {
                                    int id = stateBean.getData().getType();
                                    openSelectClass(id, projectId);
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            case 6:
                                CommonUtils.showToast(getActivity(), "项目已删除");
                                break;
                            case 7:
                                CommonUtils.showToast(getActivity(), getString(R.string.project_under_carriage));
                                break;
                            case 8:
                                openProjectDetail(position);
                                break;
                            case 9:
                                if (actionType == 2) {
                                    CommonUtils.showToast(getActivity(), "您不是项目学员，还不能参加此项目进行学习");
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            case 10:
                                // Opens project info with the course project id, the class id as a
                                // string, and the id and name returned by the check.
                                ProjectInfoActivity.start(getActivity(), selectedProject.getCourseProjectId(),
                                        selectedProject.getClassId() + "", stateBean.getData().getId(), stateBean.getData().getName());
                                break;
                            default:
                                if (actionType == 2) {

                                    User.getInstance().storeProject(getActivity(), selectedProject);
                                    Intent intent = new Intent(getActivity(), ProjectActivity.class);
                                    startActivity(intent);
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    //ignore
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                if (!isAdded()) {
                    return;
                }
                try {
                    dismissLoading();
                    // Shows the server's error message when the body parses to a non-empty one. A
                    // body that cannot be read ends in the catch, which only dismisses the dialog.
                    String responseMessage = new String(bytes);
                    String errorMessage = ResponseParser.parseErrorMessage(responseMessage);
                    if (errorMessage != null && !errorMessage.isEmpty()) {
                        CommonUtils.showToast(getActivity(), errorMessage);
                    }
                } catch (Exception e) {
                    dismissLoading();
                }
            }
        });
    }

    /**
     * Clears isLoading and hides the footer. INVISIBLE keeps the footer's space, so the list does
     * not jump.
     */
    private void hideFooter() {
        isLoading = false;

        if (footerContainer != null) {
            footerContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void initFilterPopup() {

        filterPopup = ThreeLevelLinkagePopup.create(getActivity(),
                new ThreeLevelLinkagePopup.SelectionCallback() {
                    @Override
                    public void onValueSelected(Object data, String tag) {
                        System.out.println("======" + data + "=========" + tag);
                        // A state choice writes the option's code into projectState and reloads
                        // from page 1.
                        if (tag.equals("orderBy")) {
                            projectState = Integer.parseInt(((SearchListBean) data).code);
                            reloadProjects(7);
                        } else if (tag.equals("teamBy")) {
                            // Switching mode resets the state filter to 1 and rebuilds the state
                            // options, because the fourth option (code 3) exists only in project
                            // mode.
                            categoryType = Integer.parseInt(((SearchListBean) data).code);
                            projectState = 1;
                            initOrderOptions();
                            reloadProjects(7);
                        }
                    }


                    @Override
                    public void onAdapterSelected(SelectableAdapter adapter, View popupView) {
                    }

                    @Override
                    public void onDismissed(String tag, boolean selected) {
                    }

                    @Override
                    public void onCleared() {

                    }
                });

        filterPopup.setHighlightColorRes(R.color.white);
        filterPopup.setDismissEnabled(Boolean.TRUE);
        filterPopup.setLevel1Key("name");
        filterPopup.setLevel2Key("code");
        filterPopup.setNormalTextColorRes(R.color.gray_353535);
        filterPopup.setSelectedTextColorRes(R.color.blue_4D83EF);
        filterPopup.setNormalColorRes(R.color.white);
    }


    /**
     * Inflated without a parent. footerContainer is the part whose visibility the footer helpers
     * toggle later.
     */
    private void initFooter() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        footerMessage = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerLoader = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        footerContainer = (RelativeLayout) footerView.findViewById(R.id.footer_view);
    }

    /**
     * Must run after initViews, because both builders write labels into categoryText and
     * titleView3.
     */
    private void initFilters() {
        initOrderOptions();
        initCategoryOptions();

    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        // Built over the current projects reference. Later loads that replace that list reach the
        // intermediary through setDataWithMode, not through this constructor argument.
        intermediary = new ProjectLessonIntermediary(getActivity(), projects, "" + projectState, categoryType);

        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }

        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);

        if (adapter != null) {
            // The single footer carries both the loading message and the no-more-data message.
            adapter.addFooter(footerView);
        }

        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }

        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }

    }


    /**
     * Option codes follow title order: index 0 is "1", 1 is "0", 2 is "2", and index 3 is "3",
     * added only in project mode. The label then follows projectState; for example, state 0 shows
     * projectStateTitles[1], and a value outside 0 to 3 leaves the label unchanged.
     */
    private void initOrderOptions() {
        orderOptions = new ArrayList<SearchListBean>();
        SearchListBean st1 = new SearchListBean();
        st1.setName(projectStateTitles[0]);
        st1.setCode("1");

        SearchListBean st2 = new SearchListBean();
        st2.setName(projectStateTitles[1]);
        st2.setCode("0");

        SearchListBean st3 = new SearchListBean();
        st3.setName(projectStateTitles[2]);
        st3.setCode("2");


        orderOptions.add(st1);
        orderOptions.add(st2);
        orderOptions.add(st3);

        if (categoryType == 0) {
            SearchListBean st4 = new SearchListBean();
            st4.setName(projectStateTitles[3]);
            st4.setCode("3");
            orderOptions.add(st4);
        }
        switch (projectState) {
            case 3:
                categoryText.setText(projectStateTitles[3]);
                break;
            case 2:
                categoryText.setText(projectStateTitles[2]);
                break;
            case 0:
                categoryText.setText(projectStateTitles[1]);
                break;
            case 1:
                categoryText.setText(projectStateTitles[0]);
                break;
        }


    }

    /**
     * Builds the two mode options with codes "0" and "1". The titleView3 label follows
     * categoryType, replacing the text initViews set earlier.
     */
    private void initCategoryOptions() {
        teamOptions = new ArrayList<SearchListBean>();

        SearchListBean st2 = new SearchListBean();
        st2.setName(categoryTitles[0]);
        st2.setCode("0");

        SearchListBean st3 = new SearchListBean();
        st3.setName(categoryTitles[1]);
        st3.setCode("1");

        teamOptions.add(st2);
        teamOptions.add(st3);


        switch (categoryType) {
            case 0:
                titleView3.setText(categoryTitles[0]);
                break;
            case 1:
                titleView3.setText(categoryTitles[1]);
                break;
        }

    }

    /**
     * Binds views from rootView and attaches click handlers to the two filter labels. The label
     * set on titleView3 here is overwritten by initCategoryOptions, which onActivityCreated runs
     * afterwards.
     */
    private void initViews() {
        //frame中封装的是整个内容
        listContainer = (FrameLayout) rootView.findViewById(R.id.fl_list);
        categoryText = (TextView) rootView.findViewById(R.id.tv_live_category);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_lesson);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_lesson);
        recycleViewLayout = (RelativeLayout) rootView.findViewById(R.id.recycle_view_layoutid);

        filterLayout = (RelativeLayout) rootView.findViewById(R.id.rl_filter);


        titleView3 = (TextView) rootView.findViewById(cn.jzvd.R.id.tv_title);
        titleView3.setText(R.string.join_in_project);

        categoryText.setOnClickListener(this);
        titleView3.setOnClickListener(this);

        ViewModelProvider viewModelProvider = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory());
        viewModel = viewModelProvider.get(CartAddCommodityViewModel.class);

        // The result observer opens ShoppingCartActivity on any emission, including a null
        // response.
        viewModel.getCommonState().observeStates(this, ProjectListFragment.this);
        viewModel.getResultLiveData().observe(getViewLifecycleOwner(), new Observer<ApiResponse>() {
            @Override
            public void onChanged(@Nullable ApiResponse response) {
                ShoppingCartActivity.Companion.start(getActivity());
            }
        });
    }

    /**
     * Compares the rows on screen (last visible minus first completely visible, plus 1) with the
     * server total plus header and footer counts. With total 3, 1 header and 1 footer, the sum is
     * 5; if positions 0 to 4 are showing, the list fits and the method returns false.
     */
    private boolean isNotAllVisible() {

        int childCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        // This local shadows the totalCount field and adds the header and footer rows to it.
        int totalCount = ProjectListFragment.this.totalCount + adapter.getHeaderCount() + adapter.getFooterCount();
        if (childCount == totalCount) {
            return false;
        }
        return true;
    }


    /**
     * 打开项目详情界面
     *
     * @param position
     */
    private void openProjectDetail(int position) {

        // position is already an index into projects, with header rows subtracted by the caller.
        Project project = projects.get(position);
        // Copies courseProjectId into id on the stored Project, so the extra below carries the
        // course project id.
        project.setId(project.getCourseProjectId());
        Intent intent = new Intent(getActivity(), ProjectDetailH5Activity.class);
        intent.putExtra("openProjectId", "" + project.getId());
        intent.putExtra("fromMyProjectList", true);
        startActivity(intent);

    }

    /**
     * 加载下一页数据
     */
    private void loadNextPageRequest(int loadType) {
        // pageNum moves before the request is sent. The failure handler of the chosen loader moves
        // it back, so the counter reflects the last page loaded.
        pageNum += 1;
        showFooterLoading();
        if (categoryType == 0) {
            loadMyProjects(loadType);
        } else {
            loadProjectTeams(loadType);
        }

    }

    /**
     * 我的项目列表
     */

    private void loadMyProjectsPaged(final int loadType) {
        // Rx-based project-mode loader. Its subscription is registered with requestTracker, and
        // the full-layout loading style is used only for type 7.
        String url = ApiUrls.getInstance().projectSelectUrl(getActivity());

        BaseObserver.LOADING_STYLE loading_style = BaseObserver.LOADING_STYLE.LAYOUT;
        if (loadType != 7) {
            loading_style = BaseObserver.LOADING_STYLE.NONE;
        }

        requestTracker.addDisposable(ApiRequests.requestMyProjectList(pageNum, PAGE_SIZE, projectState, "13145854983311", "13145854983311", url, new BaseObserver<MyProjectListBean>(ProjectListFragment.this, BaseObserver.ERROR_MODEL.LAYOUT, loading_style) {
            @Override
            public boolean isIntercepted(@NotNull MyProjectListBean result) {
                List<MyProjectListBean.DataBean> dataBeans = result.getData();

                // Returns true only when the first page comes back empty. An empty later page
                // still reaches handleResult.
                return pageNum == 1 && (dataBeans == null || dataBeans.isEmpty());
            }

            @Override
            public void handleResult(@NotNull MyProjectListBean result) throws GrtException {
                super.handleResult(result);
                LogUtils2.e("newRefresh", "success: " + result.toString());
                recycleViewLayout.setVisibility(View.VISIBLE);
                //总数
                totalCount = Integer.parseInt(result.getPage().getTotalCount());

                List<Project> myProjects = new ArrayList<Project>();

                int state = result.getResultCode();
                List<MyProjectListBean.DataBean> data = result.getData();
                if (data != null && data.size() > 0) {

                    //组装数据
                    long id;
                    long courseProjectId;
                    String projectName;
                    String orgId;
                    String orgName;
                    long startTime;
                    long endTime;
                    String studyState;
                    String imagePath;
                    String giveState;
                    long classId;
                    String publishState;
                    String maxPersonNum;
                    int auditState;
                    String reason;
                    for (int i = 0; i < data.size(); i++) {
                        MyProjectListBean.DataBean dataBean = data.get(i);
                        // Blank ids become -1. Unlike team mode, id, courseProjectId and classId
                        // each come from their own field.
                        id = CommonUtils.isEmpty(dataBean.getId()) ? -1 : Long.parseLong(dataBean.getId());
                        courseProjectId = CommonUtils.isEmpty(dataBean.getCourseProjectId()) ? -1 : Long.parseLong(dataBean.getCourseProjectId());
                        classId = CommonUtils.isEmpty(dataBean.getClassId()) ? -1 : Long.parseLong(dataBean.getClassId());

                        projectName = dataBean.getName();
                        orgName = dataBean.getOrgName();
                        startTime = dataBean.getStartTime();
                        endTime = dataBean.getEndTime();
                        studyState = dataBean.getStudyState();
                        imagePath = dataBean.getImagePath();
                        giveState = dataBean.getGiveState();
                        publishState = dataBean.getPublishState();
                        maxPersonNum = dataBean.getMaxPersonNum();
                        auditState = dataBean.getAuditState();
                        reason = dataBean.getReason();
                        orgId = dataBean.getOrgId();


                        Project project = new Project(id, courseProjectId, projectName, orgName, startTime, endTime, studyState,
                                imagePath, giveState, state, classId, publishState, maxPersonNum, auditState, reason,
                                orgId);

                        myProjects.add(project);

                    }
                }

                stopRefresh();

                // Unlike loadMyProjects, this path does not show the error view for an empty page;
                // a first load simply replaces projects with an empty list.
                hideFooter();

                if (projects != null) {

                    if (loadType == 8 || loadType == 7) {
                        projects = myProjects;
                    } else {
                        projects.addAll(myProjects);
                    }

                }

                refreshAdapter();

            }

            @Override
            public void onError(@NotNull Throwable e) {
                super.onError(e);
                LogUtils2.e("newRefresh", "onError: " + e.getMessage());
            }
        }));


    }


    /**
     * Resets to page 1, reloads the current mode, refreshes joined units and posts an event of
     * type 43.
     */
    public void reloadProjects(int loadType) {

        pageNum = 1;
        if (categoryType == 0) {
            loadMyProjects(loadType);
        } else {
            loadProjectTeams(loadType);
        }
        loadJoinedUnits();

        EventBusUtils.postEvent(new EventMessage<>(43));

    }

    /**
     * After the base handling, does the same work as reloadProjects(7).
     */
    @Override
    public void onNetRefreshClick(View v) {
        super.onNetRefreshClick(v);
        pageNum = 1;
        if (categoryType == 0) {
            loadMyProjects(7);
        } else {
            loadProjectTeams(7);
        }
        loadJoinedUnits();
        EventBusUtils.postEvent(new EventMessage<>(43));
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order below matters: initViews binds the views that initFilters writes to,
        // initFooter creates footerView before initRecyclerView adds it, and setupListeners needs
        // the adapter and layout manager.
        super.onActivityCreated(savedInstanceState);
        settingTopLayout.setVisibility(View.GONE);
        projectStateTitles = getResources().getStringArray(R.array.my_project_title);
        categoryTitles = getResources().getStringArray(R.array.my_project_category_title);
        // Each time this runs, the list starts in project mode.
        categoryType = 0;
        initViews();
        addLoadingViewsTo(listContainer);
        initFilters();
        initFilterPopup();
        initFooter();
        initRecyclerView();
        setupListeners();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        //ignore
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_project_list;
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.fragment_project_list_header;
    }

    /**
     * Each filter label opens the shared popup at full screen size with its own options, anchor
     * label and tag. trackViewOnClick runs for every click, whichever branch is taken.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.net_fresh) {
            reloadProjects(7);
        } else if (id == R.id.tv_live_category) {
            View contentView1 = LayoutInflater.from(getActivity()).inflate(R.layout.pup_selectlist, null);
            View header = LayoutInflater.from(getActivity()).inflate(R.layout.search_param_item, null);
            int width = CommonUtils.getScreenWidthPx(getActivity());
            int height = CommonUtils.getScreenHeightPx(getActivity());
            filterPopup.showWithAdapter(width, height,
                    new SearchListAdapter(getActivity(), orderOptions),
                    contentView1,
                    header, filterLayout, categoryText, "orderBy", true);
        } else if (id == cn.jzvd.R.id.tv_title) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pup_selectlist, null);
            View header2 = LayoutInflater.from(getActivity()).inflate(R.layout.search_param_item, null);
            int width2 = CommonUtils.getScreenWidthPx(getActivity());
            int height2 = CommonUtils.getScreenHeightPx(getActivity());
            filterPopup.showWithAdapter(width2, height2,
                    new SearchListAdapter(getActivity(), teamOptions),
                    contentView,
                    header2, filterLayout, titleView3, "teamBy", true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both skip flags must be set before the base onCreateView builds the layout.
        setSkipStatusBarPadding(true);
        setSkipLoadingViews(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference lets the view go. onVisibilityChanged null-checks filterPopup
        // because of this.
        filterPopup = null;
        super.onDestroyView();
    }

    /**
     * Events of type 18 carry a state code. The handler applies it to projectState and the label,
     * using the same index mapping as initOrderOptions, then reloads page 1 through
     * loadMyProjects.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<Integer> eventBus) {
        if (eventBus.getEventType() == 18) {
            int projectState = eventBus.getData();
            this.projectState = projectState;

            switch (projectState) {
                case 3:
                    categoryText.setText(projectStateTitles[3]);
                    break;
                case 2:
                    categoryText.setText(projectStateTitles[2]);
                    break;
                case 0:
                    categoryText.setText(projectStateTitles[1]);
                    break;
                case 1:
                    categoryText.setText(projectStateTitles[0]);
                    break;
            }
            pageNum = 1;
            loadMyProjects(7);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The list reloads on start only while this page is marked visible to the user; org
        // restrictions are fetched on each start either way.
        if (getUserVisibleHint()) {
            reloadProjects(7);
        }
        loadOrgInfo();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Callback for an action on an item's view, passed along with that item's data object.
     */
    public interface ItemActionListener {
        void onItemAction(View view, Object item);
    }


    @Override
    public void onItemClick(View view, int position) {

        // The adapter position counts header rows. With 1 header, tapping position 3 selects
        // projects.get(2).
        int dataIndex = position - adapter.getHeaderCount();
        selectedProject = projects.get(dataIndex);
        selectedProject.getId();
        selectedProject.getGrouppingState();

        String orgId = selectedProject.getOrgId();

        // Restricted organisations are checked before any navigation, including the enroll button.
        if (restrictedOrgIds != null && restrictedOrgIds.size() > 0) {
            if (restrictedOrgIds.contains(orgId)) {
                CommonUtils.showToast(getActivity(), "不支持进入，请进入PC端进行学习");
                return;
            }
        }
        //如果是报名直接跳转
        if (view.getId() == R.id.tv_enroll) {
            openProjectDetail(dataIndex);
        } else {

            // Project mode asks the server for the entrance state with actionType 2. Team mode
            // skips that check and opens the training detail screen with the course project id and
            // the stored root sel id.
            if (categoryType == 0) {
                selectedProject.getAuditState();
                checkProjectEntrance(selectedProject.getCourseProjectId(), dataIndex, 2);
            } else {

                if (selectedProject != null)
                    TrainLearnDetailActivity.Companion.start(getActivity(), String.valueOf(selectedProject.getCourseProjectId()), User.getInstance().getRootSelId(getActivity()));
                else
                    CommonUtils.showToast(getActivity(), "项目异常");
            }

        }

    }

    @Override
    public void onRefresh() {

        // A pull refresh loads page 1 with type 8, so the old rows stay on screen until the new
        // page replaces them. Unlike reloadProjects, it does not reload joined units.
        pageNum = 1;
        if (categoryType == 0) {
            loadMyProjects(8);
        } else {
            loadProjectTeams(8);
        }
        EventBusUtils.postEvent(new EventMessage<>(43));
    }

    @Override
    public void onLazyInit() {
        super.onLazyInit();
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {


        // When the page is hidden, any pending popup choice is confirmed and the loading dialog is
        // dismissed.
        if (!isVisibleToUser) {
            if (filterPopup != null)
                filterPopup.confirmSelection();
            dismissLoading();
        }

        if (isVisibleToUser) {
            // When shown, sets StudyFragment.studyType to 58 and posts an event of type 43. If the
            // parent is not a StudyFragment, the cast throws and the catch skips both steps.
            try {
                //获取父组件
                StudyFragment categoryFragment = (StudyFragment) getParentFragment();
                StudyFragment.studyType = 58;
                EventBusUtils.postEvent(new EventMessage<>(43));
            } catch (Exception ex) {
                ex.getMessage();
            }

        }
    }


    /**
     * Shows the loading footer only when the list overflows the screen. If every row fits, a
     * visible footer would sit directly under the content.
     */
    private void showFooterLoading() {
        if (footerContainer != null) {
            if (isNotAllVisible()) {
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

    /**
     * Same visibility rule as showFooterLoading, but it hides the spinner and shows the
     * no-more-data text.
     */
    private void showNoMoreData() {
        if (footerContainer != null) {
            if (isNotAllVisible()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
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

    /**
     * 加载加入的机构／单位
     */
    private void loadJoinedUnits() {
        // Without a user token there is nothing to query, so no request is made.
        if (CommonUtils.isEmpty(User.getInstance().getUserToken(getActivity()))) {
            return;
        }
        httpClient.addHeader("X-Grt-UserToken", User.getInstance().getUserToken(getActivity()));
        httpClient.addHeader("X-Grt-rootSelId", User.getInstance().getRootSelId(getActivity()));
        httpClient.addHeader("platformId", "13145854983311");
        httpClient.addHeader("u-industryId", "");
        httpClient.addHeader("User-Agent", "demoapp,android-V1.0.0");
        httpClient.addHeader("source-domain", "portal.example");

        String joinedUnitsUrl = ApiUrls.getInstance().joinedUnitsUrl(getActivity());
        httpClient.get(joinedUnitsUrl, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                if (!isAdded()) {
                    return;
                }
                try {
                    String responseMessage = new String(bytes);
                    JoinedUnitsResponseBean joinedUnitsResponseBean = new Gson().fromJson(responseMessage, JoinedUnitsResponseBean.class);
                    // The first joined unit is stored only when no unit id has been saved yet, so
                    // an existing choice is kept. An empty data list throws into the catch and
                    // nothing is stored.
                    if (User.getInstance().getUnitId(getActivity()).isEmpty()) {
                        User.getInstance().storeRootSelId(getActivity(), joinedUnitsResponseBean.getData().get(0).getRootSelId());
                        User.getInstance().storeUnitId(getActivity(), joinedUnitsResponseBean.getData().get(0).getUnitId());
                        User.getInstance().storeUnitName(getActivity(), joinedUnitsResponseBean.getData().get(0).getUnitName());
                        User.getInstance().storeUnitCategoryId(getActivity(), joinedUnitsResponseBean.getData().get(0).getCategoryId());
                        User.getInstance().storeUnitDomain(getActivity(), joinedUnitsResponseBean.getData().get(0).getDomain());
                    }
                } catch (Exception e) {
                    //ignore
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }


    /**
     * 打开选择班级页面
     */

    private void openSelectClass(int state, long projectId) {
        // Entrance type 4 passes the project id, while 3 and 5 pass a message string instead. The
        // type itself is always sent as selectClassTag.
        Intent intent = new Intent(getActivity(), SelectClassActivity.class);
        if (state == 4) {
            intent.putExtra("projectID", projectId);
        } else if (state == 3) {
            intent.putExtra("projectValue", getString(R.string.no_create_class));

        } else if (state == 5) {
            intent.putExtra("projectValue", getString(R.string.no_divide_class));
        }
        intent.putExtra("selectClassTag", state);
        startActivity(intent);
    }

}
