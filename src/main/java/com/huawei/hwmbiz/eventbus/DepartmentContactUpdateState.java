package com.huawei.hwmbiz.eventbus;

/**
 * 部门通讯录更新状态
 *
 */

public class DepartmentContactUpdateState {
    /**
     * Identifies which department changed. The code is stored as given.
     */
    public String deptCode;

    public DepartmentContactUpdateState(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getDeptCode() {
        return deptCode;
    }
}
