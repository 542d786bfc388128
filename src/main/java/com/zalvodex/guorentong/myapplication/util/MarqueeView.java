package com.zalvodex.guorentong.myapplication.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The one-line strip of the project home that scrolls the latest operations across the screen.
 * setTextDistance sets the gap, in dp, between the end of the text and its next pass.
 */
public class MarqueeView extends TextView {
    private String content = "";
    private int textDistance;

    public MarqueeView(Context context) {
        super(context);
        init();
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
        show();
    }

    public void setTextDistance(int dp) {
        textDistance = dp;
        show();
    }

    private void show() {
        int px = (int) (textDistance * getResources().getDisplayMetrics().density);
        StringBuilder text = new StringBuilder(content);
        float space = getPaint().measureText("\u00A0");
        if (px > 0 && space > 0) {
            int count = (int) Math.ceil(px / space);
            for (int i = 0; i < count; i++) {
                text.append('\u00A0');
            }
        }
        setText(text);
        setSelected(true);
    }

    /** Stops the scrolling when the screen goes away. */
    public void release() {
        setSelected(false);
    }
}
