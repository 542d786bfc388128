/*
 * Shows the signed-in user's open courses in a paged, pull-to-refresh list, filtered by a study
 * state that comes from a popup or from an EventBus event. onStart, the filter callback, the event
 * handler and the network-error retry all reset to page 1 and call requestLessons with type 7. A
 * pull-down uses type 8, and scrolling to the end uses type 9 through loadNextPage. requestLessons
 * fetches one page, then replaces or extends the shared lessons list and totalCount, and
 * notifyListChanged hands them to the adapter after a delay. Tapping a row checks the lesson's
 * state, publish and audit fields, and may query course detail before opening a study or
 * description screen.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import app.adapter4.SearchListAdapter;
import app.adapter4.SelectableAdapter;
import app.adapter4.ThreeLevelLinkagePopup;
import app.api.ApiResponse;
import app.callback.OnItemClickListener;
import app.callback.ResponseHandler;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.LessonStateBean;
import com.zalvodex.guorentong.myapplication.bean.MyOpenLessonListBean;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.pay.ShoppingCartActivity;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.CartAddCommodityViewModel;
import com.zalvodex.guorentong.myapplication.openLesson.adapter.OpenClassMyCourseIntermediary;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的公开课列表页
 */
@BindEventBus
public class MyOpenLessonFragment extends BaseLoadingFragment implements View.OnClickListener, RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout recycleViewLayout;
    private LinearLayoutManager layoutManager;
    // 课程列表数据
    private List<MyOpenLessonListBean.DataBean> lessons = new ArrayList<>();
    /**
     * Wrapped by headerFooterAdapter, so positions reported by the RecyclerView include the header
     * count and must be shifted before indexing lessons.
     */
    private OpenClassMyCourseIntermediary courseAdapter;
    private RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    private View footerView;
    private TextView footerMessage;
    private ProgressBar footerProgress;
    private RelativeLayout footerLayout;
    /**
     * Sent as pageSize on every list request.
     */
    public static final int PAGE_SIZE = 10;
    // 当前请求的页号
    private int pageNum = 1;
    /**
     * Parsed from page.totalCount on each successful response; load-more is only started while it
     * is larger than lessons.size().
     */
    int totalCount; // 总数据条数
    /**
     * Set before a load-more request and cleared by hideFooterLayout or when a stale page is
     * dropped, so scrolling cannot start a second load-more while one is pending.
     */
    private boolean isLoadingMore;
    private RelativeLayout emptyLayout;
    /**
     * Titles from R.array.open_class_title; indexes 0 to 3 pair with the codes 1, 3, 2 and 4, and
     * the same pairing is used wherever the title is set.
     */
    private String[] categoryTitles;
    /**
     * Filter code sent as studyState; starts at 1, so the first title is shown initially. The
     * values 2 and 4 also change how row and enroll clicks behave.
     */
    private int studyState = 1;
    private TextView categoryView;
    private RadioGroup radioGroup;
    private CheckBox checkBox;
    private RadioButton radioButtonFirst;
    private RadioButton radioButtonSecond;
    private RadioButton radioButtonThird;
    /**
     * Cleared in onDestroyView, which is why onVisibilityChanged checks it for null.
     */
    private ThreeLevelLinkagePopup filterPopup;
    private ArrayList<SearchListBean> searchResults;
    private ViewGroup containerGroup;
    private RelativeLayout filterLayout;
    /**
     * The four filter choices built in initViewModel and handed to the popup's list adapter each
     * time it opens.
     */
    private ArrayList<SearchListBean> filterItems;
    /**
     * Last parsed list response, overwritten on every successful request.
     */
    private MyOpenLessonListBean lessonListBean;
    private FrameLayout listContainer;
    private TextView titleView2;
    private View placeholderView;
    private LinearLayout contentLayout;
    /**
     * Scoped to this fragment; any result it posts opens the shopping cart.
     */
    private CartAddCommodityViewModel cartViewModel;

    private CustomBVideoDialog.Builder dialogBuilder;
    /**
     * Only one tip dialog is kept; showTipDialog dismisses the previous one before building
     * another.
     */
    private CustomBVideoDialog dialog;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_project_list;
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.fragment_project_list_header;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setSkipStatusBarPadding(true);
        setSkipLoadingViews(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        settingTopLayout.setVisibility(View.GONE);
        // Order matters: initViews fills listContainer and categoryTitles before addLoadingViewsTo
        // and initViewModel use them. initFooterView must precede initRecyclerView, which adds the
        // footer. setupListeners runs last because it reads layoutManager and headerFooterAdapter.
        initViews();
        addLoadingViewsTo(listContainer);
        initViewModel();
        initFilterDialog();
        initFooterView();
        initRecyclerView();
        setupListeners();
    }

    /**
     * 刷新课程记录列表
     *
     * @param requestType 请求类型：7 前台刷新，8 下拉刷新，9 加载更多
     */
    private void refreshLessons(int requestType) {
        // Resetting the page also makes any pending load-more response stale. For example, a page
        // 2 request answered after this has requestPage 2 against pageNum 1, so it is dropped.
        pageNum = 1;
        requestLessons(requestType);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment starts, so the list is reloaded from page 1 with the loading
        // view on every return.
        refreshLessons(7);
    }

    private void initViewModel() {
        filterItems = new ArrayList<>();

        // Codes are deliberately out of title order: title 0 has code 1, title 1 has code 3, title
        // 2 has code 2 and title 3 has code 4. This matches the switch in initViews and onEvent.
        SearchListBean searchMultiBean1 = new SearchListBean();
        searchMultiBean1.setName(categoryTitles[0]);
        searchMultiBean1.setCode("" + 1);

        SearchListBean searchMultiBean2 = new SearchListBean();
        searchMultiBean2.setName(categoryTitles[1]);
        searchMultiBean2.setCode("" + 3);

        SearchListBean searchMultiBean3 = new SearchListBean();
        searchMultiBean3.setName(categoryTitles[2]);
        searchMultiBean3.setCode("" + 2);

        SearchListBean searchMultiBean4 = new SearchListBean();
        searchMultiBean4.setName(categoryTitles[3]);
        searchMultiBean4.setCode("" + 4);

        filterItems.add(searchMultiBean1);
        filterItems.add(searchMultiBean2);
        filterItems.add(searchMultiBean3);
        filterItems.add(searchMultiBean4);

        // NewInstanceFactory creates the view model with its no-argument constructor. Binding its
        // common state and observing with the view lifecycle owner ties both observers to the
        // current view.
        ViewModelStoreOwner owner = this;
        ViewModelProvider.NewInstanceFactory factory = new ViewModelProvider.NewInstanceFactory();
        cartViewModel = new ViewModelProvider(owner, factory).get(CartAddCommodityViewModel.class);
        cartViewModel.getCommonState().bind(this, this);
        LiveData<ApiResponse> resultLiveData = cartViewModel.getResultLiveData();
        LifecycleOwner owner1 = getViewLifecycleOwner();
        Observer<ApiResponse> observer = new Observer<ApiResponse>() {
            @Override
            public void onChanged(@Nullable ApiResponse response) {
                // Fires for any posted value, null included, and always navigates to the cart.
                ShoppingCartActivity.Companion.start(getActivity());
            }
        };
        resultLiveData.observe(owner1, observer);
        // Messages from the view model are observed but deliberately ignored.
        Observer<String> errorObserver = new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
            }
        };
        cartViewModel.getMessageLiveData().observe(getViewLifecycleOwner(), errorObserver);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // When hidden, the popup is asked to confirm its current selection and the loading dialog
        // is dismissed.
        if (!visible) {
            if (filterPopup != null) {
                filterPopup.confirmSelection();
            }
            dismissLoading();
        }
        if (visible) {
            // The cast requires the parent fragment to be a StudyFragment or null, otherwise it
            // throws ClassCastException.
            StudyFragment parent = (StudyFragment) getParentFragment();
            StudyFragment.studyType = 59;
            EventBusUtils.postEvent(new EventMessage<>(43));
        }
    }

    private void initViews() {
        listContainer = (FrameLayout) rootView.findViewById(R.id.fl_list);
        categoryTitles = getResources().getStringArray(R.array.open_class_title);
        categoryView = (TextView) rootView.findViewById(R.id.tv_live_category);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_lesson);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_lesson);
        recycleViewLayout = (RelativeLayout) rootView.findViewById(R.id.recycle_view_layoutid);
        filterLayout = (RelativeLayout) rootView.findViewById(R.id.rl_filter);
        titleView2 = (TextView) rootView.findViewById(cn.jzvd.R.id.tv_title);
        titleView2.setText(R.string.join_in_course);
        titleView2.setText("我的课程");
        titleView2.setCompoundDrawables(null, null, null, null);

        categoryView.setOnClickListener(this);
        // Maps the initial studyState code to its title index (code 3 shows title 1). Codes
        // outside 1 to 4 leave the text unchanged.
        switch (studyState) {
            case 1:
                categoryView.setText(categoryTitles[0]);
                break;
            case 2:
                categoryView.setText(categoryTitles[2]);
                break;
            case 3:
                categoryView.setText(categoryTitles[1]);
                break;
            case 4:
                categoryView.setText(categoryTitles[3]);
                break;
        }

    }

    private void clearFilterChecks() {
        checkBox.setChecked(false);
        radioGroup.clearCheck();
    }

    private void initFilterDialog() {

        // Only selections tagged "orderBy" are acted on; the item is a SearchListBean whose code
        // becomes the new studyState. For example, picking title 1 gives code "3", so studyState
        // becomes 3 and page 1 reloads. A null tag would throw here.
        filterPopup = ThreeLevelLinkagePopup.create(getActivity(), new ThreeLevelLinkagePopup.SelectionCallback() {
            @Override
            public void onValueSelected(Object item, String tag) {
                System.out.println("======" + item + "=========" + tag);
                if (tag.equals("orderBy")) {
                    studyState = Integer.parseInt(((SearchListBean) item).code);
                    refreshLessons(7);
                }

            }

            @Override
            public void onAdapterSelected(SelectableAdapter adapter, View animator) {

            }

            @Override
            public void onDismissed(String tag, boolean selected) {

            }

            @Override
            public void onCleared() {

            }
        });
        filterPopup.setHighlightColorRes(R.color.white);
        filterPopup.setDismissEnabled(true);
        // The level keys "name" and "code" match the SearchListBean fields filled in
        // initViewModel.
        filterPopup.setLevel1Key("name");
        filterPopup.setLevel2Key("code");
        filterPopup.setNormalTextColorRes(R.color.gray_353535);
        filterPopup.setSelectedTextColorRes(R.color.blue_4D83EF);
        filterPopup.setNormalColorRes(R.color.white);

    }

    private void initFooterView() {
        // Inflated without a parent. The single footer view is added once to the wrapper adapter,
        // and the footer methods later toggle footerLayout's visibility.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        footerMessage = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.footer_view);
    }


    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        // The adapter starts with the same lessons list object and the current studyState; later
        // changes reach it only through updateData in notifyListChanged.
        courseAdapter = new OpenClassMyCourseIntermediary(getActivity(), lessons, studyState);
        courseAdapter.setItemClickListener(this);
        courseAdapter.setEnrollListener(new OpenClassMyCourseIntermediary.EnrollClickListener() {
            @Override
            public void onEnrollClick(View view, MyOpenLessonListBean.DataBean lesson) {
                // Only the enroll view reacts. In state 2 every lesson goes to enrollCourse; in
                // state 4 only lessons with audit state 1 or 2 do. In other states the click is
                // ignored.
                if (view.getId() == R.id.tv_enroll) {
                    if (studyState == 2) {
                        enrollCourse(lesson);
                    } else if (studyState == 4) {
                        int type = lesson.getAuditState();
                        if (type == 1) {
                            enrollCourse(lesson);
                        } else if (type == 2) {
                            enrollCourse(lesson);
                        }
                    }
                }
            }
        });

        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        // The wrapper places the footer after the course rows, so its position is contentCount
        // plus headerCount.
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, courseAdapter);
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

    private void setupListeners() {
        recyclerView.setRecyclerListener(this);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                // A load-more starts when scrolling settles with the last visible position at or
                // past the last course row, no load-more pending, more items on the server and a
                // non-empty list. Example: no header, 10 lessons, totalCount 25, last visible 9: 9
                // >= 9, so page 2 is requested.
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                int headCount = headerFooterAdapter.getContentItemCount() + headerFooterAdapter.getHeaderCount();
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE && lastItemPosition >= headCount - 1
                        && !isLoadingMore
                        && totalCount > lessons.size() && lessons.size() > 0) {
                    isLoadingMore = true;
                    loadNextPage(9);
                } else if (totalCount == lessons.size()) {
                    showNoMoreData();
                }
            }
        });
    }

    /**
     * Compares the number of visible rows (last visible minus first completely visible, plus one)
     * with totalCount plus header and footer. Example: 3 rows visible, totalCount 2, no header,
     * one footer gives 3 == 3, so it returns false and the footer stays invisible.
     */
    private boolean isListNotFull() {
        return layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1 != totalCount + headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount();
    }

    /**
     * 查询课程状态，未停课时进入课程详情
     *
     * @param lesson 课程
     */
    private void enrollCourse(final MyOpenLessonListBean.DataBean lesson) {
        // The loading view stays up until either callback hides it. The user token is added as a
        // header on the shared client before the detail request.
        showLoadingView();
        RequestParams params = new RequestParams();
        params.put("courseId", lesson.getCourseId());
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        String url = ApiUrls.getInstance().trainLessonDetailUrl(getActivity(), lesson.getCourseId());
        httpClient.get(url, new ResponseHandler() {
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A response arriving after the fragment is detached returns before touching views
                // or getActivity.
                if (!isAdded()) {
                    return;
                }
                hideLoadingView();
                // A null or non-JSON body throws here and the network error page is shown
                // instead of a toast.
                try {
                    String res = new String(responseBody);
                    Gson gson = new Gson();
                    BaseBean bean = gson.fromJson(res, BaseBean.class);
                    CommonUtils.showToast(getActivity(), bean.getMessage());
                } catch (Exception e) {
                    showNetworkError();
                }
            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isAdded()) {
                    return;
                }
                hideLoadingView();
                try {
                    String res = new String(responseBody);
                    Gson gson = new Gson();
                    TrainLessonDetailBean trainLessonDetailBean = gson.fromJson(res, TrainLessonDetailBean.class);
                    // Any other course state opens the description screen. A response that fails
                    // to parse is only logged, and no screen opens.
                    if (trainLessonDetailBean.getData().getCourse().getState() == 1) { //课程停课中
                        CommonUtils.showToast(getActivity(), getString(R.string.suspend_classes_dialog_str));
                        return;
                    }
                    OpenCourseDescActivity.Companion.start(getActivity(), lesson.getCourseId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void onLessonClicked(int position) {
        // Converts the wrapper position to a lessons index. For example, with one header, position
        // 3 is lessons.get(2).
        int realPosition = position - headerFooterAdapter.getHeaderCount();
        final MyOpenLessonListBean.DataBean lesson = lessons.get(realPosition);
        // In state 4 the description screen opens directly, without any state checks.
        if (studyState == 4) {
            OpenCourseDescActivity.Companion.start(getActivity(), lesson.getCourseId());
        } else {
            if (lesson.getState() == 0) {//课程状态 0 正常，否则停课
                if (lesson.getPublishState() == 1) {//发布状态 0 未发布 1 已发布 2 下架
                    // Audit state 1 first asks the server for the current publish state. Any other
                    // audit state goes through enrollCourse, which checks for suspension instead.
                    if (lesson.getAuditState() == 1) {
                        showLoadingView();
                        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
                        String url = ApiUrls.getInstance().lessonDetailStateUrl(getActivity(), lesson.getCourseId());
                        httpClient.get(url, new ResponseHandler() {
                            @Override
                            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                if (!isAdded()) {
                                    return;
                                }
                                hideLoadingView();
                                try {
                                    String res = new String(responseBody);
                                    Gson gson = new Gson();
                                    BaseBean bean = gson.fromJson(res, BaseBean.class);
                                    CommonUtils.showToast(getActivity(), bean.getMessage());
                                } catch (Exception e) {
                                    showNetworkError();
                                }
                            }

                            @Override
                            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                if (!isAdded()) {
                                    return;
                                }
                                try {
                                    String res = new String(responseBody);
                                    Gson gson = new Gson();
                                    recycleViewLayout.setVisibility(View.VISIBLE);
                                    LessonStateBean lessonStateBean = gson.fromJson(res, LessonStateBean.class);
                                    // The server's publish state wins over the listed one: 2 shows
                                    // the removed-from-shelf toast, and any other value opens the
                                    // study screen.
                                    if (lessonStateBean.getData().getCourse().getPublishState() == 2) {//发布状态 0 未发布 1 已发布 2 下架
                                        CommonUtils.showToast(getActivity(), getActivity().getString(R.string.course_undercarriage));
                                    } else {
                                        OpenCourseStudyActivity.startActivity(getActivity(), lesson.getCourseId());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CommonUtils.showToast(getActivity(), "数据异常");
                                }
                                // Runs after both the success and the parse-failure branches, so
                                // the loading view is always hidden here.
                                hideLoadingView();
                            }
                        });
                    } else {
                        enrollCourse(lesson);
                    }
                } else if (lesson.getPublishState() == 0) {
                    CommonUtils.showToast(getActivity(), getString(R.string.lesson_not_publish));
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.lesson_under_carriage));
                }
            } else {
                CommonUtils.showToast(getActivity(), getString(R.string.stop_study_tips));
            }

        }
    }

    /**
     * Same checks as onLessonClicked but without a network call: audit state 1 opens study, any
     * other audit state opens the description, and unpublished, removed or suspended lessons only
     * show a toast.
     */
    private void openLesson(MyOpenLessonListBean.DataBean lesson) {
        if (lesson.getState() == 0) {//课程状态 0 正常，否则停课
            if (lesson.getPublishState() == 1) {//发布状态 0 未发布 1 已发布 2 下架
                if (lesson.getAuditState() == 1) {
                    OpenCourseStudyActivity.startActivity(getActivity(), lesson.getCourseId());
                } else {
                    OpenCourseDescActivity.Companion.start(getActivity(), lesson.getCourseId());
                }
            } else if (lesson.getPublishState() == 0) {
                CommonUtils.showToast(getActivity(), getString(R.string.lesson_not_publish));
            } else {
                CommonUtils.showToast(getActivity(), getString(R.string.lesson_under_carriage));
            }
        } else {
            CommonUtils.showToast(getActivity(), getString(R.string.stop_study_tips));
        }

    }

    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void showLoadingFooter() {
        if (footerLayout != null) {
            // The footer is only made visible when the list does not exactly fit the screen (see
            // isListNotFull).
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

    private void showNoMoreData() {
        if (footerLayout != null) {
            // Uses the same fit test as showLoadingFooter, but hides the progress bar and shows
            // the no-more-data text.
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

    private void hideFooterLayout() {
        // Clearing isLoadingMore here re-arms the scroll trigger; every success path that keeps
        // the request, and every failure path, runs this.
        isLoadingMore = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void notifyListChanged() {
        if (lessons != null) {
            // 延迟刷新列表
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoadingView();
                    courseAdapter.updateData(lessons, studyState);
                    headerFooterAdapter.notifyDataSetChanged();
                }
            }, 500);

        } else {
            showEmpty();
        }
    }

    /**
     * 加载下一页
     *
     * @param requestType 请求类型：7 前台刷新，8 下拉刷新，9 加载更多
     */
    private void loadNextPage(int requestType) {
        // The page is advanced before the request so it is sent with the next page number; the
        // failure callback steps it back.
        pageNum++;
        showLoadingFooter();
        requestLessons(requestType);
    }

    private void requestLessons(final int requestType) {
        if (requestType == 8) {
            // Only pull-down refreshes post event 43.
            EventBusUtils.postEvent(new EventMessage<>(43));
        }
        if (requestType == 7) {
            showLoadingView();
        }

        dismissLoading();
        refreshLayout.setEnabled(true);
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        // The page and filter at send time are captured so the callbacks can tell whether this
        // response still matches the current pageNum and studyState.
        final int requestPage = pageNum;
        final int requestState = studyState;
        params.put("pageSize", PAGE_SIZE);
        params.put("studyState", studyState);
        // Without a client no request is sent, and the loading state set above is left as it is.
        if (null == httpClient) {
            return;
        }
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        String url = ApiUrls.getInstance().openCourseMyLessonMenuUrl(getActivity());
        httpClient.get(url, params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    if (!isAdded()) {
                        return;
                    }
                    stopRefreshing();
                    // Load-more failures keep the current list, hide the footer and step the page
                    // number back so the page is asked for again.
                    // Foreground and pull-down failures show the network error page and disable
                    // pull-to-refresh until requestLessons runs again.
                    if (requestType != 9) {
                        showNetworkError();
                        refreshLayout.setEnabled(false);
                    } else if (requestPage == pageNum) {
                        pageNum--;
                    }
                    hideFooterLayout();
                } catch (Exception e) {

                }

            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (!isAdded()) {
                        return;
                    }
                    // A load-more page requested before a refresh or filter change is dropped.
                    if (requestType == 9 && (requestPage != pageNum || requestState != studyState)) {
                        isLoadingMore = false;
                        return;
                    }
                    hideLoadingView();
                    String res = new String(responseBody);
                    recycleViewLayout.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    lessonListBean = gson.fromJson(res, MyOpenLessonListBean.class);
                    // Parsed from a string; a non-numeric value throws, the catch below only logs
                    // it, and the list stays unchanged.
                    totalCount = Integer.parseInt(lessonListBean.getPage().getTotalCount());
                    List<MyOpenLessonListBean.DataBean> serverLessons = lessonListBean.getData();
                    stopRefreshing();
                    // An empty refresh page shows the empty state; an empty load-more page keeps
                    // the list and only ends the load-more. Both return before the list is touched.
                    if (serverLessons == null || serverLessons.size() == 0) {
                        if (requestType == 9) {
                            hideFooterLayout();
                        } else {
                            showEmpty();
                        }
                        return;
                    }
                    hideFooterLayout();
                    if (lessons != null) {

                        // Refresh types replace the list with the server page, while load-more
                        // appends. Example: 10 items, page 2 returns 10 more, giving 20; with
                        // totalCount 25 another load-more is still allowed.
                        if (requestType == 8 || requestType == 7) {
                            lessons = serverLessons;
                        } else {
                            lessons.addAll(serverLessons);
                        }
                    }

                    // The delayed update runs even when the list was replaced, so the adapter
                    // always receives the current list object.
                    notifyListChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    public void showTipDialog(Activity context, int tips) {
        // Only one tip dialog is open at a time.
        if (dialog != null) {
            dialog.dismiss();
        }
        // The title comes from the tips string resource. The positive button dismisses the dialog
        // and records the click for analytics, and touches outside do not cancel it.
        dialogBuilder = new CustomBVideoDialog.Builder(context);
        dialogBuilder.setTitle(getResources().getString(tips));
        dialogBuilder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });

        dialog = dialogBuilder.create(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onNetRefreshClick(View v) {
        super.onNetRefreshClick(v);
        // Retrying after a network error reloads page 1 as a foreground refresh, which also
        // re-enables pull-to-refresh.
        pageNum = 1;
        requestLessons(7);
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only the category title opens the popup, sized to the full screen. The "orderBy" tag
        // passed here is the one the selection callback acts on.
        if (v.getId() == R.id.tv_live_category) {
            View selectListView = LayoutInflater.from(getActivity()).inflate(R.layout.pup_selectlist, null);
            View searchParamView = LayoutInflater.from(getActivity()).inflate(R.layout.search_param_item, null);
            filterPopup.showWithAdapter(
                    CommonUtils.getScreenWidth(getActivity())
                    , CommonUtils.getScreenHeight(getActivity())
                    , new SearchListAdapter(getActivity(), filterItems)
                    , selectListView, searchParamView
                    , filterLayout, categoryView, "orderBy", true);

        }
        // Every click is reported to the analytics helper, whichever view was clicked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    public void onItemClick(View v, int position) {
        // Repeated taps within the guard's window are ignored, so only one detail request or
        // screen launch happens.
        if (DoubleClickGuard.isDoubleClick()) {
            return;
        }
        onLessonClicked(position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        // A pull-down restarts at page 1 with type 8, which replaces the list and posts event 43.
        requestLessons(8);
    }

    @Override
    public void onLazyInit() {
        super.onLazyInit();

    }

    @Override
    public void onDestroyView() {
        // The popup reference is dropped together with the view. onVisibilityChanged checks for
        // null, because it can run after this.
        filterPopup = null;
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<Integer> message) {
        // Event 19 carries a new studyState code. Its data is unboxed, so a null payload would
        // throw. The title uses the same code-to-index mapping as initViews, and the list reloads
        // from page 1.
        if (message.getEventType() == 19) {
            int id = (int) message.getData();
            studyState = id;
            switch (studyState) {
                case 1:
                    categoryView.setText(categoryTitles[0]);
                    break;
                case 2:
                    categoryView.setText(categoryTitles[2]);
                    break;
                case 3:
                    categoryView.setText(categoryTitles[1]);
                    break;
                case 4:
                    categoryView.setText(categoryTitles[3]);
                    break;
            }
            refreshLessons(7);
        }
    }

}
