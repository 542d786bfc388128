/*
 * Holds in-conference UI state, mostly reached through the shared instance from getInstance. This
 * covers howling-mute dialog timing, vote and live-video flags, breakout tip modes and attendee
 * maps, the gallery page size and the current in-meeting activity. resetConfUIState, which the
 * constructor also runs, returns most fields to defaults and calls resetSubConfUiState for the
 * breakout part. The three howling fields are read and written under howlingLock; every other
 * field is a plain unsynchronised field.
 */
package com.huawei.hwmconf.presentation;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.hwmbiz.login.UsgDefaultConstant;
import com.huawei.hwmconf.presentation.interactor.strategy.confui.ConfUiStrategyFactory;
import com.huawei.hwmconf.presentation.view.component.breakout.BreakoutMainConfBubbleTipMenuLayout;
import com.huawei.hwmconf.presentation.view.component.breakout.BreakoutSubConfBubbleTipMenuLayout;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.DevicePerformanceLevelUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.enums.AskHelpStateType;
import com.huawei.hwmsdk.enums.JoinStatusType;
import com.huawei.hwmsdk.model.result.BreakoutConfAttendeeInfo;
import com.huawei.hwmsdk.model.result.ConfInfoInBreakoutConf;
import com.huawei.hwmsdk.model.result.MoveBreakoutConfAttendeeInfo;
import com.huawei.hwmsdk.model.result.VoteInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfUIState {

    public static final String TAG = "ConfUIState";

    /**
     * Created lazily by getInstance. getmInstance reads it without creating, so it can return
     * null, and setmInstance replaces it outright.
     */
    public static volatile ConfUIState mInstance;

    public boolean onHowlingMuteState = false;

    /**
     * The start and finish times are millisecond timestamps. A start later than the finish means a
     * howling dialog has started and not yet finished.
     */
    public long showHowlingMuteStartTime;

    public long showHowlingMuteFinishTime;

    // 显示啸叫闭音Dialog间隔
    public static final long HOWLING_MUTE_INTERVAL_MIN = 2 * 60 * 1000L;

    /**
     * Subtracted from HOWLING_MUTE_INTERVAL_MIN in canProcessHowlingMute, which makes the required
     * gap 115000 ms rather than 120000.
     */
    public static final long HOWLING_MAX_DELAY_INTERVAL = 5 * 1000L;

    public boolean isDisplayVoteMenu = false;

    // 是否在直播播放视频面板
    public boolean isShowVideoPlayerTip = false;

    // 直播的视频是否被暂停
    public boolean isShowVideoPlayerPause = false;

    // 获取最大的一页展示的用户数
    public int maxUserNumInOneGalleryPage;

    public VoteInfo mVoteInfo;

    public boolean isArAssistCreator = false;

    public boolean inTransitionConf = false;

    /**
     * Held weakly so this state does not keep a finished activity alive; a cleared referent is
     * treated the same as no reference.
     */
    public WeakReference<Activity> curInMeetingActivityRef;

    public boolean isArAttendeeJoin = false;

    public BreakoutMainConfBubbleTipMenuLayout.BreakoutMainConfTipMode breakoutMainConfTipMode;

    public BreakoutSubConfBubbleTipMenuLayout.BreakoutSubConfTipMode breakoutSubConfTipMode;

    public AskHelpStateType askHelpState;

    // 主会场的BreakoutID
    public String breakoutId;

    // 主会场的小会议名称
    public String breakoutName;

    public Map<String, List<BreakoutConfAttendeeInfo>> breakoutAttendeesMap;

    // 同意申请的字典
    public Map<String, BreakoutConfAttendeeInfo> requestHelpMap;

    // 保存小会会控所需本端内置的Id
    public MoveBreakoutConfAttendeeInfo moveBreakoutConfAttendeeInfo;

    /**
     * Keys of breakout tips already shown. hasShowBreakoutTip checks them so each tip is shown
     * once until the set is replaced.
     */
    public Set<String> breakoutTipSet = new HashSet<>();

    // 本端的信息
    public ConfInfoInBreakoutConf breakoutConfInfo;

    // 会议时间差
    public long diffTime;

    // 是否是分组主会场发起的会议
    public boolean supportBreakoutConf;

    public JoinStatusType joinStatus = JoinStatusType.JOIN_STATUS_NOT_INCONF;

    /**
     * Guards onHowlingMuteState and the two howling timestamps.
     */
    public Object howlingLock = new Object();

    // 是否已显示过动态库下载提示框
    public boolean hasDynamicDownloadDialogShown = false;

    /**
     * Public, so instances other than the shared one can exist; init gives them the same defaults
     * as a reset.
     */
    public ConfUIState() {
        init();
    }

    public static synchronized ConfUIState getInstance() {
        if (mInstance == null) {
            mInstance = new ConfUIState();
        }

        return mInstance;
    }

    public static ConfUIState getmInstance() {
        return mInstance;
    }

    private void init() {
        resetConfUIState();
    }

    public boolean canProcessHowlingMute() {
        synchronized (howlingLock) {
            // A start newer than the finish means a dialog is still up, so no new one is
            // processed.
            if (showHowlingMuteStartTime > showHowlingMuteFinishTime) {
                return false;
            } else {
                // Example: with finish at 1000000 and now at 1100000 the gap is 100000, not above
                // 115000, so the result is false; at 1120000 it is true. With both times 0 the gap
                // is the whole clock value, so the result is true.
                return System.currentTimeMillis() - showHowlingMuteFinishTime
                        > (HOWLING_MUTE_INTERVAL_MIN - HOWLING_MAX_DELAY_INTERVAL);
            }
        }
    }

    /**
     * 重置
     */
    @SuppressWarnings("checkstyle:MagicNumber")
    public void resetConfUIState() {
        // curInMeetingActivityRef and isArAttendeeJoin are not touched here and keep their values
        // across a reset.
        HCLog.i(TAG, "resetConfUIState");
        onHowlingMuteState = false;
        showHowlingMuteStartTime = 0;
        showHowlingMuteFinishTime = 0;
        isDisplayVoteMenu = false;
        isShowVideoPlayerTip = false;
        isShowVideoPlayerPause = false;
        isArAssistCreator = false;
        inTransitionConf = false;
        mVoteInfo = null;
        resetSubConfUiState();
        // A new set is assigned instead of clearing the old one, so a set obtained earlier keeps
        // its entries.
        breakoutTipSet = new HashSet<>();
        moveBreakoutConfAttendeeInfo = null;
        breakoutConfInfo = null;
        diffTime = 0L;
        supportBreakoutConf = false;
        joinStatus = JoinStatusType.JOIN_STATUS_NOT_INCONF;
        maxUserNumInOneGalleryPage = 0; //清空状态
        hasDynamicDownloadDialogShown = false;
    }

    public void resetBreakoutTipSet() {
        breakoutTipSet = new HashSet<>();
    }

    public void saveShowBreakoutTip(String key) {
        breakoutTipSet.add(key);
    }

    public boolean hasShowBreakoutTip(String key) {
        return breakoutTipSet.contains(key);
    }

    public void resetSubConfUiState() {
        HCLog.i(TAG, "resetSubConfUiState");
        // A breakout reset also resets the current UI mode kept by ConfUiStrategyFactory.
        ConfUiStrategyFactory.resetCurrentConfUiMode();
        breakoutMainConfTipMode = null;
        breakoutSubConfTipMode = null;
        askHelpState = null;
        breakoutId = null;
        breakoutName = null;
        breakoutAttendeesMap = null;
        requestHelpMap = null;
    }

    public boolean isOnHowlingMuteState() {
        synchronized (howlingLock) {
            return onHowlingMuteState;
        }
    }

    public boolean isHasShownHowlingTipDialog() {
        synchronized (howlingLock) {
            // True only after a finish time newer than the latest start has been stored; with both
            // times at 0 the result is false.
            return showHowlingMuteFinishTime > showHowlingMuteStartTime;
        }
    }

    public BreakoutMainConfBubbleTipMenuLayout.BreakoutMainConfTipMode getBreakoutMainConfTipMode() {
        return breakoutMainConfTipMode;
    }

    public void setBreakoutMainConfTipMode(BreakoutMainConfBubbleTipMenuLayout.BreakoutMainConfTipMode
            breakoutMainConfTipMode) {
        HCLog.d(TAG, "setBreakoutMainConfTipMode " + breakoutMainConfTipMode);
        this.breakoutMainConfTipMode = breakoutMainConfTipMode;
    }

    public BreakoutSubConfBubbleTipMenuLayout.BreakoutSubConfTipMode getBreakoutSubConfTipMode() {
        return breakoutSubConfTipMode;
    }

    public void setBreakoutSubConfTipMode(BreakoutSubConfBubbleTipMenuLayout.BreakoutSubConfTipMode
            breakoutSubConfTipMode) {
        HCLog.d(TAG, "setBreakoutSubConfTipMode " + breakoutSubConfTipMode);
        this.breakoutSubConfTipMode = breakoutSubConfTipMode;
    }

    public AskHelpStateType getAskHelpState() {
        return askHelpState;
    }

    public void setAskHelpState(AskHelpStateType askHelpState) {
        this.askHelpState = askHelpState;
    }

    public String getBreakoutId() {
        return breakoutId;
    }

    public void setBreakoutId(String breakoutId) {
        this.breakoutId = breakoutId;
    }

    public String getBreakoutName() {
        return breakoutName;
    }

    public void setBreakoutName(String breakoutName) {
        this.breakoutName = breakoutName;
    }

    public Map<String, List<BreakoutConfAttendeeInfo>> getBreakoutAttendeesMap() {
        return breakoutAttendeesMap;
    }

    public void setBreakoutAttendeesMap(Map<String, List<BreakoutConfAttendeeInfo>> breakoutAttendeesMap) {
        this.breakoutAttendeesMap = breakoutAttendeesMap;
    }

    public @NonNull
    Map<String, BreakoutConfAttendeeInfo> getRequestHelpMap() {
        // A null map yields a fresh empty map that is not stored, so entries put into it are lost;
        // setRequestHelpMap is what keeps a map.
        return requestHelpMap == null ? new HashMap<>() : requestHelpMap;
    }

    public void setRequestHelpMap(Map<String, BreakoutConfAttendeeInfo> requestHelpMap) {
        this.requestHelpMap = requestHelpMap;
    }

    public void setMoveBreakoutConfAttendeeInfo(MoveBreakoutConfAttendeeInfo moveBreakoutConfAttendeeInfo) {
        this.moveBreakoutConfAttendeeInfo = moveBreakoutConfAttendeeInfo;
    }

    public MoveBreakoutConfAttendeeInfo getMoveBreakoutConfAttendeeInfo() {
        return moveBreakoutConfAttendeeInfo;
    }

    public ConfInfoInBreakoutConf getBreakoutConfInfo() {
        return breakoutConfInfo;
    }

    public void setBreakoutConfInfo(ConfInfoInBreakoutConf breakoutConfInfo) {
        this.breakoutConfInfo = breakoutConfInfo;
    }

    public long getDiffTime() {
        return diffTime;
    }

    /**
     * 多页面支持diff差值
     *
     * @param diffTime 时间差
     */
    public void setDiffTime(long diffTime) {
        HCLog.d(TAG, "breakout diffTime " + diffTime);
        // Only the first non-zero value is kept, and later calls are ignored until
        // resetConfUIState sets it back to 0. Example: calls with 300 then 500 leave 300, while a
        // first call with 0 leaves the next call free to set it.
        if (this.diffTime == 0) {
            this.diffTime = diffTime;
        }
    }

    public void setSupportBreakoutConf(boolean supportBreakoutConf) {
        this.supportBreakoutConf = supportBreakoutConf;
    }

    public boolean isSupportBreakoutConf() {
        return supportBreakoutConf;
    }

    public JoinStatusType getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(JoinStatusType joinStatus) {
        this.joinStatus = joinStatus;
    }

    public int getMaxUserNumInOneGalleryPage() {
        // 0 means not yet computed. The result is cached, and resetConfUIState sets it back to 0
        // to force a new computation.
        if (maxUserNumInOneGalleryPage == 0) {
            maxUserNumInOneGalleryPage = 4;
            // With no application the default of 4 is cached and kept until the next reset.
            if (Utils.getApp() != null) {
                if (LayoutUtil.isTablet(Utils.getApp())) {
                    String hardWare = DevicePerformanceLevelUtil.getHardWare();
                    // Tablets on the hardware list get 16 tiles, other tablets at performance
                    // level 2 get 9, and every other device keeps 4.
                    if (UsgDefaultConstant.USE_16_VIDEO_PAD_HARDWARE_WHITE_LIST.contains(hardWare)) {
                        maxUserNumInOneGalleryPage = 16;
                    } else if (DevicePerformanceLevelUtil.judgeDevicePerformanceLevel(Utils.getApp()) == 2) {
                        maxUserNumInOneGalleryPage = 9;
                    }
                }
            }
        }
        return maxUserNumInOneGalleryPage;
    }

    public void setOnHowlingMuteState(boolean onHowlingMuteState) {
        synchronized (howlingLock) {
            this.onHowlingMuteState = onHowlingMuteState;
        }
    }

    public void setShowHowlingMuteStartTime(long showHowlingMuteStartTime) {
        synchronized (howlingLock) {
            this.showHowlingMuteStartTime = showHowlingMuteStartTime;
        }
        HCLog.i(TAG, "setShowHowlingMuteStartTime " + showHowlingMuteStartTime);
    }

    public void setShowHowlingMuteFinishTime(long showHowlingMuteFinishTime) {
        synchronized (howlingLock) {
            // Here showHowlingMuteStartTime is the field, not the parameter, so only the first
            // finish after a start is stored. Example: with start 2000 and finish 0, a finish of
            // 3000 is stored; a second finish of 4000 is ignored because 3000 is not below 2000.
            if (this.showHowlingMuteFinishTime < showHowlingMuteStartTime) {
                this.showHowlingMuteFinishTime = showHowlingMuteFinishTime;
                HCLog.i(TAG, "setShowHowlingMuteFinishTime " + showHowlingMuteFinishTime);
            }
        }
    }

    public boolean isDisplayVoteMenu() {
        return isDisplayVoteMenu;
    }

    public void setDisplayVoteMenu(boolean isDisplayVoteMenu) {
        this.isDisplayVoteMenu = isDisplayVoteMenu;
    }

    public boolean isShowVideoPlayerTip() {
        return this.isShowVideoPlayerTip;
    }

    public void setShowVideoPlayerTip(boolean state) {
        this.isShowVideoPlayerTip = state;
    }

    public boolean isShowVideoPlayerPause() {
        return isShowVideoPlayerPause;
    }

    public void setShowVideoPlayerPause(boolean isShowVideoPlayerPause) {
        this.isShowVideoPlayerPause = isShowVideoPlayerPause;
    }

    public VoteInfo getVoteInfo() {
        return mVoteInfo;
    }

    public void setVoteInfo(VoteInfo voteInfo) {
        this.mVoteInfo = voteInfo;
    }

    public boolean isArAssistCreator() {
        return isArAssistCreator;
    }

    public void setArAssistCreator(boolean isArAssistCreator) {
        this.isArAssistCreator = isArAssistCreator;
    }

    public boolean isInTransitionConf() {
        return inTransitionConf;
    }

    public void setInTransitionConf(boolean inTransitionConf) {
        this.inTransitionConf = inTransitionConf;
    }

    public void setLatestInMeetingActivity(@NonNull Activity activity) {
        this.curInMeetingActivityRef = new WeakReference<>(activity);
    }

    public boolean isLatestInMeetingActivity(@NonNull Activity activity) {
        // True when nothing is recorded or the recorded activity has been collected, so any
        // activity that asks then counts as the latest.
        return this.curInMeetingActivityRef == null || this.curInMeetingActivityRef.get() == null
                || this.curInMeetingActivityRef.get() == activity;
    }

    public void removeInMeetingActivityRef(@NonNull Activity activity) {
        // Cleared only when the reference still points to this activity, so an older activity
        // being removed does not drop a newer one's reference.
        if (this.curInMeetingActivityRef != null && this.curInMeetingActivityRef.get() != null
                && this.curInMeetingActivityRef.get() == activity) {
            this.curInMeetingActivityRef = null;
        }
    }

    public boolean isArAttendeeJoin() {
        return isArAttendeeJoin;
    }

    public void setArAttendeeJoin(boolean isArAttendeeJoin) {
        this.isArAttendeeJoin = isArAttendeeJoin;
    }

    public boolean hasDynamicDownloadDialogShown() {
        return hasDynamicDownloadDialogShown;
    }

    public void setDynamicDownloadDialogShown(boolean dynamicDownloadDialogShown) {
        this.hasDynamicDownloadDialogShown = dynamicDownloadDialogShown;
    }

    /**
     * Replaces the shared instance directly; passing null makes the next getInstance create a
     * fresh instance with default state.
     */
    public static void setmInstance(ConfUIState mInstance) {
        ConfUIState.mInstance = mInstance;
    }
}
