/*
 * Around-advice closure for the service link in PrivacyReConfirmDialog. run ignores its args and
 * passes the span, view and join point, stored at indexes 0, 1 and 2 by that span's onClick, to
 * onClickBody.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.privacy;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class PrivacyReConfirmDialog$2$OnClickClosure extends AroundClosure {
    public PrivacyReConfirmDialog$2$OnClickClosure(Object[] closureState) {
        super(closureState);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PrivacyReConfirmDialog$2.onClickBody((PrivacyReConfirmDialog$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
