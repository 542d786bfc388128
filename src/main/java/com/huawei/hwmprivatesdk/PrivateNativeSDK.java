/*
 * Entry point for the native private SDK. Static methods forward initialization, logging,
 * Android-object and JSON-message calls to HwmPrivateNativeSDK, with the same over-1000 ms
 * slow-call logging and SDKERR mapping. Synchronized getters hand out one cached wrapper per API.
 * Most getters ask the native side for the current pointer on every call and rebuild their wrapper
 * when it differs from the cached one. A single JSON callback wrapper is registered when the class
 * loads and is given the shared list that the add and remove methods maintain.
 */
package com.huawei.hwmprivatesdk;

import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.callback.IPrivateJsonCallback;
import com.huawei.hwmsdk.common.SdkApi;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.jni.HwmPrivateNativeSDK;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateJsonCallback;
import com.huawei.hwmsdk.model.param.LogParam;
import com.huawei.hwmsdk.model.result.AndroidAppInfoParamPrivate;

import java.util.concurrent.CopyOnWriteArrayList;

public class PrivateNativeSDK extends SdkApi {

    /**
     * Cached wrappers, one per API. They are static, so they live as long as the class; the
     * getters below create or replace them.
     */
    public static IPrivateCall iPrivateCall;
    public static IPrivateConfShare iPrivateConfShare;
    public static IPrivateConfState iPrivateConfState;
    public static IPrivateConfChat iPrivateConfChat;
    public static IPrivateDeviceMgr iPrivateDeviceMgr;
    public static IPrivateConfArAssist iPrivateConfArAssist;
    public static IPrivateUtils iPrivateUtils;
    public static IPrivateNetwork iPrivateNetwork;
    public static IPrivateLogin iPrivateLogin;
    public static IPrivateConfCtrl iPrivateConfCtrl;
    public static IPrivateConfMgr iPrivateConfMgr;

    /**
     * Declared before the static block so it is initialized first. Static initializers run in
     * textual order, and if the order were reversed the wrapper would be built over null.
     */
    public static CopyOnWriteArrayList<IHwmPrivateJsonCallback> mPrivateJsonCallbacks = new CopyOnWriteArrayList<>();
    static {
        // Runs once at class load, before any static method here can execute, so JSON listeners
        // added later land on the list this wrapper was given.
        IPrivateJsonCallback mPrivateJsonCallback = new IPrivateJsonCallback(mPrivateJsonCallbacks);
        HwmPrivateNativeSDK.setPrivateJsonCallback(mPrivateJsonCallback.getcPointer());
    }

    public PrivateNativeSDK(long cPointer) {
        super(cPointer);
    }

    /**
     * Synchronized on the class like the add method, so a removal cannot interleave with the add's
     * contains-then-add step.
     */
    public static synchronized void removePrivateJsonCallback(IHwmPrivateJsonCallback callback) {
        mPrivateJsonCallbacks.remove(callback);
    }

    /**
     * Null and duplicate listeners are skipped; the class lock keeps two threads from both adding
     * the same one.
     */
    public static synchronized void addPrivateJsonCallback(IHwmPrivateJsonCallback callback) {
        if (callback != null) {
            if (!mPrivateJsonCallbacks.contains(callback)) {
                mPrivateJsonCallbacks.add(callback);
            }
        }
    }

    /**
     * 代理层初始化。
     */
    public static SDKERR initPrivate(AndroidAppInfoParamPrivate androidAppInfoParamPrivate) {
        // Timing matches the rest of the SDK: more than 1000 ms of wall clock logs an error such
        // as "initPrivate spent 1500". The returned code is only mapped to SDKERR.
        long a = System.currentTimeMillis();
        int retCode = HwmPrivateNativeSDK.initPrivate(androidAppInfoParamPrivate);
        long b = System.currentTimeMillis();
        if ((b - a) > 1000) {
            HCLog.e("SDK", "initPrivate spent " +(b -a));
        }
        return SDKERR.enumOf(retCode);
    }


    public static SDKERR setLog(LogParam cLogParam) {

        long a = System.currentTimeMillis();
        int retCode = HwmPrivateNativeSDK.setLog(cLogParam);
        long b = System.currentTimeMillis();
        if ((b - a) > 1000) {
            HCLog.e("SDK", "setLog spent " +(b - a));
        }
        return SDKERR.enumOf(retCode);
    }

    public static SDKERR setAndroidObjects(Object androidObjects) {
        long a = System.currentTimeMillis();
        // androidObjects is typed Object, so no type is checked on the Java side before it reaches
        // native code.
        int retCode = HwmPrivateNativeSDK.setAndroidObjects(androidObjects);
        long b = System.currentTimeMillis();
        if ((b - a) > 1000) {
            HCLog.e("SDK", "setAndroidObjects spent " +(b - a));
        }
        return SDKERR.enumOf(retCode);
    }

    /**
     * 发送Json消息
     *
     * @param api:      要调用的api接口
     * @param jsonData: 调用参数的json格式
     */
    public static SDKERR sendPrivateJsonMsg(int api, String jsonData) {
        long a = System.currentTimeMillis();
        // Only the send status comes back. jsonData is passed on as is, without being parsed here.
        int retCode = HwmPrivateNativeSDK.sendPrivateJsonMsg(api, jsonData);
        long b = System.currentTimeMillis();
        if ((b - a) > 1000) {
            HCLog.e("SDK", "sendPrivateJsonMsg spent " +(b - a));
        }
        return SDKERR.enumOf(retCode);
    }

    /**
     * 取全局唯一的PrivateCallApi指针
     *
     * @return PrivateCallApi指针
     */
    public static synchronized IPrivateCall getPrivateCallApi() {
        // The pointer is re-read on every call. Example: the first call gets pointer P and builds
        // a wrapper, and later calls that still get P return that same object. A call that gets Q
        // builds a new wrapper, while callers holding the old one keep the old one.
        long cPointer = HwmPrivateNativeSDK.getPrivateCallApi();
        if (iPrivateCall == null) {
            iPrivateCall = new IPrivateCall(cPointer);
        } else if (iPrivateCall.getcPointer() != cPointer) {
            iPrivateCall = null;
            iPrivateCall = new IPrivateCall(cPointer);
        }
        return iPrivateCall;
    }

    public static synchronized IPrivateConfShare getPrivateConfShareApi() {
        if (iPrivateConfShare == null) {
            // No native pointer is read for this API, so the first instance is kept for the life
            // of the class and never replaced.
            iPrivateConfShare = new IPrivateConfShare();
        }
        return iPrivateConfShare;
    }

    public static synchronized IPrivateConfState getPrivateConfStateApi() {
        // Same pointer-change check as getPrivateCallApi, applied to the conference-state wrapper.
        long cPointer = HwmPrivateNativeSDK.getPrivateConfStateApi();
        if (iPrivateConfState == null) {
            iPrivateConfState = new IPrivateConfState(cPointer);
        } else if (iPrivateConfState.getcPointer() != cPointer) {
            iPrivateConfState = null;
            iPrivateConfState = new IPrivateConfState(cPointer);
        }
        return iPrivateConfState;
    }

    public static synchronized IPrivateConfChat getPrivateConfChatApi() {
        if (iPrivateConfChat == null) {
            // Like getPrivateConfShareApi, this wrapper is created once with no pointer check.
            iPrivateConfChat = new IPrivateConfChat();
        }
        return iPrivateConfChat;
    }

    public static synchronized IPrivateDeviceMgr getPrivateDeviceMgrApi() {
        long cPointer = HwmPrivateNativeSDK.getPrivateDeviceMgrApi();
        if (iPrivateDeviceMgr == null) {
            iPrivateDeviceMgr = new IPrivateDeviceMgr(cPointer);
        } else if (iPrivateDeviceMgr.getcPointer() != cPointer) {
            iPrivateDeviceMgr = null;
            iPrivateDeviceMgr = new IPrivateDeviceMgr(cPointer);
        }
        return iPrivateDeviceMgr;
    }

    public static synchronized IPrivateConfArAssist getPrivateConfArAssistApi() {
        long cPointer = HwmPrivateNativeSDK.getPrivateConfArAssistApi();
        if (iPrivateConfArAssist == null) {
            iPrivateConfArAssist = new IPrivateConfArAssist(cPointer);
        } else if (iPrivateConfArAssist.getcPointer() != cPointer) {
            iPrivateConfArAssist = null;
            iPrivateConfArAssist = new IPrivateConfArAssist(cPointer);
        }
        return iPrivateConfArAssist;
    }

    public static synchronized IPrivateUtils getPrivateUtilsApi() {
        // A pointer change builds a new IPrivateUtils. Its constructor registers fresh callback
        // wrappers with new lists, so notify listeners added to the previous instance must be
        // added again.
        long cPointer = HwmPrivateNativeSDK.getPrivateUtilsApi();
        if (iPrivateUtils == null) {
            iPrivateUtils = new IPrivateUtils(cPointer);
        } else if (iPrivateUtils.getcPointer() != cPointer) {
            iPrivateUtils = null;
            iPrivateUtils = new IPrivateUtils(cPointer);
        }
        return iPrivateUtils;
    }

    public static synchronized IPrivateNetwork getPrivateNetworkApi() {
        long cPointer = HwmPrivateNativeSDK.getPrivateNetworkApi();
        if (iPrivateNetwork == null) {
            iPrivateNetwork = new IPrivateNetwork(cPointer);
        } else if (iPrivateNetwork.getcPointer() != cPointer) {
            iPrivateNetwork = null;
            iPrivateNetwork = new IPrivateNetwork(cPointer);
        }
        return iPrivateNetwork;
    }

    public static synchronized IPrivateLogin getPrivateLoginApi() {
        long cPointer = HwmPrivateNativeSDK.getPrivateLoginApi();
        if (iPrivateLogin == null) {
            iPrivateLogin = new IPrivateLogin(cPointer);
        } else if (iPrivateLogin.getcPointer() != cPointer) {
            iPrivateLogin = null;
            iPrivateLogin = new IPrivateLogin(cPointer);
        }
        return iPrivateLogin;
    }

    public static synchronized IPrivateConfCtrl getPrivateConfCtrlApi() {
        long cPointer = HwmPrivateNativeSDK.getPrivateConfCtrlApi();
        if (iPrivateConfCtrl == null) {
            iPrivateConfCtrl = new IPrivateConfCtrl(cPointer);
        } else if (iPrivateConfCtrl.getcPointer() != cPointer) {
            iPrivateConfCtrl = null;
            iPrivateConfCtrl = new IPrivateConfCtrl(cPointer);
        }
        return iPrivateConfCtrl;
    }

    public static synchronized IPrivateConfMgr getPrivateConfMgrApi() {
        // Because the method is synchronized on the class, concurrent first calls create a single
        // IPrivateConfMgr rather than two.
        long cPointer = HwmPrivateNativeSDK.getPrivateConfMgrApi();
        if (iPrivateConfMgr == null) {
            iPrivateConfMgr = new IPrivateConfMgr(cPointer);
        } else if (iPrivateConfMgr.getcPointer() != cPointer) {
            iPrivateConfMgr = null;
            iPrivateConfMgr = new IPrivateConfMgr(cPointer);
        }
        return iPrivateConfMgr;
    }

}
