package com.huawei.hwmsdk;

import com.huawei.hwmsdk.model.result.ConfBaseInfo;

/**
 * Stand-in for the SDK's conference state (see NativeSDK): read from the conference the conference
 * manager has the user in.
 */
public class IConfState {
    private final IConfMgr confMgr;

    IConfState(IConfMgr confMgr) {
        this.confMgr = confMgr;
    }

    /** The conference the user is in, or null. */
    public ConfBaseInfo getMeetingInfo() {
        return confMgr.getCurrentConf();
    }

    public boolean getSelfIsAnonymous() {
        return confMgr.isSelfAnonymous();
    }
}
