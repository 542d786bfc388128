package com.huawei.hwmchat.view;

import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupDialogItemCallBack;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import java.util.List;

/**
 * What the meeting chat presenter asks of its screen.
 */
public interface ConfMsgView {
    void finishUi();

    void hidePopWindow();

    void hideSoftBoard();

    void setSureTextBgImg(int resId);

    void showPopWindow(List<PopWindowItem> popItemList, String title, PopupDialogItemCallBack callback);

    void showToast(String description, int duration, int gravity);
}
