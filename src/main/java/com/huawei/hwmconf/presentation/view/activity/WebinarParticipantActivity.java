/*
 * Hosts the webinar participant screen: a tab bar over a ViewPager with a panelist (guest) page
 * and an attendee (audience) page, plus a navigation bar with share and add-attendees menu items.
 * The activity is a thin view for WebinarParticipantPresenter, which setPresenter creates.
 * Lifecycle callbacks, back presses and activity results go to the presenter while it is non-null;
 * destroy releases it and sets it to null. The WebinarParticipantView methods update the tab
 * titles, bottom tip, menu visibility and popup menu, and most of them post their work to the UI
 * thread.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.huawei.cloudlink.annotation.CloudlinkRouter;
import com.huawei.hwmcommonui.ui.popup.navigation.NavigationBar;
import com.huawei.hwmcommonui.ui.popup.navigation.NavigationMenu;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowBuilder;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowViewCallBack;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.adapter.FragmentAdapter;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.more.ContantMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.more.ParticipantShareMenu;
import com.huawei.hwmconf.presentation.presenter.WebinarParticipantPresenter;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.KeyboardUtil;
import com.huawei.hwmconf.presentation.view.WebinarParticipantView;
import com.huawei.hwmconf.presentation.view.component.BottomTips;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.presentation.view.fragment.AudienceFragment;
import com.huawei.hwmconf.presentation.view.fragment.GuestFragment;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.hook.uihook.UiHookDispatcher;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@CloudlinkRouter("cloudlink://hwmeeting/conf?action=webinarconfparticipant")
public class WebinarParticipantActivity extends InMeetingBaseActivity implements WebinarParticipantView,
        View.OnTouchListener {

    public static final String TAG = WebinarParticipantActivity.class.getSimpleName();
    public static final String CLASS_NAME = WebinarParticipantActivity.class.getName();

    /**
     * The click listener compares a menu id against these two resource ids and treats any other id
     * as a custom menu.
     */
    public static final int MENU_SHARE_ID = R.id.hwmconf_participant_download_link_share;
    public static final int MENU_ADD_ID = R.id.hwmconf_participant_participants_add;

    public TabLayout mWebinarParticipantTab;

    public BottomTips mBottomTips;
    public WebinarParticipantPresenter mWebinarParticipantPresenter;
    public FragmentAdapter mAdapter;
    /**
     * Parallel lists: index 0 holds the guest page and its title, index 1 the audience page and
     * its title. initViewPager refills both.
     */
    public List<Fragment> mFragments = new ArrayList<>();
    public List<String> mTableList = new ArrayList<>();
    public ViewPager mViewPager;

    public AudienceFragment mAudienceFragment;
    public GuestFragment mGuestFragment;
    /**
     * Set both by page selection and by onTouch; mCurrentTab is set only by page selection.
     */
    public int mCurrentPosition;
    public String mCurrentTab;

    /**
     * Returns a new list on each call, with the share menu first and ContantMenu second.
     */
    private List<IConfMenu> buildWebinarParticipantMoreMenuItems() {
        List<IConfMenu> menuItems = new ArrayList<>();
        menuItems.add(new ParticipantShareMenu());
        menuItems.add(new ContantMenu());
        return menuItems;
    }

    private void initViewPager() {
        // The fragments are created only once and then reused, while the lists around them are
        // cleared and refilled on each call.
        if (mGuestFragment == null) {
            mGuestFragment = GuestFragment.newInstance(true);
        }
        if (mAudienceFragment == null) {
            mAudienceFragment = AudienceFragment.newInstance();
        }
        mFragments.clear();
        mFragments.add(mGuestFragment);
        mFragments.add(mAudienceFragment);
        mTableList.clear();
        // Tab titles start with a count of 0; updateAttendeeCount and updateAudienceCount later
        // replace them.
        mTableList.add(String.format(Locale.getDefault(), Utils.getResContext().
                getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_panelist_num), 0));
        mTableList.add(String.format(Locale.getDefault(), Utils.getResContext().
                getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_attendee_num), 0));

        mAdapter = new FragmentAdapter(getSupportFragmentManager());
        mAdapter.setData(mFragments, mTableList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                // Any position other than 0 counts as the audience tab. The tab name is reported
                // to the hook dispatcher along with the class name.
                if (position == 0) {
                    mCurrentTab = "guest_tab";
                } else {
                    mCurrentTab = "audience_tab";
                }
                UiHookDispatcher.dispatchViewClick(CLASS_NAME, mCurrentTab);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Linking comes after the adapter is set, so the TabLayout takes its tabs and titles from
        // the filled adapter.
        mWebinarParticipantTab.setupWithViewPager(mViewPager);
    }

    @Override
    public int bindLayout() {
        return R.layout.hwmconf_activity_webinar_participant_layout;
    }

    @Override
    public int getScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR;
    }

    @Override
    public boolean isRegisterOrientationChangedListener() {
        return true;
    }

    @Override
    public void destroy() {
        HCLog.i(TAG, " start onDestroy  task no: " + getTaskId());
        // Undoes the keep-screen-on that initView sets.
        LayoutUtil.releaseScreenOn(WebinarParticipantActivity.this);
        if (mWebinarParticipantPresenter != null) {
            // The presenter is nulled after onDestroy, so later callbacks, which all check for
            // null, do nothing.
            mWebinarParticipantPresenter.onDestroy();
            mWebinarParticipantPresenter = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //点击空白处隐藏键盘和取消编辑框焦点
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (KeyboardUtil.isShouldHideKeyboard(view, ev)) {
                hideSoftInput();
                clearEditTextFocus();
            }
        }
        // The event always continues to super, so the touched view still receives the down event
        // after the keyboard is hidden.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void initData() {
        if (mWebinarParticipantPresenter != null) {
            mWebinarParticipantPresenter.initDataWithIntent();
        }
    }

    @Override
    public void initNavigation() {
        String title = Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_toolbar_btn_participant_str);
        NavigationBar mTitleBar = initNavigationBar(title, null);
        ConfUI.getInstance().getiThmeHandle().setThemeFont(mTitleBar.getBackTextView());
        // menuClickListener is a field initializer, so it already exists by the time any lifecycle
        // method runs.
        setMenuList(buildWebinarParticipantMoreMenuItems(), menuClickListener);
    }

    /**
     * Holds this activity so that click handling can reach mWebinarParticipantPresenter.
     */
    public NavigationMenu.MenuClickListener menuClickListener = new WebinarParticipantActivity$1(this);

    @Override
    public void initView() {
        HCLog.i(TAG, " enter initView ");
        LayoutUtil.setKeepScreenOn(WebinarParticipantActivity.this);
        mWebinarParticipantTab = findViewById(R.id.webinar_participant_tl);
        mBottomTips = findViewById(R.id.bottom_tips);
        mViewPager = findViewById(R.id.webinar_participant_view_pager);
        initViewPager();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void leaveParticipantActivity(boolean isWatch) {
        // The screen finishes first. InMeetingActivity is started only while a conference or
        // private call is still active, with isWatch passed through and a new-task flag.
        finish();
        if (NativeSDK.getConfMgrApi().isInConf() || PrivateNativeSDK.getPrivateCallApi().isInCall()) {
            Intent intent = new Intent(this, InMeetingActivity.class);
            intent.putExtra("isWatch", isWatch);
            intent.setAction(ConfRouter.ACTION_RETURN_TO_CONF);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the add-attendees handler first, whatever the request code.
        ConfUI.getInstance().getAddAttendees().onActivityResult(requestCode, resultCode, data);
        // 116: result of the contact selection page
        if (116 == requestCode && data != null) {
            ConfUI.getInstance().getAddAttendees().dealContactSelect(data);
        }
        // This check runs after the attendee handling, so a missing presenter or float-window
        // permission blocks only the request 117 branch.
        if (null == mWebinarParticipantPresenter || !FloatWindowsManager.getInstance().checkPermission(Utils.getApp())) {
            HCLog.e(TAG, "mWebinarParticipantPresenter null or no FloatWindows Permission");
            return;
        }
        if (requestCode == 117) {
            mWebinarParticipantPresenter.showFloatAndSwitchToContactPage();
        }
    }

    @Override
    public void showMorePopupWindow(View view, List<ViewGroup> viewList, PopupWindowViewCallBack callBack) {
        // On tablets the bounds are fixed numbers used as they are; on phones they are converted
        // from dp. For example, at density 2 a phone gets about 476 max and 300 min.
        int maxWidth =
                LayoutUtil.isTablet(this) ? 714 : DensityUtil.dp2px(this, 238);
        int minWidth =
                LayoutUtil.isTablet(this) ? 450 : DensityUtil.dp2px(this, 150);

        // Width starts at the minimum and grows to the widest row, measured unconstrained plus its
        // start and end padding. For example, rows of 280 and 340 with 16 padding on each side
        // give 372 on that phone, which stays under 476.
        int width = minWidth;
        for (ViewGroup v : viewList) {
            v.measure(0, 0);
            width = Math.max(v.getMeasuredWidth() + v.getPaddingStart() + v.getPaddingEnd(), width);
        }

        final int finalWidth = Math.min(maxWidth, width);
        // Every row gets the same final width so that the items line up inside the popup.
        for (ViewGroup v : viewList) {
            v.setMinimumWidth(finalWidth);
        }
        // The popup is built on the UI thread, sized to finalWidth, anchored below view and closed
        // by an outside tap.
        runOnUiThread(() -> new PopupWindowBuilder(this)
                .setViewList(viewList)
                .setmWidth(finalWidth)
                .setOutsideCancel(true)
                .setPopupWindowViewCallBack(callBack)
                .showAsDropDown(view));
    }


    @Override
    public FrameLayout getLocalVideoHideView() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the presenter alone decides what the back press does.
        if (mWebinarParticipantPresenter != null) {
            mWebinarParticipantPresenter.onBackPressed();
        }

    }

    @Override
    public void onPause() {
        HCLog.i(TAG, " start onPause  task no: " + getTaskId());
        super.onPause();
        if (mWebinarParticipantPresenter != null) {
            mWebinarParticipantPresenter.onPause();
        }
    }

    @Override
    public void onResume() {
        HCLog.i(TAG, " start onResume  task no: " + getTaskId());
        super.onResume();
        if (mWebinarParticipantPresenter != null) {
            mWebinarParticipantPresenter.onResume();
        }
    }

    @Override
    public void onStop() {
        HCLog.i(TAG, " start onStop  task no: " + getTaskId());
        super.onStop();
        if (null != mWebinarParticipantPresenter) {
            mWebinarParticipantPresenter.onStop();
        }
    }

    @Override
    public void setPresenter() {
        // Creates a new presenter with this activity as its view. The other callbacks check for
        // null, so they do nothing until this has run.
        mWebinarParticipantPresenter = new WebinarParticipantPresenter(this);

    }

    @Override
    public void setBottomTipsParams(final String text, final int resId, final int tipsType) {
        runOnUiThread(() -> {
            // Nothing changes unless mBottomTips accepts the parameters. Null or empty text hides
            // the tip for resId; any other text shows it.
            if (null != mBottomTips && mBottomTips.checkBottomTipsParams(text, resId, tipsType)) {
                if (TextUtils.isEmpty(text)) {
                    if (null != mBottomTips) {
                        mBottomTips.hideAnimation(resId);
                    }
                } else {
                    if (null != mBottomTips) {
                        mBottomTips.showAnimation(resId);
                    }
                }
            }
        });
    }

    @Override
    public void setNavigationBarTitle(int participantNum) {
        // The count fills the placeholder of the online-participants string using the default
        // format locale.
        setTitle(String.format(
                Utils.getResContext()
                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_participant_num_only_online),
                participantNum));
    }

    @Override
    public void setShareBtnVisibility(int visibility) {
        // Posted to the UI thread, so the presenter can call this from any thread.
        runOnUiThread(() -> setMenuVisiable(MENU_SHARE_ID, visibility));
    }

    @Override
    public void setAddAttendeesBtnVisibility(int visibility) {
        runOnUiThread(() -> setMenuVisiable(MENU_ADD_ID, visibility));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Expects the touched view's tag to be a String holding a page index, such as "1",
            // which selects that page. Returning true consumes every event, not only ACTION_UP.
            String tag = (String) v.getTag();
            mCurrentPosition = Integer.parseInt(tag);
            mViewPager.setCurrentItem(mCurrentPosition);
        }
        return true;
    }

    @Override
    public void updateAttendeeCount(int userCount) {
        if (mAdapter != null) {
            // Does nothing until initViewPager has created the adapter. The Constants.PageType
            // index is expected to point at the guest page, which initViewPager puts first.
            mAdapter.setPageTitle(Constants.PageType.GUEST_PAGE.getIndex(), String.format(Locale.getDefault(),
                    Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_panelist_num), userCount));
        }
    }

    @Override
    public void updateAudienceCount(int userCount) {
        if (mAdapter != null) {
            // Same as updateAttendeeCount, but for the audience page title and the attendee
            // string.
            mAdapter.setPageTitle(Constants.PageType.AUDIENCE_PAGE.getIndex(), String.format(Locale.getDefault(),
                    Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_attendee_num), userCount));
        }
    }
}
