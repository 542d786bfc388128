/*
 * Holds a projection code, a temporary key and a validity time, each with a getter and a fluent
 * setter that returns this.
 */
package com.huawei.hwmsdk.model.result;

public class ProjectionCodeInfo {
    public String projectCode;
    public String tmpKey;
    /**
     * validTime is a plain int with no unit fixed by this class, and it reads as 0 when unset.
     */
    public int validTime;

    public String getProjectCode() {
        return projectCode;
    }

    public String getTmpKey() {
        return tmpKey;
    }

    public int getValidTime() {
        return validTime;
    }

    public ProjectionCodeInfo setProjectCode(String projectCode) {
        this.projectCode = projectCode;
        return this;
    }

    public ProjectionCodeInfo setTmpKey(String tmpKey) {
        this.tmpKey = tmpKey;
        return this;
    }

    public ProjectionCodeInfo setValidTime(int validTime) {
        this.validTime = validTime;
        return this;
    }
}
