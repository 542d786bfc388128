/*
 * Around-advice closure that lets UiHook call OnSingleClickListener.onClickBody using the
 * listener, view and join point saved in its state.
 */
package com.huawei.hwmcommonui.utils;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnSingleClickListener$ClickClosure extends AroundClosure {
    public OnSingleClickListener$ClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // Slots are listener, view, join point, matching the array built in
        // OnSingleClickListener.onClick.
        Object[] target = this.state;
        OnSingleClickListener.onClickBody((OnSingleClickListener) target[0], (View) target[1], (JoinPoint) target[2]);
        return null;
    }
}
