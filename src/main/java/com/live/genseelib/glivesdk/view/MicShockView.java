/*
 * Draws a microphone icon whose filled part rises with a volume percentage. It clips a full bitmap
 * to its lower portion, then draws an empty outline bitmap on top. setPercent stores the level and
 * requests a redraw from any thread. onDraw decodes both bitmaps only when their fields are null.
 * recycleBitmaps frees them, and the next draw decodes them again.
 */
package com.live.genseelib.glivesdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.live.genseelib.R;

public class MicShockView extends AppCompatImageView {
    public Paint paint;
    public int strokeWidth;
    public int radius;
    public int percent = 0;

    public Bitmap emptyBitmap, fullBitmap;

    public MicShockView(Context context) {
        this(context, null);
    }

    public MicShockView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicShockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Stroke width and radius come from dimension resources, already converted to pixels.
        strokeWidth = getContext().getResources().getDimensionPixelSize(R.dimen.gl_mic_shock_stroke_width);
        radius = getContext().getResources().getDimensionPixelSize(R.dimen.gl_mic_shock_radius);

        paint = new Paint();
        paint.setAntiAlias(true);// 抗锯齿
        paint.setFilterBitmap(false);
        paint.setStyle(Paint.Style.STROKE);// 画笔样式 空心
        paint.setColor(getContext().getResources().getColor(R.color.gl_mic_shock_color));// 画笔颜色
        paint.setStrokeWidth(strokeWidth);// 画笔宽度
    }

    /**
     * Frees both bitmaps and clears the fields, so the null checks in onDraw reload them if the
     * view is drawn again.
     */
    public void recycleBitmaps() {
        if (null != emptyBitmap) {
            emptyBitmap.recycle();
            emptyBitmap = null;
        }
        if (null != fullBitmap) {
            fullBitmap.recycle();
            fullBitmap = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.TRANSPARENT);

        if (null == emptyBitmap) {
            emptyBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.mic_empty_iv);
        }

        if (null == fullBitmap) {
            fullBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.mic_full_iv);
        }
        Paint paint = new Paint();

        canvas.save();
        // Clips away the top (100 - percent) percent of the full bitmap, so only its lower rows
        // show. Example: with height 80 and percent 25, top = 80 * 75 / 100 = 60, leaving rows 60
        // to 80. Multiplying before dividing keeps the integer result exact. Percent 0 puts the
        // top at the bitmap's full height, so none of it shows.
        canvas.clipRect(0, fullBitmap.getHeight() * (100 - percent) / 100, fullBitmap.getWidth(), getHeight());
        canvas.drawBitmap(fullBitmap, 0, 0, paint);
        canvas.restore();

        // The empty bitmap is drawn last, over the clipped full one; both are placed unscaled at
        // the top-left corner.
        canvas.drawBitmap(emptyBitmap, 0, 0, paint);
    }

    public void setPercent(int percent) {
        this.percent = percent;
        // postInvalidate lets volume callbacks that run off the UI thread ask for a redraw.
        postInvalidate();
    }
}
