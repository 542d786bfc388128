package com.huawei.conflogic;

/**
 * Stand-in for the conference logic library's attendee record (package com.huawei.conflogic,
 * which the tree does not hold): who is invited, with the flags the library keeps as numbers
 * (1 for yes), field by field.
 */
public class HwmAttendeeInfo {
    public String number;

    public String name;

    public String email;

    public String sms;

    public String acountId;

    public String userUuid;

    public int isMute;

    public int role;

    public int type;

    public int isAutoInvite;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public String getAcountId() {
        return acountId;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public int getIsMute() {
        return isMute;
    }

    public void setIsMute(int isMute) {
        this.isMute = isMute;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsAutoInvite() {
        return isAutoInvite;
    }

    public void setIsAutoInvite(int isAutoInvite) {
        this.isAutoInvite = isAutoInvite;
    }
}
