/*
 * Around-advice closure whose state array holds the fragment, the clicked view and the join point;
 * run ignores its own args and passes those three to GuestFragment.onClickBody.
 */
package com.huawei.hwmconf.presentation.view.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class GuestFragment$OnClickClosure extends AroundClosure {
    public GuestFragment$OnClickClosure(Object[] closureState) {
        super(closureState);
    }

    @Override
    public Object run(Object[] args) {
        Object[] temp = this.state;
        GuestFragment.onClickBody((GuestFragment) temp[0], (View) temp[1], (JoinPoint) temp[2]);
        return null;
    }
}
