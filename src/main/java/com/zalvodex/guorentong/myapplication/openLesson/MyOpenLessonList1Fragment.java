/*
 * Shows the signed-in user's own open lessons in a paged, pull-to-refresh RecyclerView, filtered
 * by a study-state code picked from a popup. onActivityCreated builds views, sort options, popup,
 * footer and adapter in that order, and onStart reloads page 1. requestList fetches one page with
 * the user token, then replaces or extends lessonList and refreshes the wrapping adapter; a scroll
 * listener asks for the next page when the last row shows and the server reports more. Tapping a
 * row checks its state, publish and audit flags, then either queries the lesson state before
 * opening the study screen or fetches course detail before opening the media player. The empty
 * container serves as the loading, failure and no-content view, switched by shared helpers.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import utils.ApiUrls;
import utils.ClickGuard;
import utils.CommonUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.LessonStateBean;
import com.zalvodex.guorentong.myapplication.bean.MyOpenLessonListBean;
import com.zalvodex.guorentong.myapplication.bean.OpenClassListBean;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.openLesson.adapter.OpenClassMyCourseIntermediary;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;

import recycler.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import filter.FilterItemHolder;
import filter.FilterListAdapter;
import filter.FilterPopup;

import json.JsonConverter;

import org.apache.http.Header;

import callback.ItemClickListener;
import callback.ResponseHandler;

/**
 * Acts as its own click, recycler, refresh and item-click listener; all of them are registered in
 * setupListeners.
 */
public class MyOpenLessonList1Fragment extends BaseFragment implements View.OnClickListener, RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, ItemClickListener {

    /**
     * Sent as pageSize on every list request; whether more pages exist is decided from totalCount,
     * not from this size.
     */
    public static final int PAGE_SIZE = 10;
    public FragmentActivity activity;
    public ViewGroup containerView;

    public RelativeLayout topLayout;
    public LinearLayout titleBack;
    public TextView titleName;
    public RelativeLayout stateFilterLayout;
    public TextView categoryText;
    public TextView filterText;                //筛选
    public LinearLayout filterLayout;          //筛选弹出位置
    public FilterPopup filterPopup;

    public SwipeRefreshLayout refreshLayout;   //下拉刷新
    public RecyclerView recyclerView;
    public OpenClassMyCourseIntermediary lessonAdapter;
    public LinearLayoutManager layoutManager;
    public HeaderFooterAdapter headerFooterAdapter;
    public View footerView;
    public TextView footerMessage;
    public ProgressBar footerLoader;
    public RelativeLayout footerContainer;

    public RelativeLayout emptyContainer;
    public View extraView;
    public LinearLayout extraLayout;
    public CheckBox filterCheckBox;
    public RadioGroup filterGroup;
    public RadioButton radioOne;
    public RadioButton radioTwo;
    public RadioButton radioThree;
    public Button retryButton;
    public TextView emptyText;
    public ProgressBar emptyLoader;

    public CustomBVideoDialog.DialogBuilder dialogBuilder;
    public CustomBVideoDialog customDialog;

    public String[] titles;
    public ArrayList<SearchListBean> sortOptions;       //筛选选项
    public ArrayList<SearchListBean> searchResults;
    public RelativeLayout listContainer;

    /**
     * Holds every row loaded so far. Page 1 replaces this reference with the parsed server list
     * and later pages append to it, so the adapter must be handed the list again through setData
     * after each load.
     */
    public List<MyOpenLessonListBean.DataBean> lessonList = new ArrayList<>();   //列表数据
    public MyOpenLessonListBean listBean;
    /**
     * Parsed from the response's page info; the scroll listener compares it with lessonList.size()
     * to choose between loading more and showing the no-more footer.
     */
    public int totalCount;
    /**
     * One-based page counter; it is raised before a next-page request, lowered again when that
     * response fails to parse, and captured by each request so that stale responses can be
     * dropped.
     */
    public int pageNum = 1;
    //学习状态筛选条件
    public int studyState = 1;

    /**
     * Set to true just before loadNextPage and cleared only in hideFooter, which blocks a second
     * next-page request while one is in flight.
     */
    public boolean loadingMore = false;

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // Drops taps that come too quickly after the previous one, so a double tap does not start
        // two requests or open two screens.
        if (ClickGuard.isFastClick()) {
            return;
        }
        onItemClicked(position);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stored first because initViews and the later init steps pass it to CommonUtils,
        // inflaters and the adapter.
        activity = getActivity();
        // Order matters: initViews loads titles, which initSortOptions reads; the footer view must
        // exist before initRecyclerView adds it; lessonAdapter must exist before setupListeners
        // registers on it.
        initViews();
        initSortOptions();
        initSearchPopup();
        initFooterView();
        initRecyclerView();
        setupListeners();
    }

    private void setupListeners() {
        retryButton.setOnClickListener(this);
        recyclerView.setRecyclerListener(this);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Index just past the last content row, since the footer follows it. With no
                // headers and 10 rows this is 10, so the condition below holds once position 9,
                // the last row, is visible.
                int endPosition = headerFooterAdapter.getContentCount() + headerFooterAdapter.getHeaderCount();
                // Loads more only when scrolling has stopped, the last row is on screen, no load
                // is running, the server reports more rows than are held, and at least one row is
                // held. For example, with totalCount 23 and 10 rows it requests page 2; once 23
                // rows are held, the else branch shows the no-more footer on the next scroll state
                // change.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition >= endPosition - 1)
                        && !loadingMore && totalCount > lessonList.size() && lessonList.size() > 0) {
                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == lessonList.size()) {
                    showNoMoreData();
                }
            }
        });
        lessonAdapter.setOnItemClickListener(this);
        emptyText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_live_category:     //课程分类切换
                // Inflates the popup and item layouts and opens the filter under filterLayout at
                // full screen size. categoryText shows the chosen name, and the "orderBy" code is
                // what onItemSelected matches on.
                View pupSelectlist = LayoutInflater.from(activity).inflate(R.layout.pup_selectlist, null);
                View param = LayoutInflater.from(activity).inflate(R.layout.search_param_item, null);
                filterPopup.showPopup(CommonUtils.getScreenWidth(activity), CommonUtils.getScreenHeight(activity),
                        new FilterListAdapter(activity, sortOptions), pupSelectlist, param, filterLayout, categoryText, "orderBy", true);
                break;
            case R.id.net_fresh:
                // The retry button shown by showLoadFail lands here and requests page 1 again.
                reloadFirstPage();
                break;
            default:
                break;
        }
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(activity);
        // The adapter gets the same list reference and the current study state; both are pushed
        // again through setData whenever they change.
        lessonAdapter = new OpenClassMyCourseIntermediary(activity, lessonList, studyState);
        // A click on a lesson control inside a row goes straight to the course-detail check in
        // openMediaPlayer, without the state, publish and audit checks in onItemClicked.
        lessonAdapter.setOnLessonClickListener(new OpenClassMyCourseIntermediary.OnLessonClickListener() {
            @Override
            public void onLessonClick(View v, MyOpenLessonListBean.DataBean t) {
                openMediaPlayer(t);
            }
        });
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        // Wraps lessonAdapter so the footer can be appended. Positions reported by the wrapper
        // include headers, which is why onItemClicked subtracts getHeaderCount, and change
        // notifications go to the wrapper rather than to lessonAdapter.
        headerFooterAdapter = new HeaderFooterAdapter(layoutManager, lessonAdapter);
        if (headerFooterAdapter != null) {
            headerFooterAdapter.addFooterView(footerView);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(headerFooterAdapter);
        }
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    private void initViews() {
        topLayout = (RelativeLayout) rootView.findViewById(R.id.top_relative_login);
        // Pushes the title bar below the status bar. The cast needs the bar's parent to be a
        // LinearLayout, or it throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(activity), 0, 0);
        topLayout.setLayoutParams(layoutParams);

        // Needs at least four entries. Index order differs from study-state order: state 1 uses
        // titles[0], 3 uses titles[1], 2 uses titles[2] and 4 uses titles[3].
        titles = getResources().getStringArray(R.array.open_class_title);
        titleBack = (LinearLayout) rootView.findViewById(R.id.title_back);
        titleBack.setVisibility(View.GONE);
        stateFilterLayout = (RelativeLayout) rootView.findViewById(R.id.rl_state_filter);
        titleName = (TextView) rootView.findViewById(R.id.title_name);
        categoryText = (TextView) rootView.findViewById(R.id.tv_live_category);
        filterText = (TextView) rootView.findViewById(R.id.tv_filter);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_lesson);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_lesson);
        retryButton = (Button) rootView.findViewById(R.id.net_fresh);
        emptyText = (TextView) rootView.findViewById(R.id.tv_empty_text);
        emptyLoader = (ProgressBar) rootView.findViewById(R.id.pb_empty_loader);
        listContainer = (RelativeLayout) rootView.findViewById(R.id.recycle_view_layoutid);
        emptyContainer = (RelativeLayout) rootView.findViewById(R.id.vg_empty_container);
        filterLayout = (LinearLayout) rootView.findViewById(R.id.ll_filter);

        titleName.setText(R.string.my_lesson);
        stateFilterLayout.setVisibility(View.GONE);
        categoryText.setOnClickListener(this);
        // Shows the label for the current studyState using the same index mapping as
        // initSortOptions; any other value leaves the text as laid out.
        switch (studyState) {
            case 1:
                categoryText.setText(titles[0]);
                break;
            case 2:
                categoryText.setText(titles[2]);
                break;
            case 3:
                categoryText.setText(titles[1]);
                break;
            case 4:
                categoryText.setText(titles[3]);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the popup entries in titles order, each carrying the studyState value as its code.
     * Choosing the second entry, titles[1], therefore sets studyState to 3 in onItemSelected.
     */
    private void initSortOptions() {
        sortOptions = new ArrayList<>();
        SearchListBean sortOne = new SearchListBean();
        sortOne.setName(titles[0]);
        sortOne.setCode("1");

        SearchListBean sortThree = new SearchListBean();
        sortThree.setName(titles[1]);
        sortThree.setCode("3");

        SearchListBean sortTwo = new SearchListBean();
        sortTwo.setName(titles[2]);
        sortTwo.setCode("2");

        SearchListBean sortFour = new SearchListBean();
        sortFour.setName(titles[3]);
        sortFour.setCode("4");

        sortOptions.add(sortOne);
        sortOptions.add(sortThree);
        sortOptions.add(sortTwo);
        sortOptions.add(sortFour);
    }

    private void initFooterView() {
        footerView = LayoutInflater.from(activity).inflate(R.layout.include_footer_view, null);
        footerMessage = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerLoader = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        footerContainer = (RelativeLayout) footerView.findViewById(R.id.footer_view);
    }

    private void initSearchPopup() {
        // Of the listener's callbacks, only onItemSelected acts; binding, check changes and
        // dismissal are ignored.
        filterPopup = FilterPopup.create(activity, new FilterPopup.FilterListener() {
            @Override
            public void onItemSelected(Object o, String code) {
                System.out.println("======" + o + "=========" + code);
                // Matches the "orderBy" code passed to showPopup. The selected object is cast to
                // SearchListBean and its code parsed as an int, so every code set in
                // initSortOptions must be numeric or parseInt throws.
                if (code.equals("orderBy")) {
                    studyState = Integer.parseInt(((SearchListBean) o).code);
                    // Restarts from page 1, so the list for the newly chosen state replaces the
                    // old rows instead of being appended to them.
                    reloadFirstPage();
                }
            }

            @Override
            public void onItemBind(FilterItemHolder holder, View view) {

            }

            @Override
            public void onCheckedChanged(String code, boolean isClear) {

            }

            @Override
            public void onDismiss() {

            }
        });

        filterPopup.setBackgroundColor(R.color.white);
        // Allows one selection at a time, matching the single studyState value; the name and code
        // field settings point the popup at the fields filled in initSortOptions.
        filterPopup.setSingleChoice(Boolean.TRUE);
        filterPopup.setNameField("name");
        filterPopup.setCodeField("code");
        filterPopup.setTextColor(R.color.gray_353535);
        filterPopup.setSelectedTextColor(R.color.blue_4D83EF);
        filterPopup.setItemBackgroundColor(R.color.white);
    }

    /**
     * Shows the loading view, fetches the course detail with the user token, and opens the media
     * player only when the course state is not 1. On failure it shows the server's message if the
     * body parses.
     */
    private void openMediaPlayer(final MyOpenLessonListBean.DataBean dataBean) {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("courseId", dataBean.getCourseId());
        // The header is added to the shared httpClient; every request path in this class sets it
        // again before sending.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
        String url = ApiUrls.getInstance().getOpenCourseDetailUrl(activity, dataBean.getCourseId());
        httpClient.get(url, new ResponseHandler() {

            @Override
            public void onRequestFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
                // Responses can arrive after the fragment is detached; without this guard,
                // getString and the view calls would fail.
                if (!isAdded()) {
                    return;
                }
                hideLoadingDelayed();
                // A body that is missing or not valid JSON throws here and is swallowed, so no
                // toast appears in that case.
                try {
                    String str = new String(responseBody);
                    BaseBean baseBean = new JsonConverter().fromJson(str, BaseBean.class);
                    CommonUtils.showToast(activity, baseBean.getMessage());
                } catch (Exception e) {
                }
            }

            @Override
            public void onRequestSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
                if (!isAdded()) {
                    return;
                }
                hideLoadingDelayed();
                try {
                    String str = new String(responseBody);
                    TrainLessonDetailBean bean = new JsonConverter().fromJson(str, TrainLessonDetailBean.class);
                    //判断课程是否终止,终止后不能进入观看
                    if (bean.getData().getCourse().getState() == 1) {
                        CommonUtils.showToast(activity, getString(R.string.suspend_classes_dialog_str));
                    } else {
                        // Extras carry the course id from the tapped row, not from the fetched
                        // detail.
                        Intent intentMp = new Intent(getActivity(), OpenCourseMediaPlayerActivity.class);
                        intentMp.putExtra("openClassTag", 13);
                        intentMp.putExtra("openClassJumpTag", 29);
                        intentMp.putExtra("openClassId", dataBean.getCourseId());
                        startActivity(intentMp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs the same state, publish and audit checks as onItemClicked, but opens the study screen
     * without querying the lesson state, and for unaudited lessons passes a bean built from the
     * row to the player.
     */
    private void openLesson(MyOpenLessonListBean.DataBean dataBean) {
        if (dataBean.getState() == 0) {
            if (dataBean.getPublishState() == 1) {  //发布状态
                if (dataBean.getAuditState() == 1) {   //审核通过
                    Intent mLessonIntent = new Intent(getActivity(), OpenClassStudyActivity.class);
                    mLessonIntent.putExtra("myOpenClass", dataBean);
                    mLessonIntent.putExtra("myOpenClassTag", 4);
                    mLessonIntent.putExtra("lessonType", studyState);
                    getActivity().startActivity(mLessonIntent);
                } else {
                    Intent intent = new Intent(getActivity(), OpenCourseMediaPlayerActivity.class);
                    intent.putExtra("openClassTag", 13);
                    // Copies teachers, id, image, name, organization and student count into the
                    // bean type the player reads under the "openClass" extra.
                    OpenClassListBean.DataBean obj = new OpenClassListBean.DataBean();
                    obj.setTeachers(dataBean.getTeachers());
                    obj.setId(dataBean.getCourseId());
                    obj.setLogoPath(dataBean.getImagePath());
                    obj.setName(dataBean.getOpenCourseName());
                    obj.setOrgName(dataBean.getOrgName());
                    obj.setStudentNum(dataBean.getStudentNum());
                    intent.putExtra("openClass", obj);
                    startActivity(intent);
                }
            } else {
                if (dataBean.getPublishState() == 0) {   //未发布
                    CommonUtils.showToast(activity, getString(R.string.lesson_not_publish));
                } else {   //下架
                    CommonUtils.showToast(activity, getString(R.string.lesson_under_carriage));
                }
            }
        } else {
            CommonUtils.showToast(activity, getString(R.string.stop_study_tips));
        }
    }

    private void onItemClicked(int position) {
        // Converts the wrapper's position to a lessonList index; with one header, position 3 maps
        // to index 2.
        position = position - headerFooterAdapter.getHeaderCount();
        final MyOpenLessonListBean.DataBean dataBean = lessonList.get(position);
        // A row needs state 0, or the stop-study toast is shown. It then needs publishState 1: 0
        // gives the not-published toast and any other value the taken-down toast. auditState 1
        // leads to the lesson-state query; any other audit value goes to openMediaPlayer.
        if (dataBean.getState() == 0) {
            if (dataBean.getPublishState() == 1) {  //发布状态
                if (dataBean.getAuditState() == 1) {   //审核通过
                    showLoading();
                    httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
                    String url = ApiUrls.getInstance().getLessonStateUrl(activity, dataBean.getCourseId());
                    httpClient.get(url, new ResponseHandler() {
                        @Override
                        public void onRequestFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
                            if (!isAdded()) {
                                return;
                            }
                            // If the error body parses, its message is shown and the loading view
                            // hidden; otherwise showLoadFail replaces the list area with the retry
                            // view.
                            try {
                                String str = new String(responseBody);
                                BaseBean baseBean = new JsonConverter().fromJson(str, BaseBean.class);
                                CommonUtils.showToast(activity, baseBean.getMessage());
                                hideLoadingDelayed();
                            } catch (Exception e) {
                                showLoadFail();
                            }
                        }

                        @Override
                        public void onRequestSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
                            if (!isAdded()) {
                                return;
                            }
                            try {
                                String str = new String(responseBody);
                                // Makes the list area visible again in case an earlier
                                // showLoadFail hid it.
                                listContainer.setVisibility(View.VISIBLE);
                                LessonStateBean bean = new JsonConverter().fromJson(str, LessonStateBean.class);
                                // Uses the fresh server state rather than the cached row, so a
                                // course taken down after the list loaded (publishState 2) is
                                // blocked with a toast.
                                if (bean.getData().getCourse().getPublishState() == 2) {
                                    CommonUtils.showToast(activity, activity.getString(R.string.course_undercarriage));
                                } else {
                                    Intent mLessonIntent = new Intent(getActivity(), OpenClassStudyActivity.class);
                                    mLessonIntent.putExtra("myOpenClass", dataBean);
                                    mLessonIntent.putExtra("myOpenClassTag", 4);
                                    // Passes the freshly fetched course state along with the row
                                    // so the study screen has both.
                                    mLessonIntent.putExtra("myLessonState", bean.getData().getCourse());
                                    mLessonIntent.putExtra("lessonType", studyState);
                                    getActivity().startActivity(mLessonIntent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                CommonUtils.showToast(activity, "数据异常");
                            }
                            // Runs after both the success and parse-error outcomes, so the loading
                            // view always clears on this path.
                            hideLoadingDelayed();
                        }
                    });
                } else {
                    openMediaPlayer(dataBean);
                }
            } else {
                if (dataBean.getPublishState() == 0) {   //未发布
                    CommonUtils.showToast(activity, getString(R.string.lesson_not_publish));
                } else {   //下架
                    CommonUtils.showToast(activity, getString(R.string.lesson_under_carriage));
                }
            }
        } else {
            CommonUtils.showToast(activity, getString(R.string.stop_study_tips));
        }
    }

    /**
     * Compares the number of visible positions (last visible minus first fully visible plus one)
     * with the total positions the wrapper would have. Example: no headers, one footer, totalCount
     * 5, positions 0 to 5 all visible gives 6 equal to 6, so this returns false and the footer is
     * kept invisible because everything already fits.
     */
    private boolean isFooterNeeded() {
        return layoutManager.findLastVisibleItemPosition()
                - layoutManager.findFirstCompletelyVisibleItemPosition() + 1 != (totalCount + headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount());
    }

    /**
     * Raises pageNum before requesting; requestList captures the new value, and a parse error
     * lowers it again.
     */
    private void loadNextPage() {
        pageNum += 1;
        showLoadingFooter();
        requestList();
    }

    /**
     * Stops the swipe indicator first, then fetches page 1. lessonList is not cleared, so old rows
     * stay visible until the response replaces them, and the full loading view appears only when
     * the list is empty.
     */
    private void reloadFirstPage() {
        stopRefresh();
        pageNum = 1;
        requestList();
    }

    private void resetFilters() {
        filterCheckBox.setChecked(false);
        filterGroup.clearCheck();
    }

    private void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Hands the current list to the adapter, which is needed because page 1 replaced the
     * reference, then notifies the wrapper so the footer position updates too.
     */
    private void refreshAdapter() {
        if (lessonList != null) {
            hideEmptyContainer();
            lessonAdapter.setData(lessonList, studyState);
            headerFooterAdapter.notifyDataSetChanged();
        } else {
            showEmptyContainer();
        }
    }

    private void showNoMoreData() {
        if (footerContainer != null) {
            // Shows the footer only when the list overflows the screen; otherwise the message
            // would sit under a short list.
            if (isFooterNeeded()) {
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

    private void setNoContentText() {
        if (emptyText != null) {
            emptyText.setText(getString(R.string.no_content_new));
            // Puts the no-content image above the text, replacing any drawable left by the loading
            // or failure states.
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    /**
     * Hides the retry button and shows the container with the waiting text and spinner, clearing
     * any drawable left by the failure or empty states.
     */
    private void showLoading() {
        retryButton.setVisibility(View.GONE);
        showEmptyContainer();
        if (emptyText != null) {
            emptyText.setText(R.string.wait_for_loading);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.VISIBLE);
        }
    }

    private void showLoadingFooter() {
        if (footerContainer != null) {
            // Same visibility rule as showNoMoreData, with the loading text and the spinner shown
            // instead.
            if (isFooterNeeded()) {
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

    private void showLoadFail() {
        if (emptyText != null) {
            // Hides the whole list area and shows the retry button with the offline image; a later
            // successful parse makes the list area visible again.
            listContainer.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.load_fail);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.GONE);
        }
    }

    private void showEmptyState() {
        // Unlike showEmptyContainer, this also forces the text visible and sets the no-content
        // image.
        emptyContainer.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        setNoContentText();
        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.GONE);
        }
    }

    private void showEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.GONE);
        }
    }

    private void hideFooter() {
        // Clearing the flag here re-arms the scroll listener's next-page trigger.
        loadingMore = false;
        if (footerContainer != null) {
            footerContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void hideLoadingDelayed() {
        // Hides the loading view 300 ms later on the calling thread's looper. The empty-data
        // branch of requestList returns before calling this, so the empty state is not hidden by
        // it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Returns early when emptyText was never found, leaving the views as they are.
                if (emptyText == null) {
                    return;
                }
                hideEmptyContainer();
                if (emptyLoader != null) {
                    emptyLoader.setVisibility(View.GONE);
                }
            }
        }, 300);
    }

    private void requestList() {
        // Shows the full-screen loading view only when no rows are held; otherwise the footer or
        // the swipe indicator stands for progress.
        if (lessonList == null || lessonList.size() == 0) {
            showLoading();
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("pageNum", pageNum);
        requestParams.put("pageSize", PAGE_SIZE);
        requestParams.put("studyState", studyState);
        if (httpClient == null) {
            return;
        }
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
        // Captured so that a response for a page other than the current one is ignored. For
        // example, when page 2 is in flight and a pull-to-refresh sets pageNum back to 1, the late
        // page 2 response is dropped.
        final int requestedPage = pageNum;
        httpClient.get(ApiUrls.getInstance().getMyOpenLessonListUrl(activity), requestParams, new ResponseHandler() {
            @Override
            public void onRequestFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
                if (!isAdded()) {
                    return;
                }
                // Shows the retry view over the list area and clears loadingMore so scrolling can
                // try again.
                showEmptyContainer();
                showLoadFail();
                hideFooter();
            }

            @Override
            public void onRequestSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
                if (!isAdded()) {
                    return;
                }
                if (requestedPage != pageNum) {
                    return;
                }
                try {
                    String str = new String(responseBody);
                    // Shows the list area again in case an earlier failure hid it.
                    listContainer.setVisibility(View.VISIBLE);
                    JsonConverter parser = new JsonConverter();    //json解析器
                    listBean = parser.fromJson(str, MyOpenLessonListBean.class);        //解析列表数据
                    // totalCount arrives as a string; a non-numeric value throws into the catch
                    // below, which rolls back the page.
                    totalCount = Integer.parseInt(listBean.getPage().getTotalCount());

                    List<MyOpenLessonListBean.DataBean> data = listBean.getData();
                    // An empty page on page 1 clears the rows so those from the previous filter
                    // disappear. On later pages the held rows are kept. The empty state is shown
                    // in both cases.
                    if (data == null || data.size() == 0) {
                        hideFooter();
                        if (pageNum == 1) {
                            lessonList.clear();
                            lessonAdapter.setData(lessonList, studyState);
                            headerFooterAdapter.notifyDataSetChanged();
                        }
                        showEmptyState();
                        return;
                    }
                    hideFooter();

                    if (lessonList != null) {
                        // Page 1 takes the parsed list as the new reference, and later pages
                        // append to it; page 2 with 10 rows brings a 10-row list to 20.
                        if (pageNum == 1) {
                            lessonList = data;
                        } else {
                            lessonList.addAll(data);
                        }
                    }
                    refreshAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rolls back to the page that last loaded, so the next scroll asks for the
                    // same page again; page 1 is never lowered.
                    if (pageNum > 1) {
                        pageNum -= 1;
                    }
                    hideFooter();
                }
                hideLoadingDelayed();
            }
        });
    }

    /**
     * 弹出提示框
     *
     * @param activity 上下文
     * @param id       显示的文字（String.id）
     */
    public void showDialog(Activity activity, int id) {
        // Dismisses any previous dialog so only one stays open. The new one can be closed only
        // with its OK button, not by touching outside.
        if (customDialog != null) {
            customDialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.DialogBuilder(activity);
        dialogBuilder.setMessage(getResources().getString(id));
        dialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        customDialog = dialogBuilder.create(1);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
    }

    @Override
    public void onRefresh() {
        stopRefresh();
        pageNum = 1;
        requestList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        reloadFirstPage();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live;
    }
}
