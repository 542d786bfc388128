/*
 * Describes one attendee: account ID, user UUID, third-party account, display name, number, email
 * and an sms string, a ConfRole and an AttendeeType, and flags for auto-invite, mute and self.
 * Each of the 12 fields has a getter and a chaining setter. Nothing here checks that the
 * identifiers agree or are present. AttendeeList holds lists of these records.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.AttendeeType;
import com.huawei.hwmsdk.enums.ConfRole;

/**
 * AttendeeBaseInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class AttendeeBaseInfo {
    public String accountId;
    public String email;
    public boolean isAutoInvite;
    /**
     * The three flags default to false, so an attendee built without setIsMute, setIsSelf or
     * setIsAutoInvite reads as not muted, not self and not auto-invited.
     */
    public boolean isMute;
    public boolean isSelf;
    public String name;
    public String number;
    /**
     * Both enum fields, role and type, are null until set, so readers must allow for a missing
     * role or type.
     */
    public ConfRole role;
    public String sms;
    public String thirdAccount;
    public AttendeeType type;
    /**
     * Several identity fields sit side by side here (accountId, thirdAccount, userUuid, number),
     * and none is derived from another.
     */
    public String userUuid;

    public String getAccountId() {
        return accountId;
    }

    public AttendeeBaseInfo setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public AttendeeBaseInfo setEmail(String email) {
        this.email = email;
        return this;
    }

    public boolean getIsAutoInvite() {
        return isAutoInvite;
    }

    public AttendeeBaseInfo setIsAutoInvite(boolean isAutoInvite) {
        this.isAutoInvite = isAutoInvite;
        return this;
    }

    public boolean getIsMute() {
        return isMute;
    }

    public AttendeeBaseInfo setIsMute(boolean isMute) {
        this.isMute = isMute;
        return this;
    }

    public boolean getIsSelf() {
        return isSelf;
    }

    public AttendeeBaseInfo setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
        return this;
    }

    public String getName() {
        return name;
    }

    public AttendeeBaseInfo setName(String name) {
        this.name = name;
        return this;
    }

    public String getNumber() {
        return number;
    }

    public AttendeeBaseInfo setNumber(String number) {
        this.number = number;
        return this;
    }

    public ConfRole getRole() {
        return role;
    }

    public AttendeeBaseInfo setRole(ConfRole role) {
        this.role = role;
        return this;
    }

    public String getSms() {
        return sms;
    }

    public AttendeeBaseInfo setSms(String sms) {
        this.sms = sms;
        return this;
    }

    public String getThirdAccount() {
        return thirdAccount;
    }

    public AttendeeBaseInfo setThirdAccount(String thirdAccount) {
        this.thirdAccount = thirdAccount;
        return this;
    }

    public AttendeeType getType() {
        return type;
    }

    public AttendeeBaseInfo setType(AttendeeType type) {
        this.type = type;
        return this;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public AttendeeBaseInfo setUserUuid(String userUuid) {
        this.userUuid = userUuid;
        return this;
    }
}
