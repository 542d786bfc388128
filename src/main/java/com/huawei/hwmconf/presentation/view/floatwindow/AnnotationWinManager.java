/*
 * Puts at most one AnnotationDrawingView on screen as a floating window at top-start through the
 * WindowManager, and takes it away in destroy. drawingView is set only after addView succeeds and
 * cleared in destroy, so a failed show or a destroy lets a later showAnnotationToolbar add a new
 * view, while a show during an existing window does nothing.
 */
package com.huawei.hwmconf.presentation.view.floatwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.huawei.hwmconf.presentation.view.floatwindow.factory.FloatWindowParamFactory;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;

/**
 * Shows, over the screen being shared, the window in which the user draws annotations, and
 * removes it again.
 */
public class AnnotationWinManager {
    public static final String TAG = "AnnotationWinManager";

    /**
     * Non-null exactly while a view added by showAnnotationToolbar has not been destroyed.
     */
    private AnnotationDrawingView drawingView;

    public void showAnnotationToolbar() {
        if (drawingView != null) {
            return;
        }
        // The view and its window are built from the context Utils.getApp returns, not from an
        // Activity.
        Context context = Utils.getApp();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }
        AnnotationDrawingView view = new AnnotationDrawingView(context);
        // Anonymous factory that passes the view to generateFloatingWindowParams with gravity
        // top-start and both offsets 0.
        WindowManager.LayoutParams params = new FloatWindowParamFactory<AnnotationDrawingView>(view) {
            @Override
            public WindowManager.LayoutParams create(Context ctx) {
                return generateFloatingWindowParams(ctx, floatWindowView, Gravity.TOP | Gravity.START, 0, 0);
            }
        }.create(context);
        // The view keeps the same parameters it is added with.
        view.setParams(params);
        try {
            // addView can throw a RuntimeException, such as WindowManager.BadTokenException; it is
            // logged and drawingView stays null.
            windowManager.addView(view, params);
            drawingView = view;
        } catch (RuntimeException e) {
            HCLog.e(TAG, "showAnnotationToolbar failed: " + e.getMessage());
        }
    }

    public void destroy() {
        if (drawingView == null) {
            return;
        }
        WindowManager windowManager = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            try {
                // removeView throws IllegalArgumentException when the view is no longer attached;
                // that is logged, not passed on.
                windowManager.removeView(drawingView);
            } catch (RuntimeException e) {
                HCLog.e(TAG, "destroy failed: " + e.getMessage());
            }
        }
        // Cleared even when removal failed, so the next show builds a new view instead of
        // returning early.
        drawingView = null;
    }
}
