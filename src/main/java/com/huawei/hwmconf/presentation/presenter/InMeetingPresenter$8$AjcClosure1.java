package com.huawei.hwmconf.presentation.presenter;

import cl.a;
import cl.e;

import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;

import yk.c;

public class InMeetingPresenter$8$AjcClosure1 extends a {
    public InMeetingPresenter$8$AjcClosure1(Object[] arguments) {
        super(arguments);
    }

    @Override
    public Object run(Object[] arguments) {
        Object[] array = this.state;
        // Slot order must match the array built in onItemClicked: callback, item, position, join
        // point.
        InMeetingPresenter$8.onItemClicked_aroundBody0((InMeetingPresenter$8) array[0], (PopWindowItem) array[1], e.l(array[2]), (c) array[3]);
        return null;
    }
}
