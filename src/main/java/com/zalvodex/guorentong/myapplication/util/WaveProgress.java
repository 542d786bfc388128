package com.zalvodex.guorentong.myapplication.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The round gauge of the project home that shows how much of the project the user has studied:
 * the circle is filled up to the given per cent with a two-colour gradient, and the per cent and
 * a label are written in the middle.
 */
public class WaveProgress extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int value;
    private String label = "";
    private int startColor = 0xFF4D83EF;
    private int endColor = 0xFF3B70FF;

    public WaveProgress(Context context) {
        super(context);
        init();
    }

    public WaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4f);
        ringPaint.setColor(0xFFCCD8F5);
        textPaint.setColor(0xFF333333);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getValue() {
        return value;
    }

    /** The studied per cent (0 to 100) and the label written under it. */
    public void setValue(int value, String label) {
        this.value = Math.max(0, Math.min(100, value));
        this.label = label == null ? "" : label;
        invalidate();
    }

    /** The studied per cent (0 to 100), written as "n%" into the text view that goes with the wave. */
    public void setValue(int value, TextView percentView) {
        setValue(value, (String) null);
        if (percentView != null) {
            percentView.setText(this.value + "%");
        }
    }

    public void setWaveColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float r = size / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float level = cy + r - 2 * r * value / 100f;
        fillPaint.setShader(new LinearGradient(0, cy + r, 0, cy - r, startColor, endColor, Shader.TileMode.CLAMP));
        Path circle = new Path();
        circle.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circle);
        canvas.drawRect(cx - r, level, cx + r, cy + r, fillPaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, r - 2, ringPaint);
        textPaint.setTextSize(r / 2.5f);
        canvas.drawText(value + "%", cx, cy, textPaint);
        textPaint.setTextSize(r / 5f);
        canvas.drawText(label, cx, cy + r / 3f, textPaint);
    }
}
