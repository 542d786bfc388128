/*
 * Adds scheduling values to a ConfCommonParam held by reference: a start time, a length,
 * notification and guest-start flags, and an attribute string. Setters return this, so a booking
 * can be built in one chain. Nothing is validated, so a start time or length of zero is passed on
 * as given.
 */
package com.huawei.hwmsdk.model.param;

/**
 * 预约会议的参数
 *
 */
public class BookConfParam {
    public String applicationsAttribute;
    public long startTime;
    public int confLen;
    public boolean isSendCalendarNotify;
    public boolean allowGuestStartConf;
    /**
     * Stored apart from allowGuestStartConf. Setting this value does not turn the flag on, and a
     * false flag does not clear it.
     */
    public int allowGuestStartConfTime;
    public boolean isUseServerAutoInvite;
    public ConfCommonParam confCommonParam;

    public boolean getAllowGuestStartConf() {
        return allowGuestStartConf;
    }

    public int getAllowGuestStartConfTime() {
        return allowGuestStartConfTime;
    }

    public String getApplicationsAttribute() {
        return applicationsAttribute;
    }

    /**
     * Returns the same object that was set, so changes made through it show up in this booking. It
     * is null until setConfCommonParam is called.
     */
    public ConfCommonParam getConfCommonParam() {
        return confCommonParam;
    }

    public int getConfLen() {
        return confLen;
    }

    public boolean getIsSendCalendarNotify() {
        return isSendCalendarNotify;
    }

    public boolean getIsUseServerAutoInvite() {
        return isUseServerAutoInvite;
    }

    public long getStartTime() {
        return startTime;
    }

    public BookConfParam setAllowGuestStartConf(boolean allowGuestStartConf) {
        this.allowGuestStartConf = allowGuestStartConf;
        return this;
    }

    public BookConfParam setAllowGuestStartConfTime(int allowGuestStartConfTime) {
        this.allowGuestStartConfTime = allowGuestStartConfTime;
        return this;
    }

    public BookConfParam setApplicationsAttribute(String applicationsAttribute) {
        this.applicationsAttribute = applicationsAttribute;
        return this;
    }

    public BookConfParam setConfCommonParam(ConfCommonParam commonParam) {
        confCommonParam = commonParam;
        return this;
    }

    public BookConfParam setConfLen(int confLen) {
        this.confLen = confLen;
        return this;
    }

    public BookConfParam setIsSendCalendarNotify(boolean sendCalendarNotify) {
        isSendCalendarNotify = sendCalendarNotify;
        return this;
    }

    public BookConfParam setIsUseServerAutoInvite(boolean useServerAutoInvite) {
        isUseServerAutoInvite = useServerAutoInvite;
        return this;
    }

    /**
     * The long is kept exactly as passed; this class applies no unit, clock or range check.
     */
    public BookConfParam setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }
}
