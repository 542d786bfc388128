/*
 * Carries a sender name and message text, both annotated non-null, in public fields set at
 * construction.
 */
package com.huawei.hwmconf.presentation.eventbus.breakout;

import androidx.annotation.NonNull;

public class BreakoutImMsgEvent {
    public String senderName;
    public String msg;

    public BreakoutImMsgEvent(@NonNull String senderName, @NonNull String msg) {
        this.senderName = senderName;
        this.msg = msg;
    }
}
