package com.huawei.hwmconf.presentation.view.component.breakout;

import android.app.Dialog;
import android.widget.Button;

import cl.a;
import cl.e;

import yk.c;

public class BreakoutSubConfBubbleTipMenuLayout$5$AjcClosure1 extends a {
    public BreakoutSubConfBubbleTipMenuLayout$5$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] objs = this.state;
        BreakoutSubConfBubbleTipMenuLayout$5.onClick_aroundBody0((BreakoutSubConfBubbleTipMenuLayout$5) objs[0], (Dialog) objs[1], (Button) objs[2], e.l(objs[3]), (c) objs[4]);
        return null;
    }
}
