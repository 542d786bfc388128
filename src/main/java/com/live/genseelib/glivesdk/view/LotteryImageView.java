/*
 * Animates one bitmap sliding left to right across the view, starting again just off the left edge
 * once it has passed the right edge. Each draw moves the bitmap SCROLL_STEP pixels and posts
 * another invalidate 50 ms later, so the animation keeps going for as long as the view is drawn.
 */
package com.live.genseelib.glivesdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.live.genseelib.R;

public class LotteryImageView extends View {

    public static final int SCROLL_STEP = 36;

    public Bitmap bitmap;
    public int offsetX = 0;

    public LotteryImageView(Context context) {
        super(context);
        loadBitmap();
    }

    public LotteryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBitmap();
    }

    public LotteryImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadBitmap();
    }

    private void loadBitmap() {
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lottery_progress_item);
        // Starts one step before the position where the bitmap would just enter. The first draw
        // adds SCROLL_STEP and places its right edge exactly at the left border.
        offsetX = -bitmap.getWidth() - SCROLL_STEP;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Wraps once the left edge has reached the right border. Example: with a bitmap 100 px
        // wide in a 300 px view, offsetX goes -100, -64, and so on up to 296 and then 332. The
        // draw after 332 resets it and draws at -100 again.
        if (offsetX >= getWidth()) {
            offsetX = -bitmap.getWidth() - SCROLL_STEP;
        }
        offsetX += SCROLL_STEP;

        // The bitmap is centred vertically and drawn at its own unscaled width and height.
        int top = (getHeight() - bitmap.getHeight()) / 2;
        int bottom = top + bitmap.getHeight();
        int right = offsetX + bitmap.getWidth();
        Rect rect = new Rect(offsetX, top, right, bottom);

        canvas.drawBitmap(bitmap, null, rect, null);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        }, 50);
    }
}
