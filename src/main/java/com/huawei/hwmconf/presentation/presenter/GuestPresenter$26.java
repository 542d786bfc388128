/*
 * Result handler for requesting the chairman role. Success is only logged. Failure is passed to
 * GuestPresenter.handleRequestChairmanFailed, which decides the user feedback.
 */
package com.huawei.hwmconf.presentation.presenter;

import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;

public class GuestPresenter$26 implements SdkCallback<Void> {
    public final GuestPresenter presenter;

    public GuestPresenter$26(final GuestPresenter guestPresenter) {
        presenter = guestPresenter;
    }

    @Override
    public void onSuccess(Void t) {
        HCLog.i(GuestPresenter.TAG, "handleRequestChairman onSuccess.");
    }

    @Override
    public void onFailed(SDKERR errorCode) {
        presenter.handleRequestChairmanFailed(errorCode);
    }
}
