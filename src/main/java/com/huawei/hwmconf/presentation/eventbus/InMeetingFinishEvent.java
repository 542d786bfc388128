/*
 * Carries one finishAndRouterOther flag, readable only through its public field since there is no
 * getter.
 */
package com.huawei.hwmconf.presentation.eventbus;

public class InMeetingFinishEvent {

    public boolean finishAndRouterOther;

    public InMeetingFinishEvent(boolean finishAndRouterOther) {
        this.finishAndRouterOther = finishAndRouterOther;
    }
}
