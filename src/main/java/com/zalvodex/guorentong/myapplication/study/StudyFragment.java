/*
 * Runs the study screen: a ViewPager of list pages under a sliding tab strip, a floating entry
 * that opens a questionnaire web page, and a to-do popup. On activity creation it wires LiveData
 * observers on five view models, sends the information, to-do and eligibility requests, then
 * builds the three fixed pages. The eligibility result sets whether the studio page appears and
 * then starts a questionnaire check, which sets whether the questionnaire page appears. Only after
 * that second reply, success or error, is the pager adapter installed. Showing the fragment again
 * refetches all three requests and reselects the tab given by studyType.
 */
package com.zalvodex.guorentong.myapplication.study;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.zalvodex.guorentong.myapplication.BaseLoadingFragment;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.CheckQuestionnaireBean;
import com.zalvodex.guorentong.myapplication.bean.CheckWhetherJoinBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.InformationItemData;
import com.zalvodex.guorentong.myapplication.bean.InformationListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.live.LiveListFragment;
import com.zalvodex.guorentong.myapplication.openLesson.MyOpenLessonFragment;
import com.zalvodex.guorentong.myapplication.project.ProjectListFragment;
import com.zalvodex.guorentong.myapplication.questionnaire.QuestionnaireListFragment;
import com.zalvodex.guorentong.myapplication.studio.MyStudioListFragment;
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserverAdapter;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.LogUtils2;

import app.api.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.notice.TodoNoticePopup;

/**
 * 学习
 */
@BindEventBus
public class StudyFragment extends BaseLoadingFragment {
    public static final String TAG8 = "StudyFragment";
    @BindView(R.id.vp_study)
    public ViewPager vpStudy;
    @BindView(R.id.sl_tab)
    public SlidingTabLayout slTab;
    @BindView(R.id.clFloat)
    public ConstraintLayout clFloat;
    @BindView(R.id.ivClose)
    public ImageView ivClose;
    public FragmentActivity activity;
    public Bundle arguments;
    /**
     * Static, so one value is shared by every instance and outlives this fragment; 58 selects the
     * first tab, 59 the second, and any other value the third.
     */
    public static int studyType = 58;
    /**
     * Replaced by the app_name resource in onActivityCreated, then sent as the tail of the dept
     * parameter in the questionnaire URL.
     */
    public String title = "晨星教育云";

    // 定义观察者
    public FullLifecycleObserverAdapter lifecycleObserver;
    public QuestionnaireUtils questionnaireUtils;
    /**
     * Page order is project, lesson and live, then questionnaire and studio when their checks
     * allow; the adapter is given this same list, not a copy.
     */
    public List<Fragment> fragments;
    public StudyVpAdapter vpAdapter;

    /**
     * All five pages are created once in initFragments, so the later add and remove calls work on
     * these same instances.
     */
    public Fragment projectListFragment;
    public Fragment myOpenLessonFragment;
    public Fragment liveListFragment;
    public Fragment questionnaireListFragment;
    public Fragment myStudioListFragment;
    public TodoThingViewModel todoThingViewModel;
    public TodoNoticePopup popupWindow;
    public AnswerQuestionnaireStateViewModel answerQuestionnaireStateViewModel;
    public InformationListViewModel informationListViewModel;
    /**
     * Taken from the first information item; the questionnaire URL is built on it.
     */
    public String titleUrl;
    /**
     * Sent with the answer-state request when the float is tapped.
     */
    public String smallText = "";
    /**
     * Both flags start true and are overwritten only by a successful check reply; an error reply
     * leaves the previous value in place.
     */
    public Boolean showStudio = true;
    public Boolean showQuestionnaire = true;
    public CheckWhetherJoinModel checkWhetherJoinModel;
    public CheckQuestionnaireModel checkQuestionnaireModel;

    public StudyFragment() {
        LogUtils2.log(TAG8, "QuestionnaireUtils:onCreate");
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_study;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // The resources are read here because they need an attached context, which the field
        // initializer above does not have.
        title = getResources().getString(R.string.app_name);

        arguments = getArguments();
        if (arguments != null) {
            // Defaults to 58 when the key is absent; with no arguments at all, the static keeps
            // whatever an earlier instance left.
            studyType = arguments.getInt("studyType", 58);
        }
        ((MainActivity) getActivity()).setShowProjectDescFlag(false);

        // initObservers sends the requests before initFragments builds the list, so
        // updateTabFragments needs fragments to be non-null by the time the check replies arrive.
        initObservers();
        initFragments();
    }

    private void initViewModels() {
        // 只有当 questionnaireUtils 或 lifecycleObserver 未初始化时才进行初始化
        if (questionnaireUtils == null || lifecycleObserver == null) {
            questionnaireUtils = QuestionnaireUtils.Companion.getInstance8();
            lifecycleObserver = new FullLifecycleObserverAdapter(this, questionnaireUtils);
            getLifecycle().addObserver(lifecycleObserver); // 将观察者添加到生命周期
        }
    }

    /**
     * <p>description： 初始化观察者
     */
    private void initObservers() {
        // settingTopLayout belongs to the base fragment; the study screen has no use for that top
        // bar.
        settingTopLayout.setVisibility(View.GONE);
        clFloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores rapid repeat taps so only one answer-state request goes out.
                if (DoubleClickGuard.isDoubleClick()) return;
                String urlJustIsAnswer = ApiUrls.getInstance().justPaperIsAnswerUrl(activity);
                String userId = User.getInstance().getId(activity);
                // The reply is handled by the answer-result observer, which opens the web page.
                answerQuestionnaireStateViewModel.requestAnswerQuestionnaire(urlJustIsAnswer, smallText, userId);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyApplication) activity.getApplication()).flagF = false;
                // Clearing flagF on the application object keeps the float hidden for later
                // information replies until requestInformation detects a different user.
                clFloat.setVisibility(View.GONE);
            }
        });

        // Passing this fragment as owner scopes each view model to the fragment, so it survives
        // view recreation.
        todoThingViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(TodoThingViewModel.class);
        todoThingViewModel.getResponse().observe(getViewLifecycleOwner(), todoThingResponseBean -> {
            LogUtils2.log(TAG8, "mTodoThingViewModel:");
            if (todoThingResponseBean == null) {
                return;
            }
            if (todoThingResponseBean.getData() == null) {
                return;
            }
            // The popup is shown only while MainActivity is on its study tab (currentTab 1);
            // replies arriving on other tabs are dropped.
            if (!(activity instanceof MainActivity) || MainActivity.currentTab != 1) {
                return;
            }
            int[] location = new int[2];
            ((MainActivity) activity).ivStudy.getLocationInWindow(location);
            popupWindow = TodoNoticePopup.companion.obtain(activity);
            popupWindow.bind(todoThingResponseBean.getData());
            // The y offset is measured up from the bottom edge: with a 2000 px screen and the
            // study icon's top at 1850, the offset is 2000 - 1850 + 50 = 200, so the popup sits 50
            // px above the icon.
            popupWindow.showAtLocation(vpStudy, Gravity.BOTTOM, 0, CommonUtils.getScreenHeight(activity) - location[1] + 50);
        });
        // To-do errors are observed but not shown.
        todoThingViewModel.getMessage12().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
            }
        });
        informationListViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(InformationListViewModel.class);
        answerQuestionnaireStateViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AnswerQuestionnaireStateViewModel.class);

        informationListViewModel.getInformationList().observe(getViewLifecycleOwner(), new Observer<InformationListResponseBean>() {
            @Override
            public void onChanged(@Nullable InformationListResponseBean informationListResponseBean) {
                if (informationListResponseBean == null) {
                    return;
                }
                if (informationListResponseBean.getData() == null) {
                    return;
                }
                informationListResponseBean.getData();
                List<InformationItemData> list = informationListResponseBean.getData().getList();
                // With no items there is nothing to open, so the float is hidden.
                if (list == null || list.size() == 0) {
                    clFloat.setVisibility(View.GONE);
                    return;
                } else {
                    // Only the first item is used; later items are ignored.
                    titleUrl = list.get(0).getTitleurl();
                    smallText = list.get(0).getSmalltext();
                    if (CommonUtils.isEmpty(titleUrl)) {
                        clFloat.setVisibility(View.GONE);
                    } else {
                        // flagF decides visibility even when a URL is present, so closing the
                        // float survives later refreshes.
                        if (((MyApplication) (activity.getApplication())).flagF) {
                            clFloat.setVisibility(View.VISIBLE);
                        } else {
                            clFloat.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        informationListViewModel.getErrorMessage().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
            }
        });
        // The reply content is not inspected; any delivered result opens the questionnaire page.
        answerQuestionnaireStateViewModel.getAnswerResult().observeEvent(this, new Observer<ApiResponse>() {
            @Override
            public void onChanged(@Nullable ApiResponse apiResponse) {
                // Name and title are URI-encoded because they can contain spaces or non-ASCII
                // characters; the user id is appended as it stands.
                String params = "userId=" + User.getInstance().getId(activity) + "&realName=" + Uri.encode(User.getInstance().getRealName(activity)) + "&dept=晨星教育_App_Android_" + Uri.encode(title);
                LogUtils2.log(TAG8, "params:" + params);
                String url = titleUrl;
                // A titleUrl that already has a query gets the parameters after '&'; one without
                // gets them after '?', so the query stays well formed.
                if (titleUrl.contains("?")) {
                    url = url + "&" + params;
                } else {
                    url = url + "?" + params;
                }
                Html5CurrencyActivity.launchWithUrl(activity, R.string.questionnaire, url);
            }
        });
        answerQuestionnaireStateViewModel.getErrorMessage().observeEvent(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // Answer-state errors are shown as a toast, and no page is opened.
                CommonUtils.showToast(activity, s);
            }
        });

        // 检查是否有资格参加学习活动
        checkWhetherJoinModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CheckWhetherJoinModel.class);
        checkWhetherJoinModel.getJoinCheckResult().observe(getViewLifecycleOwner(), new Observer<CheckWhetherJoinBean>() {
            @Override
            public void onChanged(@Nullable CheckWhetherJoinBean bean) {
                // The join answer sets showStudio, then the questionnaire check is chained, so
                // tabs are rebuilt only after both answers.
                showStudio = bean.getData().getData();
                String urlCheckQuestionnaire = ApiUrls.getInstance().checkQuestionnaireUrl(activity);
                checkQuestionnaireModel.requestCheckQuestionnaire(urlCheckQuestionnaire);
            }
        });
        checkWhetherJoinModel.getErrorMessage().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // A failed join check still runs the questionnaire check, leaving showStudio at
                // its previous value.
                String urlCheckQuestionnaire = ApiUrls.getInstance().checkQuestionnaireUrl(activity);
                checkQuestionnaireModel.requestCheckQuestionnaire(urlCheckQuestionnaire);
            }
        });
        checkQuestionnaireModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CheckQuestionnaireModel.class);
        checkQuestionnaireModel.getCheckResult().observe(getViewLifecycleOwner(), new Observer<CheckQuestionnaireBean>() {
            @Override
            public void onChanged(@Nullable CheckQuestionnaireBean bean) {
                // A display value of 0 hides the questionnaire page; any other value shows it.
                if (bean.getData().getDisplay() == 0)
                    showQuestionnaire = false;
                else
                    showQuestionnaire = true;
                updateTabFragments();
            }
        });
        checkQuestionnaireModel.getErrorMessage().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // A failed questionnaire check still rebuilds the tabs, using the previous
                // showQuestionnaire.
                updateTabFragments();
            }
        });
        //请求初始数据
        requestInformation();
        requestTodoThings();
        requestCheckJoin();
    }

    @SuppressLint("SuspiciousIndentation")
    private void initFragments() {
        fragments = new ArrayList();
        projectListFragment = new ProjectListFragment();
        myOpenLessonFragment = new MyOpenLessonFragment();
        liveListFragment = new LiveListFragment();
        questionnaireListFragment = new QuestionnaireListFragment();
        myStudioListFragment = new MyStudioListFragment();
        fragments.add(projectListFragment);
        fragments.add(myOpenLessonFragment);
        // Questionnaire and studio pages are created here but added only by updateTabFragments,
        // once the checks reply.
        fragments.add(liveListFragment);
    }

    /**
     * The type travels in the arguments bundle and is copied into the static studyType in
     * onActivityCreated.
     */
    public static StudyFragment newInstance(int type) {
        StudyFragment studyFragment = new StudyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("studyType", type);
        studyFragment.setArguments(bundle);
        return studyFragment;
    }


    private void requestCheckJoin() {
        String urlCheckJoin = ApiUrls.getInstance().checkWhetherJoinUrl(activity);
        checkWhetherJoinModel.requestCheckWhetherJoin(urlCheckJoin);
    }

    private void requestInformation() {
        String id = User.getInstance().getId(activity);
        // 换了用户登录时重新显示浮窗
        if (!CommonUtils.isEmpty(User.getInstance().getPreUserId(activity))) {
            if (!CommonUtils.isSameUserId(id, User.getInstance().getPreUserId(activity))) {
                ((MyApplication) activity.getApplicationContext()).flagF = true;
                User.getInstance().storePreUserId(activity, "");
            }
        }

        String url = ApiUrls.getInstance().informationUrl(activity);
        // The reply goes to the information-list observer, which shows or hides the float.
        informationListViewModel.requestInformationList(url, "d2ViX2FwcF9jbXNfbmV3cw==", "B1698BC9B9C81AE1C52D3AB3B8F901CF", 1, 1, 1, 1);
    }

    private void requestTodoThings() {

        String url = ApiUrls.getInstance().todoThingUrl(activity);
        // The reply goes to the to-do observer, which shows the popup.
        todoThingViewModel.requestTodoThing(url);
    }

    private void setupViewPager() {
        // Titles are picked by the two flags and must have at least as many entries as fragments,
        // since getPageTitle indexes the array by page position.
        String[] titles = {};
        if (showStudio) {
            // The parents_net_school title arrays are used only when these two package-name
            // strings are equal.
            if (TextUtils.equals("com.zalvodex.guorentong.myapplication", "com.zalvodex.guorentong.parentsnetschool")) {
                if (!showQuestionnaire) {
                    titles = getResources().getStringArray(R.array.parents_net_school_study_title2);
                } else {
                    titles = getResources().getStringArray(R.array.parents_net_school_study_title3);
                }
            } else {
                if (!showQuestionnaire) {
                    titles = getResources().getStringArray(R.array.study_title2);
                } else {
                    titles = getResources().getStringArray(R.array.study_title5);
                }
            }
        } else {
            if (!showQuestionnaire) {
                titles = getResources().getStringArray(R.array.study_title3);
            } else {
                titles = getResources().getStringArray(R.array.study_title4);
            }
        }

        // A new adapter is built over the same list on every call, so the tab strip sees the
        // current pages.
        vpAdapter = new StudyVpAdapter(getChildFragmentManager(), fragments, activity, titles);
        vpStudy.setAdapter(vpAdapter);
        // Keeps every page alive: five pages give a limit of 4, three pages a limit of 2.
        vpStudy.setOffscreenPageLimit(fragments.size() - 1);
        slTab.setViewPager(vpStudy);
        // 58 maps to tab 0, 59 to tab 1, and any other value to tab 2.
        if (studyType == 58) {
            vpStudy.setCurrentItem(0);
        } else if (studyType == 59) {
            vpStudy.setCurrentItem(1);
        } else {
            vpStudy.setCurrentItem(2);
        }
    }

    // 根据 showStudio 的值更新 Tab 的显示内容
    @SuppressLint("SuspiciousIndentation")
    private void updateTabFragments() {
        // The questionnaire fragment is always placed before the studio fragment. The first update
        // with both flags true gives project, lesson, live, questionnaire, studio.
        if (showQuestionnaire) {
            if (!fragments.contains(questionnaireListFragment)) {
                // If the list is project, lesson, live, studio, studio is at index 3, so the
                // questionnaire goes in at 3 and studio shifts to 4.
                fragments.add(fragments.contains(myStudioListFragment) ? fragments.indexOf(myStudioListFragment) : fragments.size(), questionnaireListFragment); // 添加问卷调查 Fragment
            }
        } else {
            if (fragments.contains(questionnaireListFragment)) {
                fragments.remove(questionnaireListFragment); // 移除问卷调查 Fragment
            }
        }

        if (showStudio) {
            if (!fragments.contains(myStudioListFragment)) {
                // Appended at the end, which keeps the studio page after the questionnaire page.
                fragments.add(myStudioListFragment); // 添加我的工作室 Fragment
            }
        } else {
            if (fragments.contains(myStudioListFragment)) {
                fragments.remove(myStudioListFragment); // 移除我的工作室 Fragment
            }
        }

        // 更新 ViewPager 适配器
        setupViewPager();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<Integer> eventMessage) {
        switch (eventMessage.getEventType()) {
            case 43:
                // Event 43 refreshes the to-do popup only while the study tab is current.
                if (MainActivity.currentTab == 1)
                    requestTodoThings();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Any exception here is printed and swallowed, so a show or hide change never crashes the
        // screen.
        try {
            if (isAdded()) {
                if (!hidden) {
                    // Each time the fragment is shown, all three requests run again, which can
                    // bring the float back and rebuild the tabs.
                    requestInformation();
                    requestTodoThings();
                    requestCheckJoin();
                    ((MainActivity) getActivity()).setShowProjectDescFlag(false);
                    if (studyType == 58) {
                        if (vpStudy != null) {
                            vpStudy.setCurrentItem(0);
                            ProjectListFragment projectListFragment = (ProjectListFragment) vpAdapter.getFragment(0);
                            // Page 0 is always the project page, so the cast holds; it is reloaded
                            // with 7 only for type 58.
                            projectListFragment.reloadProjects(7);
                        }
                    } else if (studyType == 59) {
                        if (vpStudy != null) {
                            vpStudy.setCurrentItem(1);
                        }
                    } else {
                        if (vpStudy != null) {
                            vpStudy.setCurrentItem(2);
                        }
                    }
                } else {

                    // The popup is dismissed so it does not stay over other tabs.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    // On hide, the project page is refreshed through its onRefresh.
                    ProjectListFragment projectListFragment = (ProjectListFragment) vpAdapter.getFragment(0);
                    projectListFragment.onRefresh();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
