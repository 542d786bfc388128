/*
 * Draws a microphone icon for one of eleven levels, 0 to 10. All eleven resources are decoded into
 * bitmaps once in the constructor and kept in a map keyed by level. draw scales the bitmap for the
 * current level to the canvas clip bounds. setCurrentLevel changes the level and asks the host
 * view to redraw.
 */
package com.huawei.hwmconf.presentation.view.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.huawei.hwmmobileconfui.R;

import java.util.HashMap;
import java.util.Map;

public class MicImageDrawable extends Drawable {

    public Paint mPaint;

    public int mCurrentLevel;

    /**
     * Keys are positions in drawableIdList, so key 0 holds the v0 bitmap and key 10 holds the v10
     * bitmap.
     */
    public Map<Integer, Bitmap> srcBitmaps = new HashMap<>();

    public int[] drawableIdList = new int[]{
            R.drawable.hwmconf_toolbar_btn_mic_v0,
            R.drawable.hwmconf_toolbar_btn_mic_v1,
            R.drawable.hwmconf_toolbar_btn_mic_v2,
            R.drawable.hwmconf_toolbar_btn_mic_v3,
            R.drawable.hwmconf_toolbar_btn_mic_v4,
            R.drawable.hwmconf_toolbar_btn_mic_v5,
            R.drawable.hwmconf_toolbar_btn_mic_v6,
            R.drawable.hwmconf_toolbar_btn_mic_v7,
            R.drawable.hwmconf_toolbar_btn_mic_v8,
            R.drawable.hwmconf_toolbar_btn_mic_v9,
            R.drawable.hwmconf_toolbar_btn_mic_v10
    };

    public MicImageDrawable(Context context, int currentLevel) {
        for (int i = 0; i < drawableIdList.length; i++) {
            // Decoding every level up front keeps draw free of resource decoding, at the cost of
            // holding eleven bitmaps in memory.
            srcBitmaps.put(i, BitmapFactory.decodeResource(context.getResources(), drawableIdList[i]));
        }
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mCurrentLevel = currentLevel;
    }

    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(@NonNull ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    /**
     * draw image
     *
     * @param canvas canvas
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        // A level outside 0 to 10 has no map entry, so nothing is drawn.
        Bitmap bitmap = srcBitmaps.get(mCurrentLevel);
        if (bitmap == null) {
            return;
        }
        // A null source rect takes the whole bitmap and stretches it to fill the clip bounds.
        canvas.drawBitmap(bitmap, null, canvas.getClipBounds(), mPaint);
    }

    /**
     * set mic image
     *
     * @param currentLevel current level
     */
    public void setCurrentLevel(int currentLevel) {
        mCurrentLevel = currentLevel;
        invalidateSelf();
    }

    public int getMicImageResource(int index) {
        // Returns the resource id for an index below the array length, so index 11 or above falls
        // back to the v0 id.
        return (drawableIdList != null && drawableIdList.length > index) ? drawableIdList[index] : R.drawable.hwmconf_toolbar_btn_mic_v0;
    }
}
