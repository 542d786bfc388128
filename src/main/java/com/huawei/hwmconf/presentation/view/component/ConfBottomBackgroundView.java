/*
 * Custom view that paints a diagonal linear gradient over a rectangle sized to the default display
 * rather than to the view itself. The display size is read at construction and in setGradient.
 * onDraw builds the gradient lazily from that size and reuses it until setGradient replaces it.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.huawei.hwmlogger.HCLog;

public class ConfBottomBackgroundView extends View {
    public static final String TAG = ConfBottomBackgroundView.class.getSimpleName();

    public int mWidth, mHeight;

    public int start = 0xFFFF8080;

    public int end = 0xFF8080FF;

    public Paint mPaint;

    public LinearGradient linearGradient;

    public ConfBottomBackgroundView(Context context) {
        super(context);
        getDisplay(context);
    }

    public ConfBottomBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getDisplay(context);
    }

    /**
     * This reads the default display size in pixels; on a 1080x2340 display, for example, the
     * gradient and the rectangle both span (0,0) to (1080,2340).
     */
    private void getDisplay(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        mWidth = point.x;
        mHeight = point.y;
        HCLog.i(TAG, "mWidth: " + mWidth + " mHeight: " + mHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPaint == null) {
            mPaint = new Paint();
        }
        if (linearGradient == null) {
            // The start color sits at the top-left and the end color at the bottom-right; CLAMP
            // repeats the edge colors past those corners.
            linearGradient = new LinearGradient(0, 0, mWidth, mHeight, start, end, Shader.TileMode.CLAMP);
        }
        mPaint.setShader(linearGradient);
        canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
    }

    public void setGradient(int start, int end, Context context) {
        // The display is read again first, so a size changed by rotation is used for the new
        // gradient.
        getDisplay(context);
        this.start = start;
        this.end = end;
        linearGradient = new LinearGradient(0, 0, mWidth, mHeight, start, end, Shader.TileMode.CLAMP);
        invalidate();
    }
}
