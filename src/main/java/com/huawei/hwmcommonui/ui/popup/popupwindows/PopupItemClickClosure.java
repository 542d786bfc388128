package com.huawei.hwmcommonui.ui.popup.popupwindows;

import android.view.View;

import cl.a;

import yk.c;

public class PopupItemClickClosure extends a {
    public PopupItemClickClosure(Object[] state) {
        super(state);
    }

    /**
     * Unpacks state in the order built by PopupItemClickListener.onClick.
     */
    @Override
    public Object run(Object[] initial) {
        Object[] state = this.state;
        PopupItemClickListener.onClick_aroundBody0((PopupItemClickListener) state[0], (View) state[1], (c) state[2]);
        return null;
    }
}
