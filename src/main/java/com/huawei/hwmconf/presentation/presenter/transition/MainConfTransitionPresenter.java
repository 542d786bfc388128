/*
 * Handles going back from a breakout room to the main conference. The constructor registers a
 * conference-manager listener and a conference-control listener with the SDK. `backToMainConf`
 * sends the current mic, speaker and camera states in a `ReturnConfParam`. Its success callback
 * only restores audio; the transition counts as done only when either listener reports a
 * connection, and both lead into `processConfConnected`. `onDestroy` must be called to unregister
 * both listeners and drop pending callbacks, or the SDK keeps calling into this presenter.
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
import com.huawei.hwmsdk.common.AudioRouteHelper;
import com.huawei.hwmsdk.common.CallbackManager;
import com.huawei.hwmsdk.common.RenderHelper;
import com.huawei.hwmsdk.common.SdkCallbackWithErrorData;
import com.huawei.hwmsdk.enums.BreakoutConfStatus;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.DeviceStatus;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.param.ReturnConfParam;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;
import com.huawei.hwmsdk.model.result.ConfConnectedInfo;
import com.huawei.hwmsdk.model.result.ConfEndInfo;
import com.huawei.hwmsdk.model.result.JoinConfFailedInfo;
import com.huawei.hwmsdk.model.result.JoinConfResultInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * 页面做小会转场过程中业务处理类，主要用于处理在回到主会中的逻辑
 */
public class MainConfTransitionPresenter extends ConfTransitionPresenter {
    public static final String TAG = MainConfTransitionPresenter.class.getSimpleName();

    /**
     * Handles main-conference connection, which finishes the return, and the end of the
     * conference, which closes the transition through the view.
     */
    public ConfMgrNotifyCallback confMgrNotifyCallback = new ConfMgrNotifyCallback() {
        @Override
        public void onConfConnectedNotify(ConfConnectedInfo confConnectedInfo) {
            HCLog.e(TAG, "report unexpected onConfConnectedNotify");
            // With connection info present, a fresh `JoinConfResultInfo` is used only to carry the
            // media type into rendering and audio-route setup. `setInCall` runs before
            // `resetAudioRoute`. With null info, that setup is skipped, but the transition is
            // still completed below.
            if (confConnectedInfo != null) {
                ConfBaseInfo confBaseInfo = new JoinConfResultInfo();
                confBaseInfo.setMediaType(confConnectedInfo.getConfMediaType());
                RenderHelper.init(confBaseInfo);
                AudioRouteHelper.setInCall();
                AudioRouteHelper.resetAudioRoute(confBaseInfo);
            } else {
                HCLog.e(TAG, "confConnectedInfo null");
            }
            processConfConnected();
        }

        @Override
        public void onConfEndedNotify(SDKERR endReason, String endMsg, ConfEndInfo confEndInfo) {
            HCLog.i(TAG, "onConfEndedNotify " + endReason);
            // Forwarded even after `onDestroy` has set `destroyed`, as long as the listener is
            // still registered.
            transitionView.onConfEnd();
        }
    };

    /**
     * A breakout-connected notification also completes the return, through the same path as a
     * main-conference connection.
     */
    public ConfCtrlNotifyCallback confCtrlNotifyCallback = new ConfCtrlNotifyCallback() {
        @Override
        public void onBreakoutConfConnectedNotify(ConfConnectedInfo confConnectedInfo) {
            HCLog.i(TAG, "main conf onBreakoutConfConnectedNotify");
            processConfConnected();
        }
    };

    public MainConfTransitionPresenter(IConfTransitionView transitionView) {
        super(transitionView);
        // Both registrations last until `onDestroy` removes them.
        NativeSDK.getConfMgrApi().addConfMgrNotifyCallback(confMgrNotifyCallback);
        NativeSDK.getConfCtrlApi().addConfCtrlNotifyCallback(confCtrlNotifyCallback);
    }

    private void clearJoinConfCallback() {
        // Removes whatever `CallbackManager` holds under this key, which is the same name as the
        // SDK call made in `backToMainConf`.
        CallbackManager.getInstance().removeCallbacks("returnMainconf");
    }

    // 回到主会连接成功：切换界面模式，未销毁时发tips/消除等待ui/更新小会提示/恢复音频路由
    private void processConfConnected() {
        // The UI mode is switched before the `destroyed` check, so the global mode becomes
        // main-conference even for a presenter already torn down.
        ConfUiStrategyFactory.setCurrentConfUiMode(ConfUiMode.MODE_MAIN_CONF);
        if (!destroyed) {
            String returnedTip = Utils.getResContext()
                    .getString(R.string.hwmconf_breakoutrooms_returned_to_mainroom);
            // Posted sticky, so a subscriber registered after this point still receives the
            // returned-to-main-room tip.
            EventBus.getDefault().postSticky(new EnterInMeetingTipsEvent(returnedTip, 10001));

            transitionView.onTransitionSuccess();
            updateBreakoutTipMode();
            restoreAudioRoute();

        } else {
            HCLog.i(TAG, "onConfConnectedNotify while destroyed");
        }
    }

    /**
     * Picks the main-conference bubble tip mode from fresh SDK state, defaulting to
     * `MODE_UNKNOWN`. When `fakeInBreakoutConfState` holds, a host gets `MODE_HOST_JOIN_SUB_CONF`.
     * A non-host gets the attendee mode if the status is `BC_STATUS_IN` with an assigned room, or
     * if free access is on. For example, an attendee with `BC_STATUS_IN`, no assigned room and no
     * free access stays `MODE_UNKNOWN`. The result is always applied, `MODE_UNKNOWN` included.
     */
    private void updateBreakoutTipMode(){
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
    public void backToMainConf() {
        // Cleared before the precondition check, so the breakout-room UI state is reset even when
        // the return fails immediately below.
        ConfUIState.getInstance().resetSubConfUiState();  // 自己发起返回主会，同步清除小会信息ui
        ReturnConfParam returnConfParam = new ReturnConfParam();
        returnConfParam.setIsMicOn(NativeSDK.getDeviceMgrApi().getMicState());
        returnConfParam.setIsSpkOn(NativeSDK.getDeviceMgrApi().getSpeakState());
        // The camera flag is true only for `DEVICE_ON`; any other device status sends false.
        returnConfParam.setIsCamOn(NativeSDK.getDeviceMgrApi().getCameraState() == DeviceStatus.DEVICE_ON);

        // Without breakout main-conference info, the view is told the transition failed and no SDK
        // request is made.
        if (BreakOutConfHelper.getBreakoutMainConfInfo() == null) {
            HCLog.e(TAG, "enterOtherBreakoutConf no BreakoutMainConfInfo");
            transitionView.onTransitionFail();
            return;
        }
        // On failure, a toast is shown and the view's failure handler runs. On success,
        // `onTransitionSuccess` is not called here; it waits for one of the connection listeners.
        NativeSDK.getConfCtrlApi().returnMainconf(returnConfParam, new SdkCallbackWithErrorData<JoinConfResultInfo, JoinConfFailedInfo>() {
            @Override
            public void onFailed(SDKERR errorCode, JoinConfFailedInfo errorData) {
                HCLog.e(TAG, "backToMainConf failed " + errorCode);
                ToastBuilder.showToast(Utils.getResContext().getString(R.string.hwmconf_breakoutrooms_return_failed),
                        Toast.LENGTH_SHORT, Gravity.CENTER);
                transitionView.onTransitionFail();
            }

            @Override
            public void onSuccess(JoinConfResultInfo data) {
                HCLog.i(TAG, "backToMainConf success");

                restoreAudioRoute();
            }
        });
    }

    @Override
    public void onDestroy() {
        NativeSDK.getConfMgrApi().removeConfMgrNotifyCallback(confMgrNotifyCallback);
        NativeSDK.getConfCtrlApi().removeConfCtrlNotifyCallback(confCtrlNotifyCallback);
        // Unregistering and clearing callbacks happen before `destroyed` is set by the base class.
        clearJoinConfCallback();
        super.onDestroy();
    }
}
