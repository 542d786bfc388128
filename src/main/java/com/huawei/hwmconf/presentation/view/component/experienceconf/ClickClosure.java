package com.huawei.hwmconf.presentation.view.component.experienceconf;

import android.view.View;

import cl.a;

import yk.c;

public class ClickClosure extends a {

    public ClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objArray) {
        // Array order matches what onClick builds: view, clicked view, join point.
        Object[] state = this.state;
        VideoPlayerView.handleClick((VideoPlayerView) state[0], (View) state[1], (c) state[2]);
        return null;
    }
}
