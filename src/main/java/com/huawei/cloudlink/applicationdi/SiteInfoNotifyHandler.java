/*
 * Stores the site address pushed by the native conference manager as the login server address. The
 * address becomes a one-entry key/value JSON array, which LoginSettingCache applies on a worker
 * thread. On success the app edition is derived from the raw address, and the SDK config gets the
 * server address that the cache returns.
 */
package com.huawei.cloudlink.applicationdi;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.hwmbiz.login.cache.LoginSettingCache;
import com.huawei.hwmbiz.login.model.LoginSetting;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.callback.simple.PrivateConfMgrNotifyCallback;
import com.huawei.hwmsdk.enums.SDKERR;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SiteInfoNotifyHandler extends PrivateConfMgrNotifyCallback {
    public static final String TAG = "i";

    @Override
    public void onSiteInfoNotify(SDKERR result, String siteInfo, String siteAddressInfo) {
        HCLog.i(TAG, siteInfo + siteAddressInfo);
        try {
            // The array shape is [{"key":"serverAddress","value":siteAddressInfo}], the key/value
            // form that updateLoginSetting takes here.
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", "serverAddress");
            jsonObject.put("value", siteAddressInfo);
            jsonArray.put(jsonObject);
            LoginSettingCache.getInstance(Utils.getApp()).updateLoginSetting(jsonArray)
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .subscribe(loginSetting -> {
                        HCLog.i(TAG, "set Server address:" + loginSetting.getServerAddress());
                        LoginSetting.setAppEditionByAddress(siteAddressInfo);
                        // The SDK receives the address as stored by the cache, not the raw value
                        // from the notification.
                        HWMSdk.getSdkConfig().setServerAddress(loginSetting.getServerAddress());
                    }, throwable -> {
                        HCLog.e(TAG, throwable.toString());
                    });
        } catch (JSONException exception) {
            HCLog.e(TAG, "get Exception ");
        }
    }
}
