/*
 * Drawable that tiles a semi-transparent watermark string across its bounds in staggered rows,
 * tilted by rotateDegree. Each copy is painted twice, a filled text then a thin outline, so it
 * stays faintly visible on light or dark backgrounds. The constructor picks a stroke and text
 * colour pair from colorArray by transparency index, and the chained setters change size, spacing,
 * angle, colours and text; they do not invalidate the drawable, so changes show on the next draw.
 */
package com.huawei.hwmcommonui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;

public class WaterMarkBg extends Drawable {

    private static final int DEFAULT_FONT_SIZE = 14;
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#0Dffffff");
    private static final int DEFAULT_STROKE_COLOR = Color.parseColor("#0D000000");
    private static final int DEFAULT_GAP_BETWEEN_WATER_MARK_AND_HEIGHT = 100;
    private static final int DEFAULT_WATER_MARK_ROTATE_DEGREE = -8;

    public Context context;
    public String waterMarkTxt;

    public Paint strokePaint = new Paint();
    public Paint textPaint = new Paint();

    // text color and stroke color group, sorted by transparency progression
    public int[][] colorArray = {
            {Color.parseColor("#0D000000"), Color.parseColor("#1A000000"), Color.parseColor("#1F000000")},
            {Color.parseColor("#0Dffffff"), Color.parseColor("#1Affffff"), Color.parseColor("#1Fffffff")},
    };

    public int rotateDegree = DEFAULT_WATER_MARK_ROTATE_DEGREE;
    public int fontSize = DEFAULT_FONT_SIZE;
    public int textColor = DEFAULT_TEXT_COLOR;
    public int strokeColor = DEFAULT_STROKE_COLOR;
    public int offset = DEFAULT_GAP_BETWEEN_WATER_MARK_AND_HEIGHT;

    private void initColor(int transIndex) {
        // An index outside 0..2 leaves the default colours, which match index 0.
        if (transIndex >= 0 && transIndex < colorArray[0].length) {
            strokeColor = colorArray[0][transIndex];
            textColor = colorArray[1][transIndex];
        }
    }

    public WaterMarkBg(@NonNull Context context) {
        this.context = context;
        initColor(0);
    }

    public WaterMarkBg(@NonNull Context context, int transIndex) {
        this.context = context;
        initColor(transIndex);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (context == null) {
            return;
        }
        // Uses the right and bottom of the bounds as width and height, so the drawable assumes
        // bounds starting at the origin.
        int width = getBounds().right;
        int height = getBounds().bottom;

        canvas.drawColor(Color.TRANSPARENT);
        strokePaint.setAntiAlias(true);
        // The font size is in sp and is converted once, then shared by the fill and outline
        // paints.
        int px = DensityUtil.sp2px(context, fontSize);
        strokePaint.setTextSize(px);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(LayoutUtil.convertDpToPixel(Utils.getApp(), 0.5f));
        strokePaint.setStyle(Paint.Style.STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(px);
        textPaint.setColor(textColor);
        canvas.save();
        // rotate
        canvas.rotate(rotateDegree);
        // waterMarkTxt must be set before the drawable is drawn, since the pattern spacing is
        // measured from it.
        float textLength = strokePaint.measureText(waterMarkTxt);

        int i = 0;
        // 奇数行起点错开一个文字宽度
        for (int y = height / 10; y <= height;) {
            // Odd rows start one text length further right, so copies in adjacent rows do not line
            // up vertically.
            int startXPosition = (int) (-width + i % 2 * textLength);
            for (int x = startXPosition; x < width;) {
                canvas.drawText(waterMarkTxt, x, y, textPaint);
                canvas.drawText(waterMarkTxt, x, y, strokePaint);
                // Columns advance by text length plus the dp offset. Example with width 1080, text
                // length 200 and an offset of 300px: x runs -1080, -580, -80, 420, 920.
                x += textLength + DensityUtil.dp2px(offset);
            }
            // Rows start at a tenth of the height and advance by the font pixel size plus the
            // offset; with height 1000, px 42 and an offset of 300px, rows fall at y 100, 442 and
            // 784.
            y += px + DensityUtil.dp2px(offset);
            i++;
        }
        canvas.restore();
    }


    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        // dont need implement
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // dont need implement
    }

    @Override
    public int getOpacity() {
        return 0;
    }
    // 以下是 get/set 分割线

    public int getFontSize() {
        return fontSize;
    }


    public int getOffset() {
        return offset;
    }

    public int getRotateDegree() {
        return rotateDegree;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getWaterMarkTxt() {
        return waterMarkTxt;
    }

    /**
     * @param fontSize SP 单位
     */
    public WaterMarkBg setFontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public WaterMarkBg setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public WaterMarkBg setRotateDegree(int rotateDegree) {
        this.rotateDegree = rotateDegree;
        return this;
    }

    public WaterMarkBg setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public WaterMarkBg setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public WaterMarkBg setWaterMarkTxt(String waterMarkTxt) {
        this.waterMarkTxt = waterMarkTxt;
        return this;
    }
}
