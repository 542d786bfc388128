/*
 * A circular progress widget. onDraw paints a full track ring and a progress arc sized to
 * currentPercent, while two overlapping columns in the centre show either a percent label with a
 * caption or current/total values with labels. setPerCent only records targetPercent and starts
 * progressAnimator if it is not already running. The runnable then moves currentPercent toward the
 * target every 30 ms, updating the label and redrawing, and clears isAnimating when it arrives.
 * Styled attributes are read before the child views are built, so sizes, colours and texts can
 * come from XML.
 */
package com.zalvodex.guorentong.myapplication.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;

import app.util.CommonUtils;

import java.math.BigDecimal;

public class DownloadProgressBar extends RelativeLayout {
    public static final int DEFAULT_TRACK_COLOR = 0xFFD9D9D9;
    public static final int DEFAULT_PROGRESS_COLOR = 0xFF3598DB;
    public Paint arcPaint;
    public int currentPercent;
    public LinearLayout detailLayout;
    public TextView firstLabelView;
    public String firstLabelText;
    public TextView firstValueView;
    public boolean isAnimating;
    public boolean showPercent;
    public LinearLayout percentLayout;
    public TextView percentText;
    public int percentTextColor;
    public TextView captionView;
    public String captionText;
    public float captionTextSize;
    public int progressColor;
    public TextView secondLabelView;
    public String secondLabelText;
    public TextView secondValueView;
    public boolean onlyShowCurrentProgress = true;

    public float strokeWidth;
    public int targetPercent;
    public int trackColor;
    public boolean useCurrentText;

    public float percentTextSize;
    public float labelTextSize;
    public float valueTextSize;
    /**
     * Each step covers an eighth of the remaining gap plus one, so the ring slows near the target
     * but never stalls. From 0 to 100 it goes 0, 13, 24, 34 and so on, and the clamp stops it from
     * overshooting.
     */
    public final Runnable progressAnimator = new Runnable() {
        @Override
        public void run() {
            if (currentPercent < targetPercent) {
                currentPercent = currentPercent + (((targetPercent - currentPercent) >> 3) + 1);
                if (currentPercent > targetPercent) {
                    currentPercent = targetPercent;
                }
            } else if (currentPercent > targetPercent) {
                currentPercent = currentPercent - (((currentPercent - targetPercent) >> 3) + 1);
                if (currentPercent < targetPercent) {
                    currentPercent = targetPercent;
                }
            }

            // The label follows the animation when useCurrentText is set; otherwise it shows the
            // target at once.
            setPerText(useCurrentText ? currentPercent : targetPercent);
            invalidate();
            // Keeps reposting itself until the target is reached; a setPerCent call during the run
            // only moves the target.
            if (currentPercent != targetPercent) {
                postDelayed(this, 30);
            } else {
                isAnimating = false;
            }

        }
    };

    public DownloadProgressBar(Context context) {
        this(context, (AttributeSet)null);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.showPercent = true;
        // A ViewGroup skips onDraw unless this is cleared, and the ring is drawn there.
        this.setWillNotDraw(false);
        this.setTypedArray(context.obtainStyledAttributes(attrs, R.styleable.DownloadProgressBar));
        this.initViews(context);
    }

    private void drawArcSegment(RectF bounds, float startAngle, float sweepAngle, int arcWidth, Canvas canvas, Paint paint) {
        canvas.drawArc(bounds, startAngle, sweepAngle, false, paint);
    }

    private LinearLayout.LayoutParams getDefaultLayoutParams() {
        // -2 is WRAP_CONTENT for both width and height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.CENTER;
        return params;
    }

    private void drawProgressRing(Canvas canvas, Paint paint) {
        // Integer arithmetic: 37% gives 360*37/100 = 133 degrees.
        int sweepAngle = 360 * this.currentPercent / 100;
        RectF bounds = new RectF(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight());
        int strokeWidthPx = CommonUtils.dpToPx(this.getContext(), this.strokeWidth);
        // Inset by the stroke width on every side so the stroke, which is centred on the oval's
        // edge, stays inside the view.
        bounds.set((float)strokeWidthPx, (float)strokeWidthPx, (float)(this.getWidth() - strokeWidthPx), (float)(this.getHeight() - strokeWidthPx));
        paint.setStrokeWidth((float)strokeWidthPx);
        paint.setColor(this.trackColor);
        int halfStroke = strokeWidthPx >> 1;
        // The track is a full circle starting at the top (-90 degrees); the progress arc then
        // sweeps clockwise over it from the same point.
        this.drawArcSegment(bounds, -90.0F, 360.0F, halfStroke, canvas, paint);
        paint.setColor(this.progressColor);
        paint.setShadowLayer(8.0F, 0.0F, 6.0F, 251658240);
        this.drawArcSegment(bounds, -90.0F, (float)sweepAngle, halfStroke, canvas, paint);
    }

    public static String formatValue(float value) {
        // Rounds to two decimals with rounding mode 4 (half up), so 3.14159 becomes 3.14 and 2.999
        // becomes 3.
        float rounded = (new BigDecimal((double)value)).setScale(2, 4).floatValue();
        return isWholeNumber(rounded) ? String.valueOf((int)rounded) : String.valueOf(rounded);
    }

    public static boolean isWholeNumber(float value) {
        // True when the value has nothing after the decimal point to two places: for 2.5 it
        // compares 200 with 250 and fails, and for 3.0 it compares 300 with 300.
        return (int)value * 100 == (int)(100.0F * value);
    }

    private void setPerText(int percent) {
        // Does nothing while the percent column is hidden.
        if (this.showPercent) {
            String text = percent + "%";
            Spannable spannable = (new Spannable.Factory()).newSpannable(text);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(2.0F);
            // The span doubles the size of the whole text; flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
            spannable.setSpan(sizeSpan, 0, text.length(), 33);
            this.percentText.setText(spannable);
        }
    }

    public void setPerCent(int percent) {
        this.targetPercent = percent;
        // Only one animation runs at a time; a call while one is running just retargets it.
        if (!this.isAnimating) {
            this.isAnimating = true;
            this.post(this.progressAnimator);
        }

    }

    public void setPerTextColor(int color) {
        this.percentText.setTextColor(color);
    }

    private void setTypedArray(TypedArray typedArray) {
        // The indices are positions in R.styleable.DownloadProgressBar. The percent text colour
        // falls back to the progress colour read just before it.
        this.progressColor = typedArray.getColor(1, DEFAULT_PROGRESS_COLOR);
        this.trackColor = typedArray.getColor(0, DEFAULT_TRACK_COLOR);
        this.strokeWidth = typedArray.getDimension(13, 6.0F);
        this.showPercent = typedArray.getBoolean(11, true);
        this.percentTextSize = typedArray.getDimension(6, 10.0F);
        this.valueTextSize = typedArray.getDimension(3, 35.0F);
        this.labelTextSize = typedArray.getDimension(2, 11.0F);
        this.percentTextColor = typedArray.getColor(5, this.progressColor);
        this.firstLabelText = typedArray.getString(9);
        this.secondLabelText = typedArray.getString(10);
        this.useCurrentText = typedArray.getBoolean(12, true);
        this.captionText = typedArray.getString(7);
        this.captionTextSize = typedArray.getDimension(8, 12.0F);
        int percent = typedArray.getInteger(4, 0);
        // The first animation step is posted here, not run, so it runs after initViews has created
        // percentText.
        this.setPerCent(percent);
        typedArray.recycle();
    }

    public void initViews(Context context) {
        this.percentLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams centerLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 13 is CENTER_IN_PARENT. Both columns share these params, so they overlap in the
        // middle and only the visible one shows.
        centerLayoutParams.addRule(13);
        this.percentLayout.setLayoutParams(centerLayoutParams);
        this.percentLayout.setOrientation(LinearLayout.VERTICAL);
        this.percentText = new TextView(context);
        LinearLayout.LayoutParams percentLayoutParams = this.getDefaultLayoutParams();
        percentLayoutParams.topMargin = 16;
        this.percentText.setLayoutParams(percentLayoutParams);
        this.percentText.setTextSize(this.percentTextSize);
        this.percentText.setTextColor(this.percentTextColor);
        this.percentText.setShadowLayer(8.0F, 0.0F, 6.0F, 251658240);
        this.percentLayout.addView(this.percentText);
        // Placeholder until the first animation step writes a percent.
        this.percentText.setText("-/-");
        this.captionView = new TextView(context);
        this.captionView.setText(this.captionText);
        this.captionView.setTextSize(this.captionTextSize);
        this.captionView.setTextColor(this.getResources().getColor(android.R.color.white));
        this.captionView.setLayoutParams(this.getDefaultLayoutParams());
        this.percentLayout.addView(this.captionView);
        this.addView(this.percentLayout);
        this.detailLayout = new LinearLayout(context);
        this.detailLayout.setLayoutParams(centerLayoutParams);
        this.detailLayout.setOrientation(LinearLayout.VERTICAL);
        this.firstValueView = new TextView(context);
        this.firstValueView.setTextSize(this.valueTextSize);
        this.firstValueView.setTextColor(this.getResources().getColor(android.R.color.white));
        this.firstValueView.setLayoutParams(this.getDefaultLayoutParams());
        this.detailLayout.addView(this.firstValueView);
        this.firstLabelView = new TextView(context);
        this.firstLabelView.setText(this.firstLabelText);
        this.firstLabelView.setTextSize(this.labelTextSize);
        this.firstLabelView.setTextColor(this.getResources().getColor(android.R.color.white));
        this.firstLabelView.setLayoutParams(this.getDefaultLayoutParams());
        this.detailLayout.addView(this.firstLabelView);
        this.secondValueView = new TextView(context);
        this.secondValueView.setTextSize(this.valueTextSize);
        this.secondValueView.setTextColor(this.getResources().getColor(android.R.color.white));
        this.secondValueView.setLayoutParams(this.getDefaultLayoutParams());
        this.detailLayout.addView(this.secondValueView);
        this.secondLabelView = new TextView(context);
        this.secondLabelView.setText(this.secondLabelText);
        this.secondLabelView.setTextSize(this.labelTextSize);
        this.secondLabelView.setTextColor(this.getResources().getColor(android.R.color.white));
        this.secondLabelView.setLayoutParams(this.getDefaultLayoutParams());
        this.detailLayout.addView(this.secondLabelView);
        this.addView(this.detailLayout);
        // Exactly one column is visible, chosen by showPercent. The second value and label start
        // hidden because onlyShowCurrentProgress defaults to true.
        this.percentLayout.setVisibility(this.showPercent ? VISIBLE : GONE);
        this.detailLayout.setVisibility(this.showPercent ? GONE : VISIBLE);
        this.secondValueView.setVisibility(onlyShowCurrentProgress ? GONE : VISIBLE);
        this.secondLabelView.setVisibility(onlyShowCurrentProgress ? GONE : VISIBLE);
    }

    public boolean isOnlyShowCurrentProgress() {
        return onlyShowCurrentProgress;
    }


    public boolean isShowPercent() {
        return this.showPercent;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The paint is created on the first draw and reused after that.
        if (this.arcPaint == null) {
            this.arcPaint = new Paint();
            this.arcPaint.setAntiAlias(true);
            this.arcPaint.setStyle(Paint.Style.STROKE);
            this.arcPaint.setFilterBitmap(true);
        }

        // ViewGroup draws children after onDraw, so the centred text ends up on top of the ring.
        this.drawProgressRing(canvas, this.arcPaint);
        super.onDraw(canvas);
    }

    public void setOnlyShowCurrentProgress(boolean onlyShowCurrentProgress) {
        this.onlyShowCurrentProgress = onlyShowCurrentProgress;
        this.secondValueView.setVisibility(onlyShowCurrentProgress ? GONE : VISIBLE);
        this.secondLabelView.setVisibility(onlyShowCurrentProgress ? GONE : VISIBLE);
    }

    public void setProgress(float currentValue, float totalValue) {
        this.firstValueView.setText(formatValue(currentValue));
        this.secondValueView.setText(formatValue(totalValue));
        // The percent is truncated, so 1 of 3 gives 33.
        this.setPerCent((int)(100.0F * currentValue / totalValue));
    }

    /**
     * These overloads set the label text directly and leave the ring alone. If percent display is
     * on, a running animation overwrites this text on its next step.
     */
    public void setProgress(float currentValue, float totalValue, String customText) {
        this.firstValueView.setText(formatValue(currentValue));
        this.secondValueView.setText(formatValue(totalValue));
        this.percentText.setText(customText);
    }

    public void setProgress(float currentValue, float totalValue, Spanned formattedText) {
        this.firstValueView.setText(formatValue(currentValue));
        this.secondValueView.setText(formatValue(totalValue));
        this.percentText.setText(formattedText);
    }

    public void setShowPercent(boolean showPercent) {
        this.showPercent = showPercent;
        this.percentLayout.setVisibility(showPercent ? VISIBLE : GONE);
        this.detailLayout.setVisibility(showPercent ? GONE : VISIBLE);
    }
}
