/*
 * Pairs a mute flag with a caller string; declaring caller after the constructor does not affect
 * its assignment.
 */
package com.huawei.hwmconf.presentation.eventbus;

public class InMeetingMuteMicEvent {

    public boolean mute;

    public InMeetingMuteMicEvent(boolean mute, String caller) {
        this.mute = mute;
        this.caller = caller;
    }

    public String caller;

    public String getCaller() {
        return caller;
    }

    public boolean isMute() {
        return mute;
    }
}
