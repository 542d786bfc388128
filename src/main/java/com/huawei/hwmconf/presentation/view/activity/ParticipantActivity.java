/*
 * Runs the in-meeting participant page: it hosts a GuestFragment that lists and searches
 * participants, shows up to two current speakers, and hands navigation menu clicks, lifecycle
 * events, back presses and activity results to a ParticipantPresenter created in setPresenter. The
 * presenter drives the page back through the ParticipantView methods, most of which post their
 * work with runOnUiThread. Every presenter call is null-checked, so once destroy drops the
 * presenter those entry points do nothing. A static flag paired with a per-instance token records
 * whether a live page of this kind exists, even when two instances overlap.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.cloudlink.annotation.CloudlinkRouter;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.navigation.NavigationBar;
import com.huawei.hwmcommonui.ui.popup.navigation.NavigationMenu;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowBuilder;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmcommonui.utils.TextViewUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.OnMenuItemClickListener;
import com.huawei.hwmconf.presentation.interactor.strategy.confui.ConfUiStrategyFactory;
import com.huawei.hwmconf.presentation.presenter.ParticipantPresenter;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.KeyboardUtil;
import com.huawei.hwmconf.presentation.view.ParticipantView;
import com.huawei.hwmconf.presentation.view.component.BottomTips;
import com.huawei.hwmconf.presentation.view.component.SearchLayout;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.presentation.view.fragment.GuestFragment;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.model.result.ConfSpeaker;

import java.util.List;

@CloudlinkRouter("cloudlink://hwmeeting/conf?action=confparticipant")
public class ParticipantActivity extends InMeetingBaseActivity implements ParticipantView {

    public static final String TAG = ParticipantActivity.class.getSimpleName();

    /**
     * Set to true in initData and back to false in destroy of the latest instance, so it stays true only while an
     * instance of this page is alive.
     */
    public static boolean isInParticipantActivity = false;
    /**
     * Counter bumped by each initData; the instance holding the highest value is the newest.
     * Example: the first page gets 1, and a second page initialized before the first is destroyed
     * gets 2. When the first page is then destroyed, 1 != 2, so the static flag stays true.
     */
    private static int sLatestInstanceToken = 0;
    /**
     * Stays 0 until initData runs on this instance.
     */
    private int mInstanceToken = 0;
    /**
     * Menu ids compared in menuClickListener and passed to setMenuVisiable to show or hide the
     * built-in share and add-attendee entries.
     */
    public static final int MENU_SHARE_ID = R.id.hwmconf_participant_download_link_share;

    public static final int MENU_ADD_ID = R.id.hwmconf_participant_participants_add;

    public SearchLayout mSearchLayout;
    public RelativeLayout mParticipantPage;
    public BottomTips mBottomTips;
    public LinearLayout mSpeakerArea;
    public View mNoSpeakerArea;
    public LinearLayout mHasSpeakerArea;
    public LinearLayout mSpeakerOneArea;
    public TextView mSpeakerOneName;
    public LinearLayout mSpeakerTwoArea;
    public TextView mSpeakerTwoName;
    public ParticipantPresenter mParticipantPresenter;

    @Override
    public int bindLayout() {
        return R.layout.hwmconf_activity_participant_layout;
    }

    @Override
    public void initView() {
        HCLog.i(TAG, " enter initView ");
        LayoutUtil.setKeepScreenOn(this);
        mParticipantPage = findViewById(R.id.participant_page);
        mSearchLayout = findViewById(R.id.conf_participant_search_layout);
        mSpeakerArea = findViewById(R.id.conf_participant_spokesman);
        mNoSpeakerArea = findViewById(R.id.conf_participant_no_spokesman);
        mHasSpeakerArea = findViewById(R.id.conf_participant_has_spokesman);
        mSpeakerOneArea = findViewById(R.id.spokesman_one);
        mSpeakerOneName = findViewById(R.id.spokesman_one_name);
        mSpeakerTwoArea = findViewById(R.id.spokesman_two);
        mSpeakerTwoName = findViewById(R.id.spokesman_two_name);
        mNoSpeakerArea.setVisibility(View.VISIBLE);
        mHasSpeakerArea.setVisibility(View.GONE);
        mBottomTips = findViewById(R.id.bottom_tips);

        // Reuses a GuestFragment that is already in the container, so a recreated activity does
        // not stack a second list on top of the first.
        Object existingFragment = getSupportFragmentManager().findFragmentById(R.id.participant_container);
        final GuestFragment mGuestFragment = existingFragment instanceof GuestFragment
            ? (GuestFragment) existingFragment : GuestFragment.newInstance(false);
        // A fragment that is already attached is not added again; only a newly created one is
        // committed.
        if (!mGuestFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().
                add(R.id.participant_container, mGuestFragment).commit();
        }

        mSearchLayout.setEmptyView(findViewById(R.id.conf_empty_view));
        mSearchLayout.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit passes the whole current text, not just the changed part, to the
                // fragment that was captured when the view was set up.
                mGuestFragment.searchParticipant(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Keeps the soft keyboard closed when the page opens, even though the search field is on
        // screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void initData() {
        ParticipantActivity.isInParticipantActivity = true;
        mInstanceToken = ++sLatestInstanceToken;
        // Skipped if no presenter exists yet; data loading then does not happen for this instance.
        if (null != mParticipantPresenter) {
            mParticipantPresenter.initDataWithIntent();
        }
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
    public void initNavigation() {
        // The page title is read through the resource context returned by Utils.
        NavigationBar navigationBar = initNavigationBar(Utils.getResContext()
            .getString(com.huawei.cloudlink.permission.R.string.hwmconf_toolbar_btn_participant_str), null);
        View mNavigationBarView = navigationBar.getmNavigationView();
        if (mNavigationBarView != null) {
            // 设置x轴方向的间距
            mNavigationBarView.setPadding(DensityUtil.dp2px(4), mNavigationBarView.getPaddingTop(),
                DensityUtil.dp2px(4), mNavigationBarView.getPaddingBottom());
        }
        ConfUI.getInstance().getiThmeHandle().setThemeFont(navigationBar.getBackTextView());
        // The menu list is built by the participant menu strategy and then narrowed by the current
        // conference UI strategy. menuClickListener is a field initializer, so it already exists
        // when this runs.
        setMenuList(ConfUiStrategyFactory.getConfUiStrategy()
            .filterParticipantMoreMenuItems(ConfUI.getParticipantMenuStrategy().buildParticipantMoreMenuItems()),
            menuClickListener);
    }

    /**
     * Routes taps on the navigation menu. The share and add ids go to the presenter. Any other id
     * goes to the external menu listener, but only if the tapped view carries an IConfMenu tag.
     * The warning is logged for every non-built-in id, including ones that were forwarded.
     */
    public NavigationMenu.MenuClickListener menuClickListener = new NavigationMenu.MenuClickListener() {
        @Override
        public void onClick(View v, int menuId) {
            // After destroy has released the presenter, every menu tap is ignored, custom items
            // included.
            if (mParticipantPresenter == null) {
                return;
            }

            // 点击分享会议链接
            if (menuId == MENU_SHARE_ID) {
                mParticipantPresenter.onClickShareBtn();
            } else if (menuId == MENU_ADD_ID) {
                // 点击添加与会方菜单
                mParticipantPresenter.onClickAddAttendeesBtn();
            } else {
                // Builds a meeting snapshot from the SDK's meeting info at the moment of the tap
                // and passes it to the custom handler.
                ConfInfo confInfo = ConfInfo.newInstance(NativeSDK.getConfStateApi().getMeetingInfo());
                OnMenuItemClickListener listener = ConfUI.getOnMenuItemClickListener();
                if (listener != null && v.getTag() != null && v.getTag() instanceof IConfMenu) {
                    listener.onCustomMenuItemClick((IConfMenu) v.getTag(), confInfo);
                }
                HCLog.w(TAG, "onMenuItemClick unknown menu id: " + menuId);
            }
        }
    };

    @Override
    public void onPause() {
        HCLog.i(TAG, " start onPause  task no: " + getTaskId());
        // Each lifecycle hook calls super first and then notifies the presenter.
        super.onPause();
        if (null != mParticipantPresenter) {
            mParticipantPresenter.onPause();
        }
    }

    @Override
    public void onStop() {
        HCLog.i(TAG, " start onStop  task no: " + getTaskId());
        super.onStop();
        if (null != mParticipantPresenter) {
            mParticipantPresenter.onStop();
        }
    }

    @Override
    public void onResume() {
        HCLog.i(TAG, " start onResume  task no: " + getTaskId());
        super.onResume();
        if (null != mParticipantPresenter) {
            mParticipantPresenter.onResume();
        }
    }

    @Override
    public void destroy() {
        // Cleared first when this is the latest instance, so the flag is already false while the
        // presenter is being torn down.
        if (mInstanceToken == sLatestInstanceToken) {
            isInParticipantActivity = false;
        }
        HCLog.i(TAG, " start onDestroy  task no: " + getTaskId());
        // Pairs with setKeepScreenOn in initView, so the screen stops being held on once the page
        // goes away.
        LayoutUtil.releaseScreenOn(this);
        if (mParticipantPresenter != null) {
            mParticipantPresenter.onDestroy();
            // Dropping the reference makes later menu taps, back presses, results and lifecycle
            // calls on this instance do nothing.
            mParticipantPresenter = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked. When KeyboardUtil reports that the touch lands
        // outside the focused input, the keyboard is hidden and focus cleared. The event is still
        // passed to super, so the touched view handles it as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (KeyboardUtil.isShouldHideKeyboard(getCurrentFocus(), ev)) {
                hideSoftInput();
                clearEditTextFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back closes the page only if the presenter acts;
        // with no presenter, Back does nothing.
        if (null != mParticipantPresenter) {
            mParticipantPresenter.onBackPressed();
        }
    }

    @Override
    public void updateParticipantSpeaker(List<ConfSpeaker> confSpeakers) {
        // The view update is posted to the UI thread, so the presenter may call this from any
        // thread.
        runOnUiThread(() -> {
            // A null or empty list shows the no-speaker placeholder and hides the speaker rows.
            if (confSpeakers == null || confSpeakers.isEmpty()) {
                mNoSpeakerArea.setVisibility(View.VISIBLE);
                mHasSpeakerArea.setVisibility(View.GONE);
                return;
            }

            mNoSpeakerArea.setVisibility(View.GONE);
            mHasSpeakerArea.setVisibility(View.VISIBLE);
            mSpeakerOneArea.setVisibility(View.VISIBLE);
            mSpeakerOneName.setText(confSpeakers.get(0).getName());
            // The name is set first and then passed with the view to ellipsizeEmoji, which gets
            // the same string.
            TextViewUtil.ellipsizeEmoji(mSpeakerOneName, confSpeakers.get(0).getName());

            // At most two speakers are shown. With three, the third is ignored. With one, the
            // second row is hidden and its text cleared, so an earlier name does not remain.
            if (confSpeakers.size() > 1) {
                mSpeakerTwoArea.setVisibility(View.VISIBLE);
                mSpeakerTwoName.setText(confSpeakers.get(1).getName());
                TextViewUtil.ellipsizeEmoji(mSpeakerTwoName, confSpeakers.get(1).getName());
            } else {
                mSpeakerTwoArea.setVisibility(View.GONE);
                mSpeakerTwoName.setText("");
            }
        });
    }

    @Override
    public void goRouteQRCodeActivity(String guestUri) {
        // The guest URI is encoded so characters such as & or = inside it cannot split the route
        // URL's query string.
        Router.openUrl("cloudlink://hwmeeting/conf?action=confqr&guesturi=" + Uri.encode(guestUri));
        overridePendingTransition(R.anim.hwmconf_enter_anim, R.anim.hwmconf_exit_anim);
    }

    @Override
    public void showParticipantBottomSheet(List<PopWindowItem> lists, String title, PopupWindowItemCallBack callBack) {
        // The sheet has a header with the given title, dims the area outside it, and is anchored
        // to the bottom of the page root.
        new PopupWindowBuilder(this)
                .setItemList(lists)
                .setPopupWindowItemCallBack(callBack).setmWidth(-1)
                .setmHeight(-1)
                .setHasHeadLayout(true)
                .setHeadStr(title)
                .setHasRootLayout(true)
                .setOutsideDark(true)
                .showAtLocation(mParticipantPage, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void setAddAttendeesBtnVisibility(int visibility) {
        runOnUiThread(() -> setMenuVisiable(MENU_ADD_ID, visibility));
    }

    @Override
    public void setShareBtnVisibility(int visibility) {
        runOnUiThread(() -> setMenuVisiable(MENU_SHARE_ID, visibility));
    }

    @Override
    public void setSpeakerAreaVisibility(int visibility) {
        runOnUiThread(() -> {
            if (mSpeakerArea != null) {
                mSpeakerArea.setVisibility(visibility);
            }
        });
    }

    @Override
    public void setBottomTipsParams(String userName, int action, int combine) {
        runOnUiThread(() -> {
            // Nothing changes unless BottomTips accepts the parameters. An empty user name then
            // hides the tip and a non-empty one shows it, using the same action in both cases.
            if (mBottomTips != null && mBottomTips.checkBottomTipsParams(userName, action, combine)) {
                if (TextUtils.isEmpty(userName)) {
                    if (mBottomTips != null) {
                        mBottomTips.hideAnimation(action);
                    }
                } else {
                    if (mBottomTips != null) {
                        mBottomTips.showAnimation(action);
                    }
                }
            }
        });
    }

    @Override
    public void showCheckboxDialog(final String title, String text, boolean isChecked,
        ButtonParams.OnDialogButtonClick buttonClick) {
        runOnUiThread(() -> {
            // Only the title, text, checked state and click handler come from the caller; the
            // other arguments are fixed.
            ConfUI.getInstance().getiBaseDailogHandle().showCheckBoxDialog(title, null, text,
                -1, isChecked, null, buttonClick, ParticipantActivity.this);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded to the add-attendees handler first, whatever its request code.
        ConfUI.getAddAttendees().onActivityResult(requestCode, resultCode, data);

        // Request 116 with non-null data is also passed on for contact selection. A null intent
        // skips this step.
        if (requestCode == 116 && data != null) {
            ConfUI.getAddAttendees().dealContactSelect(data);
        }

        // 需要有悬浮窗权限
        if (mParticipantPresenter == null || !FloatWindowsManager.getInstance().checkPermission(Utils.getApp())) {
            HCLog.e(TAG, "mParticipantPresenter null or no FloatWindows Permission");
            return;
        }

        switch (requestCode) {
            // Only request 117 has a handler here; any other code is ignored.
            case 117:
                mParticipantPresenter.showFloatAndSwitchToContactPage();
                break;
            default:
                // do nothing
        }
    }

    @Override
    public void leaveParticipantActivity(boolean withToolbarTimer) {
        // The page is finished before deciding what comes next. If a conference or a private call
        // is still active, the in-meeting screen is reopened with the return-to-conference action,
        // carrying withToolbarTimer as the isWatch extra and started in a new task.
        finish();
        if (NativeSDK.getConfMgrApi().isInConf()
                || PrivateNativeSDK.getPrivateCallApi().isInCall()) {
            Intent intent = new Intent(this, InMeetingActivity.class);
            intent.putExtra("isWatch", withToolbarTimer);
            intent.setAction(ConfRouter.ACTION_RETURN_TO_CONF);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void setPresenter() {
        // The presenter gets this activity as its view; every other method checks for it before
        // use.
        mParticipantPresenter = new ParticipantPresenter(this);
    }

    @Override
    public Activity getParticipantActivity() {
        // Gives the presenter the Activity it needs for its own calls.
        return ParticipantActivity.this;
    }

    public void setNavigationBarTitle(CharSequence title) {
        // Sets the activity title to the given text.
        setTitle(title);
    }
}
