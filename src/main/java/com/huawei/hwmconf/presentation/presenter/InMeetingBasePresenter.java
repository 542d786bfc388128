/*
 * Base presenter for in-meeting screens. It reacts to conference notifications by closing the UI,
 * showing toasts or raising invite dialogs for opening the microphone, opening the camera and
 * sharing the screen. The constructor registers four SDK callbacks and onDestroy removes them, so
 * the two must stay paired for each instance. Audio-router permission requests pass through a
 * queue guarded by permissionLock, which lets only one system permission prompt run at a time. It
 * also builds the sorted list of simultaneous-interpretation languages that an adapter shows.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.huawei.cloudlink.permission.R;
import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.hwmbiz.eventbus.AudioRouterRequestPermissionEvent;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.CommonUiConfig;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.adapter.SelectableItemAdapter;
import com.huawei.hwmconf.presentation.constant.LanguageManager;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.eventbus.HomePageTabSwitchState;
import com.huawei.hwmconf.presentation.eventbus.InviteShareState;
import com.huawei.hwmconf.presentation.interactor.ParticipantAddHelper;
import com.huawei.hwmconf.presentation.model.LanguageModel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.view.InMeetingBaseView;
import com.huawei.hwmconf.presentation.view.activity.BlackActivity;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.presentation.view.activity.InMeetingBaseActivity;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.ConfRoleUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmpinyin.HWMPinYin;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfCtrlNotifyCallback;
import com.huawei.hwmsdk.callback.simple.ConfMgrNotifyCallback;
import com.huawei.hwmsdk.callback.simple.ConfStateNotifyCallback;
import com.huawei.hwmsdk.callback.simple.PrivateConfCallNotifyCallback;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.ConfSupportLanguageType;
import com.huawei.hwmsdk.enums.DeviceStatus;
import com.huawei.hwmsdk.enums.InviteOpenMicType;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.CallRecordInfo;
import com.huawei.hwmsdk.model.result.ConfEndInfo;
import com.huawei.hwmsdk.model.result.ConfLanguageChannelInfo;
import com.huawei.hwmsdk.model.result.InviteShareResult;
import com.huawei.hwmsdk.model.result.MeetingInfo;
import com.huawei.hwrouter.audiorouter.HWAudioManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Subclasses can override the public handle methods to add behaviour. The lifecycle methods decide
 * when sticky permission events and deferred invites are handled.
 */
public class InMeetingBasePresenter implements Presenter {
    public static final String TAG = "InMeetingBasePresenter";

    /**
     * Request code passed to PermissionUtil.requestPermission for permissions that the audio
     * router asks for.
     */
    public static final int REQUEST_AUDIO_ROUTER_REQUIRED_PERMISSION_CODE = 1000000;

    /**
     * View used for toasts, dialogs and finishing the screen. Every use except
     * showFloatAndSwitchToContactPage's resume path is null-checked first.
     */
    public InMeetingBaseView mInMeetingBaseView;

    /**
     * Guards both permissionTaskList and inRequestPermission, so that enqueueing and dequeuing
     * tasks from different threads see a consistent "prompt in flight" state.
     */
    public final Object permissionLock = new Object();

    /**
     * True between onResume and onStop. Audio-router permission events that arrive while it is
     * false are left sticky and handled on the next resume.
     */
    public boolean onResumed;

    // 权限请求队列，前一个请求完成后再执行下一个
    public final LinkedList<Runnable> permissionTaskList = new LinkedList<>();

    /**
     * True while a permission task has been started and has not yet reported back through
     * onNextRequestPermission. Each started task must end by calling onNextRequestPermission, or
     * every later request stays queued.
     */
    public boolean inRequestPermission = false;

    /**
     * Ending the conference closes the in-meeting UI through handleConfEnded.
     */
    public ConfMgrNotifyCallback mBaseConfMgrNotifyCallback = new ConfMgrNotifyCallback() {
        @Override
        public void onConfEndedNotify(SDKERR reason, String description, ConfEndInfo confEndInfo) {
            handleConfEnded(reason, confEndInfo);
        }
    };

    /**
     * Ending a private call closes the UI in the same way as ending a conference.
     */
    public PrivateConfCallNotifyCallback mBasePrivateConfCallNotifyCallback = new PrivateConfCallNotifyCallback() {
        @Override
        public void onEndCallNotify(CallRecordInfo callRecordInfo) {
            handleCallEnded(callRecordInfo);
        }
    };

    /**
     * Dispatches conference-state notifications. Several invites are ignored here while the app is
     * shown as an audio or video floating window, and doFloatWindowLogic handles pending ones on
     * resume.
     */
    public ConfStateNotifyCallback mBaseConfStateNotifyCallback = new ConfStateNotifyCallback() {
        @Override
        public void onConfNoStreamNotify(int noStreamSeconds) {
            // The no-stream notification only warns the user with a centered toast of 2000 ms. It
            // does not change any state.
            HCLog.i(TAG, " onConfNoStreamNotify noStreamSeconds: " + noStreamSeconds);
            if (mInMeetingBaseView != null) {
                mInMeetingBaseView.showToast(Utils.getResContext()
                        .getString(R.string.hwmconf_poor_network_connecting), 2000,
                        Gravity.CENTER);
            }
        }

        @Override
        public void onSelfRoleChanged(ConfRole oldRole) {
            handleOnSelfRoleChanged(oldRole);
        }

        @Override
        public void onMeetingInfoChanged(MeetingInfo meetingInfo) {
            handleMeetingInfoChanged(meetingInfo);
        }

        @Override
        public void onParticipantReachMaxNumNotify(SDKERR reason, String description) {
            // Only the max-participant error is forwarded, and only when the local user is host or
            // co-host. Other reasons and ordinary participants are ignored.
            if (SDKERR.CMS_MMR_PARTICIPANT_REACH_MAX_NUM == reason && ConfRoleUtil.isHostOrCoHostSelf()) {
                handleParticipantReachMaxNumNotify(reason);
            }
        }

        @Override
        public void onInviteOpenMicNotify(boolean isAllowed, InviteOpenMicType openType, int index4Instance) {
            HCLog.i(TAG, "onInviteOpenMicNotify isOpen : " + isAllowed + " openType : " + openType +
                    " inviterUserId : " + index4Instance);
            // A mic invite is handled only when it is allowed and neither floating mode is active.
            if (isAllowed && !FloatWindowsManager.getInstance().isAudioFloatMode()
                    && !FloatWindowsManager.getInstance().isVideoFloatMode()) {
                handleInviteOpenMicRequest(openType, index4Instance);
            }
        }

        @Override
        public void onInviteOpenCameraNotify(boolean isAllowed, int index4Instance) {
            HCLog.i(TAG, "onInviteOpenCameraNotify isOpen : " + isAllowed + " inviterUserId : " + index4Instance);
            // A camera invite is also skipped when the camera is already on, since there is
            // nothing to ask.
            if (isAllowed && NativeSDK.getDeviceMgrApi().getCameraState() == DeviceStatus.DEVICE_OFF
                    && !FloatWindowsManager.getInstance().isAudioFloatMode()
                    && !FloatWindowsManager.getInstance().isVideoFloatMode()) {
                handleInviteOpenCameraRequest(index4Instance);
            }
        }
    };

    /**
     * Forwards screen-share invitations and their withdrawal to handleInviteShare.
     */
    public ConfCtrlNotifyCallback mBaseConfCtrlNotifyCallback = new ConfCtrlNotifyCallback() {

        @Override
        public void onInviteShareNotify(boolean isInviteShare) {
            handleInviteShare(isInviteShare);
        }

    };


    /**
     * Registers all four notification callbacks as soon as the presenter exists. onDestroy must
     * run to unregister them, or the SDK keeps a reference to this presenter and its view.
     */
    public InMeetingBasePresenter(InMeetingBaseView view) {
        mInMeetingBaseView = view;
        NativeSDK.getConfMgrApi().addConfMgrNotifyCallback(mBaseConfMgrNotifyCallback);
        PrivateNativeSDK.getPrivateCallApi().addPrivateCallNotifyCallback(mBasePrivateConfCallNotifyCallback);
        NativeSDK.getConfStateApi().addConfStateNotifyCallback(mBaseConfStateNotifyCallback);
        NativeSDK.getConfCtrlApi().addConfCtrlNotifyCallback(mBaseConfCtrlNotifyCallback);
    }

    /**
     * Picks up an audio-router permission request posted as a sticky event while this screen was
     * not resumed.
     */
    private void checkPermissionEvents() {
        // 是否有权限广播
        if (EventBus.getDefault().getStickyEvent(AudioRouterRequestPermissionEvent.class) != null) {
            // The handler removes the sticky event itself, so a later resume does not process the
            // same request twice.
            onReceiveAudioRouterRequestBlueToothEvent(EventBus.getDefault().getStickyEvent(AudioRouterRequestPermissionEvent.class));
        }
    }

    /**
     * 悬浮窗口处理
     */
    private void doFloatWindowLogic() {
        // 被邀请打开麦克风
        InviteOpenMicType inviteOpenMicType = ConfUIConfig.getInstance().getInviteOpenMicType();
        // A non-null invite type marks a pending mic invite. It is cleared after handling so it is
        // shown only once.
        if (inviteOpenMicType != null) {
            int userId = ConfUIConfig.getInstance().getInviterMicUserId();
            handleInviteOpenMicRequest(inviteOpenMicType, userId);
            ConfUIConfig.getInstance().setInviteOpenMicType(null);
        }
        // 被邀请打开摄像头
        if (ConfUIConfig.getInstance().isInviteCamera()) {
            // The camera invite is handled and then cleared in the same way as the mic invite.
            int userId = ConfUIConfig.getInstance().getInviterCameraUserId();
            handleInviteOpenCameraRequest(userId);
            ConfUIConfig.getInstance().setInviteCamera(false);
        }
        // 被邀请共享屏幕
        if (ConfUIConfig.getInstance().isInviteShare()) {
            // The share invite is cleared only when an in-meeting activity is on top. Otherwise
            // the flag stays set and is retried on a later resume.
            Activity curActivity = HCActivityManager.getInstance().getCurActivity();
            if (curActivity instanceof InMeetingBaseActivity) {
                showInviteShareDialog((InMeetingBaseActivity) curActivity);
                ConfUIConfig.getInstance().setInviteShare(false);
            }
        }
        // 清除被邀请加入分组讨论
        ConfUIConfig.getInstance().setReceivedInviteJoinBreakoutConf(null);
        // 清除录制申请
        ConfUIConfig.getInstance().setRequestRecord(false);

        // The breakout-invite, record-request and invite-indicator states are reset on every
        // resume, whether or not any invite was pending.
        FloatWindowsManager.getInstance().setInviteOperateImageVisibility(View.GONE);

    }


    /**
     * Nothing changes on pause. onResumed stays true until onStop, so permission events between
     * pause and stop are still handled.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
        // Order matters here. onResumed must be set before checkPermissionEvents, because
        // onReceiveAudioRouterRequestBlueToothEvent returns early while it is false and would
        // leave the sticky event unprocessed.
        doFloatWindowLogic();
        onResumed = true;
        checkPermissionEvents();
    }

    @Override
    public void onStop() {
        // Cleared here so that later audio-router events are deferred until the next onResume.
        onResumed = false;
    }

    @Override
    public void onDestroy() {
        // Mirrors the constructor's registrations one for one.
        NativeSDK.getConfMgrApi().removeConfMgrNotifyCallback(mBaseConfMgrNotifyCallback);
        PrivateNativeSDK.getPrivateCallApi().removePrivateCallNotifyCallback(mBasePrivateConfCallNotifyCallback);
        NativeSDK.getConfStateApi().removeConfStateNotifyCallback(mBaseConfStateNotifyCallback);
        NativeSDK.getConfCtrlApi().removeConfCtrlNotifyCallback(mBaseConfCtrlNotifyCallback);
    }

    /**
     * 一个权限申请完成后继续处理队列中的下一个
     */
    public void onNextRequestPermission() {
        // Called from a permission task's grant or deny callback. It clears the in-flight flag and
        // then starts the oldest queued task, if there is one, on the main thread. For example,
        // with tasks A and B queued behind a running prompt, the first call starts A and keeps the
        // flag true, the second starts B, and the third finds the queue empty and leaves the flag
        // false.
        HCLog.i(TAG, "onNextRequestPermission in");
        synchronized (permissionLock) {
            inRequestPermission = false;
            if (!permissionTaskList.isEmpty()) {
                HCLog.i(TAG, "onNextRequestPermission poll from queue");
                Runnable runnable = permissionTaskList.pollFirst();
                // The flag is set back to true right after the task is posted, while the lock is
                // still held. A concurrent doRequestPermission therefore queues instead of
                // starting a second prompt.
                HwmContext.getInstance().runOnMainThread(runnable);
                inRequestPermission = true;
            } else {
                HCLog.i(TAG, "onNextRequestPermission no next task");
            }
        }
    }

    /**
     * 处理音频路由的权限申请事件
     *
     * @param event 权限申请事件
     */
    public void onReceiveAudioRouterRequestBlueToothEvent(AudioRouterRequestPermissionEvent event) {
        // A null event is ignored and leaves the sticky event where it is.
        if (event == null) {
            HCLog.i(TAG, "AudioRouterRequestPermissionEvent null");
            return;
        }
        // Returning before the removal below keeps the sticky event, so onResume's
        // checkPermissionEvents will process it later.
        if (!onResumed) {
            HCLog.i(TAG, "AudioRouterRequestPermissionEvent not on resumed");
            return;
        }

        // 移除粘性事件
        EventBus.getDefault().removeStickyEvent(AudioRouterRequestPermissionEvent.class);

        // Removal happens before the permission check, so the event is consumed even if the
        // permission turns out to be granted already.
        onAudioRouterCheckPermission(event.getPermission());
    }


    private void onAudioRouterCheckPermission(String permission) {
        HCLog.i(TAG, "onAudioRouterCheckPermission in");
        // An already granted permission queues nothing, and the audio manager gets no callback
        // from this path.
        if ((ContextCompat.checkSelfPermission(Utils.getApp(), permission) !=
                PackageManager.PERMISSION_GRANTED)) {
            doRequestPermission(new Runnable() {
                @Override
                public void run() {
                    requestAudioRouterPermission(permission);
                }
            });
        }
    }

    /**
     * Runs the task at once on the main thread when no prompt is in flight. Otherwise it appends
     * the task to the queue, where it waits for onNextRequestPermission. Tasks start in the order
     * they were requested.
     */
    public void doRequestPermission(Runnable runnable) {
        HCLog.i(TAG, "doRequestPermission " + runnable);
        synchronized (permissionLock) {
            if (inRequestPermission) {
                HCLog.i(TAG, "doRequestPermission add to queue");
                permissionTaskList.add(runnable);
            } else {
                HCLog.i(TAG, "doRequestPermission just run");
                HwmContext.getInstance().runOnMainThread(runnable);
                inRequestPermission = true;
            }
        }
    }

    /**
     * Reports the user's decision to the audio manager and then advances the permission queue.
     * Both branches call onNextRequestPermission, which keeps the queue from stalling.
     */
    private void requestAudioRouterPermission(final String permission) {
        PermissionUtil.requestPermission(
                permission, REQUEST_AUDIO_ROUTER_REQUIRED_PERMISSION_CODE, new CLPPermissionGrentListener() {
                    @Override
                    public void onDeny() {
                        HCLog.i(TAG, "onAudioRouterCheckPermission deny " + permission);
                        HWAudioManager.getInstance().onUserPermissionCheck(permission,
                                PackageManager.PERMISSION_DENIED);
                        onNextRequestPermission();
                    }

                    @Override
                    public void onGrant() {
                        HCLog.i(TAG, "onAudioRouterCheckPermission grant " + permission);
                        HWAudioManager.getInstance().onUserPermissionCheck(permission,
                                PackageManager.PERMISSION_GRANTED);
                        onNextRequestPermission();
                    }
                }
        );
    }

    /**
     * Closing the UI is the only default reaction. The reason and end info are logged or ignored
     * here.
     */
    public void handleConfEnded(SDKERR reason, ConfEndInfo confEndInfo) {
        HCLog.i(TAG, " handleConfEnded reason: " + reason);
        if (mInMeetingBaseView != null) {
            mInMeetingBaseView.finishUi();
        }
    }

    /**
     * Any end of a private call closes the UI. The call record is not examined here.
     */
    public void handleCallEnded(CallRecordInfo endCallNotifyInfo) {
        HCLog.i(TAG, " handleCallEnded ");
        if (mInMeetingBaseView != null) {
            mInMeetingBaseView.finishUi();
        }
    }

    /**
     * Only logs in this class. Subclasses decide what a role change means for their screen.
     */
    public void handleOnSelfRoleChanged(ConfRole oldRole) {
        HCLog.i(TAG, " handleSelfRoleChanged conf confRole: " + oldRole);
    }

    /**
     * Only logs the conference id here. Subclasses react to meeting-info changes.
     */
    public void handleMeetingInfoChanged(MeetingInfo meetingInfo) {
         HCLog.i(TAG, " handleMeetingInfoChanged conf id: " + meetingInfo.getConfId());
    }

    /**
     * Only logs here. It is reached only for the max-number error when the local user is host or
     * co-host.
     */
    public void handleParticipantReachMaxNumNotify(SDKERR reason) {
        HCLog.i(TAG, " handleParticipantReachMaxNumNotify ");
    }

    /**
     * Shows the invite-to-unmute dialog. It is reached from the SDK notification and from
     * doFloatWindowLogic on resume.
     */
    private void handleInviteOpenMicRequest(final InviteOpenMicType inviteOpenMicType, final int inviterUserId) {
        HCLog.i(TAG, "Enter handleInviteOpenMicRequest ");
        Activity curActivity = HCActivityManager.getInstance().getCurActivity();
        // A host ignores every mic invite except mute-all.
        if (inviteOpenMicType != InviteOpenMicType.OPEN_MIC_MUTE_ALL &&
        NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST) {
            HCLog.i(TAG, "handleInviteOpenMicRequest ROLE_HOST and inviteOpenMicType is not OPEN_MIC_MUTE_ALL " +
                    "return");
            return;
        }
        // While the blank activity is on top, the dialog cannot be shown. The activity is finished
        // and this method retries after 1000 ms, and it keeps retrying as long as that activity is
        // still current.
        if (curActivity instanceof BlackActivity) {
            curActivity.finish();
            HCLog.i(TAG, "handleInviteOpenMicRequest activity instanceof BlackActivity finish");
            // 关闭BlackActivity后延迟1秒重新处理
            ConfMsgHandler.getInstance().getGlobalHandler().
                    postDelayed(() -> {
                        HCLog.i(TAG, "recall handleInviteOpenMicRequest ");
                        handleInviteOpenMicRequest(inviteOpenMicType, inviterUserId);
                    }, 1000);
            return;
        }

        // Other non-meeting screens drop the invite without retrying.
        if (!(curActivity instanceof InMeetingBaseActivity)) {
            HCLog.i(TAG, "skip handleInviteOpenMicRequest not in InMeetingBaseActivity");
            return;
        }
        String inviteOpenMicDes = Utils.getResContext().getString(R.string.hwmconf_host_require_unmute);
        // The text is chosen by invite type. Common and mute-all use the unmute request, and roll
        // call uses the give-floor text. Any other type returns without a dialog.
        if (inviteOpenMicType == InviteOpenMicType.OPEN_MIC_COMMON
                || inviteOpenMicType == InviteOpenMicType.OPEN_MIC_MUTE_ALL) {
            inviteOpenMicDes = Utils.getResContext().getString(R.string.hwmconf_host_require_unmute);
        } else if (inviteOpenMicType == InviteOpenMicType.OPEN_MIC_ROLLCALL) {
            inviteOpenMicDes = Utils.getResContext().getString(R.string.hwmconf_participant_receive_give_floor_require);
        } else {
            HCLog.i(TAG, "OPEN_MIC_CHAIR do Nothing");
            return;
        }
        showInviteOpenMicDialog(inviteOpenMicDes, (InMeetingBaseActivity) curActivity, inviterUserId,
                inviteOpenMicType);
    }



    /**
     * Shows the invite-to-open-camera dialog on the current in-meeting activity. Refusing notifies
     * the inviter, and accepting checks the camera permission before opening the camera.
     */
    public void handleInviteOpenCameraRequest(final int inviterUserId) {
        HCLog.i(TAG, "handleInviteOpenCameraRequest ");

        Activity curActivity = HCActivityManager.getInstance().getCurActivity();
        if (!(curActivity instanceof InMeetingBaseActivity)) {
            HCLog.i(TAG, "skip handleInviteOpenCameraRequest not in InMeetingBaseActivity");
            return;
        }

        InMeetingBaseActivity confBaseActivity = (InMeetingBaseActivity) curActivity;
        // An already visible camera invite is kept as is, so repeated invites do not stack
        // dialogs.
        if (confBaseActivity.isInviteOpenCameraDialogShowing()) {
            HCLog.i(TAG, "remain showing Dialog");
            return;
        }
        confBaseActivity.hideInviteOpenCameraDialog();
        confBaseActivity.showInviteOpenCamera("",
                Utils.getResContext().getString(R.string.hwmconf_host_require_open_video),
                Utils.getResContext().getString(R.string.hwmconf_keep_closed),
                (dialog, buttonType, whichButton) -> {
                    HCLog.i(TAG, "refuseOpenCamera");
                    Foundation.getUTHandle().addUTUiUserClick("",
                            "ask_to_open_camera_cancel", null);
                    // Tells the inviter the camera stays closed. Only a timeout failure is shown
                    // to the user, as a 2000 ms toast, and other failures are only logged.
                    NativeSDK.getConfCtrlApi().refuseOpenCamera(inviterUserId, new SdkCallback<Void>() {
                        @Override
                        public void onSuccess(Void data) {
                            HCLog.i(TAG, "refuseOpenCamera onSuccess");
                        }

                        @Override
                        public void onFailed(SDKERR error) {
                            HCLog.e(TAG, "refuseOpenCamera onFailed error " + error);
                            if (error == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                                String tips = Utils.getResContext().getString(
                                        R.string.hwmconf_prohibit_open_video_timeout);
                                if (mInMeetingBaseView != null) {
                                    mInMeetingBaseView.showToast(tips, 2000, Gravity.CENTER);
                                }
                            }
                        }
                    });
                    if (confBaseActivity != null) {
                        confBaseActivity.hideInviteOpenCameraDialog();
                    }
                },
                Utils.getResContext().getString(R.string.hwmconf_open_video),
                (dialog, buttonType, whichButton) -> {
                    HCLog.i(TAG, "openCamera");
                    Foundation.getUTHandle().addUTUiUserClick("",
                            "ask_to_open_camera_confirm", null);

                    // The dialog is hidden before the permission prompt. The permission is checked
                    // against whichever activity is current when the button is pressed.
                    if (confBaseActivity != null) {
                        confBaseActivity.hideInviteOpenCameraDialog();
                    }
                    Activity activity = HCActivityManager.getInstance().getCurActivity();
                    PermissionUtil.checkAndRequestPermission(activity, "FRONT_CAMERA_PERMISSION",
                            new CLPPermissionGrentListener() {
                                @Override
                                public void onGrant() {
                                    HCLog.i(TAG, "checkAndRequestPermission onGrant");
                                    handleOpenCamera();
                                }

                                @Override
                                public void onDeny() {
                                    // Denial only logs. The camera stays closed and no message is
                                    // shown.
                                    HCLog.e(TAG, "checkAndRequestPermission onDeny");
                                }
                            });
                });
    }

    /**
     * 打开摄像头
     */
    final void handleOpenCamera() {
        // When video bandwidth is marked low, the camera is not opened and a failure toast is
        // shown instead.
        if (!ConfUIConfig.getInstance().isLowVideoBw()) {
            NativeSDK.getDeviceMgrApi().openCamera(true);
        } else {
            String lowConfTips = Utils.getResContext().getString(R.string.hwmconf_enable_camera_failed);
            if (mInMeetingBaseView != null) {
                mInMeetingBaseView.showToast(lowConfTips, 2000, Gravity.CENTER);
            }
        }
    }

    private void handleInviteShare(boolean isInviteShare) {
        HCLog.i(TAG, " onInviteShareNotify isInviteShare: " + isInviteShare);
        // An invitation is ignored entirely when screen sharing is not needed on this device. A
        // withdrawal (false) passes this check but then does nothing below.
        if (isInviteShare && !TupConfig.isNeedScreenShare()) {
            HCLog.i(TAG, "not need screen share or is HiCar. isInviteShare: " + isInviteShare);
            return;
        }
        // 被邀请共享屏幕
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        if (isInviteShare && activity instanceof InMeetingBaseActivity) {

            // The dialog appears only while the floating view is hidden in the foreground and the
            // app is alive. In any other state this method shows nothing.
            if (ConfUIConfig.getInstance().isForegroundHideFloatView() && DeviceUtil.isAppAlive(Utils.getApp())) {
                if (!CommonUiConfig.getInstance().isHasSharePermission()) {
                    HCLog.i(TAG, " onInviteShare but haveNoSharePermission, reject.");
                    showHaveNoSharePermissionDialog((InMeetingBaseActivity)activity);
                    // Without share permission, the user sees an explanation and the invitation is
                    // declined at once, with user id 0.
                    doRejectInviteShare(0);
                    return;
                }
                showInviteShareDialog((InMeetingBaseActivity) activity);
            }
        }
    }

    /**
     * Keeps a single no-permission dialog. If one is already showing, a new invitation does not
     * replace it.
     */
    private void showHaveNoSharePermissionDialog(InMeetingBaseActivity confBaseActivity) {
        if (confBaseActivity == null) {
            HCLog.e(TAG, " showInviteShareDialog return confBaseActivity is null");
            return;
        }

        if (confBaseActivity.isNoSharePermissionDialogShowing()) {
            HCLog.i(TAG, "remain showing NoSharePermission Dialog");
            return;
        }
        confBaseActivity.hideNoSharePermissionDialog();
        String resultTips = Utils.getResContext().getString(R.string.hwmconf_receive_share_invitation_with_no_permission);
        confBaseActivity.showNoSharePermissionDialog(resultTips, (dialog, buttonType, whichButton) -> {
            confBaseActivity.hideNoSharePermissionDialog();
        });
    }

    /**
     * Any previous share dialog is hidden before a new one is shown, so at most one is visible.
     */
    private void showInviteShareDialog(InMeetingBaseActivity confBaseActivity) {
        if (confBaseActivity == null) {
            HCLog.e(TAG, " showInviteShareDialog return confBaseActivity is null");
            return;
        }
        confBaseActivity.hideInviteShareDialog();
        confBaseActivity.showInviteShareDialog("",
                Utils.getResContext().getString(R.string.hwmconf_invited_to_share),
                Utils.getResContext().getString(R.string.hwmconf_invited_to_share_reject),
                (dialog, buttonType, whichButton) -> {
                    Foundation.getUTHandle()
                            .addUTUiUserClick("Participant", "item_answer_screen_share_cancel", null);
                    // Rejecting dismisses the dialog and sends a decline with user id 0. Errors
                    // come back asynchronously in doRejectInviteShare.
                    dialog.dismiss();
                    doRejectInviteShare(0);
                },
                Utils.getResContext().getString(R.string.hwmconf_invited_to_share_accept),
                (dialog, buttonType, whichButton) -> {
                    Foundation.getUTHandle()
                            .addUTUiUserClick("Participant", "item_answer_screen_share_confirm", null);
                    dialog.dismiss();
                    // When the top screen is another in-meeting activity, the main meeting
                    // activity is brought back first. FLAG_ACTIVITY_NEW_TASK is required because
                    // the start uses the application context rather than an activity.
                    if (!(confBaseActivity instanceof InMeetingActivity)) {
                        Intent intent = new Intent(Utils.getApp(), InMeetingActivity.class);
                        intent.setAction(ConfRouter.ACTION_RETURN_TO_CONF);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Utils.getApp().startActivity(intent);
                    }
                    // Posted as sticky so that a subscriber registering later, such as the meeting
                    // activity just started, still receives the accepted invitation.
                    EventBus.getDefault().postSticky(new InviteShareState(true, false));
                });
    }


    /**
     * 获取会议的同传语言列表，转换为手机端对应的语言并排序
     * @param darkMode 是否为深色模式
     * @return 列表
     */
    public List<LanguageAdapterModel> getLanguageModelList(boolean darkMode) {
        // A null list from the SDK becomes an empty list, so transformToLanguageModel always gets
        // a non-null input here.
        List<ConfLanguageChannelInfo> languageInfoList = new ArrayList<>();
        List<ConfLanguageChannelInfo> simuInterpretList = NativeSDK.getConfStateApi().getConfSimuInterpret();
        if (simuInterpretList != null) {
            languageInfoList = simuInterpretList;
        }
        List<LanguageAdapterModel> languageModelList = transformToLanguageModel(languageInfoList, darkMode);
        if (languageModelList != null) {
            sortLanguageList(languageModelList);
        }
        return languageModelList;
    }

    /**
     * Reorders the given list in place, because sortList sorts and returns the same list object.
     * The result is: original audio first, then Chinese (only when the phone language starts with
     * "zh"), then English, then the other built-in languages sorted, then custom languages in
     * their original relative order.
     */
    public void sortLanguageList(List<LanguageAdapterModel> languageModelList) {
        if (languageModelList == null) {
            return;
        }

        List<LanguageAdapterModel> customList = new ArrayList<>();

        // 去除自定义语言
        Iterator<LanguageAdapterModel> iterator = languageModelList.iterator();
        // Custom languages are taken out first so that they skip sorting and are appended at the
        // very end.
        while (iterator.hasNext()) {
            LanguageAdapterModel languageAdapterModel = iterator.next();
            if (languageAdapterModel.isCustom) {
                customList.add(languageAdapterModel);
                iterator.remove();
            }
        }
        boolean isZhLang = LanguageUtil.getLanguage(Utils.getApp()).startsWith("zh");
        List<LanguageAdapterModel> sotedList = sortList(languageModelList, isZhLang);

        // One slot is reserved per pinned language. Slot 0 holds original audio. With a Chinese
        // phone language, slot 1 holds Chinese and slot 2 English; otherwise slot 1 holds English.
        int maxSize = isZhLang ? 3 : 2;
        // 手机语言为中文时顺序为 原语 中文 英文
        // 手机语言为其他语言时顺序为 原语 英文
        LanguageAdapterModel[] specialLanguages = new LanguageAdapterModel[maxSize];

        // 特殊处理，把原语,英语,中文,放到最前面
        iterator = sotedList.iterator();
        // Each pinned code is moved out of the sorted list into its slot. If the same code appears
        // twice, the later entry overwrites the slot and both are removed, so only the later one
        // remains. Chinese is pinned only for a Chinese phone language and otherwise stays in
        // sorted position.
        while (iterator.hasNext()) {
            LanguageAdapterModel languageAdapterModel = iterator.next();
            if (languageAdapterModel.code == ConfSupportLanguageType.SUPPORT_LANGUAGE_TYPE_ORIGIN) {
                specialLanguages[0] = languageAdapterModel;
                iterator.remove();
            } else if (languageAdapterModel.code == ConfSupportLanguageType.SUPPORT_LANGUAGE_TYPE_EN) {
                int index = isZhLang ? 2 : 1;
                specialLanguages[index] = languageAdapterModel;
                iterator.remove();
            } else if (languageAdapterModel.code == ConfSupportLanguageType.SUPPORT_LANGUAGE_TYPE_CN && isZhLang) {
                specialLanguages[1] = languageAdapterModel;
                iterator.remove();
            }
        }

        // Inserting at index 0 from the last slot backwards restores slot order. For a non-Chinese
        // phone with sorted [EN, French, German, ORIGIN], the list becomes [French, German], then
        // [EN, French, German], then [ORIGIN, EN, French, German]. Empty slots are skipped.
        for (int index = maxSize - 1; index >= 0; index--) {
            if (specialLanguages[index] != null) {
                sotedList.add(0, specialLanguages[index]);
            }
        }

        // 最后把自定义的放最后
        sotedList.addAll(customList);

    }

    /**
     * Sorts in place by the inherited str field. Null entries go last. With a Chinese phone
     * language, only the pinyin of each first character is compared, so names that share a first
     * character keep their existing relative order, because Collections.sort is stable.
     */
    private List<LanguageAdapterModel> sortList(List<LanguageAdapterModel> languageModelList, boolean isZhLang) {

        Collections.sort(languageModelList, (o1, o2) -> {
            if ((null == o1) && (null == o2)) {
                return 0;
            }
            if (null == o1) {
                return 1;
            }
            if (null == o2) {
                return -1;
            }
            if (isZhLang) {
                String pinyin1 = HWMPinYin.toPinyin(o1.str.charAt(0));
                String pinyin2 = HWMPinYin.toPinyin(o2.str.charAt(0));
                return pinyin1.compareTo(pinyin2);
            } else {
                return o1.str.compareTo(o2.str);
            }
        });
        return languageModelList;
    }


    /**
     * Maps SDK channel codes to display models. Codes that LanguageManager cannot find are
     * skipped, so the result may be shorter than the input. A null input gives an immutable empty
     * list.
     */
    public List<LanguageAdapterModel> transformToLanguageModel(List<ConfLanguageChannelInfo> languageInfoList,
                                                                boolean darkMode) {
        if (languageInfoList == null) {
            return Collections.emptyList();
        }
        HCLog.i(TAG, "custom language size: " + languageInfoList.size());
        List<LanguageAdapterModel> result = new ArrayList<>();
        for (ConfLanguageChannelInfo confLanguageChannelInfo : languageInfoList) {
            LanguageModel languageModel = LanguageManager.findLanguageByCode(confLanguageChannelInfo.getLanguageCode());
            if (languageModel != null) {
                LanguageAdapterModel item = null;
                // Dark mode selects the dark icon and otherwise the list icon. Only custom
                // languages carry an abbreviation, and built-in ones get an empty string.
                if (darkMode) {
                    item = new LanguageAdapterModel(languageModel.getDarkImageId(), languageModel.getLanguageName(),
                            languageModel.isCustom() ? languageModel.getAbbreviation() : "",
                            languageModel.getCode(), languageModel.isCustom());
                } else {
                    item = new LanguageAdapterModel(languageModel.getListImageId(), languageModel.getLanguageName(),
                            languageModel.isCustom() ? languageModel.getAbbreviation() : "",
                            languageModel.getCode(), languageModel.isCustom());
                }
                result.add(item);
            }
        }
        return result;
    }

    /**
     * 语言模型，适配器模型，中文可以字母排列
     */
    public static class LanguageAdapterModel extends SelectableItemAdapter.SelectableItemData {
        /**
         * Language code used by sortLanguageList to pin original audio, Chinese and English.
         */
        public ConfSupportLanguageType code;
        public String languageName;
        public String abbreviation;
        /**
         * Marks a custom language. sortLanguageList keeps these at the end, outside alphabetical
         * order.
         */
        public boolean isCustom;

        public LanguageAdapterModel(int imageId, String languageName, String abbreviation,
                                    ConfSupportLanguageType code, boolean isCustom) {
            super(imageId, languageName, abbreviation);
            this.code = code;
            this.languageName = languageName;
            this.abbreviation = abbreviation;
            this.isCustom = isCustom;
        }

        public ConfSupportLanguageType getCode() {
            return code;
        }

        public String getLanguageName() {
            return languageName;
        }
    }

    /**
     * Only a host or co-host can start inviting. Depending on the flag, either the
     * create-enterprise dialog leads to the contacts page, or the add-attendees page is opened
     * directly.
     */
    public void handleInviteAttendee(boolean isShowCreateEnterprise) {
        if (!ConfRoleUtil.isHostOrCoHostSelf()) {
            return;
        }
        if (mInMeetingBaseView != null) {
            if (isShowCreateEnterprise) {
                mInMeetingBaseView.showCreateEnterpriseDialog((dialog, buttonType, whichButton) -> {
                    showFloatAndSwitchToContactPage();
                    dialog.dismiss();
                });
            } else {
                ParticipantAddHelper.goRouteAddAttendeesPage(mInMeetingBaseView.getActivity());
            }
        }
    }

    /**
     * Leaves the meeting screen for the home contacts tab while keeping the meeting in a floating
     * window. This happens only when the conference is connected and the overlay permission is
     * granted.
     */
    public void showFloatAndSwitchToContactPage() {
        if (mInMeetingBaseView == null) {
            HCLog.e(TAG, " mInMeetingBaseView is null ");
            return;
        }
        if (!NativeSDK.getConfStateApi().getConfIsConnected()) {
            HCLog.i(TAG, " conf is not connected ");
            return;
        }
        // Without overlay permission, the user is asked first. Confirming calls applyPermission
        // with request code 117, and the tab switch is not retried here.
        if (!FloatWindowsManager.getInstance().checkPermission(Utils.getApp())) {
            String tip = Utils.getResContext().getString(R.string.hwmconf_apply_folat_win_permission_tip);
            String btnStr = Utils.getResContext().getString(R.string.hwmconf_dialog_confirm_btn_str);
            mInMeetingBaseView.showBaseDialog(tip, btnStr, (dialog, buttonType, whichButton) -> {
                FloatWindowsManager.getInstance().applyPermission(mInMeetingBaseView.getActivity(), 117);
                dialog.dismiss();
            });
        } else {
            // The tab switch is posted before the floating window is shown and the activity is
            // finished, so the home page is already on the contacts tab when it appears.
            EventBus.getDefault().post(new HomePageTabSwitchState(HomePageTabSwitchState.TabName.CONTACT));
            FloatWindowsManager.getInstance().showFloatWindow();
            mInMeetingBaseView.getActivity().finish();
        }
    }

    private void doRejectInviteShare(int userId) {
        HCLog.i(TAG, "doRejectInviteShare");
        // Declines the share invitation through the SDK. Only a failure is shown to the user.
        NativeSDK.getConfCtrlApi().answerInviteShare(false, userId, new SdkCallback<InviteShareResult>() {
            @Override
            public void onSuccess(InviteShareResult inviteShareResult) {
                HCLog.i(TAG, "answerInviteShare success isAccept: false");
            }

            @Override
            public void onFailed(SDKERR error) {
                HCLog.i(TAG, "answerInviteShare failed isAccept: false");
                // Picks the failure text. The factory's message is used first, then the generic
                // reject text if that message is empty, and a timeout always overrides both with
                // the timeout text. The toast stays for 5000 ms.
                String errorDescription = ErrorMessageFactory.create(error);
                if (StringUtil.isEmpty(errorDescription)) {
                    errorDescription = Utils.getResContext().getString(R.string.hwmconf_reject_invited_share_fail_tips);
                }
                if (error == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                    errorDescription = Utils.getResContext().
                            getString(R.string.hwmconf_reject_invited_share_timeout_tips);
                }
                if (mInMeetingBaseView != null) {
                    mInMeetingBaseView.showToast(errorDescription, 5000, Gravity.CENTER);
                }
            }
        });
    }

    /**
     * Shows the unmute invitation on the given activity, with buttons for keeping mute and for
     * unmuting.
     */
    private void showInviteOpenMicDialog(String inviteOpenMicDes, InMeetingBaseActivity confBaseActivity,
                                         final int inviterUserId, final InviteOpenMicType inviteOpenMicType) {
        HCLog.i(TAG, "Enter showInviteOpenMicDialog inviteOpenMicType ： " + inviteOpenMicType);
        if (confBaseActivity == null) {
            HCLog.e(TAG, " showInviteOpenMicDialog return inMeetingBaseActivity is null");
            return;
        }
        // 已有弹框时，点名邀请关闭后重新弹框，其他情况不再弹框
        if (confBaseActivity.isInviteOpenMicDialogShowing()) {
            if (inviteOpenMicType != InviteOpenMicType.OPEN_MIC_ROLLCALL) {
                HCLog.i(TAG, "remain showing Dialog");
                return;
            }
            confBaseActivity.hideInviteOpenMicDialog();
        }

        confBaseActivity.showInviteOpenMic("", inviteOpenMicDes,
                Utils.getResContext().getString(R.string.hwmconf_keep_mute),
                (dialog, buttonType, whichButton) -> {
                    HCLog.i(TAG, "refuseOpenMic");
                    Foundation.getUTHandle()
                            .addUTUiUserClick("",
                                    "ask_to_unmute_cancel", null);
                    // For mute-all, refusing only closes the dialog. Every other type notifies the
                    // inviter through refuseOpenMic.
                    if (inviteOpenMicType != InviteOpenMicType.OPEN_MIC_MUTE_ALL) {
                        refuseOpenMic(inviterUserId);
                    }
                    confBaseActivity.hideInviteOpenMicDialog();
                },
                Utils.getResContext().getString(R.string.hwmconf_cancel_mute),
                (dialog, buttonType, whichButton) -> {
                    HCLog.i(TAG, "unMuteMicrophone");
                    Foundation.getUTHandle().addUTUiUserClick("",
                            "ask_to_unmute_confirm", null);
                    unMuteMicrophone(confBaseActivity);
                    confBaseActivity.hideInviteOpenMicDialog();
                });
    }

    /**
     * Tells the inviter the microphone stays muted. As with the camera, only a timeout is shown to
     * the user, and other errors are only logged.
     */
    private void refuseOpenMic(int inviterUserId) {
        NativeSDK.getConfCtrlApi().refuseOpenMic(inviterUserId, new SdkCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                HCLog.i(TAG, " refuseOpenMic onSuccess");
            }

            @Override
            public void onFailed(SDKERR error) {
                HCLog.e(TAG, " refuseOpenMic onFailed error " + error);
                if (error == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                    String tips = Utils.getResContext().getString(
                            R.string.hwmconf_keep_mute_timeout);
                    if (mInMeetingBaseView != null) {
                        mInMeetingBaseView.showToast(tips, 2000, Gravity.CENTER);
                    }
                }
            }
        });
    }

    /**
     * Unmutes only when no SIM call is incoming and the audio permission is held. Without the
     * permission, the settings dialog is shown and the microphone stays muted.
     */
    private void unMuteMicrophone(InMeetingBaseActivity confBaseActivity) {
        if (ConfUIConfig.getInstance().isSimInComing()) {
            HCLog.w(TAG, " onClickMic now is in sim call ");
            String tips = Utils.getResContext().getString(R.string.hwmconf_microphone_enable_oncall);
            ToastBuilder.getInstance().setmContextReference(Utils.getApp()).setmText(tips)
                    .setmDuration(2000).showToast();
            return;
        }
        if (PermissionUtil.hasPermission("AUDIO_PERMISSION")) {
            // muteMicrophone(false) is the call that unmutes.
            NativeSDK.getDeviceMgrApi().muteMicrophone(false);
        } else {
            HCLog.w(TAG, "no AUDIO_PERMISSION");
            PermissionUtil.showAudioPermissionSettingDialog(confBaseActivity);
        }
    }
}
