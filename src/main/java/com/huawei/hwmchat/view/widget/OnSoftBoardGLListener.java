/*
 * Watches global layout passes to decide whether the soft keyboard is showing. It compares the
 * window's visible frame bottom with the root view height. The first pass only records a baseline,
 * and passes with an unchanged bottom are ignored. When the keyboard is detected, its height is
 * saved through SoftBoardUtil, and the listener is notified only when the height is at least a
 * quarter of the screen. When the keyboard is gone, the listener hears a hidden event.
 */
package com.huawei.hwmchat.view.widget;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.huawei.hwmchat.util.SoftBoardUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;

/**
 * 功能说明: 软键盘显隐状态监测，用GlobalLayoutListener实现
 */
public class OnSoftBoardGLListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public Activity activity;
    public OnSoftBoardListener listener;
    /**
     * 0 means no baseline yet; the first layout pass only stores the bottom.
     */
    public int lastBottom = 0;
    /**
     * Minimum keyboard height that triggers onSoftBoardShown; it is recomputed on every change as
     * a quarter of screen height.
     */
    public int defEmotionViewHeight = 200;

    public OnSoftBoardGLListener(Activity activity, OnSoftBoardListener listener) {
        this.activity = activity;
        this.listener = listener;
    }
    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        if (lastBottom == 0) {
            lastBottom = rect.bottom;
            return;
        }
        if (lastBottom == rect.bottom) {
            return;
        }

        int rootBottom = activity.getWindow().getDecorView().getRootView().getHeight();
        int miniBoardHeight = rootBottom - rect.bottom;
        int screeHeight = LayoutUtil.getDisplayWindowHeight(Utils.getApp());

        // A gap of more than 300 px between the root bottom and the visible bottom counts as a
        // shown keyboard.
        boolean isBoardShown = Math.abs(miniBoardHeight) > 300;
        // For example, a 2000 px screen gives a threshold of 500.
        defEmotionViewHeight = DeviceUtil.getScreenHeight() >> 2;
        if (isBoardShown) {
            int naviHeight = 0;
            if(activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE){
                naviHeight = LayoutUtil.getNotChHeight(activity);
            }
            // The notch height is added only outside landscape.
            int boardHeight = screeHeight - rect.bottom + naviHeight;
            // The height is saved even when it is below the threshold and no callback fires.
            SoftBoardUtil.saveSoftBoardHeight(boardHeight, activity);
            if (listener != null && boardHeight >= defEmotionViewHeight) {
                listener.onSoftBoardShown(boardHeight);
            }
        } else {
            if (listener != null) {
                listener.onSoftBoardHidden();
            }
        }
        // Updated after either branch, so the next pass reacts only to a further change.
        lastBottom = rect.bottom;
    }

    public interface OnSoftBoardListener {
        void onSoftBoardShown(int height);

        void onSoftBoardHidden();
    }
}
