/*
 * Holds the activity and JoinPoint captured in HCBaseActivity.onBackClick. Its run method executes
 * onBackClick_aroundBody6, so the activity finishes only when this closure is run.
 */
package com.huawei.hwmcommonui.ui.view.activity;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class HCBaseActivity$AjcClosure7 extends AroundClosure {
    public HCBaseActivity$AjcClosure7(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HCBaseActivity.onBackClick_aroundBody6((HCBaseActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
