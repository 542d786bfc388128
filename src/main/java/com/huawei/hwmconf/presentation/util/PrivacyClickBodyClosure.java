package com.huawei.hwmconf.presentation.util;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

/**
 * Holds the owner, view and join point at state 0 to 2. It runs the body that actually opens the
 * privacy page.
 */
public class PrivacyClickBodyClosure extends AroundClosure {


    /**
     * create a new holder for state of annotated method.
     *
     * @param data all the field of state what you want to cached.
     */
    public PrivacyClickBodyClosure(Object[] data) {
        super(data);
    }

    @Override
    public Object run(Object[] args) {
        PrivacyLinkSpan owner = (PrivacyLinkSpan) this.state[0];
        View v = (View) this.state[1];
        JoinPoint joinPoint = (JoinPoint) this.state[2];
        PrivacyLinkSpan.openPrivacyPage(owner, v, joinPoint);
        return null;
    }
}
