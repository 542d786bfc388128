package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the toolbar's click body when UiHook's around advice proceeds. The state holds the toolbar,
 * the clicked view and the join point, in the order onClick stores them.
 */
public class ConfToolbar$AjcClosure1 extends AroundClosure {
    public ConfToolbar$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ConfToolbar.onClick_aroundBody0((ConfToolbar) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
