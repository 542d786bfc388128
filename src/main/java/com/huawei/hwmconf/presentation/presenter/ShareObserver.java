/*
 * Keeps one process-wide listener for screen sharing. The first getInstance call creates the
 * singleton, and its constructor registers both callback fields, one with the public share API and
 * one with the private share API. When sharing stops, it removes share float windows, warns on
 * network loss, can return the user to the conference and ends the share notification. When a
 * screen share starts, it notifies data listeners, stops the foreground service and accepts a
 * pending share invitation.
 */
package com.huawei.hwmconf.presentation.presenter;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIState;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.ForegroundServiceUtil;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfShareNotifyCallback;
import com.huawei.hwmsdk.callback.simple.PrivateConfShareNotifyCallback;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.enums.SharingStopReason;
import com.huawei.hwmsdk.model.result.InviteShareResult;

public class ShareObserver {
    public static final String TAG = "ShareObserver";

    /**
     * Holder idiom: the JVM initialises INSTANCE lazily and only once, when getInstance first
     * touches this class.
     */
    public static class ShareObserverHolder {
        public static final ShareObserver INSTANCE = new ShareObserver();
    }

    public static ShareObserver getInstance() {
        return ShareObserverHolder.INSTANCE;
    }

    private void init() {
        NativeSDK.getConfShareApi().addConfShareNotifyCallback(mConfShareNotifyCallback);
        PrivateNativeSDK.getPrivateConfShareApi().addPrivateConfShareNotifyCallback(mPrivateConfShareNotifyCallback);
    }

    public final ConfShareNotifyCallback mConfShareNotifyCallback = new ConfShareNotifyCallback() {
        @Override
        public void onSharingStoppedNotify(SharingStopReason reason) {
            // Window removal runs on the global handler. The network-error toast is posted again
            // from inside that runnable, so it is queued behind the removal.
            ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
                // 共享停止时，移除所有屏幕共享浮窗
                FloatWindowsManager.getInstance().removeAllScreenShareFloatWindow(Utils.getApp());
                if (reason == SharingStopReason.NETWORK_ERROR) {
                    ConfMsgHandler.getInstance().getGlobalHandler().post(() -> ToastBuilder.getInstance()
                            .setmContextReference(Utils.getApp())
                            .setmText(Utils.getResContext().getString(R.string.hwmconf_poor_network_stop_share_rejoin_conf))
                            .setmDuration(2000)
                            .showToast());
                }
            });
            // Skipped during a conference transition or when no conference is active, so the end
            // of sharing does not reopen the conference screen in those cases. The foreground
            // service is restarted only together with the return to the conference.
            if (!ConfUIState.getInstance().isInTransitionConf() && NativeSDK.getConfMgrApi().isInConf()) {
                HCLog.d(TAG, "returnToConf not isInTransitionConf");
                ConfRouter.returnToConf();
                ForegroundServiceUtil.restartForegroundService(Utils.getApp());
            }
            ConfMsgHandler.getInstance().noticeDataChange(100002, null);
            ConfUI.getScreenShareNotificationHandle().endScreenShareNotification();
        }

    };

    /**
     * Stops the foreground service as a share begins. If this client was invited to share, the
     * invitation is accepted. On failure the factory message is used, replaced by a generic text
     * when empty. A timeout gets its own text even when the factory returned one, and the toast
     * lasts 5 seconds.
     */
    public final PrivateConfShareNotifyCallback mPrivateConfShareNotifyCallback = new PrivateConfShareNotifyCallback() {

        @Override
        public void onScreenShareStarted() {
            ConfMsgHandler.getInstance().noticeDataChange(100001, null);
            ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
            if (NativeSDK.getConfStateApi().getSelfIsInvitedShare()) {
                HCLog.i(TAG, "onScreenShareStarted answerInviteShare isInviteShare true");
                NativeSDK.getConfCtrlApi().answerInviteShare(true, 0, new SdkCallback<InviteShareResult>() {
                    @Override
                    public void onFailed(SDKERR error) {
                        HCLog.i(TAG, "answerInviteShare failed isAccept: true");
                        String tips = ErrorMessageFactory.create(error);
                        if (StringUtil.isEmpty(tips)) {
                            tips = Utils.getResContext().getString(R.string.hwmconf_accept_invited_share_fail_tips);
                        }
                        if (error == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                            tips = Utils.getResContext().getString(R.string.hwmconf_accept_invited_share_timeout_tips);
                        }
                        ToastBuilder.getInstance()
                            .setmContextReference(Utils.getApp())
                            .setmText(tips)
                            .setmDuration(5000)
                            .showToast();
                    }

                    @Override
                    public void onSuccess(InviteShareResult result) {
                        HCLog.i(TAG, "answerInviteShare success isAccept: true");
                    }
                });
            }
        }

    };

    /**
     * Private so the holder is the only creator. init runs in the constructor body, after both
     * callback field initialisers have run, so the callbacks it registers are never null.
     */
    private ShareObserver() {
        init();
    }
}
