/*
 * Runs the onCreate body when UiHook's around advice proceeds: state holds the activity, the saved
 * Bundle and the JoinPoint, in the order onCreate packs them.
 */
package com.huawei.hwmclink.webview.view;

import android.os.Bundle;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class GalaxyHybridActivity$AjcClosure1 extends AroundClosure {
    public GalaxyHybridActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        GalaxyHybridActivity.onCreate_aroundBody0(((GalaxyHybridActivity) this.state[0]), ((Bundle) this.state[1]), (JoinPoint) this.state[2]);
        return null;
    }
}
