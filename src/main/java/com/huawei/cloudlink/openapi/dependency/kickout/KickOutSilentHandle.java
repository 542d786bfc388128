/*
 * Reacts to a kick-out by leaving any current conference, tidying its UI and logging out, then
 * hands the state to the subclass. onKickedOut calls handleKickOut. If a conference is active,
 * that method asks the native SDK to leave, clears conference UI resources whether leaving
 * succeeds or fails, and posts float-window removal and an exit toast to the global handler. Both
 * branches then log out with a LogoutCallback bound to this handle and state, and that callback
 * ends by calling doAfterKickOut.
 */
package com.huawei.cloudlink.openapi.dependency.kickout;

import androidx.annotation.Nullable;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.eventbus.KickOutState;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;

/**
 * 踢出会议后处理
 *
 */
@OpenSdkClass(name = "KickOutSilentHandle")
public abstract class KickOutSilentHandle implements IKickOutHandle {

    public static final String TAG = "KickOutSilentHandle";

    private void dealLogout(KickOutState state) {
        HWMBizSdk.getLoginApiV2().logout(new LogoutCallback(this, state));
    }

    private void handleKickOut(KickOutState state) {
        HCLog.i(TAG, " leaveConf ");

        if (NativeSDK.getConfMgrApi().isInConf()) {
            NativeSDK.getConfCtrlApi().leaveConf(new SdkCallback<Void>() {
                @Override
                public void onSuccess(Void unused) {
                    ConfUIConfig.getInstance().clearConfUIResource();
                }

                @Override
                public void onFailed(SDKERR sdkerr) {
                    ConfUIConfig.getInstance().clearConfUIResource();
                }
            });
            // Float-window removal and the 2000 ms exit toast are queued on the global handler and
            // run after this method returns.
            ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
                FloatWindowsManager.getInstance().removeAllFloatWindow(Utils.getApp());
                ToastBuilder.getInstance().setmContextReference(Utils.getApp()).setmText(Utils.getResContext().
                    getString(R.string.hwmconf_exit)).setmDuration(2000).showToast();
            });
            // Logout is requested right after leaveConf, not from its callbacks, so it does not
            // wait for the leave result.
            dealLogout(state);
        }else{
            dealLogout(state);
        }
    }

    @Override
    public void onKickedOut(@Nullable KickOutState state) {
        handleKickOut(state);
    }

    /**
     * Runs after logout, whether it succeeded or failed. The state may be null because onKickedOut
     * passes it through unchecked.
     */
    public abstract void doAfterKickOut(@Nullable KickOutState state);
}
