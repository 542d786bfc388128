/*
 * Positions the control pad float window at the left edge, centred vertically in the screen height
 * that remains below the status bar.
 */
package com.huawei.hwmconf.presentation.view.floatwindow.factory;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.huawei.hwmconf.presentation.view.floatwindow.ControlPadFloatWindowView;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;

/**
 * Control Pad Float Window Param Factory
 *
 */

public class ControlPadFloatWindowParamFactory extends FloatWindowParamFactory<ControlPadFloatWindowView> {
    public ControlPadFloatWindowParamFactory(ControlPadFloatWindowView floatWindowView) {
        super(floatWindowView);
    }

    @Override
    public WindowManager.LayoutParams create(Context context) {
        // Despite the variable name, this holds the screen height.
        int bottomButtonWidth = LayoutUtil.getScreenHeight(Utils.getApp());
        int statusBarHeight = LayoutUtil.getStatusBarHeight(Utils.getApp());
        int x = 0;
        // Example: with a height of 2340, a status bar of 80 and a view height of 400, y = (2340 -
        // 80 - 400) / 2 = 930; integer division drops any half pixel.
        int y = (bottomButtonWidth - statusBarHeight - floatWindowView.getViewHeight()) / 2;
        return generateFloatingWindowParams(context, floatWindowView, Gravity.START | Gravity.TOP, x, y);
    }
}
