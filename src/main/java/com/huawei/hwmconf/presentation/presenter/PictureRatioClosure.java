/*
 * Carries one picture-ratio click through UiHook's around advice; run unpacks the stored state and
 * calls PictureRatioCallback.onItemClickedBody.
 */
package com.huawei.hwmconf.presentation.presenter;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;

import org.aspectj.lang.JoinPoint;

public class PictureRatioClosure extends AroundClosure {
    public PictureRatioClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Indexes 0 to 3 follow the array built in PictureRatioCallback.onItemClicked; the args
        // parameter is ignored and null is returned for the void body.
        PictureRatioCallback.onItemClickedBody((PictureRatioCallback) state[0], (PopWindowItem) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
