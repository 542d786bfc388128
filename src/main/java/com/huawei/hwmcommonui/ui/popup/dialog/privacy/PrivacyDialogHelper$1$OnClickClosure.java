package com.huawei.hwmcommonui.ui.popup.dialog.privacy;

import android.app.Dialog;
import android.widget.Button;

import cl.a;
import cl.e;

import yk.c;

/**
 * The state slots must stay in the order onClickBody reads them: listener, dialog, button, index,
 * join point.
 */
public class PrivacyDialogHelper$1$OnClickClosure extends a {
    public PrivacyDialogHelper$1$OnClickClosure(Object[] closureState) {
        super(closureState);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PrivacyDialogHelper$1.onClickBody((PrivacyDialogHelper$1) state[0], (Dialog) state[1], (Button) state[2], e.l(state[3]), (c) state[4]);
        return null;
    }
}
