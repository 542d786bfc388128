/*
 * Event wrapping a JoinConfResultInfo; the getter returns the very reference given to the
 * constructor, which may be null.
 */
package com.huawei.hwmbiz.eventbus;

import com.huawei.hwmsdk.model.result.JoinConfResultInfo;

public class JoinConfResultInfoState {
    public JoinConfResultInfo joinConfResultInfo;

    public JoinConfResultInfoState(JoinConfResultInfo joinConfResultInfo) {
        this.joinConfResultInfo = joinConfResultInfo;
    }

    public JoinConfResultInfo getJoinConfResultInfo() {
        return joinConfResultInfo;
    }

}
