package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.SwitchRoleStatusType;

/**
 * SwitchRoleInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class SwitchRoleInfo {
    public ConfRole destRole;
    public SwitchRoleStatusType status;

    public ConfRole getDestRole() {
        return destRole;
    }

    public SwitchRoleStatusType getStatus() {
        return status;
    }

    public SwitchRoleInfo setStatus(SwitchRoleStatusType status) {
        this.status = status;
        return this;
    }
}
