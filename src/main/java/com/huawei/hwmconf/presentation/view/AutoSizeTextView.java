/*
 * Keeps one line of text within the view's width by lowering the font size in 1-pixel steps. Each
 * fit starts from the size the view had when built and stops near 10sp. A fit runs when text is
 * set through setAutoText, posted to the view's queue so it runs after the view is laid out, and
 * again whenever the width changes.
 */
package com.huawei.hwmconf.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line text that shrinks its font, down to a least size, until the text fits the view's
 * width.
 */
public class AutoSizeTextView extends TextView {
    private static final float MIN_TEXT_SIZE_SP = 10f;

    /**
     * Captured once in the constructor, so every fit starts from the original size and can grow
     * text back after a shorter string, not only shrink it.
     */
    private float maxTextSize;

    public AutoSizeTextView(Context context) {
        super(context);
        maxTextSize = getTextSize();
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    public void setAutoText(String text) {
        setText(text);
        post(this::fitText);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            fitText();
        }
    }

    private void fitText() {
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // Before layout the width is 0, so the fit returns here and waits for onSizeChanged.
        if (available <= 0 || getText() == null) {
            return;
        }
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        float size = maxTextSize;
        getPaint().setTextSize(size);
        String text = getText().toString();
        // The loop tests size > minSize before each step, so the last step can land up to 1px
        // under minSize. For example, with minSize 27.5px the size goes from 28 to 27.
        while (size > minSize && getPaint().measureText(text) > available) {
            size -= 1f;
            getPaint().setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
