/*
 * Positions the screen share float window 15dp from the left, with its top 50dp below the middle
 * of the real window height; x moves to 0 when the view reports its show button as visible.
 */
package com.huawei.hwmconf.presentation.view.floatwindow.factory;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.huawei.hwmconf.presentation.view.floatwindow.ScreenShareFloatWindowView;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmmobileconfui.R;

/**
 * ScreenShareFloatWindowParamFactory
 */
public class ScreenShareFloatWindowParamFactory extends FloatWindowParamFactory<ScreenShareFloatWindowView>  {
    public ScreenShareFloatWindowParamFactory(ScreenShareFloatWindowView floatWindowView) {
        super(floatWindowView);
    }

    @Override
    public WindowManager.LayoutParams create(Context context) {
        int x = context.getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_15);
        // Despite the variable name, this is the real window height.
        int bottomButtonWidth = LayoutUtil.getRealWindowHeight(context);

        // Example: with a height of 2400 and 50dp = 150 px, y = 1200 + 150 = 1350.
        int y = bottomButtonWidth / 2 + context.getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_50);

        // With the show button visible, the window sits flush against the left edge.
        if (floatWindowView.isShowBtnVisible()) {
            x = 0;
        }
        return generateFloatingWindowParams(context, floatWindowView, Gravity.START | Gravity.TOP, x, y);

    }
}
