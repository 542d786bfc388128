/*
 * Holds the fragment, clicked View and JoinPoint captured in HCBaseFragment.onClick. Its run
 * method unpacks them by position and executes onClick_aroundBody0, returning null because the
 * body is void.
 */
package com.huawei.hwmcommonui.ui.view.activity;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class HCBaseFragment$AjcClosure1 extends AroundClosure {
    public HCBaseFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HCBaseFragment.onClick_aroundBody0((HCBaseFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
