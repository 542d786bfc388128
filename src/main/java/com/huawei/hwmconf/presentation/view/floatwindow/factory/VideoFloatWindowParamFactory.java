/*
 * Positions the video float window from saved coordinates in the mjet_preferences store when
 * present, otherwise at the top right: the screen width less a 10dp margin and the view width, and
 * 78dp less the status bar height.
 */
package com.huawei.hwmconf.presentation.view.floatwindow.factory;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.huawei.hwmconf.presentation.view.floatwindow.VideoFloatWindowView;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmmobileconfui.R;

/**
 * 视频悬浮窗
 */
public class VideoFloatWindowParamFactory extends FloatWindowParamFactory<VideoFloatWindowView> {
    public VideoFloatWindowParamFactory(VideoFloatWindowView floatWindowView) {
        super(floatWindowView);
    }

    @Override
    public WindowManager.LayoutParams create(Context context) {
        int bottomButtonWidth = LayoutUtil.getScreenWidth(Utils.getApp());
        int margin = context.getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_10);
        int statusBarHeight = LayoutUtil.getStatusBarHeight(Utils.getApp());
        // The saved x is used when stored, otherwise the computed default; the default is computed
        // in either case.
        int x = PreferenceUtils.read("mjet_preferences", "floating_window_initial_x",
            bottomButtonWidth - margin - floatWindowView.getViewWidth(), context);
        // Default example: at 3x density 78dp is 234 px; with a 72 px status bar, y = 162.
        int y = PreferenceUtils.read("mjet_preferences", "floating_window_initial_y",
            context.getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_78) - statusBarHeight, context);
        return generateFloatingWindowParams(context, floatWindowView, Gravity.START | Gravity.TOP, x, y);
    }
}
