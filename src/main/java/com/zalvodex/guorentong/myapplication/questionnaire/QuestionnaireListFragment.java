/*
 * Shows a paged, filterable list of questionnaires loaded from a server, inside a base fragment
 * that supplies the loading and error views and the HTTP client. onActivityCreated builds the
 * views, filter options, popup, footer, adapter and listeners in that order. Resuming,
 * pull-to-refresh and choosing a filter reset to page 1 through requestData, while reaching the
 * end of the list at rest advances pageNum and appends the next page. pageNum, totalCount,
 * loadingMore and questionnaireList are shared by the scroll listener and the response callbacks,
 * and a response for a page that is no longer current is dropped. Tapping a row opens that
 * questionnaire in one of two web screens, chosen by its origin and type.
 */
package com.zalvodex.guorentong.myapplication.questionnaire;

import app.callback.OnItemClickListener;
import app.callback.ResponseHandler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseLoadingFragment;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.TrainWebActivity;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.QuestionnaireListBean;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.EventBusUtils;
import app.util.JsonUtils;
import app.util.LogUtils2;

import app.adapter4.SearchListAdapter;
import app.adapter4.SelectableAdapter;
import app.adapter4.ThreeLevelLinkagePopup;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class QuestionnaireListFragment extends BaseLoadingFragment implements RecyclerView.RecyclerListener, OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public static final String TAG7 = "QuestionnaireListFragment";
    /**
     * Sent as pageSize with every request; together with totalCount it decides whether another
     * page exists.
     */
    public static final int PAGE_SIZE = 10;
    public String defaultAnswerFilter = "1";
    /**
     * When empty, no isAnswer parameter is sent. Otherwise it holds the code of the chosen filter
     * option, "1" or "0", and is sent as isAnswer.
     */
    public String isAnswerFilter = "";
    public FrameLayout listContainer;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public RecyclerViewHeaderFooterAdapter adapter;
    public QuestionnaireIntermediary intermediary;
    /**
     * Set just before loadNextPage and cleared in resetLoadingState after a success or failure, so
     * further idle scroll events do not start a second page request while one is pending.
     */
    public boolean loadingMore = false;

    /**
     * One-based page to request. It is reset to 1 by reload and onRefresh, raised by loadNextPage,
     * and moved back when a later page fails.
     */
    public int pageNum = 1;
    /**
     * Total number of rows on the server, taken from the page info of each response and compared
     * with questionnaireList.size() to decide whether more pages remain.
     */
    public int totalCount;
    public LinearLayoutManager layoutManager;
    public View footerView;
    public TextView footerMessage;
    public ProgressBar footerLoader;

    public RelativeLayout footerLayout;

    public TextView liveCategoryText;
    public TextView filterText; //筛选

    /**
     * A page-1 response replaces this reference with the server's list, and later pages are
     * appended to it. Because of that replacement, refreshAdapter must hand it to the intermediary
     * again.
     */
    public List<QuestionnaireListBean.DataDTO> questionnaireList = new ArrayList<>();

    public ArrayList<SearchListBean> liveOptions;   //直播分类
    public ThreeLevelLinkagePopup filterPopup;
    public ViewGroup popupView;
    public View filterPopupView;
    public LinearLayout filterContentLayout;
    public RadioGroup projectStateGroup; //项目状态
    public RadioButton goingRadio, noStartRadio, finishRadio;
    public TextView projectStateTitle;

    public ArrayList<SearchListBean> filterOptions;   //筛选项
    public RelativeLayout recycleViewLayout;
    public LinearLayout filterLayout;

    /**
     * Stops the swipe spinner and restarts from page 1. It is used on resume, on the network retry
     * click and after a filter choice.
     */
    private void reload() {
        stopRefreshing();
        pageNum = 1;
        requestData();
    }

    private void initListeners() {
        recyclerView.setRecyclerListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Example: with 10 rows, no header and totalCount 25, totalItemCount is 10, so lastPos 9
        // (or 10 with the footer) at rest loads page 2. The else branch runs on every other state
        // change, including drags, and shows the "no more data" footer once every row is loaded.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastPos = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = adapter.getContentItemCount() + adapter.getHeaderCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPos >= totalItemCount - 1
                        && !loadingMore && totalCount > questionnaireList.size() && questionnaireList.size() > 0) {
                    loadingMore = true;
                    loadNextPage();
                } else {
                    if (totalCount == questionnaireList.size()) {
                        showNoMoreData();
                    }
                }
            }
        });
        // Row taps from the intermediary are routed to onItemClick.
        intermediary.setItemClickListener(QuestionnaireListFragment.this);
    }

    private void clearFilterCheck() {
        projectStateGroup.clearCheck();
    }

    /**
     * setDataList is needed because a page-1 response swaps in a new list object, and without it
     * the intermediary would keep drawing the old one.
     */
    private void refreshAdapter() {
        if (questionnaireList != null) {
            intermediary.setDataList(questionnaireList);
            adapter.notifyDataSetChanged();
        } else {
            showErrorView();
        }
    }

    /**
     * Clears the guard so the next idle scroll can fetch again, and hides the footer without
     * removing it.
     */
    private void resetLoadingState() {
        loadingMore = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only onValueSelected acts. For the "orderBy" click type, which onClick passes when it opens
     * the popup, the selected SearchListBean's code becomes the filter and the list reloads.
     * Example: choosing the participated option gives code "1", so requests carry isAnswer=1.
     */
    private void initFilterPopup() {
        filterPopup = ThreeLevelLinkagePopup.create(getActivity(), new ThreeLevelLinkagePopup.SelectionCallback() {
            @Override
            public void onAdapterSelected(SelectableAdapter adapter, View contentView) {
            }

            @Override
            public void onValueSelected(Object selectedValue, String clickType) {
                System.out.println("======" + selectedValue + "=========" + clickType);
                if (clickType.equals("orderBy")) {
                    isAnswerFilter = "" + ((SearchListBean) selectedValue).code;
                    reload();
                }
            }

            @Override
            public void onDismissed(String type, boolean confirm) {
            }

            @Override
            public void onCleared() {
            }
        }).setHighlightColorRes(R.color.white);
        filterPopup.setDismissEnabled(Boolean.TRUE);
        filterPopup.setLevel1Key("name");
        filterPopup.setLevel2Key("code");
        filterPopup.setNormalTextColorRes(R.color.gray_353535);
        filterPopup.setSelectedTextColorRes(R.color.blue_4D83EF);
        filterPopup.setNormalColorRes(R.color.white);
    }

    /**
     * Three options shown in the order all, participated, not participated. The "all" code is
     * empty, so requestData sends no isAnswer parameter for it.
     */
    private void initFilterOptions() {
        filterOptions = new ArrayList<>();
        SearchListBean searchListBean1 = new SearchListBean();
        searchListBean1.name = getString(R.string.all);
        searchListBean1.code = "";
        SearchListBean searchListBean2 = new SearchListBean();
        searchListBean2.name = getString(R.string.not_participating);
        searchListBean2.code = "0";
        SearchListBean searchListBean3 = new SearchListBean();
        searchListBean3.name = getString(R.string.participated);
        searchListBean3.code = "1";
        filterOptions.add(searchListBean1);
        filterOptions.add(searchListBean3);
        filterOptions.add(searchListBean2);

    }

    /**
     * Builds the radio-group filter view and checks the button matching isAnswerFilter: "1", "2"
     * and "3" map to the three buttons, and any other value, including empty, clears the check.
     */
    private void initFilterView() {
        popupView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.pup_selectlist, null);
        filterPopupView = LayoutInflater.from(getActivity()).inflate(R.layout.pup_live_filter, popupView, false);
        filterContentLayout = filterPopupView.findViewById(R.id.ll_content);
        projectStateGroup = filterPopupView.findViewById(R.id.rg_project_state);
        goingRadio = filterPopupView.findViewById(R.id.rb_select_going);
        noStartRadio = filterPopupView.findViewById(R.id.rb_select_no_start);
        finishRadio = filterPopupView.findViewById(R.id.rb_select_finish);

        projectStateTitle = filterPopupView.findViewById(R.id.tv_project_state_title); //项目状态

        TextView reset = filterPopupView.findViewById(R.id.tv_reset);
        TextView ok = filterPopupView.findViewById(R.id.tv_ok);
        projectStateTitle.setText(R.string.content_include);
        if (isAnswerFilter != null) {
            switch (isAnswerFilter) {
                case "1":
                    projectStateGroup.check(R.id.rb_select_going);
                    break;
                case "2":
                    projectStateGroup.check(R.id.rb_select_no_start);
                    break;
                case "3":
                    projectStateGroup.check(R.id.rb_select_finish);
                    break;
                default:
                    projectStateGroup.clearCheck();
            }
        }
        reset.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    /**
     * The footer is inflated without a parent because initRecyclerView adds it to the
     * header/footer adapter, so this must run before initRecyclerView.
     */
    private void initFooterView() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerLoader = footerView.findViewById(R.id.pb_foot_loader);
        footerLayout = footerView.findViewById(R.id.footer_view);
    }

    /**
     * Two fixed options with codes "0" and "1".
     */
    private void initLiveOptions() {
        liveOptions = new ArrayList<>();
        SearchListBean option = new SearchListBean();
        option.setName(getString(R.string.all_live));
        option.setCode("0");
        SearchListBean option2 = new SearchListBean();
        option2.setName(getString(R.string.my_live));
        option2.setCode("1");
        liveOptions.add(option);
        liveOptions.add(option2);
    }

    /**
     * The intermediary gets the current list and is wrapped by the header/footer adapter, which
     * counts headers and footers separately from content rows.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        intermediary = new QuestionnaireIntermediary(getActivity(), questionnaireList);
        if (null != recyclerView)
            recyclerView.setLayoutManager(layoutManager);
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        if (adapter != null) {
            adapter.addFooterView(footerView);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    /**
     * Reads views from rootView, which the base class inflates. Clicks on filterText are handled
     * in onClick.
     */
    private void findViews() {
        listContainer = rootView.findViewById(R.id.fl_list);
        liveCategoryText = rootView.findViewById(R.id.tv_live_category);
        filterText = rootView.findViewById(R.id.tv_filter);
        refreshLayout = rootView.findViewById(R.id.srl_questionnaire);
        recyclerView = rootView.findViewById(R.id.rv_questionnaire);
        recycleViewLayout = rootView.findViewById(R.id.recycle_view_layoutid);
        filterLayout = rootView.findViewById(R.id.ll_filter);

        filterText.setText("全部");
        filterText.setOnClickListener(this);
    }

    /**
     * Returns true unless the number of visible positions equals every position in the adapter.
     * Example: first fully visible 0 and last visible 5 gives 6. With totalCount 5, no header and
     * one footer, c is also 6, so this returns false and the footer stays invisible because the
     * whole list fits on screen.
     */
    private boolean shouldShowFooter() {
        int laseVisibleItem = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        int c = totalCount + adapter.getHeaderCount() + adapter.getFooterCount();
        boolean value = false;
        if (laseVisibleItem != c) {
            value = true;
        }
        return value;
    }

    /**
     * pageNum is raised before requestData so the request and its captured requestedPage both name
     * the new page.
     */
    private void loadNextPage() {
        ++pageNum;
        showLoadingFooter();
        requestData();
    }

    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * The full-screen loader appears only while no rows are shown, so paging relies on the footer
     * instead. Page 1 also posts event code 43, the same code posted when the fragment becomes
     * visible.
     */
    private void requestData() {
        if (questionnaireList == null || questionnaireList.size() == 0) {
            showLoadingView();
        }

        if (pageNum == 1) {
            EventBusUtils.postEvent(new EventMessage<>(43));
        }

        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        if (isAnswerFilter != null && !isAnswerFilter.isEmpty()) {
            params.put("isAnswer", isAnswerFilter);
        }
        // Without a client or a user token, no request is made. On a missing token the loader is
        // hidden first.
        if (null == httpClient) return;
        String token = User.getInstance().getUserToken(getActivity());
        if (CommonUtils.isEmpty(token)) {
            hideLoadingView();
            return;
        }
        // Captured so the callbacks can tell whether pageNum moved while the request was in
        // flight. Example: if page 3 is pending and a reload sets pageNum to 1, the page-3 success
        // is ignored.
        final int requestedPage = pageNum;
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        httpClient.get(ApiUrls.getInstance().questionnaireListUrl(getActivity()), params, new ResponseHandler() {
            @Override
            public void onRequestSuccess(int i, Header[] headers, byte[] bytes) {
                // A response can arrive after the fragment is detached, when getActivity() and the
                // views are no longer usable.
                if (!isAdded()) {
                    return;
                }
                if (requestedPage != pageNum) {
                    return;
                }

                try {
                    hideLoadingView();
                    String response = new String(bytes);
                    recycleViewLayout.setVisibility(View.VISIBLE);

                    QuestionnaireListBean questionnaireListBean = JsonUtils.fromJson(response, QuestionnaireListBean.class);
                    if (null == questionnaireListBean)
                        return;
                    // A missing page object or a non-numeric total throws here. The catch below
                    // prints it, and the list and loading state are left as they were.
                    totalCount = Integer.parseInt(questionnaireListBean.getPage().getTotalCount());
                    List<QuestionnaireListBean.DataDTO> list = questionnaireListBean.getData();

                    stopRefreshing();

                    resetLoadingState();

                    // An empty or missing first page shows the error view; an empty later page
                    // keeps the rows already loaded.
                    if (list == null || list.size() == 0) {
                        if (pageNum == 1) {
                            showErrorView();
                        }
                        return;
                    }

                    // Page 1 takes the server's list as the new list, and any other page is
                    // appended to the rows already loaded.
                    if (questionnaireList != null) {
                        if (pageNum == 1) {
                            questionnaireList = list;
                        } else {
                            questionnaireList.addAll(list);
                        }
                    }

                    refreshAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Same detached-fragment check as in the success path.
                if (!isAdded()) {
                    return;
                }
                try {
                    // pageNum is moved back for a failed later page, so a retry by scrolling asks
                    // for the same page again.
                    if (requestedPage > 1 && requestedPage == pageNum) {
                        pageNum--;
                    }
                    // Shows the base class's network error state and clears loadingMore so
                    // scrolling can try the page again.
                    showNetworkError();
                    resetLoadingState();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The footer is made visible only when the list is longer than the screen, as judged by
     * shouldShowFooter. Its text and spinner are set either way.
     */
    private void showLoadingFooter() {
        if (footerLayout != null) {
            if (shouldShowFooter()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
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
     * Same visibility rule as the loading footer, but the spinner is removed and the message says
     * there is no more data.
     */
    private void showNoMoreData() {
        if (footerLayout != null) {
            if (shouldShowFooter()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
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
     * Layout the base class places above the content.
     */
    @Override
    public int getHeadLayoutId() {
        return R.layout.fragment_questionnaire_list_header;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_questionnaire_list;
    }

    /**
     * Retry from the base class's error view restarts from page 1.
     */
    @Override
    public void onNetRefreshClick(View view) {
        super.onNetRefreshClick(view);
        reload();
    }

    /**
     * The order matters: listContainer must exist before the loading views are added to it, the
     * footer before the adapter that holds it, and the adapter and intermediary before
     * initListeners uses them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        settingTopLayout.setVisibility(View.GONE);

        findViews();
        addLoadingViewsTo(listContainer);
        initFilterOptions();
        initFilterPopup();
        initFooterView();
        initRecyclerView();
        initListeners();
    }

    /**
     * tv_reset and tv_ok are the buttons of the filter view, and net_fresh is the retry view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.net_fresh:
                reload();
                break;
            case R.id.tv_filter:
                View root = LayoutInflater.from(getActivity()).inflate(R.layout.pup_selectlist, null);
                View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.search_param_item, null);
                // 标准列表，单列表
                filterPopup.showWithAdapter(CommonUtils.getScreenWidth(getActivity()), CommonUtils.getScreenHeight(getActivity()), new SearchListAdapter(getActivity(), filterOptions), root, contentView, filterLayout, filterText, "orderBy", true);
                break;
            case R.id.tv_reset:
                clearFilterCheck();
                break;
            case R.id.tv_ok:
                filterPopup.confirmSelection();
                break;

        }
    }

    /**
     * Both flags are set before super so the base class sees them while it builds the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setSkipStatusBarPadding(true);
        setSkipLoadingViews(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Repeated taps are ignored. Each null string field of the row becomes "" before any URL is
     * built.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (DoubleClickGuard.isDoubleClick()) return;
        // Adapter positions include headers, so they are shifted to index questionnaireList.
        int NewPosition = position - adapter.getHeaderCount();
        QuestionnaireListBean.DataDTO questinnaireData = questionnaireList.get(NewPosition);
        if (questinnaireData != null) {
            int type = questinnaireData.getType();
            int scopeType = questinnaireData.getScopeType();
            int origin = questinnaireData.getOrigin();
            String studyStatus = "13145854983311";
            String userId = User.getInstance().getId(getActivity());
            String realName = User.getInstance().getSpRealName(getActivity());
            String titleLy = "13145854983311";
            String surveyCode = questinnaireData.getQuestionnaireId() != null ? questinnaireData.getQuestionnaireId() : "";
            String projectCategory = questinnaireData.getProjectCategory() != null ? questinnaireData.getProjectCategory() : "";
            String categoryFlag = questinnaireData.getCategoryFlag() != null ? questinnaireData.getCategoryFlag() : "";
            String year = questinnaireData.getProjectYear() != null ? questinnaireData.getProjectYear() : "";
            String projectId = questinnaireData.getProjectId() != null ? questinnaireData.getProjectId() : "";
            int mode = questinnaireData.getMode();
            // Mode 2 gives "1" and any other mode gives "2".
            String isNotice = mode != 2 ? "2" : "1";
            String ruleId = "";

            Integer targetSorce = questinnaireData.getTargetSorce();
            String trainingproCode = surveyCode;
            // The training code defaults to the questionnaire id and is replaced by wiId only for
            // origin 5, mode 0 and scopeType 1.
            if (origin == 5 && mode == 0 && scopeType == 1) {
                trainingproCode = questinnaireData.getWiId();
            }
            // Origins 1 to 3 open TrainWebActivity with the project id, and every other origin
            // opens Html5CurrencyActivity. In both branches, type 1 loads the row's own
            // questionnaire URL, while other types build a URL through ApiUrls. Example: origin 5,
            // mode 0, scopeType 1 and type 0 opens Html5CurrencyActivity with a built URL that
            // uses wiId and isNotice "2".
            if (origin == 1 || origin == 2 || origin == 3) {
                if (type != 1) {
                    // 系统问卷
                    String studyQuestionUrl = ApiUrls.getInstance().studyQuestionUrl(getActivity(), surveyCode, surveyCode, projectId, userId, realName, studyStatus, isNotice, trainingproCode, ruleId, titleLy, "", targetSorce, mode, scopeType);
                    LogUtils2.e(TAG7, "培训信息--系统问卷--studyQuestionUrl--" + studyQuestionUrl);
                    TrainWebActivity.Companion.startWithProject(getActivity(), studyQuestionUrl, getString(R.string.questionnaire), projectId, type, "", 0);
                } else {
                    // 问卷星问卷
                    String questionnaireUrl = questinnaireData.getQuestionnaireUrl();
                    LogUtils2.e(TAG7, "培训信息--问卷星--questionnaireUrl--" + questionnaireUrl);
                    TrainWebActivity.Companion.startWithProject(getActivity(), questionnaireUrl, getString(R.string.questionnaire), projectId, type, "", 0);
                }
            } else {
                if (type != 1) {
                    // 系统问卷
                    String studyQuestionUrl = ApiUrls.getInstance().studyQuestionUrl(getActivity(), surveyCode, surveyCode, projectId, userId, realName, studyStatus, isNotice, trainingproCode, ruleId, titleLy, "", targetSorce, mode, scopeType);
                    LogUtils2.e(TAG7, "网络研修--系统问卷--studyQuestionUrl--" + studyQuestionUrl);
                    Html5CurrencyActivity.launchWithUrl(getActivity(), R.string.questionnaire, studyQuestionUrl);
                } else {
                    // 问卷星问卷
                    String questionnaireUrl = questinnaireData.getQuestionnaireUrl();
                    LogUtils2.e(TAG7, "网络研修--问卷星--studyQuestionUrl--" + questionnaireUrl);
                    Html5CurrencyActivity.launchWithUrl(getActivity(), R.string.questionnaire, questionnaireUrl);
                }
            }
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder viewHolder) {
    }

    /**
     * Pull-to-refresh does the same as reload, and stopRefreshing hides the spinner right away
     * instead of waiting for the response.
     */
    @Override
    public void onRefresh() {
        stopRefreshing();
        pageNum = 1;
        requestData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * When hidden, any open filter popup confirms its current selection and the loading dialog
     * closes. When shown, StudyFragment's shared studyType is set to 74 and event code 43 is
     * posted.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        if (!visible) {
            if (filterPopup != null) {
                filterPopup.confirmSelection();
            }
            dismissLoading();
        }

        if (visible) {
            StudyFragment rootFragment = (StudyFragment) getParentFragment();
            StudyFragment.studyType = 74;
            EventBusUtils.postEvent(new EventMessage<>(43));
        }
    }

    /**
     * The list is fetched again from page 1 every time the fragment resumes, for example after a
     * questionnaire screen closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        reload();
    }
}
