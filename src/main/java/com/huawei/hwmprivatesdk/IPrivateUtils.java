/*
 * Wraps the native private-utils interface for Java callers. Each public method forwards its
 * arguments to the IHwmPrivateUtils singleton, times the call with the wall clock, logs an error
 * when the call takes over 1000 ms, and converts the returned int into an SDKERR. The constructor
 * registers two native-facing callback wrappers and gives each of them one of this object's
 * listener lists. getProxy and netDetect are asynchronous: they store the caller's SdkCallback in
 * CallbackManager under a fixed key before the native call, and complete it here only if that call
 * fails at once. getDeviceGuid is the one synchronous query and parses a JSON reply.
 */
package com.huawei.hwmprivatesdk;

import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.callback.IPrivateUtilsNotifyCallback;
import com.huawei.hwmsdk.callback.IPrivateUtilsResultCallback;
import com.huawei.hwmsdk.common.CallbackManager;
import com.huawei.hwmsdk.common.SdkApi;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.jni.IHwmPrivateUtils;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateUtilsNotifyCallback;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateUtilsResultCallback;
import com.huawei.hwmsdk.model.param.UtilSpecialParam;
import com.huawei.hwmsdk.model.param.UtilsCustomParam;
import com.huawei.hwmsdk.model.param.UtilsPublicParam;
import com.huawei.hwmsdk.model.result.ProxyInfo;
import com.huawei.hwmsdk.model.result.UtilsDeviceGuid;
import com.huawei.hwmsdk.model.result.UtilsNetDetectSrvs;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits the native pointer from SdkApi; PrivateNativeSDK compares getcPointer() with the
 * current native pointer to decide whether to build a new instance.
 */
public class IPrivateUtils extends SdkApi {
    /**
     * Listeners for result callbacks. The list is created at declaration, so it exists before the
     * constructor body passes it to the result wrapper. CopyOnWriteArrayList lets iteration
     * proceed while other threads add or remove entries.
     */
    public CopyOnWriteArrayList<IHwmPrivateUtilsResultCallback> mPrivateUtilsResultCallbacks = new CopyOnWriteArrayList<>();


    public IPrivateUtils(long cPointer) {

        super(cPointer);
        // Field initializers run after super(cPointer) and before this line, so the wrapper
        // receives a non-null list. What gets registered is the wrapper's native pointer, not the
        // Java object.
        IHwmPrivateUtils.getInstance().setPrivateUtilsResultCallback(new IPrivateUtilsResultCallback(mPrivateUtilsResultCallbacks).getcPointer());


        // The notify list has no initializer, so it must be assigned here before its wrapper is
        // built. Because each instance makes its own list, a replacement IPrivateUtils starts with
        // no notify listeners.
        mPrivateUtilsNotifyCallbacks = new CopyOnWriteArrayList<>();
        IHwmPrivateUtils.getInstance().setPrivateUtilsNotifyCallback(new IPrivateUtilsNotifyCallback(mPrivateUtilsNotifyCallbacks).getcPointer());

    }

    /**
     * The constructor fills this field, and the add and remove methods below keep it free of null
     * and duplicate entries.
     */
    public CopyOnWriteArrayList<IHwmPrivateUtilsNotifyCallback> mPrivateUtilsNotifyCallbacks ;




    /**
     * Synchronized so the contains check and the add act as one step. Without the lock, two
     * threads adding the same listener could both pass the check and store it twice. Null and
     * already-present listeners are ignored.
     */
    public synchronized void addPrivateUtilsNotifyCallback(IHwmPrivateUtilsNotifyCallback callback) {
        if (callback != null && !mPrivateUtilsNotifyCallbacks.contains(callback)) {
            mPrivateUtilsNotifyCallbacks.add(callback);
        }
    }

    public synchronized void removePrivateUtilsNotifyCallback(IHwmPrivateUtilsNotifyCallback callback) {
        // Removing a listener that was never added leaves the list unchanged; remove(null) simply
        // finds no match, because nulls are never stored.
        mPrivateUtilsNotifyCallbacks.remove(callback);
    }

    /**
     * 添加自定义多媒体流
     */
    public SDKERR addConfMediaTrack(int confID, String path) {
        // Wall-clock timing around the native call: a call that takes 1200 ms logs
        // "addConfMediaTrack spent 1200", while one of exactly 1000 ms logs nothing because the
        // test is strictly greater. Every other method here except getDeviceGuid repeats this
        // pattern.
        long a = System.currentTimeMillis();
        int retCode = IHwmPrivateUtils.getInstance().addConfMediaTrack(confID, path);
        long b = System.currentTimeMillis();
        if ((b - a) > 1000) {
            HCLog.e("SDK", "addConfMediaTrack spent " + (b - a));
        }
        // The native int is mapped straight to SDKERR with no retry, so the caller decides what a
        // non-success code means.
        return SDKERR.enumOf(retCode);
    }

    /**
     * 引擎多媒体流
     */
    public SDKERR addMediaTrack(UtilSpecialParam utilSpecialParam) {
        long a = System.currentTimeMillis();
        int retCode = IHwmPrivateUtils.getInstance().addMediaTrack(utilSpecialParam);
        long b = System.currentTimeMillis();
        if ((b - a) > 1000) {
            HCLog.e("SDK", "addMediaTrack spent " + (b - a));
        }
        return SDKERR.enumOf(retCode);
    }

    /**
     * 添加自定义参与人id
     */
    public SDKERR addUserTrack(UtilSpecialParam utilSpecialParam) {
        long a = System.currentTimeMillis();
        int retCode = IHwmPrivateUtils.getInstance().addUserTrack(utilSpecialParam);
        long b = System.currentTimeMillis();
        if ((b - a) > 1000) {
            HCLog.e("SDK", "addUserTrack spent " + (b - a));
        }
        return SDKERR.enumOf(retCode);
    }

    /**
     * 自动化测试启动打点
     */
    public SDKERR autoTestBegin(String testName) {
        long a = System.currentTimeMillis();
        // autoTestBegin and autoTestEnd are separate calls keyed by the same testName string;
        // nothing here checks that they are paired.
        int retCode = IHwmPrivateUtils.getInstance().autoTestBegin(testName);
        long b = System.currentTimeMillis();
        if ((b - a) > 1000) {
            HCLog.e("SDK", "autoTestBegin spent " + (b - a));
        }
        return SDKERR.enumOf(retCode);
    }

    /**
     * 自动化测试停止打点
     */
    public SDKERR autoTestEnd(String testName) {
        long a = System.currentTimeMillis();
        int retCode = IHwmPrivateUtils.getInstance().autoTestEnd(testName);
        long b = System.currentTimeMillis();
        if ((b - a) > 1000) {
            HCLog.e("SDK", "autoTestEnd spent " + (b - a));
        }
        return SDKERR.enumOf(retCode);
    }

    public void configCustomParam(UtilsCustomParam utilsCustomParam) {
        long a = System.currentTimeMillis();
        // Returns nothing, so a native failure to apply the custom parameters is not visible to
        // the caller.
        IHwmPrivateUtils.getInstance().configCustomParam(utilsCustomParam);
        long b = System.currentTimeMillis();
        if ((b - a) > 1000) {
            HCLog.e("SDK", "configCustomParam spent " + (b - a));
        }
    }

    public void configPublicParam(UtilsPublicParam utilsPublicParam) {
        long a = System.currentTimeMillis();
        // As with configCustomParam, the native outcome is discarded.
        IHwmPrivateUtils.getInstance().configPublicParam(utilsPublicParam);
        long b = System.currentTimeMillis();
        if ((b - a) > 1000) {
            HCLog.e("SDK", "configPublicParam spent " + (b - a));
        }
    }

    public SDKERR finishEvent(String event, UtilSpecialParam utilSpecialParam) {
        long a = System.currentTimeMillis();
        // finishEvent takes an event name plus a parameter object, while startEvent takes only the
        // name; nothing here ties a finish to an earlier start.
        int retCode = IHwmPrivateUtils.getInstance().finishEvent(event, utilSpecialParam);
        long b = System.currentTimeMillis();
        if ((b - a) > 1000) {
            HCLog.e("SDK", "finishEvent spent " + (b - a));
        }
        return SDKERR.enumOf(retCode);
    }

    /**
     * 同步接口-获取DeviceGuid
     */
    public UtilsDeviceGuid getDeviceGuid() {

        // Synchronous native call that returns a JSON string rather than an int code; any failure
        // surfaces only as a null result.
        String msg = IHwmPrivateUtils.getInstance().getDeviceGuid();

        UtilsDeviceGuid utilsDeviceGuid = null;
        try {
            JSONObject rspJson = new JSONObject(msg);
            // Only the nested "utilsDeviceGuid" object is converted. If that key is missing or is
            // not an object, the method returns null; for example, a reply of {} yields null.
            if (rspJson.optJSONObject("utilsDeviceGuid") != null) {
                utilsDeviceGuid = GsonUtil.fromJson(rspJson.optJSONObject("utilsDeviceGuid").toString(), UtilsDeviceGuid.class);

            }
        } catch (JSONException e) {
            // Malformed JSON is logged and swallowed, so callers get null instead of an exception.
            HCLog.e("SDK", " error: " + e.toString());
        }

        return utilsDeviceGuid;
    }

    /**
     * 向引擎查询互联网代理设置
     *
     */
    public void getProxy(SdkCallback<ProxyInfo> callback) {

        // Stored first, so the callback is already in CallbackManager under "getProxy" when the
        // native request starts.
        CallbackManager.getInstance().putCallback("getProxy", callback);
        long a = System.currentTimeMillis();
        int retCode = IHwmPrivateUtils.getInstance().getProxy();
        long b = System.currentTimeMillis();
        if ((b - a) > 1000) {
            HCLog.e("SDK", "getProxy spent " + (b - a));
        }
        // A non-zero code means the request did not start. The callback is then removed so no
        // stale entry stays under the key, and onFailed runs on the calling thread. On 0 nothing
        // more happens here.
        if (retCode != 0) {
            CallbackManager.getInstance().removeCallback(callback, "getProxy");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(retCode));
            }
        }
    }

    /**
     * HTTP请求方式设置连通性
     */
    public SDKERR httpProxyConnect(int methodClassType, String proxyIp, int port) {
        long a = System.currentTimeMillis();
        // The arguments go to the native side unchecked; port is a plain int, so no 0..65535 range
        // is enforced here.
        int retCode = IHwmPrivateUtils.getInstance().httpProxyConnect(methodClassType,proxyIp,port);
        long b = System.currentTimeMillis();
        if ((b - a) > 1000) {
            HCLog.e("SDK", "httpProxyConnect spent " + (b - a));
        }
        return SDKERR.enumOf(retCode);
    }

    /**
     * HTTP请求设置代理信息
     */
    public SDKERR httpSetProxy(ProxyInfo proxyInfo) {
        long a = System.currentTimeMillis();
        int retCode = IHwmPrivateUtils.getInstance().httpSetProxy(proxyInfo);
        long b = System.currentTimeMillis();
        if ((b - a) > 1000) {
            HCLog.e("SDK", "httpSetProxy spent " + (b - a));
        }
        return SDKERR.enumOf(retCode);
    }

    /**
     * 网络自动检测。
     */
    public void netDetect(int localPort, SdkCallback<Void> callback) {

        // Same registration and failure handling as getProxy, under the key "netDetect". Success
        // carries no value because the callback is typed Void.
        CallbackManager.getInstance().putCallback("netDetect", callback);
        long a = System.currentTimeMillis();
        int retCode = IHwmPrivateUtils.getInstance().netDetect(localPort);
        long b = System.currentTimeMillis();
        if ((b - a) > 1000) {
            HCLog.e("SDK", "netDetect spent " + (b - a));
        }
        if (retCode != 0) {
            CallbackManager.getInstance().removeCallback(callback, "netDetect");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(retCode));
            }
        }
    }

    public void networkChange(String localAdapterInfo, SdkCallback<ProxyInfo> callback) {
        CallbackManager.getInstance().putCallback("networkChange", callback);
        long a = System.currentTimeMillis();
        // The return value is not read. Unlike getProxy and netDetect, the callback therefore
        // stays registered, and onFailed is never called from this method.
        IHwmPrivateUtils.getInstance().networkChange(localAdapterInfo);
        long b = System.currentTimeMillis();
        if ((b - a) > 1000) {
            HCLog.e("SDK", "networkChange spent " + (b - a));
        }
    }

    /**
     * 通信地址策略：设置本地地址
     *
     * @param localIPAddr   本地地址
     * @param localIPv6Addr 本地IPV6地址
     */
    public SDKERR setLocalIp(String localIPAddr, String localIPv6Addr) {
        long a = System.currentTimeMillis();
        // The IPv4 and IPv6 addresses are passed in one call, and nothing here checks their
        // format.
        int retCode = IHwmPrivateUtils.getInstance().setLocalIp( localIPAddr,  localIPv6Addr);
        long b = System.currentTimeMillis();
        if ((b - a) > 1000) {
            HCLog.e("SDK", "setLocalIp spent " + (b - a));
        }
        return SDKERR.enumOf(retCode);
    }

    /**
     * 通信地址策略：设置网络检测服务测地址
     *
     * @param utilsNetDetectSrvs  本地网络检测参数
     */
    public SDKERR setNetDetectSrvs(UtilsNetDetectSrvs utilsNetDetectSrvs) {
        long a = System.currentTimeMillis();
        int retCode = IHwmPrivateUtils.getInstance().setNetDetectSrvs(utilsNetDetectSrvs);
        long b = System.currentTimeMillis();
        if ((b - a) > 1000) {
            HCLog.e("SDK", "setNetDetectSrvs spent " + (b - a));
        }
        return SDKERR.enumOf(retCode);
    }

    public SDKERR startEvent(String event) {
        long a = System.currentTimeMillis();
        int retCode = IHwmPrivateUtils.getInstance().startEvent(event);
        long b = System.currentTimeMillis();
        if ((b - a) > 1000) {
            HCLog.e("SDK", "startEvent spent " + (b - a));
        }
        return SDKERR.enumOf(retCode);
    }

    /**
     * 上报数据
     */
    public SDKERR uploadData() {
        long a = System.currentTimeMillis();
        int retCode = IHwmPrivateUtils.getInstance().uploadData();
        long b = System.currentTimeMillis();
        if ((b - a) > 1000) {
            HCLog.e("SDK", "uploadData spent " + (b - a));
        }
        return SDKERR.enumOf(retCode);
    }

}
