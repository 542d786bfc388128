/*
 * Replays the body of BaseActivity.onDestroy for the page-close around advice: state[0] is the
 * activity and state[1] the join point, matching the array that onDestroy builds.
 */
package com.huawei.hwmcommonui.ui.view.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaseActivity$AjcClosure3 extends AroundClosure{
    public BaseActivity$AjcClosure3(Object[] args) {
        super(args);
    }
    @Override
    public Object run(Object[] args){
        Object[] state = getState();
        BaseActivity.onDestroy_aroundBody2((BaseActivity)state[0], (JoinPoint)state[1]);
        return null;
    }
}
