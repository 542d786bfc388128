/*
 * Handles the result of the mute-all request. Success shows the all-muted toast and ignores the
 * returned Integer. Failure shows the timeout toast only for a timeout. Both toasts need the guest
 * view to exist.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.view.Gravity;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;

public class GuestPresenter$30 implements SdkCallback<Integer> {
    public final GuestPresenter presenter;

    public GuestPresenter$30(GuestPresenter sdkCallback) {
        presenter = sdkCallback;
    }

    @Override
    public void onSuccess(Integer i) {
        if (presenter.mGuestView != null) {
            presenter.mGuestView.showToast(Utils.getResContext().getString(R.string.hwmconf_all_mute_host_toast),
                    2000, Gravity.CENTER);
        }
    }

    @Override
    public void onFailed(SDKERR error) {
        // Other error codes end here without any user feedback.
        if (error == SDKERR.SDK_CONFCTRL_TIMEOUT) {
            String content = String.format(Utils.getResContext().getString(R.string.hwmconf_operation_time_out_try_again),
                    Utils.getResContext().getString(R.string.hwmconf_mute_all));
            if (presenter.mGuestView != null) {
                presenter.mGuestView.showToast(content, 2000, Gravity.CENTER);
            }
        }
    }
}
