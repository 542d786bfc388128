/*
 * Declares what the webinar participants screen must do for its presenter: set the title from the
 * participant count, update the attendee and audience counts apart, show the share and more
 * pop-ups and the tips at the bottom, set the add-attendees and share button visibility, and give
 * out the frame that hides the local video.
 */
package com.huawei.hwmconf.presentation.view;

import android.widget.FrameLayout;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupDialogItemCallBack;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowViewCallBack;
import com.huawei.hwmconf.presentation.dependency.share.model.ShareTypeEnum;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import java.util.List;

/**
 * What the webinar participants presenter asks of its screen.
 */
public interface WebinarParticipantView extends InMeetingBaseView {
    void leaveParticipantActivity(boolean isWatch);

    void setAddAttendeesBtnVisibility(int visibility);

    void setBottomTipsParams(String text, int resId, int tipsType);

    /**
     * Takes a count, not a text, so the screen builds the title itself.
     */
    void setNavigationBarTitle(int participantNum);

    void setShareBtnVisibility(int visibility);

    /**
     * Shows the given views as a pop-up anchored at the given view; the callback is how the chosen
     * entry comes back.
     */
    void showMorePopupWindow(View view, List<ViewGroup> viewList, PopupWindowViewCallBack callBack);

    void showSharePopWindow(ConfInfo confInfo, ShareTypeEnum shareType);

    void showSharePopWindow(ConfInfo confInfo, ShareTypeEnum shareType, boolean isShowContacts, View.OnClickListener onClickContacts);

    void showWebinarSharePopWindow(PopupDialogItemCallBack popupDialogItemCallBack);

    /**
     * Attendees and audience are counted apart, each with its own update call.
     */
    void updateAttendeeCount(int userCount);

    void updateAudienceCount(int userCount);

    FrameLayout getLocalVideoHideView();
}
