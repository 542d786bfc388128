/*
 * Runs the in-meeting screen of a conference or call and acts as the view that InMeetingPresenter
 * drives. initView finds the widgets and picks the normal or webinar toolbar. setPresenter then
 * wires that single presenter as listener of the toolbar, QoS panel, audio-call page, incoming
 * page and bottom tips, so initView has to run first. Most presenter-facing setters post to the UI
 * thread and null-check their widget, so calls from any thread before or after teardown are
 * ignored. The SDK state callbacks and the EventBus registration start in initData and end in
 * clear and destroy. Two flags, finishAndRouterOther and isNormalFinish, shape how finish() leaves
 * the task and what it reports back to the presenter.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.huawei.cloudlink.annotation.CloudlinkRouter;
import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.setting.api.impl.UsgConfigImpl;
import com.huawei.hwmchat.util.PrivateChatManager;
import com.huawei.hwmchat.view.widget.BulletScreenLayout;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams.OnDialogButtonClick;
import com.huawei.hwmcommonui.ui.popup.dialog.base.DialogParams;
import com.huawei.hwmcommonui.ui.popup.dialog.base.DialogUsageType;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.dialog.inmeeting.InMeetingTopDialog;
import com.huawei.hwmcommonui.ui.popup.dialog.inmeeting.SimplePromptDialog;
import com.huawei.hwmcommonui.ui.popup.dialog.interfacees.DialogParamListener;
import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupDialogItemCallBack;
import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupDialogStyle;
import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupLayout;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowBuilder;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.ui.view.GradationLayout;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.sdk.util.BaseDateUtil;
import com.huawei.hwmconf.presentation.ConfUIState;
import com.huawei.hwmconf.presentation.adapter.VideoPageAdapter;
import com.huawei.hwmconf.presentation.eventbus.InMeetingFinishEvent;
import com.huawei.hwmconf.presentation.interactor.CommonHelperImpl;
import com.huawei.hwmconf.presentation.interactor.InMeetingHelperImpl;
import com.huawei.hwmconf.presentation.interactor.strategy.confui.ConfUiMode;
import com.huawei.hwmconf.presentation.interactor.strategy.confui.ConfUiStrategyFactory;
import com.huawei.hwmconf.presentation.model.BubbleUsageType;
import com.huawei.hwmconf.presentation.model.CallInfoModel;
import com.huawei.hwmconf.presentation.model.GalleryVideoMode;
import com.huawei.hwmconf.presentation.model.GalleryVideoPagerEntity;
import com.huawei.hwmconf.presentation.presenter.InMeetingPresenter;
import com.huawei.hwmconf.presentation.util.ArUtil;
import com.huawei.hwmconf.presentation.util.CheckNickNameUtil;
import com.huawei.hwmconf.presentation.util.InMeetingUtils;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.util.SensorTracker;
import com.huawei.hwmconf.presentation.util.VideoMirrorUtil;
import com.huawei.hwmconf.presentation.view.activity.base.InMeetingUIDelegateActivity;
import com.huawei.hwmconf.presentation.view.component.AudioCall;
import com.huawei.hwmconf.presentation.view.component.BottomChatTips;
import com.huawei.hwmconf.presentation.view.component.BottomTips;
import com.huawei.hwmconf.presentation.view.component.ChatInputProvider;
import com.huawei.hwmconf.presentation.view.component.ConfAudioPage;
import com.huawei.hwmconf.presentation.view.component.ConfIncoming;
import com.huawei.hwmconf.presentation.view.component.ConfQos;
import com.huawei.hwmconf.presentation.view.component.ConfTips;
import com.huawei.hwmconf.presentation.view.component.ConfToolbar;
import com.huawei.hwmconf.presentation.view.component.OverlayFrame;
import com.huawei.hwmconf.presentation.view.component.WebinarToolbar;
import com.huawei.hwmconf.presentation.view.component.ZoomViewPager;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.presentation.view.fragment.DataFragment;
import com.huawei.hwmconf.sdk.constant.DataConfConstant;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfType;
import com.huawei.hwmconf.sdk.model.dataconf.ConfShareUtHelper;
import com.huawei.hwmconf.sdk.model.dataconf.entity.DataQosInfo;
import com.huawei.hwmconf.sdk.util.ConfShareUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.rom.RomUtils;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfStateNotifyCallback;
import com.huawei.hwmsdk.callback.simple.PrivateConfStateNotifyCallback;
import com.huawei.hwmsdk.enums.AudioRouteType;
import com.huawei.hwmsdk.enums.ChatPermission;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.ConfServerType;
import com.huawei.hwmsdk.enums.DeviceStatus;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.AudioStatsInfo;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;
import com.huawei.hwmsdk.model.result.MeetingInfo;
import com.huawei.hwmsdk.model.result.VideoStatsInfo;
import com.huawei.hwmsdk.model.result.VoteInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Opened through the router URL in the annotation. The class also serves as the
 * DialogParamListener handed to SimplePromptDialog in updateResourceInactivePromptStatus.
 */
@CloudlinkRouter("cloudlink://hwmeeting/conf?action=inmeeting")
public class InMeetingActivity extends InMeetingUIDelegateActivity implements DialogParamListener {
    // logTag
    public static final String TAG = InMeetingActivity.class.getSimpleName();

    // 入会界面根布局
    public View inMeetingRootView;

    // 入会界面控制条
    public ConfToolbar mConfToolbar;

    /**
     * Audio-only call page. Many setters forward the same state both to it and to the toolbar so
     * that the two stay consistent.
     */
    public AudioCall mAudioCallPage;

    /**
     * Audio conference page, shown or hidden through setAudioConfPageVisibility and hidden by
     * switchOnlyAttendeeWaitingRoom.
     */
    public ConfAudioPage mAudioConfPage;

    /**
     * Bottom tip banner whose text, width and show/hide animation are driven by
     * setBottomTipsParams.
     */
    public BottomTips mBottomTips;

    /**
     * Chat tip strip at the bottom. Its content is released in clear.
     */
    public BottomChatTips mBottomChatTips;

    /**
     * Chat input, created in initView on top of the root view. It is dismissed when its own state
     * listener fires, when the configuration changes, or when chat to everyone becomes disallowed.
     */
    public ChatInputProvider mProvider;

    // 来电提示界面
    public ConfIncoming mIncomingPage;

    // 网络质量界面
    public ConfQos mConfQos;

    // popupWindow
    public PopupWindowBuilder popupWindow = null;

    /**
     * Created in initView and set to null by clear. Callers that may run after teardown check it
     * for null first.
     */
    public VideoPageAdapter mVideoPagerAdapter;

    /**
     * Popup dialog currently shown by showPopupLayout. Its dismiss listener sets it back to null,
     * so a non-null value means one is on screen or still being dismissed.
     */
    public PopupLayout popupLayout;

    /**
     * Tips container for recording, cloud live, interpreting, camera-switch and audience tips. Its
     * layout follows whether the toolbar is shown.
     */
    public ConfTips tipsLayout;

    /**
     * Gradient mask whose height resetMaskLayout changes with orientation and whose show/dismiss
     * animation maskAnimation drives.
     */
    public GradationLayout dragCloseMask;

    /**
     * Created once in initView and replaced in showInMeetingTopDialog only when the current
     * instance is not showing.
     */
    public InMeetingTopDialog inMeetingTopDialog;

    /**
     * Holds at most one edit dialog. Each rename and password dialog method dismisses and drops
     * the previous one before it builds a new one.
     */
    public EditDialogBuilder mEditDialogBuilder;

    /**
     * Page indicator under the video pager. refreshPageIndex rebuilds its children from scratch on
     * every call.
     */
    public LinearLayout pageIndexLayout;

    public ZoomViewPager viewPager;

    /**
     * Container for the hidden local video view. clear and removeLocalVideoHideView empty it.
     */
    public FrameLayout localVideoHideView;

    /**
     * Loading overlay shown while the role is being switched. setSwitchRoleOverlayViewVisibility
     * keeps its switch-start flag in step with its visibility.
     */
    public OverlayFrame mOverlayFrame;

    /**
     * Stays null until setPresenter creates it, and enableOrientationListener tolerates that case.
     */
    public OrientationEventListener mOrientationEventListener;

    /**
     * Created lazily the first time updateResourceInactivePromptStatus runs, and reused after
     * that.
     */
    public SimplePromptDialog mSimplePromptDialog;

    public RelativeLayout mBulletScreenContainer;

    /**
     * Bullet-screen chat overlay. Its area is hidden in onPause and shown again in onResume.
     */
    public BulletScreenLayout mBulletScreenLayout;

    /**
     * Top mask whose visibility follows the toolbar in updateBottomTipsLayout.
     */
    public View topMask;

    /**
     * When true, finish() uses a plain finish and leaves the task in place. finish() resets it to
     * false, so each setting covers only one finish.
     */
    public boolean finishAndRouterOther;

    /**
     * Cleared in onStart and set by justFinish. finish() passes its current value to the
     * presenter.
     */
    public boolean isNormalFinish = false;

    public InMeetingPresenter mInMeetingPresenter;

    /**
     * Handed to HCActivityManager before every activity launch from this class. No code in this
     * class changes it.
     */
    public boolean markedWaitingForFinished = true;

    /**
     * Registered in initData and removed in clear, so it receives SDK notifications only while the
     * activity is set up.
     */
    public final ConfStateNotifyCallback mConfStateNotifyCallback = new ConfStateNotifyCallback() {
        @Override
        public void onChatPermissionChanged(ChatPermission permission) {
            // True when the "everyone" chat target is no longer allowed under the current
            // permission. Only then is an open chat input closed.
            boolean shouldDismiss = !PrivateChatManager.INSTANCE
                    .isValidityTargetInPermission(PrivateChatManager.INSTANCE.getEveryone());
            // 如果input处于显示状态，权限变更为不可见后自动隐藏
            if (null != mProvider && mProvider.isShowing() && shouldDismiss) {
                mProvider.dismiss();
            }
            // The forbidden-chat bubble is hidden on every permission change, whatever the new
            // permission is.
            if (mBulletScreenLayout != null) {
                mBulletScreenLayout.hideChatForbiddenBubble();
            }
        }
    };

    /**
     * Registered and unregistered at the same points as mConfStateNotifyCallback.
     */
    public PrivateConfStateNotifyCallback mPrivateConfStateNotifyCallback = new PrivateConfStateNotifyCallback() {
        @Override
        public void onVoteInfoNotify(VoteInfo voteInfo) {
            HCLog.i(TAG, "handle voteinfo notify");
            // handleVoteDisplay decides whether a vote should be shown. Only the audience role has
            // its vote button toggled here; showVoteBubble then filters by role itself.
            boolean isShowVote = InMeetingUtils.handleVoteDisplay(voteInfo);
            HCLog.i(TAG, "isShowVote:" + isShowVote);
            if (NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_AUDIENCE) {
                setVoteBtnVisibility(isShowVote);
            }
            if (isShowVote) {
                showVoteBubble();
            }
        }
    };

    /**
     * Teardown order is: drop the activity reference, run the base destroy, release keep-screen-on
     * (set in initView), clear presenter and SDK callbacks, dismiss the prompt dialog, and finally
     * unregister from EventBus, which undoes the registration made in initData.
     */
    @Override
    @SuppressLint("PresenterDestroy")
    public void destroy() {
        ConfUIState.getInstance().removeInMeetingActivityRef(this);
        super.destroy();
        HCLog.i(TAG, " start onDestroy  task no: " + getTaskId());
        LayoutUtil.releaseScreenOn(this);
        clear();
        if (mSimplePromptDialog != null) {
            mSimplePromptDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.hwmconf_activity_in_meeting_layout;
    }

    /**
     * Records this instance as the latest in-meeting activity. destroy removes that reference
     * again.
     */
    @Override
    public void callOnCreate(@Nullable Bundle savedInstanceState) {
        ConfUIState.getInstance().setLatestInMeetingActivity(this);
    }

    @Override
    public void changeSpeaker() {
        if (mInMeetingPresenter != null) {
            mInMeetingPresenter.changeSpeaker();
        }
    }

    /**
     * Releases what initView and initData set up. The adapter becomes null afterwards, so later
     * getters return null and initViewPager returns early.
     */
    public void clear() {
        if (localVideoHideView != null) {
            localVideoHideView.removeAllViews();
        }
        if (mInMeetingPresenter != null) {
            mInMeetingPresenter.onDestroy();
        }
        if (mVideoPagerAdapter != null) {
            mVideoPagerAdapter.clearData();
            mVideoPagerAdapter = null;
        }
        if (mBottomChatTips != null) {
            mBottomChatTips.clearSource();
        }
        if (mBulletScreenLayout != null) {
            mBulletScreenLayout.clearSource();
        }
        if (popupLayout != null) {
            popupLayout.clear();
        }
        // Mirrors the two add calls in initData. Without these removals the callbacks would still
        // refer to this destroyed activity.
        NativeSDK.getConfStateApi().removeConfStateNotifyCallback(mConfStateNotifyCallback);
        PrivateNativeSDK.getPrivateConfStateApi().removePrivateConfStateNotifyCallback(mPrivateConfStateNotifyCallback);
    }

    /**
     * Empties the pager data and also closes the "more" popup, dropping its reference.
     */
    @Override
    public void clearVideoPage() {
        mVideoPagerAdapter.clear();
        if (popupWindow != null) {
            popupWindow.dismissPop();
            popupWindow = null;
        }
    }

    @Override
    public void clickLeaveConf() {
        if (mInMeetingPresenter != null) {
            mInMeetingPresenter.onClickJustLeave();
        }
    }

    /**
     * Setting the field to null makes isMorePopupWindowShow return false until a new popup is
     * built.
     */
    @Override
    public void closePopWindow() {
        if (popupWindow != null) {
            popupWindow.dismissPop();
            popupWindow = null;
        }
    }

    /**
     * Paired with unRegisterProximityMonitoring. Both pass this activity to the shared
     * SensorTracker.
     */
    @Override
    public void configProximityMonitoring() {
        SensorTracker.getInstance().registerSensor(this);
    }

    /**
     * The check runs on the UI thread so that isShowing reflects the dialog's current state.
     */
    @Override
    public void dismissResourceInactivePromptDialog() {
        this.runOnUiThread(() -> {
            if (mSimplePromptDialog != null && mSimplePromptDialog.isShowing()) {
                mSimplePromptDialog.dismissDialog();
            }
        });
    }

    /**
     * Each touch first hides an open toolbar bubble and the soft keyboard, and is then dispatched
     * as usual. The event is never consumed here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mConfToolbar != null && mConfToolbar.isBubbleTipsShowing()) {
            mConfToolbar.hideBubbleTips();
        }
        hideSoftInput();
        return super.dispatchTouchEvent(event);
    }

    /**
     * Does nothing until setPresenter has created the listener, or when the device cannot detect
     * orientation.
     */
    @Override
    public void enableOrientationListener(boolean isEnable) {
        HCLog.i(TAG, " enableOrientationListener isEnable : " + isEnable);
        if (mOrientationEventListener == null || !mOrientationEventListener.canDetectOrientation()) {
            return;
        }
        if (isEnable) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    /**
     * Calls the base finish directly. This skips the override below, so the task is not removed,
     * finishAndRouterOther is not reset, and the presenter gets no finish flag.
     */
    @Override
    public void endCtd() {
        this.runOnUiThread(super::finish);
    }

    /**
     * A non-root activity, or one that is routing to another screen, finishes normally. The task
     * root with no routing pending uses finishAndRemoveTask, which also removes the task. For
     * example, goRouteConfSettingActivity sets the flag, so the task survives to host the settings
     * screen.
     */
    @Override
    public void finish() {
        HCLog.i(TAG, " start finish ");
        if (finishAndRouterOther || !isTaskRoot()) {
            super.finish();
        } else {
            finishAndRemoveTask();
            HCLog.i(TAG, "finishAndRemoveTask since isTaskRoot == true");
        }
        // Reset after every finish so that a stale routing flag cannot affect a later finish.
        finishAndRouterOther = false;
        if (mInMeetingPresenter != null) {
            mInMeetingPresenter.setIsNormalFinish(isNormalFinish);
        }
    }

    /**
     * As task root the activity stays alive. In PC free-form mode the task moves to the back;
     * otherwise the home screen is launched over it. A non-root instance simply finishes through
     * justFinish.
     */
    @Override
    public void finishOrGoHome() {
        if (isTaskRoot()) {
            if (LayoutUtil.isUsePcfreeform(Utils.getApp())) {
                HCLog.i(TAG, " pc mode move task to background ");
                moveTaskToBack();
                return;
            }
            // The start goes through the application context, which is why NEW_TASK is added.
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Utils.getApp().startActivity(home);
        } else {
            justFinish();
        }
    }

    @Override
    public int getCurrDisplayRotation() {
        return LayoutUtil.getCurrDispalyRotation(this);
    }

    /**
     * Returns page 0 once clear has dropped the adapter.
     */
    @Override
    public int getCurrentGalleryVideoPagerNo() {
        if (mVideoPagerAdapter != null) {
            return mVideoPagerAdapter.getCurrentGalleryVideoPagerNo();
        }
        return 0;
    }

    @Override
    public FrameLayout getLocalVideoHideView() {
        return localVideoHideView;
    }

    /**
     * The orientation comes from the conference state, not from the current window.
     */
    @Override
    public int getScreenOrientation() {
        return InMeetingUtils.getScreenOrientationByConfStatus();
    }

    /**
     * False keeps the status bar icons light, which matches setFontDark(false) in initView.
     */
    @Override
    public boolean isStatusBarFontDark() {
        return false;
    }

    @Override
    public VideoPageAdapter getVideoPagerAdapter() {
        return mVideoPagerAdapter;
    }

    @Override
    public ZoomViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Only marks the flag and does not finish, so whichever finish comes next keeps the task for
     * the message screen.
     */
    @Override
    public void goRouteConfMsgActivity() {
        this.runOnUiThread(() -> {
            finishAndRouterOther = true;
            Router.openUrl("cloudlink://hwmeeting/conf?action=confmsg");
            InMeetingActivity.this.overridePendingTransition(R.anim.hwmconf_enter_alpha, 0);
        });
    }

    /**
     * Finishes right away with the routing flag set and then opens settings with the enter/exit
     * animation pair.
     */
    @Override
    public void goRouteConfSettingActivity() {
        HCLog.i(TAG, " goRouteConfSettingActivity ");
        this.runOnUiThread(() -> {
            finishForRouterOther(true);
            Router.openUrl("cloudlink://hwmeeting/conf?action=confsetting");
            InMeetingActivity.this.overridePendingTransition(R.anim.hwmconf_enter_anim, R.anim.hwmconf_exit_anim);
        });
    }

    /**
     * Opens the language channel screen without finishing this activity or changing the routing
     * flag.
     */
    @Override
    public void goRouteLanguageChannelActivity() {
        this.runOnUiThread(() -> {
            Router.openUrl("cloudlink://hwmeeting/conf?action=languagechannel");
            InMeetingActivity.this.overridePendingTransition(R.anim.hwmconf_enter_anim, R.anim.hwmconf_exit_anim);
        });
    }

    @Override
    public void goRouteLoginActivity() {
        HCLog.i(TAG, " goRouteLoginActivity ");
        this.runOnUiThread(() -> {
            finishForRouterOther(true);
            Router.openUrl("cloudlink://hwmeeting/login?action=loginpage");
            InMeetingActivity.this.overridePendingTransition(R.anim.hwmconf_enter_anim, R.anim.hwmconf_exit_anim);
        });
    }

    /**
     * Webinar conferences open a different participant URL. Both branches finish this activity
     * first.
     */
    @Override
    public void goRouteParticipantActivity() {
        this.runOnUiThread(() -> {
            finishForRouterOther(true);
            if (ConfUIConfig.getInstance().getConfType() == ConfType.WEBINAR) {
                Router.openUrl("cloudlink://hwmeeting/conf?action=webinarconfparticipant");
            } else {
                Router.openUrl("cloudlink://hwmeeting/conf?action=confparticipant");
            }
            InMeetingActivity.this.overridePendingTransition(R.anim.hwmconf_enter_anim, R.anim.hwmconf_exit_anim);
        });
    }

    @Override
    public void goRouteVirtualBackgroundActivity() {
        this.runOnUiThread(() -> {
            finishForRouterOther(true);
            Router.openUrl("cloudlink://hwmeeting/conf?action=virtualbg");
            InMeetingActivity.this.overridePendingTransition(R.anim.hwmconf_enter_anim, R.anim.hwmconf_exit_anim);
        });
    }

    /**
     * Forwards both vote identifiers unchanged, together with this activity as the context.
     */
    @Override
    public void goVotePage(String voteId, int voteId1, String title) {
        InMeetingUtils.startVoteActivity(voteId, voteId1, title, this);
    }

    @Override
    public void hideBubbleTips() {
        this.runOnUiThread(() -> {
            if (null != mConfToolbar) {
                mConfToolbar.hideBubbleTips();
            }
        });
    }

    @Override
    public void hideCTDMenu() {
        this.runOnUiThread(() -> {
            if (null != mAudioCallPage) {
                mAudioCallPage.hideCTDMenu();
            }
        });
    }

    /**
     * A null usageType dismisses any top dialog. Otherwise the dialog is dismissed only when its
     * usage type matches, so one feature cannot close another feature's prompt.
     */
    @Override
    public void hideInMeetingTopDialog(DialogUsageType usageType) {
        this.runOnUiThread(() -> {
            if (inMeetingTopDialog != null && (usageType == null || inMeetingTopDialog.getDialogUsageType() == usageType)) {
                inMeetingTopDialog.dismiss();
            }
        });
    }

    /**
     * Registers for EventBus and SDK notifications, hides the vote button until a vote
     * notification arrives, and hands the launch intent to the presenter. It also sets the
     * terminal type and turns off external video capture when no push-frame strategy is
     * configured. clear and destroy undo the registrations.
     */
    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        NativeSDK.getConfStateApi().addConfStateNotifyCallback(mConfStateNotifyCallback);
        PrivateNativeSDK.getPrivateConfStateApi().addPrivateConfStateNotifyCallback(mPrivateConfStateNotifyCallback);
        setVoteBtnVisibility(false);
        if (mInMeetingPresenter != null) {
            mInMeetingPresenter.initDataWithIntent(getIntent());
        }
        PrivateNativeSDK.getPrivateDeviceMgrApi().setTerminalType(
                DeviceUtil.getTerminalType(TupConfig.getTvTerminalType()));
        if (HWMBizSdk.getBizSdkConfig().getPushExternalFrameStrategy() == null) {
            PrivateNativeSDK.getPrivateDeviceMgrApi().enableExternalVideoCapture(false);
        }
    }

    /**
     * Preparation for the call is delegated with this activity as the only input. The saved state
     * is not read.
     */
    @Override
    public void initParamsFromIntent(Bundle savedInstanceState) {
        InMeetingUtils.prepareForCall(this);
    }

    /**
     * Finds and configures every widget the other methods depend on. Keep-screen-on set here is
     * released in destroy, and the camera mirror setting defaults to true when the preference is
     * absent.
     */
    @Override
    public void initView() {
        HCLog.i(TAG, " enter initView ");
        LayoutUtil.setKeepScreenOn(this);
        setFontDark(false);
        getWindow().setNavigationBarColor(0xFF000000);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        boolean isEnable = PreferenceUtils.read("mjet_preferences",
                "ENABLE_OR_DISABLE_MIRROR", true, InMeetingActivity.this);
        VideoMirrorUtil.controlCameraMirrorType(isEnable);
        mConfQos = findViewById(R.id.conf_qos);
        // Picks the webinar or normal toolbar by conference type. updateConfToolbar may swap it
        // later when the meeting kind changes.
        mConfToolbar = findViewById(getToolbarLayout());
        topMask = findViewById(R.id.hwmconf_top_mask);
        mConfToolbar.setVisibility(View.VISIBLE);
        mConfToolbar.bringToFront();
        topMask.setVisibility(View.VISIBLE);
        inMeetingRootView = findViewById(R.id.hwmconf_inmeeting_rootview);
        pageIndexLayout = findViewById(R.id.page_index);
        viewPager = findViewById(R.id.view_pager);
        localVideoHideView = findViewById(R.id.video_small_hide);
        mIncomingPage = findViewById(R.id.conf_incoming);
        mAudioCallPage = findViewById(R.id.conf_audio_call);
        mAudioConfPage = findViewById(R.id.conf_audio_page);
        mBottomTips = findViewById(R.id.bottom_tips);
        mBottomChatTips = findViewById(R.id.bottom_chat_tips);
        mBulletScreenContainer = findViewById(R.id.bullet_screen_layout_container);
        mBulletScreenLayout = findViewById(R.id.bullet_screen_layout);
        // A tap on the bullet-screen chat text opens the chat input with empty text, provided the
        // input has been created.
        mBulletScreenLayout.setmBulletScreenLayoutClickCallback(
            new BulletScreenLayout.BulletScreenLayoutClickCallback() {
                @Override
                public void onClickChatTextShowInputAndSendView() {
                    if (mProvider != null) {
                        mProvider.start("", false);
                    }
                }
            });
        // Created after the bullet-screen callback is set. The callback checks mProvider for null
        // at tap time, so the order is harmless.
        mProvider = new ChatInputProvider(InMeetingActivity.this, inMeetingRootView);
        mProvider.setChatInputAndSendViewStateListener(() -> mProvider.dismiss());
        // When conference chat is not needed, the bullet-screen container is emptied rather than
        // hidden.
        if (!TupConfig.isNeedConfChat()) {
            mBulletScreenContainer.removeAllViews();
        }
        tipsLayout = findViewById(R.id.tips_container);
        mOverlayFrame = findViewById(R.id.switch_role_loading_overlay);
        tipsLayout.updateTipsLayout(true);
        // The adapter is given the pager before it becomes the pager's adapter, so the pager is
        // set when the adapter is first used.
        mVideoPagerAdapter = new VideoPageAdapter(getSupportFragmentManager());
        mVideoPagerAdapter.setViewPager(viewPager);
        viewPager.setAdapter(mVideoPagerAdapter);
        addOnPageChangeListener();
        // Created up front so that hide and update calls have a dialog to act on before any top
        // dialog has been shown.
        inMeetingTopDialog = new InMeetingTopDialog(this);
        dragCloseMask = findViewById(R.id.hwmconf_data_mask);
        // Full alpha with a gradient from 0 to a fixed ARGB end colour.
        dragCloseMask.setAlpha(255);
        dragCloseMask.setColorStart(0);
        dragCloseMask.setColorEnd(0x77000000);
    }

    /**
     * The adapter's strategy builds the pages. During AR assistance the page index becomes
     * INVISIBLE, which keeps its layout space, instead of being hidden completely.
     */
    @Override
    public void initViewPager(final List<GalleryVideoPagerEntity> videoViewList,
        final GalleryVideoMode galleryVideoMode) {
        this.runOnUiThread(() -> {
            if (mVideoPagerAdapter == null) {
                return;
            }
            boolean isArAssisting = ArUtil.isArAssisting();
            mVideoPagerAdapter.getViewPagerStrategy().initViewPager(videoViewList, galleryVideoMode);
            if (pageIndexLayout == null) {
                return;
            }
            pageIndexLayout.setVisibility(isArAssisting ? View.INVISIBLE : View.VISIBLE);
        });
    }

    @Override
    public boolean isMorePopupWindowShow() {
        // True only while a "more" popup exists and reports itself shown.
        return popupWindow != null && popupWindow.isShow();
    }

    @Override
    public boolean isToolbarShow() {
        if (mConfToolbar != null) {
            return mConfToolbar.isToolbarShow();
        }
        return false;
    }

    /**
     * finish() first hands the presenter the current isNormalFinish, then this sets it to true and
     * reports true again. The presenter therefore ends up with true.
     */
    @Override
    public void justFinish() {
        this.runOnUiThread(() -> {
            finish();
            isNormalFinish = true;
            if (mInMeetingPresenter != null) {
                mInMeetingPresenter.setIsNormalFinish(true);
            }
        });
    }

    /**
     * Ignored once the mask is gone. Otherwise it plays the show or dismiss animation.
     */
    @Override
    public void maskAnimation(boolean isShowAnim) {
        this.runOnUiThread(() -> {
            if (dragCloseMask == null) {
                return;
            }
            if (isShowAnim) {
                dragCloseMask.showAnimation();
            } else {
                dragCloseMask.dismissAnimation();
            }
        });
    }

    @Override
    public void moveTaskToBack() {
        moveTaskToBack(true);
    }

    /**
     * The presenter sees every result first. The three-argument handler then deals with the
     * contacts and screen-capture codes; when it returns false, the single-argument handler deals
     * with the floating-window permission codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HCLog.i(TAG, " onActivityResult: " + requestCode + " resultCode: " + resultCode);
        if (mInMeetingPresenter != null) {
            mInMeetingPresenter.onActivityResult(requestCode, resultCode, data);
        }
        if (handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        handleActivityResult(requestCode);
    }

    /**
     * The base implementation is not called, so Back never finishes the activity by itself. The
     * presenter decides what happens.
     */
    @Override
    public void onBackPressed() {
        if (mInMeetingPresenter != null) {
            mInMeetingPresenter.onBackPressed();
        }
    }

    /**
     * Spreads the new configuration to the child views, then handles the foldable layout, resizes
     * the drag mask for the new orientation and closes an open chat input.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HCLog.i(TAG, " onConfigurationChanged orientation: " + newConfig.orientation + " " + newConfig);
        notifyChildViewPartOne(newConfig);
        InMeetingUtils.handleMateX(this);
        resetMaskLayout(newConfig.orientation);
        if (null != mProvider && mProvider.isShowing()) {
            mProvider.dismiss();
        }
    }

    /**
     * Hides the bullet-screen area while paused. onResume shows it again.
     */
    @Override
    public void onPause() {
        HCLog.i(TAG, " start onPause  task no: " + getTaskId());
        super.onPause();
        if (mInMeetingPresenter != null) {
            mInMeetingPresenter.onPause();
        }
        if (mBulletScreenLayout != null) {
            mBulletScreenLayout.setBulletScreenAreaShow(false);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        HCLog.i(TAG, "onRestart: " + this + " task no: " + getTaskId());
        if (mInMeetingPresenter != null) {
            mInMeetingPresenter.onRestart();
        }
    }

    /**
     * finishAllMarkedActivity is posted, so it runs after this resume pass. Screenshots are
     * blocked only when someone else is sharing and the conference supports a watermark. The base
     * onResume runs last, after the presenter and the orientation have been updated.
     */
    @Override
    public void onResume() {
        HwmContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                HCActivityManager.getInstance().finishAllMarkedActivity(InMeetingActivity.this);
            }
        });
        HCLog.i(TAG, " start onResume  task no: " + getTaskId());
        isPreventScreenShot = ConfShareUtil.isOtherSharing() && NativeSDK.getConfStateApi().getConfSupportWatermark();
        int screenRotation = LayoutUtil.getCurrDispalyRotation(getActivity());
        if (mInMeetingPresenter != null) {
            mInMeetingPresenter.floatWindowReturnConf();
            // The camera angle is set from the display rotation only outside magic-window mode.
            if (!LayoutUtil.isUseMagicWindow(Utils.getApp())) {
                mInMeetingPresenter.setCameraAngle(screenRotation);
            }
            mInMeetingPresenter.onResume();
        }
        if (mBulletScreenLayout != null) {
            mBulletScreenLayout.setBulletScreenAreaShow(true);
        }
        // AR assistance forces landscape on every resume.
        if (ArUtil.isArAssisting()) {
            setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        HCLog.i(TAG, " start onStart  task no: " + getTaskId());
        // Cleared before the presenter's onStart, so a restarted instance does not report the
        // previous finish as normal.
        isNormalFinish = false;
        if (null != mInMeetingPresenter) {
            mInMeetingPresenter.onStart();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        HCLog.i(TAG, " start onStop  task no: " + getTaskId());
        super.onStop();
        if (mInMeetingPresenter != null) {
            mInMeetingPresenter.onStop();
        }
    }

    /**
     * Rebuilds the indicator from scratch. With fewer than 2 pages it stays empty. With more than
     * 5 it shows text, so value 2 of 7 pages reads "3/7". Otherwise it draws one image per page
     * and highlights the current one, so value 1 of 4 gives four dots with the second one
     * highlighted.
     */
    @Override
    public void refreshPageIndex(final int value) {
        this.runOnUiThread(() -> {
            pageIndexLayout.removeAllViews();
            int totalPage = mVideoPagerAdapter.getCount();
            HCLog.i(TAG, "totalPage: " + totalPage + ", currentPage:" + (value + 1));
            if (totalPage < 2) {
                HCLog.i(TAG, "pageNum is smaller than two");
                return;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every indicator child gets a 5dp margin on each side.
            params.rightMargin = (int)LayoutUtil.convertDpToPixel(InMeetingActivity.this, 5);
            params.leftMargin = (int)LayoutUtil.convertDpToPixel(InMeetingActivity.this, 5);
            if (totalPage > 5) {
                TextView pageNumText = new TextView(InMeetingActivity.this);
                pageNumText.setText((value + 1) + "/" + totalPage);
                pageNumText.setTextColor(Color.WHITE);
                pageNumText.setTextSize(14);
                pageNumText.setLayoutParams(params);
                pageIndexLayout.addView(pageNumText);
                return;
            }
            for (int i = 0; i < totalPage; i++) {
                ImageView pageNum = new ImageView(InMeetingActivity.this);
                pageNum.setLayoutParams(params);
                Drawable drawable;
                if (i == value) {
                    drawable = getResources().getDrawable(R.drawable.hwmconf_current_page_shape);
                } else {
                    drawable = getResources().getDrawable(R.drawable.hwmconf_other_page_shape);
                }
                pageNum.setImageDrawable(drawable);
                pageIndexLayout.addView(pageNum);
            }
        });
    }

    @Override
    public void reloadAudioCallPageMenu() {
        if (null != mAudioCallPage) {
            mAudioCallPage.reloadMenu();
        }
    }

    /**
     * The audio-page refresh is posted, but the presenter call runs at once on the caller's
     * thread, so the presenter may update before the page does.
     */
    @Override
    public void reloadSpeakerBtn() {
        HCLog.i(TAG, "reloadSpeakerBtn " + NativeSDK.getDeviceMgrApi().getSpeakState());
        this.runOnUiThread(() -> {
            if (null != mAudioCallPage) {
                mAudioCallPage.reloadSpeakerBtn();
            }
        });
        if (mInMeetingPresenter != null) {
            mInMeetingPresenter.reloadSpeakerBtn();
        }
    }

    /**
     * The trans-to-conference flag is cleared synchronously, before the toolbar reload is posted
     * to the UI thread.
     */
    @Override
    public void reloadToolbarMenu() {
        if (null != mConfToolbar) {
            if (mInMeetingPresenter != null) {
                mInMeetingPresenter.setIsDoingTransToConf(false);
            }
            this.runOnUiThread(() -> mConfToolbar.reloadMenu());
        }
    }

    @Override
    public void removeLocalVideoHideView() {
        if (localVideoHideView != null) {
            localVideoHideView.removeAllViews();
        }
    }

    @Override
    public void requestPermission(String permission, int requestCode,
        CLPPermissionGrentListener callBack) {
        this.runOnUiThread(() -> PermissionUtil.requestPermission(this, permission, requestCode, callBack));
    }

    /**
     * When the activity is recreated from saved state while neither a conference nor a call is
     * active, it finishes right away instead of showing an empty meeting screen.
     */
    @Override
    public void restoreView(Bundle savedInstanceState) {
        super.restoreView(savedInstanceState);
        if (null != savedInstanceState) {
            boolean isInMeeting = NativeSDK.getConfMgrApi().isInConf();
            boolean isInCall = PrivateNativeSDK.getPrivateCallApi().isInCall();
            if (!isInMeeting && !isInCall) {
                finish();
            }
        }
    }

    @Override
    public void seConfCtdHintVisibility(int visibility) {
        this.runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.seConfCtdHintVisibility(visibility);
            }
        });
    }

    /**
     * A null or empty count hides the attendee badge. Any other text shows the badge with that
     * text.
     */
    @Override
    public void setAttendeeMenuBadgeText(String count) {
        this.runOnUiThread(() -> {
            if (mConfToolbar == null) {
                return;
            }
            if (!TextUtils.isEmpty(count)) {
                mConfToolbar.setAttendeeMenuBadgeVisibility(View.VISIBLE);
                mConfToolbar.setAttendeeMenuBadgeText(count);
            } else {
                mConfToolbar.setAttendeeMenuBadgeVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setAudioCallAvatar(Bitmap avatar) {
        this.runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setAudioCallAvatar(avatar);
            }
        });
    }

    /**
     * This String overload also writes the text into the toolbar's call time. The int overload
     * further down updates only the audio page.
     */
    @Override
    public void setAudioCallDesc(String desc) {
        this.runOnUiThread(() -> {
            if (null != mAudioCallPage) {
                mAudioCallPage.setAudioCallDesc(desc);
            }
            if (mConfToolbar != null) {
                mConfToolbar.updateCallTime(desc);
            }
        });
    }

    /**
     * Shows in the toolbar's title how long the conference has lasted, counted from the start time
     * held in ConfUIConfig, as the call timer does for calls.
     */
    @Override
    public void updateConfTime() {
        // Integer division truncates, so an elapsed 65,900 ms becomes 65 seconds before
        // formatting.
        long seconds = (System.currentTimeMillis() - ConfUIConfig.getInstance().getStartTime()) / 1000;
        if (mConfToolbar != null) {
            mConfToolbar.updateCallTime(BaseDateUtil.formatTimeFString(seconds));
        }
    }

    @Override
    public void setAudioCallDescVisibility(int visibility) {
        this.runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setAudioCallDescVisibility(visibility);
            }
        });
    }

    /**
     * Making the page visible also refreshes its speaker button, so it shows the current route.
     */
    @Override
    public void setAudioCallPageVisibility(int visibility) {
        this.runOnUiThread(() -> {
            if (null != mAudioCallPage) {
                mAudioCallPage.setVisibility(visibility);
                if (visibility == View.VISIBLE) {
                    mAudioCallPage.reloadSpeakerBtn();
                }
            }
        });
    }

    @Override
    public void setAudioCallTitle(String title) {
        this.runOnUiThread(() -> {
            if (null != mAudioCallPage) {
                mAudioCallPage.setAudioCallTitle(title);
            }
        });
    }

    @Override
    public void setAudioConfDesc(String desc) {
        this.runOnUiThread(() -> {
            if (null != mAudioConfPage) {
                mAudioConfPage.setAudioConfDesc(desc);
            }
        });
    }

    @Override
    public void setAudioConfPageVisibility(int visibility) {
        this.runOnUiThread(() -> {
            if (null != mAudioConfPage) {
                mAudioConfPage.setVisibility(visibility);
            }
        });
    }

    @Override
    public void setAudioConfTitle(String title) {
        this.runOnUiThread(() -> {
            if (null != mAudioConfPage) {
                mAudioConfPage.setAudioConfTitle(title);
            }
        });
    }

    @Override
    public void setBottomChatShow(boolean isShow) {
        this.runOnUiThread(() -> {
            if (null != mBottomChatTips) {
                mBottomChatTips.setBottomChatTipsShow(isShow);
            }
        });
    }

    @Override
    public void setBottomChatText(String leftText, String rightText, boolean isShowLeft, boolean isShowRight,
        boolean isShowSpeakerIcon, boolean isClearRedDot) {
        this.runOnUiThread(() -> {
            if (null != mBottomChatTips) {
                mBottomChatTips.setBottomChatText(leftText, rightText, isShowLeft, isShowRight,
                    isShowSpeakerIcon, isClearRedDot);
            }
        });
    }

    /**
     * For fixedUsage 2 the width limit is the screen's short edge minus 168dp; for example, 1080px
     * minus 504px at density 3 gives 576px. Every other usage passes WRAP_CONTENT as the limit.
     */
    @Override
    public void setBottomTipsParams(String text, int fixedUsage) {
        int maxTextWidth = 2 == fixedUsage
            ? LayoutUtil.getScreenShortEdge(Utils.getResContext()) - DensityUtil.dp2px(168.0F)
            : ViewGroup.LayoutParams.WRAP_CONTENT;
        setBottomTipsParams(text, fixedUsage, maxTextWidth);
    }

    @Override
    public void setBulletScreenLayoutVisibility(final int visibility) {
        this.runOnUiThread(() -> {
            if (null != mBulletScreenContainer) {
                mBulletScreenContainer.setVisibility(visibility);
            }
        });
    }

    @Override
    public void setCameraBtnEnable(final boolean enable) {
        this.runOnUiThread(() -> {
            if (null != mConfToolbar) {
                mConfToolbar.setCameraBtnEnable(enable);
            }
        });
    }

    @Override
    public void setCameraBtnImage(int cameraBtnImage) {
        this.runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.setCameraBtnImage(cameraBtnImage);
            }
        });
    }

    @Override
    public void setCameraBtnVisibility(int visibility) {
        this.runOnUiThread(() -> {
            if (null != mConfToolbar) {
                mConfToolbar.setCameraBtnVisibility(visibility);
            }
        });
    }

    @Override
    public void setChairPasswordShowOrHide(boolean show) {
        this.runOnUiThread(() -> {
            if (null != mConfToolbar) {
                mConfToolbar.setChairPwdShow(show);
            }
        });
    }

    @Override
    public void setChatBtnEnable(boolean enable) {
        this.runOnUiThread(() -> {
            if (null != mConfToolbar) {
                mConfToolbar.setChatBtnEnable(enable);
            }
        });
    }

    @Override
    public void setCloudLiveView() {
        this.runOnUiThread(() -> {
            if (tipsLayout != null) {
                tipsLayout.setCloudLiveView();
            }
        });
    }

    @Override
    public void setCloudLiveVisibility(int visibility) {
        // This one runs on the caller's thread, unlike setCloudLiveView above.
        if (tipsLayout != null) {
            tipsLayout.setCloudLiveVisibility(visibility);
        }
    }

    @Override
    public void setConfAudioCallToolBarVisibility(int visibility) {
        this.runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setConfAudioCallToolBarVisibility(visibility);
            }
        });
    }

    @Override
    public void setConfCtdNumberHint(String hint) {
        this.runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setConfCtdNumberHint(hint);
            }
        });
    }

    @Override
    public void setConfHangUpBtnVisibility(int visibility) {
        this.runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setLeaveBtnVisibility(visibility);
            }
        });
    }

    /**
     * Enables or disables ten toolbar buttons together. Share, chat and leave are not included and
     * have their own setters.
     */
    @Override
    public void setConfToolbarEnable(final boolean enable) {
        this.runOnUiThread(() -> {
            if (null != mConfToolbar) {
                mConfToolbar.setCameraBtnEnable(enable);
                mConfToolbar.setInviteBtnEnable(enable);
                mConfToolbar.setExitBtnEnable(enable);
                mConfToolbar.setMicBtnEnable(enable);
                mConfToolbar.setMoreBtnEnable(enable);
                mConfToolbar.setParticipantBtnEnable(enable);
                mConfToolbar.setSpeakerBtnEnable(enable);
                mConfToolbar.setHandsBtnEnable(enable);
                mConfToolbar.setAudienceJoinBtnEnable(enable);
                mConfToolbar.setVoteBtnEnable(enable);
            }
        });
    }

    @Override
    public void setCurrentScreenOrientation() {
        // The model-name check combined with the tablet check locks the current orientation. Every
        // other device gets the orientation that LayoutUtil derives from the activity.
        if (Build.MODEL.contains("AGS") && LayoutUtil.isTablet(this)) {
            // 荣耀平板锁定当前屏幕方向
            HCLog.i(TAG, " honor pad setCurrentScreenOrientation ");
            setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            return;
        }
        setScreenOrientation(LayoutUtil.getOrientationByActivity(this));
    }

    @Override
    public void setDetailPageVisibility(int visibility) {
        this.runOnUiThread(() -> {
            if (null != mConfToolbar) {
                mConfToolbar.setConfDetailVisibility(visibility);
            }
        });
    }

    @Override
    public void setExitBtnVisibility(int visibility) {
        this.runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setExitBtnVisibility(visibility);
            }
            if (mConfToolbar != null) {
                mConfToolbar.setExitBtnVisibility(visibility);
            }
        });
    }

    @Override
    public void setExitBtnEnable(final boolean enable) {
        this.runOnUiThread(() -> {
            if (null != mConfToolbar) {
                mConfToolbar.setExitBtnEnable(enable);
            }
        });
    }

    @Override
    public void setFinishAndRouteOthers(boolean finishAndRouterOther) {
        HCLog.i(TAG, "setFinishAndRouteOthers:" + finishAndRouterOther);
        // Only stores the flag. finish() reads it and resets it.
        this.finishAndRouterOther = finishAndRouterOther;
    }

    @Override
    public void setGuestPasswordShowOrHide(boolean show) {
        this.runOnUiThread(() -> {
            if (null != mConfToolbar) {
                mConfToolbar.setGuestPwdShow(show);
            }
        });
    }

    @Override
    public void setHarmonyContinuationVisibility(int visibility) {
        this.runOnUiThread(() -> {
            if (null != tipsLayout) {
                tipsLayout.setHarmonyContinuationVisibility(visibility);
            }
        });
    }

    @Override
    public void setIncomingPage(String title, String desc, boolean isShowButton, boolean isShowTitle,
        boolean isShowDesc) {
        this.runOnUiThread(() -> {
            if (mIncomingPage != null) {
                mIncomingPage.setIncomingPage(title, desc, isShowButton, isShowTitle, isShowDesc);
            }
        });
    }

    @Override
    public void setIncomingPageVisibility(int visibility) {
        this.runOnUiThread(() -> {
            if (mIncomingPage != null) {
                mIncomingPage.setVisibility(visibility);
            }
        });
    }

    @Override
    public void setInterpretingTip(String text, @DrawableRes int resId) {
        this.runOnUiThread(() -> {
            if (tipsLayout != null) {
                // A null tip text is replaced with an empty string before it reaches the tips
                // layout.
                String tipText = TextUtils.isEmpty(text) ? "" : text;
                tipsLayout.setInterpretingTipsText(tipText);
                tipsLayout.setInterpretingTipsImage(resId);
            }
        });
    }

    @Override
    public void setInterpretingTipVisibility(int visibility) {
        this.runOnUiThread(() -> {
            if (tipsLayout != null) {
                tipsLayout.setInterpretingViewVisibility(visibility);
            }
        });
    }

    @Override
    public void setInviteBtnVisibility(int visibility) {
        this.runOnUiThread(() -> {
            if (null != mAudioCallPage) {
                mAudioCallPage.setInviteBtnVisibility(visibility);
            }
        });
    }

    @Override
    public void setIsDoingTransToConf(boolean isDoingTrans2Conf) {
        if (mInMeetingPresenter != null) {
            mInMeetingPresenter.setIsDoingTransToConf(isDoingTrans2Conf);
        }
    }

    @Override
    public void setLeaveBtnEnable(boolean enabled) {
        this.runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.setLeaveBtnEnable(enabled);
            }
        });
    }

    @Override
    public void setLeaveBtnText(String text) {
        this.runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.setLeaveBtnText(text);
            }
        });
    }

    @Override
    public void setMessageNum(int num) {
        // Not posted to the UI thread. It updates both the open popup, if there is one, and the
        // toolbar.
        if (null != popupLayout) {
            popupLayout.setMessageNum(num);
        }
        if (mConfToolbar != null) {
            mConfToolbar.setMessageNum(num);
        }
    }

    @Override
    public void setMicBtnEnable(boolean enabled) {
        this.runOnUiThread(() -> {
            if (null != mAudioCallPage) {
                mAudioCallPage.setMicBtnEnable(enabled);
            }
        });
    }

    @Override
    public void setPageIndexVisibility(int visibility) {
        this.runOnUiThread(() -> {
            if (pageIndexLayout != null) {
                pageIndexLayout.setVisibility(visibility);
            }
        });
    }

    @Override
    public void setParticipantBtnImg(int imageResId) {
        this.runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.setParticipantBtnImg(imageResId);
            }
            if (mAudioCallPage != null) {
                mAudioCallPage.setParticipantBtnImg(imageResId);
            }
        });
    }

    @Override
    public void setParticipantBtnText(String text) {
        this.runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.setParticipantBtnText(text);
            }
            if (mAudioCallPage != null) {
                mAudioCallPage.setParticipantBtnText(text);
            }
        });
    }

    /**
     * The flag picks exactly one target: the toolbar when true, the audio-call page otherwise.
     */
    @Override
    public void setParticipantBtnVisibility(int visibility, boolean isEnableToolbar) {
        this.runOnUiThread(() -> {
            if (isEnableToolbar) {
                if (mConfToolbar != null) {
                    mConfToolbar.setParticipantBtnVisibility(visibility);
                }
            } else {
                if (mAudioCallPage != null) {
                    mAudioCallPage.setParticipantBtnVisibility(visibility);
                }
            }
        });
    }

    @Override
    public void setPopupDialogHidden() {
        // The popup's dismiss listener clears popupLayout, so this call also resets the field.
        if (popupLayout != null) {
            popupLayout.dismiss();
        }
    }

    /**
     * Uses the widgets found in initView without null checks, so it must run after initView. The
     * same presenter listens to six views. The orientation listener is created here but is only
     * enabled through enableOrientationListener.
     */
    @Override
    public void setPresenter() {
        mInMeetingPresenter = new InMeetingPresenter(this, new InMeetingHelperImpl(this));
        mConfQos.setListener(mInMeetingPresenter);
        mConfToolbar.setListener(mInMeetingPresenter);
        mAudioCallPage.setListener(mInMeetingPresenter);
        mIncomingPage.setListener(mInMeetingPresenter);
        mBottomTips.setListener(mInMeetingPresenter);
        mBottomChatTips.setListener(mInMeetingPresenter);
        mOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_UI) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (null != mInMeetingPresenter) {
                    mInMeetingPresenter.handleOrientationChanged(orientation);
                }
            }
        };
    }

    @Override
    public void setQosImgVisibility(final int visibility) {
        this.runOnUiThread(() -> {
            if (null != mAudioCallPage) {
                mAudioCallPage.setQosImgVisibility(visibility);
            }
        });
    }

    @Override
    public void setQosVisibility(final int visibility) {
        this.runOnUiThread(() -> {
            if (null != mConfQos) {
                // Position is reset before the panel is shown, so it starts from its initial
                // place, adjusted for right-to-left layouts.
                if (visibility == View.VISIBLE) {
                    mConfQos.resetPosition();
                    mConfQos.setRTLInitialPos();
                }
                mConfQos.setVisibility(visibility);
            }
        });
    }

    @Override
    public void setRecordingView() {
        this.runOnUiThread(() -> {
            if (tipsLayout != null) {
                tipsLayout.setRecordingView();
            }
        });
    }

    @Override
    public void setShareBtnEnable(boolean enable) {
        this.runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.setShareBtnEnable(enable);
            }
            if (null != mAudioCallPage) {
                mAudioCallPage.setShareBtnEnable(enable);
            }
        });
    }

    @Override
    public void setShareBtnVisibility(int visibility) {
        this.runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.setShareBtnVisibility(visibility);
            }
            if (null != mAudioCallPage) {
                mAudioCallPage.setShareBtnVisibility(visibility);
            }
        });
    }

    @Override
    public void setShareLockStatus(boolean isShareSharedEnabled) {
        this.runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.setShareLockStatus(isShareSharedEnabled);
            }
            if (null != mAudioCallPage) {
                mAudioCallPage.setShareLockStatus(isShareSharedEnabled);
            }
        });
    }

    @Override
    public void setSpeakerBtnEnable(boolean enabled) {
        this.runOnUiThread(() -> {
            if (null != mConfToolbar) {
                mConfToolbar.setSpeakerBtnEnable(enabled);
            }
        });
    }

    /**
     * Both parameters are used as visibility values despite their names. With the speaker state
     * false, both become GONE. While the toolbar is hidden, an area value of VISIBLE is skipped
     * and any other value is applied, so the area cannot appear without the toolbar.
     */
    @Override
    public void setSpeakerBtnVisibility(int menuResId, int areaResId) {
        if (!NativeSDK.getDeviceMgrApi().getSpeakState()) {
            HCLog.i(TAG, "getSpeakState is mute");
            menuResId = View.GONE;
            areaResId = View.GONE;

        }
        // Copied into finals because the parameters may be reassigned above and lambdas capture
        // only effectively final values.
        final int finalMenuResId = menuResId;
        final int finalAreaResId = areaResId;
        this.runOnUiThread(() -> {
            if (null != mConfToolbar) {
                mConfToolbar.setSpeakerMenuVisibility(finalMenuResId);
                if (mConfToolbar.isToolbarShow()) {
                    mConfToolbar.setSpeakerAreaVisibility(finalAreaResId);
                } else {
                    if (finalAreaResId != View.VISIBLE) {
                        mConfToolbar.setSpeakerAreaVisibility(finalAreaResId);
                    }
                }
            }
        });
    }

    @Override
    public void setSwitchRoleOverlayViewVisibility(final int visibility) {
        this.runOnUiThread(() -> {
            if (mOverlayFrame != null) {
                mOverlayFrame.setVisibility(visibility);
                // The overlay's switch-start flag is true exactly when it is made visible.
                boolean isSwitchStart = visibility == View.VISIBLE;
                mOverlayFrame.setIsSwitchStart(isSwitchStart);
            }
        });
    }

    @Override
    public void setTipsLayoutVisibility(int visibility) {
        this.runOnUiThread(() -> {
            if (tipsLayout != null) {
                tipsLayout.setVisibility(visibility);
            }
        });
    }

    @Override
    public void setToolbarMenuVisibility(int menuResId, int areaResId) {
        this.runOnUiThread(() -> {
            if (null != mConfToolbar) {
                mConfToolbar.setToolbarMenuVisibility(menuResId, areaResId);
            }
        });
    }

    @Override
    public void setToolbarVisibility(int visibility) {
        // Defaults to animated hiding.
        setToolbarVisibility(visibility, true);
    }

    @Override
    public void setTopBarVisibility(int visibility) {
        this.runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.showConfTopBar(visibility);
            }
        });
    }

    @Override
    public void setTransVideoBtnVisibility(int visibility) {
        this.runOnUiThread(() -> {
            if (null != mAudioCallPage) {
                mAudioCallPage.setTransVideoBtnVisibility(visibility);
            }
        });
    }

    /**
     * Runs on the caller's thread and null-checks only the tips layout.
     */
    public void setVideoPlayerTipViewVisibility(int visibility) {
        if (tipsLayout != null) {
            tipsLayout.setVideoPlayerTipViewVisibility(visibility);
        }
    }

    @Override
    public void setVoteBtnVisibility(boolean isShow) {
        // A boolean maps to VISIBLE or GONE, never to INVISIBLE.
        this.runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.setVoteBtnVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void showAlertDialog(final String title, boolean isCancelable, final OnDialogButtonClick listener) {
        this.runOnUiThread(() -> confirmAlertDialog(title, isCancelable, listener));
    }

    @Override
    public void showBubbleTips(String alertContent, BubbleUsageType bubbleUsageType) {
        this.runOnUiThread(() -> {
            // Empty content is ignored. Otherwise the toolbar is shown with the value 10000 before
            // the bubble appears, so the bubble has an anchor.
            if (null != mConfToolbar && !TextUtils.isEmpty(alertContent)) {
                mConfToolbar.showToolbar(10000);
                mConfToolbar.showBubbleTips(alertContent, bubbleUsageType);
            }
        });
    }

    @Override
    public void showCheckboxDialog(final String title, final String content, final String checkBoxText,
        final int checkState, final boolean enableDimiss, final OnDialogButtonClick positiveListener,
        final OnDialogButtonClick negativeListener) {
        this.runOnUiThread(() -> ConfUI.getInstance().getiBaseDailogHandle().showCheckBoxDialog(title, content,
            checkBoxText, checkState, enableDimiss, positiveListener, negativeListener, this));
    }

    @Override
    public void showEncryptCallInfo(String encrypt) {
        // Runs on the caller's thread, unlike most of the audio-page setters.
        if (null != mAudioCallPage) {
            mAudioCallPage.showEncryptCallInfo(encrypt);
        }
    }

    /**
     * Reuses a dialog that is already showing after clearing its buttons, and otherwise builds a
     * new one. Buttons are added only when there are at least two: the first gets the left style
     * and the second the right style, and any further ones are ignored. Fewer than two buttons
     * means none are added.
     */
    @Override
    public void showInMeetingTopDialog(DialogParams dialogParams) {
        // A null parameter set is logged and dropped before anything is posted.
        if (null == dialogParams) {
            HCLog.e(TAG, "params invalid");
            return;
        }
        this.runOnUiThread(() -> {
            if (inMeetingTopDialog != null && inMeetingTopDialog.isShowing()) {
                inMeetingTopDialog.removeAllButtons();
            } else {
                inMeetingTopDialog = new InMeetingTopDialog(InMeetingActivity.this);
            }
            inMeetingTopDialog.setTitle(dialogParams.getTitle());
            inMeetingTopDialog.setContent(dialogParams.getContent());
            if (dialogParams.getButtons() != null && dialogParams.getButtons().size() >= 2) {
                inMeetingTopDialog.addAction(dialogParams.getButtons().get(0).getText(),
                    com.mapp.hccommonui.R.style.hwmconf_InMeetingTopDialogLeftBtn,
                    dialogParams.getButtons().get(0).getButtonId(),
                    dialogParams.getButtons().get(0).getListener());
                inMeetingTopDialog.addAction(dialogParams.getButtons().get(1).getText(),
                    com.mapp.hccommonui.R.style.hwmconf_InMeetingTopDialogRightBtn,
                    dialogParams.getButtons().get(1).getButtonId(),
                    dialogParams.getButtons().get(1).getListener());
            }
            if (dialogParams.getDialogUsageType() == DialogUsageType.BREAKOUT_RECEIVE_ALL_MSG_TIPS) {
                inMeetingTopDialog.setAllMsgDialogName(dialogParams.getName());
            }
            inMeetingTopDialog.setOnDismissListener(dialogParams.getDismissListener());
            inMeetingTopDialog.setDialogUsageType(dialogParams.getDialogUsageType());

            // Showing and the auto-dismiss registration happen only for a dialog that is not yet
            // shown, so a reused dialog is registered only once.
            if (!inMeetingTopDialog.isShowing()) {
                inMeetingTopDialog.show();
                addAutoDismissDialogOnDestroy(inMeetingTopDialog);
            }
        });
    }

    @Override
    public void showLeavePopupWindow(List<PopWindowItem> objects, String title, boolean isMulti,
        PopupWindowItemCallBack listener) {
        // Creation is handed to a utility using this activity. The call is not posted to the UI
        // thread here.
        InMeetingUtils.createLeavePopupWindow(objects, title, isMulti, listener, getActivity());
    }

    /**
     * Skipped while finishing. The builder is kept in popupWindow so that closePopWindow and
     * isMorePopupWindowShow can reach it. The popup drops down at the end edge of the anchor view
     * and closes on an outside touch.
     */
    @Override
    public void showMorePopupWindow(View view, List<PopWindowItem> objects, PopupWindowItemCallBack listener) {
        this.runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            popupWindow = new PopupWindowBuilder(this);
            popupWindow.setItemList(objects).setOutsideCancel(true).setPopupWindowItemCallBack(listener)
                .showAsDropDown(view, 0, 0, Gravity.END);
        });
    }

    @Override
    public void showMoreRedPoint(boolean isShow) {
        this.runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.showMoreRedPoint(isShow);
            }
        });
    }

    @Override
    public void showNoStreamDialog(SDKERR sdkerr) {
        this.runOnUiThread(() -> showNoStreamEndDialog(sdkerr));
    }

    @Override
    public void showOrHideToolbar() {
        // While the QoS panel is visible the toolbar is left unchanged, so a tap does not toggle
        // it.
        this.runOnUiThread(() -> {
            if (mConfQos != null && mConfQos.getVisibility() == View.VISIBLE) {
                HCLog.i(TAG, "onCloseQosLayout");
                return;
            }
            if (null != mConfToolbar) {
                HCLog.i(TAG, "showOrHideToolbar");
                mConfToolbar.showOrHideToolbar();
            }
        });
    }

    @Override
    public void showParticipantInviteBubble() {
        this.runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.showParticipantInviteBubbleTips();
                mConfToolbar.showToolbar();
            }
        });
    }

    /**
     * Here "rotation" holds the configuration orientation. An undefined orientation shows nothing.
     * The toolbar is toggled before the popup opens and shown again when the popup is dismissed.
     * In landscape the popup is shown with gravity value 5, otherwise at the bottom.
     */
    @Override
    public void showPopupLayout(PopupDialogStyle popupDialogStyle, List<PopWindowItem> objects,
        PopupDialogItemCallBack popupDialogItemCallBack) {
        int rotation = getResources().getConfiguration().orientation;
        HCLog.i(TAG, "showPopupLayout, rotation:" + rotation);
        if (rotation != Configuration.ORIENTATION_PORTRAIT && rotation != Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        this.runOnUiThread(() -> {
            if (null != mConfToolbar) {
                mConfToolbar.showOrHideToolbar();
            }
            popupLayout = new PopupLayout(InMeetingActivity.this, R.style.hwmconf_popupLayout_dialog,
                objects);
            popupLayout.setPopupDialogItemCallBack(popupDialogItemCallBack).setDismissListener(() -> {
                // popupLayout消失时toolbar显示
                if (mConfToolbar != null) {
                    mConfToolbar.showToolbar();
                }
                popupLayout = null;
            }).setShowMask(popupDialogStyle.isShowMask()).setmWidth(popupDialogStyle.getmWidth())
                .setmHeight(popupDialogStyle.getmHeight())
                .setBackgroundRes(popupDialogStyle.getBackgroundRes())
                .setHasTitleLayout(popupDialogStyle.isHasTitleLayout())
                .setTitleText(popupDialogStyle.getTitleTextStr())
                .setHasFootLayout(popupDialogStyle.isHasFootLayout())
                .setFootText(popupDialogStyle.getFootTextStr())
                .setHasHeadLayout(popupDialogStyle.isHasHeadLayout())
                .setHasBottomLayout(popupDialogStyle.isHasRootLayout())
                .setEnableTouchEvent(popupDialogStyle.isEnableTouchEvent())
                .show(rotation == Configuration.ORIENTATION_LANDSCAPE ? 5 : Gravity.BOTTOM);
        });
    }

    /**
     * Any existing edit dialog is dismissed first, so only one can be open.
     */
    @Override
    public void showPwdEditDialog(final String title, final String hint, final OnDialogButtonClick listener) {
        this.runOnUiThread(() -> {
            if (null != mEditDialogBuilder) {
                mEditDialogBuilder.dismiss();
                mEditDialogBuilder = null;
            }
            mEditDialogBuilder = InMeetingUtils.createPwdEditDialog(title, hint, listener, InMeetingActivity.this);
        });
    }

    /**
     * The history list, and the deletion of an entry from it, both use the anonymous or normal
     * nickname store chosen by isRenameAnonymous. A non-empty defaultValue prefills the field.
     */
    @Override
    public void showRenameDialog(final OnDialogButtonClick listener, String defaultValue, boolean isRenameAnonymous) {
        this.runOnUiThread(() -> {
            if (mEditDialogBuilder != null) {
                mEditDialogBuilder.dismiss();
                mEditDialogBuilder = null;
            }
            mEditDialogBuilder = InMeetingUtils.buildEditDialog(listener, InMeetingActivity.this);
            mEditDialogBuilder.setEditHistory(isRenameAnonymous ? CheckNickNameUtil
                .getNickNameListInPreferenceAnonymous() : CheckNickNameUtil.getNickNameListInPreference(),
                nickName -> CheckNickNameUtil.doDeleteNickNameRecord(nickName, isRenameAnonymous));
            if (!TextUtils.isEmpty(defaultValue)) {
                mEditDialogBuilder.setDefaultValue(defaultValue);
            }
            mEditDialogBuilder.show();
        });
    }

    @Override
    public Dialog showTitleDialog(String title, String message, String negBtnTxt, OnDialogButtonClick negBtnListener,
        String posBtnTxt, OnDialogButtonClick posBtnListener) {
        return showBaseTitleDialog(title, message, negBtnTxt, negBtnListener, posBtnTxt, posBtnListener);
    }

    @Override
    public void showToast(String content, int duration, int position) {
        this.runOnUiThread(() -> ToastBuilder.showToast(content, duration, position));
    }

    /**
     * Runs only until ConfUIConfig records the invite bubble as shown, which happens 1000 ms after
     * each call. Attendees get a toolbar bubble, and only when the "more" menu holds a vote item.
     * Audience members get the toolbar's vote bubble. Both are hidden after 5000 ms. The Handler
     * uses the looper of the calling thread.
     */
    public void showVoteBubble() {
        ConfRole role = NativeSDK.getConfStateApi().getSelfRole();
        Handler voteHandler = new Handler();
        if (!ConfUIConfig.getInstance().hasInviteVoteShowed()) {
            HCLog.i(TAG, "show bubble");
            if (role == ConfRole.ROLE_ATTENDEE) {
                if (isContainVote()) {
                    String voteTips = getResources().getString(R.string.hwmconf_vote_guest_tips);
                    showBubbleTips(voteTips, BubbleUsageType.VOTE_ATTENDEE);
                }
                voteHandler.postDelayed(() ->
                    ConfUIConfig.getInstance().setHasInviteVoteShown(true), 1000);
                voteHandler.postDelayed(this::hideBubbleTips, 5000L);
            } else if (role == ConfRole.ROLE_AUDIENCE) {
                if (mConfToolbar != null) {
                    mConfToolbar.showVoteBubble();
                }
                voteHandler.postDelayed(() ->
                    ConfUIConfig.getInstance().setHasInviteVoteShown(true), 1000);
                voteHandler.postDelayed(() -> mConfToolbar.hideVoteBubbleTips(), 5000L);
            } else {
                HCLog.i(TAG, "No need to show bubble since your role is :" + role);
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch from this activity first passes the marking flag to HCActivityManager.
        // onResume later uses that marking when it finishes marked activities.
        HCActivityManager.getInstance().setMarkedWaitingForFinished(markedWaitingForFinished);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        HCActivityManager.getInstance().setMarkedWaitingForFinished(markedWaitingForFinished);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startMultiStreamScanRequest(int requestType) {
        this.runOnUiThread(() -> {
            if (mVideoPagerAdapter != null) {
                mVideoPagerAdapter.startMultiStreamScanRequest(requestType);
            }
        });
    }

    /**
     * Delivered on the main thread. A null event is ignored; otherwise the activity finishes with
     * the event's routing flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeInMeetingFinishEvent(InMeetingFinishEvent event) {
        if (event != null) {
            finishForRouterOther(event.finishAndRouterOther);
        }
    }

    @Override
    public void switchAttendeeWaitingBeforeConfOrWaitingRoomToolbar(boolean isShow) {
        this.runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.switchAttendeeWaitingRoomToolbar(isShow);
            }
        });
    }

    @Override
    public void switchOnlyAttendeeWaitingBeforeConf() {
        // Not posted to the UI thread, and does nothing after clear.
        if (mVideoPagerAdapter != null) {
            mVideoPagerAdapter.switchOnlyAttendeeWaitingBeforeConf();
        }
    }

    @Override
    public void switchOnlyAttendeeWaitingRoom() {
        if (mVideoPagerAdapter != null) {
            mVideoPagerAdapter.switchOnlyAttendeeWaitingRoom();
        }
        // Also hides the audio conference page, which is posted to the UI thread.
        setAudioConfPageVisibility(View.GONE);
    }

    /**
     * Unless screenshots are controlled externally, values 4 and 2 block screenshots in a
     * watermark-enabled conference and any other value allows them. Value 6 also forces landscape.
     * The adapter then switches views. Screen state changes before the pages change.
     */
    @Override
    public void switchViewPage(final int screenShareActivity) {
        this.runOnUiThread(() -> {
            if (mVideoPagerAdapter == null) {
                return;
            }
            if (!ConfUI.getScreenShareNotificationHandle().isThirdPartyControlScreenshot()) {
                if (NativeSDK.getConfStateApi().getConfSupportWatermark()
                        && (screenShareActivity == 4 || screenShareActivity == 2)) {
                    preventScreenShot();
                } else {
                    enableScreenShot();
                }
            } else {
                HCLog.i(TAG, "Screenshot strategy controlled by external");
            }
            if (screenShareActivity == 6) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            mVideoPagerAdapter.switchViews(screenShareActivity);
        });
    }

    @Override
    public void transCallToConfUI() {
        this.runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.transInviteToParticipantMenu();
            }
        });
    }

    @Override
    public void unRegisterProximityMonitoring() {
        SensorTracker.getInstance().unRegisterSensor(this);
    }

    @Override
    public void updateAudienceJoinBtn(boolean isShow) {
        if (null != mConfToolbar) {
            mConfToolbar.updateAudienceJoinBtn(isShow);
        }
    }

    @Override
    public void updateAudienceWatchTips(boolean isAudienceOnlyWatch, boolean isShow) {
        this.runOnUiThread(() -> {
            if (tipsLayout != null) {
                tipsLayout.updateAudienceWatchTips(isAudienceOnlyWatch, isShow);
            }
        });
    }

    /**
     * Lays out the tips, bottom tips, chat tips and bullet screen for the toolbar state. The top
     * mask and the camera-switch tip follow the toolbar too. The continuation tip's visibility is
     * set asynchronously, and each call subscribes to the switch again.
     */
    @Override
    public void updateBottomTipsLayout(boolean isToolbarShow) {
        this.runOnUiThread(() -> {
            int rotation = getResources().getConfiguration().orientation;
            tipsLayout.updateTipsLayout(isToolbarShow);
            if (null != mBottomTips) {
                mBottomTips.updateBottomTipsLayout(isToolbarShow);
            }
            if (mBottomChatTips != null) {
                mBottomChatTips.updateBottomTipsLayout(isToolbarShow);
            }
            if (topMask != null) {
                topMask.setVisibility(isToolbarShow ? View.VISIBLE : View.GONE);
                setSwitchCameraVisibility(isToolbarShow ? View.VISIBLE : View.GONE);
                UsgConfigImpl.getInstance(Utils.getApp()).getHarmonyContinuationSwitch().subscribe((mode) -> {
                    // The mode comes from the user setting stream; the error path only logs, and
                    // the tip keeps its previous visibility.
                    int visibility = checkHarmonyContinuation(isToolbarShow, mode) ? View.VISIBLE : View.GONE;
                    setHarmonyContinuationVisibility(visibility);
                }, e -> {
                    HCLog.e(TAG, " getHarmonyContinuationSwitch error : " + e);
                });
            }
            if (mBulletScreenLayout != null) {
                mBulletScreenLayout.updateBulletScreenLayout(isToolbarShow, rotation);
            }
        });
    }

    /**
     * True only when all of these hold: toolbar shown, mode 1, HarmonyOS, no AR assistance, a
     * server type other than RTC (missing meeting info passes this check), main conference UI
     * mode, and no active call.
     */
    private boolean checkHarmonyContinuation(boolean isToolbarShow, int mode) {
        if (!isToolbarShow) {
            return false;
        }
        if (mode != 1) {
            return false;
        }
        if (!RomUtils.isHarmonyOS()) {
            return false;
        }
        if (ArUtil.isArAssisting()) {
            return false;
        }
        ConfBaseInfo meetingInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        if (meetingInfo != null && meetingInfo.getConfServerType() == ConfServerType.RTC) {
            return false;
        }
        if (ConfUiStrategyFactory.getCurrentConfUiMode() != ConfUiMode.MODE_MAIN_CONF) {
            return false;
        }
        if (PrivateNativeSDK.getPrivateCallApi().isInCall()) {
            return false;
        }
        return true;
    }

    @Override
    public void updateCallInfo(CallInfoModel callInfoModel) {
        this.runOnUiThread(() -> {
            if (null != mConfToolbar) {
                mConfToolbar.updateCallInfo(callInfoModel);
            }
        });
    }

    /**
     * The camera-switch tip follows the camera state, but only when a toolbar exists.
     */
    @Override
    public void updateCameraBtn(final boolean isOn) {
        this.runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.updateCameraBtn(isOn);
                setSwitchCameraVisibility(isOn ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void updateChatMenuStatus(boolean isShow) {
        this.runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.updateChatMenuStatus(isShow);
            }
        });
    }

    /**
     * The toolbar may be swapped first, so the following updateConfInfo reaches the toolbar that
     * fits the meeting kind.
     */
    @Override
    public void updateConfInfo(MeetingInfo meetingItem) {
        this.runOnUiThread(() -> {
            updateConfToolbar(meetingItem);
            if (null != mConfToolbar) {
                mConfToolbar.updateConfInfo(meetingItem);
            }
            InMeetingUtils.handleAiCapability();
        });
    }

    @Override
    public void updateDataCodecInfo(DataQosInfo dataQosInfo) {
        this.runOnUiThread(() -> {
            if (mConfQos != null) {
                mConfQos.updateDataCodecInfo(dataQosInfo);
            }
        });
    }

    @Override
    public void updateDialogCloseStatus(boolean isCloseDialog) {
        // Only stores the flag in ConfUIConfig. Nothing on screen changes here.
        ConfUIConfig.getInstance().setCloseInactiveDialog(isCloseDialog);
    }

    @Override
    public void updateDialogParamYByHeight(int height) {
        if (inMeetingTopDialog != null) {
            inMeetingTopDialog.updateDialogParamY(height);
        }
    }

    @Override
    public void updateHandsBtn(boolean inHandsUp) {
        this.runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.updateHandsBtn(inHandsUp);
            }
        });
    }

    @Override
    public void updateLockImageVisibility(int visibility) {
        this.runOnUiThread(() -> {
            if (null != mAudioCallPage) {
                mAudioCallPage.updateLockImage(visibility);
            }
            if (mConfToolbar != null) {
                mConfToolbar.updateLockImageVisibility(visibility);
            }
        });
    }

    @Override
    public void updateMeetingInfo(MeetingInfo meetingItem) {
        this.runOnUiThread(() -> {
            if (null != mConfToolbar && null != meetingItem) {
                mConfToolbar.updateMeetingInfo(meetingItem);
            }
        });
    }

    @Override
    public void updateMicBtn(final boolean isOn) {
        this.runOnUiThread(() -> {
            if (null != mAudioCallPage) {
                mAudioCallPage.updateMicBtn(isOn);
            }
            if (mConfToolbar != null) {
                mConfToolbar.updateMicBtn(isOn);
            }
        });
    }

    @Override
    public void updateMicImage(int micImage) {
        this.runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.updateMicImage(micImage);
            }
            if (null != mAudioCallPage) {
                mAudioCallPage.updateMicImage(micImage);
            }
        });
    }

    @Override
    public void updateQosView(final List<VideoStatsInfo> videoStatsQosList,
        final List<AudioStatsInfo> audioStats) {
        this.runOnUiThread(() -> {
            if (mConfQos != null) {
                mConfQos.updateQosView(videoStatsQosList, audioStats);
            }
        });
    }

    /**
     * Creates the dialog on first use. True while showing dismisses it, false while hidden shows
     * it, and the other two combinations change nothing.
     */
    @Override
    public void updateResourceInactivePromptStatus(boolean isDisplayDialog) {
        this.runOnUiThread(() -> {
            if (mSimplePromptDialog == null) {
                mSimplePromptDialog = new SimplePromptDialog(getActivity(), this);
            }
            if (isDisplayDialog && mSimplePromptDialog.isShowing()) {
                mSimplePromptDialog.dismissDialog();
            } else if (!isDisplayDialog && !mSimplePromptDialog.isShowing()) {
                mSimplePromptDialog.showDialog();
            }
        });
    }

    @Override
    public void updateShareBtn(boolean isShareBtnVisible) {
        this.runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.updateShareBtn(isShareBtnVisible);
            }
            if (null != mAudioCallPage) {
                mAudioCallPage.updateShareBtn(isShareBtnVisible);
            }
        });
    }

    @Override
    public void updateSignalImg(int signalImage) {
        this.runOnUiThread(() -> {
            if (null != mAudioCallPage) {
                mAudioCallPage.updateSignalImg(signalImage);
            }
            if (mConfToolbar != null) {
                mConfToolbar.updateSignalImg(signalImage);
            }
        });
    }

    @Override
    public void updateSpeakerBtn(final AudioRouteType audioRouteType) {
        this.runOnUiThread(() -> {
            if (null != mAudioCallPage) {
                mAudioCallPage.updateSpeakerBtn(audioRouteType);
            }
            if (mConfToolbar != null) {
                mConfToolbar.updateSpeakerBtn(audioRouteType);
            }
        });
    }

    @Override
    public void updateTipsLayout(boolean isVisibility) {
        this.runOnUiThread(() -> {
            if (tipsLayout == null) {
                HCLog.e(TAG, "tipsLayout is null when updateTipsLayout");
                return;
            }
            tipsLayout.updateTipsLayout(isVisibility);
        });
    }

    @Override
    public void updateWaitingAudienceSize(int size) {
        this.runOnUiThread(() -> {
            // Audience members see the count in the tips layout when it exists. Every other case,
            // including a missing tips layout, sends it to the toolbar.
            if (tipsLayout != null && ConfUIConfig.getInstance().isAudience()) {
                tipsLayout.updateAudienceSize(size);
            } else if (null != mConfToolbar) {
                mConfToolbar.updateWaitingAudienceSize(size);
            }
        });
    }

    @Override
    public void setAudioCallDesc(int desc) {
        this.runOnUiThread(() -> {
            if (null != mAudioCallPage) {
                mAudioCallPage.setAudioCallDesc(desc);
            }
        });
    }

    /**
     * Showing also brings the toolbar above its siblings. Hiding honours the animation flag. The
     * tips layout always follows the new state.
     */
    @Override
    public void setToolbarVisibility(int visibility, boolean isNeedAnim) {
        this.runOnUiThread(() -> {
            if (null != mConfToolbar) {
                boolean isShown = visibility == View.VISIBLE;
                if (isShown) {
                    mConfToolbar.showToolbar();
                    mConfToolbar.bringToFront();
                } else {
                    mConfToolbar.hideToolbar(isNeedAnim);
                }
                tipsLayout.updateTipsLayout(isShown);
            }
        });
    }

    @Override
    public void showAlertDialog(final String title, int negativeResId, final OnDialogButtonClick listener) {
        this.runOnUiThread(() -> confirmAlertDialog(title, negativeResId, listener));
    }

    /**
     * Builds a password-type field whose cancel action is added before the confirm action, with
     * the alert area hidden. Any previous edit dialog is dismissed first.
     */
    @Override
    public void showPwdEditDialog(String title, String hint, OnDialogButtonClick positiveClickListener,
        OnDialogButtonClick negClickListener) {
        this.runOnUiThread(() -> {
            if (null != mEditDialogBuilder) {
                mEditDialogBuilder.dismiss();
                mEditDialogBuilder = null;
            }
            mEditDialogBuilder = new EditDialogBuilder(InMeetingActivity.this);
            mEditDialogBuilder.setTitle(title).setHint(hint).setInputTypePassword()
                .addAction(Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_dialog_cancle_btn_str),
                    negClickListener)
                .addAction(Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_dialog_confirm_btn_str),
                    positiveClickListener)
                .setAlertRelativeLayoutVisibility(View.GONE).show();
        });
    }

    /**
     * Checked in this order: no widget, nothing; AR assistance, hide with -1; parameters rejected
     * by checkBottomTipsParams, nothing; empty text, hide for that usage; otherwise re-layout for
     * the current toolbar state and play the show animation.
     */
    @Override
    public void setBottomTipsParams(String text, int fixedUsage, int maxTextWidth) {
        this.runOnUiThread(() -> {
            if (mBottomTips == null) {
                return;
            }

            if (ArUtil.isArAssisting()) {
                if (null != mBottomTips) {
                    mBottomTips.hideAnimation(-1);
                }
                return;
            }

            if (!mBottomTips.checkBottomTipsParams(text, fixedUsage, maxTextWidth)) {
                return;
            }
            if (TextUtils.isEmpty(text)) {
                if (null != mBottomTips) {
                    mBottomTips.hideAnimation(fixedUsage);
                }
                return;
            }
            updateBottomTipsLayout(isToolbarShow());
            if (null != mBottomTips) {
                mBottomTips.showAnimation(fixedUsage);
            }
        });
    }

    @Override
    public void showAlertDialog(final String title, final String content, boolean isCancelable,
        int resId, final OnDialogButtonClick listener) {
        this.runOnUiThread(() -> confirmAlertDialog(title, content, isCancelable, resId, listener));
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        HCActivityManager.getInstance().setMarkedWaitingForFinished(markedWaitingForFinished);
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * Unlike the other showAlertDialog overloads, this runs on the caller's thread and returns the
     * created dialog.
     */
    @Override
    public Dialog showAlertDialog(final String title, final String content, final String text,
        int contentGravity, final OnDialogButtonClick listener) {
        return confirmAlertDialog(title, content, text, contentGravity, listener);
    }

    /**
     * When the floating-window permission is granted, code 117 records the float-window data and
     * then leaves the meeting, and code 118 continues the screen-share permission checks. When it
     * is not granted, code 118 rejects a pending share invitation. Other codes do nothing.
     */
    private void handleActivityResult(int requestCode) {
        if (mInMeetingPresenter != null && FloatWindowsManager.getInstance().checkPermission(Utils.getApp())) {
            // 如果是因为悬浮窗权限弹出的权限dialog选择确认按钮，先记录数据再走退会流程
            if (requestCode == 117) {
                mInMeetingPresenter.recordDataForShowFloatWindow();
                mInMeetingPresenter.onClickExit();
                return;
            }
            // 如果是因为悬浮窗权限弹出的权限dialog选择确认按钮，继续走共享流程
            if (requestCode == 118) {
                mInMeetingPresenter.checkPermissionForScreenShare();
                return;
            }

        }
        // 如果是因为悬浮窗权限弹出的权限dialog选择取消按钮，取消共享
        if (mInMeetingPresenter != null && !FloatWindowsManager.getInstance().checkPermission(Utils.getApp())) {
            if (requestCode == 118) {
                if (NativeSDK.getConfStateApi().getSelfIsInvitedShare()) {
                    mInMeetingPresenter.doRejectInviteShare();
                }
            }
        }
    }

    private void setSwitchCameraVisibility(int switchCameraVisibility) {
        if (tipsLayout != null) {
            tipsLayout.setSwitchCameraVisibility(switchCameraVisibility);
        }
    }

    /**
     * Page selection tells the presenter first. Unless screenshots are controlled externally, they
     * are blocked only when the conference supports a watermark and page 0 holds a DataFragment;
     * every other page allows them.
     */
    private void addOnPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (mInMeetingPresenter != null) {
                    mInMeetingPresenter.onPageSelected(position);
                }
                if (ConfUI.getScreenShareNotificationHandle().isThirdPartyControlScreenshot()) {
                    HCLog.i(TAG, "Screenshot strategy controlled by external");
                    return;
                }
                boolean isConfSupportWatermark = NativeSDK.getConfStateApi().getConfSupportWatermark();
                if (isConfSupportWatermark && position == 0
                        && getFragmentItem(position) instanceof DataFragment) {
                    preventScreenShot();
                } else {
                    enableScreenShot();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mInMeetingPresenter != null) {
                    mInMeetingPresenter.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * Sends the orientation or configuration to each child. The tips layout, the bullet screen and
     * the prompt dialog are updated only when the toolbar exists, because the first two need its
     * shown state.
     */
    private void notifyChildViewPartOne(Configuration newConfig) {
        if (null != mConfQos) {
            mConfQos.onOrientationChanged(newConfig.orientation);
        }
        if (null != mConfToolbar) {
            mConfToolbar.onOrientationChanged(newConfig.orientation);
        }
        if (null != mInMeetingPresenter) {
            mInMeetingPresenter.onConfigurationChanged(newConfig);
        }
        if (null != mAudioCallPage) {
            mAudioCallPage.onConfigurationChanged(newConfig);
        }
        if (null != mAudioConfPage) {
            mAudioConfPage.onConfigurationChanged(newConfig);
        }
        if (tipsLayout != null && mConfToolbar != null) {
            tipsLayout.updateShowToolBar(mConfToolbar.isToolbarShow());
            tipsLayout.onConfigurationChanged(newConfig);
        }
        if (null != inMeetingTopDialog) {
            inMeetingTopDialog.onConfigurationChanged(newConfig);
        }
        if (null != mBulletScreenLayout && null != mConfToolbar) {
            mBulletScreenLayout.updateBulletScreenLayout(mConfToolbar.isToolbarShow(), newConfig.orientation);
        }
        if (null != mSimplePromptDialog && null != mConfToolbar) {
            mSimplePromptDialog.updateParamInfo(newConfig.orientation);
        }
    }

    /**
     * The portrait dimension is the default and the landscape dimension replaces it. The mask
     * keeps its other layout parameters.
     */
    private void resetMaskLayout(int rotation) {
        int defaultHeight = Utils.getApp().getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_300);
        if (rotation == Configuration.ORIENTATION_LANDSCAPE) {
            defaultHeight = Utils.getApp().getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_160);
        }
        if (dragCloseMask != null) {
            ViewGroup.LayoutParams layoutParams = dragCloseMask.getLayoutParams();
            layoutParams.height = defaultHeight;
            dragCloseMask.setLayoutParams(layoutParams);
        }
    }

    /**
     * Sets the routing flag first, so the finish() override that follows reads it.
     */
    private void finishForRouterOther(boolean finishAndRouterOther) {
        this.finishAndRouterOther = finishAndRouterOther;
        finish();
    }

    /**
     * Builds the "more" menu list fresh on every call and stops at the first vote item.
     */
    private boolean isContainVote() {
        boolean isContainVoteItem = false;
        List<PopWindowItem> items = new CommonHelperImpl(this).getMoreItemList();
        for (PopWindowItem item : items) {
            if (item.getId() == R.id.hwmconf_inmeeting_vote) {
                isContainVoteItem = true;
                break;
            }
        }
        return isContainVoteItem;
    }

    /**
     * Picks the toolbar id from ConfUIConfig's conference type.
     */
    @IdRes
    private int getToolbarLayout() {
        ConfType isWebinar = ConfUIConfig.getInstance().getConfType();
        if (isWebinar == ConfType.WEBINAR) {
            return R.id.webinar_toolbar;
        } else {
            return R.id.conf_toolbar;
        }
    }

    /**
     * Code 116 with data returns contacts. Code 115 with RESULT_OK starts sharing; with data but
     * another result, it records a rejected-projection failure. Then, for code 115 with an invited
     * share pending, the invitation is rejected and true is returned, even when data is null. Any
     * other path returns false.
     */
    private boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && mInMeetingPresenter != null) {
            if (requestCode == 116) {
                mInMeetingPresenter.returnContactsData(data);
                return true;
            } else if (requestCode == 115) {
                boolean isRequestSucceed = Activity.RESULT_OK == resultCode;
                if (isRequestSucceed) {
                    mInMeetingPresenter.startShareScreen(data);
                    return true;
                }
                ConfShareUtHelper.addStartShareScreenFailedTrack(
                    DataConfConstant.ConfShareErrorCode.MEDIA_PROJECTION_PERMISSION_REJECTED.getErrorCode());
            }
        }
        if (mInMeetingPresenter != null && requestCode == 115
            && NativeSDK.getConfStateApi().getSelfIsInvitedShare()) {
            mInMeetingPresenter.doRejectInviteShare();
            return true;
        }
        return false;
    }

    /**
     * 会议信息发生变化后，更新toolbar
     * Webinar会议使用 WebinarToolbar；普通会议使用 ConfToolbar
     *
     * @param meetingInfo 会议信息
     */
    private void updateConfToolbar(MeetingInfo meetingInfo) {
        if (meetingInfo == null) {
            HCLog.e(TAG, "meetingInfo is null");
            return;
        }

        // Swaps only when the current toolbar kind differs from the meeting's webinar flag. The
        // replacement is chosen through getToolbarLayout, reloaded, wired to the presenter, and
        // synced with the camera, mic and speaker state; the mic value is the negation of
        // getMicState.
        if ((mConfToolbar instanceof WebinarToolbar) != meetingInfo.getIsWebinar() && mConfToolbar != null) {
            mConfToolbar.setVisibility(View.GONE);
            mConfToolbar = findViewById(getToolbarLayout());
            mConfToolbar.reloadMenu();
            mConfToolbar.setVisibility(View.VISIBLE);
            mConfToolbar.setListener(mInMeetingPresenter);
            mConfToolbar.updateCameraBtn(
                    NativeSDK.getDeviceMgrApi().getCameraState() == DeviceStatus.DEVICE_ON);
            mConfToolbar.updateMicBtn(!NativeSDK.getDeviceMgrApi().getMicState());
            mConfToolbar.updateSpeakerBtn(NativeSDK.getDeviceMgrApi().getAudioRoute());
        }
    }
}
