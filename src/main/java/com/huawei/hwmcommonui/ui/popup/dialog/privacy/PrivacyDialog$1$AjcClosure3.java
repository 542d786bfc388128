/*
 * Holds the span, view and join point captured in PrivacyDialog$1.onClick so the click-tracking
 * advice can proceed into onClick_aroundBody2.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.privacy;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PrivacyDialog$1$AjcClosure3 extends AroundClosure {
    public PrivacyDialog$1$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        Object[] state = this.state;
        // Slots are read in the order onClick stored them, and run always returns null.
        PrivacyDialog$1.onClick_aroundBody2((PrivacyDialog$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
