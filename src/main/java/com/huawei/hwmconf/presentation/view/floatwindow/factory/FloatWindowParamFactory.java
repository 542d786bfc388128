/*
 * Base for the float window param factories: each subclass keeps the view it places and computes x
 * and y in create, then calls generateFloatingWindowParams. That method builds overlay layout
 * params shared by all window kinds, choosing the window type by SDK level and ROM, using a
 * translucent pixel format and non-focusable flags, and taking the size from the view's reported
 * width and height.
 */
package com.huawei.hwmconf.presentation.view.floatwindow.factory;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.WindowManager;

import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowInterface;
import com.huawei.hwmfoundation.utils.rom.RomUtils;

/**
 * 浮窗的参数设置
 *
 */
public abstract class FloatWindowParamFactory<T> {
    /**
     * Set at construction; subclasses read its size in create.
     */
    public T floatWindowView;

    public FloatWindowParamFactory(T floatWindowView) {
        this.floatWindowView = floatWindowView;
    }

    public abstract WindowManager.LayoutParams create(Context context);

    public WindowManager.LayoutParams generateFloatingWindowParams(Context context,
        FloatWindowInterface floatWindowView, int gravity, int x, int y) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.packageName = context.getPackageName();
        // API 26 and up uses TYPE_APPLICATION_OVERLAY, API 24 and 25 use TYPE_PHONE, and API 23
        // and below use TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        // Overrides the choice above: on non-MIUI ROMs below API 25 the type becomes TYPE_TOAST,
        // so TYPE_PHONE remains only on API 25, or on MIUI at API 24.
        if (!RomUtils.checkIsMiuiRom() && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        params.format = PixelFormat.RGBA_8888;
        // Not focusable keeps key input with the app underneath, and not touch modal lets touches
        // outside the window pass through to it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = gravity;
        // The window takes its size from the view, so a view reporting 0 gives a zero-sized
        // window.
        params.width = floatWindowView.getViewWidth();
        params.height = floatWindowView.getViewHeight();
        params.x = x;
        params.y = y;
        return params;
    }
}
