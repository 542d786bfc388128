/*
 * Reports join or create attempts that end in a conference-control timeout after the network
 * changed. The constructor runs once for the singleton and registers a network observer and a
 * conference-manager callback. prepare records the starting network type and arms the tracker.
 * While armed, any connect or disconnect notice sets isNetworkChanged, and a successful conference
 * connection disarms it. When a conference ends, or a caller reports a failure through
 * onActionFailed, execute checks for SDK_CONFCTRL_TIMEOUT and for either a change notice or a
 * differing network type. It sends at most one event and then resets, so each prepare yields at
 * most one report.
 */
package com.huawei.hwmconf.sdk.util;

import android.text.TextUtils;

import com.huawei.hwmfoundation.constant.UTConstants;
import com.huawei.hwmfoundation.utils.network.NetworkChangeObserver;
import com.huawei.hwmfoundation.utils.network.NetworkChangeReceiver;
import com.huawei.hwmfoundation.utils.network.NetworkType;
import com.huawei.hwmfoundation.utils.network.NetworkUtils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfMgrNotifyCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.param.UtilSpecialParam;
import com.huawei.hwmsdk.model.result.ConfConnectedInfo;
import com.huawei.hwmsdk.model.result.ConfEndInfo;

import org.json.JSONObject;

public class UTHandleForJoinConfTimeout {

    public static final String TAG = "JoinConfTimeoutUtPresenter";

    /**
     * Sent as the "type" value in the payload, alongside the matching string error code below.
     */
    public static final int TYPE_FOR_TIMEOUT = -100;

    public static final String ERROR_CODE_FOR_TIMEOUT = "-100";

    public volatile boolean isReady;

    public volatile boolean isNetworkChanged;

    public volatile NetworkType startNetworkType;

    public volatile NetworkType endNetworkType;

    public static final SDKERR TARGET_ERROR = SDKERR.SDK_CONFCTRL_TIMEOUT;

    /**
     * Flags are set only while armed, so network notices before prepare are not counted.
     */
    public final NetworkChangeObserver networkChangeObserver = new NetworkChangeObserver() {
        @Override
        public void onNetworkConnected(NetworkType networkType) {
            HCLog.i(TAG, " onNetworkConnected ");

            if (isReady) {
                isNetworkChanged = true;
            }
        }

        @Override
        public void onNetworkDisconnected() {
            HCLog.i(TAG, " onNetworkDisconnected ");

            if (isReady) {
                isNetworkChanged = true;
            }
        }
    };

    public final ConfMgrNotifyCallback confMgrNotifyCallback =
        new ConfMgrNotifyCallback() {
            // A connection means the attempt succeeded, so reset disarms the tracker and a later
            // end is not reported.
            @Override
            public void onConfConnectedNotify(ConfConnectedInfo info) {
                if (isReady) {
                    HCLog.i(TAG, " onConfConnectedNotify after ready ");
                    reset();
                }
            }

            @Override
            public void onConfEndedNotify(SDKERR reason, String msg, ConfEndInfo endInfo) {
                // A null endInfo skips execute entirely, which leaves the tracker armed.
                if (endInfo != null) {
                    execute(reason, endInfo.getConfId());
                }
            }
        };

    /**
     * The final reset runs whether or not a report is sent, including when the reason is not the
     * timeout.
     */
    private void execute(SDKERR reason, String confId) {

        if (isReady && reason == TARGET_ERROR) {
            endNetworkType = NetworkUtils.getNetworkType(Utils.getApp());

            HCLog.i(TAG, " onConfConnectedNotify after ready isNetworkChanged : " + isNetworkChanged
                + " , startNetworkType : " + startNetworkType + " , endNetworkType : " + endNetworkType);
            // If the start is WIFI and the end is MOBILE with no notices, the differing types
            // trigger a report. The same type with no notice gives no report.
            if (isNetworkChanged || startNetworkType != endNetworkType) {
                UtilSpecialParam param = new UtilSpecialParam();
                param.setEventId(UTConstants.EventIdEnum.UI.getEventId());
                param.setArg1("ut_event_common_join_conf");
                try {
                    // An empty confId is worded as "creating" and any other value as "joining".
                    String errorMsg = "Network changed when " +
                        (TextUtils.isEmpty(confId) ? "creating" : "joining") + " conference, " +
                        "from " + startNetworkType + " to " + endNetworkType;
                    param.setArgs(new JSONObject()
                        .put("confId", confId)
                        .put("type", TYPE_FOR_TIMEOUT)
                        .put("errorCode", ERROR_CODE_FOR_TIMEOUT)
                        .put("errorMsg", errorMsg)
                        .toString()
                    );
                    HCLog.i(TAG, " execute args : " + param.getArgs());
                    PrivateNativeSDK.getPrivateUtilsApi().addUserTrack(param);
                } catch (Exception e) {
                    HCLog.e(TAG, " onConfEndedNotify error " + e);
                }
            }
        }
        //只记录一次结果
        reset();
    }

    public static class SingletonHolder {
        public static final UTHandleForJoinConfTimeout INSTANCE = new UTHandleForJoinConfTimeout();
    }

    public static UTHandleForJoinConfTimeout instance() {
        return SingletonHolder.INSTANCE;
    }

    private void reset() {
        HCLog.i(TAG, " reset ");
        isReady = false;
        isNetworkChanged = false;
        startNetworkType = null;
        endNetworkType = null;
    }

    /**
     * A null or empty confId becomes "", so the payload's confId is "" and the message says
     * "creating".
     */
    public void onActionFailed(SDKERR reason, String confId) {
        execute(reason, TextUtils.isEmpty(confId) ? "" : confId);
    }

    /**
     * reset clears any leftover flags before arming, so a change seen in an earlier attempt is not
     * carried over.
     */
    public void prepare() {
        HCLog.i(TAG, " prepare ");
        reset();
        isReady = true;
        startNetworkType = NetworkUtils.getNetworkType(Utils.getApp());
    }

    /**
     * The callbacks are registered only here, once for the singleton, and are never removed in the
     * code shown.
     */
    private UTHandleForJoinConfTimeout() {
        NativeSDK.getConfMgrApi().addConfMgrNotifyCallback(confMgrNotifyCallback);
        NetworkChangeReceiver.registerObserver(networkChangeObserver);
    }

}
