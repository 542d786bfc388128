/*
 * Sends JSON commands to the native SDK through PrivateNativeSDK.sendPrivateJsonMsg. sendCMD posts
 * each command onto a main-looper Handler, while changeTupLog calls the SDK directly on the
 * caller's thread. The JS and native send paths first record the reply key and its owner in
 * CallBackId and only then post the command, so TupCallbackManager can find that mapping when the
 * reply arrives.
 */
package com.huawei.cloudlink.tup;

import android.os.Handler;
import android.os.Looper;

import com.huawei.cloudlink.tup.callback.CallBackId;
import com.huawei.cloudlink.tup.model.Sno;
import com.huawei.cloudlink.tup.model.TupParam;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;

public class TupManager {
    public static final String TAG = TupManager.class.getSimpleName();

    public volatile Handler mainHandler;

    public static class TupManagerHolder {
        public static TupManager instance = new TupManager();
    }

    private TupManager() {
        HCLog.i(TAG, " new TupManager " + this);
    }

    public static TupManager getInstance() {
        return TupManagerHolder.instance;
    }

    /**
     * Double-checked lazy creation; because the field is volatile, another thread cannot see a
     * partly built Handler.
     */
    private Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (TupManager.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    public void checkInit() {
    }

    /**
     * Passes the logger's current path to native code at once, bypassing the main handler, and
     * uses a fresh sequence number from Sno.buildSno.
     */
    public void changeTupLog() {
        PrivateNativeSDK.sendPrivateJsonMsg(80,
            "{\"cmd\":90," + "\"sno\":" + Sno.buildSno() + ",\"description\":\"tup_sqlite_update_logpath\",\"param\":{\"_logpath\":"
                + "\"" + Foundation.getLogger().getLogPath() + "\"" + "}}");
    }

    public void sendCMD(int tupId, String param) {
        getMainHandler().post(() -> PrivateNativeSDK.sendPrivateJsonMsg(tupId, param));
    }

    /**
     * Records the key sno_tupId, for example 5_12 for sno 5 and tupId 12, against jsCallbackKey;
     * the native message itself is chosen by cmd and not by tupId.
     */
    public void sendCmdForJs(int sno, int tupId, String jsCallbackKey, int cmd, String param) {
        CallBackId.buildCallbackId(sno, tupId, jsCallbackKey);
        sendCMD(cmd, param);
    }

    public void sendCmdForNative(int cmd, TupParam tupParam) {
        CallBackId.addCallbackId(tupParam.getRspKey(), CallBackId.NATIVE);
        sendCMD(cmd, tupParam.toString());
    }

}
