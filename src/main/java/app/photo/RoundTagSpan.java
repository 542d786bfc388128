/*
 * Draws a short string as a rounded tag, filled or outlined, that can sit inline in a TextView.
 * Each constructor converts fixed dp and sp sizes to pixels in initSize, measures the tag width
 * and builds paints. getSize reports that width plus a trailing gap, and draw centres the tag
 * vertically on the line and the text inside the tag. With empty text the constructors return
 * early, leaving every field at its default, so draw draws nothing and getSize returns 0.
 */
package app.photo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.m7.imkfsdk.R;

/**
 *@desc: 圆角标签,可以加入到TextView
 */
public class RoundTagSpan extends ReplacementSpan {
    public int color;
    /**
     * Pixel width of the tag; a single character gives a square tag as wide as it is high.
     */
    public float tagWidth;
    public float tagHeight;
    /**
     * Added to the tag width in getSize as the gap after the tag; 2dp unless setVerticalPadding
     * changes it.
     */
    public float verticalPadding;
    public float radius;
    public float textSize;
    public String text;
    public int textColor;
    public Context context;
    public Paint fillPaint;
    public Paint textPaint;
    public static final int STYLE_FILL = 1; // 默认样式

    public static final int STYLE_STROKE = 2; // 带有描边的样式

    /**
     * Any value other than STYLE_STROKE is drawn as a fill.
     */
    public int style = STYLE_FILL;

    public RoundTagSpan(Context context, int color, int textColor, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Radius is 1dp here; only the six-argument constructor takes a custom radius.
        initSize(context, color, textColor, text, 1);

        tagWidth = measureTagWidth(text);

        initPaints();
    }

    public RoundTagSpan(Context context, int color, int textColor, String text, int style) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        this.style = style;
        initSize(context, color, textColor, text, 1);
        tagWidth = measureTagWidth(text);
        initPaints();
    }

    /**
     * For text longer than one character the width is the text's bounds width plus 4dp on each
     * side; e.g. 30px bounds at density 2 gives 30 + 8*2 = 46px. One character keeps the width
     * equal to tagHeight.
     */
    private float measureTagWidth(String text) {
        float width = tagHeight;
        if (text.length() > 1) {
            Rect textBounds = new Rect();
            Paint p = new Paint();
            p.setTextSize(textSize);
            p.getTextBounds(text, 0, text.length(), textBounds);
            int padding = 4;
            float h_padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, context.getResources().getDisplayMetrics());
            width = textBounds.width() + h_padding * 2;
        }
        return width;
    }

    private void initSize(Context context, int color, int textColor, String text, int radius) {
        // The application context is kept, so the span does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.color = color;
        this.text = text;
        // 17dp height, 2dp gap and 13sp text; at density 2 and font scale 1 these are 34px, 4px
        // and 26px.
        this.tagHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, this.context.getResources().getDisplayMetrics());
        this.verticalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, this.context.getResources().getDisplayMetrics());
        this.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, this.context.getResources().getDisplayMetrics());
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, this.context.getResources().getDisplayMetrics());
        this.textColor = textColor;
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setColor(color);
        if (style == STYLE_STROKE) {
            fillPaint.setStyle(Paint.Style.STROKE);
            // Stroke width is in pixels, not dp.
            fillPaint.setStrokeWidth(2.0f);
        } else {
            fillPaint.setStyle(Paint.Style.FILL);
        }
        fillPaint.setAntiAlias(true);
        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public RoundTagSpan(Context context, int color, int textColor, String text, int style, int radius) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        this.style = style;
        initSize(context, color, textColor, text, radius);
        tagWidth = measureTagWidth(text);
        initPaints();
    }

    public float getTagHeight() {
        return tagHeight;
    }

    public void setTagHeight(float tagHeight) {
        this.tagHeight = tagHeight;
    }

    public float getTagWidth() {
        return tagWidth;
    }

    public void setTagWidth(float tagWidth) {
        this.tagWidth = tagWidth;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        // Changes only the field: tagWidth is not measured again, while draw uses the new size on
        // its next call.
        this.textSize = textSize;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // tag宽度加上其后的间距
        return (int) (tagWidth + verticalPadding);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (TextUtils.isEmpty(this.text)) {
            return;
        }
        Paint paintbg = new Paint();
        Paint paintStroke = new Paint();

        paintbg.setColor(color);
        if (style == STYLE_STROKE) {
            // The outline style first fills the tag white and then strokes its border in the tag
            // colour, 1dp wide.
            paintbg.setColor(context.getResources().getColor(R.color.white));
            paintStroke.setColor(color);
            paintStroke.setStyle(Paint.Style.STROKE);
            paintStroke.setAntiAlias(true);
            paintStroke.setStrokeWidth(context.getResources().getDimensionPixelSize(cn.jzvd.R.dimen.dp_1));
        } else {
            paintbg.setColor(color);
        }
        paintbg.setStyle(Paint.Style.FILL);
        paintbg.setAntiAlias(true);

        Paint.FontMetrics fm = paint.getFontMetrics();
        // Top of the tag, chosen so it sits centred in the band from y+ascent to y+descent; e.g.
        // y=100, ascent=-30, descent=8 and a 34px tag give 100 + 2 - 30 = 72, with its bottom at
        // 106.
        float round = y + (fm.descent - fm.ascent - tagHeight) / 2.0f + fm.ascent;
        // The tag starts 2px to the right of the span's x.
        RectF oval3 = new RectF(x + 2.0f, round, x + 2.0f + tagWidth, tagHeight + round); // 设置个新的长方形
        canvas.drawRoundRect(oval3, radius, radius, paintbg);
        if (style == STYLE_STROKE) {
            canvas.drawRoundRect(oval3, radius, radius, paintStroke);
        }
        TextPaint mCusTextPaint = new TextPaint();
        mCusTextPaint.setColor(textColor);
        mCusTextPaint.setTextSize(textSize);
        mCusTextPaint.setAntiAlias(true);
        mCusTextPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics mFontMetrics = mCusTextPaint.getFontMetrics();
        // Baseline that centres the text's top-to-bottom box in the tag; e.g. top=-28, bottom=7
        // and a 34px tag put it 27.5px below the tag's top.
        float baselineY = round + (tagHeight - (mFontMetrics.bottom - mFontMetrics.top)) / 2 - mFontMetrics.top;
        // With centre alignment, the x passed here is the tag's horizontal middle.
        canvas.drawText(this.text, x + 2.0f + tagWidth / 2.0f, baselineY, mCusTextPaint);
    }

    public void setVerticalPadding(int paddingPx) {
        // The value is treated as dp and converted to pixels; it needs a span built with non-empty
        // text, since only then is context set.
        this.verticalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingPx, this.context.getResources().getDisplayMetrics());
    }


}
