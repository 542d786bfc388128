/*
 * Wraps one tip mode from the sub-conference bubble tip menu layout's nested type, so the mode
 * travels as a single event object.
 */
package com.huawei.hwmconf.presentation.eventbus.breakout;

import com.huawei.hwmconf.presentation.view.component.breakout.BreakoutSubConfBubbleTipMenuLayout;

public class BreakoutSubConfTipEvent {
    public BreakoutSubConfBubbleTipMenuLayout.BreakoutSubConfTipMode tipMode;

    public BreakoutSubConfTipEvent(BreakoutSubConfBubbleTipMenuLayout.BreakoutSubConfTipMode tipMode) {
        this.tipMode = tipMode;
    }
}
