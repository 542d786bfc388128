/*
 * Has no fields; an instance carries meaning only through its type.
 */
package com.huawei.hwmconf.presentation.eventbus;

public class StopCastEvent {

    public StopCastEvent() {

    }
}
