/*
 * Declares the screen calls the meeting chat presenter makes beyond InMeetingBaseView: hiding the
 * popup and the keyboard, setting a background image by resource id, and showing a titled popup
 * list whose picks go to the callback.
 */
package com.huawei.hwmchat.view;

import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupDialogItemCallBack;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmconf.presentation.view.InMeetingBaseView;

import java.util.List;

/**
 * What the meeting chat presenter asks of its screen.
 */
public interface ConfMsgView extends InMeetingBaseView {
    void hidePopWindow();

    void hideSoftBoard();

    void setSureTextBgImg(int resId);

    void showPopWindow(List<PopWindowItem> popItemList, String title, PopupDialogItemCallBack callback);
}
