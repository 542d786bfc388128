/*
 * Carries two independent booleans, isInviteShare and isShowInviteShareDialog, both set by the
 * constructor; neither has a setter, but both fields are public and writable.
 */
package com.huawei.hwmconf.presentation.eventbus;

public class InviteShareState {
    public boolean isInviteShare;
    public boolean isShowInviteShareDialog;

    public InviteShareState(boolean isInviteShare, boolean isShowInviteShareDialog) {
        this.isInviteShare = isInviteShare;
        this.isShowInviteShareDialog = isShowInviteShareDialog;
    }

    public boolean isInviteShare() {
        return isInviteShare;
    }

    public boolean isShowInviteShareDialog() {
        return isShowInviteShareDialog;
    }
}
