/*
 * Wraps one tip mode from the main-conference bubble tip menu layout's nested type, so the mode
 * travels as a single event object.
 */
package com.huawei.hwmconf.presentation.eventbus.breakout;

import com.huawei.hwmconf.presentation.view.component.breakout.BreakoutMainConfBubbleTipMenuLayout;

public class BreakoutMainConfTipEvent {
    public BreakoutMainConfBubbleTipMenuLayout.BreakoutMainConfTipMode tipMode;

    public BreakoutMainConfTipEvent(BreakoutMainConfBubbleTipMenuLayout.BreakoutMainConfTipMode tipMode) {
        this.tipMode = tipMode;
    }
}
