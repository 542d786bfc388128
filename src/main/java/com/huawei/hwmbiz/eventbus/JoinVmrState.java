/*
 * Event holding the ConfEndInfo given at construction; the getter returns that same reference,
 * null included.
 */
package com.huawei.hwmbiz.eventbus;

import com.huawei.hwmsdk.model.result.ConfEndInfo;

public class JoinVmrState {

    public ConfEndInfo mConfEndInfo;

    public JoinVmrState(ConfEndInfo confEndInfo) {
        mConfEndInfo = confEndInfo;
    }

    public ConfEndInfo getConfEndInfo() {
        return mConfEndInfo;
    }
}
