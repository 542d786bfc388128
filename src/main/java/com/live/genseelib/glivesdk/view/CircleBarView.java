/*
 * Draws a circular countdown: a background arc, a progress arc that grows as time runs out, the
 * remaining time as mm:ss in the middle, and a dot at the progress arc's end. startAnimation
 * drives a linear ValueAnimator from the given seconds down to 0; each update formats the text,
 * reports it to the listener, turns elapsed time into progressAngle and invalidates. onMeasure
 * keeps the view square and sets arcRect, which onDraw uses for both arcs. Colors, angles, widths
 * and text settings come from XML attributes with fallback defaults.
 */
package com.live.genseelib.glivesdk.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;

/**
 * 环形倒计时进度条
 */
public class CircleBarView extends View {

    public Paint progressPaint;    // 进度条
    public Paint bgPaint;       // 圆弧背景
    /**
     * Seconds remaining, as last set by the animator; formatTime compares against it before it is
     * updated.
     */
    public float currentValue; // 变化中的当前值
    public float minNum;  // 最小数
    public float maxNum; // 最大数
    public float startAngle;   // 开始角度
    public float sweepAngle;   // 扫过的角度
    /**
     * Grows from 0 to sweepAngle as the countdown runs and is drawn from startAngle.
     */
    public float progressAngle; // 当前比例的角度
    /**
     * Set only in onMeasure, inset from the view edges by half the bar width plus padding so the
     * stroke fits inside.
     */
    public RectF arcRect;
    public int progressColor;
    public int bgColor;
    public int viewSize;   // view的长宽
    public float barWidth; // 圆弧的宽度
    public int dotRadius;  // 拖动点的半径
    public int strokeRadius; // 拖动点边框的宽度
    public Paint dotFillPaint;     // 拖动点的填充画笔
    public Paint dotStrokePaint;   // 拖动点的边框画笔
    public Paint textPaint;    // 字体画笔
    public boolean showText; // 是否要显示时间
    public float textSize; // 时间的文字大小
    public int textColor;
    public ValueAnimator animator;
    public int padding;   // 圆弧和View边缘的间隔
    public int duration;   //动画总时间（秒）
    public String progressText = "";   //时间文本
    public int cachedWidth;
    /**
     * The mm:ss string for the last formatted value, reused while the minute and second stay the
     * same.
     */
    public String textCache = "";

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
    	// Recycled once every attribute has been read; the defaults give a full circle starting at
    	// the top (270 degrees) with a 10dp bar.
    	TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.gl_GS_CircleBarView);
        progressColor = typedArray.getColor(R.styleable.gl_GS_CircleBarView_gl_cbv_progress_color,
                Color.parseColor("#2F9AFF"));
        bgColor = typedArray.getColor(R.styleable.gl_GS_CircleBarView_gl_cbv_bg_color,
                Color.parseColor("#4F5466"));
        startAngle = typedArray.getFloat(R.styleable.gl_GS_CircleBarView_gl_cbv_start_angle, 270.0f);
        sweepAngle = typedArray.getFloat(R.styleable.gl_GS_CircleBarView_gl_cbv_sweep_angle, 360.0f);
        barWidth = typedArray.getDimension(R.styleable.gl_GS_CircleBarView_gl_cbv_bar_width,
                GenseeUtils.dpToPx(context, 10.0f));
        // Dot radius and outline width are read as plain integers and used as pixels, with no dp
        // conversion.
        dotRadius = typedArray.getInteger(R.styleable.gl_GS_CircleBarView_gl_cbv_radius, 18);
        strokeRadius = typedArray.getInteger(R.styleable.gl_GS_CircleBarView_gl_cbv_stroke_radius, 15);
        showText = typedArray.getBoolean(R.styleable.gl_GS_CircleBarView_gl_cbv_isShowText, true);
        textColor = typedArray.getColor(R.styleable.gl_GS_CircleBarView_gl_cbv_textColor, Color.BLUE);
        textSize = typedArray.getDimension(R.styleable.gl_GS_CircleBarView_gl_cbv_textSize, GenseeUtils.dpToPx(context, 18.0f));

        typedArray.recycle();

        minNum = 0;
        maxNum = 100;
        viewSize = GenseeUtils.dpToPx(context, 100.0f);
        arcRect = new RectF();
        padding = GenseeUtils.dpToPx(getContext(), 4.0f);

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(barWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setColor(bgColor);
        bgPaint.setAntiAlias(true);
        bgPaint.setStrokeWidth(barWidth);
        bgPaint.setStrokeCap(Paint.Cap.SQUARE);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);

        // The dot is drawn twice: filled with the background color, then outlined in the progress
        // color.
        dotFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotFillPaint.setStyle(Paint.Style.FILL);
        dotFillPaint.setColor(bgColor);

        dotStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotStrokePaint.setStyle(Paint.Style.STROKE);
        dotStrokePaint.setStrokeWidth(strokeRadius);
        dotFillPaint.setStrokeWidth(strokeRadius);
        dotStrokePaint.setColor(progressColor);
    }

    /**
     * 格式化时间
     */
    private String formatTime(float tempCurrentValue) {
        float lastValue = currentValue;

        // Example: 125.4 s gives min 2 and sec 5, formatted as 02:05; 100 minutes or more simply
        // gets three minute digits.
        int min = (int) (tempCurrentValue / 60);
        int sec = (int) (tempCurrentValue % 60);

        //防止计时器刷新同一秒的时候不必要的字符串操作
        if ((int) (lastValue / 60) == min
                && (int) (lastValue % 60) == sec
                && !TextUtils.isEmpty(textCache)) {
            return textCache;
        }
        final StringBuilder df = new StringBuilder();
        if (min < 10) {
            df.append("0");
        }
        df.append(min);
        df.append(":");
        if (sec < 10) {
            df.append("0");
        }
        df.append(sec);

        textCache = df.toString();
        return textCache;
    }

    /**
     * 测量长宽
     */
    private int measureDimension(int defaultSize, int measureSpec) {
        // EXACTLY takes the parent's size, AT_MOST caps the default by it (a 300 px default with
        // AT_MOST 200 gives 200), and UNSPECIFIED keeps the default.
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }

        return result;
    }


    /**
     * 开启动画
     * @param duration  动画时长（秒）
     * @param listener  文字变化时回调监听
     */
    public void startAnimation(int duration, final TextAnimationListener listener) {
        // Cancelling first detaches the previous animator's listeners, so only one countdown
        // updates the view.
        cancelAnimation();
        this.duration = duration;
        // Counts down from duration to 0 over duration seconds, so the animated value is the
        // seconds left.
        animator = ValueAnimator.ofFloat(duration, 0);
        animator.setDuration(duration * 1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                progressText = formatTime(value);
                if (listener != null) {
                    listener.onTextChanged(progressText);
                }
                currentValue = value;
                // Elapsed fraction of the full sweep: with duration 60 and 45 s left,
                // (60-45)/60*360 = 90 degrees.
                progressAngle = (CircleBarView.this.duration - currentValue) / CircleBarView.this.duration * sweepAngle;
                invalidate();
            }
        });

        // The listener also receives the animator's lifecycle callbacks, including onAnimationEnd
        // when the countdown finishes.
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    public void cancelAnimation() {
        if (null != animator) {
            // cancel runs before the listeners are removed, so a running animation's listener
            // still gets its cancel and end callbacks, and the discarded animator can notify no
            // one afterwards.
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown so it no longer invalidates a detached view.
        cancelAnimation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制底部的弧线
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, bgPaint);
        // 绘制彩色的弧线
        canvas.drawArc(arcRect, startAngle, progressAngle, false, progressPaint);
        // 绘制时间字符串
        int mid = (int) (canvas.getWidth() / 2 - textPaint.measureText(progressText) / 2);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the glyphs are centered vertically.
        int b = (int) (canvas.getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2);
        if (showText){
            canvas.drawText(progressText, mid, b, textPaint);
        }

        // 由角度计算出现在圆点的坐标
        int viewRadius = getWidth() / 2;
        int viewCenterY = getHeight() / 2;
        // Same inset as arcRect, so the dot sits on the centerline of the arc stroke.
        float centerRadius = viewRadius - barWidth / 2 - padding;
        float pointPosition = startAngle + progressAngle;
        // Canvas angles run clockwise from the positive x axis because y points down; with width
        // 300, barWidth 30 and padding 12 the radius is 123, and startAngle 270 plus progressAngle
        // 90 puts the dot at (273, 150).
        float dotX = (float) (viewRadius + centerRadius * Math.cos(pointPosition * Math.PI / 180));
        float dotY = (float) (viewCenterY + centerRadius * Math.sin(pointPosition * Math.PI / 180));

        // 绘制圆点
        canvas.drawCircle(dotX, dotY, dotRadius, dotFillPaint);
        canvas.drawCircle(dotX, dotY, dotRadius, dotStrokePaint);
    }

    /**
     * 取宽高中较小的值，保持正方形
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Both sides are measured against the 100dp default, and the smaller one wins so the ring
        // stays circular.
        int height = measureDimension(viewSize, heightMeasureSpec);
        int width = measureDimension(viewSize, widthMeasureSpec);
        int finalSize = Math.min(width, height);

        setMeasuredDimension(finalSize, finalSize);

        // Below twice the bar width the rect keeps its previous value, which is empty before any
        // larger measure.
        if (finalSize >= barWidth * 2) {
            // For size 300, barWidth 30 and padding 12 the rect is (27, 27, 273, 273).
            arcRect.set(barWidth / 2 + padding, barWidth / 2 + padding, finalSize - barWidth / 2 - padding, finalSize - barWidth / 2 - padding);
        }
    }

    public void setMaxNum(float maxNum) {
        this.maxNum = maxNum;
    }

    /**
     * 进度变化时回调
     * 环形动画结束时回调
     */
    public static abstract class  TextAnimationListener implements Animator.AnimatorListener{

        /**
         * Called on every animation frame with the current mm:ss text, even when it has not
         * changed. Start, cancel and repeat have empty defaults, and onAnimationEnd is left for
         * subclasses to implement.
         */
        public abstract void onTextChanged(String text);

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
