/*
 * Holds the listener, view and join point captured for one click, and when the around advice
 * proceeds, run unpacks them from state and calls SharePopupDialog$2's click body.
 */
package com.huawei.hwmcommonui.ui.popup.share;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class SharePopupDialog$2$AjcClosure1 extends AroundClosure {
    public SharePopupDialog$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        SharePopupDialog$2.onClick_aroundBody0((SharePopupDialog$2) closureState[0], (View) closureState[1], (JoinPoint) closureState[2]);
        return null;
    }
}
