/*
 * Stores the toolbar, clicked view and join point packed by AnnoToolBar.onClick; run passes them
 * to AnnoToolBar.handleClick and returns null.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class AnnoToolBarClickClosure extends AroundClosure {

    public AnnoToolBarClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AnnoToolBar.handleClick((AnnoToolBar) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
