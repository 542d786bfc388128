package com.huawei.hwmconf.presentation.presenter;

import cl.a;
import cl.e;

import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;

import yk.c;

/**
 * Reads the array in the order PictureRatioCallback packed it, then runs onItemClickedBody.
 */
public class PictureRatioClosure extends a {
    public PictureRatioClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PictureRatioCallback.onItemClickedBody((PictureRatioCallback) state[0], (PopWindowItem) state[1], e.l(state[2]), (c) state[3]);
        return null;
    }
}
