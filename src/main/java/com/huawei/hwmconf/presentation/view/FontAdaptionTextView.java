package com.huawei.hwmconf.presentation.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A text whose font adapts to fit its width, as AutoSizeTextView does.
 */
public class FontAdaptionTextView extends AutoSizeTextView {
    public FontAdaptionTextView(Context context) {
        super(context);
    }

    public FontAdaptionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFontAdaptionText(String text) {
        setAutoText(text);
    }
}
