package com.huawei.hwmconf.presentation.util;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

/**
 * Run by the click hook from onClick. It forwards the same three state entries into the throttled
 * path.
 */
public class ServiceClickAroundClosure extends AroundClosure {


    /**
     * create a new holder for state of annotated method.
     *
     * @param data all the field of state what you want to cached.
     */
    public ServiceClickAroundClosure(Object[] data) {
        super(data);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        ServiceLinkSpan owner = (ServiceLinkSpan) this.state[0];
        View widget = (View) this.state[1];
        JoinPoint joinPoint = (JoinPoint) this.state[2];
        ServiceLinkSpan.throttledOpenServicePage(owner, widget, joinPoint);
        return null;
    }
}
