/*
 * Carries the arguments of a privacy-change click so the throttle advice can invoke
 * onClick_aroundBody0 of PrivacyDialog$3.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.privacy;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PrivacyDialog$3$AjcClosure1 extends AroundClosure {
    public PrivacyDialog$3$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Casts rely on the slot order span, view, join point used in onClick_aroundBody2.
        PrivacyDialog$3.onClick_aroundBody0((PrivacyDialog$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
