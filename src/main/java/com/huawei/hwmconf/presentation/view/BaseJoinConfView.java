/*
 * Declares what the join-by-id presenter calls on its screen: clearing the id input, enabling the
 * join button, toggling the clear and history buttons, showing loading and confirm dialogs and
 * toasts, and listing past conferences as ConfInfoDaoModel records.
 */
package com.huawei.hwmconf.presentation.view;

import android.app.Activity;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmconf.sdk.dao.model.ConfInfoDaoModel;
import java.util.List;

/**
 * What the join-by-id presenter asks of the screen it joins from.
 */
public interface BaseJoinConfView {
    void clearConfIdText();

    Activity getActivity();

    void hideLoadingDialog();

    void setClearConfIdBtnVisibility(int visibility);

    void setConfHistoryBtnVisibility(int visibility);

    void setJoinConfBtnEnable(boolean enable);

    void showBaseDialog(String title, String message, ButtonParams.OnDialogButtonClick confirmListener, String confirmText, ButtonParams.OnDialogButtonClick cancelListener);

    void showLoadingDialog();

    void showToast(String message, int type, int stringId);

    void updateHistoryConfList(List<ConfInfoDaoModel> confHistoryList);
}
