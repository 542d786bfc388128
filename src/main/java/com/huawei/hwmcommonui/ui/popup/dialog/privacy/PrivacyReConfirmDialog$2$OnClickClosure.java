package com.huawei.hwmcommonui.ui.popup.dialog.privacy;

import android.view.View;

import cl.a;

import yk.c;

public class PrivacyReConfirmDialog$2$OnClickClosure extends a {
    public PrivacyReConfirmDialog$2$OnClickClosure(Object[] closureState) {
        super(closureState);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PrivacyReConfirmDialog$2.onClickBody((PrivacyReConfirmDialog$2) state[0], (View) state[1], (c) state[2]);
        return null;
    }
}
