/*
 * Replays the body of BaseActivity.onCreate for the page-open around advice: state[0] is the
 * activity, state[1] the saved bundle and state[2] the join point, in the order onCreate packs
 * them.
 */
package com.huawei.hwmcommonui.ui.view.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaseActivity$AjcClosure1 extends AroundClosure{
    public BaseActivity$AjcClosure1(Object[] args){
        super(args);
    }

    @Override
    public Object run(Object[] args){
        Object[] state = getState();
        BaseActivity.onCreate_aroundBody0((BaseActivity)state[0], (Bundle) state[1],(JoinPoint)state[2]);
        return null;
    }
}
