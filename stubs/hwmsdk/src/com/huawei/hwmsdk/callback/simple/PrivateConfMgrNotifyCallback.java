package com.huawei.hwmsdk.callback.simple;

import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateConfMgrNotifyCallback;

/**
 * Stand-in for the meeting SDK's PrivateConfMgrNotifyCallback (package
 * com.huawei.hwmsdk.callback.simple, which the tree does not hold): the
 * IHwmPrivateConfMgrNotifyCallback listener with nothing done for each notification, so a subclass
 * overrides only the ones it needs.
 */
public class PrivateConfMgrNotifyCallback implements IHwmPrivateConfMgrNotifyCallback {
    @Override
    public void onSiteInfoNotify(SDKERR result, String siteInfo, String siteAddressInfo) {
    }
}
