/*
 * Positions the audio float window near the top right: x is the screen width less a 10dp margin
 * and the view width, and y is 84dp less the status bar height, with START|TOP gravity.
 */
package com.huawei.hwmconf.presentation.view.floatwindow.factory;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.huawei.hwmconf.presentation.view.floatwindow.AudioFloatWindowView;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmmobileconfui.R;

/**
 * 音频类的悬浮窗
 */
public class AudioFloatWindowParamFactory extends FloatWindowParamFactory<AudioFloatWindowView> {
    public AudioFloatWindowParamFactory(AudioFloatWindowView floatWindowView) {
        super(floatWindowView);
    }

    @Override
    public WindowManager.LayoutParams create(Context context) {
        int bottomButtonWidth = LayoutUtil.getScreenWidth(Utils.getApp());
        int margin = context.getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_10);
        int statusBarHeight = LayoutUtil.getStatusBarHeight(Utils.getApp());
        // Example: with a screen width of 1080, a 30 px margin and a view width of 200, x = 1080 -
        // 30 - 200 = 850.
        int x = bottomButtonWidth - margin - floatWindowView.getViewWidth();
        // Example: at 3x density 84dp is 252 px; with a 72 px status bar, y = 180.
        int y = context.getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_84) - statusBarHeight;
        return generateFloatingWindowParams(context, floatWindowView, Gravity.START | Gravity.TOP, x, y);
    }
}
