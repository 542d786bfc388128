/*
 * Declares what both phone verification screens must do for their presenters: show and hide a
 * loading dialog, run a slider captcha dialog and take its result, show alerts, and go on to
 * anonymous meeting join or finish.
 */
package com.huawei.hwmconf.presentation.view;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.view.verifycode.SliderCaptcha;
import com.huawei.hwmsdk.model.result.GetSliderResultInfo;

/**
 * What the phone verification presenters ask of their screens.
 */
public interface PhoneVerificationBaseView extends ConfBaseView {
    void dismissSliderDialog();

    void goRouteAnonymousJoinConfActivity(String desId);

    void hideLoadingDialog();

    boolean isSliderDialogShowing();

    void setSliderCheckResult(boolean result);

    void showAlertDialog(String message, ButtonParams.OnDialogButtonClick onDialogButtonClick);

    void showLoadingDialog();

    /**
     * The listener passed here is how the captcha dialog reports back to the presenter.
     */
    void showSliderDialog(GetSliderResultInfo getSliderResultInfo, SliderCaptcha.Listener sliderListener);

    void justFinish();
}
