/*
 * Draws a ring-shaped progress indicator from two arcs stroked on the same square bounds: a
 * background arc, then a progress arc over it, both starting at startAngle. Styled attributes set
 * the colors, angles, stroke width, progress and maximum once at construction. onMeasure makes the
 * view square and insets the arc rectangle by half the stroke width. setProgressNum starts
 * CircleProgressAnim, whose frames grow progressSweepAngle toward bgSweepAngle * progressNum /
 * maxNum, schedule a redraw and, when both a TextView and an OnAnimationListener are set, put the
 * listener's string into that TextView.
 */
package com.huawei.hwmcommonui.ui.view.circleprogressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.huawei.hwmcommonui.utils.DensityUtil;
import com.mapp.hccommonui.R;

/**
 * 圆形进度条
 * hwmconf_progress_color 进度条颜色  hwmconf_bg_color 背景颜色
 * hwmconf_start_angle progressBar 起点角度 hwmconf_bg_sweep_angle progressBar 用来绘制背景的角度
 * hwmconf_progress_sweep_angle progressBar 用来绘制进度条的角度 hwmconf_bar_width progressBar 绘制宽度
 * hwmconf_progress 进度值  hwmconf_max_progress 最大进度
 */

public class CircleProgressBar extends View {

    /**
     * Initial stroke width in pixels for both paints; init overwrites it with barWidth once the
     * attributes are read.
     */
    private static final float WIDTH = 4.0f;

    public Paint bgPaint, progressPaint;

    // 进度条颜色
    @ColorInt
    public int progressColor;

    // 背景颜色
    @ColorInt
    public int bgColor;

    // progressBar 起点角度
    public float startAngle;

    // progressBar 用来绘制背景的角度，例如：360，即一整个圆环背景
    public float bgSweepAngle;

    // progressBar 用来绘制进度条的角度，例如：120，即一整个圆环背景的一部分
    public float progressSweepAngle;

    // progressBar 绘制宽度
    public float barWidth;

    // progressBar 的progress
    public float progressNum;

    // 最大进度
    public float maxNum;

    /**
     * Default side length in pixels (58dp), used by onMeasure unless the parent gives an EXACTLY
     * spec.
     */
    public int rectSize;

    /**
     * Arc bounds shared by both drawArc calls; onMeasure fills them in.
     */
    public RectF rectF;

    public CircleProgressAnim circleProgressAnim;

    public TextView textView;

    /**
     * The progress arc is not set directly here: each frame of circleProgressAnim recomputes
     * progressSweepAngle from this value relative to maxNum.
     */
    public void setProgressNum(float num) {
        progressNum = num;
        startAnimation(circleProgressAnim);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    /**
     * Builds the label text for one animation frame from the frame's interpolated time and the
     * progress values.
     */
    public interface OnAnimationListener {
        String showProgress(float interpolatedTime, float progressNum, float maxNum);
    }

    public OnAnimationListener onAnimationListener;

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(WIDTH);
        bgPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(WIDTH);
        progressPaint.setAntiAlias(true);

        circleProgressAnim = new CircleProgressAnim();

        rectF = new RectF();

        rectSize = DensityUtil.dp2px(58);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.hwmconf_CircleProgressBar);
        progressColor = typedArray.getColor(R.styleable.hwmconf_CircleProgressBar_hwmconf_progress_color,
            getResources().getColor(R.color.hwmconf_color_blue));
        bgColor = typedArray.getColor(R.styleable.hwmconf_CircleProgressBar_hwmconf_bg_color,
            getResources().getColor(R.color.hwmconf_color_gray_cccccc));
        startAngle = typedArray.getFloat(R.styleable.hwmconf_CircleProgressBar_hwmconf_start_angle, 0);
        bgSweepAngle = typedArray.getFloat(R.styleable.hwmconf_CircleProgressBar_hwmconf_bg_sweep_angle, 360);
        progressSweepAngle = typedArray.getFloat(R.styleable.hwmconf_CircleProgressBar_hwmconf_progress_sweep_angle, 0);
        barWidth = typedArray.getDimension(R.styleable.hwmconf_CircleProgressBar_hwmconf_bar_width, DensityUtil.dp2px(5));
        // Progress and maximum are read with getDimension, like barWidth, and default to 0 and
        // 100.
        progressNum = typedArray.getDimension(R.styleable.hwmconf_CircleProgressBar_hwmconf_progress, 0);
        maxNum = typedArray.getDimension(R.styleable.hwmconf_CircleProgressBar_hwmconf_max_progress, 100);
        typedArray.recycle();

        // Colors and stroke width are applied after the attributes are read, so XML values replace
        // the WIDTH set above.
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(barWidth);
        bgPaint.setColor(bgColor);
        bgPaint.setStrokeWidth(barWidth);
    }

    /**
     * EXACTLY takes the spec size, AT_MOST caps the default at the spec size, and UNSPECIFIED
     * keeps the default; for example a 174px default under AT_MOST 100 yields 100.
     */
    private int measureSize(int defaultSize, int spec) {
        int size = MeasureSpec.getSize(spec);
        int result = defaultSize;
        int specModel = MeasureSpec.getMode(spec);
        if (specModel == MeasureSpec.EXACTLY) {
            result = size;
        } else if (specModel == MeasureSpec.AT_MOST) {
            result = Math.min(result, size);
        }
        return result;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = measureSize(rectSize, widthMeasureSpec);
        int height = measureSize(rectSize, heightMeasureSpec);
        // The smaller side is used for both dimensions so the arcs form a circle, not an oval.
        int min = Math.min(width, height);
        setMeasuredDimension(min, min);

        // A stroke is centered on its path, so the rectangle is inset by half the bar width to
        // keep the ring inside the view; for example min 174 and barWidth 15 give bounds 7.5 to
        // 166.5. When the side is smaller than two bar widths, the rectangle keeps its earlier
        // bounds.
        if (min >= 2 * barWidth) {
            rectF.set(barWidth / 2, barWidth / 2, min - barWidth / 2, min - barWidth / 2);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is drawn first so that the progress arc paints over it.
        canvas.drawArc(rectF, startAngle, bgSweepAngle, false, bgPaint);
        canvas.drawArc(rectF, startAngle, progressSweepAngle, false, progressPaint);
    }

    public class CircleProgressAnim extends Animation {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            // Sweep scales with both animation time and progress ratio; for example bgSweepAngle
            // 360, progress 30 and max 100 give 54 degrees at time 0.5 and 108 degrees at time 1.
            progressSweepAngle = bgSweepAngle * interpolatedTime * progressNum / maxNum;
            // Schedules onDraw so the new sweep angle is drawn.
            postInvalidate();

            if (textView != null && onAnimationListener != null) {
                textView.setText(onAnimationListener.showProgress(interpolatedTime, progressNum, maxNum));
            }
        }
    }
}
