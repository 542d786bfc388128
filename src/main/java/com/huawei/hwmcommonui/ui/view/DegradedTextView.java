/*
 * TextView that steps its text size down while the text wraps onto several lines. Each draw that
 * finds more than one line subtracts one step, as long as the size is still above a minimum from
 * XML. setTextSize triggers a new layout and draw, so shrinking continues until one line fits or
 * the minimum is reached.
 */
package com.huawei.hwmcommonui.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hwmcommonui.utils.DensityUtil;
import com.mapp.hccommonui.R;

@SuppressLint("AppCompatCustomView")
public class DegradedTextView extends TextView {

    /**
     * Pixel minimum from hwmconf_min_textsize; 0, the default when no attrs are given, disables
     * shrinking.
     */
    public int minTextSize = 0;

    /**
     * Used as a raw 2-pixel step only if init gets a null context; otherwise it is replaced by 2
     * sp in pixels.
     */
    public int stepTextSize = 2;

    public DegradedTextView(Context context) {
        super(context);
        init(context, null);
    }

    public DegradedTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DegradedTextView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public DegradedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Attribute lookup runs only for XML inflation; code-built views keep minTextSize 0
            // and never shrink.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.hwmconf_DegradedTextView);
            minTextSize = typedArray.getDimensionPixelSize(R.styleable.hwmconf_DegradedTextView_hwmconf_min_textsize, 0);
            typedArray.recycle();
        }

        if (context != null) {
            stepTextSize = DensityUtil.sp2px(context, 2.0F);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int lineCount = getLineCount();
        float textSize = getTextSize();
        // Example: 18 px text, 12 px minimum and a 3 px step give 18, 15, 12; at 12 the size is no
        // longer above the minimum, so it stays even if the text still wraps.
        if (lineCount > 1 && minTextSize != 0) {
            if (textSize > minTextSize) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - stepTextSize);
            }
        }
    }
}
