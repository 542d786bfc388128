package com.huawei.hwmsdk.jni;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hwmsdk.common.CallbackManager;
import com.huawei.hwmsdk.enums.AutoRegisterMode;
import com.huawei.hwmsdk.enums.CallPairReasonType;
import com.huawei.hwmsdk.enums.NonceType;
import com.huawei.hwmsdk.enums.PairRoleType;
import com.huawei.hwmsdk.model.param.BookConfParam;
import com.huawei.hwmsdk.model.param.ConfJoinByLinkParam;
import com.huawei.hwmsdk.model.param.JoinConfParam;
import com.huawei.hwmsdk.model.param.NonceJoinConfParam;
import com.huawei.hwmsdk.model.param.StartPairParam;
import com.huawei.hwmsdk.model.result.CallPairAcceptInfo;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the private half of the native conferencing SDK (IHwmPrivateConfMgr; package
 * com.huawei.hwmsdk.jni, which the tree does not hold; see NativeSDK): a device and server that
 * can't be had. Each call is accepted (0, success) and what a setter is given is kept, so that
 * the getters answer it; a nonce asked for is handed out, other asks that only a server could
 * answer get no later result.
 */
public final class IHwmPrivateConfMgr {
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    private static final IHwmPrivateConfMgr INSTANCE = new IHwmPrivateConfMgr();

    private IHwmPrivateConfMgr() {
    }

    public static IHwmPrivateConfMgr getInstance() {
        return INSTANCE;
    }

    public int acceptPairRequest(CallPairAcceptInfo p0) {
        return 0;
    }

    public int bookCtdConf(BookConfParam p0) {
        return 0;
    }

    public int cancelPair(long p0, CallPairReasonType p1) {
        return 0;
    }

    public int checkNeedSliderAuth(String p0, String p1) {
        return 0;
    }

    public int endQrCodePair() {
        return 0;
    }

    /** The base info of the conference of that id the conference manager holds, in JSON. */
    public String getConfBaseInfo(String confId) {
        com.huawei.hwmsdk.model.result.MeetingInfo conf = com.huawei.hwmsdk.NativeSDK.getConfMgrApi().getConf(confId);
        if (conf == null) {
            return "";
        }
        com.google.gson.JsonObject answer = new com.google.gson.JsonObject();
        answer.add("confBaseInfo", com.huawei.hwmfoundation.utils.GsonUtil.GSON.toJsonTree(conf, com.huawei.hwmsdk.model.result.ConfBaseInfo.class));
        return answer.toString();
    }

    public int getConfPairState() {
        Object value = values.get("ConfPairState");
        return value instanceof Integer ? (Integer) value : 0;
    }

    public int initPairServer(PairRoleType p0, int p1, int p2) {
        return 0;
    }

    public int joinConfByLink(ConfJoinByLinkParam p0) {
        return 0;
    }

    public int joinConfByNonce(NonceJoinConfParam p0) {
        return 0;
    }

    public int joinConfByVerifyCode(String p0, AutoRegisterMode p1) {
        return 0;
    }

    public int joinConfDirect(JoinConfParam p0) {
        return 0;
    }

    public int joinPairConf(String p0) {
        return 0;
    }

    public int pairSendJoinconfInfo(long p0, int p1) {
        return 0;
    }

    public int queryBasicConfInfo(String p0, String p1) {
        return 0;
    }

    /**
     * A one-time nonce of the kind asked for, handed to the waiting caller as the service does:
     * {"nonceType": kind, "nonce": value}.
     */
    public int queryNonceByType(NonceType type) {
        String json = "{\"result\":0,\"nonceType\":\"" + type + "\",\"nonce\":\""
                + UUID.randomUUID().toString().replace("-", "") + "\"}";
        new Handler(Looper.getMainLooper())
                .post(() -> CallbackManager.getInstance().doCallbackWithResult("queryNonceByType", json, null, null));
        return 0;
    }

    public int refreshSlider() {
        return 0;
    }

    public int requestVerifycode(int p0, int p1) {
        return 0;
    }

    public int setUploadKeyLog(boolean p0) {
        values.put("UploadKeyLog", p0);
        return 0;
    }

    public int startQrCodePair(StartPairParam p0) {
        return 0;
    }

    public int startQrCodePairForce(StartPairParam p0) {
        return 0;
    }

    public int uninitPairServer() {
        return 0;
    }

    /** The listener the Java front registered, by its pointer. */
    public void setPrivateConfMgrResultCallback(long pointer) {
        values.put("PrivateConfMgrResultCallback", pointer);
    }

    /** The listener the Java front registered, by its pointer. */
    public void setPrivateConfMgrNotifyCallback(long pointer) {
        values.put("PrivateConfMgrNotifyCallback", pointer);
    }
}
