package com.huawei.hwmconf.sdk.dependency;

import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;

/**
 * Told of the details of the conference the user is in, and of leaving it.
 */
public interface CLMNotifyHandler {
    void onConfDetailNotify(ConfInfo confInfo);

    void onLeaveConf(int reason);
}
