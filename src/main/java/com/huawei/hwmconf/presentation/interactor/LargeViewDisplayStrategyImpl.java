/*
 * Works out, after each layout-related event, what the large and small video views should show,
 * and reports the previous and new layout to a registered callback. Events enter through
 * updateFactorEvent and are handled one at a time under the instance lock. Some events first
 * update the remembered self id, the remote user id or the local and remote change flags, then
 * confirmDisplayMode rebuilds a four-layer LargeViewDisplayMode from live call and conference
 * state read from the SDKs. The first layer picks large-only or large-and-small, and the second
 * picks video or avatar per view. The third picks the local or remote side per view, and the
 * fourth says whether that side's content changed. After each successful report the change flags
 * are cleared and the new mode becomes preDisplayMode, so the next report is compared against it.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.model.LargeViewDisplayMode;
import com.huawei.hwmconf.presentation.model.SubDisplayMode;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.GeneralWatchResolutionLevel;
import com.huawei.hwmsdk.enums.StreamType;
import com.huawei.hwmsdk.model.result.AttendeeSizeInfo;
import com.huawei.hwmsdk.model.result.SelfConstantInfo;

/**
 * 大画面显示策略（画面布局）
 */

public class LargeViewDisplayStrategyImpl implements LargeViewDisplayStrategy {

    public static final String TAG = LargeViewDisplayStrategyImpl.class.getSimpleName();

    /**
     * Mode last passed to the callback as the new mode. It is null before the first complete pass
     * and again after MODE_VIEW_INIT, so the callback then receives null as the previous mode.
     */
    public LargeViewDisplayMode preDisplayMode = null;

    /**
     * While this is null, modes are still computed and stored in preDisplayMode but nobody is
     * notified.
     */
    public DisplayModeChangeCallBack modeChangeCallback = null;

    /**
     * Remote user id taken from the last event that carried an Integer. It stays 0 until the first
     * such event, and getSecondLayerRemoteMode uses it to look up the remote stream type.
     */
    public int mRemoteUserId = 0;
    /**
     * Set by checkRemoteUserId when the id differs from the stored one, and cleared after every
     * successful confirmDisplayMode pass.
     */
    public boolean isRemoteContentChanged = false;


    /**
     * A value of 0 means the self id has not been read yet. handleAttendeeUpdate reads it lazily
     * and keeps retrying until the SDK gives a nonzero id.
     */
    public int selfParticipantId = 0;
    /**
     * Becomes true only on the attendee update that first obtains the self id, and is cleared
     * after a successful pass.
     */
    public boolean isLocalContentChanged = false;

    @Override
    public void setDisplayModeChangeCallback(DisplayModeChangeCallBack modeChangeCallback) {
        this.modeChangeCallback = modeChangeCallback;
    }

    @Override
    public void updateFactorEvent(FactorEventType type, Object obj) {
        HCLog.i(TAG, "updateFactorEvent start.");
        handleFactorEvent(type, obj);
    }

    /**
     * Every recognised event ends in confirmDisplayMode. The default branch returns before
     * recomputing, and every FactorEventType constant currently has its own case.
     */
    private synchronized void handleFactorEvent(FactorEventType type, Object obj) {
        HCLog.i(TAG, "handleFactorEvent start. type = " + type + ", obj = " + obj);
        switch (type) {
            case MODE_ONLINE_ATTENDEE_UPDATE:
                handleAttendeeUpdate();
                break;
            case MODE_WINDOW_SWITCH:
            case MODE_REMOTE_NAME_CHANGED:
            case MODE_REMOTE_MUTE_CHANGED:
            case MODE_WATCH_NOTIFY:
            case MODE_COVER_IMAGE_CHANGED:
                // A non-Integer obj, null included, leaves the remote id and its change flag
                // untouched, but the layout is still recomputed.
                if (obj instanceof Integer) {
                    checkRemoteUserId((int) obj);
                }
                break;
            case MODE_VIEW_INIT:
                // Clearing the previous mode makes the pass that follows right away report the
                // layout as if the view were new.
                preDisplayMode = null;
                break;
            case MODE_P2P_OR_VIDEO_SWITCHED:
            // These events carry no data for this class; they only force a recompute from the
            // current SDK state.
            case MODE_RTC_SPEAK_AUDIENCE_STATUS_CHANGED:
                // 不需要单独处理
                break;
            default:
                HCLog.e(TAG, "unknown event, so return");
                return;
        }
        confirmDisplayMode();
    }

    /**
     * The local flag is cleared first, so after the self id is known every attendee update reports
     * the local side as MODE_SAME. If getSelfConstantInfo returns null or an id of 0, the id stays
     * 0 and is tried again on the next update.
     */
    private void handleAttendeeUpdate() {
        isLocalContentChanged = false;
        if (selfParticipantId == 0) {
            SelfConstantInfo selfConstantInfo = NativeSDK.getConfStateApi().getSelfConstantInfo();
            if (selfConstantInfo != null) {
                selfParticipantId = selfConstantInfo.getUserId();
            }
            if (selfParticipantId != 0) {
                // 首次获取到本端ID，判定本端一次内容更新
                isLocalContentChanged = true;
            }
        }
    }

    /**
     * Each layer getter may return null; in that case the pass stops before the callback and
     * leaves preDisplayMode and both change flags as they were, so a pending change is reported on
     * the next successful pass.
     */
    private void confirmDisplayMode() {
        LargeViewDisplayMode nowDisplayMode = new LargeViewDisplayMode();

        FirstLayerMode firstLayerMode = getFirstLayerMode();
        HCLog.i(TAG, "confirmDisplayMode firstLayerMode = " + firstLayerMode);
        nowDisplayMode.setFirstLayerMode(firstLayerMode);

        // Local status is computed once and shared by the three later layers so they agree on
        // which side is in which view. Computing it can also clear the window-switched flag and
        // start a watch request.
        SubDisplayMode<ContentDisplayMode> localStatus = getLocalStatus();
        SubDisplayMode<SecondLayerMode> secondLayerMode = getSecondLayerMode(firstLayerMode, localStatus);
        if (null == secondLayerMode) {
            HCLog.i(TAG, "confirmDisplayMode getSecondLayerMode error, return.");
            return;
        }
        nowDisplayMode.setSecondLayerMode(secondLayerMode);

        SubDisplayMode<ContentDisplayMode> thirdLayerMode = getThirdLayerMode(firstLayerMode, localStatus);
        if (null == thirdLayerMode) {
            HCLog.i(TAG, "confirmDisplayMode getThirdLayerMode error, return.");
            return;
        }
        nowDisplayMode.setThirdLayerMode(thirdLayerMode);

        SubDisplayMode<FourthLayerMode> fourthLayerMode = getFourthLayerMode(firstLayerMode, localStatus);
        if (null == fourthLayerMode) {
            HCLog.i(TAG, "confirmDisplayMode getFourthLayerMode error, return.");
            return;
        }
        nowDisplayMode.setFourthLayerMode(fourthLayerMode);

        // The callback runs before preDisplayMode is replaced, so it receives the old and the new
        // mode together.
        if (null != modeChangeCallback) {
            modeChangeCallback.onDisplayModeChanged(preDisplayMode, nowDisplayMode);
        }
        preDisplayMode = nowDisplayMode;

        // 调用完大小布局监听回调后，重置本端、远端内容变化标记
        isLocalContentChanged = false;
        isRemoteContentChanged = false;
    }

    /**
     * Used whenever both sides can be shown. Without the user's swap the remote side is large and
     * the local side is small; with the swap they trade places.
     */
    private void setLocalStatusWhenMoreThan2(SubDisplayMode<ContentDisplayMode> localStatus) {
        if (ConfUIConfig.getInstance().isWindowSwitched()) {
            localStatus.setLargeViewMode(ContentDisplayMode.MODE_LOCAL);
            localStatus.setSmallViewMode(ContentDisplayMode.MODE_REMOTE);
        } else {
            localStatus.setLargeViewMode(ContentDisplayMode.MODE_REMOTE);
            localStatus.setSmallViewMode(ContentDisplayMode.MODE_LOCAL);
        }
    }

    /**
     * Without a connection only the local side exists, so it fills the large view and the small
     * view is empty.
     */
    private void setLocalStatusWhenNotConnected(SubDisplayMode<ContentDisplayMode> localStatus) {
        localStatus.setLargeViewMode(ContentDisplayMode.MODE_LOCAL);
        localStatus.setSmallViewMode(ContentDisplayMode.MODE_DISPLAY_NULL);
    }

    /**
     * 若用户切换大小画面，本端、远端内容位置处理
     */
    private SubDisplayMode<ContentDisplayMode> getLocalStatus() {
        SubDisplayMode<ContentDisplayMode> localStatus = new SubDisplayMode<>();
        // A point-to-point call takes priority over conference state; only when no call exists is
        // the conference checked.
        boolean isCallExist = PrivateNativeSDK.getPrivateCallApi().isInCall();
        boolean needRequestWatch = false;

        boolean isSwitch = ConfUIConfig.getInstance().isWindowSwitched();
        if (isCallExist) {
            HCLog.i(TAG, "getLocalStatus isCallExist = true, isCallConnected = " +
                    PrivateNativeSDK.getPrivateCallApi().isCallConnected() + ", isSwitch = " + isSwitch);
            // 通话存在
            if (PrivateNativeSDK.getPrivateCallApi().isCallConnected()) {
                // 通话已连接，显示本端和远端
                setLocalStatusWhenMoreThan2(localStatus);
            } else {
                // 通话未连接，只显示本端
                setLocalStatusWhenNotConnected(localStatus);
            }
        } else {
            // 会议
            boolean isConfConnected = NativeSDK.getConfStateApi().getConfIsConnected();
            HCLog.i(TAG, "getLocalStatus isCallExist = false, isConfConnected = " +
                    isConfConnected + ", isSwitch = " + isSwitch);
            if (isConfConnected) {
                // 获取与会者数量（包含观众）
                AttendeeSizeInfo attendeeSizeInfo = NativeSDK.getConfStateApi().getConfAttendeeSize();
                // Count is the video attendee size plus one if the self user is a speaking
                // audience member. For example, 1 video attendee plus a speaking audience gives 2,
                // which selects both views; a null size info counts as 0.
                int attendCount = (attendeeSizeInfo == null ? 0 : attendeeSizeInfo.getVideoAttendeeSize()) +
                        (ConfUIConfig.getInstance().isSpeakerAudience() ? 1 : 0);

                HCLog.i(TAG, "getLocalStatus isCallExist = false, attendCount = " + attendCount);
                // 与会者是否少于两人
                if (attendCount < 2) {
                    // 少于两人，只显示本端
                    if (isSwitch) {
                        // With fewer than two participants the swap no longer applies, so it is
                        // reset. This makes the remote side large by default once a second
                        // participant appears.
                        ConfUIConfig.getInstance().setWindowSwitched(false);
                        // 切换状态被重置，需要重新选看
                        needRequestWatch = true;
                    }
                    localStatus.setLargeViewMode(ContentDisplayMode.MODE_LOCAL);
                    localStatus.setSmallViewMode(ContentDisplayMode.MODE_DISPLAY_NULL);
                } else {
                    setLocalStatusWhenMoreThan2(localStatus);
                }
            } else {
                // 会议未连接,只显示本端
                setLocalStatusWhenNotConnected(localStatus);
            }
        }

        // A high-resolution watch request is sent only when this pass has just cleared the swap
        // flag, and only after local status is built.
        if (needRequestWatch) {
            HCLog.i(TAG, "WindowSwitched from true to false");
            RemoteViewWatchStrategy.startWatchRequest(GeneralWatchResolutionLevel.WATCH_RESOLUTION_HIGH);
        }
        return localStatus;
    }

    /**
     * 确定firstLayerMode
     */
    private FirstLayerMode getFirstLayerMode() {
        // Both views need picture-in-picture enabled. In a call the call must also be connected;
        // in a conference it must be connected with more than one online attendee, counted as in
        // getLocalStatus. For example, a connected conference with 2 attendees but
        // picture-in-picture off gives MODE_ONLY_LARGE.
        boolean isCallExist = PrivateNativeSDK.getPrivateCallApi().isInCall();
        boolean isOpenPip = ConfUIConfig.getInstance().isOpenPip();
        HCLog.i(TAG, "confirmFirstLayerMode isCallExist = " + isCallExist + ", isOpenPip = " + isOpenPip);
        if (isCallExist) {
            // 存在点对点通话
            HCLog.i(TAG, "confirmFirstLayerMode isCallConnected = " + PrivateNativeSDK.getPrivateCallApi().isCallConnected());
            if (PrivateNativeSDK.getPrivateCallApi().isCallConnected() && isOpenPip) {
                return FirstLayerMode.MODE_LARGE_AND_SMALL;
            }
            return FirstLayerMode.MODE_ONLY_LARGE;
        } else {
            // 会议
            int onlineAttendeeCount;
            // 获取在线参会者数量（包含观众）
            AttendeeSizeInfo attendeeSizeInfo = NativeSDK.getConfStateApi().getConfAttendeeSize();
            onlineAttendeeCount = (attendeeSizeInfo == null ? 0 : attendeeSizeInfo.getVideoAttendeeSize()) +
                    (ConfUIConfig.getInstance().isSpeakerAudience() ? 1 : 0);

            // 会议是否连接
            boolean isConfConnected = NativeSDK.getConfStateApi().getConfIsConnected();
            HCLog.i(TAG, "confirmFirstLayerMode isConfConnected = " + isConfConnected + ", onlineAttendeeCount = " + onlineAttendeeCount);
            if (isConfConnected && onlineAttendeeCount > 1 && isOpenPip) {
                // 会议已连接，在线与会者大于1
                return FirstLayerMode.MODE_LARGE_AND_SMALL;
            } else {
                return FirstLayerMode.MODE_ONLY_LARGE;
            }
        }
    }

    /**
     * 确定secondLayerMode
     */
    private SubDisplayMode<SecondLayerMode> getSecondLayerMode(FirstLayerMode firstLayerMode, SubDisplayMode<ContentDisplayMode> localStatus) {
        HCLog.i(TAG, "getSecondLayerMode start. firstLayerMode = " + firstLayerMode
                + ", localStatus: largeViewMode = " + localStatus.getLargeViewMode()
                + ", smallViewMode = " + localStatus.getSmallViewMode());
        // getFirstLayerMode returns only these two values; any other value gives null, which stops
        // confirmDisplayMode.
        if (firstLayerMode == FirstLayerMode.MODE_ONLY_LARGE) {
            return getModeForOnlyLarge(localStatus);
        } else if (firstLayerMode == FirstLayerMode.MODE_LARGE_AND_SMALL) {
            return getModeForLargeAndSmall(localStatus);
        }

        HCLog.i(TAG, "getSecondLayerMode FirstLayerMode is out of define, return null.");
        return null;
    }

    /**
     * first mode为MODE_ONLY_LARGE时，求secondLayer mode
     */
    private SubDisplayMode<SecondLayerMode> getModeForOnlyLarge(SubDisplayMode<ContentDisplayMode> localStatus) {
        HCLog.i(TAG, "getModeForOnlyLarge start.");
        // Any large-view side other than MODE_LOCAL is treated as remote. The small view is always
        // empty in this mode.
        SubDisplayMode<SecondLayerMode> secondLayerMode = new SubDisplayMode<>();
        if (localStatus.getLargeViewMode() == ContentDisplayMode.MODE_LOCAL) {
            secondLayerMode.setLargeViewMode(getSecondLayerLocalMode());
            secondLayerMode.setSmallViewMode(SecondLayerMode.MODE_DISPLAY_NULL);
        } else {
            secondLayerMode.setLargeViewMode(getSecondLayerRemoteMode());
            secondLayerMode.setSmallViewMode(SecondLayerMode.MODE_DISPLAY_NULL);
        }
        return secondLayerMode;
    }

    /**
     * first mode为MODE_LARGE_AND_SMALL时，求secondLayer mode
     */
    private SubDisplayMode<SecondLayerMode> getModeForLargeAndSmall(SubDisplayMode<ContentDisplayMode> localStatus) {
        HCLog.i(TAG, "getModeForLargeAndSmall start. localStatus: largeViewMode = " + localStatus.getLargeViewMode()
                + ", smallViewMode = " + localStatus.getSmallViewMode());
        SubDisplayMode<SecondLayerMode> secondLayerMode = new SubDisplayMode<>();
        // Both modes are computed before placement, so the swap only decides which view gets which
        // mode.
        SecondLayerMode localViewMode = getSecondLayerLocalMode();
        SecondLayerMode remoteViewMode = getSecondLayerRemoteMode();
        HCLog.i(TAG, "getModeForLargeAndSmall start. localViewMode = " + localViewMode + ", remoteViewMode = " + remoteViewMode);

        if (localStatus.getLargeViewMode() == ContentDisplayMode.MODE_LOCAL) {
            secondLayerMode.setLargeViewMode(localViewMode);
            secondLayerMode.setSmallViewMode(remoteViewMode);
        } else {
            secondLayerMode.setLargeViewMode(remoteViewMode);
            secondLayerMode.setSmallViewMode(localViewMode);
        }
        return secondLayerMode;
    }

    /**
     * 求secondLayer Mode本端模式
     */
    private SecondLayerMode getSecondLayerLocalMode() {
        // In a call the local view is always video. In a conference it shows an avatar while the
        // local video is marked as a cover image.
        boolean isCallExist = PrivateNativeSDK.getPrivateCallApi().isInCall();
        HCLog.i(TAG, "getSecondLayerLocalMode start. isCallExist: " + isCallExist);
        if (isCallExist) {
            return SecondLayerMode.MODE_DISPLAY_VIDEO;
        } else {
            // 会议
            boolean isLocalCoverImage = NativeSDK.getConfStateApi().getLocalVideoIsCoverImage();
            HCLog.i(TAG, "getSecondLayerLocalMode start. isLocalCoverImage: " + isLocalCoverImage);
            if (isLocalCoverImage) {
                return SecondLayerMode.MODE_DISPLAY_AVATAR;
            } else {
                return SecondLayerMode.MODE_DISPLAY_VIDEO;
            }
        }
    }

    /**
     * 求firstLayer mode为MODE_ONLY_LARGE或MODE_LARGE_AND_SMALL时，secondLayer Mode远端模式
     */
    private SecondLayerMode getSecondLayerRemoteMode() {
        boolean isCallExist = PrivateNativeSDK.getPrivateCallApi().isInCall();
        HCLog.i(TAG, "getSecondLayerRemoteMode start. isCallExist: " + isCallExist);
        if (isCallExist) {
            return SecondLayerMode.MODE_DISPLAY_VIDEO;
        } else {
            // The stream type is looked up for the stored remote id, which may still be 0 if no
            // Integer-carrying event has arrived yet.
            StreamType streamType = NativeSDK.getConfStateApi().getVideoStreamTypeByUserId(mRemoteUserId, true);
            HCLog.i(TAG, "getSecondLayerRemoteMode start. streamType: " + streamType.getValue() + " mRemoteUserId: " + mRemoteUserId);
            switch (streamType) {
                case STREAM_TYPE_VIDEO:
                    return SecondLayerMode.MODE_DISPLAY_VIDEO;
                // Only a real video stream shows video; a picture stream, no stream or any other
                // type falls back to the avatar.
                case STREAM_TYPE_PICTURE:
                case STREAM_TYPE_NONE:
                    return SecondLayerMode.MODE_DISPLAY_AVATAR;
                default:
                    HCLog.i(TAG, "Invalid stream type");
                    return SecondLayerMode.MODE_DISPLAY_AVATAR;
            }

        }
    }

    /**
     * 求thirdLayer mode
     */
    private SubDisplayMode<ContentDisplayMode> getThirdLayerMode(FirstLayerMode firstLayerMode, SubDisplayMode<ContentDisplayMode> localStatus) {
        HCLog.i(TAG, "getThirdLayerMode start. firstLayerMode = " + firstLayerMode
                + ", localStatus: largeViewMode = " + localStatus.getLargeViewMode()
                + ", smallViewMode = " + localStatus.getSmallViewMode());
        SubDisplayMode<ContentDisplayMode> thirdLayerMode = new SubDisplayMode<>();
        // In large-only mode the large view keeps whichever side local status put there, which can
        // be remote even though no small view is shown, for example with two attendees and
        // picture-in-picture off.
        if (firstLayerMode == FirstLayerMode.MODE_ONLY_LARGE) {
            thirdLayerMode.setLargeViewMode(localStatus.getLargeViewMode());
            thirdLayerMode.setSmallViewMode(ContentDisplayMode.MODE_DISPLAY_NULL);
            return thirdLayerMode;
        } else if (firstLayerMode == FirstLayerMode.MODE_LARGE_AND_SMALL) {
            // The localStatus object itself is returned, not a copy, so the third layer and local
            // status share one instance.
            return localStatus;
        }

        HCLog.i(TAG, "getThirdLayerMode FirstLayerMode is out of define, return null.");
        return null;
    }

    /**
     * Each view reports CHANGE or SAME according to the flag of the side it shows, and an absent
     * small view reports MODE_DISPLAY_NULL. For example, in large-and-small with remote large, a
     * remote id change from 5 to 7 after the self id is known gives large CHANGE and small SAME.
     */
    private SubDisplayMode<FourthLayerMode> getFourthLayerMode(FirstLayerMode firstLayerMode, SubDisplayMode<ContentDisplayMode> localStatus) {
        HCLog.i(TAG, "getFourthLayerMode start. firstLayerMode = " + firstLayerMode
                + ", localStatus: largeViewMode = " + localStatus.getLargeViewMode()
                + ", smallViewMode = " + localStatus.getSmallViewMode()
                + ", isRemoteContentChanged = " + isRemoteContentChanged);

        SubDisplayMode<FourthLayerMode> thirdLayerMode = new SubDisplayMode<>();
        if (firstLayerMode == FirstLayerMode.MODE_ONLY_LARGE) {
            if (localStatus.getLargeViewMode() == ContentDisplayMode.MODE_REMOTE) {
                thirdLayerMode.setLargeViewMode(isRemoteContentChanged ? FourthLayerMode.MODE_CHANGE : FourthLayerMode.MODE_SAME);
            }
            else {
                thirdLayerMode.setLargeViewMode(isLocalContentChanged ? FourthLayerMode.MODE_CHANGE : FourthLayerMode.MODE_SAME);
            }
            thirdLayerMode.setSmallViewMode(FourthLayerMode.MODE_DISPLAY_NULL);
            return thirdLayerMode;
        } else if (firstLayerMode == FirstLayerMode.MODE_LARGE_AND_SMALL) {
            if (localStatus.getLargeViewMode() == ContentDisplayMode.MODE_REMOTE) {
                thirdLayerMode.setLargeViewMode(isRemoteContentChanged ? FourthLayerMode.MODE_CHANGE : FourthLayerMode.MODE_SAME);
                thirdLayerMode.setSmallViewMode(isLocalContentChanged ? FourthLayerMode.MODE_CHANGE : FourthLayerMode.MODE_SAME);
            }
            else {
                thirdLayerMode.setLargeViewMode(isLocalContentChanged ? FourthLayerMode.MODE_CHANGE : FourthLayerMode.MODE_SAME);
                thirdLayerMode.setSmallViewMode(isRemoteContentChanged ? FourthLayerMode.MODE_CHANGE : FourthLayerMode.MODE_SAME);
            }
            return thirdLayerMode;
        }

        HCLog.i(TAG, "getThirdLayerMode FirstLayerMode is out of define, return null.");
        return null;
    }

    /**
     * A repeated id resets the flag, so only the first event for a new id counts as a change. For
     * example, 0 to 12 gives CHANGE, and a second 12 gives SAME.
     */
    private void checkRemoteUserId(int userId) {
        if (mRemoteUserId != userId){
            isRemoteContentChanged = true;
            mRemoteUserId = userId;
        }
        else {
            isRemoteContentChanged = false;
        }
    }

    /**
     * Top layer: whether only the large view is shown or both views are.
     */
    public enum FirstLayerMode {
        MODE_ONLY_LARGE(0, "只显示大画面"),
        MODE_LARGE_AND_SMALL(1, "大小画面都显示"),
        ;

        public int type;
        public String description;

        FirstLayerMode(int type, String description) {
            this.type = type;
            this.description = description;
        }

        public int getType() {
            return type;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Whether a view shows video or an avatar; -1 marks a view that is not shown.
     */
    public enum SecondLayerMode {
        MODE_DISPLAY_VIDEO(0, "显示视频"),
        MODE_DISPLAY_AVATAR(1, "显示头像"),
        MODE_DISPLAY_NULL(-1, "不显示")
        ;

        public int type;
        public String description;

        SecondLayerMode(int type, String description) {
            this.type = type;
            this.description = description;
        }

        public int getType() {
            return type;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Which participant side a view shows; -1 marks a view that is not shown.
     */
    public enum ContentDisplayMode {
        MODE_LOCAL(0, "显示本端"),
        MODE_REMOTE(1, "显示远端"),
        MODE_DISPLAY_NULL(-1, "不显示")
        ;
        public int type;
        public String description;

        ContentDisplayMode(int type, String description) {
            this.type = type;
            this.description = description;
        }

        public int getType() {
            return type;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Whether a view's content changed since the last report, based on the remote id or
     * first-known self id; -1 marks a view that is not shown.
     */
    public enum FourthLayerMode {
        MODE_SAME(0, "显示内容不变"),
        MODE_CHANGE(1, "显示内容变化"),
        MODE_DISPLAY_NULL(-1, "不显示")
        ;

        public int type;
        public String description;

        FourthLayerMode(int type, String description) {
            this.type = type;
            this.description = description;
        }

        public int getType() {
            return type;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Events that can change the layout. The handler switches on the constants themselves, not on
     * their type codes.
     */
    public enum FactorEventType {
        MODE_ONLINE_ATTENDEE_UPDATE(0, "在线与会者更新"),
        MODE_WINDOW_SWITCH(1, "用户切换大小画面"),
        MODE_WATCH_NOTIFY(2, "选看上报"),
        MODE_VIEW_INIT(3, "界面初始化"),
        MODE_COVER_IMAGE_CHANGED(4, "覆盖默认头像状态变化"),
        MODE_P2P_OR_VIDEO_SWITCHED(5, "点对点通话接通或者音频转视频成功"),
        MODE_RTC_SPEAK_AUDIENCE_STATUS_CHANGED(6, "RTC会议中，观众发言状态改变导致的大小画面布局变化"),
        MODE_REMOTE_NAME_CHANGED(7, ""),
        MODE_REMOTE_MUTE_CHANGED(8, "静音状态变化"),
        ;

        public String description;
        public int type;

        FactorEventType(int type, String description) {
            this.type = type;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public int getType() {
            return type;
        }
    }
}
