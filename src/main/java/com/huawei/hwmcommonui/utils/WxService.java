/*
 * Keeps one shared WeChat SDK handle for the process and builds transaction ids for share
 * requests. The first getInstance call creates the IWXAPI with the context it is given; later
 * calls return that same instance and ignore their context. buildTransaction prefixes the current
 * millisecond with a type label, and registerToWx registers APP_ID with the SDK.
 */
package com.huawei.hwmcommonui.utils;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxService {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public IWXAPI api;
    public static WxService sInstance;
    public WxService(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
    }
    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized WxService getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WxService(context);
        }
        return sInstance;
    }
    public IWXAPI getApi() {
        return api;
    }

    public String buildTransaction(String type) {
        // For example type "img" gives "img" followed by the current millisecond count; a null
        // type gives the bare number.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    public void registerToWx() {
        api.registerApp(APP_ID);
    }
}
