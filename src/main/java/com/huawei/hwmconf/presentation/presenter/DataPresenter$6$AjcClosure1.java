/*
 * Closure handed to UiHook's AspectJ around advice; running it calls DataPresenter$6.onClickBody
 * with the listener and join point stored at construction.
 */
package com.huawei.hwmconf.presentation.presenter;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class DataPresenter$6$AjcClosure1 extends AroundClosure {
    public DataPresenter$6$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[0] is the listener and state[1] the join point, the order in which
        // DataPresenter$6.onClick packs them.
        DataPresenter$6.onClickBody((DataPresenter$6) state[0], (JoinPoint) state[1]);
        return null;
    }
}
