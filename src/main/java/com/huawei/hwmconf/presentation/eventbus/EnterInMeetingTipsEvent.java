/*
 * Carries a tip message plus an optional title and an int type chosen from the two constants.
 */
package com.huawei.hwmconf.presentation.eventbus;

public class EnterInMeetingTipsEvent {
    public final static int TOAST_TYPE = 10000;

    public final static int TOP_DIALOG_TYPE = 10001;

    public String title;

    public String tipMsg;

    /**
     * Defaults to TOAST_TYPE; the single-argument constructor keeps this default, and both it and
     * the two-argument constructor leave title null.
     */
    public int type = TOAST_TYPE;


    public EnterInMeetingTipsEvent(String tipMsg) {
        this.tipMsg = tipMsg;
    }

    public EnterInMeetingTipsEvent(String tipMsg, String title, int type) {
        this.tipMsg = tipMsg;
        this.title = title;
        this.type = type;
    }

    public EnterInMeetingTipsEvent(String tipMsg, int type) {
        this.tipMsg = tipMsg;
        this.type = type;
    }
}
