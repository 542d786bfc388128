/*
 * Lets an around-advice resume a click later: run() unpacks the listener, clicked view and join
 * point stored at construction and runs the listener's click body.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class WebinarToolbar$1$AjcClosure1 extends AroundClosure {

    public WebinarToolbar$1$AjcClosure1(Object[] objects) {
        super(objects);
    }

    @Override
    public Object run(Object[] objArray) {
        Object[] objects = this.state;
        WebinarToolbar$1.onClick_aroundBody0((WebinarToolbar$1) objects[0], (View) objects[1], (JoinPoint) objects[2]);
        return null;
    }
}
