/*
 * Holds the changes to apply to an existing conference, identified by confId: start time, length,
 * shared common parameters, application attributes, and flags for guest start, calendar notice and
 * server auto-invite. Every field is public and has a getter and a setter that returns this, so
 * edits can be chained. Primitive fields cannot be left unset, so this object cannot show whether
 * a flag was chosen false or never touched.
 */
package com.huawei.hwmsdk.model.param;

public class ModifyConfParam {
    /**
     * This flag and allowGuestStartConfTime are stored separately; nothing here clears the time
     * when the flag is false.
     */
    public boolean allowGuestStartConf;
    public boolean isSendCalendarNotify;
    public boolean isUseServerAutoInvite;
    public int allowGuestStartConfTime;
    public int confLen;
    /**
     * This class sets no unit for this long; it reads 0 until setStartTime runs.
     */
    public long startTime;
    public String applicationsAttribute = null;
    /**
     * Uses the same ConfCommonParam type as CreateConfParam; the setter stores the reference it is
     * given.
     */
    public ConfCommonParam confCommonParam = null;
    public String confId = null;

    public ModifyConfParam() {
    }

    public boolean getAllowGuestStartConf() {
        return this.allowGuestStartConf;
    }

    public ModifyConfParam setAllowGuestStartConf(boolean allowGuestStartConf) {
        this.allowGuestStartConf = allowGuestStartConf;
        return this;
    }

    public int getAllowGuestStartConfTime() {
        return this.allowGuestStartConfTime;
    }

    public ModifyConfParam setAllowGuestStartConfTime(int allowGuestStartConfTime) {
        this.allowGuestStartConfTime = allowGuestStartConfTime;
        return this;
    }

    public String getApplicationsAttribute(){
        return this.applicationsAttribute;
    }

    public ModifyConfParam setApplicationsAttribute(String applicationsAttribute) {
        this.applicationsAttribute = applicationsAttribute;
        return this;
    }

    public ConfCommonParam getConfCommonParam() {
        return this.confCommonParam;
    }

    public ModifyConfParam setConfCommonParam(ConfCommonParam confCommonParam) {
        this.confCommonParam = confCommonParam;
        return this;
    }

    public String getConfId(){
        return this.confId;
    }

    public ModifyConfParam setConfId(String confId) {
        this.confId = confId;
        return this;
    }

    public int getConfLen() {
        return this.confLen;
    }

    public ModifyConfParam setConfLen(int confLen) {
        this.confLen = confLen;
        return this;
    }

    public boolean getIsSendCalendarNotify() {
        return this.isSendCalendarNotify;
    }

    public ModifyConfParam setIsSendCalendarNotify(boolean isSendCalendarNotify) {
        this.isSendCalendarNotify = isSendCalendarNotify;
        return this;
    }

    public boolean getIsUseServerAutoInvite() {
        return this.isUseServerAutoInvite;
    }

    public ModifyConfParam setIsUseServerAutoInvite(boolean isUseServerAutoInvite) {
        this.isUseServerAutoInvite = isUseServerAutoInvite;
        return this;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public ModifyConfParam setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

}
