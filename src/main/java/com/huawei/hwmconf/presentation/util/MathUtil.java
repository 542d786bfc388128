/*
 * Computes the bottom-right position of a small view inside its parent: an 8dp inset from the
 * right, and 58dp from the bottom when a tab is present or 8dp otherwise.
 */
package com.huawei.hwmconf.presentation.util;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

/**
 * 用来存放计算逻辑
 */
public class MathUtil {

    public static final String TAG = MathUtil.class.getSimpleName();

    /**
     * 计算小视图的坐标点
     */
    public static int[] calculateSmallViewPosition(View smallView, boolean hasTab) {
        // The parent must be a ViewGroup that has been laid out; zero sizes before layout give
        // negative coordinates.
        ViewGroup parent = (ViewGroup) smallView.getParent();
        int bottomOffset = hasTab ? Utils.getApp().getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_58)
                : Utils.getApp().getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_8);
        int rightOffset = Utils.getApp().getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_8);
        int[] location = new int[2];
        // Example: a parent 1080px wide, a view 300px wide and a 24px offset give newX = 756.
        int newX = parent.getWidth() - smallView.getWidth() - rightOffset;
        int newY = parent.getHeight() - smallView.getHeight() - bottomOffset;
        location[0] = newX;
        location[1] = newY;
        HCLog.i(TAG, "calculateSmallViewPosition  marginBottom : " + bottomOffset + " marginEnd : " + rightOffset + " newX : "
                + newX + " newY : " + newY);
        return location;
    }
}
