/*
 * Declares what the in-meeting settings presenter drives on its screen: the checked state of each
 * switch, the visibility of setting areas, confirm dialogs, a bottom sheet of choices, and the
 * routes to the camera direction, feedback and network detection pages. It extends
 * InMeetingBaseView, so it also carries every conference dialog and toast.
 */
package com.huawei.hwmconf.presentation.view;

import android.app.Dialog;
import android.text.TextUtils;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import java.util.List;

/**
 * What the in-meeting settings presenter asks of its screen.
 */
public interface ConfSettingView extends InMeetingBaseView {
    /**
     * Four confirmAlertDialog overloads return the Dialog they show and two return nothing. Code
     * that must dismiss the dialog later has to call one of the returning forms.
     */
    Dialog confirmAlertDialog(String message, ButtonParams.OnDialogButtonClick onDialogButtonClick);

    Dialog confirmAlertDialog(String title, String message, String messageBottom, int buttonColorAndStyle, ButtonParams.OnDialogButtonClick onDialogButtonClick);

    Dialog confirmAlertDialog(String title, String message, boolean dismissOnClick, int buttonColorAndStyle, ButtonParams.OnDialogButtonClick onDialogButtonClick);

    /**
     * Same signature and return type as ConfBaseView.confirmAlertDialog, so an implementer writes
     * one method for both interfaces.
     */
    Dialog confirmAlertDialog(String title, String message, int buttonColorAndStyle, ButtonParams.OnDialogButtonClick onDialogButtonClick);

    /**
     * These two overloads differ only in a boolean versus an int second argument, so the
     * argument's type picks the method.
     */
    void confirmAlertDialog(String message, boolean dismissOnClick, ButtonParams.OnDialogButtonClick onDialogButtonClick);

    void confirmAlertDialog(String message, int buttonColorAndStyle, ButtonParams.OnDialogButtonClick onDialogButtonClick);

    void goRouteCameraDirectionActivity(String url);

    void goRouteFeedBackActivity(String url);

    void goRouteNetworkDetectionActivity(String url);

    void leaveConfSettingActivity();

    void setAllowJoinConfAreaVisibility(int visibility);

    void setAllowOpenCameraSwitchChecked(boolean isChecked);

    void setAllowRenameSwitchChecked(boolean isChecked);

    void setAllowUnMuteSwitchChecked(boolean isChecked);

    void setChatPermissionVisibility(int visibility);

    void setClientRecMode();

    void setConfLocked(boolean lock);

    void setEnableWaitingRoomAreaVisibility(int visibility);

    void setEnableWaitingRoomSwitchChecked(boolean isChecked);

    void setHighResolutionSwitchChecked(boolean isChecked);

    void setHighResolutionSwitchVisibility(int visibility);

    void setNoiseReductionSwitchChecked(boolean isChecked);

    void setNoiseReductionSwitchGrey();

    void setNoiseReductionSwitchVisibility(int visibility);

    void setSelfRoleChanged();

    void setShareLockedSwitchChecked(boolean isChecked);

    /**
     * Unlike the other setters, this one takes an index as well as the text, choosing which menu
     * row gets it.
     */
    void setTextMenuRightText(int index, String text);

    void showBottomSheet(List<PopWindowItem> dataList, String headStr, PopupWindowItemCallBack callBack);
}
