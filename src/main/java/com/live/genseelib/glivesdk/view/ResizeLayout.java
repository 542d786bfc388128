/*
 * Reports large changes in its own measured height to a listener, ignoring changes of 200 px or
 * less.
 */
package com.live.genseelib.glivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ResizeLayout extends LinearLayout {

    public interface OnResizeListener {
        void onHeightChanged(int w, int h);
    }

    /**
     * Last height that passed the threshold; it is only updated while a listener is set.
     */
    public int lastHeight = 0;
    public OnResizeListener resizeListener;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (resizeListener != null) {
            int contentHeight = getMeasuredHeight();
            // Example: lastHeight 1800 and a new height of 1100 differ by 700, so the listener
            // gets (1100, 1800); a later 1700 differs by only 100 from 1800 and is dropped without
            // updating lastHeight.
            if (contentHeight != lastHeight && Math.abs(contentHeight - lastHeight) > 200) {
                /*
                 * the initial height is 0, so the first measure only records the height
                 */
                if (lastHeight > 0) {
                    resizeListener.onHeightChanged(contentHeight, lastHeight);
                }
                lastHeight = contentHeight;
            }
        }
    }

    public void setOnResizeListener(OnResizeListener listener) {
        this.resizeListener = listener;
    }
}
