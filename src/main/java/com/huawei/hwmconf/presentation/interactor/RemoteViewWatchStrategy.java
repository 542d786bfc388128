/*
 * Builds and sends the single general-watch request for the large remote view. startWatchRequest
 * chooses whom to watch in priority order: the locked user from ConfUIConfig, then the broadcast
 * target in broadcast mode, then the roll-called user in roll-call mode, and otherwise the largest
 * speaker picked automatically. The requested resolution then passes through checkIsSupport90P,
 * which can lower the fuzz level to smooth before the item is sent.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.sdk.model.device.RenderManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfModeType;
import com.huawei.hwmsdk.enums.GeneralWatchResolutionLevel;
import com.huawei.hwmsdk.enums.GeneralWatchType;
import com.huawei.hwmsdk.model.param.GeneralWatchItemParamEx;
import com.huawei.hwmsdk.model.result.BroadcastInfo;
import com.huawei.hwmsdk.model.result.MeetingInfo;
import com.huawei.hwmsdk.model.result.RollCallInfo;

import java.util.ArrayList;
import java.util.List;

public class RemoteViewWatchStrategy {
    public static final String TAG = RemoteViewWatchStrategy.class.getSimpleName();

    /**
     * Only WATCH_RESOLUTION_FUZZ is ever changed; other levels, and any level when meeting info is
     * null, come back as given. Example: FUZZ with user id 0 becomes SMOOTH, while FUZZ with user
     * id 7 in a meeting supporting 90P stays FUZZ.
     */
    public static GeneralWatchResolutionLevel checkIsSupport90P(
        GeneralWatchResolutionLevel realResolutionLevel, GeneralWatchItemParamEx watchItemParam) {
        if (realResolutionLevel == GeneralWatchResolutionLevel.WATCH_RESOLUTION_FUZZ) {
            MeetingInfo meetingInfo = NativeSDK.getConfStateApi().getMeetingInfo();
            if (meetingInfo != null) {
                final boolean isSupport90P = meetingInfo.getIsSupport90P();
                HCLog.i(TAG, "isSupport90P:" + isSupport90P);
                if (!isSupport90P) {
                    // 90P is not supported, fall back to smooth
                    realResolutionLevel = GeneralWatchResolutionLevel.WATCH_RESOLUTION_SMOOTH;
                } else {
                    // This reads the user id from the item, so the caller must set it first.
                    if (watchItemParam.getUserId() == 0) {
                        // no specific user is watched, fall back to smooth
                        realResolutionLevel = GeneralWatchResolutionLevel.WATCH_RESOLUTION_SMOOTH;
                    }
                }
            }
        }
        return realResolutionLevel;
    }

    public static void startWatchRequest(GeneralWatchResolutionLevel realResolutionLevel) {
        // Without the large surface there is nothing to render into, so no request is sent.
        if (RenderManager.getIns().getRemoteLargeSurfView() == null) {
            HCLog.e(TAG, "GeneralWatch startWatchRequest getRemoteLargeSurfView() == null");
            return;
        }
        // 会议类型模式
        boolean isBroadcast = NativeSDK.getConfStateApi().getConfModeType() == ConfModeType.MODE_TYPE_BROADCAST;
        boolean isRollCalling = NativeSDK.getConfStateApi().getConfModeType() == ConfModeType.MODE_TYPE_ROLLCALL;

        // 0 means no target; the selection below only uses a broadcast or roll-call id when it is
        // non-zero.
        int broadcastUserId = 0;
        if (isBroadcast) {
            BroadcastInfo broadcastInfo = NativeSDK.getConfStateApi().getConfBroadcastInfo();
            if (broadcastInfo != null) {
                broadcastUserId = broadcastInfo.getWatchUserId();
            } else {
                HCLog.e(TAG, "broadcastInfo null");
            }
        }

        int rollCalledUserId = 0;
        if (isRollCalling) {
            RollCallInfo rollCallInfo = NativeSDK.getConfStateApi().getConfRollCallInfo();
            if (rollCallInfo != null) {
                rollCalledUserId = rollCallInfo.getWatchUserId();
            } else {
                HCLog.e(TAG, "rollCallInfo null");
            }
        }

        // 是否锁定显示某人画面
        int watchLockUserId = ConfUIConfig.getInstance().getWatchLockUserId();
        HCLog.i(TAG, " startWatchRequest WatchLockUserId:" + watchLockUserId
            + " isBroadcast:" + isBroadcast + " broadcastUserId: " + broadcastUserId
            + " isRollCalling:" + isRollCalling + " rollCalledUserId: " + rollCalledUserId);
        // 填入远端
        List<GeneralWatchItemParamEx> itemEx = new ArrayList<>();
        // 主流
        GeneralWatchItemParamEx watchItemParamEx = new GeneralWatchItemParamEx();
        watchItemParamEx.setSurfaceView(RenderManager.getIns().getRemoteLargeSurfView());
        // 设置观看用户ID
        if (watchLockUserId != 0) {
            watchItemParamEx.setWatchType(GeneralWatchType.SPECIFIED_SELECTION);
            watchItemParamEx.setUserId(watchLockUserId);
        } else if (isBroadcast && (broadcastUserId != 0)) {
            watchItemParamEx.setWatchType(GeneralWatchType.SPECIFIED_SELECTION);
            watchItemParamEx.setUserId(broadcastUserId);
        } else if (isRollCalling && (rollCalledUserId != 0)) {
            watchItemParamEx.setWatchType(GeneralWatchType.SPECIFIED_SELECTION);
            watchItemParamEx.setUserId(rollCalledUserId);
        } else {
            watchItemParamEx.setWatchType(GeneralWatchType.AUTO_MAX_SPEAKER);
            watchItemParamEx.setUserId(0);
        }
        // This runs after the user id is set, so in auto-speaker mode, where the id is 0, a fuzz
        // request falls back to smooth.
        realResolutionLevel = checkIsSupport90P(realResolutionLevel, watchItemParamEx);
        watchItemParamEx.setResolutionLevel(realResolutionLevel);
        HCLog.i(TAG, " startWatchRequest userId: " + watchItemParamEx.getUserId()
            + " realResolutionLevel: " + watchItemParamEx.getResolutionLevel()
            + " watchType: " + watchItemParamEx.getWatchType());
        itemEx.add(watchItemParamEx);
        // The list holds one item: the main stream on the large view.
        NativeSDK.getConfCtrlApi().generalWatch(itemEx);
    }
}
