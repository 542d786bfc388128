/*
 * Handles the result of removing one attendee. Both outcomes record a tracking entry with the
 * attendee's formatted name and "success" or "fail". On failure, only a timeout also shows a
 * centered toast, and only when the guest view exists.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.view.Gravity;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

public class GuestPresenter$17 implements SdkCallback<Void> {
    public final GuestPresenter presenter;

    public final AttendeeInfo attendeeInfo;

    /**
     * The attendee is kept so that either result can name it in the tracking entry.
     */
    public GuestPresenter$17(final GuestPresenter guestPresenter, final AttendeeInfo attendeeInfo) {
        presenter = guestPresenter;
        this.attendeeInfo = attendeeInfo;
    }

    @Override
    public void onSuccess(Void t) {
        HCLog.i(GuestPresenter.TAG, "removeAttendee onSuccess ");
        Foundation.getUTHandle()
                .addUTRemoveAttendees(StringUtil.formatName(attendeeInfo.getName()), "success");
    }

    @Override
    public void onFailed(SDKERR sdkerr) {
        HCLog.i(GuestPresenter.TAG, "removeAttendee result " + sdkerr);
        Foundation.getUTHandle()
                .addUTRemoveAttendees(StringUtil.formatName(attendeeInfo.getName()), "fail");

        // Other error codes are only logged and tracked, with no toast.
        if (sdkerr == SDKERR.SDK_CONFCTRL_TIMEOUT) {
            String content = String.format(Utils.getResContext().getString(R.string.hwmconf_remove_timeout));
            if (presenter.mGuestView != null) {
                presenter.mGuestView.showToast(content, 2000, Gravity.CENTER);
            }
        }
    }
}
