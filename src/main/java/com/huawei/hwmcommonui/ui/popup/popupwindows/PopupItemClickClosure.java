/*
 * Holds the listener, the clicked view and the join point in its state array, and when run calls
 * onClick_aroundBody0 with them, returning null.
 */
package com.huawei.hwmcommonui.ui.popup.popupwindows;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class PopupItemClickClosure extends AroundClosure {
    public PopupItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] initial) {
        Object[] state = this.state;
        PopupItemClickListener.onClick_aroundBody0((PopupItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
