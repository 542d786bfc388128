/*
 * Closure that unpacks the saved listener, view and join point from its state array and runs the
 * original click body of InMeetingTopDialog$1 when the around advice proceeds.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.inmeeting;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InMeetingTopDialog$1$AjcClosure1 extends AroundClosure {
    public InMeetingTopDialog$1$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        InMeetingTopDialog$1.onClick_aroundBody0((InMeetingTopDialog$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
