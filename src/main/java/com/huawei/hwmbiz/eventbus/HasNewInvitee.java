package com.huawei.hwmbiz.eventbus;

/**
 * Event object carrying one flag telling whether there is a new invitee.
 */
public class HasNewInvitee {
    public boolean isHasNewInvitee;

    public HasNewInvitee(boolean isHasNewInvitee) {
        this.isHasNewInvitee = isHasNewInvitee;
    }

    public boolean isHasNewInvitee() {
        return isHasNewInvitee;
    }
}
