/*
 * Runs the in-meeting chat screen by swapping fragments in one container, R.id.fragment_layout: a
 * ChatFragment for the conversation and, on demand, a PrivateChatSelectFragment for picking a
 * private chat target. Whether mChatFragment.isAdded() is true tells the back, touch and select
 * handlers which of the two pages is showing. A ConfMsgPresenter created in setPresenter receives
 * the intent in initData and is released in destroy. A ChatInputProvider anchored on mChatLayout
 * supplies the landscape input box, and its hide callback hands the typed text back to the chat
 * fragment. Orientation changes switch the background and fullscreen flags and dismiss any open
 * popups.
 */
package com.huawei.hwmchat.view.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.huawei.cloudlink.annotation.CloudlinkRouter;
import com.huawei.hwmchat.presenter.ConfMsgPresenter;
import com.huawei.hwmchat.util.ActivityOrientationUtil;
import com.huawei.hwmchat.view.ConfMsgView;
import com.huawei.hwmchat.view.fragment.ChatFragment;
import com.huawei.hwmchat.view.fragment.PrivateChatSelectFragment;
import com.huawei.hwmchat.view.widget.ChatInputAndSendView;
import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupDialogItemCallBack;
import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupLayout;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.util.KeyboardUtil;
import com.huawei.hwmconf.presentation.view.activity.InMeetingBaseActivity;
import com.huawei.hwmconf.presentation.view.component.ChatInputProvider;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;

import java.util.List;

/**
 * 会中聊天页面
 *
 */
@CloudlinkRouter("cloudlink://hwmeeting/conf?action=confmsg")
public class ConfMsgActivity extends InMeetingBaseActivity implements ConfMsgView,
        ChatFragment.ChatFragmentClickListener, PrivateChatSelectFragment.FragmentListener,
        ChatInputAndSendView.ChatInputAndSendViewListener {
    public static final String TAG = ConfMsgActivity.class.getSimpleName();

    public ConfMsgPresenter mConfMsgPresenter;

    public ChatFragment mChatFragment;

    public FrameLayout mChatLayout;

    public PopupLayout mSettingPopupLayout;

    public ChatInputProvider mProvider;

    @Override
    public int bindLayout() {
        // Pan mode with the keyboard always hidden keeps the keyboard closed when the page opens
        // and pans the window rather than resizing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return R.layout.hwmconf_activity_confmsg_layout;
    }

    /**
     * Android O 上重置屏幕方向
     *
     * @param savedInstanceState bundle
     */
    @Override
    public void callOnCreate(@Nullable Bundle savedInstanceState) {
        // Only API 26 resets orientation here; getScreenOrientation and setTabletScreenOrientation
        // treat the same version specially.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ActivityOrientationUtil.resetOrientationByReflect(this);
        }
    }

    @Override
    public void closeLandscapeInput() {
        // The provider is dismissed only when it is showing, so calling this with no input open
        // does nothing.
        if (null != mProvider && mProvider.isShowing()) {
            mProvider.dismiss();
        }
    }

    @Override
    public void destroy() {
        HCLog.i(TAG, " start onDestroy  task no: " + getTaskId());
        // Undoes the LayoutUtil.setKeepScreenOn call made in initView.
        LayoutUtil.releaseScreenOn(this);
        if (null != mConfMsgPresenter) {
            mConfMsgPresenter.onDestroy();
            // Nulling the presenter makes initData, onBackPressed and onSureClicked skip it after
            // destroy.
            mConfMsgPresenter = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the chat fragment is shown, touches pass straight through; the keyboard check
        // below runs only when it is absent or replaced by the select page.
        if (null != mChatFragment && mChatFragment.isAdded()) {
            return super.dispatchTouchEvent(ev);
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            // On a press that KeyboardUtil says should hide the keyboard, both the keyboard and
            // the edit text focus are cleared before normal dispatch.
            if (KeyboardUtil.isShouldHideKeyboard(view, ev)) {
                hideSoftInput();
                clearEditTextFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finishUi() {
        if (null != mChatFragment) {
            // The chat fragment's keyboard is hidden before finishing, and the custom close
            // animation is applied after super.finish().
            mChatFragment.hideSoftBoard();
        }

        super.finish();
        overridePendingTransition(R.anim.hwmconf_close_enter_anim, R.anim.hwmconf_exit_alpha);
    }

    @Override
    public int getScreenOrientation() {
        // API 26 gets UNSPECIFIED, matching the reflective reset in callOnCreate; every other
        // version follows the sensor.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return  ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } else {
            return ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        }
    }

    @Override
    public void hidePopWindow() {
        if (null != mSettingPopupLayout) {
            mSettingPopupLayout.dismiss();
            // Clearing the field makes the next showPopWindow build a new PopupLayout.
            mSettingPopupLayout = null;
        }

        if (null != mProvider && mProvider.isShowing()) {
            mProvider.dismiss();
        }
    }

    @Override
    public void hideSoftBoard() {
        if (null != mChatFragment) {
            mChatFragment.hideSoftBoard();
        }
    }

    @Override
    public void initData() {
        if (null != mConfMsgPresenter) {
            mConfMsgPresenter.initDataWithIntent(getIntent());
        }
    }

    @Override
    public void initParamsFromIntent(Bundle bundle) {

    }

    @Override
    public void initView() {
        LayoutUtil.setKeepScreenOn(this);
        mChatLayout = findViewById(R.id.hwmconf_chat_layout);
        // The fragment is added only if one already exists and is not attached, so a second
        // replace is never issued for it.
        if ((null != mChatFragment) && !mChatFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, mChatFragment).commit();
        }
        // The provider reports back through the ChatInputAndSendViewListener methods this activity
        // implements, such as onInputSendViewHide.
        mProvider = new ChatInputProvider(this, mChatLayout);
        mProvider.setChatInputAndSendViewListener(this);
        mProvider.setHideSoftBoardOnSend(false);
    }

    @Override
    public void initNavigation() {

    }

    @Override
    public void onBackClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back has three cases: no chat fragment uses the default behaviour; the select page
        // showing returns to the chat page; the chat page showing notifies the presenter and then
        // asks the fragment to hide itself.
        if (null == mChatFragment) {
            super.onBackPressed();
            return;
        }
        if (!mChatFragment.isAdded()) {
            onSelectBackClicked();
            return;
        }
        if (null != mConfMsgPresenter) {
            mConfMsgPresenter.onBackPressed();
        }

        mChatFragment.hideChatFragment();
    }

    @Override
    public void onClickEdit(String inputText) {
        if (null != mProvider) {
            // Opens the landscape input box pre-filled with the text from the chat fragment.
            mProvider.start(inputText, true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientations other than landscape and portrait change no colours or flags but still
        // dismiss popups below.
        int rotation = newConfig.orientation;
        //横屏
        if (rotation == Configuration.ORIENTATION_LANDSCAPE) {
            mChatLayout.setBackgroundColor(getResources().getColor(R.color.hwmconf_transparent));
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //隐藏输入法
            hideSoftInput();
        } else if (rotation == Configuration.ORIENTATION_PORTRAIT) {
            mChatLayout.setBackgroundColor(getResources().getColor(R.color.hwmconf_white));
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Popups are dismissed on every configuration change because showPopWindow picks gravity
        // and touch handling from the orientation at show time.
        hidePopWindow();
    }

    @Override
    public void onEmptyViewClicked() {
        finishUi();
    }

    @Override
    public void onInputSendViewHide(String content) {
        if (null != mChatFragment) {
            // Text left in the landscape input is passed back so the chat fragment can show it in
            // its own input.
            mChatFragment.onInputSendViewHide(content);
        }
    }

    @Override
    public void onNavigationColorChange(int color) {
        int rotation = getResources().getConfiguration().orientation;
        boolean isLand = (rotation == Configuration.ORIENTATION_LANDSCAPE);
        // The status bar colour is set only in portrait; landscape runs fullscreen.
        if (!isLand) {
            getWindow().setStatusBarColor(getResources().getColor(color));
        }
    }

    @Override
    public void onPrivateNameClick() {
        // A new select fragment replaces the chat fragment, which makes mChatFragment.isAdded()
        // false until onSelectItemClicked puts it back.
        PrivateChatSelectFragment mPrivateChatSelectFragment = PrivateChatSelectFragment.newInstance();
        mPrivateChatSelectFragment.setChatFragmentClickListener(this);
        FragmentManager manager = getSupportFragmentManager();
        manager.beginTransaction()
                .replace(R.id.fragment_layout, mPrivateChatSelectFragment)
                .commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        int rotation = getResources().getConfiguration().orientation;
        // Reapplies the background and fullscreen state on resume; unlike onConfigurationChanged
        // it leaves FLAG_TRANSLUCENT_STATUS and the keyboard as they are.
        if (rotation == Configuration.ORIENTATION_LANDSCAPE) {
            mChatLayout.setBackgroundColor(getResources().getColor(R.color.hwmconf_transparent));
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (rotation == Configuration.ORIENTATION_PORTRAIT) {
            mChatLayout.setBackgroundColor(getResources().getColor(R.color.hwmconf_white));
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onSelectBackClicked() {
        // Leaving the select page by back takes the same path as choosing an item: return to the
        // chat fragment.
        onSelectItemClicked();
    }

    @Override
    public void onSelectItemClicked() {
        // The chat fragment's enter animation is turned off before it is re-added, so returning
        // from the select page does not replay it.
        if (null != mChatFragment && !mChatFragment.isAdded()) {
            mChatFragment.setShowEnterAnimation(false);
            FragmentManager manager = getSupportFragmentManager();
            manager.beginTransaction()
                    .replace(R.id.fragment_layout, mChatFragment)
                    .commit();
        }

    }

    @Override
    public void onSettingImageClicked() {
        // The settings image and the sure button both lead to the presenter's chat permission
        // handling.
        onSureClicked();
    }

    @Override
    public void onSureClicked() {
        if (null != mConfMsgPresenter) {
            mConfMsgPresenter.onChatPermissionClicked();
        }
    }

    @Override
    public void restoreView(Bundle savedInstanceState) {
        HCLog.i(TAG, " restoreView ");
        // If the meeting has ended by the time the activity is rebuilt, it finishes instead of
        // restoring fragments.
        if (!NativeSDK.getConfMgrApi().isInConf()) {
            HCLog.i(TAG, " restoreView not is not in conf finish ");
            finishUi();
            return;
        }

        restoreFragments(savedInstanceState);
    }

    @Override
    public void setPresenter() {
        // The presenter gets this activity as its ConfMsgView.
        mConfMsgPresenter = new ConfMsgPresenter(this);
    }

    @Override
    public void setSureTextBgImg(int resId) {
        if (null != mChatFragment) {
            mChatFragment.setSureBgImg(resId);
        }
    }

    @Override
    public void setTabletScreenOrientation() {
        // On API 26 only tablets are set to UNSPECIFIED and phones are left unchanged; other
        // versions use the base behaviour.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (LayoutUtil.isTablet(getApplication())) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        } else {
            super.setTabletScreenOrientation();
        }
    }

    @Override
    public void showPopWindow(List<PopWindowItem> popItemList, String title, PopupDialogItemCallBack callback) {
        // Nothing is shown while the activity is finishing.
        if (isFinishing()) {
            return;
        }

        // An existing layout is reused; its items and title are set again below on every call.
        if (null == mSettingPopupLayout) {
            mSettingPopupLayout = new PopupLayout(Utils.getResContext(), R.style.hwmconf_popupLayout_dialog,
                    popItemList);
        }

        // Orientation is read on the calling thread and captured by the UI-thread lambda, so the
        // popup matches the orientation at call time.
        int rotation = getResources().getConfiguration().orientation;
        runOnUiThread(() -> {
            if (rotation == Configuration.ORIENTATION_PORTRAIT || rotation == Configuration.ORIENTATION_LANDSCAPE) {
                HCLog.i(TAG, "showPopWindow rotation : " + rotation);
                boolean isPortrait = rotation == Configuration.ORIENTATION_PORTRAIT;
                // The dismiss listener clears mSettingPopupLayout, so a popup closed by the user
                // is rebuilt on the next call, as with hidePopWindow.
                mSettingPopupLayout.setPopupDialogItemCallBack(callback)
                        .setDismissListener(() -> mSettingPopupLayout = null)
                        .setShowMask(true)
                        .setBackgroundRes(R.color.hwmconf_white)
                        .setmWidth(-1)
                        .setItemList(popItemList)
                        .setTitleText(title)
                        .setFootText(
                                Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_cancel_text))
                        .setHasHeadLayout(false)
                        .setHasTitleLayout(true)
                        .setHasFootLayout(true)
                        .setHasBottomLayout(false);
                mSettingPopupLayout.setmHeight(-1);
                // Portrait shows the popup from the bottom with touch events off; landscape shows
                // it from the right with touch events on.
                mSettingPopupLayout.setEnableTouchEvent(!isPortrait);

                int gravity = isPortrait ? Gravity.BOTTOM : Gravity.RIGHT;
                mSettingPopupLayout.show(gravity);
            }
        });
    }

    @Override
    public void showToast(String description, int duration, int gravity) {
        // The toast uses the context from Utils.getApp() rather than this activity.
        ToastBuilder.getInstance()
                .setmContextReference(Utils.getApp())
                .setmText(description)
                .setmDuration(duration)
                .setmGravity(gravity)
                .showToast();
    }

    private void restoreFragments(Bundle savedInstanceState) {
        FragmentManager mFragmentManager = getSupportFragmentManager();
        if (null != savedInstanceState) {
            // After recreation, the fragment saved under the key "ChatFragment" is recovered;
            // without saved state or a stored fragment a new one is created below.
            mChatFragment = (ChatFragment) mFragmentManager.getFragment(savedInstanceState, "ChatFragment");
        }
        if (null == mChatFragment) {
            HCLog.i(TAG, " restoreFragments mChatFragment is null ");
            mChatFragment = ChatFragment.newInstance();
        }

        // The listener is set on both the recovered and the new fragment so its clicks reach this
        // activity.
        mChatFragment.setChatFragmentClickListener(this);
    }
}
