/*
 * Wraps one DialogUsageType value set by the constructor and returned as-is by getUsageType; the
 * public field has no setter but is writable.
 */
package com.huawei.hwmconf.presentation.eventbus;

import com.huawei.hwmcommonui.ui.popup.dialog.base.DialogUsageType;

/**
 * 隐藏顶部菜单上的dialog
 */
public class HideInMeetingTopDialogEvent {

    public DialogUsageType usageType;

    public HideInMeetingTopDialogEvent(DialogUsageType usageType) {
        this.usageType = usageType;
    }

    public DialogUsageType getUsageType() {
        return usageType;
    }
}
