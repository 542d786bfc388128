/*
 * Holds the fragment and JoinPoint captured in HCBaseFragment.onBackClick. Its run method executes
 * onBackClick_aroundBody2, so the host activity finishes only when this closure is run.
 */
package com.huawei.hwmcommonui.ui.view.activity;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class HCBaseFragment$AjcClosure3 extends AroundClosure {
    public HCBaseFragment$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HCBaseFragment.onBackClick_aroundBody2((HCBaseFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
