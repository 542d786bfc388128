/*
 * Listens, as a single process-wide instance, for conference-manager notifications from the native
 * SDK and turns them into app state changes, toasts, dialogs and EventBus events. The holder class
 * builds the instance on first use, and init then registers it as a callback. On connect it resets
 * its counters, applies the beauty and howling settings, starts the foreground service and records
 * the meeting in a recent-meeting list picked by the join type. On end it picks a message or event
 * by reason and then clears UI, media and sensitive-word state. Incoming calls are rejected or
 * handed to the router with optional ringing. The websocket auth-failure tip is rate-limited by
 * two fields that recycle resets on both connect and end.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.huawei.cloudlink.permission.R;
import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.eventbus.JoinVmrState;
import com.huawei.hwmbiz.eventbus.TokenInvalidState;
import com.huawei.hwmbiz.im.SensitiveWordFilter;
import com.huawei.hwmbiz.login.LogoutUtil;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmbiz.util.ConfInfoUtil;
import com.huawei.hwmchat.ImChatManager;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.eventbus.ExperienceConfVideoPlayEvent;
import com.huawei.hwmconf.presentation.eventbus.JoinConfFailedState;
import com.huawei.hwmconf.presentation.model.HWMIncomingAnswerType;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.ForegroundServiceUtil;
import com.huawei.hwmconf.presentation.util.MediaUtil;
import com.huawei.hwmconf.presentation.util.PhoneStatePemissionUtil;
import com.huawei.hwmconf.presentation.view.activity.InMeetingBaseActivity;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.sdk.dao.impl.ConfSysDaoImpl;
import com.huawei.hwmconf.sdk.dao.impl.ConfUserDaoImpl;
import com.huawei.hwmconf.sdk.dao.model.ConfInfoDaoModel;
import com.huawei.hwmconf.sdk.dao.model.ConfListDaoModel;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmpinyin.HWMPinYin;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfMgrNotifyCallback;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.JoinStatusType;
import com.huawei.hwmsdk.enums.LeaveConfMode;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;
import com.huawei.hwmsdk.model.result.ConfConnectedInfo;
import com.huawei.hwmsdk.model.result.ConfEndInfo;
import com.huawei.hwmsdk.model.result.ConfIncomingInfo;
import com.huawei.hwmsdk.model.result.WaitingRoomDynamicInfo;
import com.huawei.hwmsdk.model.result.WaitingRoomInfo;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConfMgrObserver extends ConfMgrNotifyCallback {

    public static final String TAG = "ConfMgrObserver";

    /**
     * Counts delayed retries made by saveConfHistory while the join type is still empty. It is
     * reset to 0 on each connect.
     */
    public int confTypeRetryCount = 0;

    /**
     * With a limit of 2, saveConfHistory runs at most three times for one connect: the first call
     * and two retries 1000 ms apart. The counter goes up only after the nested call returns, so
     * each retry still sees the old value and schedules the next one.
     */
    public static final int GET_JOIN_CONF_TYPE_MAX_RETRY_COUNT = 2;

    /**
     * Minimum gap in milliseconds between two websocket auth-failure tips.
     */
    public static final int ONE_MINUTE = 60000;

    /**
     * Number of auth-failure tips shown since the last recycle. The next field holds the time of
     * the last tip, and 0 means none has been shown yet.
     */
    public int showWebSocketAuthFailNumbers = 0;
    public long showWebSocketAuthFailLastTime = 0;

    /**
     * After this many tips, no more are shown until recycle resets the counter.
     */
    public static final int WEB_SOCKET_AUTH_FAIL_TIPS_MAX_NUMBER = 3;

    /**
     * Private, so the only instance is the one the holder creates.
     */
    private ConfMgrObserver() {
        init();
    }

    public static ConfMgrObserver getInstance() {
        return ConfMgrObserverHolder.INSTANCE;
    }

    /**
     * The JVM creates INSTANCE once, when getInstance first touches this class, so the first
     * getInstance call also registers the callback.
     */
    public static class ConfMgrObserverHolder {
        public static final ConfMgrObserver INSTANCE = new ConfMgrObserver();
    }

    private void init() {
        // No notification reaches this object until it has registered here.
        NativeSDK.getConfMgrApi().addConfMgrNotifyCallback(this);
    }

    @Override
    public void onConfConnectedNotify(ConfConnectedInfo confConnectedInfo) {
        HCLog.i(TAG, " recv onConfConnectedNotify ");
        // A new conference starts with a fresh allowance of auth-failure tips.
        recycle();
        ConfUIConfig.getInstance().clearIncomingCall();
        ConfUIConfig.getInstance().setStartTime(System.currentTimeMillis());
        // 入会置初始值
        this.confTypeRetryCount = 0;
        // Both settings are read asynchronously and applied to the device API. A failure is only
        // logged, and the setting is left as it was.
        HWMBizSdk.getPrivateConfigApi().isOpenBeauty()
                .subscribe(
                        (Boolean value) -> NativeSDK.getDeviceMgrApi().enableBeauty(value),
                        (Throwable throwable) -> HCLog.e(TAG, "onConfConnectedNotify isOpenBeauty error " + throwable));

        HWMBizSdk.getPrivateConfigApi().isHowlAutoMute()
                .subscribe(
                        (Boolean value) -> NativeSDK.getDeviceMgrApi().enableHowlingDetection(value),
                        (Throwable throwable) -> HCLog.e(TAG, "isHowlAutoMute error " + throwable));

        ConfUI.getInstance().getInMeetingDifferenceHandle().setCurrentCallState(true);
        ConfUIConfig.getInstance().refreshSharingLockEnable();
        ConfUIConfig.getInstance().refreshOutgoingShowNumber();
        ForegroundServiceUtil.startForegroundService(Utils.getApp());
        // A non-empty VMR id takes priority over the plain conference id. The chosen id is used
        // for the history entry and for the incoming-join UT record.
        if (null != confConnectedInfo) {
            String confId;
            if (!TextUtils.isEmpty(confConnectedInfo.getVmrConfId())) {
                confId = confConnectedInfo.getVmrConfId();
            } else {
                confId = confConnectedInfo.getConfId();
            }
            saveConfHistory(confId, confConnectedInfo.getConfSubject());
            if (ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_NEW_INCOMING_CONF)) {
                Foundation.getUTHandle().addUTCommonJoinConf(confId, 4, "0", "");
            }
        }
        if (TupConfig.isNeedConfChat()) {
            ImChatManager.getInstance().handleLeaveWaitingRoomGroup();
        }
        // Takes the plain conference id from the connected info, not the VMR id chosen above.
        if (null != confConnectedInfo) {
            handExperienceConf(confConnectedInfo);
        }

        // For apps that target Android 12 (S) or newer, a result of -1 (PERMISSION_DENIED) for
        // READ_PHONE_STATE makes the app ask for the permission again after joining.
        if (Utils.getApp().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(Utils.getApp(), Manifest.permission.READ_PHONE_STATE) == -1) {
                PhoneStatePemissionUtil.requirePhoneStatePemission();
            }
        }
    }

    private void clearPinyinCache() {
        try {
            // The reflective lookup throws NoSuchMethodException when HWMPinYin has no public
            // clearCache. In that case the direct call is skipped and only an error is logged.
            HWMPinYin.class.getMethod("clearCache");
            HWMPinYin.clearCache();
        } catch (NoSuchMethodException exception) {
            HCLog.e(TAG, "no clearCache");
        }
    }

    @Override
    public void onConfEndedNotify(SDKERR reason, String reasonDesc, ConfEndInfo confEndInfo) {
        HCLog.i(TAG, " onConfEndedNotify reason: " + reason);
        clearPinyinCache();
        ConfUI.getInstance().getInMeetingDifferenceHandle().setCurrentCallState(false);
        // Reason-specific handling and resource cleanup run first. The token-invalid check and the
        // counter reset follow.
        handleConfEnded(reason, confEndInfo);
        // When a token-invalid error is cached, it is posted as a TokenInvalidState. A UT counter
        // records the numeric SDK code, or an empty string when the error does not map to an
        // SDKERR.
        if (LoginStatusCache.getTokenInValidError() != null) {
            SDKERR reasonInvalid = TokenInvalidState.transSDKERR(LoginStatusCache.getTokenInValidError());
            EventBus.getDefault().post(new TokenInvalidState(LoginStatusCache.getTokenInValidError()));
            Foundation.getUTHandle().addUTActionCounter("leave_conf_invalid_token",
                    reasonInvalid == null ? "" : String.valueOf(reasonInvalid.getValue()));
        }
        recycle();
    }

    @Override
    public void onWaitingRoomInfoNotify(WaitingRoomInfo waitingRoomInfo) {
        if (waitingRoomInfo == null) {
            HCLog.e(TAG, "waitingRoomInfo is null");
            return;
        }
        //实时获取SDK会议状态
        JoinStatusType joinStatusType = NativeSDK.getConfStateApi().getJoinStatus();
        // Detail notifications are passed to the chat manager only while the SDK reports the
        // waiting-room join status. In any other status they are dropped after logging.
        boolean isInWaitingRoom = (joinStatusType == JoinStatusType.JOIN_STATUS_WAITINGROOM);
        HCLog.i(TAG, "isInWaitingRoom joinStatusType : " + joinStatusType);
        if (isInWaitingRoom) {
            HCLog.i(TAG, " onWaitingRoomInfoNotify, waitingRoomIMGroupId = " + waitingRoomInfo.getWaitingRoomIMGroupId());
            ImChatManager.getInstance().handleWaitingRoomDetailNotify(waitingRoomInfo);
        }
    }

    @Override
    public void onWaitingRoomDynamicInfoNotify(WaitingRoomDynamicInfo waitingRoomDynamicInfo) {
        if (waitingRoomDynamicInfo == null) {
            HCLog.e(TAG, "waitingRoomInfo is null");
            return;
        }
        HCLog.i(TAG, " onWaitingRoomDynamicInfoNotify, waitingRoomIMGroupId = " + waitingRoomDynamicInfo.getDynamicIMGroupId());
        // The group id string is parsed with 0L as the fallback. Any non-zero id is reported as
        // the current waiting-room group, and 0 makes the client leave the waiting-room group.
        long groupId = StringUtil.string2Long(waitingRoomDynamicInfo.getDynamicIMGroupId(), 0L);
        if (groupId != 0L) {
            ImChatManager.getInstance().handleReportWaitingRoomGroupId(groupId);
        } else {
            ImChatManager.getInstance().handleLeaveWaitingRoomGroup();
        }
    }

    @Override
    public void onConfIncomingNotify(ConfIncomingInfo confIncomingInfo) {
        if (confIncomingInfo == null) {
            HCLog.i(TAG, "receive conf but confIncomingInfo is null");
            return;
        }
        // The answer type decides the path. Auto decline rejects the call at once, auto answer
        // routes it without ringing when an activity is resumed, and any other type routes it and
        // may ring.
        HWMIncomingAnswerType answerImType = ConfUI.getInComingHandle().answerTypeOnConfIncoming();
        HCLog.i(TAG, "recv onConfIncommingNotify incomingAnswerType: " + answerImType + " confMediaType: "
                + confIncomingInfo.getConfMediaType());

        if (HWMIncomingAnswerType.HWM_IMCOMING_AUTO_DECLINE == answerImType) {
            // The reject outcome is only logged, and no UI is shown for either result.
            NativeSDK.getConfMgrApi().rejectConf(confIncomingInfo.getConfHandle(), new SdkCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    HCLog.i(TAG, " rejectConf onSuccess ");
                }

                @Override
                public void onFailed(SDKERR sdkerr) {
                    HCLog.i(TAG, " rejectConf onFailed retCode: " + sdkerr);
                }
            });
        } else {
            Activity resumeActivity = HCActivityManager.getInstance().getResumeActivity();
            // An in-meeting screen in front is closed before the incoming call is routed.
            if (resumeActivity instanceof InMeetingBaseActivity) {
                resumeActivity.finish();
            }

            ConfUIConfig.getInstance().setConfIncoming(true);

            boolean isAutoAnswer = false;
            if (HWMIncomingAnswerType.HWM_INCOMING_AUTO_ANSWER == answerImType) {
                isAutoAnswer = true;
            }

            // If the router returns false, the method returns before any ring is played.
            boolean isNotInConf = ConfRouter.actionNewIncomingConfEx(confIncomingInfo, isAutoAnswer);
            if (!isNotInConf) {
                HCLog.i(TAG, " do not ring since not in conf");
                return;
            }

            // Ringing is skipped on auto answer only when some activity is resumed. With nothing
            // resumed, an auto-answered call still rings.
            if (isAutoAnswer && HCActivityManager.getInstance().getResumeActivity() != null) {
                HCLog.i(TAG, " do not ring since  isAutoAnswer is true");
                return;
            }

            // Two settings are read in sequence, the ring setting first and then the shake setting
            // inside its callback. Both flags go to MediaUtil, which combines them with the system
            // settings, and an error in either read is only logged.
            HWMBizSdk.getPrivateConfigApi().isCallCommingRing()
                    .subscribe(
                            (Boolean isCallComing) -> HWMBizSdk.getPrivateConfigApi().isOpenShock()
                                    .subscribe(
                                            (Boolean isOpenShock) -> MediaUtil.getInstance()
                                                    .playCallRingNoticeBySystemAndAppSetting(isCallComing, isOpenShock),
                                            error -> HCLog.e(TAG, " isCallCommingRing " + error.toString())),
                            error -> HCLog.e(TAG, " isCallCommingRing " + error.toString())
                    );

        }
    }

    @Override
    public void onConfIncomingErrorNotify(SDKERR result, String reasonDesc) {
        HCLog.i(TAG, " onConfIncommingErrorNotify result: " + result + " reasonDesc: " + reasonDesc);
        // Only a port-detection failure is shown to the user, and any other result is just logged.
        // A confirm dialog is used when a current activity exists, otherwise a 5000 ms toast.
        if (result == SDKERR.SDK_SVN_DETECT_FAILED) {
            if (HCActivityManager.getInstance().getCurActivity() != null) {
                ConfUI.getInstance().getiBaseDailogHandle().confirmAlertDialog(
                        Utils.getResContext().getString(R.string.hwmconf_incoming_call_detect_port_fail),
                        Utils.getResContext().getString(R.string.hwmconf_record_end_i_know),
                        Gravity.CENTER, (dialog, button, which) -> dialog.dismiss(),
                        HCActivityManager.getInstance().getCurActivity());
            } else {
                HCLog.i(TAG, " onConfIncommingErrorNotify getCurActivity is null!");
                showToast(Utils.getResContext().getString(R.string.hwmconf_incoming_call_detect_port_fail),
                        5000, Gravity.CENTER);
            }
        }
    }

    @Override
    public void onAnonyJoinConfLogoutNotify(SDKERR sdkerr, String desc) {
        handleAnonymousJoinConfLogoutNotify();
    }

    @Override
    public void onStartReJoinConfNotify(LeaveConfMode leaveMode) {
        handleRecallNotify(leaveMode);
    }

    @Override
    public void onWebsocketAuthFail() {
        // Both limits must pass. Example: the first failure at time t (last time 0) shows tip 1, a
        // failure at t+30 s is skipped, and one at t+61 s shows tip 2. After tip 3 nothing more
        // appears until recycle runs on the next connect or end.
        if (showWebSocketAuthFailNumbers < WEB_SOCKET_AUTH_FAIL_TIPS_MAX_NUMBER &&
                System.currentTimeMillis() - showWebSocketAuthFailLastTime > ONE_MINUTE) {
            showWebSocketAuthFailLastTime = System.currentTimeMillis();
            showWebSocketAuthFailNumbers++;
            showToast(Utils.getResContext().getString(com.huawei.hwmmobileconfui.R.string.hwmconf_lang_venue_control_operation_failed),
                    1, Gravity.CENTER);
            HCLog.w(TAG, " onWebsocketAuthFail, times:" + showWebSocketAuthFailNumbers);
        }
    }

    /**
     * 处理开始重新入会的通知
     *
     * @param leaveMode 从会议离开的模式
     */
    private void handleRecallNotify(LeaveConfMode leaveMode) {
        HCLog.i(TAG, " onRecallNotify ");
        // Marks the UI as rejoining, sets the watched lock user id to 0 and removes every
        // screen-share float window before the rejoin.
        ConfUIConfig.getInstance().setRecall(true);
        ConfUIConfig.getInstance().setWatchLockUserId(0);
        FloatWindowsManager.getInstance().removeAllScreenShareFloatWindow(Utils.getApp());
        // The rejoin toast appears only when the meeting is shown as a video or audio float window
        // and the leave mode is MODE_NOSTREAM.
        if ((FloatWindowsManager.getInstance().isVideoFloatMode() || FloatWindowsManager.getInstance()
                .isAudioFloatMode()) && leaveMode == LeaveConfMode.MODE_NOSTREAM) {
            showToast(Utils.getResContext().getString(R.string.hwmconf_start_recall), 5000, Gravity.CENTER);
        }
    }

    /**
     * 处理匿名入会登出的通知
     */
    private void handleAnonymousJoinConfLogoutNotify() {
        HCLog.i(TAG, " handleAnonymousJoinConfLogoutNotify ");
        // Anonymous logout reuses the normal logout data cleanup.
        clearCommonResource();
    }

    private void clearCommonResource() {
        LogoutUtil.logoutClearData();
    }

    private void saveConfHistory(String confId, String confName) {
        // An empty id is never saved, and no retry is scheduled for it.
        if (TextUtils.isEmpty(confId)) {
            HCLog.e(TAG, " onConfInfoNotify confId is empty ");
            return;
        }
        HCLog.i(TAG, "save Conf History:" + ConfRouter.getJoinConfType());
        // If the router has no join type yet, this call is retried on the main thread 1000 ms
        // later, up to the limit. Once the limit is reached, processing goes on, and an empty type
        // matches none of the saved types below.
        if (TextUtils.isEmpty(ConfRouter.getJoinConfType()) && confTypeRetryCount < GET_JOIN_CONF_TYPE_MAX_RETRY_COUNT) {
            HwmContext.getInstance().runOnMainThread(() -> {
                HCLog.i(TAG, "cannot find joinConfType, try again later: " + confTypeRetryCount);
                saveConfHistory(confId, confName);
                confTypeRetryCount++;
            }, 1000);
            return;
        }
        // Only joins by VMR, by ID and anonymous joins are saved. VMR and ID joins go to the user
        // DAO, and anonymous joins go to the system DAO, matching what getConfListDaoModel
        // queried.
        if (ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_JOIN_BY_VMR)
                || ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_JOIN_BY_ID)
                || ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF)) {
            HCLog.i(TAG, " saveConfList confId: " + confId + " subject: " + StringUtil.formatName(confName));
            // The stored list is queried, rebuilt on a sub-thread scheduler and saved. The save
            // result or error is logged on the Android main thread.
            getConfListDaoModel()
                    .observeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap((ConfListDaoModel list) -> {

                        ConfListDaoModel confListDaoModel = new ConfListDaoModel();
                        List<ConfInfoDaoModel> confInfoDaoModels = new ArrayList<>();

                        // Entries with the same id are removed from the queried list, which is
                        // changed in place, and the new entry is put at index 0. Example: stored
                        // [B, A, C] joined with A becomes [A, B, C]. An empty or null list becomes
                        // [A].
                        if (list != null && list.getConfInfoDaoModels() != null) {
                            Iterator<ConfInfoDaoModel> iterator = list.getConfInfoDaoModels().iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().getConfId().equals(confId)) {
                                    iterator.remove();
                                }
                            }
                            confInfoDaoModels.addAll(list.getConfInfoDaoModels());
                        }

                        ConfInfoDaoModel confInfoDaoModel = new ConfInfoDaoModel(confName, confId);
                        confInfoDaoModels.add(0, confInfoDaoModel);
                        confListDaoModel.setConfInfoDaoModels(confInfoDaoModels);
                        if (ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_JOIN_BY_VMR)
                                || ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_JOIN_BY_ID)) {
                            return ConfUserDaoImpl.getInstance(Utils.getApp())
                                    .saveConfList(confListDaoModel);
                        } else {
                            return ConfSysDaoImpl.getInstance(Utils.getApp())
                                    .saveConfList(confListDaoModel);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            result -> HCLog.i(TAG, " saveConfList result: " + result),
                            throwable -> HCLog.e(TAG, throwable.toString())
                    );
        }
    }

    /**
     * Must pick the same DAO that the save step in saveConfHistory picks for the same join type,
     * or the list would be read from one store and written to the other.
     */
    private Observable<ConfListDaoModel> getConfListDaoModel() {
        if (ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_JOIN_BY_VMR)
                || ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_JOIN_BY_ID)) {
            // 通过会议号或VMR会议室方式入会
            return ConfUserDaoImpl.getInstance(Utils.getApp()).queryConfList();
        } else {
            return ConfSysDaoImpl.getInstance(Utils.getApp()).queryConfList();
        }
    }

    private void handleConfEnded(SDKERR reason, ConfEndInfo confEndInfo) {
        // Chair hangup and stop/self-end each get their own message. A conference taken over by a
        // communal room posts a sticky JoinVmrState, and no-stream or timeout ends are only
        // logged.
        if (reason == SDKERR.SDK_CONFCTRL_CONF_END_CHAIR_HANGUP) {
            hangupByHost(reason);
        } else if (reason == SDKERR.SDK_CONFCTRL_CONF_END_STOP_CONF
                || reason == SDKERR.SDK_CONFCTRL_CONF_END_SELF_END) {
            confIsEnded(reason, confEndInfo);
        } else if (reason == SDKERR.CMS_ONLINE_CONF_IN_COMMUNAL) {
            EventBus.getDefault().postSticky(new JoinVmrState(confEndInfo));
        } else if (reason == SDKERR.SDK_NO_STREAM_END_CONF_NET_BREAK) {
            HCLog.i(TAG, "no stream end conf");
        } else if (reason == SDKERR.SDK_CONFCTRL_TIMEOUT) {
            HCLog.i(TAG, "end conf since time out");
        } else {
            // For any other reason, a toast appears only in float mode. Its text is the factory
            // error message, or the generic exit text when that is empty. A sticky
            // JoinConfFailedState is posted in every case.
            if (FloatWindowsManager.getInstance().isVideoFloatMode() ||
                FloatWindowsManager.getInstance().isAudioFloatMode()) {
                String error = ErrorMessageFactory.createErrorMsg(reason);
                showToast(TextUtils.isEmpty(error) ?
                        Utils.getResContext().getString(R.string.hwmconf_exit) : error,
                        2000, Gravity.CENTER);
            }
            EventBus.getDefault().postSticky(new JoinConfFailedState(reason,
                    Utils.getResContext().getString(R.string.hwmconf_is_ended)));
        }

        // Cleanup runs after every branch: the foreground service stops, the player stops and
        // conference UI resources are cleared.
        ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
        MediaUtil.getInstance().stopPlayer();
        ConfUIConfig.getInstance().clearConfUIResource();
        // 清空敏感词缓存
        SensitiveWordFilter.ins().loadData("");
    }

    private void hangupByHost(SDKERR reason) {
        // The remove-attendees flag stays true for 2500 ms and is then reset on the main thread.
        ConfUIConfig.getInstance().setRemoveAttendeesShow(true);
        // 延时复位移除与会者提示标记
        HwmContext.getInstance().runOnMainThread(() -> {
            ConfUIConfig.getInstance().setRemoveAttendeesShow(false);
        }, 2500);
        showToast(Utils.getResContext().getString(R.string.hwmconf_reason_chair_hangup), 2000, Gravity.CENTER);
        // Posted as a non-sticky event, unlike the sticky failure event in the default branch of
        // handleConfEnded.
        EventBus.getDefault().post(new JoinConfFailedState(reason, ""));
    }

    private void confIsEnded(SDKERR reason, ConfEndInfo confEndInfo) {
        // When another host closed the meeting, a dialog that cannot be cancelled names that host,
        // and no JoinConfFailedState is posted. Without a current activity, nothing is shown at
        // all.
        if (confEndInfo.getIsClosedByOtherHost()) {
            Activity activity = HCActivityManager.getInstance().getCurActivity();
            if (null == activity) {
                HCLog.e(TAG, "no activity exists now");
                return;
            }
            new BaseDialogBuilder(activity)
                    .setMessage(String.format(Utils.getResContext().getString(R.string.hwmconf_host_ended_meeting),
                            confEndInfo.getOtherHost()))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addAction(Utils.getResContext().getString(R.string.hwmconf_conflict_i_know),
                            (dialog, which, tag) -> {
                                dialog.dismiss();
                            })
                    .show();
        } else {
            // A normal stop shows a 2000 ms toast and then posts the ended state.
            showToast(Utils.getResContext().getString(R.string.hwmconf_reason_stop_conf_hangup), 2000, Gravity.CENTER);
            EventBus.getDefault().post(new JoinConfFailedState(reason,
                    Utils.getResContext().getString(R.string.hwmconf_is_ended)));
        }
    }

    /**
     * Resets the websocket auth-failure rate limit, so up to three tips may appear again.
     */
    private void recycle() {
        this.showWebSocketAuthFailNumbers = 0;
        this.showWebSocketAuthFailLastTime = 0;
    }

    private void showToast(String content, int duration,
                           int gravity) {
        // Every toast is built from the application context through the shared builder, so no
        // activity is needed to show it.
        ToastBuilder.getInstance().setmContextReference(Utils.getApp())
                .setmText(content).setmDuration(duration)
                .setmGravity(gravity).showToast();
    }

    private void handExperienceConf(ConfConnectedInfo confConnectedInfo) {
        // Base info is looked up by the plain conference id. Only when the conference is an
        // experience conference and the current user is its creator is a sticky play event (false)
        // posted and a UT counter recorded.
        ConfBaseInfo confBaseInfo = PrivateNativeSDK.getPrivateConfMgrApi().getConfBaseInfo(confConnectedInfo.getConfId());
        HCLog.i(TAG, "handExperienceConf getConfBaseInfo success " + confBaseInfo.getIsExperienceConf());
        if (confBaseInfo.getIsExperienceConf() && ConfInfoUtil.isCreator(confBaseInfo)) {
            ExperienceConfVideoPlayEvent event = new ExperienceConfVideoPlayEvent(false);
            EventBus.getDefault().postSticky(event);
            Foundation.getUTHandle().addUTActionCounter("ut_event_join_experience_conf", null, confBaseInfo.getConfId());
        }
    }
}
