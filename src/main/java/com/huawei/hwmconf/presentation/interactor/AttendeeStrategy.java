/*
 * Drives an InMeetingView for a plain attendee in response to conference changes, reading current
 * state through NativeSDK.getConfStateApi() rather than storing any. The class keeps no instance
 * state: each call gets the view as a parameter, and most calls return early when it is null. The
 * two waiting join statuses send initView and switchVideoView to a whole-page waiting layout
 * instead of video pages. Once there are at least three video attendees,
 * GalleryVideoStrategyFactory splits them into gallery pages in FOUR_VIDEO_CONTAINS_SELF mode.
 * When a large video or data page is showing, broadcast, roll-call and free-mode changes re-issue
 * a high-resolution watch request.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.model.GalleryVideoMode;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.presentation.view.fragment.BaseFragment;
import com.huawei.hwmconf.presentation.view.fragment.DataFragment;
import com.huawei.hwmconf.presentation.view.fragment.GalleryVideoFragment;
import com.huawei.hwmconf.presentation.view.fragment.LargeVideoFragment;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.ConfShareUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.AudienceLayoutType;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.GeneralWatchResolutionLevel;
import com.huawei.hwmsdk.enums.JoinStatusType;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.AttendeeList;
import com.huawei.hwmsdk.model.result.ShowAudienceSizeInfo;

import java.util.Collections;
import java.util.List;

public class AttendeeStrategy implements ConfRoleStrategy {
    /**
     * Threshold for building gallery pages: with 2 video attendees no pages are built, and with 3
     * the gallery strategy splits the list into pages.
     */
    public static final int SHOW_GALLERY_VIDEO_NUM = 3;

    public static final String TAG = "AttendeeStrategy";

    /**
     * Attendees always report that a switch to gallery layout is needed.
     */
    @Override
    public boolean isNeedSwitchToGalleryLayout() {
        return true;
    }

    /**
     * Opens the video float window through the FloatWindowsManager singleton with the application
     * context, passing both boolean arguments as true.
     */
    @Override
    public void createVideoFloatWindow(Constants.ViewType viewType) {
        HCLog.i(TAG, " createVideoFloatWindow viewType: " + viewType);
        FloatWindowsManager.getInstance().createVideoFloatWindow(Utils.getApp(), true, true, viewType);
    }

    /**
     * The join button is enabled only when audience join is allowed and the webinar is not paused,
     * so allowed but paused gives false; the watch tips still receive both flags separately.
     */
    @Override
    public void handleAllowAudienceJoinStateChanged(InMeetingView inMeetingView, boolean isAllow) {
        HCLog.i(TAG, " handleAllowAudienceJoinStateChanged isAllow: " + isAllow);
        if (inMeetingView != null) {
            // Only the allow flag arrives with this callback, so the pause state is read fresh
            // from the SDK.
            boolean isPaused = NativeSDK.getConfStateApi().getConfIsPaused();
            inMeetingView.updateAudienceJoinBtn(isAllow && !isPaused);
            inMeetingView.updateConfInfo(NativeSDK.getConfStateApi().getMeetingInfo());
            inMeetingView.updateAudienceWatchTips(isAllow, isPaused);
        }
    }

    /**
     * Mirrors the allow handler: here the pause flag arrives and the allow flag is read from the
     * SDK. The watch tips are refreshed only when our own role is not audience.
     */
    @Override
    public void handleWebinarStateChanged(InMeetingView inMeetingView, boolean isPaused) {
        HCLog.i(TAG, " handleWebinarStateChanged isPaused: " + isPaused);
        if (inMeetingView != null) {
            boolean isAllow = NativeSDK.getConfStateApi().getConfIsAllowAudienceJoin();
            inMeetingView.updateAudienceJoinBtn(isAllow && !isPaused);
            if (NativeSDK.getConfStateApi().getSelfRole() != ConfRole.ROLE_AUDIENCE) {
                inMeetingView.updateAudienceWatchTips(isAllow, isPaused);
            }
        }
    }

    /**
     * Precondition: audienceSizeInfo must be non-null whenever the view is present, since it is
     * dereferenced without a check.
     */
    @Override
    public void updateBeforeConfAudienceSize(InMeetingView inMeetingView, ShowAudienceSizeInfo audienceSizeInfo) {
        if (inMeetingView != null) {
            inMeetingView.updateWaitingAudienceSize(audienceSizeInfo.getActualAudienceSize());
            inMeetingView.updateAudienceWatchTips(NativeSDK.getConfStateApi().getConfIsAllowAudienceJoin(),
                    NativeSDK.getConfStateApi().getConfIsPaused());
        }
    }

    /**
     * Passes page mode 2 to the pager, jumps to the first item, resets the page indicator and lets
     * the sensor decide screen orientation.
     */
    @Override
    public void startData(InMeetingView inMeetingView) {
        if (inMeetingView != null) {
            inMeetingView.switchViewPage(2);
            inMeetingView.setViewPageCurrentItem(0);
            inMeetingView.refreshPageIndex(0);
            inMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * Restores sensor orientation and returns the pager to mode 0. It forces the first item only
     * if a large video page was showing, then syncs the indicator with whatever item is current.
     */
    @Override
    public void stopData(InMeetingView inMeetingView) {
        if (inMeetingView != null) {
            inMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            // Captured before the switch, so the check reflects the page that was showing when
            // data stopped.
            BaseFragment curFragment = inMeetingView.getCurrentFragment();
            boolean needSetVideoFrg = false;
            if (curFragment instanceof LargeVideoFragment) {
                needSetVideoFrg = true;
            }
            inMeetingView.switchViewPage(0);
            if (needSetVideoFrg) {
                inMeetingView.setViewPageCurrentItem(0);
            }
            inMeetingView.refreshPageIndex(inMeetingView.getViewPageCurrentItem());
        }
    }

    /**
     * On a large video or data page, the high-resolution watch request is re-issued. On any other
     * page the pager moves to the first non-data item instead.
     */
    @Override
    public void handleBroadcastChanged(InMeetingView inMeetingView) {
        if (inMeetingView == null) {
            HCLog.w(TAG, " handleBroadcastChanged inMeetingView is null ");
            return;
        }

        BaseFragment currFragment = inMeetingView.getCurrentFragment();

        if (currFragment instanceof LargeVideoFragment || currFragment instanceof DataFragment) {
            HCLog.i(TAG, " handleBroadcastChanged currLargeVideo watchMode= 2 number= ");
            RemoteViewWatchStrategy.startWatchRequest(GeneralWatchResolutionLevel.WATCH_RESOLUTION_HIGH);
        } else {
            // With a data fragment at index 0, the first video page is index 1; otherwise it is
            // index 0.
            inMeetingView.setViewPageCurrentItem(inMeetingView.getFragmentItem(0)
                    instanceof DataFragment ? 1 : 0);
        }
    }

    /**
     * Same handling as handleBroadcastChanged, triggered by a roll-call change.
     */
    @Override
    public void handleRollCallChanged(InMeetingView inMeetingView) {
        if (inMeetingView == null) {
            HCLog.w(TAG, " handleRollCallChanged inMeetingView is null ");
            return;
        }

        BaseFragment currFragment = inMeetingView.getCurrentFragment();

        if (currFragment instanceof LargeVideoFragment || currFragment instanceof DataFragment) {
            HCLog.i(TAG, " handleRollCallChanged currLargeVideo watchMode= 2 number= ");
            RemoteViewWatchStrategy.startWatchRequest(GeneralWatchResolutionLevel.WATCH_RESOLUTION_HIGH);
        } else {
            inMeetingView.setViewPageCurrentItem(inMeetingView.getFragmentItem(0)
                    instanceof DataFragment ? 1 : 0);
        }
    }

    /**
     * A null join status aborts with an error log. Either waiting status redraws the whole waiting
     * page, and any other status shows only the large video.
     */
    @Override
    public void switchVideoView(InMeetingView inMeetingView) {
        HCLog.i(TAG, " switchVideoView ");
        if (inMeetingView != null) {
            JoinStatusType joinStatusType = NativeSDK.getConfStateApi().getJoinStatus();
            if (joinStatusType == null) {
                HCLog.e(TAG, " joinStatusType is null.");
                return;
            }

            HCLog.i(TAG, "isInWaitingRoom joinStatusType : " + joinStatusType.getDescription());
            boolean isInWaitingRoom = (joinStatusType == JoinStatusType.JOIN_STATUS_WAITINGROOM)
                    || (joinStatusType == JoinStatusType.JOIN_STATUS_GUEST_WAITING_BEFORE_CONF);
            if (isInWaitingRoom) {
                refreshWholePageByJoinStatus(inMeetingView, joinStatusType);
            } else {
                inMeetingView.switchOnlyLargeVideo();
            }
        }
    }

    /**
     * Speaking-state changes need no view change for attendees; the call is only logged.
     */
    @Override
    public void handleSelfSpeakStateChanged(InMeetingView inMeetingView, boolean isSelfSpeak) {
        HCLog.i(TAG, " handleSelfSpeakStateChanged " + isSelfSpeak + " attendee do nothing ");
    }

    /**
     * Audience layout changes need no view change for attendees; the call is only logged.
     */
    @Override
    public void handleLayoutTypeChanged(InMeetingView inMeetingView, AudienceLayoutType layoutType) {
        HCLog.i(TAG, " handleLayoutTypeChanged " + layoutType + " attendee do nothing ");
    }

    /**
     * After the null and waiting-room checks, the pager is built from the current video attendee
     * list. The page is changed only when isWatch is true.
     */
    @Override
    public void initView(InMeetingView inMeetingView, boolean isWatch) {
        HCLog.i(TAG, " initView isWatch: " + isWatch);
        if (inMeetingView == null) {
            HCLog.e(TAG, " initView mInMeetingView is null ");
            return;
        }

        JoinStatusType joinStatusType = NativeSDK.getConfStateApi().getJoinStatus();
        if (joinStatusType == null) {
            HCLog.e(TAG, " joinStatusType is null.");
            return;
        }
        HCLog.i(TAG, "isInWaitingRoom joinStatusType : " + joinStatusType.getDescription());
        boolean isInWaitingRoom = (joinStatusType == JoinStatusType.JOIN_STATUS_WAITINGROOM)
                || (joinStatusType == JoinStatusType.JOIN_STATUS_GUEST_WAITING_BEFORE_CONF);
        if (isInWaitingRoom) {
            refreshWholePageByJoinStatus(inMeetingView, joinStatusType);
            return;
        }

        // Precondition: the SDK must return a non-null list here, since its size is read directly.
        List<AttendeeInfo> currentAttendeeList = NativeSDK.getConfStateApi().getVideoAttendeeList();
        int attendeeNum = currentAttendeeList.size();
        HCLog.i(TAG, " currentAttendeeSize = " + attendeeNum);
        // Below the threshold the pager gets null pages and the page indicator is not refreshed
        // here, unlike in processOnlineAttendee.
        if (attendeeNum < SHOW_GALLERY_VIDEO_NUM) {
            HCLog.i(TAG, " processOnlineAttendee attendee num is < " + SHOW_GALLERY_VIDEO_NUM);
            inMeetingView.initViewPager(null, GalleryVideoMode.FOUR_VIDEO_CONTAINS_SELF);
        } else {
            List mGalleryVideoPagerList = GalleryVideoStrategyFactory.getStrategy(
                    GalleryVideoMode.FOUR_VIDEO_CONTAINS_SELF).getGalleryVideoPagerEntities(currentAttendeeList);
            inMeetingView.initViewPager(mGalleryVideoPagerList, GalleryVideoMode.FOUR_VIDEO_CONTAINS_SELF);
            // With isWatch, the pager lands on item 1 while someone else is sharing and on item 0
            // otherwise; the indicator is refreshed either way.
            if (isWatch) {
                inMeetingView.setViewPageCurrentItem(ConfShareUtil.isOtherSharing() ? 1 : 0);
            }
            inMeetingView.refreshPageIndex(inMeetingView.getViewPageCurrentItem());
        }
    }

    /**
     * Reports the attendee count, then rebuilds the gallery pages from the pushed list and
     * refreshes the page indicator in both branches.
     */
    @Override
    public void processOnlineAttendee(InMeetingView inMeetingView, AttendeeList attendeeSet) {
        if (inMeetingView == null) {
            HCLog.w(TAG, " processOnlineAttendee inMeetingView is null ");
            return;
        }
        if (attendeeSet == null) {
            HCLog.w(TAG, " processOnlineAttendee attendeeSet is empty ");
            return;
        }
        List<AttendeeInfo> infoList = attendeeSet.getAttendeeInfos();
        // A null info list counts as 0 attendees and takes the below-threshold branch, so it never
        // reaches the gallery strategy.
        int attendeeNum = infoList == null ? 0 : infoList.size();
        // The count is posted under message code 400009 before any view refresh.
        ConfMsgHandler.getInstance().noticeDataChange(400009, attendeeNum);
        List<AttendeeInfo> currentAttendeeList = attendeeSet.getAttendeeInfos();
        if (attendeeNum < SHOW_GALLERY_VIDEO_NUM) {
            HCLog.i(TAG, " processOnlineAttendee attendee num is < " + SHOW_GALLERY_VIDEO_NUM);
            // Here an empty list is passed rather than the null that initView uses.
            inMeetingView.refreshViewPager(Collections.emptyList(), GalleryVideoMode.FOUR_VIDEO_CONTAINS_SELF);
            inMeetingView.refreshPageIndex(inMeetingView.getViewPageCurrentItem());
        } else {
            List mGalleryVideoPagerList = GalleryVideoStrategyFactory.getStrategy(GalleryVideoMode.FOUR_VIDEO_CONTAINS_SELF)
                    .getGalleryVideoPagerEntities(currentAttendeeList);
            // A null page list is only skipped for logging; it is still passed to
            // refreshViewPager.
            if (mGalleryVideoPagerList != null) {
                HCLog.i(TAG,
                        " processOnlineAttendee divide pagers mGalleryVideoPagerList number : " + mGalleryVideoPagerList.size());
            }
            inMeetingView.refreshViewPager(mGalleryVideoPagerList, GalleryVideoMode.FOUR_VIDEO_CONTAINS_SELF);
            inMeetingView.refreshPageIndex(inMeetingView.getViewPageCurrentItem());

        }
    }

    /**
     * Restores the current fragment's view when isNeedRestore allows it. The configured restore
     * index is first clamped to the last pager item: an index of 3 with 2 items becomes min(3, 1)
     * = 1, and with no items the clamp gives -1.
     */
    @Override
    public void restoreView(InMeetingView inMeetingView) {
        HCLog.i(TAG, "enter restoreView ");
        if (inMeetingView == null) {
            HCLog.e(TAG, " restoreView mInMeetingView is null ");
            return;
        }
        BaseFragment baseFragment = inMeetingView.getCurrentFragment();
        if (baseFragment == null) {
            HCLog.i(TAG, "restoreView curFragment == null ");
            return;
        }
        int size = inMeetingView.getViewPageItemCount();
        if (isNeedRestore(inMeetingView, Math.min(ConfUIConfig.getInstance().getRestorePageIndex(), size - 1))) {
            HCLog.i(TAG, " restoreSvcView ");
            baseFragment.restoreView();
        }
    }

    /**
     * Returns true when the current fragment is a data page, when the restore index is 0, when the
     * index is 1 and item 0 is a data page, or when a gallery page is current. For example, a
     * large video page with index 1 and no data page at item 0 returns false.
     */
    private boolean isNeedRestore(InMeetingView inMeetingView, int restorePageIndex) {
        if (inMeetingView == null) {
            HCLog.i(TAG, " isNeedRestore inMeetingView is null ");
            return false;
        }

        boolean needSvcRestore = false;
        BaseFragment baseFragment = inMeetingView.getCurrentFragment();

        if ((baseFragment instanceof DataFragment)
                || (inMeetingView.getFragmentItem(0) instanceof DataFragment
                && restorePageIndex == 1)
                || restorePageIndex == 0) {

            needSvcRestore = true;

        } else if (baseFragment instanceof GalleryVideoFragment) {
            needSvcRestore = true;
        } else {
            HCLog.i(TAG, " isNeedRestore curFragment else");
        }
        return needSvcRestore;
    }

    /**
     * Precondition: inMeetingView must be non-null, as there is no null check. Only a large video
     * or data page triggers the high-resolution watch request; otherwise nothing happens.
     */
    @Override
    public void handleFreeConfMode(InMeetingView inMeetingView) {
        if (inMeetingView.getCurrentFragment() instanceof LargeVideoFragment
                || inMeetingView.getCurrentFragment() instanceof DataFragment) {
            RemoteViewWatchStrategy.startWatchRequest(GeneralWatchResolutionLevel.WATCH_RESOLUTION_HIGH);
        }
    }

    /**
     * Refreshes meeting info and then picks the waiting page. Any status other than
     * JOIN_STATUS_WAITINGROOM takes the waiting-before-conference branch, and callers pass only
     * the two waiting statuses. It then resets the indicator to 0, shows the waiting toolbar and
     * hides the bullet screen.
     */
    private void refreshWholePageByJoinStatus(InMeetingView inMeetingView, JoinStatusType joinStatusType) {
        inMeetingView.updateMeetingInfo(NativeSDK.getConfStateApi().getMeetingInfo());
        if (joinStatusType == JoinStatusType.JOIN_STATUS_WAITINGROOM) {
            inMeetingView.switchOnlyAttendeeWaitingRoom();
        } else {
            inMeetingView.switchOnlyAttendeeWaitingBeforeConf();
        }
        inMeetingView.refreshPageIndex(0);
        inMeetingView.switchAttendeeWaitingBeforeConfOrWaitingRoomToolbar(true);
        inMeetingView.setBulletScreenLayoutVisibility(View.GONE);
    }
}
