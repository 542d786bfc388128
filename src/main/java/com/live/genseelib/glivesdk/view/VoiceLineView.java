package com.live.genseelib.glivesdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The microphone's level while the camera is closed: a row of bars around the middle line whose
 * height follows the last volume given (0 is silence, 100 the loudest). setVolume is called from
 * the volume executor's thread, so it only stores the level and asks for a redraw.
 */
public class VoiceLineView extends View {

    public static final int BAR_COUNT = 9;
    public static final int MAX_VOLUME = 100;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public volatile int volume;

    public VoiceLineView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(MAX_VOLUME, volume));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float slot = width / (float) BAR_COUNT;
        float middle = height / 2f;
        for (int i = 0; i < BAR_COUNT; i++) {
            // Bars are tallest in the middle of the row; silence leaves a flat line.
            float weight = 1f - Math.abs(i - (BAR_COUNT - 1) / 2f) / BAR_COUNT;
            float half = Math.max(1f, middle * weight * volume / MAX_VOLUME);
            float left = i * slot + slot / 4;
            canvas.drawRect(left, middle - half, left + slot / 2, middle + half, paint);
        }
    }
}
