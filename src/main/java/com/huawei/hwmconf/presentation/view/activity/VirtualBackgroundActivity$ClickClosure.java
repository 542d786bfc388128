/*
 * Holds the activity, the clicked View and the join point in its state array; run ignores its
 * argument and passes those three, cast in that order, to VirtualBackgroundActivity.handleClick,
 * returning null.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class VirtualBackgroundActivity$ClickClosure extends AroundClosure {
    public VirtualBackgroundActivity$ClickClosure(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] objs) {
        VirtualBackgroundActivity.handleClick((VirtualBackgroundActivity) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
