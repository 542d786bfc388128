/*
 * Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting.charts), which no registry
 * here serves: a view that draws the data set as a ring of slices from the rotation angle, with
 * the hole, the translucent circle around it, the value labels and the description.
 * animateY(duration, easing) sweeps the slices in over that time. Touch rotation and highlighting
 * are not drawn.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import com.github.mikephil.charting.animation.Easing;

public class PieChart extends View {
    private PieData data;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float rotationAngle = 270f;
    private final float[] extraOffsets = new float[4];
    private boolean rotationEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private boolean drawEntryLabels = true;
    private boolean drawCenterText = true;
    private String centerText = "";
    private int centerTextColor = Color.BLACK;
    private float centerTextSizePx;
    private float phase = 1f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
        centerTextSizePx = sp(12f);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerTextSizePx = sp(12f);
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    /**
     * The legend is handed out so callers can set it up, but onDraw never draws it; MPAndroidChart
     * draws the legend while it is enabled.
     */
    public Legend getLegend() {
        return legend;
    }

    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    /**
     * onDraw uses these numbers as pixels, while MPAndroidChart first converts extra offsets from
     * dp to pixels, so the same values give a thinner margin here on dense screens.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    /**
     * Only stored: this stub handles no touch, unlike MPAndroidChart, which turns the pie under a
     * drag while rotation is enabled.
     */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /**
     * Only stored: a tap highlights no slice here, unlike MPAndroidChart.
     */
    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public void setDrawEntryLabels(boolean draw) {
        drawEntryLabels = draw;
    }

    public void setDrawCenterText(boolean draw) {
        drawCenterText = draw;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    /** Size in sp. */
    public void setCenterTextSize(float size) {
        centerTextSizePx = sp(size);
    }

    /** Sweeps the slices in over durationMillis, paced by the easing. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        float total = set.getTotal();
        float left = getPaddingLeft() + extraOffsets[0];
        float top = getPaddingTop() + extraOffsets[1];
        float width = getWidth() - left - getPaddingRight() - extraOffsets[2];
        float height = getHeight() - top - getPaddingBottom() - extraOffsets[3];
        float radius = Math.min(width, height) / 2f;
        if (radius <= 0 || total <= 0) {
            return;
        }
        float cx = left + width / 2f;
        float cy = top + height / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setStyle(Paint.Style.FILL);
        float start = rotationAngle;
        for (int i = 0; i < set.getEntries().size(); i++) {
            float sweep = set.getEntries().get(i).getValue() / total * 360f * phase;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }

        // The translucent ring first, then the hole over its inner part.
        paint.setColor(transparentCircleColor);
        paint.setAlpha(transparentCircleAlpha);
        canvas.drawCircle(cx, cy, radius * transparentCircleRadiusPercent / 100f, paint);
        paint.setAlpha(255);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius * holeRadiusPercent / 100f, paint);

        // Values are drawn only while entry labels are also on, and the entries' own label text is
        // never drawn; in MPAndroidChart the two are separate, so setDrawEntryLabels(false) hides
        // just the label text and leaves the values shown.
        if (set.isDrawValues() && drawEntryLabels) {
            drawValues(canvas, set, total, cx, cy, radius);
        }
        if (drawCenterText && centerText.length() > 0) {
            paint.setColor(centerTextColor);
            paint.setTextSize(centerTextSizePx);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(centerText, cx, cy - (paint.descent() + paint.ascent()) / 2f, paint);
        }
        if (description != null && description.isEnabled() && description.getText() != null) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(sp(8f));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), paint);
        }
    }

    /**
     * Each label sits at the middle angle of its slice: inside the ring, or outside it at the end
     * of a line that starts at the set's offset percent of the radius.
     */
    private void drawValues(Canvas canvas, PieDataSet set, float total, float cx, float cy, float radius) {
        paint.setTextSize(sp(data.getValueTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        float start = rotationAngle;
        for (int i = 0; i < set.getEntries().size(); i++) {
            float value = set.getEntries().get(i).getValue();
            float sweep = value / total * 360f * phase;
            double middle = Math.toRadians(start + sweep / 2f);
            float cos = (float) Math.cos(middle);
            float sin = (float) Math.sin(middle);
            float labelRadius;
            if (set.getValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE) {
                float lineStart = radius * set.getValueLineOffsetPercent() / 100f;
                labelRadius = radius * 1.15f;
                paint.setColor(set.getValueLineColor());
                paint.setStrokeWidth(set.getValueLineWidth());
                canvas.drawLine(cx + lineStart * cos, cy + lineStart * sin,
                        cx + radius * 1.05f * cos, cy + radius * 1.05f * sin, paint);
            } else {
                labelRadius = radius * (1f + holeRadiusPercent / 100f) / 2f;
            }
            paint.setColor(data.getValueTextColor());
            canvas.drawText(data.getValueFormatter().format(value), cx + labelRadius * cos, cy + labelRadius * sin, paint);
            start += sweep;
        }
    }
}
