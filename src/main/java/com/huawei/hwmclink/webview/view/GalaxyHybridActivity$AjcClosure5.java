/*
 * Runs the onBackClick body when UiHook's around advice proceeds, unpacking the activity and
 * JoinPoint from state in the order onBackClick packs them.
 */
package com.huawei.hwmclink.webview.view;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class GalaxyHybridActivity$AjcClosure5 extends AroundClosure {
    public GalaxyHybridActivity$AjcClosure5(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        GalaxyHybridActivity.onBackClick_aroundBody4(((GalaxyHybridActivity) this.state[0]), (JoinPoint) this.state[1]);
        return null;
    }
}
