/*
 * Handles the result of a retrieve-host request for GuestPresenter. Success records a positive
 * tracking entry. Failure builds an error message, shows it as a centered toast if the guest view
 * exists, and records a negative entry.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.text.TextUtils;
import android.view.Gravity;

import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;

public class GuestPresenter$12 implements SdkCallback<Void> {
    public final GuestPresenter presenter;
    
    public GuestPresenter$12(GuestPresenter sdkCallback) {
        presenter = sdkCallback;
    }

    @Override
    public void onSuccess(Void nothing) {
        HCLog.i(GuestPresenter.TAG, "RetrieveHost succeed");
        presenter.addUTRetrieveHost(true);
    }

    @Override
    public void onFailed(SDKERR error) {
        HCLog.i(GuestPresenter.TAG, "RetrieveHost failed, error: " + error);
        String errorMsg = "";
        // Timeout fills the retrieve-host action name into the generic timeout text. A breakout
        // chair-apply failure has its own text. Any other error uses ErrorMessageFactory.
        if (error == SDKERR.SDK_CONFCTRL_TIMEOUT) {
            errorMsg = String.format(Utils.getResContext().getString(R.string.hwmconf_operation_time_out_try_again),
                    Utils.getResContext().getString(R.string.hwmconf_retrieve_host));
        } else if (error == SDKERR.CMS_BREAKOUT_CONF_APPLY_CHAIR_FAILED) {
            errorMsg = Utils.getResContext().getString(R.string.hwmconf_breakoutrooms_retrieve_host_failed);
        } else {
            errorMsg = ErrorMessageFactory.create(error);
        }

        // If the chosen text is empty, it falls back to the retrieve-host label followed by the
        // operation-failed text.
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = Utils.getResContext().getString(R.string.hwmconf_retrieve_host)
                    + Utils.getResContext().getString(R.string.hwmconf_operation_failed);
        }

        if (presenter.mGuestView != null) {
            presenter.mGuestView.showToast(errorMsg, 2000, Gravity.CENTER);
        }
        // Recorded even when no view is attached, so tracking never depends on the toast.
        presenter.addUTRetrieveHost(false);
    }
}
