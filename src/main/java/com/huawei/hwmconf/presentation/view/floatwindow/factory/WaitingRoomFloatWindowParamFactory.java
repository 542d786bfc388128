/*
 * Positions the waiting room float window near the top right: 10dp in from the right edge of the
 * screen, and 78dp less the status bar height from the top.
 */
package com.huawei.hwmconf.presentation.view.floatwindow.factory;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.huawei.hwmconf.presentation.view.floatwindow.WaitingRoomFloatWindowView;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmmobileconfui.R;

/**
 * waiting room的悬浮窗
 */
public class WaitingRoomFloatWindowParamFactory extends FloatWindowParamFactory<WaitingRoomFloatWindowView> {
    public WaitingRoomFloatWindowParamFactory(WaitingRoomFloatWindowView floatWindowView) {
        super(floatWindowView);
    }

    @Override
    public WindowManager.LayoutParams create(Context context) {
        int bottomButtonWidth = LayoutUtil.getScreenWidth(Utils.getApp());
        int margin = context.getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_10);
        int statusBarHeight = LayoutUtil.getStatusBarHeight(Utils.getApp());
        // Example: with a screen width of 1440, a 40 px margin and a view width of 320, x = 1080.
        // A view built with a null context reports width 0, which places its left edge one margin
        // from the right.
        int x = bottomButtonWidth - margin - floatWindowView.getViewWidth();
        // Subtracting the status bar height keeps the same visual offset; for example, 234 px - 72
        // px gives y = 162.
        int y = context.getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_78) - statusBarHeight;
        return generateFloatingWindowParams(context, floatWindowView, Gravity.START | Gravity.TOP, x, y);
    }
}
