/*
 * The allow-join, webinar-state, self-speak and initView hooks all call switchVideoView, which
 * ignores their arguments and reads the paused and allow-audience flags from NativeSDK each time.
 * The page therefore follows the SDK's current state, whatever order the events arrive in.
 * Broadcast, roll call, free mode, layout type and attendee-list events are only logged. Starting
 * and stopping shared data both set sensor orientation.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.content.pm.ActivityInfo;

import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.presentation.view.fragment.BaseFragment;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.AudienceLayoutType;
import com.huawei.hwmsdk.model.result.AttendeeList;
import com.huawei.hwmsdk.model.result.ShowAudienceSizeInfo;

/**
 * The meeting screen of a webinar's audience: one page that follows the speakers and the shared
 * content, or the waiting page while the webinar is paused or closed to the audience. The
 * audience has no gallery, so attendee and watch changes leave the page as it is.
 */
public class AudienceStrategy implements ConfRoleStrategy {
    public static final String TAG = "AudienceStrategy";

    @Override
    public boolean isNeedSwitchToGalleryLayout() {
        // Reports false on every call, so the audience never switches to the gallery layout.
        return false;
    }

    @Override
    public void createVideoFloatWindow(Constants.ViewType viewType) {
        HCLog.i(TAG, " createVideoFloatWindow viewType: " + viewType);
        // The two boolean flags are passed as true and the view type is passed on unchanged; the
        // window is created with the application context from Utils.getApp rather than an activity
        // context.
        FloatWindowsManager.getInstance().createVideoFloatWindow(Utils.getApp(), true, true, viewType);
    }

    @Override
    public void handleAllowAudienceJoinStateChanged(InMeetingView inMeetingView, boolean isAllow) {
        // isAllow is not used; switchVideoView reads the same flag back from the SDK.
        switchVideoView(inMeetingView);
    }

    @Override
    public void handleWebinarStateChanged(InMeetingView inMeetingView, boolean isPaused) {
        switchVideoView(inMeetingView);
    }

    @Override
    public void updateBeforeConfAudienceSize(InMeetingView inMeetingView, ShowAudienceSizeInfo audienceSizeInfo) {
        // With either argument null nothing is updated; otherwise the waiting page gets
        // getActualAudienceSize.
        if (inMeetingView != null && audienceSizeInfo != null) {
            inMeetingView.updateWaitingAudienceSize(audienceSizeInfo.getActualAudienceSize());
        }
    }

    @Override
    public void startData(InMeetingView inMeetingView) {
        if (inMeetingView != null) {
            // Starting and stopping shared data set the same sensor orientation, so the screen may
            // rotate in both states.
            inMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    public void stopData(InMeetingView inMeetingView) {
        if (inMeetingView != null) {
            inMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    public void handleBroadcastChanged(InMeetingView inMeetingView) {
        HCLog.i(TAG, " handleBroadcastChanged: the audience page follows the speakers itself ");
    }

    @Override
    public void handleRollCallChanged(InMeetingView inMeetingView) {
        HCLog.i(TAG, " handleRollCallChanged: the audience page follows the speakers itself ");
    }

    /** The waiting page while the webinar is paused or closed to the audience, else the speakers. */
    @Override
    public void switchVideoView(InMeetingView inMeetingView) {
        if (inMeetingView == null) {
            return;
        }
        // Example: paused true gives the waiting page even when joining is allowed. Paused false
        // with allowed false also gives the waiting page. Only paused false with allowed true
        // shows the large video.
        boolean isPaused = NativeSDK.getConfStateApi().getConfIsPaused();
        boolean isAllowed = NativeSDK.getConfStateApi().getConfIsAllowAudienceJoin();
        if (isPaused || !isAllowed) {
            inMeetingView.switchOnlyWebinarAudienceWaitingRoom();
        } else {
            inMeetingView.switchOnlyLargeVideo();
        }
        // The page index is reset to 0 after either switch.
        inMeetingView.refreshPageIndex(0);
    }

    /** An audience member who may speak now shows the speakers' page again. */
    @Override
    public void handleSelfSpeakStateChanged(InMeetingView inMeetingView, boolean isSelfSpeak) {
        // isSelfSpeak is not used; the SDK flags alone choose the page.
        switchVideoView(inMeetingView);
    }

    @Override
    public void handleLayoutTypeChanged(InMeetingView inMeetingView, AudienceLayoutType layoutType) {
        HCLog.i(TAG, " handleLayoutTypeChanged " + layoutType);
    }

    @Override
    public void initView(InMeetingView inMeetingView, boolean isWatch) {
        switchVideoView(inMeetingView);
    }

    @Override
    public void processOnlineAttendee(InMeetingView inMeetingView, AttendeeList attendeeSet) {
        HCLog.i(TAG, " processOnlineAttendee: the audience has no gallery ");
    }

    @Override
    public void restoreView(InMeetingView inMeetingView) {
        if (inMeetingView == null) {
            return;
        }
        // Only the fragment shown now is restored; with no current fragment nothing happens.
        BaseFragment fragment = inMeetingView.getCurrentFragment();
        if (fragment != null) {
            fragment.restoreView();
        }
    }

    @Override
    public void handleFreeConfMode(InMeetingView inMeetingView) {
        HCLog.i(TAG, " handleFreeConfMode: the audience page follows the speakers itself ");
    }
}
