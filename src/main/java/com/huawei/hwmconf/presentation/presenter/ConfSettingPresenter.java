/*
 * Drives the in-meeting settings screen. It reads conference and device state from the native SDK
 * and the private config store to set up the view. It turns switch toggles and text-menu taps into
 * SDK requests. One ConfStateNotifyCallback, added in the constructor and removed in onDestroy,
 * mirrors pushed conference changes into the view. Most requests are asynchronous; their callbacks
 * revert a switch or show a toast, and they check mConfSettingView, which onDestroy nulls.
 * Text-menu taps and bottom-sheet picks pass through UiHook's around-click advice before their
 * handling runs.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.dynamicmodel.DynamicModelManager;
import com.huawei.hwmbiz.setting.cache.USGConfigCache;
import com.huawei.hwmchat.model.ChatMessageRemindType;
import com.huawei.hwmchat.util.PrivateChatManager;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.utils.TextViewUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.dependency.menu.v2.OnMenuItemClickListener;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.util.RecordUtils;
import com.huawei.hwmconf.presentation.util.VideoMirrorUtil;
import com.huawei.hwmconf.presentation.view.ConfSettingView;
import com.huawei.hwmconf.presentation.view.activity.ConfSettingActivity;
import com.huawei.hwmconf.presentation.view.component.ConfSetting;
import com.huawei.hwmconf.presentation.view.component.ConfSettingSwitch;
import com.huawei.hwmconf.sdk.ScreenShareManager;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.model.device.RenderManager;
import com.huawei.hwmconf.sdk.util.ConfRoleUtil;
import com.huawei.hwmconf.sdk.util.ConfShareUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.DevicePerformanceLevelUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfStateNotifyCallback;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.ChatPermission;
import com.huawei.hwmsdk.enums.ClientRecordMode;
import com.huawei.hwmsdk.enums.ConfAllowJoinUserType;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.ConfServerType;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.enums.VideoResolutionMode;
import com.huawei.hwmsdk.enums.VideoWndDisplayMode;
import com.huawei.hwmsdk.model.result.LocalRecordInfo;

import org.aspectj.runtime.reflect.Factory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

public class ConfSettingPresenter extends InMeetingBasePresenter implements ConfSetting.Listener {
    /**
     * Also used by PictureRatioCallback for its log lines.
     */
    public static final String TAG = ConfSettingPresenter.class.getSimpleName();

    /**
     * Set in the constructor and nulled in onDestroy; SDK callbacks can arrive after that, which
     * is why most of them test it before touching the view.
     */
    public ConfSettingView mConfSettingView;
    /**
     * Last allow-join type applied, starting at ANYONE until initViews or a push replaces it. It
     * is the fallback in getSelectedAllowJoinUserType and the input to showAllowJoinUserTypeToast.
     */
    public ConfAllowJoinUserType mConfAllowJoinUserType = ConfAllowJoinUserType.CONF_ALLOW_JOIN_ANYONE;
    /**
     * Last picture-ratio mode applied by setPictureRatioType; getSelectedDisplayMode falls back to
     * it for an unknown item id.
     */
    public VideoWndDisplayMode mVideoWndDisplayMode = VideoWndDisplayMode.VIDEO_WND_DISPLAY_AUTO_ADAPT;

    /**
     * Each handler mirrors one pushed conference-state change into the view; most switch updates
     * happen only while self is host or co-host.
     */
    public ConfStateNotifyCallback mConfStateNotifyCallback = new ConfStateNotifyCallback() {
        @Override
        public void onConfIsLockedChanged(boolean isLock) {
            // Both the shared ConfUIConfig lock flag and the view are updated only while a view is
            // attached.
            if (mConfSettingView != null) {
                ConfUIConfig.getInstance().setConfLocked(isLock);
                mConfSettingView.setConfLocked(isLock);
            }
        }

        @Override
        public void onConfIsOpenWaitingRoomChanged(boolean enableWaitingRoom) {
            HCLog.i(TAG, "onConfIsOpenWaitingRoomChanged, waitingRoomState = " + enableWaitingRoom);
            mConfSettingView.setEnableWaitingRoomSwitchChecked(enableWaitingRoom);
        }

        @Override
        public void onConfSupportWaitingRoomChanged(boolean isSupportWaitingRoom) {
            HCLog.i(TAG, "onConfSupportWaitingRoomChanged, supportWaitingRoom = " + isSupportWaitingRoom);
            // The waiting-room row needs both server support and a host or co-host role, so a
            // support change pushed to a plain attendee keeps it hidden.
            boolean isShowWaitingRoom = isSupportWaitingRoom && isHostOrCoHost();
            mConfSettingView.setEnableWaitingRoomAreaVisibility(isShowWaitingRoom ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onConfLocalRecordChanged(LocalRecordInfo recordInfo) {
            // A null info is logged and dropped.
            if (recordInfo == null) {
                HCLog.e(TAG, "onConfLocalRecordChanged, localRecordInfo is null.");
                return;
            }
            HCLog.i(TAG, "onConfLocalRecordChanged, clientRecMode = " + recordInfo.getClientRecMode());
            // The pushed mode is only logged; setClientRecMode takes no argument, so the view
            // takes its record mode from somewhere other than this info.
            if (isHostOrCoHost() && mConfSettingView != null) {
                mConfSettingView.setClientRecMode();
            }
        }

        @Override
        public void onSelfRoleChanged(ConfRole confRole) {
            // Runs the view's role refresh first, then sets the allow-join row's visibility (true
            // only for host or co-host), then re-reads the allow-join type from the SDK so the
            // label matches the new role.
            handleSelfRoleChanged(confRole);
            boolean isSupportWaitingRoom = confRole == ConfRole.ROLE_HOST || confRole == ConfRole.ROLE_COHOST;
            mConfSettingView.setAllowJoinConfAreaVisibility(isSupportWaitingRoom ? View.VISIBLE : View.GONE);
            ConfAllowJoinUserType userType = NativeSDK.getConfStateApi().getConfAllowJoinUserType();
            handleSelectAllowJoinUserType(userType);
        }

        @Override
        public void onConfIsAllowRenameChanged(boolean isAllow) {
            HCLog.i(TAG, "onConfIsAllowRenameChanged, isAllow = " + isAllow);
            // The switch is only synced for host or co-host.
            if (isHostOrCoHost() && null != mConfSettingView) {
                mConfSettingView.setAllowRenameSwitchChecked(isAllow);
            }
            // The toast is shown only while ConfSettingActivity is the current activity. It does
            // not depend on role, so any participant on this screen sees it.
            Activity currentActivity = HCActivityManager.getInstance().getCurrentActivity();
            if (mConfSettingView != null && currentActivity instanceof ConfSettingActivity) {
                String tips = isAllow ? Utils.getResContext().getString(R.string.hwmconf_allow_participant_rename)
                    : Utils.getResContext().getString(R.string.hwmconf_not_allow_participant_rename);
                mConfSettingView.showToast(tips, 2000, Gravity.CENTER);
            }
        }

        @Override
        public void onConfIsAllowUnmuteChanged(boolean isAllowAttendeeUnMute) {
            HCLog.i(TAG, "onConfIsAllowUnmuteChanged, allowUnmute = " + isAllowAttendeeUnMute);
            if (isHostOrCoHost() && null != mConfSettingView) {
                mConfSettingView.setAllowUnMuteSwitchChecked(isAllowAttendeeUnMute);
            }
        }

        @Override
        public void onConfAllowJoinTypeChanged(ConfAllowJoinUserType userType) {
            HCLog.i(TAG, "onConfAllowJoinTypeChanged, allowJoinType = " + userType.name());
            // Order matters: handleSelectAllowJoinUserType stores the new type in
            // mConfAllowJoinUserType, and the toast then reads that field.
            handleSelectAllowJoinUserType(userType);
            showAllowJoinUserTypeToast();
        }

        @Override
        public void onIsAllowOpenCameraChanged(boolean isAllow) {
            HCLog.i(TAG, "onIsAllowOpenCameraChanged, isAllow = " + isAllow);
            if (isHostOrCoHost() && null != mConfSettingView) {
                mConfSettingView.setAllowOpenCameraSwitchChecked(isAllow);
            }
        }

        @Override
        public void onConfIsShareLockedChanged(boolean isShareLocked) {
            HCLog.i(TAG, "onConfIsShareLockedChanged, isShareLocked = " + isShareLocked);
            if (isHostOrCoHost() && null != mConfSettingView) {
                // The switch means "allow sharing", the inverse of share-locked: a locked share
                // shows it unchecked.
                mConfSettingView.setShareLockedSwitchChecked(!isShareLocked);
            }
        }

        @Override
        public void onChatPermissionChanged(ChatPermission chatPermission) {
            // A null permission only skips the log line; the view refresh below still runs.
            if (chatPermission != null) {
                HCLog.i(TAG, "onChatPermissionChanged, chatPermission = " + chatPermission.getDescription());
            }
            if (isHostOrCoHost() && null != mConfSettingView) {
                // Re-reads the current permission through PrivateChatManager rather than using the
                // pushed value.
                handleChatPermissionView();
            }
        }
    };


    /**
     * Registering here pairs with the removal in onDestroy; the listener stays registered until
     * then.
     */
    public ConfSettingPresenter(ConfSettingView view) {
        super(view);

        mConfSettingView = view;
        NativeSDK.getConfStateApi().addConfStateNotifyCallback(mConfStateNotifyCallback);
    }

    @Override
    public void onResume() {
        HCLog.i(TAG, "start onResume");
        // Closes the screen when neither a private call nor a conference is active; super.onResume
        // still runs afterwards.
        if (!PrivateNativeSDK.getPrivateCallApi().isInCall() && !NativeSDK.getConfMgrApi().isInConf()) {
            mConfSettingView.finishUi();
        }
        super.onResume();
    }

    @Override
    public void onPause() {

    }

    /**
     * The intent is not read; all setup comes from current SDK state.
     */
    public void initDataWithIntent(Intent intent) {
        initViews();
    }

    @Override
    public void onSwitchCheckedChanged(ConfSettingSwitch switchButton, boolean isChecked) {
        // isPressed is true only during a touch, so calls to setChecked from failure callbacks,
        // which happen without a press, do not come back through here and send the opposite
        // request.
        if (!switchButton.isPressed()) {
            return;
        }
        int switchId = switchButton.getId();
        if (switchId == com.huawei.hwmmobileconfui.R.id.hwmconf_confsetting_whistle_detection) {
            handleHowlDitect(switchButton, isChecked);
        } else if (switchId == com.huawei.hwmmobileconfui.R.id.hwmconf_confsetting_beauty) {
            handleOpenOrCloseBeauty(switchButton, isChecked);
        } else if (switchId == com.huawei.hwmmobileconfui.R.id.hwmconf_confsetting_video_mirror) {
            handleVideoMirrorSwitch(switchButton, isChecked);
        } else if (switchId == com.huawei.hwmmobileconfui.R.id.hwmconf_confsetting_high_resolution) {
            handleOpenOrCloseHighRes(switchButton, isChecked);
        } else if (switchId == com.huawei.hwmmobileconfui.R.id.hwmconf_confsetting_noise_reduction) {
            handleOpenOrCloseNoiseReduction(switchButton, isChecked);
        } else if (switchId == com.huawei.hwmmobileconfui.R.id.hwmconf_confsetting_hide_self) {
            handleOpenOrClosePip(isChecked);
        } else if (switchId == com.huawei.hwmmobileconfui.R.id.hwmconf_confsetting_lock_meeting) {
            handleLockConf(switchButton, isChecked);
        } else if (switchId == com.huawei.hwmmobileconfui.R.id.hwmconf_confsetting_allow_unmute) {
            handleAllowAttendeeUnMute(switchButton, isChecked);
        } else if (switchId == com.huawei.hwmmobileconfui.R.id.hwmconf_confsetting_allow_open_camera) {
            handleAllowOpenCamera(switchButton, isChecked);
        } else if (switchId == com.huawei.hwmmobileconfui.R.id.hwmconf_confsetting_allow_sharing) {
            // The sharing switch is checked when sharing is allowed, so the lock request takes the
            // inverse.
            handleLockShare(switchButton, !isChecked);
        } else {
            // Ids not matched above, including waiting room and rename, are handled by the
            // extended dispatcher.
            onSwitchCheckedChangedExtend(switchButton, isChecked);
        }
    }

    @Override
    public void onClickWaitingRoomHelp() {

        if (null != mConfSettingView) {
            // The help text depends on whether the meeting is a webinar.
            String confirmStr = NativeSDK.getConfStateApi().getMeetingInfo().getIsWebinar() ?
                Utils.getResContext().getString(R.string.hwmconf_enable_waiting_room_help_in_web) :
                Utils.getResContext().getString(R.string.hwmconf_enable_waiting_room_help);
            mConfSettingView.confirmAlertDialog(confirmStr, Utils.getResContext().getString(R.string.hwmconf_conflict_i_know), Gravity.START, (dialog, btn, type) -> {
                dialog.dismiss();
                Foundation.getUTHandle().addUTUiUserClick("ConfSetting", "waiting_room_help_confirm", null);
            });
        }

        // The help click is recorded even without a view; the confirm event is recorded only when
        // the dialog button is pressed.
        Foundation.getUTHandle().addUTUiUserClick("ConfSetting", "waiting_room_help", null);
    }

    /**
     * Static description of onClickTextMenu, built by initJoinPoints from the static block below.
     */
    public static JoinPoint.StaticPart onClickTextMenuPart;

    static {
        initJoinPoints();
    }

    // The click is passed through the UI hook aspect, which then runs onClickTextMenuBody.
    @Override
    public void onClickTextMenu(int id, String rightText) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickTextMenuPart, this, this, Conversions.intObject(id), rightText);
            // The state array order (this, boxed id, rightText, join point) must match the indexes
            // OnClickTextMenuClosure.run reads; the body then dispatches on the id.
            UiHook.aspectOf().aroundJoinClickPoint(new OnClickTextMenuClosure(new Object[]{this, Conversions.intObject(id), rightText, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the state listener, then nulls the view so pending SDK callbacks skip UI work,
        // then unregisters from EventBus.
        super.onDestroy();
        NativeSDK.getConfStateApi().removeConfStateNotifyCallback(mConfStateNotifyCallback);
        mConfSettingView = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void goRouteOtherActivity(int menuId, String roomInfo) {
        // Each known menu id opens its screen through the view; any other id is only logged.
        if (menuId == com.huawei.hwmmobileconfui.R.id.hwmconf_confsetting_feedback_btn) {
            goRouteFeedBackActivity(roomInfo);
        } else if (menuId == com.huawei.hwmmobileconfui.R.id.hwmconf_confsetting_network_detect) {
            goRouteNetworkDetectionActivity(roomInfo);
        } else if (menuId == com.huawei.hwmmobileconfui.R.id.hwmconf_confsetting_camera_direction) {
            goRouteCameraDirectionActivity(roomInfo);
        } else {
            HCLog.i(TAG, "route menu id: " + menuId);
        }
    }

    private void onSwitchCheckedChangedExtend(ConfSettingSwitch switchButton, boolean isChecked) {
        int id = switchButton.getId();
        // Ids not handled here go to the host's custom menu listener, if one is set, along with a
        // ConfInfo built from the current meeting info; with no listener nothing happens.
        if (id == com.huawei.hwmmobileconfui.R.id.hwmconf_confsetting_enable_waiting_room) {
            handleOpenWaitingRoom(switchButton, isChecked);
        } else if (id == com.huawei.hwmmobileconfui.R.id.hwmconf_confsetting_allow_rename) {
            handleAllowRename(switchButton, isChecked);
        } else {
            HCLog.i(TAG, "switch menu id: " + id);
            ConfInfo confInfo = ConfInfo.newInstance(NativeSDK.getConfStateApi().getMeetingInfo());
            OnMenuItemClickListener onMenuItemClickListener = ConfUI.getOnMenuItemClickListener();
            if (onMenuItemClickListener != null) {
                onMenuItemClickListener.onCustomMenuItemClick(switchButton, confInfo);
            }
        }
    }

    private void handleChatPermissionView() {
        if (mConfSettingView != null) {
            // The no-argument lookup reflects the permission currently in force, not a requested
            // one.
            mConfSettingView.setTextMenuRightText(com.huawei.hwmmobileconfui.R.id.hwmconf_confsetting_chat_permission, Utils.getResContext().getString(PrivateChatManager.getChatPermissionDesc()));
        }
    }

    /**
     * Fills every row from current state. The allow-join and chat-permission rows show only for
     * host or co-host, and the waiting-room row also needs server support. The high-resolution,
     * picture-ratio and noise-reduction values arrive later through async loads that are observed
     * on the main thread.
     */
    private void initViews() {
        if (mConfSettingView == null) {
            HCLog.e(TAG, "mConfSettingView == null");
            return;
        }

        boolean isShowWaitingRoom = isShowWaitingRoom();
        HCLog.i(TAG, "initDataWithIntent, isHost = " + isShowWaitingRoom + ", IsOpenWaitingRoom = "
            + NativeSDK.getConfStateApi().getConfIsOpenWaitingRoom());

        // The allow-join row depends only on role, unlike the waiting-room row above, which also
        // needs server support.
        boolean isSupportEnableWaitingRoomSwitch = isHostOrCoHost();
        mConfSettingView.setAllowJoinConfAreaVisibility(isSupportEnableWaitingRoomSwitch ? View.VISIBLE : View.GONE);
        mConfSettingView.setEnableWaitingRoomAreaVisibility(isShowWaitingRoom ? View.VISIBLE : View.GONE);
        mConfSettingView.setEnableWaitingRoomSwitchChecked(NativeSDK.getConfStateApi().getConfIsOpenWaitingRoom());

        ConfAllowJoinUserType userType = NativeSDK.getConfStateApi().getConfAllowJoinUserType();
        // A null type is logged as empty. The handler then caches null and leaves the label
        // unchanged, because the map has no null key.
        HCLog.i(TAG, "initDataWithIntent, ConfAllowJoinUserType = " + (userType != null ? userType.name() : ""));
        handleSelectAllowJoinUserType(userType);

        // 是否允许群组聊天/单聊
        boolean isShowChatPermission = isHostOrCoHost();
        HCLog.i(TAG, "initDataWithIntent, isShowChatPermission = " + isShowChatPermission);
        mConfSettingView.setChatPermissionVisibility(isShowChatPermission ? View.VISIBLE : View.GONE);
        handleChatPermissionView();

        initHighResSwitchUI();
        initPictureRatioMenuUI();
        initNoiseReductionUI();
    }

    private void handleSelfRoleChanged(ConfRole confRole) {
        if (mConfSettingView != null) {
            HCLog.i(TAG, " handleSelfRoleChanged confRole: " + confRole);
            mConfSettingView.setSelfRoleChanged();
        }
    }

    /**
     * Caches the type even with no view, so later fallbacks and toasts use it. A type missing from
     * the map, such as null, leaves the label as it was.
     */
    private void handleSelectAllowJoinUserType(ConfAllowJoinUserType userType) {
        HCLog.i(TAG, " handleSelectAllowJoinUserType userType: " + userType);
        mConfAllowJoinUserType = userType;

        if (mConfSettingView != null) {
            Map<ConfAllowJoinUserType, Integer> joinUserTypeMap = new HashMap<>();
            joinUserTypeMap.put(ConfAllowJoinUserType.CONF_ALLOW_JOIN_ANYONE, R.string.hwmconf_everyone);
            joinUserTypeMap.put(ConfAllowJoinUserType.CONF_ALLOW_JOIN_IN_COMPANY_USER, R.string.hwmconf_enterprise_user);
            joinUserTypeMap.put(ConfAllowJoinUserType.CONF_ALLOW_JOIN_INVITED_USER, R.string.hwmconf_invited_user);

            Integer textResId = joinUserTypeMap.get(mConfAllowJoinUserType);
            if (textResId != null) {
                mConfSettingView.setTextMenuRightText(com.huawei.hwmmobileconfui.R.id.hwmconf_confsetting_allow_join_conf,
                        Utils.getResContext().getString(textResId));
            }
        }

    }

    /**
     * Locks or unlocks the conference. Both outcomes act only while a view is attached: success
     * updates the shared lock flag and shows a toast, and failure reverts the switch and explains
     * the error.
     */
    private void handleLockConf(ConfSettingSwitch confSettingSwitch, boolean isOn) {
        NativeSDK.getConfCtrlApi().lockConf(isOn, new SdkCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                HCLog.i(TAG, "lockConf success");
                ConfUIConfig.getInstance().setConfLocked(isOn);
                if (mConfSettingView != null) {
                    // Only used when unlocking; the text depends on whether self is still host or
                    // co-host.
                    String tips =
                        Utils.getResContext().getString(
                            ConfRoleUtil.isHostOrCoHostSelf() ? R.string.hwmconf_been_unlock_success : R.string.hwmconf_unlock_success);
                    mConfSettingView.showToast(isOn ? Utils.getResContext().getString(R.string.hwmconf_lock_success) : tips
                            , 2000, Gravity.CENTER);
                }
            }

            @Override
            public void onFailed(SDKERR error) {
                HCLog.i(TAG, "lockConf failed");
                if (mConfSettingView != null) {
                    // Reverts the switch to the state it had before the toggle; because isPressed
                    // is false here, this does not re-enter onSwitchCheckedChanged.
                    confSettingSwitch.setChecked(!isOn);
                    String tips;
                    // A timeout formats the retry text with the action word (lock or unlock),
                    // CMS_CONF_EXCEPTION shows the frequent-operations text, and any other error
                    // shows the plain lock or unlock failure.
                    if (error == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                        String state = isOn ? Utils.getResContext().getString(R.string.hwmconf_lock)
                                : Utils.getResContext().getString(R.string.hwmconf_unlock);
                        tips = String.format(Utils.getResContext().getString(R.string.hwmconf_operation_time_out_try_again), state);
                    } else if (error == SDKERR.CMS_CONF_EXCEPTION) {
                        tips = Utils.getResContext().getString(R.string.hwmconf_conf_frequent_operations);
                    } else {
                        tips = isOn ? Utils.getResContext().getString(R.string.hwmconf_lock_failed)
                                : Utils.getResContext().getString(R.string.hwmconf_unlock_failed);
                    }
                    mConfSettingView.showToast(tips, 2000, Gravity.CENTER);
                }
            }
        });
    }

    /**
     * Saves the choice to the private config asynchronously, where the result is only logged. It
     * then sets the native resolution to 720 or 360 at once and confirms the switch, so it never
     * reverts.
     */
    private void handleOpenOrCloseHighRes(ConfSettingSwitch confSettingSwitch, boolean isOpen) {
        HCLog.i(TAG, "isOpenHighRes: " + isOpen);
        HWMBizSdk.getPrivateConfigApi().setHighResolution(isOpen).subscribe(
            result -> HCLog.i(TAG, "setHighResolution open: " + isOpen),
            error -> HCLog.e(TAG, error.toString())
        );
        PrivateNativeSDK.getPrivateDeviceMgrApi().setVideoResolutionMode(
            isOpen ? VideoResolutionMode.VIDEO_RESOLUTION_MODE_720 : VideoResolutionMode.VIDEO_RESOLUTION_MODE_360);
        confSettingSwitch.setChecked(isOpen);
    }

    /**
     * Same pattern as high resolution: save the preference asynchronously, switch audio noise
     * reduction natively at once, then confirm the switch.
     */
    private void handleOpenOrCloseNoiseReduction(ConfSettingSwitch confSettingSwitch, boolean isOpen) {
        HCLog.i(TAG, "handleOpenOrCloseNoiseReduction: " + isOpen);
        HWMBizSdk.getPrivateConfigApi().setOpenNoiseReduction(isOpen).subscribe(
            result -> HCLog.i(TAG, "setOpenNoiseReduction open: " + isOpen),
            error -> HCLog.e(TAG, "setOpenNoiseReduction error: " + error.toString())
        );
        PrivateNativeSDK.getPrivateDeviceMgrApi().setUpAudioTnr(isOpen);
        confSettingSwitch.setChecked(isOpen);
    }

    /**
     * Only stored in ConfUIConfig; there is no SDK call and no revert.
     */
    private void handleOpenOrClosePip(boolean isOpen) {
        HCLog.i(TAG, "isOpenPip: " + isOpen);
        ConfUIConfig.getInstance().setOpenPip(isOpen);
    }

    private void handleVideoMirrorSwitch(ConfSettingSwitch confSettingSwitch, boolean isEnableMirror) {
        HCLog.i(TAG, "isEnableMirror: " + isEnableMirror);
        // The mirror preference is saved only when the native call returns SDKERR_SUCCESS. Any
        // other result flips the switch back without saving.
        boolean isSuccess = VideoMirrorUtil.controlCameraMirrorType(isEnableMirror) == SDKERR.SDKERR_SUCCESS;
        if (isSuccess) {
            PreferenceUtils.save("mjet_preferences", "ENABLE_OR_DISABLE_MIRROR", isEnableMirror, Utils.getApp());
        } else {
            confSettingSwitch.setChecked(!isEnableMirror);
        }
    }

    private void handleOpenOrCloseBeauty(ConfSettingSwitch confSettingSwitch, boolean isOpenBeauty) {
        HCLog.i(TAG, "isOpenBeauty: " + isOpenBeauty);
        // Applied natively first; the preference is saved asynchronously only after native
        // success, otherwise the switch flips back.
        boolean isSuccess = NativeSDK.getDeviceMgrApi().enableBeauty(isOpenBeauty) == SDKERR.SDKERR_SUCCESS;
        if (isSuccess) {
            HWMBizSdk.getPrivateConfigApi().setOpenBeauty(isOpenBeauty).subscribe(
                result -> HCLog.i(TAG, "setOpenBeauty result: " + result),
                error -> HCLog.e(TAG, error.toString()));
        } else {
            confSettingSwitch.setChecked(!isOpenBeauty);
        }
    }

    /**
     * Applied natively first; after native success the setting is saved asynchronously, otherwise
     * the switch flips back.
     */
    private void handleHowlDitect(ConfSettingSwitch confSettingSwitch, boolean isHowlAutoMute) {
        HCLog.i(TAG, "isHowlAutoMute: " + isHowlAutoMute);
        boolean isSuccess = NativeSDK.getDeviceMgrApi().enableHowlingDetection(isHowlAutoMute) == SDKERR.SDKERR_SUCCESS;
        if (isSuccess) {
            HWMBizSdk.getPrivateConfigApi().setHowlAutoMute(isHowlAutoMute).subscribe(
                result -> {
                    HCLog.i(TAG, "handleHowlDitect result: " + result);
                    // Set to true whenever saving succeeds, whether detection was turned on or
                    // off.
                    ConfUIConfig.getInstance().setEnableHowlingNotice(true);
                },
                error -> HCLog.e(TAG, error.toString())
            );
        } else {
            confSettingSwitch.setChecked(!isHowlAutoMute);
        }
    }

    /**
     * Asks the SDK for the self role on every call and logs the result; several handlers call this
     * per event.
     */
    private boolean isHostOrCoHost() {
        boolean isHostOrCoHost = NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST
                || NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_COHOST;
        HCLog.i(TAG, " isHostOrCoHost : " + isHostOrCoHost);
        return isHostOrCoHost;
    }

    /**
     * True only when self is host or co-host and the server supports a waiting room.
     */
    private boolean isShowWaitingRoom() {
        boolean isHostOrCoHost = isHostOrCoHost();
        boolean isSupportWaitingRoom = NativeSDK.getConfStateApi().getConfSupportWaitingRoom();
        boolean result = isHostOrCoHost && isSupportWaitingRoom;
        HCLog.i(TAG, " isShowWaitingRoom : " + result);
        return result;
    }

    /**
     * Opens or closes the waiting room. On success the switch is set to the requested state and,
     * only when opening, a toast confirms it. On failure a toast explains the error.
     */
    private void handleOpenWaitingRoom(ConfSettingSwitch confSettingSwitch, boolean isOpen) {
        HCLog.i(TAG, "handleOpenWaitingRoom isOpen = " + isOpen);
        NativeSDK.getConfCtrlApi().openWaitingRoom(isOpen, new SdkCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                HCLog.i(TAG, "handleOpenWaitingRoom Success.");
                confSettingSwitch.setChecked(isOpen);
                if (isOpen && mConfSettingView != null) {
                    mConfSettingView.showToast((String) Utils.getResContext().getText(R.string.hwmconf_enable_waiting_room_toast)
                            , 2000, Gravity.CENTER);
                }
            }

            @Override
            public void onFailed(SDKERR sdkerr) {
                HCLog.i(TAG, "handleOpenWaitingRoom Failed, retCode = " + sdkerr);
                String tips = ErrorMessageFactory.create(sdkerr);
                // A timeout, or an error that ErrorMessageFactory maps to no text, falls back to
                // the enable or disable failure text chosen by isOpen.
                if (sdkerr == SDKERR.SDK_CONFCTRL_TIMEOUT || TextUtils.isEmpty(tips)) {
                    tips = !isOpen ? Utils.getResContext().getString(com.huawei.hwmmobileconfui.R.string.hwmconf_waiting_room_fail_to_disable_waiting_room)
                            : Utils.getResContext().getString(com.huawei.hwmmobileconfui.R.string.hwmconf_waiting_room_fail_to_enable_waiting_room);
                }
                if (mConfSettingView != null) {
                    mConfSettingView.showToast(tips, 2000, Gravity.CENTER);
                }
            }
        });
        // Recorded right after the request is sent, with 1 for open and 0 for closed; a
        // JSONException from put is only logged.
        try {
            Foundation.getUTHandle().addUTUiUserClick("ConfSetting", "waiting_room",
                    new JSONObject().put("waiting_room_status", isOpen ? 1 : 0));
        } catch (JSONException e) {
            HCLog.e(TAG, "addUTUiUserClick JSONException");
        }
    }

    /**
     * Asks the SDK to allow or forbid attendees' cameras; only a failure acts, reverting the
     * switch. The click event is recorded with status 1 or 0 right after the request.
     */
    private void handleAllowOpenCamera(ConfSettingSwitch menuSwitch, boolean isAllow) {
        NativeSDK.getConfCtrlApi().allowAttendeeOpenCamera(isAllow, new SdkCallback<Void>() {

            @Override
            public void onSuccess(Void result) {
                HCLog.i(TAG, "allowAttendeeOpenCamera onSuccess ");
            }

            @Override
            public void onFailed(SDKERR sdkerr) {
                HCLog.e(TAG, "allowAttendeeOpenCamera onFailed " + sdkerr);
                if (null != menuSwitch) {
                    menuSwitch.setChecked(!isAllow);
                }
            }
        });
        try {
            Foundation.getUTHandle().addUTUiUserClick("ConfSetting", "allow_open_camera", new JSONObject().put("status", isAllow ? 1 : 0));
        } catch (JSONException e) {
            HCLog.e(TAG, "[handleAllowOpenCamera] ");
        }
    }

    /**
     * isLockShare is true when the user turned allow-sharing off. If someone else is sharing and
     * this device is not screen sharing, a dialog asks first: cancel re-checks the switch, and
     * confirm goes on to lock.
     */
    private void handleLockShare(ConfSettingSwitch confSettingSwitch, boolean isLockShare) {
        if (mConfSettingView == null) {
            HCLog.i(TAG, "handleLockShare mConfSettingView is null");
            return;
        }

        if (isLockShare && ConfShareUtil.isOtherSharing() && !ScreenShareManager.getInstance().isScreenSharing()) {
            mConfSettingView.showBaseDialog(Utils.getResContext().getString(R.string.hwmconf_unallow_share_dialog_tips),
                Utils.getResContext().getString(R.string.hwmconf_cancel_text), (dialog, btn, type) -> {
                    confSettingSwitch.setChecked(true);
                    dialog.dismiss();
                }, Utils.getResContext().getString(R.string.hwmconf_dialog_confirm_btn_str), (dialog, btn, type) -> {
                    dialog.dismiss();
                    doLockShare(confSettingSwitch, isLockShare);
                });
        } else {
            doLockShare(confSettingSwitch, isLockShare);
        }
    }

    /**
     * Sends the share-lock request. Success stores the new state in ConfUIConfig. Failure restores
     * the switch and toasts a timeout-specific or general text.
     */
    private void doLockShare(ConfSettingSwitch confSettingSwitch, boolean isLockShare) {
        NativeSDK.getConfCtrlApi().lockShare(isLockShare, new SdkCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                HCLog.i(TAG, "lockShare success");
                ConfUIConfig.getInstance().setShareLocked(isLockShare);
            }

            @Override
            public void onFailed(SDKERR sdkerr) {
                HCLog.i(TAG, "lockShare failed");
                // The switch means allowed, so checking it to isLockShare restores its position
                // before the toggle: a failed lock re-checks it. This runs before the view check
                // because the switch is referenced directly.
                confSettingSwitch.setChecked(isLockShare);
                if (mConfSettingView == null) {
                    HCLog.w(TAG, "mConfSettingView is null");
                    return;
                }
                if (sdkerr == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                    String timeoutTips = isLockShare
                            ? Utils.getResContext().getString(R.string.hwmconf_unallow_share_timeout_tips)
                            : Utils.getResContext().getString(R.string.hwmconf_allow_share_timeout_tips);
                    mConfSettingView.showToast(timeoutTips, 1, Gravity.CENTER);
                } else {
                    String failTips = isLockShare
                            ?
                            Utils.getResContext().getString(R.string.hwmconf_unallow_share_fail_tips)
                            : Utils.getResContext().getString(R.string.hwmconf_allow_share_fail_tips);
                    mConfSettingView.showToast(failTips, 1, Gravity.CENTER);
                }
            }
        });
    }

    /**
     * Only a failure acts, reverting the switch without a toast.
     */
    private void handleAllowAttendeeUnMute(ConfSettingSwitch confSettingSwitch, boolean isAllowAttendeeUnMute) {
        NativeSDK.getConfCtrlApi().allowAttendeeUnMute(isAllowAttendeeUnMute, new SdkCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // allow attendee unmute success.
            }

            @Override
            public void onFailed(SDKERR sdkerr) {
                confSettingSwitch.setChecked(!isAllowAttendeeUnMute);
            }
        });
    }

    /**
     * On failure the switch is reverted, and a toast shows either the timeout or the general
     * rename failure text.
     */
    private void handleAllowRename(ConfSettingSwitch confSettingSwitch, boolean isAllow) {
        HCLog.i(TAG, "handleAllowRename isChecked = " + isAllow);
        NativeSDK.getConfCtrlApi().allowAttendeeRename(isAllow, new SdkCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                HCLog.i(TAG, "allowAttendeeRename Success");
            }

            @Override
            public void onFailed(SDKERR sdkerr) {
                HCLog.e(TAG, "allowAttendeeRename Failed, retCode = " + sdkerr);
                confSettingSwitch.setChecked(!isAllow);
                String failTips = sdkerr == SDKERR.SDK_CONFCTRL_TIMEOUT ?
                        Utils.getResContext().getString(R.string.hwmconf_set_allow_rename_time_out) :
                        Utils.getResContext().getString(R.string.hwmconf_set_allow_rename_fail);

                if (mConfSettingView != null) {
                    mConfSettingView.showToast(failTips, 2000, Gravity.CENTER);
                }
            }
        });
    }

    /**
     * The switch is shown only when the device performance level is exactly 2. A stored value of
     * -1 falls back to the USG switch config, and the switch is checked only for 1. For example,
     * stored -1 with a config of 1 gives checked.
     */
    private void initHighResSwitchUI() {
        if (mConfSettingView == null) {
            return;
        }
        if (DevicePerformanceLevelUtil.judgeDevicePerformanceLevel(Utils.getApp()) != 2) {
            mConfSettingView.setHighResolutionSwitchVisibility(View.GONE);
            HCLog.i(TAG, "Device not support HD resolution");
            return;
        }
        mConfSettingView.setHighResolutionSwitchVisibility(View.VISIBLE);
        HWMBizSdk.getPrivateConfigApi().isHighResolution().observeOn(AndroidSchedulers.mainThread()).subscribe(
            isOpenHighResolution -> {
                if (isOpenHighResolution == -1) {
                    isOpenHighResolution = USGConfigCache.getInstance(Utils.getApp()).getSwitchConfig().getEnableHighResolution();
                }
                if (mConfSettingView != null) {
                    mConfSettingView.setHighResolutionSwitchChecked(isOpenHighResolution == 1);
                }
            }, erro -> HCLog.e(TAG, "get isHighResolution error: " + erro.toString())
        );
    }

    /**
     * Sets up the noise-reduction switch: hidden on devices at performance level 0 or below, and
     * hidden unless the meeting info exists with server type MMR. If the AI model fails to load,
     * the switch is greyed instead.
     */
    private void initNoiseReductionUI() {
        if (mConfSettingView == null) {
            return;
        }
        if (DevicePerformanceLevelUtil.judgeDevicePerformanceLevel(Utils.getApp()) <= 0) {
            HCLog.i(TAG, "Low level device not support NR, hide noise reduction switch");
            mConfSettingView.setNoiseReductionSwitchVisibility(View.GONE);
            return;
        }

        if (NativeSDK.getConfStateApi().getMeetingInfo() != null
            && NativeSDK.getConfStateApi().getMeetingInfo().getConfServerType() == ConfServerType.MMR) {
            SDKERR loadAiNoiseReductionModelResult = DynamicModelManager.loadAiNoiseReductionModel();
            if (loadAiNoiseReductionModelResult != SDKERR.SDKERR_SUCCESS) {
                HCLog.i(TAG, "setAiModelParam failed");
                mConfSettingView.setNoiseReductionSwitchGrey();
            } else {
                HWMBizSdk.getPrivateConfigApi().isOpenNoiseReduction().observeOn(AndroidSchedulers.mainThread()).subscribe(
                    isOpenNoiseReduction -> {
                        // A stored value of -1 means no saved choice: the model is loaded by
                        // config, and the switch is checked when the config's
                        // close-noise-reduction value is 0. For example, stored -1 with config 0
                        // gives checked.
                        if (isOpenNoiseReduction == -1) {
                            HCLog.i(TAG, "loadAiNoiseReductionModelByConfig");
                            SDKERR configLoadResult = DynamicModelManager.loadAiNoiseReductionModelByConfig();
                            HCLog.i(TAG, "loadAiNoiseReductionModelResult: " + configLoadResult);
                            if (mConfSettingView != null) {
                                mConfSettingView.setNoiseReductionSwitchChecked(
                                    USGConfigCache.getInstance(Utils.getApp()).getSwitchConfig().getCloseNoiseReductionSwitch() == 0);
                            }
                        } else if (mConfSettingView != null) {
                            mConfSettingView.setNoiseReductionSwitchChecked(isOpenNoiseReduction == 1);
                        }
                    }, error -> {
                        // On a read error the model is still loaded by config, but the switch is
                        // left untouched.
                        HCLog.e(TAG, "get isOpenNoiseReduction failed, error: " + error.toString());
                        SDKERR configLoadResult = DynamicModelManager.loadAiNoiseReductionModelByConfig();
                        HCLog.i(TAG, "loadAiNoiseReductionModelResult: " + configLoadResult);
                    }
                );
            }
        } else {
            HCLog.i(TAG, "Not MMR conf, hide noise reduction switch");
            mConfSettingView.setNoiseReductionSwitchVisibility(View.GONE);
        }
    }

    /**
     * The route helpers below do nothing once the view is gone.
     */
    private void goRouteCameraDirectionActivity(String roomInfo) {
        if (mConfSettingView != null) {
            mConfSettingView.goRouteCameraDirectionActivity(roomInfo);
        }
    }

    private void goRouteFeedBackActivity(String roomInfo) {
        if (mConfSettingView != null) {
            mConfSettingView.goRouteFeedBackActivity(roomInfo);
        }

    }

    private void goRouteNetworkDetectionActivity(String roomInfo) {
        if (mConfSettingView != null) {
            mConfSettingView.goRouteNetworkDetectionActivity(roomInfo);
        }
    }


    /**
     * Does nothing after onDestroy has nulled the view.
     */
    public void onBackPressed() {
        if (mConfSettingView != null) {
            mConfSettingView.leaveConfSettingActivity();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void switchRecordPermissionChange(TextView selectView, int maxWidth, Context context) {
        // Shows the three record-mode choices; RecordItemCallback keeps the text view, width and
        // context so the picked label can be written back into them.
        List<PopWindowItem> columnPopWindowItemList = getAllowRecordItemList();
        if (columnPopWindowItemList.size() == 0) {
            return;
        }
        if (mConfSettingView != null) {
            mConfSettingView.showBottomSheet(columnPopWindowItemList, Utils.getResContext().getString(R.string.hwmconf_allow_record),
                    new RecordItemCallback(this, selectView, maxWidth, context));
        }
    }

    /**
     * Resolves the picked item's type string against the ClientRecordMode names set in
     * getRecordPopWindowItem. Any unmatched type keeps ALLOW_ONLY_CHAIR and its texts. For
     * example, type "ALLOW_PART_ATTENDEE" selects the part-user mode, label and toast.
     */
    final void handleRecordPermissionItemClicked(PopWindowItem popWindowItem, TextView selectView, int maxWidth, Context context) {
        HCLog.i(TAG, " onItemClicked type: " + popWindowItem.getPopWindowItemType());

        ClientRecordMode clientRecordMode = ClientRecordMode.ALLOW_ONLY_CHAIR;
        String selectStr = Utils.getResContext().getString(R.string.hwmconf_record_onlyone);
        String successTips = Utils.getResContext().getString(R.string.hwmconf_record_onlyone_result);
        if (popWindowItem.getPopWindowItemType().equals(ClientRecordMode.ALLOW_ALL_ATTENDEE.name())) {
            clientRecordMode = ClientRecordMode.ALLOW_ALL_ATTENDEE;
            selectStr = Utils.getResContext().getString(R.string.hwmconf_record_everyone);
            successTips = Utils.getResContext().getString(R.string.hwmconf_record_everyone_result);
        } else if (popWindowItem.getPopWindowItemType().equals(ClientRecordMode.ALLOW_PART_ATTENDEE.name())) {
            clientRecordMode = ClientRecordMode.ALLOW_PART_ATTENDEE;
            selectStr = Utils.getResContext().getString(R.string.hwmconf_record_partuser);
            successTips = Utils.getResContext().getString(R.string.hwmconf_record_partuser_result);
        }
        // Effectively final copies are needed because the anonymous callback captures them, and
        // the originals are reassigned above.
        String finalSelectStr = selectStr;
        String finalSuccessTips = successTips;
        // Only success updates the label and shows a toast; a failure is only logged, so the old
        // label stays.
        NativeSDK.getConfCtrlApi().setLocalRecordMode(clientRecordMode, new SdkCallback<ClientRecordMode>() {
            @Override
            public void onSuccess(ClientRecordMode clientRecordMode) {
                HCLog.i(TAG, "local record mode success");
                TextViewUtil.dealMaxWidthAndTextWordWrap(selectView, finalSelectStr, maxWidth, context);
                if (mConfSettingView != null) {
                    mConfSettingView.showToast(finalSuccessTips, 2000, Gravity.CENTER);
                }
            }

            @Override
            public void onFailed(SDKERR sdkerr) {
                HCLog.i(TAG, "local record mode failed retCode: " + sdkerr);
            }
        });
    }

    /**
     * Order is only-chair, everyone, part-user; each item's id comes from RecordUtils for its
     * mode.
     */
    private List<PopWindowItem> getAllowRecordItemList() {
        PopWindowItem onlyOnePopWindowItem = getRecordPopWindowItem(com.huawei.hwmmobileconfui.R.string.hwmconf_record_onlyone, ClientRecordMode.ALLOW_ONLY_CHAIR);
        PopWindowItem everyPopWindowItem = getRecordPopWindowItem(com.huawei.hwmmobileconfui.R.string.hwmconf_record_everyone, ClientRecordMode.ALLOW_ALL_ATTENDEE);
        PopWindowItem partUserPopWindowItem = getRecordPopWindowItem(com.huawei.hwmmobileconfui.R.string.hwmconf_record_partuser, ClientRecordMode.ALLOW_PART_ATTENDEE);
        List<PopWindowItem> columnPopWindowItemList = new ArrayList<>();
        columnPopWindowItemList.add(onlyOnePopWindowItem);
        columnPopWindowItemList.add(everyPopWindowItem);
        columnPopWindowItemList.add(partUserPopWindowItem);
        return columnPopWindowItemList;
    }

    /**
     * The type string is the enum name that handleRecordPermissionItemClicked later compares
     * against.
     */
    @NotNull
    private PopWindowItem getRecordPopWindowItem(int name, ClientRecordMode clientRecordMode) {
        PopWindowItem popWindowItem = new PopWindowItem(Utils.getApp(),
                Utils.getResContext().getString(name), RecordUtils.getLocalRecordPopWindowItemId(clientRecordMode));
        popWindowItem.setPopWindowItemType(clientRecordMode.name());
        return popWindowItem;
    }

    /**
     * Sends the new allow-join type. Only success updates the cache and label, using the requested
     * type rather than the callback's result.
     */
    final void setAllowJoinUserType(final ConfAllowJoinUserType allowJoinUserType) {
        NativeSDK.getConfCtrlApi().updateAllowJoinUserType(allowJoinUserType, new SdkCallback<ConfAllowJoinUserType>() {
            @Override
            public void onSuccess(ConfAllowJoinUserType result) {
                HCLog.i(TAG, "setAllowJoinUserType Success.");
                handleSelectAllowJoinUserType(allowJoinUserType);
            }

            @Override
            public void onFailed(SDKERR sdkerr) {
                HCLog.i(TAG, "setAllowJoinUserType Failed, retCode = " + sdkerr);
                String tips = ErrorMessageFactory.create(sdkerr);
                // A timeout, or an error with no mapped text, shows the generic scope-change
                // failure text.
                if (sdkerr == SDKERR.SDK_CONFCTRL_TIMEOUT || TextUtils.isEmpty(tips)) {
                    tips = Utils.getResContext().getString(R.string.hwmconf_waiting_room_fail_to_modify_scope_of_user);
                }
                if (mConfSettingView != null) {
                    mConfSettingView.showToast(tips, 2000, Gravity.CENTER);
                }
            }
        });
    }

    /**
     * Loads the saved ratio. A stored -1 falls back to the USG switch config, and any value other
     * than 0 becomes auto-adapt. For example, 0 gives black-border and 2 gives auto-adapt.
     */
    private void initPictureRatioMenuUI() {
        HWMBizSdk.getPrivateConfigApi().getPictureRatio().observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            if (result == -1) {
                result = USGConfigCache.getInstance(Utils.getApp()).getSwitchConfig().getPictureRatio();
            }
            // 1代表自适应展示，0代表原比例展示
            setPictureRatioType(result == 0 ? VideoWndDisplayMode.VIDEO_WND_DISPLAY_BLACK_BORDER : VideoWndDisplayMode.VIDEO_WND_DISPLAY_AUTO_ADAPT);
        }, error -> HCLog.e(TAG, "getPictureRatio error: " + error.toString()));
    }

    /**
     * Applies the mode to rendering first, then caches it for getSelectedDisplayMode, then sets
     * the label if a view exists.
     */
    final void setPictureRatioType(VideoWndDisplayMode videoMode) {
        RenderManager.getIns().setRenderDisPlayMode(VideoWndDisplayMode.VIDEO_WND_DISPLAY_CROP, videoMode);
        mVideoWndDisplayMode = videoMode;

        if (mConfSettingView != null) {
            mConfSettingView.setTextMenuRightText(com.huawei.hwmmobileconfui.R.id.hwmconf_confsetting_picture_ratio, videoMode == VideoWndDisplayMode.VIDEO_WND_DISPLAY_AUTO_ADAPT
                    ? Utils.getResContext().getString(com.huawei.hwmmobileconfui.R.string.hwmconf_picture_ratio_adaptive_display)
                    : Utils.getResContext().getString(com.huawei.hwmmobileconfui.R.string.hwmconf_picture_ratio_original_size));
        }
    }

    /**
     * Each type gets the same text as its item in getSettingChatMessageItemList (BULLET_SCREEN
     * uses the bubble-mode string), so the label matches the picked item; any other type,
     * including null, shows the silence text.
     */
    final void setTextMenuRightText(ChatMessageRemindType messageRemindType) {
        if (mConfSettingView != null) {
            if (messageRemindType == ChatMessageRemindType.BULLET_SCREEN) {
                mConfSettingView.setTextMenuRightText(com.huawei.hwmmobileconfui.R.id.hwmconf_confsetting_chat_message_remind,
                    Utils.getResContext().getString(R.string.hwmconf_bubble_message_mode));
            } else if (messageRemindType == ChatMessageRemindType.CHAT_BUBBLE) {
                mConfSettingView.setTextMenuRightText(com.huawei.hwmmobileconfui.R.id.hwmconf_confsetting_chat_message_remind,
                    Utils.getResContext().getString(R.string.hwmconf_bullet_message_mode));
            } else {
                mConfSettingView.setTextMenuRightText(com.huawei.hwmmobileconfui.R.id.hwmconf_confsetting_chat_message_remind,
                    Utils.getResContext().getString(R.string.hwmconf_silence_message_mode));
            }
        }
    }

    /**
     * Uses the cached type, so it must run after the cache is updated; a type outside the three
     * shows no toast.
     */
    private void showAllowJoinUserTypeToast() {
        if (mConfAllowJoinUserType == ConfAllowJoinUserType.CONF_ALLOW_JOIN_ANYONE) {
            mConfSettingView.showToast((String) Utils.getResContext().getText(R.string.hwmconf_waiting_room_allow_everyone)
                    , 2000, Gravity.CENTER);
        } else if (mConfAllowJoinUserType == ConfAllowJoinUserType.CONF_ALLOW_JOIN_IN_COMPANY_USER) {
            mConfSettingView.showToast((String) Utils.getResContext().getText(R.string.hwmconf_waiting_room_allow_corporate_user)
                    , 2000, Gravity.CENTER);
        } else if (mConfAllowJoinUserType == ConfAllowJoinUserType.CONF_ALLOW_JOIN_INVITED_USER) {
            mConfSettingView.showToast((String) Utils.getResContext().getText(R.string.hwmconf_waiting_room_allow_invited_user)
                    , 2000, Gravity.CENTER);
        }
    }

    /**
     * Sends the permission through the private SDK. Success sets the label from the requested
     * permission; failure shows a toast only on timeout and stays silent for other errors.
     */
    final void setChatPermission(ChatPermission newChatPermission) {
        PrivateNativeSDK.getPrivateConfCtrlApi().setChatPermission(newChatPermission, new SdkCallback<ChatPermission>() {
            @Override
            public void onSuccess(ChatPermission chatPermission) {
                HCLog.i(TAG, " set new ChatPermission success" + newChatPermission.getDescription());
                if (mConfSettingView != null) {
                    mConfSettingView.setTextMenuRightText(com.huawei.hwmmobileconfui.R.id.hwmconf_confsetting_chat_permission,
                            Utils.getResContext().getString(PrivateChatManager.getChatPermissionDesc(newChatPermission)));
                }
            }

            @Override
            public void onFailed(SDKERR sdkerr) {
                HCLog.i(TAG, " set new ChatPermission onFailed retCode: " + sdkerr);
                String failTips = "";
                if (sdkerr == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                    failTips = Utils.getResContext().getString(R.string.hwmconf_general_errors_tips);
                }
                if (mConfSettingView != null && !TextUtils.isEmpty(failTips)) {
                    mConfSettingView.showToast(failTips, 2000, Gravity.CENTER);
                }
            }
        });
    }

    /**
     * Maps an item id to a display mode; an unknown id returns the cached mode, so applying it
     * changes nothing.
     */
    public VideoWndDisplayMode getSelectedDisplayMode(int position) {
        VideoWndDisplayMode selectedDisplayMode = mVideoWndDisplayMode;
        if (position == com.huawei.hwmmobileconfui.R.id.hwmconf_picture_ratio_original_size) {
            selectedDisplayMode = VideoWndDisplayMode.VIDEO_WND_DISPLAY_BLACK_BORDER;
        } else if (position == com.huawei.hwmmobileconfui.R.id.hwmconf_picture_ratio_adaptive_display) {
            selectedDisplayMode = VideoWndDisplayMode.VIDEO_WND_DISPLAY_AUTO_ADAPT;
        }
        return selectedDisplayMode;
    }

    /**
     * Maps an item id to an allow-join type; an unknown id returns the cached type.
     */
    public ConfAllowJoinUserType getSelectedAllowJoinUserType(int position) {
        ConfAllowJoinUserType confAllowJoinUserType = mConfAllowJoinUserType;
        if (position == com.huawei.hwmmobileconfui.R.id.hwmconf_createconf_all_users) {
            confAllowJoinUserType = ConfAllowJoinUserType.CONF_ALLOW_JOIN_ANYONE;
        } else if (position == com.huawei.hwmmobileconfui.R.id.hwmconf_createconf_enterprise_users) {
            confAllowJoinUserType = ConfAllowJoinUserType.CONF_ALLOW_JOIN_IN_COMPANY_USER;
        } else if (position == com.huawei.hwmmobileconfui.R.id.hwmconf_createconf_invited_users) {
            confAllowJoinUserType = ConfAllowJoinUserType.CONF_ALLOW_JOIN_INVITED_USER;
        }
        return confAllowJoinUserType;
    }

    /**
     * Compares the int with each type's getId(); anything else, including 0, gives NOT_REMIND.
     */
    public ChatMessageRemindType getSelectMessageRemindType(int popupWindowItemId) {
        ChatMessageRemindType messageRemindType = ChatMessageRemindType.NOT_REMIND;
        if (popupWindowItemId == ChatMessageRemindType.BULLET_SCREEN.getId()) {
            messageRemindType = ChatMessageRemindType.BULLET_SCREEN;
        } else if (popupWindowItemId == ChatMessageRemindType.CHAT_BUBBLE.getId()) {
            messageRemindType = ChatMessageRemindType.CHAT_BUBBLE;
        }
        return messageRemindType;
    }

    /**
     * The item ids set here are the ids of the three sheet items; setTextMenuRightText pairs the
     * same strings with the resolved types.
     */
    public List<PopWindowItem> getSettingChatMessageItemList() {
        PopWindowItem barragePortraitPopWindowItem = new PopWindowItem(Utils.getApp(),
                Utils.getResContext().getString(R.string.hwmconf_bubble_message_mode));
        barragePortraitPopWindowItem.setId(com.huawei.hwmmobileconfui.R.id.hwmconf_chat_bullet_screen);

        PopWindowItem screenBulletLandPopWindowItem = new PopWindowItem(Utils.getApp(),
                Utils.getResContext().getString(R.string.hwmconf_bullet_message_mode));
        screenBulletLandPopWindowItem.setId(com.huawei.hwmmobileconfui.R.id.hwmconf_chat_bubble);

        PopWindowItem saveOperationPopWindowItem = new PopWindowItem(Utils.getApp(),
                Utils.getResContext().getString(R.string.hwmconf_silence_message_mode));
        saveOperationPopWindowItem.setId(com.huawei.hwmmobileconfui.R.id.hwmconf_not_remind);

        List<PopWindowItem> popWindowItemList = new ArrayList<>();
        popWindowItemList.add(barragePortraitPopWindowItem);
        popWindowItemList.add(screenBulletLandPopWindowItem);
        popWindowItemList.add(saveOperationPopWindowItem);
        return popWindowItemList;
    }

    /**
     * These three ids are the ones getSelectedAllowJoinUserType recognises; changing one requires
     * changing both.
     */
    public List<PopWindowItem> getAllowJoinUserTypeItemList() {
        PopWindowItem allUsersPopWindowItem = new PopWindowItem(Utils.getApp(),
                Utils.getResContext().getString(R.string.hwmconf_everyone));
        allUsersPopWindowItem.setId(com.huawei.hwmmobileconfui.R.id.hwmconf_createconf_all_users);

        PopWindowItem enterpriseUsersPopWindowItem = new PopWindowItem(Utils.getApp(),
                Utils.getResContext().getString(R.string.hwmconf_enterprise_user));
        enterpriseUsersPopWindowItem.setId(com.huawei.hwmmobileconfui.R.id.hwmconf_createconf_enterprise_users);


        PopWindowItem invitedUserPopWindowItem = new PopWindowItem(Utils.getApp(),
                Utils.getResContext().getString(R.string.hwmconf_invited_user));
        invitedUserPopWindowItem.setId(com.huawei.hwmmobileconfui.R.id.hwmconf_createconf_invited_users);

        List<PopWindowItem> popWindowItemList = new ArrayList<>();
        popWindowItemList.add(allUsersPopWindowItem);
        popWindowItemList.add(enterpriseUsersPopWindowItem);
        popWindowItemList.add(invitedUserPopWindowItem);
        return popWindowItemList;
    }

    /**
     * These ids are the ones getSelectedDisplayMode recognises, in the order original size then
     * adaptive.
     */
    public List<PopWindowItem> getPictureRatioTypeItemList() {
        PopWindowItem fillPopWindowItem = new PopWindowItem(Utils.getApp(),
                Utils.getResContext().getString(R.string.hwmconf_picture_ratio_original_size));
        fillPopWindowItem.setId(com.huawei.hwmmobileconfui.R.id.hwmconf_picture_ratio_original_size);

        PopWindowItem wholePopWindowItem = new PopWindowItem(Utils.getApp(),
                Utils.getResContext().getString(R.string.hwmconf_picture_ratio_adaptive_display));
        wholePopWindowItem.setId(com.huawei.hwmmobileconfui.R.id.hwmconf_picture_ratio_adaptive_display);

        List<PopWindowItem> popWindowItemList = new ArrayList<>();
        popWindowItemList.add(fillPopWindowItem);
        popWindowItemList.add(wholePopWindowItem);
        return popWindowItemList;
    }

    /**
     * Opens the picture-ratio sheet with PictureRatioCallback bound to this presenter; nothing
     * opens without a view.
     */
    private void handlePictureRatioTypeChange() {
        List<PopWindowItem> pictureRatioTypeItemList = getPictureRatioTypeItemList();
        if (pictureRatioTypeItemList.size() == 0) {
            return;
        }
        if (mConfSettingView != null) {
            mConfSettingView.showBottomSheet(pictureRatioTypeItemList, Utils.getResContext().getString(R.string.hwmconf_picture_ratio),
                    new PictureRatioCallback(this));
        }
    }

    /**
     * Opens the chat-permission sheet; ChatPermissionCallback reads each item's tag.
     */
    private void handleChatPermissionItemClick() {
        List<PopWindowItem> chatPermissionItemList = getChatPermissionItemList();
        if (chatPermissionItemList.isEmpty()) {
            return;
        }
        if (mConfSettingView != null) {
            mConfSettingView.showBottomSheet(chatPermissionItemList, Utils.getResContext().getString(R.string.hwmconf_chat_settings),
                    new ChatPermissionCallback(this));
        }
    }

    /**
     * Each item carries its ChatPermission as a tag rather than an id, and ChatPermissionCallback
     * casts that tag back.
     */
    @NonNull
    private List<PopWindowItem> getChatPermissionItemList() {
        PopWindowItem freeTalkPopWindowItem = new PopWindowItem(Utils.getApp(),
                Utils.getResContext().getString(R.string.hwmconf_private_chat_free));
        freeTalkPopWindowItem.setTag(ChatPermission.CHAT_PERMISSION_FREE_TALK);

        // 禁止私密聊天只允许公开聊天
        PopWindowItem publicOnlyPopWindowItem = new PopWindowItem(Utils.getApp(),
                Utils.getResContext().getString(R.string.hwmconf_no_private_chat));
        publicOnlyPopWindowItem.setTag(ChatPermission.CHAT_PERMISSION_PUBLIC_ONLY);

        PopWindowItem privateOnlyPopWindowItem = new PopWindowItem(Utils.getApp(),
                Utils.getResContext().getString(R.string.hwmconf_private_chat_host));
        privateOnlyPopWindowItem.setTag(ChatPermission.CHAT_PERMISSION_PRIVATE_ONLY);

        // 禁止所有聊天
        PopWindowItem forbidAllPopWindowItem = new PopWindowItem(Utils.getApp(),
                Utils.getResContext().getString(R.string.hwmconf_not_allow_chat));
        forbidAllPopWindowItem.setTag(ChatPermission.CHAT_PERMISSION_FORBIDDEN_ALL);

        List<PopWindowItem> popWindowItemList = new ArrayList<>();
        popWindowItemList.add(freeTalkPopWindowItem);
        popWindowItemList.add(publicOnlyPopWindowItem);
        popWindowItemList.add(privateOnlyPopWindowItem);
        popWindowItemList.add(forbidAllPopWindowItem);
        return popWindowItemList;
    }

    /**
     * Opens the notify-mode sheet; picks go to ChatMessageRemindCallback.
     */
    private void handleSettingChatMessageRemind() {
        List<PopWindowItem> settingChatMessageItemList = getSettingChatMessageItemList();
        if (settingChatMessageItemList == null || settingChatMessageItemList.size() == 0) {
            return;
        }
        if (mConfSettingView != null) {
            mConfSettingView.showBottomSheet(settingChatMessageItemList, Utils.getResContext().getString(R.string.hwmconf_message_notify_mode),
                    new ChatMessageRemindCallback(this));
        }
    }

    /**
     * Builds the static join-point part that onClickTextMenu uses; it runs once, from the static
     * block.
     */
    public static void initJoinPoints() {
        Factory factory = new Factory("ConfSettingPresenter.java", ConfSettingPresenter.class);
        onClickTextMenuPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClickTextMenu", "com.huawei.hwmconf.presentation.presenter.ConfSettingPresenter", "int:java.lang.String", "id:rightText", "", "void"), 413);
    }

    /**
     * Dispatches a text-menu tap by id to the sheet it opens; rightText and the join point are not
     * read, and any other id does nothing.
     */
    public static final void onClickTextMenuBody(ConfSettingPresenter presenter, int id, String rightText, JoinPoint joinPoint) {
        if (id == com.huawei.hwmmobileconfui.R.id.hwmconf_confsetting_allow_join_conf) {
            presenter.handleSettingAllowIncomingUser();
        } else if (id == com.huawei.hwmmobileconfui.R.id.hwmconf_confsetting_chat_message_remind) {
            presenter.handleSettingChatMessageRemind();
        } else if (id == com.huawei.hwmmobileconfui.R.id.hwmconf_confsetting_chat_permission) {
            presenter.handleChatPermissionItemClick();
        } else if (id == com.huawei.hwmmobileconfui.R.id.hwmconf_confsetting_picture_ratio) {
            presenter.handlePictureRatioTypeChange();
        }

    }

    /**
     * Opens the allow-join sheet only with a non-empty list and an attached view.
     */
    private void handleSettingAllowIncomingUser() {
        List<PopWindowItem> allowJoinUserTypeItemList = getAllowJoinUserTypeItemList();
        if (allowJoinUserTypeItemList != null && allowJoinUserTypeItemList.size() != 0 && mConfSettingView != null) {
            mConfSettingView.showBottomSheet(allowJoinUserTypeItemList, Utils.getResContext().getString(R.string.hwmconf_allow_incoming_call),
                    new AllowJoinCallback(this));
        }
        // Recorded on every tap, even when no sheet is shown.
        Foundation.getUTHandle().addUTUiUserClick("ConfSetting", "participants_allowed", null);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
