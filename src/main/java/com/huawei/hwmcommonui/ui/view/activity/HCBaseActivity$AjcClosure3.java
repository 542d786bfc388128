/*
 * Holds the activity and JoinPoint captured in HCBaseActivity.onDestroy. Its run method casts
 * state[0] and state[1] and executes onDestroy_aroundBody2, which does the real destroy work.
 */
package com.huawei.hwmcommonui.ui.view.activity;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class HCBaseActivity$AjcClosure3 extends AroundClosure {
    public HCBaseActivity$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HCBaseActivity.onDestroy_aroundBody2((HCBaseActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
