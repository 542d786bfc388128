/*
 * Shrinks the activity's content child to the visible window height while a large part of the
 * screen is hidden, such as by the soft keyboard. The constructor hooks a global layout listener
 * on that child, and on each layout pass the listener compares the visible frame's bottom with the
 * last value. A large gap sets an explicit height, a small one restores MATCH_PARENT.
 */
package com.huawei.hwmfoundation.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {
    public View mContextChildView;
    public int previousUseAbleHeight;
    public FrameLayout.LayoutParams frameLayoutParams;

    public AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        mContextChildView = content.getChildAt(0);
        if (mContextChildView != null) {
            // The lambda captures this instance, so the observer keeps it alive after
            // assistActivity discards the reference.
            mContextChildView.getViewTreeObserver().addOnGlobalLayoutListener(() -> possiblyResizeChildOfContent());
            frameLayoutParams = (FrameLayout.LayoutParams) mContextChildView.getLayoutParams();
        }

    }

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private void possiblyResizeChildOfContent() {
        int useAbleHeight = computeUsableHeight();
        if (useAbleHeight != previousUseAbleHeight) {
            int heightContextView = mContextChildView.getRootView().getHeight();
            // Example: root height 2000 and visible bottom 1200 give a difference of 800, which
            // exceeds 500, so the height becomes 1200. A bottom of 1900 gives 100 and restores
            // MATCH_PARENT.
            int heightDifference = heightContextView - useAbleHeight;
            // 边线阀值
            if (heightDifference > (heightContextView / 4)) {
                // 高度设为可用区域(屏幕去除软键盘)的高度
                frameLayoutParams.height = heightContextView - heightDifference;
            } else {
                frameLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            // 请求重新布局
            mContextChildView.requestLayout();
            // Remembering the bottom skips relayout when nothing changed, and the initial 0 makes
            // the first pass always apply.
            previousUseAbleHeight = useAbleHeight;
        }
    }

    private int computeUsableHeight() {
        Rect rect = new Rect();
        mContextChildView.getWindowVisibleDisplayFrame(rect);
        // 因为软键盘是弹出窗口，使用getWindowVisibleDisplayFrame获取到输入区域高度， rect.bottom 是 可用区域(屏幕去除软键盘）的高度
        return rect.bottom;
    }
}
