/*
 * Watches the activity's decor view for layout changes and turns large shifts in its visible
 * height into keyboard show and hide callbacks. The first layout sets the baseline height. Each
 * reported change then updates the baseline, so later events are measured against the last
 * reported state. setListener is the entry point, and the layout listener refers to the instance,
 * so it stays reachable as long as the view tree observer holds it.
 */
package com.huawei.hwmcommonui.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * 监听软键盘的显示与隐藏
 */
public class KeyboardListener {
    public OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;
    /**
     * Visible height in pixels at the last reported change, 0 until the first layout.
     */
    public int rootViewVisibleHeight;
    public View keyboardRootView;

    /**
     * Without an activity or window the constructor returns early and registers nothing, so no
     * callbacks ever fire.
     */
    public KeyboardListener(Activity context) {
        if (context == null) {
            return;
        }
        if (context.getWindow() == null) {
            return;
        }
        keyboardRootView = context.getWindow().getDecorView();
        keyboardRootView.getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> {
                    // 获取当前根视图在屏幕上显示的大小
                    Rect r = new Rect();
                    keyboardRootView.getWindowVisibleDisplayFrame(r);
                    int visibleHeight = r.height();
                    if (rootViewVisibleHeight == 0) {
                        rootViewVisibleHeight = visibleHeight;
                        return;
                    }

                    // 根视图显示高度没有变化，可以看作软键盘显示／隐藏状态没有改变
                    if (rootViewVisibleHeight == visibleHeight) {
                        return;
                    }

                    // The 200 threshold below is compared in raw pixels; only the reported height
                    // is converted to dp.
                    float density = context.getResources().getDisplayMetrics().density;

                    // 根视图显示高度变小超过200，可以看作软键盘显示了
                    if (rootViewVisibleHeight - visibleHeight > 200) {
                        if (onSoftKeyBoardChangeListener != null) {
                            // For example, a drop from 1800 to 1000 pixels at density 2.75 reports
                            // 800 / 2.75 + 0.5 truncated, which is 291.
                            onSoftKeyBoardChangeListener.keyBoardShow((int) ((rootViewVisibleHeight - visibleHeight) / density + 0.5f));
                        }
                        rootViewVisibleHeight = visibleHeight;
                        return;
                    }

                    // 根视图显示高度变大超过200，可以看作软键盘隐藏了
                    if (visibleHeight - rootViewVisibleHeight > 200) {
                        if (onSoftKeyBoardChangeListener != null) {
                            onSoftKeyBoardChangeListener.keyBoardHide((int) ((visibleHeight - rootViewVisibleHeight) / density + 0.5f));
                        }
                        // A change of 200 pixels or less in either direction reports nothing and
                        // leaves the baseline unchanged.
                        rootViewVisibleHeight = visibleHeight;
                    }
                });
    }

    /**
     * 设置键盘监听
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // Each call registers another layout listener on the decor view, so calling it twice for
        // one activity gives two callbacks per change.
        new KeyboardListener(activity).setOnSoftKeyBoardChangeListener(listener);
    }

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
