/*
 * Replays the body of the navigation back click for an AspectJ around advice: run ignores its
 * argument and passes the stored callback and join point to the static body method.
 */
package com.huawei.hwmcommonui.ui.view.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaseActivity$1$AjcClosure1 extends AroundClosure{
    public BaseActivity$1$AjcClosure1(Object[] args){
        super(args);
    }
    @Override
    public Object run(Object[] args){
        Object[] state = getState();
        BaseActivity$1.onBackClick_aroundBody0((BaseActivity$1) state[0], (JoinPoint) state[1]);
        return null;
    }
}
