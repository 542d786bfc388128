/*
 * Declares what the participants screen must do for its presenter: confirmation and alert dialogs,
 * share pop-ups, a bottom sheet of actions, the speaker list, tips at the bottom, and the
 * visibility of the add-attendees, share and speaker areas. Its six confirmAlertDialog overloads
 * differ in whether they return the Dialog, so a presenter that must dismiss or keep a dialog
 * later has to call one of the four that return it.
 */
package com.huawei.hwmconf.presentation.view;

import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmconf.presentation.dependency.share.model.ShareTypeEnum;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmsdk.model.result.ConfSpeaker;
import java.util.List;

/**
 * What the participants presenter asks of its screen.
 */
public interface ParticipantView extends InMeetingBaseView {
    /**
     * Returns the dialog it shows, unlike the two void overloads below that take the same message
     * and callback.
     */
    Dialog confirmAlertDialog(String message, ButtonParams.OnDialogButtonClick onDialogButtonClick);

    /**
     * Differs from the next overload only in its third argument: a second, lower message here, a
     * dismiss-on-click flag there.
     */
    Dialog confirmAlertDialog(String title, String message, String messageBottom, int buttonColorAndStyle, ButtonParams.OnDialogButtonClick onDialogButtonClick);

    Dialog confirmAlertDialog(String title, String message, boolean dismissOnClick, int buttonColorAndStyle, ButtonParams.OnDialogButtonClick onDialogButtonClick);

    Dialog confirmAlertDialog(String title, String message, int buttonColorAndStyle, ButtonParams.OnDialogButtonClick onDialogButtonClick);

    /**
     * Returns nothing, so the caller cannot hold on to this dialog.
     */
    void confirmAlertDialog(String message, boolean dismissOnClick, ButtonParams.OnDialogButtonClick onDialogButtonClick);

    void confirmAlertDialog(String message, int buttonColorAndStyle, ButtonParams.OnDialogButtonClick onDialogButtonClick);

    Activity getParticipantActivity();

    /**
     * The flag is passed through as withToolbarTimer; what it changes on leaving is left to the
     * implementer.
     */
    void leaveParticipantActivity(boolean withToolbarTimer);

    void setAddAttendeesBtnVisibility(int visibility);

    void setBottomTipsParams(String userName, int action, int combine);

    void setShareBtnVisibility(int visibility);

    void setSpeakerAreaVisibility(int visibility);

    void showAlertDialog(String message, ButtonParams.OnDialogButtonClick onDialogButtonClick);

    void showSharePopWindow(ConfInfo confInfo, ShareTypeEnum shareType);

    /**
     * Adds to the two-argument form a flag for offering contacts and the listener run when that
     * entry is clicked.
     */
    void showSharePopWindow(ConfInfo confInfo, ShareTypeEnum shareType, boolean isShowContacts, View.OnClickListener onClickContacts);

    void updateParticipantSpeaker(List<ConfSpeaker> confSpeakers);

    void goRouteQRCodeActivity(String guestUri);

    void showCheckboxDialog(String title, String text, boolean isChecked, ButtonParams.OnDialogButtonClick buttonClick);

    /**
     * Shows the given pop-up items under a title; the callback receives the user's choice.
     */
    void showParticipantBottomSheet(List<PopWindowItem> lists, String title, PopupWindowItemCallBack callBack);
}
