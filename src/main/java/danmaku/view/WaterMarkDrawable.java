/*
 * Tiles one or more text lines across its bounds as a faint watermark. setLevel chooses the colors
 * and setType the font size and row spacing. The constructor applies both, giving LOW colors and
 * PHONE_DEFAULT sizes, and each setter calls invalidateSelf so the next draw uses the new values.
 * draw converts the sp values to pixels, lays out staggered rows over the whole area and draws
 * every text twice at each grid point, filled and then outlined.
 */
package danmaku.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gensee.utils.GenseeLog;
import com.live.genseelib.glivesdk.holder.watermark.WaterMarkLevel;
import com.live.genseelib.glivesdk.holder.watermark.WaterMarkType;

import java.util.ArrayList;
import java.util.List;

public class WaterMarkDrawable extends Drawable {
    public Paint        textPaint     = new Paint();
    public Paint        strokePaint   = new Paint();
    /**
     * Degrees passed to canvas.rotate about the canvas origin; starts at 0.
     */
    public int          rotation;
    public int          textColor;
    public int          strokeColor;
    /**
     * Held by reference; draw measures only the first entry and stacks the others below it.
     */
    public List<String> texts;
    public Context      context;
    /**
     * fontSize and rowSpacing are both in sp and are converted with spToPx at draw time.
     */
    public int          rowSpacing;
    public int          fontSize;

    public static final String TAG = "WaterMarkBg";

    public WaterMarkDrawable(Context context, List<String> texts) {
        this.texts = texts;
        this.context = context;
        rotation = 0;
        // These white and black values are overwritten at once by setLevel(LOW).
        textColor = Color.parseColor("#ffffff");
        strokeColor = Color.parseColor("#000000");
        setLevel(WaterMarkLevel.LOW);
        setType(WaterMarkType.PHONE_DEFAULT);
    }

    public void setLevel(WaterMarkLevel waterMarkLevel) {
        // ARGB strings with a low alpha byte: LOW text uses 0x05, about 2% opacity, rising through
        // MIDDLE and HIGHER. A level outside these three leaves the colors unchanged.
        if (waterMarkLevel == WaterMarkLevel.LOW) {
            textColor = Color.parseColor("#05ffffff");
            strokeColor = Color.parseColor("#0D000000");
        } else if (waterMarkLevel == WaterMarkLevel.MIDDLE) {
            textColor = Color.parseColor("#0fffffff");
            strokeColor = Color.parseColor("#14000000");
        } else if (waterMarkLevel == WaterMarkLevel.HIGHER) {
            textColor = Color.parseColor("#1Bffffff");
            strokeColor = Color.parseColor("#1F000000");
        }
        invalidateSelf();
    }

    public void setType(WaterMarkType waterMarkType) {
        // A type outside the four listed keeps the previous fontSize and rowSpacing.
        if (waterMarkType == WaterMarkType.PHONE_DEFAULT) {
            fontSize = 14;
            rowSpacing = 50;
        } else if (waterMarkType == WaterMarkType.PHONE_SAMLL) {
            fontSize = 10;
            rowSpacing = 20;
        } else if (waterMarkType == WaterMarkType.PAD_DEFAULT) {
            fontSize = 18;
            rowSpacing = 70;
        } else if (waterMarkType == WaterMarkType.PAD_SMALL) {
            fontSize = 12;
            rowSpacing = 30;
        }
        GenseeLog.d(TAG, "setWaterMarkType waterMarkType = " + waterMarkType + " fontSize = " + fontSize + " rowSpacing = " + rowSpacing);
        invalidateSelf();
    }

    /**
     * Replaces all lines with the single given text; if texts came from the constructor, that
     * caller's list is cleared in place.
     */
    public void setText(String text) {
        if (texts == null) {
            texts = new ArrayList<>();
        }
        texts.clear();
        texts.add(text);
        invalidateSelf();
    }

    /**
     * Rounds to the nearest pixel: 14 sp at a scaledDensity of 2.75 gives 38.5 + 0.5 = 39.0, so 39
     * px.
     */
    public static int spToPx(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Returning here also keeps texts.get(0) below from failing on an empty list.
        if (texts == null || texts.size() <= 0) {
            return;
        }
        // Uses the right and bottom edges as extents, measured from the canvas origin.
        int width = getBounds().right;
        int height = getBounds().bottom;
        canvas.drawColor(Color.parseColor("#00000000"));

        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(spToPx(context, fontSize));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        strokePaint.setTextSize(spToPx(context, fontSize));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(1);
        strokePaint.setTypeface(Typeface.DEFAULT_BOLD);

        // save and restore bracket the rotation so it does not carry over to later drawing on this
        // canvas.
        canvas.save();
        canvas.rotate(rotation);

        float rowWidth = textPaint.measureText(texts.get(0));
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Line height from the font metrics, rounded up to whole pixels.
        float rowHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

        // With scaledDensity 1 and PHONE_DEFAULT, rowOffset is 50 and columnSpacing is 20.
        int rowOffset = spToPx(context, rowSpacing);
        int columnSpacing = spToPx(context, 20);

        int rowIndex = 0;
        // The first baseline sits at rowHeight plus half of rowOffset, and each later row is
        // rowHeight + rowOffset lower until it passes height. For example, rowHeight 17 and
        // rowOffset 50 give baselines 42, 109 and 176. Odd rows start one rowWidth further right,
        // which staggers the tiles.
        for (int y = (int) rowHeight + rowOffset / 2; y <= height; y = (int) (y + rowHeight + rowOffset), rowIndex++) {
            //稍向左移动一些，使得画出来的图形超出边界从而覆盖整个背景
            for (float x = -width + (rowIndex % 2) * rowWidth; x < width; x += rowWidth + columnSpacing) {
                int offset = 0;
                for (String text : texts) {
                    // Filled first and then outlined at the same point, so the stroke color edges
                    // the glyphs. Further lines are stacked 50 px apart, unscaled by density.
                    canvas.drawText(text, x, y + offset, textPaint);
                    canvas.drawText(text, x, y + offset, strokePaint);
                    offset += 50;
                }
            }
        }
        canvas.restore();
    }

    /**
     * Alpha and color filter requests are ignored; transparency comes only from the level colors.
     */
    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @SuppressLint("WrongConstant")
    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
