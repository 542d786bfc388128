/*
 * Radio button that shrinks its text while it wraps. Each draw that finds more than one line
 * lowers the text size by one step, as long as the current size is above a minimum read from XML.
 * setTextSize lays the view out again, so the shrinking repeats on later draws until the text fits
 * on one line or reaches the minimum.
 */
package com.huawei.hwmcommonui.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;

import androidx.annotation.Nullable;

import com.huawei.hwmcommonui.utils.DensityUtil;
import com.mapp.hccommonui.R;

@SuppressLint("AppCompatCustomView")
public class DegradedRadioButton extends RadioButton {

    /**
     * Pixel minimum from the hwmconf_min_textsize attribute; 0 (the default, also when built
     * without attrs) turns shrinking off.
     */
    public int minTextSize = 0;

    /**
     * Stays 0 when the context is null, in which case each shrink step leaves the size unchanged.
     */
    public int stepTextSize = 0;

    public DegradedRadioButton(Context context) {
        super(context);
        init(context, null);
    }

    public DegradedRadioButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DegradedRadioButton(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public DegradedRadioButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Reads the same styleable as DegradedTextView, so both widgets accept the same XML
            // attribute.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.hwmconf_DegradedTextView);
            minTextSize = typedArray.getDimensionPixelSize(R.styleable.hwmconf_DegradedTextView_hwmconf_min_textsize, 0);
            typedArray.recycle();
        }

        if (context != null) {
            // The step is 2 sp converted to pixels by DensityUtil.
            stepTextSize = DensityUtil.sp2px(context, 2.0F);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int lineCount = getLineCount();
        float textSize = getTextSize();
        // Size is compared before subtracting, so the final size can fall below the minimum: with
        // 20 px text, a 14 px minimum and a 4 px step, sizes go 20, 16, 12 and then stop.
        if (lineCount > 1 && minTextSize != 0) {
            if (textSize > minTextSize) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - stepTextSize);
            }
        }
    }
}
