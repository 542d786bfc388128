package com.zalvodex.guorentong.myapplication.widget.verify;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The slide-to-verify bar: a seek bar with a hint drawn across it that follows the verification
 * (slide to start, nothing while sliding, then passed or failed).
 */
public class TextSeekbar extends AppCompatSeekBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public TextSeekbar(Context context) {
        this(context, null);
    }

    public TextSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        setSeekBarInit();
    }

    public void setSeekBarInit() {
        showText("向右拖动滑块完成验证", 0xFF999999);
    }

    public void setSeekBarProgress() {
        showText("", 0xFF999999);
    }

    public void setSeekBarSuccess() {
        showText("验证通过", 0xFF52C41A);
    }

    public void setSeekBarFailed() {
        showText("验证失败，请重试", 0xFFF5222D);
    }

    public String getText() {
        return text;
    }

    private void showText(String text, int color) {
        this.text = text;
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!text.isEmpty()) {
            float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
        }
    }
}
