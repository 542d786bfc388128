/*
 * Handles joining a breakout room, or switching to another one, and the fallback where the join is
 * refused because the room has ended or has not started and the user goes back to the main
 * conference. Both entry methods go through `doJoinBreakoutConf`, which sends the current device
 * states and the room ID to the SDK. A join-failed notification with that specific code sets
 * `hackJoinMainConf`. The next breakout-connected notification then runs the main-conference
 * completion instead of the breakout one. Callers should set `uiTipName` and `byAnswerAskHelp`
 * before joining, because the success callback and the completion tips read them.
 */
package com.huawei.hwmconf.presentation.presenter.transition;

import android.view.Gravity;
import android.widget.Toast;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUIState;
import com.huawei.hwmconf.presentation.eventbus.EnterInMeetingTipsEvent;
import com.huawei.hwmconf.presentation.interactor.strategy.confui.ConfUiMode;
import com.huawei.hwmconf.presentation.interactor.strategy.confui.ConfUiStrategyFactory;
import com.huawei.hwmconf.presentation.view.component.breakout.BreakOutConfHelper;
import com.huawei.hwmconf.presentation.view.component.breakout.BreakoutMainConfBubbleTipMenuLayout;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfCtrlNotifyCallback;
import com.huawei.hwmsdk.callback.simple.ConfMgrNotifyCallback;
import com.huawei.hwmsdk.common.CallbackManager;
import com.huawei.hwmsdk.common.SdkCallbackWithErrorData;
import com.huawei.hwmsdk.enums.BreakoutConfStatus;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.DeviceStatus;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.param.JoinBreakoutConfByIdParam;
import com.huawei.hwmsdk.model.result.ConfConnectedInfo;
import com.huawei.hwmsdk.model.result.ConfEndInfo;
import com.huawei.hwmsdk.model.result.JoinConfFailedInfo;
import com.huawei.hwmsdk.model.result.JoinConfResultInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * 页面做转场过程中业务处理类，主要用于回到主会和加入小会时的处理
 */
public class SubConfTransitionPresenter extends ConfTransitionPresenter {
    public static final String TAG = SubConfTransitionPresenter.class.getSimpleName();

    // 加入小会失败（小会已结束或未开始）后转回主会时置位
    public boolean hackJoinMainConf = false;

    /**
     * Listens for the end of the conference and for breakout-join failures pushed by the SDK,
     * separately from the result callback of the join request.
     */
    public ConfMgrNotifyCallback confMgrNotifyCallback = new ConfMgrNotifyCallback() {

        @Override
        public void onConfEndedNotify(SDKERR endReason, String endMsg, ConfEndInfo confEndInfo) {
            HCLog.i(TAG, "onConfEndedNotify " + endReason);
            transitionView.onConfEnd();
        }

        @Override
        public void onJoinBreakoutConfFailedNotify(SDKERR discRetCode, String discSdkReason, JoinConfFailedInfo joinBreakoutConfDiscInfo) {
            // hack返回主会问题
            if (discRetCode == SDKERR.CMS_BREAKOUT_CONF_END_OR_NOT_START) {
                HCLog.i(TAG, "process onJoinBreakoutConfFailedNotify " + discRetCode);
                // Only `CMS_BREAKOUT_CONF_END_OR_NOT_START` sets the flag; other codes are just
                // logged. Nothing in this class clears the flag again, so every later connection
                // for this presenter takes the main-conference path.
                hackJoinMainConf = true;
                // The view shows a "returning to main room" tip while the connection is still
                // pending.
                transitionView.onSwitchTips(Utils.getResContext()
                        .getString(R.string.hwmconf_breakoutrooms_closed_returning_to_mainroom));
            } else {
                HCLog.e(TAG, "not process onJoinBreakoutConfFailedNotify " + discRetCode);
            }
        }
    };

    public ConfCtrlNotifyCallback confCtrlNotifyCallback = new ConfCtrlNotifyCallback() {
        @Override
        public void onBreakoutConfConnectedNotify(ConfConnectedInfo data) {
            // The breakout UI mode is set before the `destroyed` check and the branch. On the
            // fallback path, `processHackJoinMainConfConnected` overwrites it straight away with
            // `MODE_MAIN_CONF`.
            ConfUiStrategyFactory.setCurrentConfUiMode(ConfUiMode.MODE_BREAK_OUT_CONF);
            if (!destroyed) {
                if (hackJoinMainConf) {
                    processHackJoinMainConfConnected();
                } else {
                    onSubConfConnected();
                }
            } else {
                HCLog.i(TAG, "MainConfTransitionPresenter onConfConnectedNotify while destroyed");
            }
        }
    };

    public SubConfTransitionPresenter(IConfTransitionView transitionView) {
        super(transitionView);
        hackJoinMainConf = false;
        NativeSDK.getConfMgrApi().addConfMgrNotifyCallback(confMgrNotifyCallback);
        NativeSDK.getConfCtrlApi().addConfCtrlNotifyCallback(confCtrlNotifyCallback);
    }


    private void clearJoinConfCallback() {
        // Removes whatever `CallbackManager` holds under this key, which is the same name as the
        // SDK call in `doJoinBreakoutConf`.
        CallbackManager.getInstance().removeCallbacks("joinBreakoutConfById");
    }

    private void doJoinBreakoutConf(final String confId) {
        // Reset before the request is sent, so the previous breakout-room UI state is gone even if
        // the join fails.
        ConfUIState.getInstance().resetSubConfUiState();
        JoinBreakoutConfByIdParam joinConfParam = new JoinBreakoutConfByIdParam();
        joinConfParam.setIsMicOn(NativeSDK.getDeviceMgrApi().getMicState());
        joinConfParam.setIsSpkOn(NativeSDK.getDeviceMgrApi().getSpeakState());
        joinConfParam.setIsCamOn(NativeSDK.getDeviceMgrApi().getCameraState() == DeviceStatus.DEVICE_ON);
        joinConfParam.setBreakoutID(confId);
        // On failure, a toast is shown and the view's failure handler runs. On success, the room
        // ID and name are recorded and audio is restored, but `onTransitionSuccess` waits for
        // `onBreakoutConfConnectedNotify`.
        NativeSDK.getConfCtrlApi().joinBreakoutConfById(joinConfParam, new SdkCallbackWithErrorData<JoinConfResultInfo, JoinConfFailedInfo>() {
            @Override
            public void onFailed(SDKERR errorCode, JoinConfFailedInfo errorData) {
                HCLog.e(TAG, "doJoinBreakoutConf failed " + errorCode);
                ToastBuilder.showToast(Utils.getResContext().getString(R.string.hwmconf_breakoutrooms_join_failed),
                        Toast.LENGTH_SHORT, Gravity.CENTER);
                transitionView.onTransitionFail();
            }

            @Override
            public void onSuccess(JoinConfResultInfo data) {
                HCLog.i(TAG, "doJoinBreakoutConf success");
                // The pending moved-attendee info is cleared once the join succeeds.
                ConfUIState.getInstance().setMoveBreakoutConfAttendeeInfo(null);
                ConfUIState.getInstance().setBreakoutId(confId);
                // Stores `uiTipName` as it stands at this moment, so it must be set before the SDK
                // answers; otherwise the stored name is null or a stale value.
                ConfUIState.getInstance().setBreakoutName(uiTipName);
                restoreAudioRoute();
            }
        });
    }

    // 加入小会连接成功：发tips/恢复音频路由/消除等待ui
    private void onSubConfConnected() {
        // In the ask-help case, the room name and a fixed success text are posted as separate
        // fields, along with the value 10001. In the other case, the resource string is formatted
        // with `uiTipName` as its only argument, so a `%s` in it becomes the room name, for
        // example "Room 2".
        if (byAnswerAskHelp) {
            String joinSuccessTip = Utils.getResContext()
                    .getString(R.string.hwmconf_breakoutrooms_join_successfully);
            EventBus.getDefault().postSticky(new EnterInMeetingTipsEvent(uiTipName, joinSuccessTip,
                    10001));
        } else {
            String msg = String.format(Utils.getResContext().getString(R.string.hwmconf_breakoutrooms_you_joined),
                    uiTipName);
            EventBus.getDefault().postSticky(new EnterInMeetingTipsEvent(msg));
        }


        // Here audio is restored before the view is told the transition succeeded, which is the
        // reverse of the order in the fallback path.
        restoreAudioRoute();
        transitionView.onTransitionSuccess();
    }


    // hack回主会连接成功：切换界面模式，未销毁时发tips/消除等待ui/更新小会提示/恢复音频路由
    private void processHackJoinMainConfConnected() {
        // Replaces the breakout mode set a moment earlier by the connection listener, because the
        // user actually ended up in the main conference.
        ConfUiStrategyFactory.setCurrentConfUiMode(ConfUiMode.MODE_MAIN_CONF);
        if (!destroyed) {
            String returnedTip = Utils.getResContext()
                    .getString(R.string.hwmconf_breakoutrooms_returned_to_mainroom);
            EventBus.getDefault().postSticky(new EnterInMeetingTipsEvent(returnedTip, 10001));

            transitionView.onTransitionSuccess();
            updateBreakoutTipModeOnHackMode();
            restoreAudioRoute();

        } else {
            HCLog.i(TAG, "onConfConnectedNotify while destroyed");
        }
    }

    /**
     * Uses the same selection rules as `updateBreakoutTipMode` in `MainConfTransitionPresenter`. A
     * host gets the host mode. A non-host gets the attendee mode when `BC_STATUS_IN` comes with an
     * assigned room, or when free access is on. In every other case, including a status rejected
     * by `fakeInBreakoutConfState`, the mode is `MODE_UNKNOWN`, and it is always applied.
     */
    private void updateBreakoutTipModeOnHackMode(){
        BreakoutConfStatus breakoutConfStatus = NativeSDK.getConfStateApi().getBreakoutConfState();
        BreakoutMainConfBubbleTipMenuLayout.BreakoutMainConfTipMode breakoutMainConfTipMode
                = BreakoutMainConfBubbleTipMenuLayout.BreakoutMainConfTipMode.MODE_UNKNOWN;
        if (BreakOutConfHelper.fakeInBreakoutConfState(breakoutConfStatus)) {
            if (NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST) {
                breakoutMainConfTipMode = BreakoutMainConfBubbleTipMenuLayout.BreakoutMainConfTipMode.MODE_HOST_JOIN_SUB_CONF;
            } else if ((breakoutConfStatus == BreakoutConfStatus.BC_STATUS_IN
                    && BreakOutConfHelper.hasAssignedBreakoutConf()) || BreakOutConfHelper.isFreeAccess()) {
                breakoutMainConfTipMode = BreakoutMainConfBubbleTipMenuLayout.BreakoutMainConfTipMode.MODE_ATTENDEE_COMMON_JOIN_SUB_CONF;
            }
        } else {
            HCLog.i(TAG, "breakoutConfStatus not valid " + breakoutConfStatus);
        }
        BreakOutConfHelper.switchMainConfTipMode(breakoutMainConfTipMode);

    }

    @Override
    public void enterBreakoutConf(String confId) {
        HCLog.i(TAG, "enterBreakoutConf " + confId);
        doJoinBreakoutConf(confId);
    }

    @Override
    public void enterOtherBreakoutConf(String confId) {
        HCLog.i(TAG, "enterOtherBreakoutConf " + confId);
        doJoinBreakoutConf(confId);
    }

    @Override
    public void onDestroy() {
        NativeSDK.getConfMgrApi().removeConfMgrNotifyCallback(confMgrNotifyCallback);
        NativeSDK.getConfCtrlApi().removeConfCtrlNotifyCallback(confCtrlNotifyCallback);
        // Unregistering and clearing callbacks happen before `destroyed` is set, which stops any
        // later UI work in a notification that is already running.
        clearJoinConfCallback();
        super.onDestroy();
    }
}
