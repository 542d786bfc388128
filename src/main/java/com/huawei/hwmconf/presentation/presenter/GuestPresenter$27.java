/*
 * Handles the result of the cancel-mute-all request. Success shows one of two centered toasts,
 * chosen from current conference state, and the returned Integer is not read. Failure shows a
 * toast only for a timeout.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.view.Gravity;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;

public class GuestPresenter$27 implements SdkCallback<Integer> {
    public final GuestPresenter presenter;
    
    public GuestPresenter$27(GuestPresenter sdkCallback) {
        presenter = sdkCallback;
    }

    @Override
    public void onSuccess(final Integer i) {
        // Both flags must be true for the "request sent out" text. Example: invite-open-mic on but
        // not supported gives false, so the plain "all unmuted" toast is shown.
        boolean isEnableInvite =
                (NativeSDK.getConfStateApi().getIsInviteOpenMic() && NativeSDK.getConfStateApi()
                        .getSupportInviteMic());
        HCLog.i(GuestPresenter.TAG, "muteAllAttendee onSuccess" + isEnableInvite);
        if (presenter.mGuestView != null) {
            String toast =
                    isEnableInvite ? Utils.getResContext().getString(R.string.hwmconf_unmute_all_require_sendout)
                            : Utils.getResContext().getString(R.string.hwmconf_all_unmute_host_toast);
            presenter.mGuestView.showToast(toast, 2000, Gravity.CENTER);
        }
    }

    @Override
    public void onFailed(SDKERR errorCode) {
        // Only a timeout shows the generic timeout text with the cancel-mute-all label. Other
        // errors show nothing.
        if (errorCode == SDKERR.SDK_CONFCTRL_TIMEOUT) {
            String content = String.format(Utils.getResContext().getString(R.string.hwmconf_operation_time_out_try_again),
                    Utils.getResContext().getString(R.string.hwmconf_cancel_mute_all));
            if (presenter.mGuestView != null) {
                presenter.mGuestView.showToast(content, 2000, Gravity.CENTER);
            }
        }
    }
}
