/*
 * Wraps one isSpeakerAudience flag set by the constructor and read via the getter or the public
 * field.
 */
package com.huawei.hwmconf.presentation.eventbus;

public class SpeakerState {

    public boolean isSpeakerAudience;

    public SpeakerState(boolean isSpeakerAudience) {
        this.isSpeakerAudience = isSpeakerAudience;
    }

    public boolean isSpeakerAudience() {
        return isSpeakerAudience;
    }
}
