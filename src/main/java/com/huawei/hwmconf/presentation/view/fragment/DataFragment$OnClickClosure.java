package com.huawei.hwmconf.presentation.view.fragment;

import android.view.View;

import cl.a;

import yk.c;

public class DataFragment$OnClickClosure extends a {
    public DataFragment$OnClickClosure(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        // Entries must stay in the order onClick builds them: fragment, view, then join point.
        Object[] closureState = this.state;
        DataFragment.onClickAroundBody((DataFragment) closureState[0], (View) closureState[1],
                (c) closureState[2]);
        return null;
    }
}
