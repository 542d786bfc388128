package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import com.huawei.hwmmobileconfui.R;

/**
 * Callbacks from the toolbar. The button listener calls onClickCamera, onClickShare,
 * onClickSpeaker and showMoreMenu; the speaker listener calls onClickSpeaker; the throttled menu
 * buttons call onClickThrottleMenuItem.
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

    /**
     * A throttled click on the camera, share, speaker or more button, told apart by the button's
     * id, as the toolbar's button listener tells them apart. The more menu is placed by the
     * listener itself, so no anchor is passed.
     */
    default void onClickThrottleMenuItem(int id) {
        if (id == R.id.hwmconf_inmeeting_video_btn) {
            onClickCamera();
        } else if (id == R.id.hwmconf_inmeeting_share_screen) {
            onClickShare();
        } else if (id == R.id.hwmconf_inmeeting_speaker_btn) {
            onClickSpeaker();
        } else if (id == R.id.hwmconf_inmeeting_more_btn) {
            showMoreMenu(null);
        }
    }
}
