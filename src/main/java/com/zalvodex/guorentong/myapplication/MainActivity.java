/*
 * Hosts the app's bottom navigation, keeping home, study and person-center fragments in one
 * container and switching between them by showing and hiding fragments found by tag. The static
 * currentTab is chosen in onCreate, onNewIntent or onRestoreInstanceState from login state, saved
 * state or the "currCheckedId" extra, and onResume applies it through selectTab and switchTab.
 * Study and mine tabs need a login; without one, switchTab records the home tab and opens the
 * login selection screen. onCreate adds a placeholder view over the status bar area, and each tab
 * recolors it. onStart refetches member info into the User singleton and consumes any pending URI.
 * Scanned codes come back through onActivityResult and go to ProjectValidateModel, whose observers
 * finish the handling.
 */
package com.zalvodex.guorentong.myapplication;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.huawei.hms.ml.scan.HmsScan;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseData;
import com.zalvodex.guorentong.myapplication.bean.MemInfoVo;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.firstPage.FirstPageFragment;
import com.zalvodex.guorentong.myapplication.mine.PersonCenterFragment;
import com.zalvodex.guorentong.myapplication.mine.account.LoginUtilsKt;
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.ProjectValidateModel;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;
import com.zalvodex.guorentong.myapplication.widget.LoadingProgressBar2;

import app.api.ApiResponse;
import app.api.DisposableManager;
import app.api.HttpClientManager;
import app.callback.ActivityResponseHandler;
import app.util.AppActivityStack;
import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.EventBusUtils;
import app.util.JsonUtils;
import app.util.LogUtils2;
import app.util.ScanResultUtils;
import app.util.WebLaunchUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.lang.reflect.Field;
import java.util.List;

import app.permission.PermissionHelper;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives EventMessage posts on the main thread through onEvent; registration happens in onCreate
 * and unregistration in onDestroy.
 */
@BindEventBus
public class MainActivity extends CommonBaseActivity implements View.OnClickListener {

    /**
     * Tab ids used in the "currCheckedId" extra, the saved "key" value, selectTab and switchTab;
     * selectTab has no case for TAB_STUDY_SECONDARY and falls back to the study tab for it.
     */
    public final static int TAB_HOME = 0;
    public final static int TAB_STUDY = 1;
    public final static int TAB_STUDY_SECONDARY = 2;
    public final static int TAB_MINE = 3;
    /**
     * Static, so the value is shared by every instance of this activity; onResume reads it after
     * onCreate, onNewIntent or onRestoreInstanceState has set it.
     */
    public static int currentTab = TAB_STUDY;

    /**
     * Adds no tab extra, so a logged-in user lands on TAB_STUDY through onCreate's default.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Lets switchFragment put off creating a fragment until no fragment with the requested tag
     * exists.
     */
    public interface FragmentProvider {

        Fragment createFragment();
    }

    /**
     * Builds fragments by reflection from a class, optionally attaching an arguments bundle.
     */
    public static class FragmentFactory<T extends Fragment> implements FragmentProvider {

        public Class<T> fragmentClass;
        public Bundle arguments;

        public FragmentFactory(Class<T> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        public FragmentFactory(Class<T> fragmentClass, Bundle arguments) {
            this.fragmentClass = fragmentClass;
            this.arguments = arguments;
        }

        @Override
        public T createFragment() {
            // Class.newInstance needs an accessible no-arg constructor; on either reflective
            // failure this returns null, and switchFragment passes that result straight to
            // transaction.add.
            try {
                T fragment = fragmentClass.newInstance();
                // The one-argument constructor leaves arguments null, so no bundle is attached in
                // that case.
                if (arguments != null) {
                    fragment.setArguments(arguments);
                }
                return fragment;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return null;
            } catch (InstantiationException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public PermissionHelper helper;


    public static void startWithTab(Context context, int currentTab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("currCheckedId", currentTab);
        context.startActivity(intent);
    }

    public int screenMode;
    /**
     * Tag last passed to switchFragment; it is null before the first switch, so that first lookup
     * finds no current fragment.
     */
    public String currentFragmentTag;
    @BindView(R.id.rg_navigation)
    public RadioGroup rgNavigation;
    @BindView(R.id.rb_home)
    public RadioButton rbHome;
    @BindView(R.id.rb_mine)
    public RadioButton rbMine;
    @BindView(R.id.rb_study)
    public RadioButton rbStudy;
    @BindView(R.id.iv_study)
    public ImageView ivStudy;
    public Intent intent;
    public String[] tabNames;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always shows the toast.
     */
    public long lastBackPressTime;
    /**
     * Created in onCreate by addStatusBarPlaceholder; switchTab recolors it, so it has to exist
     * before onResume's first selectTab.
     */
    public TextView statusBarView;
    /**
     * Created lazily by showLoading3; hideLoading drops the reference after dismissing, so the
     * next show builds a new dialog.
     */
    public Dialog loadingDialog;
    public CompositeDisposable disposables2 = new CompositeDisposable();

    public void showLoading3() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingProgressBar2(this, R.style.progress_loading_dialog_style);
            loadingDialog.setOwnerActivity(this);
        }
        if (loadingDialog == null) {
            return;
        }
        // The dialog is shown only while its owner activity exists and is not finishing.
        Activity ownerActivity = loadingDialog.getOwnerActivity();
        if (ownerActivity == null || ownerActivity.isFinishing()) {
            return;
        }
        loadingDialog.show();
    }

    /**
     * Does nothing unless the dialog is showing; if the owner is finishing, it returns without
     * dismissing and keeps the reference.
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            Activity ownerActivity = loadingDialog.getOwnerActivity();
            if (ownerActivity == null || ownerActivity.isFinishing()) {
                return;
            }
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void initData() {
        // Scoped to this activity; requestProjectValidate, called from onActivityResult, feeds
        // both LiveData observed below.
        projectModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                .get(ProjectValidateModel.class);
        // The ApiResponse is not inspected: any validation result sends the stored scanResult text
        // on to ScanResultUtils.
        projectModel.getValidateResult().observe(this, new Observer<ApiResponse>() {
            @Override
            public void onChanged(ApiResponse apiResponse) {
                ScanResultUtils.getInstance(MainActivity.this).handleScanResult(scanResult);
            }
        });
        // A validation error opens BlankPageActivity and passes the message under "text_string".
        projectModel.getErrorMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Intent intent = new Intent(MainActivity.this, BlankPageActivity.class);
                intent.putExtra("text_string", s);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initView() {
    }

    /**
     * The flag is set true by onNewIntent for certain jumpLocation values and cleared by tab
     * clicks, by selectTab for home and mine, and by onCreate for the study tab.
     */
    public void setShowProjectDescFlag(boolean showProjectDescFlag) {
        this.showProjectDescFlag = showProjectDescFlag;
    }

    /**
     * Runs on every onStart and makes the study icon and home button visible again.
     */
    private void showNavigation() {
        ivStudy.setVisibility(View.VISIBLE);
        rbHome.setVisibility(View.VISIBLE);
    }

    /**
     * The URI is stored on MyApplication and cleared after WebLaunchUtils handles it, so each URI
     * is handled once, whether this runs from onStart or from onEvent.
     */
    private void consumePendingAction() {
        if (((MyApplication) getApplication()).pendingUri != null) {
            WebLaunchUtils.getInstance(this).handleUri(((MyApplication) getApplication()).pendingUri);
            ((MyApplication) getApplication()).pendingUri = null;
        }
    }

    /**
     * 获取下用户信息
     */
    private void loadUserInfo() {
        // GETs the member-info URL; on success it parses the JSON and walks bean → data →
        // memInfoVo, stopping silently at any null level. The failure callback is empty.
        HttpClientManager.getInstance(getApplication()).createClient().get(ApiUrls.getInstance().memInfoUrl(this),
                new ActivityResponseHandler(this) {
                    @Override
                    public void onActivitySuccess(int statusCode, Header[] headers, String responseString) {
                        MemInfoResponseBean memInfoResponseBean = JsonUtils.fromJson(responseString, MemInfoResponseBean.class);
                        if (memInfoResponseBean != null) {
                            MemInfoResponseData data = memInfoResponseBean.getData();
                            if (data != null) {
                                MemInfoVo memInfoVo = data.getMemInfoVo();
                                if (memInfoVo != null) {
                                    String avatar = memInfoVo.getLogoImage();
                                    String username = memInfoVo.getName();
                                    String nickName = memInfoVo.getNickname();
                                    String realName = memInfoVo.getRealName();
                                    String idNo = memInfoVo.getMobile();
                                    Integer activeState = memInfoVo.getActiveState();
                                    String realNameState = memInfoVo.getMobileState();
                                    Integer realNameState2 = memInfoVo.getAttestState();
                                    String roleID = memInfoVo.getIdCard();

                                    // Missing states get defaults before storing; for example, a
                                    // response with no attestState stores 0 and an empty
                                    // mobileState stores "0".
                                    if (activeState == null) {
                                        activeState = 0;
                                    }

                                    if (realNameState2 == null) {
                                        realNameState2 = 0;
                                    }

                                    if (CommonUtils.isEmpty(realNameState)) {
                                        realNameState = "0";
                                    }

                                    // Values are passed positionally in this order, so their order
                                    // must match storeUserDetail's parameters.
                                    User.getInstance().storeUserDetail(MainActivity.this,
                                            avatar, username, nickName, realName, idNo,
                                            activeState, realNameState, realNameState2, roleID);
                                }
                            }
                        }
                    }

                    @Override
                    public void onActivityFailure(int statusCode, Header[] headers, byte[] bytes, Throwable
                            throwable) {

                    }
                });

    }

    @Override
    public void onStart() {
        // Runs each time the activity becomes visible, so member info is refetched on every return
        // to this screen.
        super.onStart();
        showNavigation();
        loadUserInfo();
        LogUtils2.logInfo("onStart", "onStart: ");
        consumePendingAction();
    }

    public boolean showProjectDescFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        intent = getIntent();
        EventBusUtils.register(this);

        // Not logged in always gives TAB_HOME. Logged in with saved state gives the saved "key"
        // value. Otherwise the tab comes from the "currCheckedId" extra, defaulting to TAB_STUDY,
        // and showProjectDescFlag comes from its extra.
        boolean loggedIn = CommonUtils.isLoggedIn(this);
        if (loggedIn) {
            if (savedInstanceState != null) {
                currentTab = savedInstanceState.getInt("key", TAB_STUDY);
            } else {
                currentTab = intent.getIntExtra("currCheckedId", TAB_STUDY);
                showProjectDescFlag = intent.getBooleanExtra("showProjectDescFlag", showProjectDescFlag);
            }
        } else {
            currentTab = TAB_HOME;
        }

        // Must be called before setContentView, which Android enforces by throwing if content has
        // already been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // On Lollipop and later the layout extends under a transparent status bar; earlier
        // versions use a translucent status bar. Either way content sits under the bar, which the
        // placeholder view then covers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //设置系统状态栏处于可见状态
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View
                    .SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        } else {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.flags = attributes.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(attributes);
        }
        setContentView(R.layout.main_activity_layout);
        // Runs after setContentView so the views it looks up exist.
        ButterKnife.bind(this);
        AppActivityStack.push(this);

        // A fresh launch therefore keeps the description flag only for non-study tabs.
        if (currentTab == TAB_STUDY) {
            showProjectDescFlag = false;
        }

        // 添加状态栏占位视图
        addStatusBarPlaceholder();

        // Tab clicks are routed to onClick.
        rbStudy.setOnClickListener(this);
        rbMine.setOnClickListener(this);
        rbHome.setOnClickListener(this);
        AppActivityStack.push(this);
    }

    // region 底部导航栏

    /**
     * 底部导航点击切换
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each tab clears showProjectDescFlag, then switchTab sets the radio check states itself;
        // study and mine may open login instead of switching.
        switch (v.getId()) {
            case R.id.rb_home:
                showProjectDescFlag = false;
                switchTab(TAB_HOME);
                break;
            case R.id.rb_mine:
                showProjectDescFlag = false;
                switchTab(TAB_MINE);
                break;
            case R.id.rb_study:
                showProjectDescFlag = false;
                switchTab(TAB_STUDY);
                break;
            default:
                break;
        }
        // Reports the click to the analytics library; it runs for every view, including ids that
        // match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public boolean getShowProjectDescFlag() {
        return showProjectDescFlag;
    }
    // endregion

    // region switchTab

    private void selectTab(int tabId) {
        // Checks the matching radio button, then switches. Home and mine clear showProjectDescFlag
        // but study keeps it, so a flag set by onNewIntent (for example jumpLocation
        // "SelectClassActivity" with tab 1) reaches only the study tab.
        switch (tabId) {
            case TAB_HOME:
                rbHome.setChecked(true);
                showProjectDescFlag = false;
                switchTab(TAB_HOME);
                break;
            case TAB_STUDY:
                rbStudy.setChecked(true);
                switchTab(TAB_STUDY);
                break;
            case TAB_MINE:
                rbMine.setChecked(true);
                showProjectDescFlag = false;
                switchTab(TAB_MINE);
                break;
            default:
                rbStudy.setChecked(true);
                switchTab(TAB_STUDY);
                break;
        }
    }

    private void replaceFragment(Fragment fragment) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment);

        fragmentTransaction.commit();
    }

    /**
     * For each tab this sets currentTab, the study icon, the three radio checks, the visible
     * fragment, the system UI flags and the placeholder color, in that order. Before checking
     * login, study and mine set the icon; without a login they then set currentTab to TAB_HOME and
     * start login selection without switching fragments.
     */
    private void switchTab(int tab) {
        // Refreshed from CommonUtils on every tab switch.
        screenMode = CommonUtils.getScreenMode(this);
        Window window = getWindow();
        switch (tab) {
            case TAB_HOME:
                currentTab = TAB_HOME;
                ivStudy.setImageResource(R.drawable.study_all_normal);
                rbHome.setChecked(true);
                rbStudy.setChecked(false);
                rbMine.setChecked(false);
                switchFragment("FirstPageFragment", new FragmentFactory<>(FirstPageFragment.class));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                // Transparent placeholder, so home content shows through the status bar area.
                statusBarView.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            case TAB_STUDY:
                ivStudy.setImageResource(R.drawable.study_all_checked);
                if (CommonUtils.isLoggedIn(this)) {
                    currentTab = TAB_STUDY;
                    rbHome.setChecked(false);
                    rbStudy.setChecked(true);
                    rbMine.setChecked(false);
                    switchFragment("StudyFragment", new FragmentFactory<>(StudyFragment.class));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        statusBarView.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                } else {
                    currentTab = TAB_HOME;
                    LoginUtilsKt.startLoginSelect(this);
                }

                break;
            // Styles the study tab and status bar but does not call switchFragment, so whichever
            // fragment was visible stays. Example: projectID 12 and classID 12 give the gradient,
            // while classID -1 gives white.
            case TAB_STUDY_SECONDARY:
                ivStudy.setImageResource(R.drawable.study_all_checked);
                if (CommonUtils.isLoggedIn(this)) {
                    currentTab = TAB_STUDY;
                    rbHome.setChecked(false);
                    rbStudy.setChecked(true);
                    rbMine.setChecked(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        long projectID = User.getInstance().getProjectID(this);
                        long classID = User.getInstance().getClassID(this);
                        if (projectID != -1 && classID != -1) {
                            statusBarView.setBackground(getResources().getDrawable(R.drawable.shape_gradient));
                        } else {
                            statusBarView.setBackgroundColor(getResources().getColor(R.color.white));
                        }
                    }
                } else {
                    currentTab = TAB_HOME;
                    LoginUtilsKt.startLoginSelect(this);
                }
                break;
            case TAB_MINE:
                ivStudy.setImageResource(R.drawable.study_all_normal);
                if (CommonUtils.isLoggedIn(this)) {
                    currentTab = TAB_MINE;
                    rbHome.setChecked(false);
                    rbStudy.setChecked(false);
                    rbMine.setChecked(true);
                    switchFragment("MineFragment", new FragmentFactory<>(PersonCenterFragment.class));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        statusBarView.setBackgroundColor(getResources().getColor(R.color.color_3e7efe));
                    }
                } else {
                    currentTab = TAB_HOME;
                    LoginUtilsKt.startLoginSelect(this);
                }
                break;
            default:
                currentTab = TAB_HOME;
                if (CommonUtils.isLoggedIn(this)) {
                    ivStudy.setImageResource(R.drawable.study_all_checked);
                    rbHome.setChecked(false);
                    rbStudy.setChecked(true);
                    rbMine.setChecked(false);
                    switchFragment("StudyFragment", new FragmentFactory<>(StudyFragment.class));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        statusBarView.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                } else {
                    LoginUtilsKt.startLoginSelect(this);
                }
                break;
        }
    }

    /**
     * Builds one transaction that shows the fragment tagged tag and hides every other fragment the
     * manager holds. If no fragment has that tag yet, the provider creates one and adds it under
     * the tag. currentFragmentTag is updated after commit.
     */
    public void switchFragment(String tag, FragmentProvider fragmentProvider) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        Fragment currentFragment = fragmentManager.findFragmentByTag(currentFragmentTag);
        Fragment aimFragment = fragmentManager.findFragmentByTag(tag);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Runs before the add, so a newly created fragment is not in the list and is not hidden.
        showFragment(transaction, currentFragment, aimFragment, fragments);

        if (aimFragment == null && fragmentProvider != null) {
            transaction.add(R.id.fragment_container, fragmentProvider.createFragment(), tag);
        }
        transaction.commit();
        currentFragmentTag = tag;
    }

    private void showFragment(FragmentTransaction transaction, Fragment currentFragment,
                              Fragment aimFragment, List<Fragment> fragments) {
        // With no fragment list, nothing is shown or hidden; only the add below can run.
        if (fragments == null) {
            return;
        }
        // Only the target fragment is shown; the current fragment and all others are hidden.
        for (Fragment fragment : fragments) {
            if (aimFragment == fragment) {
                transaction.show(fragment);
            } else if (fragment == currentFragment) {
                transaction.hide(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
    }
    // endregion

    // region back finish

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms finishes every stacked activity. Example: presses at 10000
        // and 11500 (1500 apart) exit; a press at 12500 after 10000 (2500 apart) shows the toast
        // again and restarts the window.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastBackPressTime > 2000) {
            CommonUtils.showToast(this, getResources().getString(R.string.msg_exit_app));
            lastBackPressTime = currentTimeMillis;
        } else {
            AppActivityStack.finishAll();
        }
    }
    // endregion

    // region status bar

    // 通过反射读取系统状态栏高度
    private int getStatusBarHeight() {
        // Reads the status_bar_height resource id from Android's internal dimen class by
        // reflection, then resolves it to pixels; any exception leaves 0, giving the placeholder
        // zero height.
        int height = 0;
        try {
            Class<?> aClass = Class.forName("com.android.internal.R$dimen");
            Object o = aClass.newInstance();
            String name = "status_bar_height";
            Field field = aClass.getField(name);
            int anInt = Integer.parseInt(field.get(o).toString());
            height = getResources().getDimensionPixelSize(anInt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * Raw text of the last scan; the validation observer reads it, so onActivityResult sets it
     * before calling requestProjectValidate.
     */
    public String scanResult = "";
    public ProjectValidateModel projectModel;

    // 添加状态栏占位视图
    private void addStatusBarPlaceholder() {
        // 创建状态栏占位视图
        statusBarView = new TextView(this);
        // Full width, and as tall as the system status bar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getStatusBarHeight()
        );
        statusBarView.setBackgroundColor(getResources().getColor(R.color.transparent));
        statusBarView.setLayoutParams(params);

        // 获取根布局并添加占位视图
        decorView = (ViewGroup) getWindow().getDecorView();
        // Added to the decor view itself, so it is layered over the content at the top of the
        // window.
        decorView.addView(statusBarView);
    }

    public ViewGroup decorView;

    // endregion

    public static String getScanResult(MainActivity activity) {
        // Static accessor for the last raw scan text of the given instance.
        return activity.scanResult;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data are handled.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // 扫码返回
                case 273:
                    // The "scanResult" extra carries an HmsScan whose originalValue is the raw
                    // decoded text.
                    HmsScan obj = data.getParcelableExtra("scanResult");
                    if (obj != null) {
                        scanResult = obj.originalValue;
                        LogUtils2.logInfo("MainActivity", "onActivityResult: obj.originalValue:" + scanResult);
                        // The text is parsed as a URI and its last path segment is used as the id;
                        // for example, path "/x/selection-project-details/123" sends "123" to the
                        // project validation URL. Paths without either marker go straight to
                        // ScanResultUtils.
                        Uri parse = Uri.parse(scanResult);
                        parse.getHost();
                        String path = parse.getPath();
                        if (path != null && !path.isEmpty()) {
                            String aimSegment = parse.getLastPathSegment();
                            if (path.contains("selection-project-details/")) {
                                // 可以获取到项目id
                                projectModel.requestProjectValidate(ApiUrls.getInstance().projectValidateUrl(this), String.valueOf(aimSegment));
                                // The return skips direct scan handling, which the validation
                                // observers do instead.
                                return;
                            } else if (path.contains("project-detail/")) {
                                // 可以获取到公开课的公开课id
                                projectModel.requestProjectValidate(ApiUrls.getInstance().pubProjectValidateUrl(this), String.valueOf(aimSegment));
                                return;
                            }
                        }
                        ScanResultUtils.getInstance(this).handleScanResult(scanResult);
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Resets the static StudyFragment.studyType, unregisters from the event bus, then clears
        // both disposable holders and removes this activity from the activity stack.
        StudyFragment.studyType = 58;
        EventBusUtils.unregister(this);
        super.onDestroy();
        disposables2.clear();
        netManager.disposeAll();
        AppActivityStack.remove(MainActivity.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        // Only this event type is handled here; it retries consuming the pending URI.
        if (event.getEventType() == 35) {
            consumePendingAction();
        }
    }

    /**
     * Disposed in onDestroy together with disposables2.
     */
    public DisposableManager netManager = new DisposableManager();

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent is not called, so the intent field and getIntent still hold the launching
        // intent; only currentTab and the flag change here, and the following onResume applies
        // them.
        super.onNewIntent(intent);
        String activity = intent.getStringExtra("jumpLocation");

        // Every branch below reads the same extra with the same TAB_STUDY default; the
        // jumpLocation values listed set showProjectDescFlag to true, even after the study-tab
        // clear above.
        currentTab = intent.getIntExtra("currCheckedId", TAB_STUDY);
        if (currentTab == TAB_STUDY) {
            showProjectDescFlag = false;
        }
        if (activity != null) {
            switch (activity) {
                case "ProjectDetailH5Activity":
                case "communicationDiscuss":
                case "ProjectInfoActivity":
                case "SelectClassActivity":
                    currentTab = intent.getIntExtra("currCheckedId", TAB_STUDY);
                    showProjectDescFlag = true;
                    break;
                default:
                    currentTab = intent.getIntExtra("currCheckedId", TAB_STUDY);
                    break;
            }
        } else {
            currentTab = intent.getIntExtra("currCheckedId", TAB_STUDY);
        }
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Missing "key" gives 0 (TAB_HOME); this runs after onStart, and onResume then calls
        // selectTab again with the same value.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("key");
            selectTab(currentTab);
        }
    }

    @Override
    public void onResume() {
        // Reapplies currentTab each time the activity comes forward, including after a login
        // screen that switchTab started returns.
        super.onResume();
        selectTab(currentTab);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under "key", which onCreate and onRestoreInstanceState read back.
        outState.putInt("key", currentTab);
        super.onSaveInstanceState(outState);
    }

}
