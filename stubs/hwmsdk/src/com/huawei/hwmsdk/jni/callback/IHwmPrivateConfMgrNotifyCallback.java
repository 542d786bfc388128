package com.huawei.hwmsdk.jni.callback;

import com.huawei.hwmsdk.enums.SDKERR;

/**
 * Stand-in for the meeting SDK's IHwmPrivateConfMgrNotifyCallback listener (package
 * com.huawei.hwmsdk.jni.callback, which the tree does not hold): what the SDK tells the code, one
 * method a notification.
 */
public interface IHwmPrivateConfMgrNotifyCallback {
    void onSiteInfoNotify(SDKERR result, String siteInfo, String siteAddressInfo);
}
