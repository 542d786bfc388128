/*
 * Hosts a single bubble tip menu, built by the current conference UI strategy, so each UI mode can
 * supply its own tip layout.
 */
package com.huawei.hwmconf.presentation.view.component.breakout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.hwmconf.presentation.interactor.strategy.confui.ConfUiStrategyFactory;

public class BreakoutTipMenuContainer extends LinearLayout {

    public BreakoutTipMenuContainer(Context context) {
        super(context);
        addSubView(context);
    }

    public BreakoutTipMenuContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addSubView(context);
    }

    private void addSubView(Context context) {
        // Both constructors call this, so every instance holds exactly one child built for the
        // given context.
        addView(ConfUiStrategyFactory.getConfUiStrategy().buildBreakoutBubbleTipMenuLayout(context));
    }
}
