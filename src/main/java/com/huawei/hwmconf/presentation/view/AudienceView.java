/*
 * Declares the calls the webinar audience list presenter makes on its fragment. It pushes the
 * audience list, the speakers and the waiting count, and it shows dialogs, a bottom sheet and
 * toasts whose button and item handlers the presenter supplies.
 */
package com.huawei.hwmconf.presentation.view;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupDialogItemCallBack;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.ConfSpeaker;
import java.util.List;

/**
 * What the webinar audience list presenter asks of its fragment.
 */
public interface AudienceView {
    void goConfMsgActivity(AttendeeInfo attendeeInfo);

    /**
     * The two dialog methods order their handlers differently. showBaseDialog takes the cancel
     * handler before the confirm one, while showBaseTitleDialog takes the confirm handler first,
     * so callers must follow each signature rather than a shared pattern.
     */
    void showBaseDialog(String title, ButtonParams.OnDialogButtonClick cancleClick, String cancelText, ButtonParams.OnDialogButtonClick confirmClick);

    void showBaseTitleDialog(String title, String content, ButtonParams.OnDialogButtonClick confirmClick, String cancelText, ButtonParams.OnDialogButtonClick cancleClick);

    void showChangeNickNameDialog(ButtonParams.OnDialogButtonClick onItemClick, boolean isHost, String nickName);

    void showParticipantBottomSheet(AttendeeInfo attendeeInfo, List<PopWindowItem> list, String title, PopupDialogItemCallBack popupDialogItemCallBack, boolean enableTouchEvent);

    void showToast(String text, int duration, int gravity);

    void updateAudienceList(List<AttendeeInfo> attendees);

    void updateAudienceListVisible(boolean isShow);

    void updateAudienceSpeaker(List<ConfSpeaker> speakerList);

    void updateBeforeMeetingViewVisible(boolean isShow);

    void updateWaitingAudienceSize(int size);

    void searchParticipant(String str);
}
