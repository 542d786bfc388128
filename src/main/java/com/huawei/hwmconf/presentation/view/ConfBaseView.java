/*
 * Declares the dialogs, toasts, loading indicator and share pop-ups that every conference screen
 * offers its presenter. InMeetingBaseView builds on it.
 */
package com.huawei.hwmconf.presentation.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupDialogItemCallBack;
import com.huawei.hwmconf.presentation.dependency.share.model.ShareTypeEnum;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;

/**
 * What every conference screen offers its presenter.
 */
public interface ConfBaseView {

    /**
     * The only method here that returns the Dialog it shows, so a caller can keep that Dialog and
     * dismiss it later.
     */
    Dialog confirmAlertDialog(String title, String message, int buttonColorAndStyle, ButtonParams.OnDialogButtonClick onDialogButtonClick);

    Activity getActivity();

    void hideLoadingDialog();

    void showAlertDialog(String message, ButtonParams.OnDialogButtonClick onDialogButtonClick);

    void showBaseDialog(String title, String message, ButtonParams.OnDialogButtonClick onDialogButtonClick);

    void showBaseDialog(String title, String message, ButtonParams.OnDialogButtonClick onDialogButtonClick, String message2, ButtonParams.OnDialogButtonClick onDialogButtonClick2);

    void showCreateEnterpriseDialog(ButtonParams.OnDialogButtonClick onDialogButtonClick);

    void showLoadingDialog();

    /**
     * The two-argument form takes only the conference and share type. The four-argument form adds
     * whether to show a contacts entry and the click handler for it.
     */
    void showSharePopWindow(ConfInfo confInfo, ShareTypeEnum shareType);

    void showSharePopWindow(ConfInfo confInfo, ShareTypeEnum shareType, boolean isShowContacts, View.OnClickListener onClickContacts);

    void showToast(String text, int duration, int gravity);

    /**
     * Extends the three-argument showToast with a width limit, a single-line flag and the
     * platform's TextUtils.TruncateAt setting for where to cut the text.
     */
    void showToast(String text, int duration, int gravity, int maxTextWidth, boolean isSingleLine, TextUtils.TruncateAt ellipsize);

    void showWebinarSharePopWindow(PopupDialogItemCallBack popupDialogItemCallBack);
}
