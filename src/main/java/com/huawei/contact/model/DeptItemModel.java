package com.huawei.contact.model;

/**
 * A department row of the contact lists: its code, how many contacts it holds and whether the user belongs to it.
 */
public class DeptItemModel extends ContactModel {
    private String deptCode;
    private int deptContactCount;
    private boolean selfDept;

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public int getDeptContactCount() {
        return deptContactCount;
    }

    public void setDeptContactCount(int deptContactCount) {
        this.deptContactCount = deptContactCount;
    }

    public boolean isSelfDept() {
        return selfDept;
    }

    public void setSelfDept(boolean selfDept) {
        this.selfDept = selfDept;
    }
}
