/*
 * Result handler for adding attendees: success is ignored, and any failure code is passed to
 * GuestPresenter.handleAddAttendeeFail.
 */
package com.huawei.hwmconf.presentation.presenter;

import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;

public class GuestPresenter$19 implements SdkCallback<Void> {
    public final GuestPresenter presenter;

    public GuestPresenter$19(GuestPresenter sdkCallback) {
        presenter = sdkCallback;
    }

    @Override
    public void onSuccess(Void nothing) {
    }

    @Override
    public void onFailed(SDKERR error) {
        presenter.handleAddAttendeeFail(error);
    }
}
