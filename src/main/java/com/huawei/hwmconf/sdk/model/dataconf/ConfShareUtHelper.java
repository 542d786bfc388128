/*
 * Records screen-share tracking events through the UT handle exposed by Foundation, as static
 * helpers with no state of their own. Every method first checks that a handle exists and records
 * nothing when it is null. The fixed-event helpers fill in the conference ID from getConfId, which
 * reads the current meeting info from the native SDK. They pass a result of 0 with error 0 for
 * success, or 1 with the caller's error code for a failure.
 */
package com.huawei.hwmconf.sdk.model.dataconf;

import com.huawei.hwmconf.sdk.constant.DataConfConstant;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;

/**
 * 用于统计共享相关的ut打点管理类
 *
 */

public class ConfShareUtHelper {
    /**
     * 添加加入共享数据会议失败打点
     */
    public static void addJoinDataConfFailedTrack() {
        if (Foundation.getUTHandle() != null) {
            // Join failures go through a separate call that takes only a result string, with no
            // conference ID or error code.
            Foundation.getUTHandle().addUTJoinDataConf("fail");
        }
    }

    /**
     * 添加收到共享消息数据打点
     */
    public static void addRecvShareDataSuccessTrack() {
        if (Foundation.getUTHandle() != null) {
            Foundation.getUTHandle()
                    .addUTDataConfState(getConfId(),
                            DataConfConstant.DataConfStateType.HWM_RECEIVE_SCREEN_SHARE.getTypeCode(),
                            0,
                            0);
        }
    }

    /**
     * 添加开启共享失败打点
     */
    public static void addStartShareScreenFailedTrack(int errorCode) {
        if (Foundation.getUTHandle() != null) {
            Foundation.getUTHandle()
                    .addUTDataConfState(getConfId(),
                            DataConfConstant.DataConfStateType.HWM_START_SCREEN_SHARE.getTypeCode(),
                            1,
                            errorCode);
        }
    }

    /**
     * 添加开启共享成功打点
     */
    public static void addStartShareScreenSuccessTrack() {
        if (Foundation.getUTHandle() != null) {
            Foundation.getUTHandle()
                    .addUTDataConfState(getConfId(),
                            DataConfConstant.DataConfStateType.HWM_START_SCREEN_SHARE.getTypeCode(),
                            0,
                            0);
        }
    }

    /**
     * 添加共享相关的UT打点
     * @param confId 会议ID
     * @param shareState 共享场景及行为
     * @param result 共享行为的状态结果
     * @param errorCode 错误码
     */
    public static void addUTDataConfState(String confId, int shareState, int result, int errorCode) {
        if (Foundation.getUTHandle() != null) {
            // Pass-through for callers that already know the conference ID and state code; nothing
            // is defaulted or checked here.
            Foundation.getUTHandle().addUTDataConfState(confId, shareState, result, errorCode);
        }
    }

    /**
     * 获取会议ID
     * @return 会议ID
     */
    public static String getConfId() {
        ConfBaseInfo confBaseInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        // When the SDK has no meeting info, the tracking call still goes ahead, falling back to an
        // empty ID instead of failing.
        if (confBaseInfo != null) {
            return confBaseInfo.getConfId();
        }
        return "";
    }
}
