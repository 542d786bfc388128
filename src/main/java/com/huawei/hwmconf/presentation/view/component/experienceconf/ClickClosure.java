/*
 * Wraps a deferred call to VideoPlayerView.handleClick: the constructor stores the view, the
 * clicked View and the JoinPoint, and run unpacks them in that order and returns null.
 */
package com.huawei.hwmconf.presentation.view.component.experienceconf;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class ClickClosure extends AroundClosure {

    public ClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objArray) {
        Object[] state = this.state;
        VideoPlayerView.handleClick((VideoPlayerView) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
