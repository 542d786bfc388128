/*
 * Carries the arguments of a reject-button click into an AspectJ around advice. When the advice
 * proceeds, run calls PrivacyDialogHelper$1.onClickBody with the captured values.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.privacy;

import android.app.Dialog;
import android.widget.Button;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import org.aspectj.lang.JoinPoint;

public class PrivacyDialogHelper$1$OnClickClosure extends AroundClosure {
    public PrivacyDialogHelper$1$OnClickClosure(Object[] closureState) {
        super(closureState);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args parameter is ignored. Indexes 0 to 4 must match the array built in
        // PrivacyDialogHelper$1.onClick, where the int index is boxed before being unboxed here.
        PrivacyDialogHelper$1.onClickBody((PrivacyDialogHelper$1) state[0], (Dialog) state[1], (Button) state[2], Conversions.intValue(state[3]), (JoinPoint) state[4]);
        return null;
    }
}
