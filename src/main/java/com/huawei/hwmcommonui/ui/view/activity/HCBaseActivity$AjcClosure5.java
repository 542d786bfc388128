/*
 * Holds the activity, clicked View and JoinPoint captured in HCBaseActivity.onClick. Its run
 * method unpacks them by position and executes onClick_aroundBody4, returning null because the
 * body is void.
 */
package com.huawei.hwmcommonui.ui.view.activity;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class HCBaseActivity$AjcClosure5 extends AroundClosure {
    public HCBaseActivity$AjcClosure5(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HCBaseActivity.onClick_aroundBody4((HCBaseActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
