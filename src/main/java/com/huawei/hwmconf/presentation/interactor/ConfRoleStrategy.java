/*
 * Every hook except createVideoFloatWindow and isNeedSwitchToGalleryLayout receives the
 * InMeetingView as an argument instead of the strategy holding it. An implementation such as
 * AudienceStrategy can therefore keep no reference to the screen and must cope with a null view
 * itself.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmsdk.enums.AudienceLayoutType;
import com.huawei.hwmsdk.model.result.AttendeeList;
import com.huawei.hwmsdk.model.result.ShowAudienceSizeInfo;

/**
 * How the meeting screen behaves for the user's role (attendee or webinar audience).
 */
public interface ConfRoleStrategy {
    void createVideoFloatWindow(Constants.ViewType viewType);

    void handleAllowAudienceJoinStateChanged(InMeetingView inMeetingView, boolean isAllow);

    void handleBroadcastChanged(InMeetingView inMeetingView);

    void handleFreeConfMode(InMeetingView inMeetingView);

    void handleLayoutTypeChanged(InMeetingView inMeetingView, AudienceLayoutType layoutType);

    void handleRollCallChanged(InMeetingView inMeetingView);

    void handleSelfSpeakStateChanged(InMeetingView inMeetingView, boolean isSelfSpeak);

    void handleWebinarStateChanged(InMeetingView inMeetingView, boolean isPaused);

    /**
     * isWatch is a flag passed at setup; AudienceStrategy ignores it and picks its page from the
     * SDK flags.
     */
    void initView(InMeetingView inMeetingView, boolean isWatch);

    /**
     * Tells whether the role moves the screen to the gallery layout; AudienceStrategy always
     * answers false.
     */
    boolean isNeedSwitchToGalleryLayout();

    void processOnlineAttendee(InMeetingView inMeetingView, AttendeeList attendeeSet);

    void restoreView(InMeetingView inMeetingView);

    void startData(InMeetingView inMeetingView);

    void stopData(InMeetingView inMeetingView);

    void switchVideoView(InMeetingView inMeetingView);

    void updateBeforeConfAudienceSize(InMeetingView inMeetingView, ShowAudienceSizeInfo audienceSizeInfo);
}
