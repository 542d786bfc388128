/*
 * Holds the outcome of creating a conference as a flat, mutable record. Its fields hold
 * identifiers, times, passwords, recurrence details, role, media type and server type. Each field
 * has a plain getter and a setter that returns this, so a result can be filled in one chained
 * expression. No method checks, converts or copies a value, so readers get exactly what was
 * stored, including null, and calls may come in any order.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.ConfServerType;
import com.huawei.hwmsdk.model.param.CycleConfParam;
import com.huawei.hwmsdk.model.param.SubCycleConfParam;

import java.util.List;

/**
 * Fields are public, so code can skip the setters entirely; both routes write the same storage,
 * and readers see the last write either way.
 */
public class CreateConfResult {

    /**
     * Conference number
     */
    public String confId;

    public String schedUserName;

    public String accessNumber;

    public String confSubject;

    /**
     * Start and end times are kept as raw strings; this class never parses or compares them, so
     * their format, and whether start comes before end, rest with whoever fills them in.
     */
    public String startTime;

    public String endTime;

    /**
     * Passwords are held as ordinary strings and returned unchanged by their getters.
     */
    public String hostPwd;

    public String guestPwd;

    public String guestJoinUri;

    public CycleConfParam cycleConfParam;

    /**
     * The list reference is stored directly, so later changes to the caller's list show through
     * getSubCycleConfParam.
     */
    public List<SubCycleConfParam> subCycleConfParam;

    /**
     * Set separately from subCycleConfParam, and nothing here keeps it equal to that list's size;
     * it reads 0 when never set. Example: after setSubCycleConfParam with a three-element list,
     * this stays 0 until setSubCycleConfSize(3) is called.
     */
    public int subCycleConfSize;

    public ConfRole confRole;

    public String vmrConfId;

    public ConfMediaType confMediaType;

    public ConfServerType confServerType;

    public String getConfId() {
        return confId;
    }

    public String getSchedUserName() {
        return schedUserName;
    }

    public String getAccessNumber() {
        return accessNumber;
    }

    public String getConfSubject() {
        return confSubject;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getHostPwd() {
        return hostPwd;
    }

    public String getGuestPwd() {
        return guestPwd;
    }

    public String getGuestJoinUri() {
        return guestJoinUri;
    }

    public CycleConfParam getCycleConfParam() {
        return cycleConfParam;
    }

    public List<SubCycleConfParam> getSubCycleConfParam() {
        return subCycleConfParam;
    }

    public int getSubCycleConfSize() {
        return subCycleConfSize;
    }

    public ConfRole getConfRole() {
        return confRole;
    }

    public String getVmrConfId() {
        return vmrConfId;
    }

    public ConfMediaType getConfMediaType() {
        return confMediaType;
    }

    public ConfServerType getConfServerType() {
        return confServerType;
    }

    /**
     * Each setter assigns and returns the same instance, e.g. new
     * CreateConfResult().setConfId(id).setConfSubject(s) yields one object with both fields set.
     */
    public CreateConfResult setConfId(String confId) {
        this.confId = confId;
        return this;
    }

    public CreateConfResult setSchedUserName(String schedUserName) {
        this.schedUserName = schedUserName;
        return this;
    }

    public CreateConfResult setAccessNumber(String accessNumber) {
        this.accessNumber = accessNumber;
        return this;
    }

    public CreateConfResult setConfSubject(String confSubject) {
        this.confSubject = confSubject;
        return this;
    }

    public CreateConfResult setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public CreateConfResult setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public CreateConfResult setHostPwd(String hostPwd) {
        this.hostPwd = hostPwd;
        return this;
    }

    public CreateConfResult setGuestPwd(String guestPwd) {
        this.guestPwd = guestPwd;
        return this;
    }

    public CreateConfResult setGuestJoinUri(String guestJoinUri) {
        this.guestJoinUri = guestJoinUri;
        return this;
    }

    public CreateConfResult setCycleConfParam(CycleConfParam cycleConfParam) {
        this.cycleConfParam = cycleConfParam;
        return this;
    }

    public CreateConfResult setSubCycleConfParam(List<SubCycleConfParam> subCycleConfParam) {
        this.subCycleConfParam = subCycleConfParam;
        return this;
    }

    public CreateConfResult setSubCycleConfSize(int subCycleConfSize) {
        this.subCycleConfSize = subCycleConfSize;
        return this;
    }

    public CreateConfResult setConfRole(ConfRole confRole) {
        this.confRole = confRole;
        return this;
    }

    public CreateConfResult setVmrConfId(String vmrConfId) {
        this.vmrConfId = vmrConfId;
        return this;
    }

    public CreateConfResult setConfMediaType(ConfMediaType confMediaType) {
        this.confMediaType = confMediaType;
        return this;
    }

    public CreateConfResult setConfServerType(ConfServerType confServerType) {
        this.confServerType = confServerType;
        return this;
    }
}
