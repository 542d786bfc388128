package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

/**
 * Closure that unpacks its state array and calls ConfToolbar.onClick_aroundBody0.
 */
public class ConfToolbarClickClosure extends AroundClosure {
    public ConfToolbarClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slots must hold a ConfToolbar, a View and a JoinPoint, in that order, or the casts throw
        // ClassCastException.
        ConfToolbar.onClick_aroundBody0((ConfToolbar) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
