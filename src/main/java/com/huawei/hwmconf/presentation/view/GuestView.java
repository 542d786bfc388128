/*
 * Declares what the participant list presenter drives on its fragment: the attendee and
 * waiting-room lists, speaker updates, the buttons of the bottom operation area, and dialogs,
 * sheets and pop-ups whose handlers come from the presenter. Searching goes through
 * searchParticipant with the filter text.
 */
package com.huawei.hwmconf.presentation.view;

import android.view.View;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams.OnDialogButtonClick;
import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupDialogItemCallBack;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.ConfSpeaker;
import java.util.List;

/**
 * What the participant list presenter asks of its fragment.
 */
public interface GuestView {
    /**
     * Same signature as AudienceView.goConfMsgActivity, so one fragment can satisfy both with a
     * single method.
     */
    void goConfMsgActivity(AttendeeInfo attendeeInfo);

    void leaveParticipantActivity(boolean isLeave);

    void setAllMuteBtnVisibility(int visibility);

    void setBottomAreaVisibility(int visibility);

    void setCancelMuteBtnVisibility(int visibility);

    void setHandsDownBtnVisibility(int visibility);

    void setHandsUpBtnVisibility(int visibility);

    void setMoreBtnVisibility(int visibility);

    void setParticipantOperAreaVisibility(int visibility);

    void setRequestChairmanBtnText(String resId);

    void setRequestChairmanBtnVisibility(int visibility);

    /**
     * The three-argument form offers only the negative button. The five-argument form adds a
     * positive text and handler ahead of the negative pair.
     */
    void showBaseDialog(String message, String negText, OnDialogButtonClick negClick);

    void showBaseDialog(String message, String posText, OnDialogButtonClick posClick, String negText, OnDialogButtonClick negClick);

    /**
     * withCheckBox and isShowHistoryList are two independent booleans, so their order must be
     * kept.
     */
    void showChangeNickNameDialog(OnDialogButtonClick clickListener, boolean withCheckBox, String nickName, boolean isShowHistoryList);

    void showCheckboxDialog(String title, String message, String checkBoxBelow, boolean checkBoxState, OnDialogButtonClick clickListener);

    /**
     * Same signature as AudienceView.showParticipantBottomSheet, so one fragment can satisfy both
     * with a single method.
     */
    void showParticipantBottomSheet(AttendeeInfo attendeeInfo, List<PopWindowItem> list, String title, PopupDialogItemCallBack popupDialogItemCallBack, boolean enableTouchEvent);

    /**
     * showPwdEditDialog and showEditDialog share the same title, hint and handler shape but are
     * distinct methods, each implemented on its own.
     */
    void showPwdEditDialog(String title, String hint, OnDialogButtonClick clickListener);

    void showToast(String content, int duration, int gravity);

    /**
     * The main list and the waiting-room list are pushed through separate methods, each with its
     * own list.
     */
    void updateAttendee(List<AttendeeInfo> attendeeInfoList);

    void updateAttendeeInWaitingRoom(List<AttendeeInfo> attendeeInfoList);

    void updateParticipantSpeaker(List<ConfSpeaker> speakers);

    void promptDialog(String inputText, String message, String preStr, OnDialogButtonClick clickListener);

    void searchParticipant(String filter);

    void showEditDialog(String title, String hint, OnDialogButtonClick clickListener);

    void showMorePopupWindow(View view, List<PopWindowItem> list, PopupWindowItemCallBack callBack);
}
