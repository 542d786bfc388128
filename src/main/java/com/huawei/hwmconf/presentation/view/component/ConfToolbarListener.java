package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

/**
 * Callbacks from the toolbar. The button listener calls onClickCamera, onClickShare,
 * onClickSpeaker and showMoreMenu; the speaker listener calls onClickSpeaker.
 */
public interface ConfToolbarListener {

    void onClickExit();

    void onClickSpeaker();

    void onClickCamera();

    void onClickSwitchCamera();

    void onClickMic();

    void onClickShare();

    void onClickInvite();

    void onClickShareConfLink();

    void onClickQrShare();

    void onClickParticipant();

    void onClickLeave();

    void onClickJustLeave();

    void onClickChat();

    void onClickInviteBubbleTips();

    void onClickBubbleTips();

    void onClickVoteBtn();

    void onClickHands();

    void onClickShowOrHideChairmanPwd(boolean isShow);

    void onClickShowOrHideGuestPwd(boolean isShow);

    void onClickConfDetail();

    void onToolbarVisibilityChanged(boolean isShow);

    boolean isMorePopupWindowShow();

    /**
     * The anchor passed is the toolbar's more button, found by id.
     */
    void showMoreMenu(View anchor);

    void onDetailBarVisibilityChanged(boolean isShow);

    void onClickQos();

    void onClickCopy(String content);

    void onClickConfSettingBtn();

    void onClickAudienceJoin();

    void onClickVideoToAudio();

    void onClickTransVideo();
}
