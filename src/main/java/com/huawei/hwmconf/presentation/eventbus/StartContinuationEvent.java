package com.huawei.hwmconf.presentation.eventbus;

import android.content.Context;

/**
 * Posted when the user asks to hand the meeting on to another device, with the context it was
 * asked from.
 */
public class StartContinuationEvent {
    public Context context;

    public StartContinuationEvent(Context context) {
        this.context = context;
    }
}
