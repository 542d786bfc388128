package com.huawei.hwmbiz.eventbus;

import com.huawei.hwmsdk.enums.UserCorpInfoNotifyType;

/**
 * Event object carrying a corporate-info notify type and whether the corporation is registered;
 * the dialog flag and message text can be changed afterwards.
 */
public class EnterprisePushMessageState {
    public UserCorpInfoNotifyType message;
    public boolean isRegisterCorp;
    public boolean isDialogShow;
    public String messageStr;

    public EnterprisePushMessageState(boolean isRegisterCorp, UserCorpInfoNotifyType message) {
        this.message = message;
        this.isRegisterCorp = isRegisterCorp;
        // Starts with the dialog marked as not shown and an empty message string, so setDialogShow
        // and setMessageStr are the only later changes.
        this.isDialogShow = false;
        this.messageStr = "";
    }

    public UserCorpInfoNotifyType getMessage() {
        return message;
    }

    public boolean isRegisterCorp() {
        return isRegisterCorp;
    }

    public boolean isDialogShow() {
        return isDialogShow;
    }

    public void setDialogShow(boolean dialogShow) {
        isDialogShow = dialogShow;
    }

    public String getMessageStr() {
        return messageStr;
    }

    public void setMessageStr(String messageStr) {
        this.messageStr = messageStr;
    }
}
