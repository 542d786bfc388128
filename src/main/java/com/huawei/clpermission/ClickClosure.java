package com.huawei.clpermission;

import android.content.DialogInterface;

import cl.a;
import cl.e;

import yk.c;

public class ClickClosure extends a {
    public ClickClosure(Object[]args) {
        super(args);
    }
    @Override
    public Object run(Object[]args){
        // The indices follow the order of args built in onClick: listener, dialog, which, join
        // point.
        Object[]state=this.state;
        CLRationaleDialogClickListener.onClickBody((CLRationaleDialogClickListener) state[0],(DialogInterface) state[1],e.l(state[2]),(c)state[3]);
        return null;
    }
}
