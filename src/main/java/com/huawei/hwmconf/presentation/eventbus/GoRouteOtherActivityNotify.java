package com.huawei.hwmconf.presentation.eventbus;

/**
 * Posted when the meeting screen leaves for another screen, with the result code that made it go.
 */
public class GoRouteOtherActivityNotify {
    public int result;

    public GoRouteOtherActivityNotify(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
