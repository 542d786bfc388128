/*
 * Stores the item-click callback, the clicked item, the boxed position and the join point for
 * UiHook's around advice, and replays the real item-click body when run is called.
 */
package com.huawei.hwmconf.presentation.presenter;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;

import org.aspectj.lang.JoinPoint;

public class InMeetingPresenter$8$AjcClosure1 extends AroundClosure {
    public InMeetingPresenter$8$AjcClosure1(Object[] arguments) {
        super(arguments);
    }

    @Override
    public Object run(Object[] arguments) {
        Object[] array = this.state;
        // The position was boxed by onItemClicked, so Conversions.intValue unboxes it back to an
        // int before the call.
        InMeetingPresenter$8.onItemClicked_aroundBody0((InMeetingPresenter$8) array[0], (PopWindowItem) array[1], Conversions.intValue(array[2]), (JoinPoint) array[3]);
        return null;
    }
}
