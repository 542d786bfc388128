/*
 * Reports the result of renaming another participant as a toast on the in-meeting view. Success
 * shows a fixed message. Failure logs the error code and maps it to a message. Both paths skip the
 * toast when the presenter's view is null.
 */
package com.huawei.hwmconf.presentation.presenter;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;

public class InMeetingPresenter$2 implements SdkCallback<Void> {
    public final InMeetingPresenter presenter;

    public InMeetingPresenter$2(InMeetingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Void result) {
        HCLog.i(InMeetingPresenter.TAG, " handleRenameAudience onSuccess ");
        String hintMessage = Utils.getResContext().getString(R.string.hwmconf_change_other_nick_name_success);
        // A null view means no toast is shown; the log line above still records the outcome.
        if (presenter.mInMeetingView != null) {
            presenter.mInMeetingView.showToast(hintMessage, 2000, 17);
        }
    }

    @Override
    public void onFailed(SDKERR sdkerr) {
        HCLog.e(InMeetingPresenter.TAG, " handleRenameAudience onFailed retCode: " + sdkerr);
        // Timeout, guest without permission and sensitive words each get their own text; any other
        // error code falls back to the generic rename-failed message.
        String hintMessage = sdkerr == SDKERR.SDK_CONFCTRL_TIMEOUT ? Utils.getResContext().getString(R.string.hwmconf_change_nick_name_timed_out) : sdkerr == SDKERR.CMS_GUEST_NO_PERMISSION_OPERATION ? Utils.getResContext().getString(R.string.hwmconf_not_allow_participant_rename) : sdkerr == SDKERR.CMS_RENAME_CONTAINS_SENSITIVEWORDS ? Utils.getResContext().getString(R.string.hwmconf_rename_contain_sensitiveword) : Utils.getResContext().getString(R.string.hwmconf_change_nick_name_failed);
        if (presenter.mInMeetingView != null) {
            presenter.mInMeetingView.showToast(hintMessage, 2000, 17);
        }
    }
}
