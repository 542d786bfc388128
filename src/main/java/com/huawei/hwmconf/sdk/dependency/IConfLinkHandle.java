package com.huawei.hwmconf.sdk.dependency;

import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;

/**
 * Builds the link that guests join a conference by.
 */
public interface IConfLinkHandle {
    String buildConfLink(ConfInfo confInfo);
}
