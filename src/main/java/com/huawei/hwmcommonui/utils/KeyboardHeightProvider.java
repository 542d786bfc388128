/*
 * Measures the soft keyboard height in an activity through an invisible popup, zero pixels wide
 * and full height, that resizes with the keyboard. On each layout pass, the popup view's visible
 * bottom edge is compared with the largest bottom seen so far. The gap is reported in pixels to
 * the listener. init must be called to show the popup before any heights arrive.
 */
package com.huawei.hwmcommonui.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.huawei.hwmlogger.HCLog;

public class KeyboardHeightProvider extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {
    public static final String TAG = KeyboardHeightProvider.class.getSimpleName();

    public Activity activity;
    public View rootView;
    /**
     * Largest visible bottom edge seen, taken as the bottom with the keyboard hidden; it only ever
     * grows.
     */
    public int heightMax;
    public KeyboardHeightListener keyboardHeightListener;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;

        // 弹窗布局
        rootView = new View(activity);
        setContentView(rootView);

        // 监听布局变化并调整弹窗布局
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // 设置弹窗的顶层布局
        setBackgroundDrawable(new ColorDrawable(0));

        // 设置弹窗宽为0，高为全屏
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        // 设置弹窗适应软键盘
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 设置弹窗模态为非阻塞，键盘可见
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    /**
     * Shows the popup at the window's top-left corner on the UI thread, unless it is already
     * showing or the activity is finishing. A failure to show is logged, and then no heights are
     * reported.
     */
    public KeyboardHeightProvider init() {
        if (!isShowing()) {
            View parent = activity.getWindow().getDecorView();
            activity.runOnUiThread(() -> {
                if (!activity.isFinishing()) {
                    try {
                        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
                    } catch (Exception err) {
                        HCLog.e(TAG, "exception for keyboard height: " + err.toString());
                    }
                }
            });
        }
        return this;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);

        int currentHeightMax = rect.bottom;
        if (currentHeightMax > heightMax) {
            heightMax = currentHeightMax;
        }

        // For example, heightMax 2000 and a bottom of 1200 give 800 pixels; with the keyboard
        // hidden the result is 0.
        int keyboardHeight = heightMax - rect.bottom;
        if (keyboardHeightListener != null) {
            keyboardHeightListener.onKeyboardHeightChanged(keyboardHeight);
        }
    }

    public KeyboardHeightProvider setKeyboardHeightListener(KeyboardHeightListener listener) {
        this.keyboardHeightListener = listener;
        return this;
    }

    public interface KeyboardHeightListener {
        void onKeyboardHeightChanged(int keyboardHeight);
    }
}
