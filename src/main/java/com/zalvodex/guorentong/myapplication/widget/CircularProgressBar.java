/*
 * An endlessly animating spinner built on ProgressBar that draws its own graphics instead of the
 * standard bar. With autoAnimate on, a translucent disc first grows one pixel per frame and is
 * then hollowed out from the centre into a ring and finally erased, while a coloured arc rotates
 * and alternately lengthens and shortens. onDraw calls invalidate() every time, so each frame
 * advances fillRadius, clearRadius, passCount, startAngle and sweepLength. All drawing is in a
 * square of side outerRadius*2 anchored at the view's top-left corner.
 */
package com.zalvodex.guorentong.myapplication.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.zalvodex.guorentong.myapplication.R;

public class CircularProgressBar extends ProgressBar {

    public int ringWidth;
    public int outerRadius;
    public int color;
    public float  fillRadius = 0f;
    public float  clearRadius = 0f;
    public int speed;
    public int stepSize;
    public int sweepLength;
    public int startAngle;
    public boolean reversing;
    public boolean fillDone;
    public int passCount;
    public boolean autoAnimate;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Initial animation state: the arc starts one degree long at angle 0 and grows.
        passCount = 0;
        fillDone = false;
        sweepLength = 1;
        startAngle = 0;
        reversing = false;
        // The numeric indices are positions in the CircularProgressBar styleable array:
        // auto-animate (0), color (1), speed (2), outer radius (3), ring width (4) and step size
        // (5).
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar, defStyle, 0);
        ringWidth = a.getDimensionPixelOffset(4, 2);
        outerRadius = a.getDimensionPixelOffset(3, 16);
        color = a.getColor(1, Color.parseColor("#1E88E5"));
        stepSize = a.getInteger(5, 4);
        speed = a.getInteger(2, 6);
        autoAnimate = a.getBoolean(0, true);
        a.recycle();
    }

    public int getTranslucentColor() {
        // Keeps the RGB of color at half alpha, for example 0xFF1E88E5 becomes argb(128, 0x1E,
        // 0x88, 0xE5).
        return Color.argb(128, (color >> 16) & 0xFF, (color >> 8) & 0xFF, (color >> 0) & 0xFF);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without autoAnimate, only the rotating arc is drawn; with it, the arc appears once
        // passCount becomes positive, which happens when the hole in the disc reaches the ring's
        // inner edge.
        if (autoAnimate && !fillDone) {
            drawRadialFill(canvas);
        }
        if (!autoAnimate || passCount > 0) {
            drawRotatingArc(canvas);
        }
        invalidate();
    }

    private void drawRadialFill(Canvas canvas) {
        if (fillRadius < outerRadius) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(getTranslucentColor());
            // The disc grows one pixel per frame; with outerRadius 16 it takes 16 frames to fill.
            fillRadius = fillRadius >= outerRadius ? outerRadius : fillRadius + 1;
            canvas.drawCircle(outerRadius, outerRadius, fillRadius, paint);
        } else {
            // Each frame draws into a new bitmap so the CLEAR circle only punches a hole in this
            // layer and not in whatever is already on the canvas.
            Bitmap bitmap = Bitmap.createBitmap((outerRadius * 2), (outerRadius * 2), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(getTranslucentColor());
            c.drawCircle(outerRadius, outerRadius, outerRadius, paint);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(getResources().getColor(R.color.transparent));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // The hole stops at the ring's inner edge until passCount reaches 50, then grows to
            // the full radius and erases the ring; with radius 16 and width 2 it holds at 14 for
            // 50 frames, then grows to 15 and 16, and fillDone ends this phase.
            if (passCount >= 50) {
                clearRadius = clearRadius >= outerRadius ? outerRadius : clearRadius + 1;
            } else {
                clearRadius = clearRadius >= (outerRadius - ringWidth) ? (outerRadius - ringWidth) : clearRadius + 1;
            }
            c.drawCircle(outerRadius, outerRadius, clearRadius, paint);
            Paint p = new Paint();
            canvas.drawBitmap(bitmap, 0, 0, p);
            if (clearRadius >= (outerRadius - ringWidth)) {
                passCount++;
            }
            if (clearRadius >= outerRadius) {
                fillDone = true;
            }
        }
    }

    private void drawRotatingArc(Canvas canvas) {
        if (startAngle >= 360) {
            startAngle = startAngle % 360;
        }
        // Once the arc reaches 290 degrees it shrinks by speed each frame while its start moves
        // ahead by stepSize+speed, so the tail catches up; when it is no longer than speed it
        // grows again. With the defaults (step 4, speed 6) it grows 1, 7, 13 … up to 295 before
        // shrinking.
        if (sweepLength >= 290 || reversing) {

            reversing = true;
            startAngle += (stepSize + speed);
            sweepLength -= speed;
            if (sweepLength <= speed) {
                reversing = false;
            }
        } else {
            startAngle += stepSize;
            sweepLength += speed;
        }
        Bitmap bitmap = Bitmap.createBitmap((outerRadius * 2), (outerRadius * 2), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        // A filled pie slice is drawn, and clearing a circle of radius outerRadius-ringWidth
        // leaves only a ring segment ringWidth thick.
        c.drawArc(new RectF(0f, 0f, (outerRadius * 2), (outerRadius * 2)), startAngle, sweepLength, true, paint);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.transparent));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        c.drawCircle(outerRadius, outerRadius, (outerRadius - ringWidth), paint);
        Paint p = new Paint();
        canvas.drawBitmap(bitmap, 0, 0, p);
    }

    /**
     * Does not call super, so the view's background is not changed; the value only becomes the arc
     * color and the base of the translucent fill.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.color = color;
    }
}
